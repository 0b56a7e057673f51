/*
 * Handles a long press on a group layout by vibrating for 100 ms and opening an Edit Group dialog
 * that offers Delete and Rename. The constructor decides which listeners those buttons get. One
 * built from a CreateGroupClickListener wires DeleteGroupPromptListener and
 * RenameGroupClickListener; otherwise the buttons get DeleteConfirmListener and
 * RenameGroupListener.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.business.card.scanner.reader.R;

class GroupLongClickListener implements View.OnLongClickListener {
    final MainActivity activity;
    /**
     * Null when built from MainActivity; onLongClick checks it for null to pick the dialog branch.
     */
    final CreateGroupClickListener createGroupClickListener;
    /**
     * Its tag holds the group id that the rename and delete listeners look up.
     */
    final LinearLayout layout;

    GroupLongClickListener(MainActivity paramMainActivity, LinearLayout paramLinearLayout) {
        this.activity = paramMainActivity;
        this.createGroupClickListener = null;
        this.layout = paramLinearLayout;
    }

    GroupLongClickListener(CreateGroupClickListener createGroupClickListener, LinearLayout layout) {
        this.activity = createGroupClickListener.mainActivity;
        this.createGroupClickListener = createGroupClickListener;
        this.layout = layout;
    }

    public boolean onLongClick(View paramView) {
        if (this.createGroupClickListener != null) {
            ((Vibrator) this.createGroupClickListener.mainActivity.getSystemService("vibrator")).vibrate(100);
            new AlertDialog.Builder(this.createGroupClickListener.mainActivity).setIcon(R.drawable.complain).setCancelable(true).setTitle("Edit Group").setMessage("Rename or Delete Group.").setPositiveButton(R.string.delete, new DeleteGroupPromptListener(this)).setNegativeButton("Rename", new RenameGroupClickListener(this)).show();
            return true;
        }
        ((Vibrator) this.activity.getSystemService("vibrator")).vibrate(100L);

        new AlertDialog.Builder(this.activity).setIcon(R.drawable.complain).setCancelable(true).setTitle("Edit Group").setMessage("Rename or Delete Group.").setPositiveButton(R.string.delete, new DeleteConfirmListener(this)).setNegativeButton("Rename", new RenameGroupListener(this)).show();

        // Returning true marks the long click as consumed.
        return true;
    }
}
