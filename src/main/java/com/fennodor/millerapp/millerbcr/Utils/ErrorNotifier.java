package com.fennodor.millerapp.millerbcr.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a card could not be added to a group.
 */
public final class ErrorNotifier {

    private ErrorNotifier() {
    }

    public static void notifyGroupSaveFailed(Context context) {
        Toast.makeText(context, "Profile not added to group, please try again", Toast.LENGTH_SHORT).show();
    }
}
