/*
 * Handles the No button of the delete confirmation dialog by cancelling it and setting the group
 * layout's background to group_cardbc.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.DialogInterface;

import com.business.card.scanner.reader.R;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteConfirmListener confirmListener;

    DeleteCancelListener(DeleteConfirmListener paramDeleteConfirmListener) {
        this.confirmListener = paramDeleteConfirmListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
        // The layout and activity come from the long-click listener held by the confirm listener.
        this.confirmListener.groupListener.layout.setBackground(this.confirmListener.groupListener.activity.getResources().getDrawable(R.drawable.group_cardbc));
    }
}
