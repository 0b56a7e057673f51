/*
 * Handles the confirm button of a create-group dialog. It checks the typed name and rejects it
 * when its normalized form matches an existing group. Otherwise it stores the group, creates a
 * table for it and adds a tile for it to the activity's group strip. It reads and replaces state
 * held on MainActivity (groups, newestGroup, groupViewIndices) and uses its dbHelper, so that
 * activity must have these ready before a click. The dialog is closed and the keyboard hidden
 * whatever the outcome.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.business.card.scanner.reader.R;

class CreateGroupClickListener implements View.OnClickListener {
    final AlertDialog alertDialog;
    final EditText nameInput;
    final MainActivity mainActivity;

    CreateGroupClickListener(MainActivity mainActivity, EditText editText, AlertDialog alertDialog) {
        this.mainActivity = mainActivity;
        this.nameInput = editText;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        Boolean nameTaken = false;
        String text = nameInput.getText().toString();

        // The untouched input is what gets stored as the group's name; text is reduced below to
        // the form used for the table name and for the duplicate check.
        String originaltext = nameInput.getText().toString();
        if (text.isEmpty()) {

            Toast.makeText(mainActivity, "Please Enter Group Name", Toast.LENGTH_SHORT).show();
        } else {

            // Normalization only runs when the input contains a space, so "My Group!" becomes
            // "MyGroup" while "Team-A" keeps its hyphen.
            if (text.contains(" ")) {


                text = text.trim();
                text = text.replace(" ", "");


                text = text.replaceAll("[^a-zA-Z0-9]", "");
            }

            // A stored name counts as taken when it reduces to the same table name as the typed text.
            for (int i = 0; i < mainActivity.groups.size(); i++) {
                String existing = mainActivity.groups.get(i).getGroupname();
                if (existing.contains(" ")) {
                    existing = existing.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                }
                if (existing.toLowerCase().equals(text.toLowerCase())) {
                    nameTaken = true;
                }
            }
            if (nameTaken == true) {
                Toast.makeText(mainActivity, "Group Name Already Exits", Toast.LENGTH_SHORT).show();
            } else {
                mainActivity.dbHelper.insertGroup(originaltext, "0");
                // The table name is the lowercased normalized text plus a fixed suffix, e.g. "My
                // Group!" gives "mygroupbcsnewgroup".
                mainActivity.dbHelper.createGroupTable(text.toLowerCase() + "bcsnewgroup");


                // The list is reloaded from the database and its last element is taken as the
                // group just inserted, so the order getAllGroups returns decides which group the
                // new tile shows.
                mainActivity.groups = mainActivity.dbHelper.getAllGroups();
                mainActivity.newestGroup = mainActivity.groups.get(mainActivity.groups.size() - 1);
                View groupLayoutRoot = LayoutInflater.from(mainActivity).inflate(R.layout.groupsitemview, mainActivity.groupButtonsLayout, false);
                LinearLayout customer_new_group = groupLayoutRoot.findViewById(R.id.customer_new_group);
                TextView newGroupName = groupLayoutRoot.findViewById(R.id.newGroupName);
                TextView text_of_list_size_group_customer = groupLayoutRoot.findViewById(R.id.text_of_list_size_group_customer);
                // A stored name that carries the table suffix is shown only up to that suffix.
                if (mainActivity.newestGroup.getGroupname().contains("bcsnewgroup")) {

                    String name = mainActivity.newestGroup.getGroupname().split("bcsnewgroup")[0];
                    newGroupName.setText(name);
                } else {
                    newGroupName.setText(mainActivity.newestGroup.getGroupname());
                }


                text_of_list_size_group_customer.setText(mainActivity.newestGroup.getGroupitemsCount());
                customer_new_group.setTag(mainActivity.newestGroup.getId());
                mainActivity.groupButtonsLayout.addView(groupLayoutRoot);
                // The recorded index is the tile's position inside whatever view directly contains
                // it, not necessarily its position in groupButtonsLayout.
                ViewGroup groupCloseWrapp = (ViewGroup) customer_new_group.getParent();
                int a = groupCloseWrapp.indexOfChild(customer_new_group);
                mainActivity.groupViewIndices.add(a);
                customer_new_group.setOnLongClickListener(new GroupLongClickListener(this,customer_new_group));
                customer_new_group.setOnClickListener(mainActivity.groupTileClick);
            }
        }

        // Runs on every path, including both rejection toasts, so an empty or duplicate name also
        // closes the dialog.
        InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
        alertDialog.dismiss();
    }
}
