/*
 * Acts on the three items of a colleague row's popup menu, reading the context, contactDatabase
 * and contact through the ColleagueMenuClickListener it was built with. Delete removes the
 * colleague contact, sets MainActivity.colleagueGroupSelected and starts MainActivity. Share sends
 * a text summary, with the card image when an image path is set; the summary calls toString on
 * seven contact fields, so each must be non-null. Add-to-contacts requests WRITE_CONTACTS if it is
 * missing and otherwise opens the system insert screen filled from the contact. Every item returns
 * true, marking the click handled.
 */
package app.profile.list;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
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

class ColleagueMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ColleagueMenuClickListener clickListener;

    ColleagueMenuItemListener(ColleagueMenuClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.nav_delete) {
            // This delete goes through contactDatabase, while the row's own delete button uses
            // groupStore; the adapter's list is left as it is.
            clickListener.adapter.contactDatabase.deleteCollegeContact(clickListener.contact.getId());
            MainActivity.colleagueGroupSelected = true;
            // Only NEW_TASK is set here, whereas the row's delete button also adds CLEAR_TOP.
            Intent i = new Intent(clickListener.adapter.context, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickListener.adapter.context.startActivity(i);
        }else if (item.getItemId() == R.id.nav_share_contact){
            //Share Contacts

            String shareText = "Name:   "+clickListener.contact.getName().toString()+"\n"+"Job Titile:   "+clickListener.contact.getJobTitle().toString()+"\n"+
                    "Company:   "+clickListener.contact.getCompany().toString()+"\n"+"Telephone:   "+clickListener.contact.getPrimaryContactNumber().toString()+"\n"+
                    "Email:   "+clickListener.contact.getEmail().toString()+"\n"+"Website:  "+clickListener.contact.getWebsite().toString()+"\n"+
                    "Address:   "+clickListener.contact.getAddress().toString();
            // A builder with no detect calls yields a policy that detects nothing, so setVmPolicy
            // replaces the process-wide VM policy with an empty one.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= 18) {
                builder.detectFileUriExposure();
            }
            // sharingIntent is sent only in the text-only path, when the contact has no image
            // path.
            Intent sharingIntent = new Intent();
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setAction(Intent.ACTION_SEND);
            // Any non-null path, even an empty one, takes the image branch.
            if(clickListener.contact.getImagepath()!=null){
                String extras = clickListener.contact.getImagepath();
                File file = null;
                File f = null;
                // Check if the image has contactinfo merged with cardImage path
                if (extras.contains("_-_-_")) {
                    // For "card.jpg_-_-_extra", element 0 is "card.jpg", the file decoded below.
                    String[] imageParts = extras.split("_-_-_");
                    file = new File(imageParts[0]); // Fetching the actual image path
                } else {
                    f = new File(extras); // Fetching the actual image path
                }
                Bitmap image;
                // The branch above sets exactly one of file and f, so this null check picks the
                // one that was built. decodeFile returns null when the file is missing or cannot
                // be decoded.
                if (file != null)
                    image = BitmapFactory.decodeFile(file.getAbsolutePath());
                else
                    image = BitmapFactory.decodeFile(f.getAbsolutePath());
                StrictMode.VmPolicy.Builder builders = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builders.build());
                if (Build.VERSION.SDK_INT >= 18) {
                    builders.detectFileUriExposure();
                }
                File ft = Environment.getExternalStorageDirectory();
                // shareIntent is separate from sharingIntent and goes through a chooser, so the
                // user picks the receiving app each time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // Each share inserts a new copy of the bitmap into the device image store, titled
                // with the contact name. The returned URI string is what gets shared; on failure
                // only the text is shared.
                String path = MediaStore.Images.Media.insertImage(clickListener.adapter.context.getContentResolver(), image, clickListener.contact.getName(), null);

                if (path != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
                } else {
                    shareIntent.setType("text/plain");
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                clickListener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share via"));
            }else {
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                clickListener.adapter.context.startActivity(sharingIntent);
            }
        }
        else if(item.getItemId() == R.id.nav_add_to_contacts){
            // The insert intent is built first but sent only when the permission is already held.
            String[] PermissionsContact = {Manifest.permission.WRITE_CONTACTS};
            final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);

            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            if (ContextCompat.checkSelfPermission(clickListener.adapter.context, Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // The context is cast to Activity, so the adapter must be built with an Activity.
                // Request code 5 is passed and this tap ends after the request; the editor opens
                // only on a later tap once permission is held.
                ActivityCompat.requestPermissions((Activity) clickListener.adapter.context, PermissionsContact,
                        5);
            } else {
                // Permission has already been granted
                String PhoneToSave = clickListener.contact.getPrimaryContactNumber();
                // Both numbers must be non-null, because contains is called on each.
                String AnoterNumber = clickListener.contact.getOthernumber();
                // The initial space is replaced in both branches below.
                String firstnum = " ";
                // Without a separator the other number is used whole.
                String secNum = AnoterNumber;

                // Numbers are stored as "A_NameTypeandPhoneNumber_B", and only B is used. Without
                // the separator the stored value is used as is. A separator at the very end leaves
                // an empty element 1, because split keeps trailing empty strings here.
                if (PhoneToSave.contains("_NameTypeandPhoneNumber_")) {
                    String tempPhone = PhoneToSave;
                    String temppp[] = tempPhone.split("_NameTypeandPhoneNumber_", -1);
                    firstnum = temppp[1];
                } else {
                    firstnum = PhoneToSave;
                }
                // This split drops trailing empty strings, so the value needs text after the
                // separator for element 1 to exist. A "_NewNumberAdded_" marker cuts off the rest:
                // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_222" becomes
                // "111_NewNumberAdded_222" and then "111".
                if (AnoterNumber.contains("_NameTypeandPhoneNumber_")) {
                    String tempnum = AnoterNumber;
                    String temppp[] = tempnum.split("_NameTypeandPhoneNumber_");
                    secNum = temppp[1];
                    if (secNum.contains("_NewNumberAdded_")) {
                        String tempsec = secNum;
                        String temp[] = tempsec.split("_NewNumberAdded_");
                        secNum = temp[0];
                    }
                }
                // The insert action only fills the system contact editor; nothing is written until
                // the user saves there.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, clickListener.contact.getName());

                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, clickListener.contact.getEmail());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, firstnum);
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, clickListener.contact.getCompany());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, clickListener.contact.getJobTitle());
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, secNum);
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, clickListener.contact.getAddress());
                clickListener.adapter.context.startActivity(intent);

            }
        }
        return true;
    }
}
