package app.profile.list;

import android.util.Log;

import androidx.annotation.NonNull;

import c.c.b.b.j.f_2;

/**
 * A failed remote file delete is only logged; the local deletion stands.
 */
class FileDeleteFailureListener implements f_2 {

    FileDeleteFailureListener(DeleteConfirmListener confirmListener){

    }
    @Override
    public void e(@NonNull Exception exception) {
        // File not deleted
        Log.d("ContentValues", "onFailure: did not delete file");
    }

}
