/*
 * Handles the choices of a contact row's popup menu, reading the row's item and the adapter's
 * shared helpers through menuListener. Delete only opens a confirmation dialog whose yes button
 * hands off to DeleteConfirmListener; favourites copies the item into the favourites table unless
 * it is already there; share sends the card text, with the card image when one decodes; group,
 * edit and rescan open other screens with the contact id; add to contacts fills the system
 * contact-insert screen. Edit and add to contacts need a contacts permission and, when it is
 * missing, only request it, so the user must pick the item again.
 */
package app.profile.list;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.CameraReaderActivity;
import com.fennodor.millerapp.millerbcr.Activities.For_Edit;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;

import app.model.ContactCard;

import java.io.File;

class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Request codes passed to requestPermissions; the activity gets them back in its
     * permission-result callback to tell the two requests apart.
     */
    private static final int PERMISSION_WRITE_CONTACTS = 5;
    private static final int PERMISSION_READ_CONTACTS = 9;

    /**
     * Also read by DeleteConfirmListener, which reaches the adapter and the item through this
     * field.
     */
    final ProfileMenuClickListener menuListener;

    MenuItemClickListener(ProfileMenuClickListener menuListener){

        this.menuListener = menuListener;
    }

    /**
     * Turns null into an empty string so ContactCard never receives a null text field; any other
     * value goes through toString.
     */
    private static String textOf(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        try {

            // Returns right after showing the dialog; the deletion waits for the yes button, and
            // the no button does nothing.
            if (menuItem.getItemId() == R.id.nav_delete) {

                new AlertDialog.Builder(menuListener.adapter.context)
                        .setIcon(R.drawable.complain)
                        .setTitle(menuListener.adapter.context.getResources().getString(R.string.delete_profile))
                        .setMessage(menuListener.adapter.context.getResources().getString(R.string.are_you_sure_to_delete_profile))
                        .setPositiveButton(R.string.yes, new DeleteConfirmListener(MenuItemClickListener.this)).setNegativeButton(R.string.no,null).show();

                return true;
            }
            else if (menuItem.getItemId() == R.id.nav_add_Tofavourites) {

                String uri = "";
                if(menuListener.item.getImagepath()!=null){
                    uri = menuListener.item.getImagepath();
                }

                // Membership is checked by contact id before adding, so a second tap shows a toast
                // instead of adding a duplicate row.
                if(menuListener.adapter.dbHelper.isContactInTable(String.valueOf(menuListener.item.getId()),"favourties")){

                    Toast.makeText(menuListener.adapter.context,"Already added in favourites",Toast.LENGTH_SHORT).show();
                }
                else {
                    // A null field is stored as "", like the image path.
                    ContactCard newItem = new ContactCard(textOf(menuListener.item.getName()),
                            textOf(menuListener.item.getJobTitle()),textOf(menuListener.item.getCompany()),
                            textOf(menuListener.item.getPrimaryContactNumber()),
                            textOf(menuListener.item.getEmail()), null,
                            textOf(menuListener.item.getWebsite()),textOf(menuListener.item.getAnniversary()),
                            textOf(menuListener.item.getNickname()),textOf(menuListener.item.getAddress()),
                            textOf(menuListener.item.getOthernumber()),uri, textOf(menuListener.item.getProfileNotes()));

                    // The contact's id is passed with the card; DeleteConfirmListener later finds
                    // favourites by comparing ids with the contact's.
                    menuListener.adapter.dbHelper.addToFavourites(newItem, menuListener.item.getId());
                }

                return true;
            }
            else if (menuItem.getItemId() == R.id.nav_share_contact) {
                // Calls toString on every field, so a null name, job title, company, phone, email,
                // website or address throws NullPointerException, which the outer catch swallows,
                // and nothing is shared.
                String shareText =   "Name:"+"   "+menuListener.item.getName().toString()+"\n"+ "Job Titile:"+"   "+menuListener.item.getJobTitle().toString()+
                        "\n"+ "Company:"+"   "+menuListener.item.getCompany().toString() +"\n"+"Telephone:"+"   "+menuListener.item.getPrimaryContactNumber().toString() +
                        "\n"+"Email:"+"   "+menuListener.item.getEmail().toString()+"\n"+ "Website:"+"  "+menuListener.item.getWebsite().toString()+"\n"+
                        "Address:"+"   "+menuListener.item.getAddress().toString();



                // Installs a VM policy built with no detections, replacing the policy that was
                // active.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                if (Build.VERSION.SDK_INT >= 18) {
                    builder.detectFileUriExposure();
                }
                final Intent emailIntent = new Intent();
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.setAction(Intent.ACTION_SEND);
                // With no image path, or below when the image cannot be decoded, only the text is
                // sent.
                if (menuListener.item.getImagepath() == null) {
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    menuListener.adapter.context.startActivity(emailIntent);
                    return true;
                }
                String imagePath = menuListener.item.getImagepath();
                // Only the first file of a marker-joined path is shared, e.g. "a.jpg_-_-_b.jpg"
                // shares a.jpg.
                if(imagePath.contains("_-_-_")){
                    String [] parts = imagePath.split("_-_-_");
                    File file = new File(parts[0]);
                    // shareBitmap lives on the adapter; getView sets it back to null whenever it
                    // builds a card row.
                    menuListener.adapter.shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                else {
                    File f = new File(imagePath);
                    menuListener.adapter.shareBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                }

                if (menuListener.adapter.shareBitmap == null) {
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    menuListener.adapter.context.startActivity(emailIntent);
                    return true;
                }

                StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder2.build());
                if (Build.VERSION.SDK_INT >= 18) {
                    builder2.detectFileUriExposure();
                }

                File root = Environment.getExternalStorageDirectory();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                // insertImage copies the bitmap into the shared image store, titled with the
                // contact's name, and returns its content URI as a string, which is parsed for the
                // stream extra; the text goes along in the same intent.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(menuListener.adapter.context.getContentResolver(), menuListener.adapter.shareBitmap, menuListener.item.getName(), null)));
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                menuListener.adapter.context.startActivity(Intent.createChooser(share, "Share via"));
                return true;

            }


            else if (menuItem.getItemId() == R.id.nav_group) {

                Boolean openinggroup = true;
                Intent mintent = new Intent(menuListener.adapter.context,ProfileViewActivity.class);
                mintent.putExtra("profile_id_key", menuListener.item.getId());
                mintent.putExtra("addtogroup", openinggroup);
                menuListener.adapter.context.startActivity(mintent);
                return true;
            }
            else if (menuItem.getItemId() == R.id.nav_edit) {
                String[] PERMISSION_READ = {Manifest.permission.READ_CONTACTS};
// Creates a new Intent to insert a contact
                Intent intent = new Intent(Intent.ACTION_INSERT);
// Sets the MIME type to match the Contacts Provider
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                // When READ_CONTACTS is missing, the request is made and the method returns at
                // once; the edit screen opens only on a later tap once the permission is granted.
                if (ContextCompat.checkSelfPermission(menuListener.adapter.context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions((Activity) menuListener.adapter.context, PERMISSION_READ,PERMISSION_READ_CONTACTS);
                    return true;
                }
                try {
                    // Only non-null fields are added as extras, so the edit screen finds a missing
                    // key rather than null for an empty field; profileid is always added.
                    Intent mintent = new Intent(menuListener.adapter.context, For_Edit.class);
                    if (menuListener.item.getName() != null) {
                        mintent.putExtra("profilename", menuListener.item.getName());
                    }
                    if (menuListener.item.getJobTitle() != null) {
                        mintent.putExtra("profilejobtitle", menuListener.item.getJobTitle());
                    }
                    if (menuListener.item.getCompany() != null) {
                        mintent.putExtra("profilecompany", menuListener.item.getCompany());
                    }
                    if (menuListener.item.getPrimaryContactNumber() != null) {
                        mintent.putExtra("profilephone", menuListener.item.getPrimaryContactNumber());
                    }
                    if (menuListener.item.getEmail() != null)
                        mintent.putExtra("profileemail", menuListener.item.getEmail());
                    if (menuListener.item.getWebsite() != null)
                        mintent.putExtra("profilewebsite", menuListener.item.getWebsite());
                    if (menuListener.item.getAddress() != null)
                        mintent.putExtra("profileaddress", menuListener.item.getAddress());

                    if (menuListener.item.getOthernumber() != null){

                        mintent.putExtra("profileothernumber", menuListener.item.getOthernumber());
                    }

                    if (menuListener.item.getProfileNotes() != null)
                        mintent.putExtra("profileNotes", menuListener.item.getProfileNotes());

                    if (menuListener.item.getAnniversary() != null)
                        mintent.putExtra("profileanniversary", menuListener.item.getAnniversary());
                    if (menuListener.item.getNickname() != null)
                        mintent.putExtra("profilenickname", menuListener.item.getNickname());
                    if (menuListener.item.getImagepath() != null)
                        mintent.putExtra("cardimage", menuListener.item.getImagepath());
                    mintent.putExtra("profileid", menuListener.item.getId());
                    menuListener.adapter.context.startActivity(mintent);
                } catch (Exception e) {
                    // Any exception while building or starting the edit screen is logged, and the
                    // click still counts as handled.
                    Log.e(menuListener.adapter.getContext().getClass().getSimpleName(), "Error writing file", e);
                }
                return true;

            }
            else if (menuItem.getItemId() == R.id.nav_add_to_contacts) {

                String[] MYPERMISSION = {Manifest.permission.WRITE_CONTACTS};

                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                // Same pattern as edit, here with WRITE_CONTACTS and its own request code.
                if (ContextCompat.checkSelfPermission(menuListener.adapter.context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions((Activity) menuListener.adapter.context, MYPERMISSION, PERMISSION_WRITE_CONTACTS);
                    return true;
                }
                // Without the marker the stored primary number is used as it is.
                String phone = " ";
                String primaryPhonenumber = menuListener.item.getPrimaryContactNumber();
                String secondaryPhonenumbers = menuListener.item.getOthernumber();
                String secondaryPhonenumber = secondaryPhonenumbers;
                // The text after the marker is the number: "A_NameTypeandPhoneNumber_B" gives "B";
                // limit -1 keeps a trailing empty part, so a value ending in the marker gives "".
                // A null primary number throws NullPointerException, caught below.
                if (primaryPhonenumber.contains("_NameTypeandPhoneNumber_")){
                    String [] split_array = primaryPhonenumber.split("_NameTypeandPhoneNumber_", -1);
                    phone = split_array[1];
                } else {
                    phone = primaryPhonenumber;
                }

                // For the other number, the part after the marker is taken and cut at
                // "_NewNumberAdded_", e.g. "A_NameTypeandPhoneNumber_111_NewNumberAdded_222" gives
                // "111"; without the marker the stored value, possibly null, goes in unchanged.
                if (secondaryPhonenumbers != null && secondaryPhonenumbers.contains("_NameTypeandPhoneNumber_")){
                    String [] split_array = secondaryPhonenumbers.split("_NameTypeandPhoneNumber_");
                    secondaryPhonenumber = split_array[1];

                    if(secondaryPhonenumber.contains("_NewNumberAdded_")){
                        String [] split_array2 = secondaryPhonenumber.split("_NewNumberAdded_");
                        secondaryPhonenumber = split_array2[0];
                    }
                }

                // ACTION_INSERT with the raw-contact type opens the system contact editor
                // prefilled from these extras; nothing is saved until the user confirms there.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, menuListener.item.getName());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, menuListener.item.getEmail());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, menuListener.item.getCompany());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, menuListener.item.getJobTitle());
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, secondaryPhonenumber);
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, menuListener.item.getAddress());
                menuListener.adapter.context.startActivity(intent);
                return true;

            }

            else if (menuItem.getItemId() == R.id.nav_rescan) {
                Intent intent = new Intent(menuListener.adapter.context, CameraReaderActivity.class);
                // The rescan screen receives the contact id under the key "idoFprofile".
                intent.putExtra("idoFprofile", menuListener.item.getId());
                menuListener.adapter.context.startActivity(intent);

                return true;
            }

        }
        catch (NullPointerException e){
            // Only NullPointerException is caught here; it is printed and the click is still
            // reported as handled, while other exceptions propagate.
            e.printStackTrace();
        }

        // Reached for menu ids not handled above and after a caught NullPointerException; the
        // click is reported as handled either way.
        return true;
    }
}
