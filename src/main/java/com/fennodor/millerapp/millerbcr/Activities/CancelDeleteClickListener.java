/*
 * Handles the negative button of the group delete confirmation: it closes the dialog and sets the
 * long-pressed group's layout background back to the group_cardbc drawable, reaching both layout
 * and activity through the prompt listener's chain of references.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.DialogInterface;

import com.business.card.scanner.reader.R;

class CancelDeleteClickListener implements DialogInterface.OnClickListener {
    final DeleteGroupPromptListener deleteGroupPromptListener;


    CancelDeleteClickListener(DeleteGroupPromptListener deleteGroupPromptListener) {
        this.deleteGroupPromptListener = deleteGroupPromptListener;
    }

    @Override
    public void onClick( DialogInterface dialog,  int which) {
        dialog.cancel();
        deleteGroupPromptListener.groupLongClickListener.layout.setBackground(deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.getResources().getDrawable(R.drawable.group_cardbc));
    }
}
