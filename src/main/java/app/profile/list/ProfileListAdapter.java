/*
 * Lists saved profile entries with name, job and company, plus either a thumbnail loaded from a
 * local file or the first word of the name as a text placeholder. The displayed list is items, the
 * same object given to the superclass. The constructor copies it into allItems and originalItems,
 * and ProfileFilter refills items in place from those snapshots by case-insensitive substring
 * match on name, job, company and nickname. Name order follows the "ordertype" preference. A
 * delete control and a popup menu act on the row's item: deleting it through ProfileDatabase or
 * BusinessCardDatabase and starting MainActivity, sharing its text and image, or passing its
 * fields to the system's new-contact screen. An auth listener tracks the signed-in user's name,
 * email and id until a data set observer is unregistered.
 */
package app.profile.list;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.business.card.scanner.reader.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote Custom adapter to show the list of items view
 */
public class ProfileListAdapter extends ArrayAdapter<ContactListItem> {
    private final Context context;
    /**
     * Same object as the superclass's backing list, so publishResults clearing and refilling it
     * changes what getCount, getItem and getView see.
     */
    private List<ContactListItem> items = new ArrayList<>();
    /**
     * Snapshot taken once in the constructor and restored for an empty query; later changes to the
     * passed list are not reflected in it.
     */
    private List<ContactListItem> allItems;
    /**
     * Rebuilt by each filtering pass and handed out as the results.
     */
    private List<ContactListItem> filteredList;
    /**
     * Second constructor snapshot, searched for non-empty queries.
     */
    private List<ContactListItem> originalItems;
    /**
     * Overwritten on every getView call; the listeners work through their own captured locals
     * instead.
     */
    View rowView;
    BusinessCardDatabase cardDatabase;
    ProfileDatabase settingsStore;
    SharedPreferences prefs;


    /**
     * Shared across getView calls and reset at the start of each one before the name is split.
     */
    String firstName = "";
    String lastName = " ";
    String userName, userEmail, userId;
    FirebaseAuth auth;
    FirebaseAuth.AuthStateListener authListener;

    public ProfileListAdapter(Context context, ArrayList<ContactListItem> list) {
        super(context, 0, list);
        this.context = context;
        cardDatabase = BusinessCardDatabase.getInstance(context);
        ProfileViewActivity activity = new ProfileViewActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        settingsStore = ProfileDatabase.getInstance(context);
        // Aliasing rather than copying is what lets the filter change the displayed rows in place.
        this.items = list;
        allItems = new ArrayList<>();
        originalItems = new ArrayList<>();
        allItems.addAll(list);
        originalItems.addAll(list);
        MainActivity mainActivity = new MainActivity();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference();
        database = FirebaseDatabase.getInstance().getReferenceFromUrl("https://contacts-db.example/");
        auth = FirebaseAuth.getInstance();
        FirebaseStorage storage;
        ArrayList<ContactListItem> items = new ArrayList<>();
        cardDatabase.getFavouriteContacts();
        storage = FirebaseStorage.getInstance();
        // Fields are copied only for a signed-in user, so they keep their old values after
        // sign-out.
        authListener = firebaseAuth -> {
            FirebaseUser user1 = firebaseAuth.getCurrentUser();
            if (user1 != null) {
                userName = user1.getDisplayName();
                userEmail = user1.getEmail();
                userId = user1.getUid();
            }

        };
        // Added per adapter; removed in unregisterDataSetObserver below.
        auth.addAuthStateListener(authListener);
    }

