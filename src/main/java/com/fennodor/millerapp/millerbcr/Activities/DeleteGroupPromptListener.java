/*
 * Turns a click in an earlier dialog into a confirming dialog whose Yes and No buttons get
 * listeners holding this object, so they can reach the long-pressed group and the activity.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.business.card.scanner.reader.R;

class DeleteGroupPromptListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener groupLongClickListener;


    DeleteGroupPromptListener(GroupLongClickListener groupLongClickListener) {
        this.groupLongClickListener = groupLongClickListener;
    }

    @Override
    public void onClick( DialogInterface dialog,  int which) {
        // Not cancelable, so back presses and outside taps leave it open and only Yes or No closes
        // it.
        new AlertDialog.Builder(this.groupLongClickListener.createGroupClickListener.mainActivity).setIcon(R.drawable.complain).setCancelable(false).setTitle("Delete Group").setMessage("Are you sure to delete Group.").setPositiveButton(R.string.yes, new ConfirmDeleteGroupClickListener(this)).setNegativeButton(R.string.no, new CancelDeleteClickListener(this)).show();
    }
}
