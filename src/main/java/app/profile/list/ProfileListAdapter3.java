/*
 * Renders saved contacts as rows with name, job title, company and a picture, and routes row
 * actions to other screens or to storage. getView fills in the text at once. Half a second later
 * it either loads the first stored image with Picasso or shows a badge with the first word of the
 * name, the badge being used when the file is missing. Taps on the name or card open
 * Profile_Group_Activity with the contact id, and the delete area removes the profile and
 * relaunches MainActivity. The menu button opens a popup whose nested listeners delete the
 * contact, share it, or prefill the system insert-contact screen.
 */
package app.profile.list;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.Profile_Group_Activity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileListAdapter3 extends ArrayAdapter<ContactListItem> {

    private List<ContactListItem> items = new ArrayList<ContactListItem>();
    final Context context;
    /**
     * Shared database instances obtained through getInstance. The row's delete area uses
     * profileStore, while the popup's delete item uses cardDatabase, which the nested listeners
     * reach through the adapter reference.
     */
    ProfileDatabase profileStore;
    BusinessCardDatabase cardDatabase;

    public ProfileListAdapter3(Context context, ArrayList<ContactListItem> genres) {
        super(context, 0, genres);
        cardDatabase = BusinessCardDatabase.getInstance(context);
        profileStore = ProfileDatabase.getInstance(context);
        this.context = context;
        items = genres;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; the delayed runnables below capture this row's
        // views, so they update exactly the row built here.
        View rowView = mInflater.inflate(R.layout.list_profile, parent, false);

        TextView profileText = rowView.findViewById(R.id.profile_text);
        TextView profileText_job = rowView.findViewById(R.id.profile_text_job);
        TextView profileText_company = rowView.findViewById(R.id.profile_text_compnay);
        final ImageView profileImage = rowView.findViewById(R.id.profile_image);
        RelativeLayout cardlisst = rowView.findViewById(R.id.cardlisst);
        RelativeLayout deleteprofile = rowView.findViewById(R.id.delete_profile);
        LinearLayout listMenu = rowView.findViewById(R.id.list_menu);
        final TextView shortenNameTextView = rowView.findViewById(R.id.textshort);
        final ImageView image_main_shortText = rowView.findViewById(R.id.sample_imageview);
        final LinearLayout linearLayout = rowView.findViewById(R.id.text_layout);

        final ContactListItem contact = items.get(position);
        profileText.setText(contact.getName());
        profileText_job.setText(contact.getJobTitle());
        profileText_company.setText(contact.getCompany());


        final String name = contact.getName();
        try {
            // A null or empty path skips the delay and goes straight to the name badge in the else
            // branch.
            if ((contact.getImagepath() != null) && (!contact.getImagepath().isEmpty()) && (!contact.getImagepath().equals(""))) {
                // several image paths may be joined by "_-_-_"; only the first one is shown
                if (contact.getImagepath().contains("_-_-_")) {
                    // Only the first joined path is used. In this branch a missing first file
                    // shows the name badge, as in the single-path branch.
                    final String[] arrayImages = contact.getImagepath().split("_-_-_");
                    final File imageFile = new File(arrayImages[0]);
                    // The Handler posts to the current thread's looper, the main thread during
                    // getView, so the view changes in run() happen on the UI thread 500 ms after
                    // the row is built.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (imageFile.exists()) {
                                    RequestCreator request = Picasso.get().load(imageFile);
                                    // Picasso scales to cover 250x170 and then centerCrop trims
                                    // the overflow. For example, a 1000x1000 image scales to
                                    // 250x250 and loses 40 px at the top and bottom.
                                    request.resize(250, 170);
                                    request.centerCrop();
                                    request.into(profileImage);
                                } else {
                                    shortenNameTextView.setVisibility(View.VISIBLE);
                                    image_main_shortText.setVisibility(View.VISIBLE);
                                    linearLayout.setVisibility(View.VISIBLE);
                                    if (name != null && name.contains(" ")) {
                                        // Splitting on runs of whitespace keeps the first word, so
                                        // "Anna Maria Lee" shows "Anna". A name with a leading
                                        // space such as " Anna" yields an empty first token and an
                                        // empty badge.
                                        String strarr[] = name.split("\\s+");
                                        shortenNameTextView.setText(strarr[0]);
                                    } else {
                                        shortenNameTextView.setText(name);
                                    }
                                }
                            } catch (OutOfMemoryError e) {
                                // Only OutOfMemoryError is caught here, logged with the context's
                                // class name as tag; the row keeps whatever visibility it had.
                                Log.e(getContext().getClass().getSimpleName(),"Error writing file",e);
                            }
                        }
                    }, 500);

                } else {
                    final File file = new File(contact.getImagepath());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (file.exists()) {
                                    RequestCreator request = Picasso.get().load(file);
                                    request.resize(250, 170);
                                    request.centerCrop();
                                    request.into(profileImage);

                                } else {
                                    shortenNameTextView.setVisibility(View.VISIBLE);
                                    image_main_shortText.setVisibility(View.VISIBLE);
                                    linearLayout.setVisibility(View.VISIBLE);
                                    if (name != null && name.contains(" ")) {
                                        String strarr[] = name.split("\\s+");
                                        String intials = strarr[0];
                                        shortenNameTextView.setText(intials);
                                    } else {
                                        shortenNameTextView.setText(name);
                                    }
                                }
                            } catch ( OutOfMemoryError e) {
                                Log.e(getContext().getClass().getSimpleName(),"Error writing file",e);
                            }
                        }
                    }, 500);


                }
            } else {
                shortenNameTextView.setVisibility(View.VISIBLE);
                image_main_shortText.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                // Unlike the delayed branches, name is not null-checked here. A null name raises
                // NullPointerException, which the outer catch logs, leaving the badge views
                // visible but without text.
                if (name.contains(" ")) {
                    String strarr[] = name.split("\\s+");
                    String intials = strarr[0];
                    shortenNameTextView.setText(intials);
                } else {
                    shortenNameTextView.setText(name);
                }
            }
        } catch ( NullPointerException e) {
            Log.e(getContext().getClass().getSimpleName(),"Error writing file",e);
        }
        profileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Profile_Group_Activity.class);
                // Both the name text and the whole card start the same screen with the contact id
                // under "profile_id_key".
                intent.putExtra("profile_id_key", contact.getId());
                context.startActivity(intent);
            }
        });
        cardlisst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Profile_Group_Activity.class);
                intent.putExtra("profile_id_key", contact.getId());
                context.startActivity(intent);
            }
        });
        deleteprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The items list itself is not changed here, so notifyDataSetChanged redraws the
                // same entries. The relaunch of MainActivity is what rebuilds the list from
                // storage.
                profileStore.deleteProfile(contact.getId());
                notifyDataSetChanged();


                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the adapter's
                // context is not an Activity.
                Intent i = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });
        listMenu.setOnClickListener(new ProfileMenuClickListener(this,listMenu,contact));
        return rowView;
    }
    /**
     * A static nested class that holds the adapter explicitly instead of through an implicit outer
     * reference. One is created per row in each getView call, bound to that row's contact.
     */
    static class ProfileMenuClickListener implements View.OnClickListener{
        final LinearLayout listMenu;
        final ProfileListAdapter3 adapter;
        final ContactListItem contact;

        ProfileMenuClickListener (ProfileListAdapter3 adapter, LinearLayout listMenu, ContactListItem contact){
            this.adapter=adapter;
            this.listMenu=listMenu;
            this.contact=contact;
        }
        @Override
        public void onClick(View view) {
            // The popup is anchored to the row's menu button and inflated from group_menu on every
            // tap.
            PopupMenu options = new PopupMenu(adapter.getContext(), listMenu);
            options.getMenuInflater().inflate(R.menu.group_menu, options.getMenu());
            options.setOnMenuItemClickListener(new ProfileMenuItemListener(this));
            options.show();
        }
        /**
         * Reaches the adapter's context and databases only through the chain
         * clickListener.adapter, and the contact through clickListener.contact.
         */
        static class ProfileMenuItemListener implements PopupMenu.OnMenuItemClickListener{
            final ProfileMenuClickListener clickListener;

            ProfileMenuItemListener(ProfileMenuClickListener clickListener){
                this.clickListener=clickListener;
            }
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Dispatches on the menu item id; an id matching none of the branches does
                // nothing, yet the method still returns true, consuming the click.
                if (item.getItemId() == R.id.nav_delete) {
                    clickListener.adapter.cardDatabase.deleteFamilyContact(clickListener.contact.getId());
                    // The static flag is set before MainActivity is started, so it is in place
                    // when that activity runs.
                    MainActivity.contactDeleted = true;
                    Intent intent = new Intent(clickListener.adapter.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickListener.adapter.context.startActivity(intent);
                } else if (item.getItemId() == R.id.nav_share_contact) {
                    // Builds a labelled, newline-separated summary. Each field is passed through
                    // toString(), so a null name, job title, company, number, email, website or
                    // address throws here.
                    String shareText = "Name:   " + clickListener.contact.getName().toString() + "\n" + "Job Titile:   " + clickListener.contact.getJobTitle().toString() + "\n" + "Company:   " + clickListener.contact.getCompany().toString() + "\n" + "Telephone:   " + clickListener.contact.getPrimaryContactNumber().toString() +
                            "\n" + "Email:   " + clickListener.contact.getEmail().toString() + "\n" + "Website:  " + clickListener.contact.getWebsite().toString() + "\n" + "Address:   " + clickListener.contact.getAddress().toString();
                    // reset the VM policy before sharing
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();


                    // The policy is built from a builder with no detections set.
                    StrictMode.setVmPolicy(builder.build());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        builder.detectFileUriExposure();
                    }


                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_SEND);
                    // With an image path, one chooser sends the first image, if readable, and the text.
                    // Without one, only plain text is sent.
                    if (clickListener.contact.getImagepath() != null) {
                        String imagePath = clickListener.contact.getImagepath();
                        File file;

                        if (imagePath.contains("_-_-_")) {
                            final String[] arrayImages = imagePath.split("_-_-_");
                            file = new File(arrayImages[0]);
                        } else {
                            file = new File(imagePath);
                        }
                        // decodeFile gives null when the file is missing or cannot be decoded, and
                        // that null leads to a text-only share further down.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();

                        StrictMode.setVmPolicy(builder1.build());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            builder1.detectFileUriExposure();
                        }

                        Environment.getExternalStorageDirectory();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/*");
                        String imageUri = bitmap == null ? null : MediaStore.Images.Media.insertImage(clickListener.adapter.context.getContentResolver(),
                                bitmap, clickListener.contact.getName(), null);
                        if (imageUri != null) {
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                        } else {
                            sendIntent.setType("text/plain");
                        }
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        // The chooser replaces intent, so the ACTION_SEND intent prepared earlier
                        // is not used on this path.
                        intent = Intent.createChooser(sendIntent, "Share via");
                        clickListener.adapter.context.startActivity(intent);
                    } else {
                        // The text-only path sends the first ACTION_SEND intent, which carries
                        // FLAG_ACTIVITY_NEW_TASK, directly without a chooser.
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        clickListener.adapter.context.startActivity(intent);
                    }
                } else if (item.getItemId() == R.id.nav_add_to_contacts) {
                    // The context is cast to Activity for the permission request, so this branch
                    // needs the adapter to have been built with an Activity. When permission is
                    // missing this tap only asks for it with request code 5 and opens nothing.
                    final String[] permission_Contacts_color = {Manifest.permission.WRITE_CONTACTS};
                    Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);

                    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                    if (androidx.core.content.ContextCompat.checkSelfPermission(clickListener.adapter.context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        androidx.core.app.ActivityCompat.requestPermissions((Activity) clickListener.adapter.context, permission_Contacts_color, 5);
                    } else {
                        String cellPhoneNumber = clickListener.contact.getPrimaryContactNumber();
                        String otherPhoneNumber = clickListener.contact.getOthernumber();
                        // stored numbers look like "<type>_NameTypeandPhoneNumber_<number>"
                        if (cellPhoneNumber.contains("_NameTypeandPhoneNumber_")) {
                            // The -1 limit keeps trailing empty strings, so a stored
                            // "Mobile_NameTypeandPhoneNumber_" yields ["Mobile", ""] and index 1
                            // gives an empty number. By contrast,
                            // "Mobile_NameTypeandPhoneNumber_555" gives "555".
                            String[] phoneArraySplit = cellPhoneNumber.split("_NameTypeandPhoneNumber_", -1);
                            // Keeps the text after the first marker. A number without the marker
                            // is sent as stored.
                            cellPhoneNumber = phoneArraySplit[1];
                        }

                        if (otherPhoneNumber.contains("_NameTypeandPhoneNumber_")) {
                            // Keeps only the first additional number. For example,
                            // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_222" becomes
                            // "111_NewNumberAdded_222" and then "111".
                            String[] otherPhoneArrSplit = otherPhoneNumber.split("_NameTypeandPhoneNumber_");
                            otherPhoneNumber = otherPhoneArrSplit[1];
                            if (otherPhoneNumber.contains("_NewNumberAdded_")) {
                                String[] lastArr = otherPhoneNumber.split("_NewNumberAdded_");
                                otherPhoneNumber = lastArr[0];
                            }
                        }


                        // The values are only prefilled in the system insert screen; nothing is
                        // written to the contacts provider until the user saves there.
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, clickListener.contact.getName());
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, clickListener.contact.getEmail());
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, cellPhoneNumber);
                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, clickListener.contact.getCompany());
                        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, clickListener.contact.getJobTitle());
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, otherPhoneNumber);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, clickListener.contact.getAddress());

                        clickListener.adapter.context.startActivity(intent);


                    }
                }
                // Every path returns true, marking the menu click as handled.
                return true;
            }
        }
    }
}
