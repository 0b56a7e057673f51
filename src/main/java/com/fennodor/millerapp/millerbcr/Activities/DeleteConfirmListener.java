/*
 * Handles the Delete button of the Edit Group dialog by opening a second confirmation dialog. Its
 * Yes button deletes through DeleteGroupListener and its No button goes to DeleteCancelListener.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.business.card.scanner.reader.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener groupListener;

    DeleteConfirmListener(GroupLongClickListener paramGroupLongClickListener) {
        this.groupListener = paramGroupLongClickListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // setCancelable(false) blocks the back key and outside taps, so only Yes or No closes this
        // dialog.
        new AlertDialog.Builder(this.groupListener.activity).setIcon(R.drawable.complain).setCancelable(false).setTitle("Delete Group").setMessage("Are you sure to delete Group.").setPositiveButton(R.string.yes, new DeleteGroupListener(this)).setNegativeButton(R.string.no, new DeleteCancelListener(this)).show();
    }
}
