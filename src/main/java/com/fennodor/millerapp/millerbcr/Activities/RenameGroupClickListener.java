/*
 * Loads the long-pressed group from the database by the id stored as its layout's tag and passes
 * the group's current name and id to the activity's rename dialog. The renaming itself happens
 * from that dialog, not in this listener.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.DialogInterface;

import app.model.GroupItem;

class RenameGroupClickListener implements DialogInterface.OnClickListener {
    final GroupLongClickListener groupLongClickListener;


    RenameGroupClickListener(GroupLongClickListener groupLongClickListener) {
        this.groupLongClickListener = groupLongClickListener;
    }

    @Override
    public void onClick( DialogInterface dialog,  int which) {
        GroupItem groupItem = groupLongClickListener.createGroupClickListener.mainActivity.dbHelper.getGroupById(String.valueOf(groupLongClickListener.layout.getTag()));
        String title = groupItem.getGroupname();
        int id = groupItem.getId();
        groupLongClickListener.createGroupClickListener.mainActivity.showRenameGroupDialog(title, id);
    }
}
