/*
 * Shows one stored business card, found by the ID in the launching Intent, together with its
 * notes, and lets the user dial, text, mail, share, delete or save it to the phone's contacts.
 * onCreate must assign dBhelper before loadProfile runs, because the lookup goes through it. When
 * a card loads, the text rows are filled, optional rows with empty text are hidden, and the card
 * image is decoded shortly afterwards. The dial, SMS, mail, share and save actions read the
 * TextViews rather than the ContactCard, so they use the displayed values with the phone label
 * already removed. Delete and back both set ProfileListActivity.businessFlag and reopen the list
 * before finishing; the static view fields are shared across instances and cleared by the instance
 * that owns them.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.NoteItem;
import app.profile.list.NotesAdapter;

import com.business.card.scanner.reader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jackandphantom.blurimage.BlurImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BusinessGroup extends AppCompatActivity {

    /**
     * Intent extra holding the card ID; loadProfile reads it with -1 as the default, so a missing
     * extra leads to the failure dialog.
     */
    public static final String PROFILE_ID_KEY = "profile_id_key";
    public static final String PROFILE_DATA_KEY = "profile_data_key";

    AdView adView;
    InterstitialAd interstitialAd;

    // Profile To show:
    ContactCard profile;
    int idprofileEdit;

    Boolean profileedit = false;

    Button vipgroup, familygroup, customergroup, businessgroup, colleaguegroup;


    RelativeLayout address_layout, nickname_layout, website_layout, other_phone, aniversay_layout;

    private ProfileDatabase profileDao;

    private List<String> profile_data;

    EditText add_group_text;

    private Button create_new_group;

    static ProfileListActivity profileListActivity;


    private Button returnToListButton;
    private Button addtogroup;


    // for contact save permission
    private static final int CONTACTS_PERMISSION = 5;
    private String name;
    private String company;
    private String job_title;
    private String phone;
    private String email;


    // for contact  Views
    private TextView textViewName;
    private TextView textViewJobTitle;
    private TextView textViewCompany;
    private TextView textViewTelephone;
    private TextView textViewEmail;
    private TextView textVieWebsite;
    private TextView textViewOtherNumber;
    /**
     * Static, so every instance of this screen shares them; onDestroy nulls each one only when its
     * context is the instance being destroyed, which keeps a newer instance's views in place.
     */
    static RelativeLayout to_add_contacts, toshare_contact;
    ImageView tocall_contact, tosms_contact, tomail_contact;

    private TextView textViewAddress;
    private TextView textViewNickName;
    private TextView textViewAnniversary;
    private String postal;
    ImageView tocallsecond, tomessagesecond;
    ImageView rounded_image;
    ImageView cardimage;
    ImageView fullcardimage;
    RelativeLayout addtofolwinggroup;

    /**
     * Multiplied by 100 in postDelayed, so the image decode starts about 100 ms after onCreate
     * posts it.
     */
    int secondsDelayed = 1;
    ByteArrayOutputStream stream;
    static byte[] byteArray, b;
    static File imagefile;
    /**
     * Holds the bitmap currently shown, rotated when the source was landscape; the full-card
     * dialogs read it at click time, so before the delayed decode runs, or after a failed decode,
     * they get null and show no image.
     */
    Bitmap bp;
    static String imagePAth;
    BusinessCardDatabase dBhelper;
    /**
     * Builds the activity's list of profile data as an empty list.
     */
    public BusinessGroup() {
        profile_data = new ArrayList<>();
    }
    Bitmap bpf;
    byte[] bf;
