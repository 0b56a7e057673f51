package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.business.card.scanner.reader.R;

/**
 * A long press on a group tile opens the Edit Group dialog.
 */
class GroupLongClickListener implements View.OnLongClickListener {
    final CreateGroupClickListener createGroupClickListener;
    final LinearLayout layout;

    GroupLongClickListener(CreateGroupClickListener createGroupClickListener, LinearLayout layout) {
        this.createGroupClickListener = createGroupClickListener;
        this.layout = layout;
    }

    @Override
    public boolean onLongClick( View v) {
        ((Vibrator) this.createGroupClickListener.activity.getSystemService("vibrator")).vibrate(100);
        // Delete is the positive button and Rename is the negative one.
        new AlertDialog.Builder(this.createGroupClickListener.activity).setIcon(R.drawable.complain).setCancelable(true).setTitle("Edit Group").setMessage("Rename or Delete Group.").setPositiveButton(R.string.delete, new DeleteGroupPromptListener(this)).setNegativeButton("Rename", new RenameGroupClickListener(this)).show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
