/*
 * Logs a debug message when deleting a contact's stored file fails; the exception itself is not
 * logged and nothing is retried.
 */
package app.profile.list;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class FileDeleteFailureListener implements OnFailureListener {

    FileDeleteFailureListener(DeleteConfirmListener confirmListener){

    }
    @Override
    public void onFailure(@NonNull Exception exception) {
        // File not deleted
        Log.d("ContentValues", "onFailure: did not delete file");
    }

}
