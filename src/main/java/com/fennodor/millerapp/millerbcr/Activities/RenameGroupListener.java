/*
 * Handles the Rename button of the Edit Group dialog. It fetches the group whose id is the
 * layout's tag and passes that group's name and id to MainActivity.showRenameGroupDialog.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.DialogInterface;

import app.model.GroupItem;

class RenameGroupListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener groupListener;

    RenameGroupListener(GroupLongClickListener paramGroupLongClickListener) {
        this.groupListener = paramGroupLongClickListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        GroupItem GItem = this.groupListener.activity.dbHelper.getGroupById(String.valueOf(this.groupListener.layout.getTag()));
        final String Groupname = GItem.getGroupname();
        final int GroupId = GItem.getId();
        groupListener.activity.showRenameGroupDialog(Groupname, GroupId);
    }
}
