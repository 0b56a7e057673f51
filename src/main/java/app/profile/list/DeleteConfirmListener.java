/*
 * Deletes one scanned contact after the user confirms in the dialog, reaching the adapter and the
 * row's item through the menu listeners that created this object. The contact id is removed from
 * the five category tables, its local image files, the profile store, favourites and every group
 * table, lowering each affected group's stored count. If a user is signed in, its remote database
 * entry and stored file are removed too. It then restarts MainActivity and asks the adapter to
 * redraw.
 */
package app.profile.list;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.fennodor.millerapp.millerbcr.Activities.MainActivity;

import app.model.ContactListItem;
import app.model.GroupItem;

import java.io.File;
import java.util.List;
import java.util.Objects;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Path back to the adapter and to the item the popup menu was opened for; every step below
     * reads through it.
     */
    private final MenuItemClickListener itemListener;

    DeleteConfirmListener(MenuItemClickListener itemListener){

        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();
        // Reloads the group list so the group loop below also sees groups created after the
        // adapter was built.
        itemListener.menuListener.adapter.groups = itemListener.menuListener.adapter.dbHelper.getAllGroups();

        // A NullPointerException from any of these calls is logged and skips the remaining deletes
        // in this block, but the rest of the method still runs.
        try {
            itemListener.menuListener.adapter.dbHelper.deleteFamilyContact(itemListener.menuListener.item.getId());
            itemListener.menuListener.adapter.dbHelper.deleteCollegeContact(itemListener.menuListener.item.getId());
            itemListener.menuListener.adapter.dbHelper.deleteCustomerContact(itemListener.menuListener.item.getId());
            itemListener.menuListener.adapter.dbHelper.deleteVipContact(itemListener.menuListener.item.getId());
            itemListener.menuListener.adapter.dbHelper.deleteBusinessContact(itemListener.menuListener.item.getId());
        }catch (NullPointerException e){
            Log.e(itemListener.menuListener.adapter.getContext().getClass().getSimpleName(), "Error writing file", e);
        }

        if (null != itemListener.menuListener.item.getImagepath() && !itemListener.menuListener.item.getImagepath().isEmpty()) {

            String imagePath = itemListener.menuListener.item.getImagepath();

            // A path holding the marker names up to two files, e.g. "a.jpg_-_-_b.jpg" deletes both
            // a.jpg and b.jpg; a path that is only the marker splits to an empty array and deletes
            // nothing.
            if (imagePath.contains("_-_-_")) {

                String arrayOfImagepath[] = imagePath.split("_-_-_");

                if (arrayOfImagepath.length != 0) {

                    File file = new File(arrayOfImagepath[0]);

                    if (file.exists())
                        file.delete();
                    if (arrayOfImagepath.length > 1) {
                        File file2 = new File(arrayOfImagepath[1]);
                        if (file2.exists())
                            file2.delete();
                    }
                }
            }
            else {
                File file3 = new File(imagePath);
                if (file3.exists())
                    file3.delete();
            }
        }

        itemListener.menuListener.adapter.profileStore.deleteProfile(itemListener.menuListener.item.getId());
        List<ContactListItem> favouriteList = itemListener.menuListener.adapter.dbHelper.getFavouriteContacts();

        // Each favourite entry whose id equals this contact's triggers one deleteFavourite call.
        for(ContactListItem itemm:favouriteList){
            if (Objects.equals(itemm.getId(), itemListener.menuListener.item.getId())){
                itemListener.menuListener.adapter.dbHelper.deleteFavourite(itemListener.menuListener.item.getId());
            }
        }
        for(GroupItem gitem : itemListener.menuListener.adapter.groups){
            String groupName = gitem.getGroupname();
            String groupItemsCount = gitem.getGroupitemsCount();
            int group_id = gitem.getId();
            // Table names are cleaned only when the group name has a space: "My Team!" becomes
            // "myteambcsnewgroup", while "Work!" keeps its punctuation as "work!bcsnewgroup".
            if(groupName.contains(" ")) {
                groupName = groupName.trim().replace(" ", "");
                groupName = groupName.replaceAll("[^a-zA-Z0-9]", "");
            }

            boolean createOrNot = itemListener.menuListener.adapter.dbHelper.ensureGroupTable(groupName.toLowerCase() + "bcsnewgroup");
            // The stored count is lowered only when the contact was found in the table, e.g. "4"
            // is written back as "3"; the count must be a decimal integer string or parseInt
            // throws.
            if(createOrNot){
                if(itemListener.menuListener.adapter.dbHelper.isContactInTable(String.valueOf(itemListener.menuListener.item.getId()),groupName.toLowerCase() + "bcsnewgroup")){
                    itemListener.menuListener.adapter.dbHelper.deleteContactFromTable(itemListener.menuListener.item.getId(), groupName.toLowerCase() + "bcsnewgroup");
                    int updatedgroupItems = Integer.parseInt(groupItemsCount) - 1;
                    itemListener.menuListener.adapter.dbHelper.updateGroupItemCount(group_id,String.valueOf(updatedgroupItems));
                }
            }
        }
        // Without a stored user id, the remote paths below use a single space as the user segment.
        String user_ID = itemListener.menuListener.adapter.prefs.getString("userIdjay", " ");
        // Remote cleanup happens only while signed in: DeleteDataListener removes the children of
        // this card's "Card Scans No = id" node, and the stored file named after the contact under
        // the user's folder is deleted, with the outcome only logged. Both run asynchronously and
        // may finish after MainActivity restarts.
        if (itemListener.menuListener.adapter.auth.getCurrentUser() != null) {
            itemListener.menuListener.adapter.databaseReference
                    .child("Business Card Users").child(user_ID).child("Scanning_List")
                    .child("Card Scans No = " + itemListener.menuListener.item.getId())
                    .addListenerForSingleValueEvent(new DeleteDataListener(DeleteConfirmListener.this));

            // Create a storage reference from our app
            itemListener.menuListener.adapter.uploadTask = itemListener.menuListener.adapter.storage.getReferenceFromUrl("gs://contacts-files.example/"+user_ID+"/"+itemListener.menuListener.item.getName());

            // Delete the file
            itemListener.menuListener.adapter.uploadTask.delete().addOnSuccessListener(new FileDeleteSuccessListener(DeleteConfirmListener.this))
                    .addOnFailureListener(new FileDeleteFailureListener(DeleteConfirmListener.this));
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the adapter's context is not an
        // activity.
        Intent mintent = new Intent(itemListener.menuListener.adapter.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        itemListener.menuListener.adapter.context.startActivity(mintent);

        itemListener.menuListener.adapter.notifyDataSetChanged();
    }
}