    /** The list lets go of this adapter when it is replaced or leaves the screen; the auth listener goes with it. */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        auth.removeAuthStateListener(authListener);
    }

    /**
     * Counts the filtered items, which is why filtering refills items instead of swapping in
     * another list.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * A new filter per call; it keeps no state of its own and writes into the adapter's fields.
     */
    @Override
    public Filter getFilter() {
        Filter filter = new ProfileFilter();
        return filter;
    }

    public class ProfileFilter extends Filter {

        /**
         * Filter runs this off the main thread and hands the result to publishResults on the main
         * thread. The four fields are concatenated with no separator and lowercased, so a query
         * can span two fields: name "Ann" and job "Lee" give "annlee", which "nl" matches.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            final String filterPattern = constraint.toString().toLowerCase();
            filteredList = new ArrayList<>();
            // An empty query restores the full constructor snapshot unchanged.
            if (constraint.equals("")) {
                filteredList.clear();
                filteredList.addAll(allItems);
            } else {
                for (int i = 0; i < originalItems.size(); i++) {
                    if (((originalItems.get(i).getName() + originalItems.get(i).getJobTitle() + originalItems.get(i).getCompany() + originalItems.get(i).getNickname()).toLowerCase()).contains(filterPattern)) {
                        // A matching item is dropped only when all four fields are exactly one
                        // character long; one longer field is enough to keep it.
                        if (originalItems.get(i).getName().length() != 1 || originalItems.get(i).getJobTitle().length() != 1 || originalItems.get(i).getCompany().length() != 1 || originalItems.get(i).getNickname().length() != 1) {
                            filteredList.add(originalItems.get(i));
                        }
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Copying from results.values publishes exactly what this filtering pass built.
            items.clear();
            items.addAll((List<ContactListItem>) results.values);
            notifyDataSetChanged();
        }
    }

    /**
     * A new row is inflated each call; convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.list_profile, parent, false);
        TextView name = (TextView) rowView.findViewById(R.id.profile_text);
        LinearLayout menulayout = (LinearLayout) rowView.findViewById(R.id.list_menu);
        TextView job = (TextView) rowView.findViewById(R.id.profile_text_job);
        TextView company = (TextView) rowView.findViewById(R.id.profile_text_compnay);
        ImageView image = (ImageView) rowView.findViewById(R.id.profile_image);
        TextView textshort = (TextView) rowView.findViewById(R.id.textshort);
        RelativeLayout rl = (RelativeLayout) rowView.findViewById(R.id.cardlisst);
        RelativeLayout delete = (RelativeLayout) rowView.findViewById(R.id.delete_profile);
        ImageView imageview = (ImageView) rowView.findViewById(R.id.sample_imageview);
        LinearLayout textLayout = (LinearLayout) rowView.findViewById(R.id.text_layout);
        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.listview_checkedbox);
        ContactListItem contactListItem = items.get(position);
        String names = contactListItem.getName();
        // Defaults for a one-word name: the whole name is the first name and the last name is
        // empty.
        firstName = names;
        lastName = "";
        try {
            // The first and last whitespace-separated tokens are kept. "Mary Ann Smith" gives
            // first "Mary" and last "Smith". " Ann" (leading space) gives an empty first name.
            if (names.contains(" ")) {
                String[] separated = names.split("\\s+");
                firstName = separated[0];
                if (separated.length >= 2) {
                    try{
                        lastName = separated[separated.length - 1];
                    }catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (ArrayIndexOutOfBoundsException i){
            i.printStackTrace();
        }

        // Only "box_last_first" reorders the name. "Mary Ann Smith" shows as "Smith Mary". A
        // one-word name shows with a leading space, because lastName is empty.
        String Name = prefs.getString("ordertype", "defaultValue");
        if(Name.equals("box_first_last")){
            name.setText(contactListItem.getName());
        }else if(Name.equals("box_last_first")){
            name.setText(lastName + " " + firstName);
        }else{
            name.setText(contactListItem.getName());
        }
        job.setText(contactListItem.getJobTitle());
        company.setText(contactListItem.getCompany());
        // A NullPointerException in the image setup is logged and the row is returned as built so
        // far.
        try {
            String imglocal = contactListItem.getImagepath();
            // A null, empty or single-space path shows the placeholder, which is the first word of
            // the name: "Mary Ann Smith" gives "Mary", and " Ann" gives an empty placeholder
            // because split yields a leading empty token.
            if (imglocal == null || imglocal.isEmpty() || imglocal.equals(" ")) {
                textshort.setVisibility(View.VISIBLE);
                imageview.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);
                if(names.contains(" ")){
                    try {
                        String[] separated = names.split("\\s+");
                        String name1 = separated[0];
                        textshort.setText(name1);
                    } catch(IndexOutOfBoundsException ie){
                        try {
                            ie.printStackTrace();
                        }catch(StringIndexOutOfBoundsException e){
                            e.printStackTrace();
                        }
                    }
                }else{
                    textshort.setText(names);
                }
            } else {
                // Only the text before the first "_-_-_" is the file path: "/a.jpg_-_-_rest" loads
                // "/a.jpg".
                if (imglocal.contains("_-_-_")) {
                    String[] separated = imglocal.split("_-_-_");
                    File imgFile = new File(separated[0]);
                    // The Handler is bound to the looper of the thread that called getView, so the
                    // file check and load run there half a second later, against this row's
                    // captured views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (imgFile.exists()) {
                                    RequestCreator requestCreator = Picasso.get().load(imgFile);
                                    // The thumbnail is decoded at 250 by 170 pixels and
                                    // center-cropped to fill that box.
                                    requestCreator.resize(250, 170);
                                    requestCreator.centerCrop();
                                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE); // skip the cache
                                    // With the memory cache bypassed, a file replaced at the same
                                    // path shows its new content on the next redraw.
                                    requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                                    requestCreator.into(image);
                                } else {
                                    textshort.setVisibility(View.VISIBLE);
                                    imageview.setVisibility(View.VISIBLE);
                                    textLayout.setVisibility(View.VISIBLE);
                                    if(names.contains(" ")){
                                        try {
                                            String[] separated = names.split("\\s+");
                                            String name1 = separated[0];
                                            textshort.setText(name1);
                                        } catch(IndexOutOfBoundsException ie){
                                            try {
                                                ie.printStackTrace();
                                            }catch(StringIndexOutOfBoundsException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }else{
                                        textshort.setText(names);
                                    }
                                }
                            } catch (OutOfMemoryError ioException) {
                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", ioException);
                            }
                        }
                    }, 500);
                } else {
                    // Without the marker the whole value is the file path; the delayed load
                    // matches the branch above.
                    File imgFile = new File(imglocal);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (imgFile.exists()) {
                                    RequestCreator requestCreator = Picasso.get().load(imgFile);
                                    requestCreator.resize(250, 170);
                                    requestCreator.centerCrop();
                                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE); // skip the cache
                                    requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                                    requestCreator.into(image);
                                } else {
                                    textshort.setVisibility(View.VISIBLE);
                                    imageview.setVisibility(View.VISIBLE);
                                    textLayout.setVisibility(View.VISIBLE);
                                    if(names.contains(" ")){
                                        try {
                                            String[] separated = names.split("\\s+");
                                            String name1 = separated[0];
                                            textshort.setText(name1);
                                        } catch(IndexOutOfBoundsException ie){
                                            try {
                                                ie.printStackTrace();
                                            }catch(StringIndexOutOfBoundsException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }else{
                                        textshort.setText(names);
                                    }
                                }
                            } catch (OutOfMemoryError ioException) {
                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", ioException);
                            }
                        }
                    }, 500);
                }
            }
        } catch (NullPointerException ioException) {
            Log.e(getContext().getClass().getSimpleName(), "Error writing file", ioException);
        }

        // Only the profile store is changed and nothing here removes the item from items, so
        // notifyDataSetChanged redraws the same rows; MainActivity is started with
        // FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start it.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsStore.deleteProfile(contactListItem.getId());
                ProfileListAdapter.this.notifyDataSetChanged();
                Intent H = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(H);

            }
        });

        menulayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Favourites, rescan, group and edit entries are hidden; the handler below acts on
                // delete, share and add-to-contacts.
                PopupMenu popupMenu = new PopupMenu(getContext(), menulayout);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.list_menu, popupMenu.getMenu());
                Menu menu = popupMenu.getMenu();
                MenuItem item = menu.findItem(R.id.nav_add_Tofavourites);
                item.setVisible(false);
                MenuItem rescan = menu.findItem(R.id.nav_rescan);
                rescan.setVisible(false);
                MenuItem didntRecognize = menu.findItem(R.id.nav_group);
                didntRecognize.setVisible(false);
                MenuItem edit = menu.findItem(R.id.nav_edit);
                edit.setVisible(false);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.nav_delete) {
                            // Deletion waits for the Yes button; No closes the dialog with no
                            // listener.
                            AlertDialog alertDialog = new AlertDialog.Builder(context)

                                    .setIcon(R.drawable.complain)
                                    .setTitle(context.getResources().getString(R.string.delete_fav))
                                    .setMessage(context.getResources().getString(R.string.are_you_sure_to_delete_fav))
                                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            try {
                                                // Removes the favourite by id from the card
                                                // database; a NullPointerException is logged and
                                                // MainActivity is still started.
                                                cardDatabase.deleteFavourite(contactListItem.getId());
                                                ProfileListAdapter.this.notifyDataSetInvalidated();
                                                ProfileListAdapter.this.notifyDataSetChanged();
                                            } catch (NullPointerException ioException) {
                                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", ioException);
                                            }
                                            Intent H = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(H);
                                            ProfileListAdapter.this.notifyDataSetChanged();
                                        }
                                    }).setNegativeButton(R.string.no, null).show();
                            return true;
                        } else if (item.getItemId() == R.id.nav_share_contact) {
                            // Each field is read with toString(), so a null field throws here
                            // before any intent is built.
                            String shareBody = "Name:   " + contactListItem.getName().toString() + "\n"
                                    + "Job Titile:   " + contactListItem.getJobTitle().toString() + "\n"
                                    + "Company:   " + contactListItem.getCompany().toString() + "\n"
                                    + "Telephone:   " + contactListItem.getPrimaryContactNumber().toString() + "\n"
                                    + "Email:   " + contactListItem.getEmail().toString() + "\n"
                                    + "Website:  " + contactListItem.getWebsite().toString() + "\n"
                                    + "Address:   " + contactListItem.getAddress().toString();
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            if (Build.VERSION.SDK_INT >= 18) {
                                builder.detectFileUriExposure();
                            }
                            android.content.Intent iShare = new android.content.Intent();
                            iShare.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                            iShare.setAction(android.content.Intent.ACTION_SEND);

                            // With no image path the text alone is sent, started directly without
                            // a chooser.
                            if (contactListItem.getImagepath() == null || contactListItem.getImagepath().isEmpty()) {
                                iShare.setType("text/plain");
                                iShare.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                context.startActivity(iShare);
                            } else {
                                String Imageqq = contactListItem.getImagepath();
                                String imagePath;
                                // The same "_-_-_" rule as the thumbnail picks the file path.
                                if (Imageqq.contains("_-_-_")) {
                                    String[] separated = Imageqq.split("_-_-_");
                                    File imgFile = new File(separated[0]);
                                    imagePath = imgFile.getAbsolutePath();
                                } else {
                                    File imgFile = new File(Imageqq);
                                    imagePath = imgFile.getAbsolutePath();
                                }
                                // decodeFile returns null for a missing or unreadable file; the
                                // null check below then turns the share into plain text.
                                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                                StrictMode.VmPolicy.Builder imageBuilder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(imageBuilder.build());
                                if (Build.VERSION.SDK_INT >= 18) {
                                    imageBuilder.detectFileUriExposure();
                                }
                                File sd = Environment.getExternalStorageDirectory();
                                iShare = new Intent(Intent.ACTION_SEND);
                                iShare.setType("image/*");
                                // insertImage adds a new copy of the bitmap to the shared image
                                // store, titled with the contact name, on each share; its content
                                // URI is what gets attached.
                                String insertedUri = bmp == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, contactListItem.getName(), null);
                                // A null URI, from a failed decode or insert, falls back to a
                                // text-only share through the chooser.
                                if (insertedUri == null) {
                                    iShare.setType("text/plain");
                                    iShare.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    context.startActivity(Intent.createChooser(iShare, "Share via"));
                                    return true;
                                }
                                Uri uri = Uri.parse(insertedUri);
                                iShare.putExtra(Intent.EXTRA_STREAM, uri);
                                iShare.putExtra(Intent.EXTRA_TEXT, shareBody);
                                context.startActivity(Intent.createChooser(iShare, "Share via"));
                            }
                        } else if (item.getItemId() == R.id.nav_add_to_contacts) {

                            // The permission request below casts context to Activity, so this
                            // branch needs an Activity context.
                            final String[] PERMISSIONS = {Manifest.permission.WRITE_CONTACTS};
                            android.content.Intent intentcontacts = new android.content.Intent(ContactsContract.Intents.Insert.ACTION);
                            intentcontacts.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                            // Without WRITE_CONTACTS the permission is requested with request code
                            // 5 and nothing is opened on this tap.
                            if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)){
                                ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 5);
                            }else {
                                String primarynumber;
                                String secondarynumber;
                                String primaryNumberCheck = contactListItem.getPrimaryContactNumber();
                                String tempSecondary = contactListItem.getOthernumber();
                                // Only the segment after the first marker is used.
                                // "W_NameTypeandPhoneNumber_555" gives "555". With no marker, the
                                // value is used as is.
                                if (primaryNumberCheck.contains("_NameTypeandPhoneNumber_")) {
                                    // The -1 limit keeps a trailing empty part, so
                                    // "W_NameTypeandPhoneNumber_" with nothing after it gives an
                                    // empty number.
                                    String[] nametypearrayprim = primaryNumberCheck.split("_NameTypeandPhoneNumber_", -1);
                                    primarynumber = nametypearrayprim[1];
                                } else {
                                    primarynumber = primaryNumberCheck;
                                }
                                // After the marker, the secondary value is also cut at
                                // "_NewNumberAdded_":
                                // "W_NameTypeandPhoneNumber_555_NewNumberAdded_777" gives "555".
                                if (tempSecondary.contains("_NameTypeandPhoneNumber_")) {
                                    String[] nametypearrayprim = tempSecondary.split("_NameTypeandPhoneNumber_");
                                    secondarynumber = nametypearrayprim[1];
                                    if (secondarynumber.contains("_NewNumberAdded_")) {
                                        String[] nametypearrayprimqq = secondarynumber.split("_NewNumberAdded_");
                                        secondarynumber = nametypearrayprimqq[0];
                                    }
                                }else{
                                    secondarynumber = tempSecondary;
                                }


                                // The extras only prefill the system's new-contact screen; the
                                // contact is saved there by the user, not by this code.
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.NAME,
                                        contactListItem.getName());
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.EMAIL,
                                        contactListItem.getEmail());
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.PHONE,
                                        primarynumber);
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.COMPANY,
                                        contactListItem.getCompany());
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,
                                        contactListItem.getJobTitle());
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE,
                                        secondarynumber);
                                intentcontacts.putExtra(ContactsContract.Intents.Insert.POSTAL,
                                        contactListItem.getAddress());
                                context.startActivity(intentcontacts);
                            }
                        }
                        // Every menu click is reported as handled, including ids that no branch
                        // matches.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        return rowView;
    }
}
