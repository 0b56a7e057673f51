/*
 * Stand-in for Firebase Cloud Storage (a cloud service, not served here): files are kept as bytes
 * in memory by path, one store for every bucket URL.
 */
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final Map<String, byte[]> files = new HashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** "gs://bucket/a/b": the bucket is ignored, only the path after it counts. */
    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(this, "").child(url.replaceFirst("^[a-zA-Z]+://[^/]*", ""));
    }
}
