/*
 * Stand-in for Firebase Cloud Storage's StorageMetadata (see FirebaseStorage): the stored size.
 */
package com.google.firebase.storage;

public class StorageMetadata {
    private final long sizeBytes;

    StorageMetadata(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }
}
