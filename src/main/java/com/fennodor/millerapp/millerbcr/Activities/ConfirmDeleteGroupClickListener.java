/*
 * Handles the positive button of the group delete confirmation. It loads the group whose id is the
 * long-pressed layout's tag, deletes its row by id, derives a per-group table name from the group
 * name and drops that table if it exists. The toast, the reload of the activity's groups list and
 * the redraw happen only when that table was found.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.GroupItem;

class ConfirmDeleteGroupClickListener implements DialogInterface.OnClickListener {
    final DeleteGroupPromptListener deleteGroupPromptListener;


    ConfirmDeleteGroupClickListener(DeleteGroupPromptListener deleteGroupPromptListener) {
        this.deleteGroupPromptListener = deleteGroupPromptListener;
    }

    @Override
    public void onClick( DialogInterface dialog,  int which) {
        dialog.cancel();
        GroupItem groupItem = deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.dbHelper.getGroupById(String.valueOf(deleteGroupPromptListener.groupLongClickListener.layout.getTag()));
        String title = groupItem.getGroupname();
        int id = groupItem.getId();
        // Example: "My Group!" loses its space and then its "!", giving "MyGroup" and the table
        // "mygroupbcsnewgroup". A name with no space is only lowercased.
        if (title.contains(" ")) {
            title = title.trim().replace(" ", "");
            title = title.replaceAll("[^a-zA-Z0-9]", "");
        }

        deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.dbHelper.deleteGroup(id);
        if (deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.dbHelper.tableExists(title.toLowerCase() + "bcsnewgroup")) {
            deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.dbHelper.dropTable(title.toLowerCase() + "bcsnewgroup");
            Toast.makeText(deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity, "Group Delete Successfully", Toast.LENGTH_SHORT).show();
            deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.groups = deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.dbHelper.getAllGroups();
            deleteGroupPromptListener.groupLongClickListener.createGroupClickListener.mainActivity.loadGroups();
        }

    }
}
