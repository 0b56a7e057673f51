/*
 * Deletes a group once the user confirms. It reads the group by the id stored in the layout tag
 * and removes its row, then drops its table and reloads the group list.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.DialogInterface;
import android.widget.Toast;

import app.model.GroupItem;

class DeleteGroupListener implements DialogInterface.OnClickListener {
    final DeleteConfirmListener confirmListener;

    DeleteGroupListener(DeleteConfirmListener paramDeleteConfirmListener) {
        this.confirmListener = paramDeleteConfirmListener;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
        GroupItem GItem = this.confirmListener.groupListener.activity.dbHelper.getGroupById(String.valueOf(this.confirmListener.groupListener.layout.getTag()));
        String Groupname = GItem.getGroupname();
        int GroudID = GItem.getId();
        // Only names that contain a space are cleaned: "My Team!" becomes "MyTeam", while "A-B"
        // keeps its hyphen.
        if (Groupname.contains(" ")) {
            Groupname = Groupname.trim().replace(" ", "");
            Groupname = Groupname.replaceAll("[^a-zA-Z0-9]", "");
        }
        // The row is deleted before the table check, so when no table exists the row is still gone
        // but no toast or reload follows.
        this.confirmListener.groupListener.activity.dbHelper.deleteGroup(GroudID);
        // the group's table is named by the lowercased group name plus the "bcsnewgroup" suffix
        if (this.confirmListener.groupListener.activity.dbHelper.tableExists(Groupname.toLowerCase() + "bcsnewgroup")) {
            this.confirmListener.groupListener.activity.dbHelper.dropTable(Groupname.toLowerCase() + "bcsnewgroup");
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(confirmListener.groupListener.activity, "Group Delete Successfully", 0).show();
            // Refreshes the activity's groups list before loadGroups redraws it.
            this.confirmListener.groupListener.activity.groups = this.confirmListener.groupListener.activity.dbHelper.getAllGroups();
            this.confirmListener.groupListener.activity.loadGroups();
        }
    }
}