ScrollView contact_view;
    Menu menu;
    /**
     * Only the return and save buttons are wired whatever happens; the views and the listeners in
     * the else branch exist only when a card has loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__group_);



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbargroups);
        // Cleared so that only the custom toolbar TextView shows a title.
        toolbar.setTitle("");

        TextView toolbar_textview = (TextView)findViewById(R.id.toolbar_title);

        toolbar_textview.setText("Business Group");

        setSupportActionBar(toolbar);

        profileListActivity = new ProfileListActivity();

        adView = new AdView(this); ((FrameLayout) findViewById(R.id.adframlayout)).addView(adView);
        interstitialAd = new InterstitialAd(this);

        // When isPurchased returns true the banner is hidden and no ad is requested; otherwise
        // both the banner and the interstitial start loading here, ahead of the interstitial's use
        // in the save-to-contacts handlers.
        if (MainActivity.bp.isPurchased(MainActivity.productID)) {

            adView.setVisibility(View.GONE);
            interstitialAd.setAdUnitId(null);
        } else {

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }


        // Must come before loadProfile: if dBhelper were still null, the lookup would throw inside
        // loadProfile's try, which would log it and return null, so every launch would end at the
        // failure dialog.
        dBhelper = BusinessCardDatabase.getInstance(this);

        profile = loadProfile();

        // profile is null when the ID extra was missing or negative, when the lookup threw, or
        // when the lookup found nothing; the dialog's only button goes back to the list.
        if (profile == null) {
            // Communicate that Profile could not be shown
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            builder.setPositiveButton(R.string.profile_viewer_return_to_list_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            returnToList();
                        }
                    });
            builder.show();
        } else {

            tocallsecond = (ImageView) findViewById(R.id.to_call_secondry);

            tomessagesecond = (ImageView) findViewById(R.id.to_sms_secondry);

            to_add_contacts = (RelativeLayout) findViewById(R.id.add_contact);

            rounded_image = (ImageView) findViewById(R.id.roundedImageView);

            website_layout = (RelativeLayout) findViewById(R.id.website_layout);

            address_layout = (RelativeLayout) findViewById(R.id.address_layout);

            nickname_layout = (RelativeLayout) findViewById(R.id.nickname_layout);

            other_phone = (RelativeLayout) findViewById(R.id.secondry_phone_layout);

            aniversay_layout = (RelativeLayout) findViewById(R.id.anniversy_layout);

            familygroup = (Button) findViewById(R.id.family_new_group);

            businessgroup = (Button) findViewById(R.id.business_new_group);

            vipgroup = (Button) findViewById(R.id.vip_new_group);

            colleaguegroup = (Button) findViewById(R.id.colleagues_new_group);

            customergroup = (Button) findViewById(R.id.customer_new_group);

            contact_view = (ScrollView)findViewById(R.id.contact_view);

            addtofolwinggroup  = (RelativeLayout)findViewById(R.id.add_to_following);

            create_new_group = (Button) findViewById(R.id.create_new_group);

            addtogroup = (Button)findViewById(R.id.addgroup_button);

            tocall_contact = (ImageView) findViewById(R.id.to_call);
            tosms_contact = (ImageView) findViewById(R.id.to_sms);
            tomail_contact = (ImageView) findViewById(R.id.to_mail);
            toshare_contact = (RelativeLayout) findViewById(R.id.share_contact);
            cardimage = (ImageView) findViewById(R.id.user_cardimage);

            textViewName = (TextView)findViewById(R.id.text_view_name);
            textViewJobTitle = (TextView)findViewById(R.id.text_view_job_title);
            textViewCompany = (TextView)findViewById(R.id.text_view_company);
            textViewTelephone = (TextView)findViewById(R.id.text_view_telephone);
            textViewEmail = (TextView)findViewById(R.id.text_view_email);
            textVieWebsite = (TextView)findViewById(R.id.text_view_website);
            textViewAddress = (TextView)findViewById(R.id.text_view_address);
            textViewAnniversary = (TextView)findViewById(R.id.text_view_job_aniversay);
            textViewNickName = (TextView)findViewById(R.id.text_view_nickname);
            textViewOtherNumber = (TextView)findViewById(R.id.text_view_telephone_secondry);

            // TextView shows null as empty text, so a getter that returns null leaves its row
            // blank, and the visibility checks below then hide it.
            textViewName.setText(profile.getName());
            textViewJobTitle.setText(profile.getJobTitle());
            textViewCompany.setText(profile.getCompany());
            // Stored as "label_NameTypeandPhoneNumber_number"; shown and dialled without its label.
            textViewTelephone.setText(profile.getPrimaryContactNumber().replaceFirst("^.*_NameTypeandPhoneNumber_", ""));
            textViewEmail.setText(profile.getEmail());
            textVieWebsite.setText(profile.getWebsite());
            textViewAnniversary.setText(profile.getAnniversary());
            textViewAddress.setText(profile.getAddress());
            textViewOtherNumber.setText(profile.getOthernumber());
            textViewNickName.setText(profile.getNickname());

            // matches("") is true only when the entire text is empty, so a row holding just a
            // space stays visible; name, job title, company, phone and email rows are never
            // hidden.
            if(textVieWebsite.getText().toString().matches("")){
                website_layout.setVisibility(View.GONE);
            }
            if(textViewAnniversary.getText().toString().matches("")){
                aniversay_layout.setVisibility(View.GONE);
            }
            if(textViewNickName.getText().toString().matches("")){
                nickname_layout.setVisibility(View.GONE);
            }
            if(textViewAddress.getText().toString().matches("")){
                address_layout.setVisibility(View.GONE);
            }
            if(textViewOtherNumber.getText().toString().matches("")){
                other_phone.setVisibility(View.GONE);
            }

            stream = new ByteArrayOutputStream();

            byteArray = stream.toByteArray();

            // Recreate the Bitmap
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                    imagePAth = profile.getImagepath();

                    imagefile = new File(imagePAth);

                    // A card without a picture has no path, or one that decodeFile can't read
                    // (null); the catch below then leaves the image views empty.
                    bp = BitmapFactory.decodeFile(imagefile.getAbsolutePath());

                    bp.compress(Bitmap.CompressFormat.JPEG, 0, stream);


                    int w = bp.getWidth();
                    int h = bp.getHeight();

                    // Landscape images are turned 90 degrees clockwise so the card is always shown
                    // upright in portrait form; a 1600x900 image becomes 900x1600, while square or
                    // portrait images are left as decoded.
                    if (w > h) {

                        Matrix mat = new Matrix();
                        mat.postRotate(90);
                        Bitmap bMapRotate = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), mat, true);
                        // The unrotated source is released right after the copy is made; from here
                        // on, bp refers only to the rotated bitmap.
                        bp.recycle();
                        bp = bMapRotate;


                        BlurImage.with(getApplicationContext())
                                .load(bMapRotate)
                                .intensity(10)
                                .Async(true)
                                .into(cardimage);

                        cardimage.setImageBitmap(bMapRotate);
                        rounded_image.setImageBitmap(bMapRotate);

                    } else {

                        BlurImage.with(getApplicationContext())
                                .load(bp)
                                .intensity(10)
                                .Async(true)
                                .into(cardimage);

                    }

                    // Runs for both branches, so cardimage and rounded_image end up showing bp
                    // whether or not it was rotated.
                    cardimage.setImageBitmap(bp);

                    rounded_image.setImageBitmap(bp);
                    }catch(NullPointerException ex) {
                        Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
                    }
                }
            }, secondsDelayed * 100);

            // Fills only the recipient field from the email row; the chooser lets the user pick
            // which mail app handles the message/rfc822 send.
            tomail_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL  , new String[]{textViewEmail.getText().toString()});

                    startActivity(Intent.createChooser(i, "Send mail..."));
                }
            });

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // Uri.fromParts encodes the number, so characters such as '#' reach the dialer intact.
            tocall_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = textViewTelephone.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);

                }
            });

            tosms_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String number = textViewTelephone.getText().toString();

                    // Open the messaging app for this number
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(intent);
                }
            });

            // Builds a five-line plain-text summary from the on-screen values, so the phone line
            // carries the stripped number rather than the stored labelled form.
            toshare_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String name = textViewName.getText().toString();
                    String jobtitle = textViewJobTitle.getText().toString();
                    String company = textViewCompany.getText().toString();
                    String telephone = textViewTelephone.getText().toString();
                    String email = textViewEmail.getText().toString();

                    String stringToShare = "Name:   " + name + "\n" +"Job Titile:   " + jobtitle + "\n" +"Company:   " + company + "\n" +"Telephone:   " + telephone + "\n" +"Email:   " + email;
                    Intent sendIntent = new Intent();
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, stringToShare);
                    startActivity(sendIntent);
                }
            });

            // The same SMS action as the primary row, fed from the secondary number's row, which
            // is hidden when that number is empty.
            tomessagesecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    String number = textViewOtherNumber.getText().toString();

                    // Open the messaging app for this number
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(intent);
                }
            });

            tocallsecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = textViewOtherNumber.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);

                }
            });

            // Each tap inflates a fresh dialog holding the full-size card image; its cancel button
            // is the only control, and dismissing it drops the dialog.
            rounded_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View deleteDialogView = LayoutInflater.from(BusinessGroup.this)
                            .inflate(R.layout.dialoge_for_fullcard, null);


                    ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);

                    // Uses the framework AlertDialog, not the androidx one used for the
                    // load-failure message, because it is configured with a custom view and
                    // cancelled from that view's button.
                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(BusinessGroup.this).create();
                    deleteDialog.setView(deleteDialogView);

                    Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);


                    // Handel Cancle Button
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.cancel();
                        }
                    });

                    deleteDialog.show();



                }
            });

            // Same full-card dialog as the rounded image, opened from the larger card image.
            cardimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    View deleteDialogView = LayoutInflater.from(BusinessGroup.this)
                            .inflate(R.layout.dialoge_for_fullcard, null);


                    ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);

                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(BusinessGroup.this).create();
                    deleteDialog.setView(deleteDialogView);

                    Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);


                    // Handel Cancle Button
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteDialog.cancel();
                        }
                    });

                    deleteDialog.show();

                }
            });

            // The notes row opens this card's notes; back from the notes returns to the card.
            findViewById(R.id.profile_view_layout_notes).setOnClickListener(v -> showNotes());
            // Reverses showNotes by hiding the notes layout and showing the card layout again; the
            // list adapter is left in place until the next showNotes call.
            findViewById(R.id.backButtonfromNotesButton).setOnClickListener(v -> {
                findViewById(R.id.notes_AddingLayout).setVisibility(View.GONE);
                findViewById(R.id.main_LayoutProfileView).setVisibility(View.VISIBLE);
            });

        }

        // Set return to list button on tap listener
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);
        returnToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToList();
            }
        });

        // If isPurchased returns false, the interstitial is shown first, and the contacts insert
        // flow starts right after in either case.
        Button contactsave = (Button) findViewById(R.id.contact_button);

        contactsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!(MainActivity.bp.isPurchased(MainActivity.productID))) {
                    interstitialAd.show();
                }

                startContactsActivityIntent();

            }
        });

        // Not set up when the profile failed to load
        if (to_add_contacts != null) {
            to_add_contacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    if (!(MainActivity.bp.isPurchased(MainActivity.productID))) {
                        interstitialAd.show();
                    }
                    startContactsActivityIntent();
                }
            });
        }

    }


    /**
     * nav_group and nav_edit are hidden on this screen, so only the remaining entries in the
     * options menu appear; the menu is kept so nav_group can be reached again later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options, menu);
        this.menu = menu;
        MenuItem menuOpen = menu.findItem(R.id.nav_group);
        MenuItem menuOpena = menu.findItem(R.id.nav_edit);
        menuOpen.setVisible(false);
        menuOpena.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a loaded card, every item falls back to the default handling, so nothing here
        // touches the missing profile or its unset views.
        if (profile == null) {
            return super.onOptionsItemSelected(item);
        }

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.nav_delete:

                // Deletes the card by its database ID; the screen then reopens the list in a new
                // task and finishes, so the deleted card is never shown again.
                dBhelper.deleteBusinessContact(profile.getId());

                ProfileListActivity.businessFlag = true;

                // This screen is finished here, as on the back and return paths.
                Intent intent = new Intent(BusinessGroup.this, ProfileListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

                return true;

            // Hides its own entry again, which onCreateOptionsMenu has already hidden.
            case R.id.nav_group:
                menu.findItem(R.id.nav_group).setVisible(false);

                return true;
            case R.id.nav_share_contact:

                String name = textViewName.getText().toString();
                String jobtitle = textViewJobTitle.getText().toString();
                String company = textViewCompany.getText().toString();
                String telephone = textViewTelephone.getText().toString();
                String email = textViewEmail.getText().toString();
                String applink = "Hey, download this app!= https://play.google.com/store/apps/details?id=com.business.card.scanner.reader";
                // The same fields as the share button's message, followed by a line advertising
                // the app's store page.
                String stringToShare = "Name: " + name + "\n" +" Job Titile: " + jobtitle + "\n" +" Company:" + company + "\n" +" Telephone:" + telephone + "\n" +" Email:" + email +"\n" +" App:" + applink;

                Intent sendIntent = new Intent();
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, stringToShare);
                startActivity(sendIntent);

                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Without WRITE_CONTACTS this only requests the permission and returns; the insert form opens
     * only on a later tap once the permission is held.
     */
    public void startContactsActivityIntent() {
        final String[] permissionsContact = {Manifest.permission.WRITE_CONTACTS};
        Intent intent = new Intent(Intent.ACTION_INSERT);
        // Sets the RawContacts content type so the system contact editor opens on a new, blank
        // entry.
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ContextCompat.checkSelfPermission(this, 	Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    permissionsContact,
                    CONTACTS_PERMISSION);
        } else {
            // Ensure that there is actually an activity that can handle the Intent to avoid the app
            // from crashing
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Prefills the editor from the displayed rows, so the phone number goes in without
                // its stored label.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, textViewName.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, textViewEmail.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, textViewTelephone.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, textViewCompany.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, textViewJobTitle.getText().toString());
                startActivity(intent);
            }
        }

    }

    /**
     * Take the user to the main list or preview view
     */
    private void returnToList() {
        // Unlike onBackPressed and delete, this path leaves ProfileListActivity.businessFlag
        // unchanged.
        Intent intent = new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Load profile attributes via a Intent extra
     *
     * @return profile
     */
    private ContactCard loadProfile() {
        ContactCard profile = null;
        // Check to see if a Profile ID key has been passed in from the previous activity
        // Try loading the Profile using an Intent with Profile ID for main list view
        try {
            int profileId = getIntent().getIntExtra(PROFILE_ID_KEY, -1);

            // Only negative IDs are rejected, so an ID of 0 is looked up like any other.
            if (profileId < 0) {
                Log.d(Profile_Group_Activity.class.getName(), "" +
                        "Profile ID is not passed on from the previous activity");
            } else {
                profile = dBhelper.getBusinessContactById(profileId);
            }

        } catch (Exception e) {

            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(e));
        }
        return profile;
    }

    /**
     * Lists this card's notes from the "bussinesgroup" table, newest first. Notes are stored as
     * "title_-_text" entries joined by "newLinenew"; NotesAdapter calls this again after an edit.
     */
    public void showNotes() {
        findViewById(R.id.main_LayoutProfileView).setVisibility(View.GONE);
        findViewById(R.id.notes_AddingLayout).setVisibility(View.VISIBLE);
        // Reads the notes from the database again rather than from profile, so each call picks up
        // notes saved since the card was loaded.
        String notes = dBhelper.getBusinessContactById(profile.getId()).getProfileNotes();
        ArrayList<NoteItem> notesList = new ArrayList<>();
        for (String part : String.valueOf(notes).split("newLinenew")) {
            if (part.contains("_-_")) {
                NoteItem note = new NoteItem();
                note.setNotesTitle(part.split("_-_", 2)[0]);
                note.setNotesText(part.split("_-_", 2)[1]);
                // Inserting at index 0 reverses the stored order; for "A_-_x" then "B_-_y", the
                // list shows B above A.
                notesList.add(0, note);
            }
        }
        ((ListView) findViewById(R.id.notesListView)).setAdapter(new NotesAdapter(this, notesList, notes, profile.getId()));
    }

    @Override
    public void onBackPressed() {
        ProfileListActivity.businessFlag = true;
        Intent intent = new Intent(BusinessGroup.this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (to_add_contacts != null && to_add_contacts.getContext() == this) {
            to_add_contacts = null;
        }
        if (toshare_contact != null && toshare_contact.getContext() == this) {
            toshare_contact = null;
        }
        super.onDestroy();
    }


    /**
     * Takes a View so it can act as a layout onClick handler; it sends the same mail intent as the
     * tomail_contact listener.
     */
    public void clicktomail(View view) {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{textViewEmail.getText().toString()});

        startActivity(Intent.createChooser(i, "Send mail..."));

    }

    /**
     * Dials the primary number as shown, without its label, like the tocall_contact listener does.
     */
    public void clicktocall(View view) {

        String phone = textViewTelephone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);

    }

    /**
     * Dials the secondary number shown in its row; an empty row gives the dialer an empty number.
     */
    public void clicktocall_second(View view) {

        String phone = textViewOtherNumber.getText().toString();

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);

    }



}
