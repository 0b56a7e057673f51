/*
 * Carries out the row menu choice for one contact: delete, share or add to the device contacts.
 * Delete removes the business contact through the adapter's cardDatabase, sets MainActivity's
 * static businessGroupSelected flag and starts MainActivity. Share sends a text summary through a
 * chooser, attaching the card image when the stored file decodes and can be added to MediaStore.
 * Add to contacts first checks WRITE_CONTACTS and, once it is granted, opens the system insert
 * screen prefilled from the contact.
 */
package app.profile.list;

import android.Manifest;
import android.app.Activity;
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

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;

import java.io.File;

class CardMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final CardMenuClickListener clickListener;

    CardMenuItemListener(CardMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.nav_delete) {

            clickListener.cardListAdapter.cardDatabase.deleteBusinessContact(clickListener.contact.getId());
            // The static flag is set before the start call, so it is already in place when
            // MainActivity is created.
            MainActivity.businessGroupSelected = true;

            Intent intent = new Intent(clickListener.cardListAdapter.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickListener.cardListAdapter.context.startActivity(intent);

        } else if (item.getItemId() == R.id.nav_share_contact) {

            // Every one of these fields must be non-null, because toString on a null getter result
            // throws and nothing here catches it.
            String name = clickListener.contact.getName().toString();
            String designation = clickListener.contact.getJobTitle().toString();
            String company = clickListener.contact.getCompany().toString();
            String number = clickListener.contact.getPrimaryContactNumber().toString();
            String email = clickListener.contact.getEmail().toString();
            String website = clickListener.contact.getWebsite().toString();
            String address = clickListener.contact.getAddress().toString();
            String sendText = "Name:   " + name + "\n" + "Job Titile:   " + designation + "\n" + "Company:   " + company + "\n" + "Telephone:   " + number + "\n" + "Email:   " + email + "\n" + "Website:  " + website + "\n" + "Address:   " + address;
            // setVmPolicy is process-wide. The policy installed here is built from an empty
            // builder, so it enables no VM checks, and detectFileUriExposure below changes only
            // the builder after it was built.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (android.os.Build.VERSION.SDK_INT >= 18) {
                builder.detectFileUriExposure();
            }

            Intent sendIntent = new Intent();

            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            // A null image path shares text only through sendIntent. Otherwise a separate share
            // intent goes through a chooser, and it is sent as plain text when no image URI can be
            // made.
            if (clickListener.contact.getImagepath() != null) {
                String imagepath = clickListener.contact.getImagepath();
                File file = null;
                // As in CardListAdapter, only the path before the first "_-_-_" is used.
                if (imagepath.contains("_-_-_")) {
                    String[] paths = imagepath.split("_-_-_");
                    file = new File(paths[0]);
                } else {
                    file = new File(imagepath);
                }
                // decodeFile returns null for a missing or unreadable file, which leads to the
                // text/plain fallback below.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder1.build());

                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    builder1.detectFileUriExposure();
                }
                Environment.getExternalStorageDirectory();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");

                // insertImage copies the bitmap into MediaStore under the contact's name and
                // returns its content URI as a string, or null on failure. Each share with an
                // image therefore adds a new gallery entry.
                String imageUri = bitmap == null ? null : MediaStore.Images.Media.insertImage(clickListener.cardListAdapter.context.getContentResolver(), bitmap, clickListener.contact.getName(), null);
                if (imageUri != null) {
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                } else {
                    share.setType("text/plain");
                }
                share.putExtra(Intent.EXTRA_TEXT, sendText);
                clickListener.cardListAdapter.context.startActivity(sendIntent = Intent.createChooser(share, "Share via"));
            }
            else{
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sendText);
                clickListener.cardListAdapter.context.startActivity(sendIntent);
            }
        } else if(item.getItemId()==R.id.nav_add_to_contacts){

            String[] permission = {Manifest.permission.WRITE_CONTACTS};
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            // Without the permission, only the request is made (request code 5) and the insert
            // screen does not open; the user must pick the item again after granting. The cast
            // requires the adapter's context to be an Activity.
            if (androidx.core.content.ContextCompat.checkSelfPermission(clickListener.cardListAdapter.context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) clickListener.cardListAdapter.context, permission, 5);
            } else {

                String phoneNumber = clickListener.contact.getPrimaryContactNumber();
                String otherNumber = clickListener.contact.getOthernumber();
                String primaryNumber = null, secondaryNumber = null;

                // Element [1] is the number, e.g. "Mobile_NameTypeandPhoneNumber_555" gives "555".
                // Without the marker, the stored value is used as is.
                if (phoneNumber.contains("_NameTypeandPhoneNumber_")) {
                    // A limit of -1 keeps trailing empty strings, so
                    // "Mobile_NameTypeandPhoneNumber_" yields an empty number rather than a
                    // one-element array.
                    String[] fetchNumber = phoneNumber.split("_NameTypeandPhoneNumber_", -1);
                    primaryNumber = fetchNumber[1];
                } else {
                    primaryNumber = phoneNumber;
                }
                // The other number also drops everything from "_NewNumberAdded_" on, e.g.
                // "Home_NameTypeandPhoneNumber_555_NewNumberAdded_777" gives "555". Both numbers
                // must be non-null for the contains calls.
                if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                    String[] fetchNumber = otherNumber.split("_NameTypeandPhoneNumber_");
                    otherNumber = fetchNumber[1];
                    if (otherNumber.contains("_NewNumberAdded_")) {
                        String[] fetchNo = otherNumber.split("_NewNumberAdded_");
                        otherNumber = fetchNo[0];
                    }
                    secondaryNumber = otherNumber;
                } else {
                    secondaryNumber = otherNumber;
                }

                intent.putExtra(ContactsContract.Intents.Insert.NAME, clickListener.contact.getName());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, clickListener.contact.getEmail());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, primaryNumber);
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, clickListener.contact.getCompany());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, clickListener.contact.getJobTitle());
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, secondaryNumber);
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, clickListener.contact.getAddress());

                clickListener.cardListAdapter.context.startActivity(intent);
            }
        }
        // Returns true for every item, including ones not matched above, so the popup treats any
        // click as handled.
        return true;
    }
}
