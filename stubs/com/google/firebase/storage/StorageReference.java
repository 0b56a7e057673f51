/*
 * Stand-in for Firebase Cloud Storage's StorageReference (see FirebaseStorage): a path in the
 * in-memory store; uploads and deletes apply at once and return completed Tasks.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder child = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                child.append(child.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(storage, child.toString());
    }

    /** The last part of the path ("" at the root). */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public UploadTask putBytes(byte[] bytes) {
        synchronized (storage) {
            storage.files.put(path, bytes.clone());
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(bytes.length)));
    }

    public Task<Void> delete() {
        synchronized (storage) {
            if (storage.files.remove(path) == null) {
                return Tasks.forException(new FileNotFoundException("Object does not exist at location " + getPath()));
            }
        }
        return Tasks.forResult(null);
    }
}
