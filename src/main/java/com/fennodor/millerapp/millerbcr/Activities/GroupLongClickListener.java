package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;

import com.business.card.scanner.reader.R;

class GroupLongClickListener implements View.OnLongClickListener {
    final MainActivity activity;
    final LinearLayout layout;

    GroupLongClickListener(MainActivity paramMainActivity, LinearLayout paramLinearLayout) {
        this.activity = paramMainActivity;
        this.layout = paramLinearLayout;
    }

    /**
     * A 100 ms vibration confirms the long press. Returning true consumes the event, so no
     * ordinary click follows.
     */
    public boolean onLongClick(View paramView) {
        ((Vibrator) this.activity.getSystemService("vibrator")).vibrate(100L);

        // Positive leads to the delete confirmation and negative to rename. This first dialog can
        // still be dismissed with neither.
        new AlertDialog.Builder(this.activity).setIcon(R.drawable.complain).setCancelable(true).setTitle("Edit Group").setMessage("Rename or Delete Group.").setPositiveButton(R.string.delete, new DeleteConfirmListener(this)).setNegativeButton("Rename", new RenameGroupListener(this)).show();

        return true;
    }
}
