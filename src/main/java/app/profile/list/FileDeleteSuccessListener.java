/*
 * Logs a debug message once deleting a contact's stored file has succeeded; no other state
 * changes.
 */
package app.profile.list;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

class FileDeleteSuccessListener implements OnSuccessListener<Void> {

    FileDeleteSuccessListener(DeleteConfirmListener confirmListener){

    }
    @Override
    public void onSuccess(Void aVoid) {
        // File deleted successfully
        Log.d("ContentValues", "onSuccess: deleted file");
    }
}
