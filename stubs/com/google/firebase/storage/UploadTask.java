/*
 * Stand-in for Firebase Cloud Storage's UploadTask (see FirebaseStorage): the upload is already
 * done, so this hands every call on to a completed Task.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private final Task<TaskSnapshot> done;

    /**
     * The wrapped task is finished before this upload is handed out, so nothing runs in the
     * background, unlike Firebase, where the upload runs and completes later.
     */
    UploadTask(Task<TaskSnapshot> done) {
        this.done = done;
    }

    public static class TaskSnapshot {
        private final StorageMetadata metadata;

        /**
         * Holds only metadata with the byte count, unlike Firebase's snapshot, which also reports
         * bytes transferred and the total byte count.
         */
        TaskSnapshot(long size) {
            metadata = new StorageMetadata(size);
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }

    @Override
    public boolean isComplete() {
        return done.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return done.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return done.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return done.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return done.getResult(type);
    }

    @Override
    public Exception getException() {
        return done.getException();
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        done.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        done.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        done.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        done.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        done.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        done.addOnFailureListener(activity, listener);
        return this;
    }
}
