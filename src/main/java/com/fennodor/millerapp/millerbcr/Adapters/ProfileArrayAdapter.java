/*
 * Shows saved business-card profiles as list rows and acts on each card from its row. The
 * constructor keeps the caller's list as the live row list and copies it into fulldata, which the
 * search filter reads from. getView fills a row from the card and wires two actions. The delete
 * button removes the card locally; the popup menu can delete it locally and remotely, share it,
 * add it to a group, edit it or insert it into contacts. Filtering refills the live list from
 * fulldata, so getCount and getView then follow the filtered rows.
 */
package com.fennodor.millerapp.millerbcr.Adapters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.fennodor.millerapp.millerbcr.Activities.For_Edit;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;
import com.fennodor.millerapp.millerbcr.DataBase.DBhelper;
import com.fennodor.millerapp.millerbcr.DataBase.ProfileDao;
import com.fennodor.millerapp.millerbcr.Model.card_model;
import com.fennodor.millerapp.millerbcr.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter of card_model rows. hsList is the same list object handed to the superclass, so
 * changing it in place changes what the adapter shows.
 */
public class ProfileArrayAdapter extends ArrayAdapter<card_model> {

    private final Context context;
    /**
     * Live list behind the rows. The constructor replaces this initial empty list with the
     * caller's list, and publishResults refills it.
     */
    private List<card_model> hsList = new ArrayList<card_model>();
    private static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_AD_UNIT_ID";
    private List<card_model> filterList;


    StorageReference storageRef;
    FirebaseAuth.AuthStateListener mAuthListner;
    FirebaseAuth mAuth;
    private DatabaseReference mDatabase;

    boolean isLongPressed;
    public ArrayAdapter<card_model> arrayAdapter;
    View rowView;
    ProfileViewActivity profileViewActivity;
    SharedPreferences sharedPreferences;
    /**
     * Public constant that this class itself never reads.
     */
    public static final String DELIMITER = "%break%";
    boolean[] isChecked;
    ArrayList<String> selectedStrings;
    /**
     * Filled in only by the auth listener while a user is signed in; the remote delete reads its
     * user id from preferences instead.
     */
    String userId;
    String usernamestring, emailstring;
    String firstwordname = "";
    String secondwordname = "";
    FirebaseStorage storage;
    MainActivity mainActivity;

    DBhelper dBhelper;
    ProfileDao profileDao;


