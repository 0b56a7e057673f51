/*
 * Handles the choices in a contact row's popup menu, using the adapter and contact held by the
 * opener. Delete calls deleteContactFromTable with a table name built from the group name, stores
 * the item count lowered by one and relaunches MainActivity with the group extras. Share sends a
 * text summary, plus the contact's image through a chooser when the image decodes. Add-to-contacts
 * either requests the contacts-write permission or opens the system contact insert screen. The
 * delete and share branches only set searchIntent and context and fall through to one
 * startActivity at the end; the other branches return early.
 */
package app.profile.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;

import java.io.File;

class GroupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Gives access to the row's contact and to the adapter's group name, id, count, database and
     * context.
     */
    final GroupMenuOpener opener;

    GroupMenuItemListener(GroupMenuOpener opener)
    {
        this.opener = opener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        Intent searchIntent = null;
        Intent restartIntent;

        int id = item.getItemId();
        Context context = null;
        if (id == R.id.nav_delete) {

            // Normalising runs only when the name has a space. It removes the spaces and then
            // every character outside ASCII letters and digits, so "My Group!" becomes "MyGroup",
            // while "Group!" keeps its "!". The result is written back to the adapter, so the
            // extras below and later row clicks use it.
            if (opener.adapter.groupName.contains(" ")) {
                opener.adapter.groupName = opener.adapter.groupName.trim();
                opener.adapter.groupName = opener.adapter.groupName.replace(" ", "");

                opener.adapter.groupName = opener.adapter.groupName.replaceAll("[^a-zA-Z0-9]", "");
            }

            // For example, "MyGroup" gives the table name "mygroupbcsnewgroup".
            String idName = opener.adapter.groupName.toLowerCase() + "bcsnewgroup";

            opener.adapter.cardDatabase.deleteContactFromTable(opener.item.getId(), idName);

            // groupItemCount must hold a decimal integer, or parseInt throws
            // NumberFormatException. For example, "3" gives 2, which is both stored and sent on.
            // Nothing stops "0" from becoming -1.
            int countitemnew = Integer.parseInt(opener.adapter.groupItemCount);
            countitemnew = countitemnew - 1;

            opener.adapter.cardDatabase.updateGroupItemCount(opener.adapter.groupId, String.valueOf(countitemnew));
            MainActivity.groupScreenActive = Boolean.TRUE;
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the adapter's context is
            // not an Activity.
            restartIntent = new Intent(opener.adapter.context, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The extra keys, including "groupNAme" as spelled, are the same keys the adapter's
            // row clicks send.
            restartIntent.putExtra("groupNAme", opener.adapter.groupName);
            restartIntent.putExtra("idofgroupname", opener.adapter.groupId);
            restartIntent.putExtra("groupItemcount", String.valueOf(countitemnew));
            searchIntent = restartIntent;
            context = opener.adapter.context;


        } else if (item.getItemId() == R.id.nav_share_contact) {

            // Each getter result has toString called on it, so any null field throws
            // NullPointerException here, and nothing in this method catches it.
            String contactShare = "Name: " + "  " + opener.item.getName().toString() + "\n" + "Job Titile: " + "  " + opener.item.getJobTitle().toString() + "\n" + "Company: " + "  " + opener.item.getCompany().toString() + "\n" + "Telephone: " + "  " + opener.item.getPrimaryContactNumber().toString() + "\n" + "Email: " + "  " + opener.item.getEmail().toString() + "\n" + "Website: " + " " + opener.item.getWebsite().toString() + "\n" + "Address: " + "  " + opener.item.getAddress().toString();

            // Installs a VM policy built with no detections, which replaces the VM policy in force
            // at that point.
            StrictMode.VmPolicy.Builder m23 = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(m23.build());

            if (android.os.Build.VERSION.SDK_INT >= 18) {
                m23.detectFileUriExposure();
            }

            searchIntent = new Intent();
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            searchIntent.setAction(Intent.ACTION_SEND);

            if (opener.item.getImagepath() != null && !opener.item.getImagepath().isEmpty()) {

                String path = opener.item.getImagepath();
                File imgfile;
                // A stored path may carry extra data after "_-_-_", and only the part before the
                // first separator is the file. For example, "a.jpg_-_-_x" opens "a.jpg".
                if (path.contains("_-_-_")) {
                    String[] path_spilit = path.split("_-_-_");
                    imgfile = new File(path_spilit[0]);
                } else {
                    imgfile = new File(path);
                }

                // decodeFile returns null when the file is missing or can't be decoded, and the
                // null check below then skips the MediaStore insert.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgfile.getAbsolutePath());


                StrictMode.VmPolicy.Builder m2 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(m2.build());

                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    m2.detectFileUriExposure();
                }

                File myDir = Environment.getExternalStorageDirectory();

                Intent imageShare = new Intent(Intent.ACTION_SEND);
                imageShare.setType("image/*");
                // insertImage returns null when the insert fails, and then only the text is
                // shared.
                String imageUri = myBitmap == null ? null : MediaStore.Images.Media.insertImage(opener.adapter.context.getContentResolver(), myBitmap, opener.item.getName(), null);
                if (imageUri != null) {
                    imageShare.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                } else {
                    imageShare.setType("text/plain");
                }
                imageShare.putExtra(Intent.EXTRA_TEXT, contactShare);

                context = opener.adapter.context;
                // The chooser wrapping imageShare takes the place of the plain send intent made
                // earlier in this branch, so that intent's flags and action are not used.
                searchIntent = Intent.createChooser(imageShare, "Share via");

            } else {
                // With no image path, the earlier ACTION_SEND intent is sent as plain text only.
                searchIntent.setType("text/plain");
                searchIntent.putExtra(Intent.EXTRA_TEXT, contactShare);

                context = opener.adapter.context;
            }


        } else if (item.getItemId() == R.id.nav_add_to_contacts) {
            String str[] = {Manifest.permission.WRITE_CONTACTS};
            Intent intentInsertContacts = new Intent(Intent.ACTION_INSERT);
            intentInsertContacts.setType(ContactsContract.RawContacts.CONTENT_TYPE);

            int PERMISSION_ALL = 5;
            // When the permission is missing, the insert screen is not opened in this call. The
            // request uses code 5, and the user has to pick the item again after granting.
            if (ContextCompat.checkSelfPermission(opener.adapter.context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The cast throws ClassCastException if the adapter's context is not an Activity.
                ActivityCompat.requestPermissions((Activity) opener.adapter.context, str, PERMISSION_ALL);
            } else {

                String other_no = " ";

                String phone_no_phone = " ";
                String phone_no = " ";

                phone_no = opener.item.getPrimaryContactNumber();
                // Both numbers must be non-null, because contains on either one would throw
                // NullPointerException.
                other_no = opener.item.getOthernumber();

                // The text after the first marker is used as the number. Without the marker the
                // stored value is used as is.
                if (phone_no.contains("_NameTypeandPhoneNumber_")) {
                    // The limit -1 keeps trailing empty strings, so arr[1] exists even when the
                    // marker ends the value. For example, "Mobile_NameTypeandPhoneNumber_" yields
                    // "".
                    String arr[] = phone_no.split("_NameTypeandPhoneNumber_", -1);
                    phone_no_phone = arr[1];
                } else {
                    phone_no_phone = phone_no;
                }

                if (other_no.contains("_NameTypeandPhoneNumber_")) {
                    // This split has no limit, so trailing empties are dropped.
                    // "Work_NameTypeandPhoneNumber_" yields one element, and arr[1] then throws
                    // ArrayIndexOutOfBoundsException.
                    String arr[] = other_no.split("_NameTypeandPhoneNumber_");

                    other_no = arr[1];

                    // Only the first added number is kept. For example,
                    // "Work_NameTypeandPhoneNumber_555_NewNumberAdded_777" ends as "555".
                    if (other_no.contains("_NewNumberAdded_")) {
                        String arrr[] = other_no.split("_NewNumberAdded_");
                        other_no = arrr[0];
                    }
                }

                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.NAME, opener.item.getName());
                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.EMAIL, opener.item.getEmail());
                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.PHONE, phone_no_phone);
                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.COMPANY, opener.item.getCompany());
                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, opener.item.getJobTitle());
                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, other_no);

                intentInsertContacts.putExtra(ContactsContract.Intents.Insert.POSTAL, opener.item.getAddress());

                opener.adapter.context.startActivity(intentInsertContacts);
            }
            // Returns before the shared startActivity, since this branch either started its own
            // activity or only asked for permission.
            return true;
        } else {
            // Menu ids that none of the branches match are reported as handled and do nothing.
            return true;
        }

        // Only the delete and share branches reach this call, and both set context and
        // searchIntent first, so neither is null here.
        context.startActivity(searchIntent);
        return true;
    }
}
