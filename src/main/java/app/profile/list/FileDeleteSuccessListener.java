package app.profile.list;

import android.util.Log;

import c.c.b.b.j.g_2;

/**
 * Success is only logged; nothing else waits on it.
 */
class FileDeleteSuccessListener implements g_2<Void> {

    FileDeleteSuccessListener(DeleteConfirmListener confirmListener){

    }
    @Override
    public void c(Void aVoid) {
        // File deleted successfully
        Log.d("ContentValues", "onSuccess: deleted file");
    }
}