    /**
     * Loads the singletons and preferences once per adapter and copies the starting cards into
     * fulldata. Because the auth listener is added here, the user fields stay null until Firebase
     * reports a signed-in user.
     */
    public ProfileArrayAdapter(Context context, ArrayList<card_model> hs) {
        super(context, 0, hs);
        this.context = context;
        dBhelper = DBhelper.getInstance(context);
        profileViewActivity = new ProfileViewActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.profileDao = ProfileDao.getInstance(context);
        // Keeps the caller's list rather than a copy, so the filter's clear and addAll act on the
        // very list passed to super.
        hsList = hs;
        // fulldata is a separate copy made only here and never updated by this class, so every
        // search runs over the cards present at construction.
        fulldata = new ArrayList<card_model>();
        fulldata.addAll(hs);
        mainActivity = new MainActivity();

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // This second assignment replaces the default reference from the line above, so every
        // later database path starts from this URL.
        mDatabase = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR_FIREBASE_PROJECT.firebaseio.com/");
        mAuth = FirebaseAuth.getInstance();
        storage = FirebaseStorage.getInstance();


        // Caches display name, email and uid whenever the auth state changes to a signed-in user;
        // a sign-out leaves the old values in place.
        mAuthListner = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() != null) {
                    usernamestring = firebaseAuth.getCurrentUser().getDisplayName();
                    emailstring = firebaseAuth.getCurrentUser().getEmail();
                    userId = firebaseAuth.getCurrentUser().getUid();
                }
            }
        };

        mAuth.addAuthStateListener(mAuthListner);


    }

    /**
     * Counts hsList, so after a filter the count matches the filtered rows, not fulldata.
     */
    @Override
    public int getCount() {
        return hsList.size();
    }

    /**
     * Each call inflates a new row from list_profile without using convertView, then fills it from
     * the card at this position and attaches the click handlers for that card.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater infalter = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = infalter.inflate(R.layout.list_profile, parent, false);
        final TextView textView = (TextView) rowView.findViewById(R.id.profile_text);
        final LinearLayout list_menu = (LinearLayout) rowView.findViewById(R.id.list_menu);

        final TextView textView_jobtitile = (TextView) rowView.findViewById(R.id.profile_text_job);
        final TextView textView_company = (TextView) rowView.findViewById(R.id.profile_text_compnay);
        final ImageView circleImageView = (ImageView) rowView.findViewById(R.id.profile_image);
        final TextView short_name_text = (TextView) rowView.findViewById(R.id.textshort);
        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.cardlisst);
        RelativeLayout imageView = (RelativeLayout) rowView.findViewById(R.id.delete_profile);
        ImageView card_sample_backgroun = (ImageView) rowView.findViewById(R.id.sample_imageview);
        LinearLayout text_bakcground_layout = (LinearLayout) rowView.findViewById(R.id.text_layout);
        final CheckBox box = (CheckBox) rowView.findViewById(R.id.listview_checkedbox);
        final card_model card = hsList.get(position);

        // The name is split so the "last first" display order can swap its first two words. For
        // "Ann Lee", firstwordname becomes "Ann" and secondwordname becomes "Lee".
        final String nameof_card = card.getName();
        firstwordname = nameof_card;
        secondwordname = "";
        try {
            // For a name such as "Ann " the split drops the trailing empty part, so arr[1] throws.
            // The catch keeps firstwordname as "Ann" (already assigned from arr[0]) and
            // secondwordname stays empty.
            if (nameof_card.contains(" ")) {
                String[] arr = nameof_card.split("\\s+");
                firstwordname = arr[0];
                secondwordname = arr[1];
            }
        } catch (ArrayIndexOutOfBoundsException e1) {
            e1.printStackTrace();
        }

        // Only "box_last_first" changes the text. "box_first_last", the "defaultValue" fallback
        // and any other value all show the name as stored. With "box_last_first", "Ann Lee" shows
        // as "Lee Ann", and a one-word name shows alone because trim removes the leading space.
        String myStrValue = sharedPreferences.getString("ordertype", "defaultValue");
        if (myStrValue.equals("box_first_last")) {
            textView.setText(card.getName());
        } else if (myStrValue.equals("box_last_first")) {
            textView.setText((secondwordname + " " + firstwordname).trim());
        } else {
            textView.setText(card.getName());
        }

        textView_jobtitile.setText(card.getJobTitle());
        textView_company.setText(card.getCompany());


        // The catch covers the whole image branch, so a null name inside it, where contains is
        // called, is logged instead of ending getView.
        try {
            final String imagepaath = (card.getImagepath());
            // With no image path, the placeholder text and background views are shown and the text
            // shows a name instead of a picture.
            if (imagepaath == null) {
                short_name_text.setVisibility(View.VISIBLE);
                card_sample_backgroun.setVisibility(View.VISIBLE);
                text_bakcground_layout.setVisibility(View.VISIBLE);

                if (nameof_card.contains(" ")) {
                    try {


                        // The first word is shown in full, not as an initial. The charAt calls
                        // still run, so a name with a leading space such as " Lee" splits to ["",
                        // "Lee"]. charAt(0) on the empty first word throws
                        // StringIndexOutOfBoundsException, which this IndexOutOfBoundsException
                        // catch handles, and the text is left unset.
                        String[] arr = nameof_card.split("\\s+");
                        String firstword = arr[0];
                        String secondword = arr[1];
                        char first_alpha = firstword.charAt(0);
                        char second_alpha = secondword.charAt(0);
                        short_name_text.setText(firstword);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }
                } else if (!nameof_card.isEmpty()) {
                    char single_char_of_name = nameof_card.charAt(0);
                    short_name_text.setText(nameof_card);
                }


            } else {

                final File imagefile = new File(imagepaath);
                final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // The Handler binds to the looper of the thread calling getView (the UI thread for
                // list rows), so the load starts half a second later on that thread. It targets
                // the ImageView captured for this row.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // Nothing is loaded when the path names a missing file, so the image
                            // view keeps whatever the layout gives it. Picasso resizes to 250 by
                            // 170 and center-crops to fill that box.
                            if (imagefile.exists()) {

                                Picasso.get().load(imagefile).resize(250, 170).centerCrop().into(circleImageView);
                            }

                        } catch (OutOfMemoryError e) {
                            Log.e(getContext().getClass().getSimpleName(),
                                    "Error writing file", e);
                        }
                    }
                }, 500);

            }
        } catch (NullPointerException ex) {
            Log.e(getContext().getClass().getSimpleName(),
                    "Error writing file", ex);
        }


        // The row's delete button removes the card through profileDao only, then restarts
        // MainActivity. The group tables and the remote copies handled in the menu delete are left
        // as they are.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                profileDao.deleteprofile(card.getId());
                notifyDataSetChanged();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not
                // an Activity.
                Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });


        list_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The menu is anchored to this row's menu view and rebuilt on each tap. Every
                // branch below acts on the card captured for this row.
                PopupMenu popup = new PopupMenu(getContext(), list_menu);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.list_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.nav_delete) {

                            // Nothing is deleted unless the positive button is pressed; the
                            // negative button has no listener and only closes the dialog.
                            new AlertDialog.Builder(context).setIcon(R.drawable.complain).setTitle("Delete Profile").setMessage("Are you sure to delete Profile.").
                                    setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                            // Each group-table delete has its own try, so a
                                            // NullPointerException from one table is logged and
                                            // the remaining deletes still run.
                                            try {
                                                dBhelper.deleteprofile_family(card.getId());
                                            } catch (NullPointerException ex) {
                                                Log.e(getContext().getClass().getSimpleName(),
                                                        "Error writing file", ex);
                                            }
                                            try {
                                                dBhelper.deleteprofile_colleague(card.getId());
                                            } catch (NullPointerException ex) {
                                                Log.e(getContext().getClass().getSimpleName(),
                                                        "Error writing file", ex);
                                            }
                                            try {
                                                dBhelper.deleteprofile_customer(card.getId());
                                            } catch (NullPointerException ex) {
                                                Log.e(getContext().getClass().getSimpleName(),
                                                        "Error writing file", ex);
                                            }
                                            try {
                                                dBhelper.deleteprofile_vip(card.getId());
                                            } catch (NullPointerException ex) {
                                                Log.e(getContext().getClass().getSimpleName(),
                                                        "Error writing file", ex);
                                            }
                                            try {
                                                dBhelper.deleteprofile_bussiness(card.getId());
                                            } catch (NullPointerException ex) {
                                                Log.e(getContext().getClass().getSimpleName(),
                                                        "Error writing file", ex);
                                            }
                                            // Removes the profile itself only after its group
                                            // memberships are gone.
                                            profileDao.deleteprofile(card.getId());
                                            // The remote user id comes from preferences, not from
                                            // the auth listener. If the key is missing, the path
                                            // segment is a single space.
                                            String myStrValueID = sharedPreferences.getString("userIdjay", " ");

                                            // For card id 7 the node path ends in "Card Scans No =
                                            // 7". The single-value listener reads it once, and
                                            // each child is removed. A Realtime Database node left
                                            // with no children has no value and no longer exists.
                                            Query applesQuery = mDatabase.child("Business Card Users").child(myStrValueID).child("Scanning_List").child("Card Scans No = " + card.getId());
                                            applesQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    for (DataSnapshot appleSnapshot : dataSnapshot.getChildren()) {
                                                        appleSnapshot.getRef().removeValue();
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                    Log.e("ContentValues", "onCancelled", databaseError.toException());
                                                }
                                            });

                                            // The storage object is found by the card's name under
                                            // the user's folder, so a card whose name changed
                                            // after upload points at a different object. Success
                                            // and failure are reported by toast and log only;
                                            // neither stops the steps below.
                                            storageRef = storage.getReferenceFromUrl("gs://YOUR_FIREBASE_PROJECT.appspot.com/" + myStrValueID + "/" + card.getName());
                                            storageRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    Toast.makeText(context, "onSuccess: deleted file", Toast.LENGTH_SHORT).show();
                                                    Log.d("ContentValues", "onSuccess: deleted file");
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception exception) {
                                                    Log.d("ContentValues", "onFailure: did not delete file");
                                                    Toast.makeText(context, "onFailure: deleted file", Toast.LENGTH_SHORT).show();

                                                }
                                            });

                                            // The database and storage deletes are asynchronous.
                                            // MainActivity is restarted right away, without
                                            // waiting for them to finish.
                                            Intent intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            notifyDataSetChanged();


                                        }
                                    }).
                                    setNegativeButton(R.string.no, null).show();

                        } else

                        if (item.getItemId() == R.id.nav_share_contact) {
                            // Each field is converted with toString, so a card with any of these
                            // fields null throws here before sharing starts.
                            String name = card.getName().toString();
                            String jobtitle = card.getJobTitle().toString();
                            String company = card.getCompany().toString();
                            String telephone = card.getPrimaryContactNumber().toString();
                            String email = card.getEmail().toString();
                            String website = card.getWebsite().toString();
                            String address = card.getAddress().toString();
                            String titleAndContent = "Name:   " + name + "\nJob Titile:   " + jobtitle + "\nCompany:   " +
                                    company + "\nTelephone:   " + telephone + "\nEmail:   " + email + "\nWebsite:  " + website + "\nAddress:   " + address;


                            //Launch share.
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            if (Build.VERSION.SDK_INT >= 18) {
                                builder.detectFileUriExposure();
                            }
                            Intent sendIntent = new Intent();
                            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.setAction(Intent.ACTION_SEND);

                            // A stored image path only selects the image share. The file actually
                            // attached is looked up again as BusinessCardScanner/<name>.jpg in
                            // external storage, not at the stored path.
                            if (card.getImagepath() != null) {
                                StrictMode.VmPolicy.Builder smbuilder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(smbuilder.build());
                                if (Build.VERSION.SDK_INT >= 18) {
                                    smbuilder.detectFileUriExposure();
                                }
                                Environment.getExternalStorageDirectory();


                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("image/*");
                                String mBaseFolderPath = Environment.getExternalStorageDirectory()
                                        + File.separator
                                        + "BusinessCardScanner"
                                        + File.separator;
                                File imagefile = new File(mBaseFolderPath + name + ".jpg");
                                if (imagefile.exists()) {
                                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagefile));
                                    share.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                                    context.startActivity(Intent.createChooser(share, "Share via"));
                                } else {
                                    share.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                                    context.startActivity(Intent.createChooser(share, "Share via"));
                                }

                            } else {
                                // Without an image path the plain-text intent is started directly,
                                // with no chooser.
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                                context.startActivity(sendIntent);
                            }
                        } else if (item.getItemId() == R.id.nav_group) {
                            // The boolean extra tells ProfileViewActivity that it was opened to
                            // add this card to a group, and the id tells it which card.
                            Boolean addtogroup_booleanfromarrayadapter = true;
                            Intent i = new Intent(context, ProfileViewActivity.class);
                            i.putExtra("profile_id_key", card.getId());
                            i.putExtra("addtogroup", addtogroup_booleanfromarrayadapter);
                            context.startActivity(i);


                        } else if (item.getItemId() == R.id.nav_edit) {
                            // The edit branch checks READ_CONTACTS. When permission is missing,
                            // only the request is made, with request code 9, and the edit screen
                            // opens on a later tap once granted. The cast requires context to be
                            // an Activity.
                            String[] permissionsss = {Manifest.permission.READ_CONTACTS};
                            Intent intent = new Intent(Intent.ACTION_INSERT);
                            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions((Activity) context, permissionsss, 9);
                            } else {

                                // Every text field is converted with toString, so one null field
                                // throws. The broad catch logs it and For_Edit is not opened. The
                                // image path is passed without conversion, so it may be null.
                                try {
                                    Intent newintent = new Intent(context,For_Edit.class);
                                    newintent.putExtra("profilename",card.getName().toString());
                                    newintent.putExtra("profilejobtitle",card.getJobTitle().toString());
                                    newintent.putExtra("profilecompany",card.getCompany().toString());
                                    newintent.putExtra("profilephone",card.getPrimaryContactNumber().toString());
                                    newintent.putExtra("profileemail",card.getEmail().toString());
                                    newintent.putExtra("profilewebsite",card.getWebsite().toString());
                                    newintent.putExtra("profileanniversary",card.getAnniversary().toString());
                                    newintent.putExtra("profilenickname",card.getNickname().toString());
                                    newintent.putExtra("profileaddress",card.getAddress().toString());
                                    newintent.putExtra("profileothernumber",card.getOthernumber().toString());
                                    newintent.putExtra("profileid",card.getId());
                                    newintent.putExtra("cardimage",card.getImagepath());
                                    context.startActivity(newintent);
                                } catch (Exception ex) {
                                    Log.e(getContext().getClass().getSimpleName(),
                                            "Error writing file", ex);
                                }
                            }
                        } else if (item.getItemId() == R.id.nav_add_to_contacts) {


                            // Needs WRITE_CONTACTS. A missing permission only triggers the request
                            // with code 5, so the user has to pick the item again after granting.
                            // The insert screen opens prefilled with the card's name, email,
                            // phones, company, job title and address.
                            String[] permissions = {Manifest.permission.WRITE_CONTACTS};
                            Intent intent = new Intent(Intent.ACTION_INSERT);
                            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                                ActivityCompat.requestPermissions((Activity) context, permissions, 5);
                            } else {

                                intent.putExtra(ContactsContract.Intents.Insert.NAME, card.getName());
                                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, card.getEmail());
                                intent.putExtra(ContactsContract.Intents.Insert.PHONE, card.getPrimaryContactNumber());
                                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, card.getCompany());
                                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, card.getJobTitle());
                                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, card.getSecondaryContactNumber());
                                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, card.getAddress());

                                context.startActivity(intent);
                            }
                        }

                        // Returning true marks every menu item as handled, including ids none of
                        // the branches match.
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }

        });


        return rowView;
    }



    /**
     * filter_here reads fulldata and writes hsList, so running a filter replaces the shown rows.
     */
    @Override
    public Filter getFilter() {
        // A new filter is created on each call. Each run builds its own result list.
        Filter fill = new filter_here();
        return fill;
    }


    /**
     * Full card set that searches start from; see the constructor for when it is filled.
     */
    private List<card_model> fulldata;


    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread. Only
     * publishResults touches hsList, and performFiltering only reads its size for logging.
     */
    public class filter_here extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults Result = new FilterResults();
            // Matching ignores case: both the query and the searched text are lower-cased.
            String filterString = constraint.toString().toLowerCase();
            List<card_model> filterList = new ArrayList<>();

            // Matches are taken from fulldata, so each search starts from every card.
            for (int i = 0; i < fulldata.size(); i++) {
                // Name, job title and company are joined with no separator, so a query can match
                // across the join. For "Ann", "Chef", "Acme" the text is "annchefacme", and the
                // query "nche" matches.
                String filterAbleString = fulldata.get(i).getName() + fulldata.get(i).getJobTitle() + fulldata.get(i).getCompany();
                if (filterAbleString.toLowerCase().contains(filterString)) {
                    // A card whose name, job title and company are each exactly one character long
                    // is left out of any match and only logged. For example, name "A", job "B" and
                    // company "C" never appear in results for a non-empty query.
                    if (fulldata.get(i).getName().length() == 1 && fulldata.get(i).getJobTitle().length() == 1 && fulldata.get(i).getCompany().length() == 1) {
                        Log.e("singleword", String.valueOf(hsList.size()));

                    } else {
                        filterList.add(fulldata.get(i));
                        Log.e("filtersize", String.valueOf(filterList.size()));
                        Log.e("homersize", String.valueOf(hsList.size()));

                    }
                }
            }

            // an empty constraint restores the full list
            if (constraint.equals("")) {
                // Clearing first drops the matches found above, so no card is added twice. It also
                // brings back cards skipped by the one-character rule.
                filterList.clear();
                filterList.addAll(fulldata);
            }
            // count is the number of matched cards; publishResults uses only values.
            Result.values = filterList;
            Result.count = filterList.size();
            return Result;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shared list is refilled in place, not replaced, so the superclass keeps pointing
            // at the rows that are now shown. publishResults reads results.values.
            hsList.clear();
            // values always holds the list built in performFiltering, so the cast matches what was
            // stored. notifyDataSetChanged then makes the list view redraw from the refilled rows.
            hsList.addAll((List<card_model>) results.values);
            notifyDataSetChanged();

        }
    }


}
