/*
 * Carries out the choices of a contact card's popup menu: it removes the contact from the VIP
 * group and returns home, shares the card as text with or without its photo, or opens the contacts
 * app with the card's fields filled in. The contact and its surrounding state come from the
 * listener passed in, whose adapter supplies the database and the context and whose profile is the
 * card acted on. Every choice is handled here and the method reports the click as consumed.
 */
package app.profile.list;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;

import java.io.File;

/**
 * Handles the contact card menu: removing the contact from the VIP group, sharing it, or adding it
 * to the device contacts.
 */
class VipMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Supplies the contact (profile) and, through its adapter, the database and the context that
     * every menu action uses.
     */
    final ProfileMenuListener listener;

    VipMenuItemClickListener(ProfileMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each branch compares against one menu item id, and an id matching none falls through to
        // the final return with nothing done.
        if (item.getItemId() == R.id.nav_delete) {

            // Only the VIP group entry is removed. vipGroupSelected is set before MainActivity
            // starts.
            listener.adapter.database.deleteVipContact(this.listener.profile.getId());

            // MainActivity.setupBuiltInGroups copies this flag into ProfileListActivity.vipFlag,
            // opens the groups tab and the group list, then sets the flag back to false.
            MainActivity.vipGroupSelected = Boolean.TRUE;
            // The new-task flag lets startActivity work even when the adapter's context is not an
            // Activity.
            Intent intent = new Intent(this.listener.adapter.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            this.listener.adapter.context.startActivity(intent);
        } else if (item.getItemId() == R.id.nav_share_contact) {
            // Every field is dereferenced with toString(), so any null field throws here.
            String data = "Name:   " + this.listener.profile.getName().toString() + "\n"
                    + "Job Titile:   " + this.listener.profile.getJobTitle().toString() + "\n"
                    + "Company:   " + this.listener.profile.getCompany().toString() + "\n"
                    + "Telephone:   " + this.listener.profile.getPrimaryContactNumber().toString() + "\n"
                    + "Email:   " + this.listener.profile.getEmail().toString() + "\n"
                    + "Website:  " + this.listener.profile.getWebsite().toString() + "\n"
                    + "Address:   " + this.listener.profile.getAddress().toString();
            String pathname;
            // Installing an empty VM policy lifts the platform's file URI exposure check for the
            // whole process, not just this share.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // This call comes after setVmPolicy, so the policy already installed stays the one
            // built above.
            if (Build.VERSION.SDK_INT >= 18) {
                builder.detectFileUriExposure();
            }

            Intent sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);

            // A card with an image path shares its photo when one can be decoded; otherwise the
            // plain-text intent below is sent.
            if (this.listener.profile.getImagepath() != null) {
                String pathname2 = this.listener.profile.getImagepath();
                File file;
                // A path containing the separator keeps only the text before its first occurrence;
                // for example "a_-_-_b" gives "a", and other paths are used whole.
                if (pathname2.contains("_-_-_")) {
                    String parts[] = pathname2.split("_-_-_");
                    pathname = parts[0];
                    file = new File(pathname);
                } else {
                    file = new File(pathname2);
                }

                // decodeFile returns null for a path that is missing or cannot be decoded, and
                // that null leads to the text-only share below.
                Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder2.build());
                if (Build.VERSION.SDK_INT >= 18) {
                    builder2.detectFileUriExposure();
                }
                Environment.getExternalStorageDirectory();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                // Each share adds the photo to the device's media store as a new image named after
                // the contact.
                String insertedUri = bm == null ? null : MediaStore.Images.Media.insertImage(listener.adapter.context.getContentResolver(), bm, this.listener.profile.getName(), null);
                // The fallback sends the text directly, without a chooser, and returns at once so
                // the image intent is never started.
                if (insertedUri == null) {
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                    listener.adapter.context.startActivity(sendIntent);
                    return true;
                }
                // The content URI from the media store, not a file path, is what the receiving app
                // gets as the stream.
                Uri uri = Uri.parse(insertedUri);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, data);
                // With a photo the user picks the app from a "Share via" chooser; the text-only
                // paths start the send intent directly.
                listener.adapter.context.startActivity(Intent.createChooser(shareIntent, "Share via"));

            } else {
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                listener.adapter.context.startActivity(sendIntent);
            }
        } else if (item.getItemId() == R.id.nav_add_to_contacts) {
            String[] REQUESTED_PERMISSION = {"android.permission.WRITE_CONTACTS"};
            // Sets up an insert of a new raw contact in the contacts app; it is only started when
            // the permission is already granted.
            Intent contactIntent = new Intent("android.intent.action.INSERT");
            contactIntent.setType("vnd.android.cursor.dir/raw_contact");
            // Without the permission, only the request (code 5) is made, and the context must be an
            // Activity.
            if (ContextCompat.checkSelfPermission(listener.adapter.context, "android.permission.WRITE_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) listener.adapter.context, REQUESTED_PERMISSION, 5);
            } else {
                // The secondary number comes from getOthernumber and goes through its own tag and
                // separator handling below.
                String phoneNumber1 = this.listener.profile.getPrimaryContactNumber();
                String phoneNumber2 = this.listener.profile.getOthernumber();
                String primaryNumberwithTag = phoneNumber1;
                // Sends the text after "_NameTypeandPhoneNumber_", so
                // "Mobile_NameTypeandPhoneNumber_555" gives "555", and a tag at the very end gives
                // "".
                if (phoneNumber1.contains("_NameTypeandPhoneNumber_")) {
                    String[] parts = phoneNumber1.split("_NameTypeandPhoneNumber_", -1);
                    primaryNumberwithTag = parts[1];
                }
                // A secondary number without the tag goes unchanged into the "secondary_phone"
                // extra.
                if (phoneNumber2.contains("_NameTypeandPhoneNumber_")) {
                    String[] parts = phoneNumber2.split("_NameTypeandPhoneNumber_");
                    phoneNumber2 = parts[1];
                    // Keeps only what precedes "_NewNumberAdded_": "111_NewNumberAdded_222" gives
                    // "111".
                    if (phoneNumber2.contains("_NewNumberAdded_")) {
                        String[] partsNeww = phoneNumber2.split("_NewNumberAdded_");
                        phoneNumber2 = partsNeww[0];
                    }
                }
                // These keys equal the ContactsContract.Intents.Insert constants, which the
                // contacts app reads to prefill its form.
                contactIntent.putExtra("name", this.listener.profile.getName());
                contactIntent.putExtra("email", this.listener.profile.getEmail());
                contactIntent.putExtra("phone", primaryNumberwithTag);
                contactIntent.putExtra("company", this.listener.profile.getCompany());
                contactIntent.putExtra("job_title", this.listener.profile.getJobTitle());
                contactIntent.putExtra("secondary_phone", phoneNumber2);
                contactIntent.putExtra("postal", this.listener.profile.getAddress());
                listener.adapter.context.startActivity(contactIntent);
            }
        }
        // The click counts as handled even when no branch matched.
        return true;
    }
}
