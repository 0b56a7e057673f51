/*
 * Shows one saved customer-group card. onCreate loads the card using the ID in its launching
 * intent, fills the detail rows and hides the rows that are empty, then a moment later decodes the
 * card photo into the blurred and rounded image views. The call, SMS, mail, share and
 * add-to-contacts actions all read from the filled text views rather than from the card object, so
 * they send whatever those views show. The options menu can delete or share the card, and the
 * notes panel replaces the detail layout in place. Leaving by back, delete or the return button
 * reopens ProfileListActivity and finishes this screen.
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

public class CustomerGroup extends AppCompatActivity {

    public static final String PROFILE_DATA_KEY = "profile_data_key";
    public static final String PROFILE_ID_KEY = "profile_id_key";
    /**
     * Request code passed to requestPermissions when asking for WRITE_CONTACTS in
     * startContactsActivityIntent.
     */
    private static final int CONTACTS_PERMISSION = 5;

    /**
     * The card being shown. It stays null when loadProfile fails, and onOptionsItemSelected checks
     * that before touching it.
     */
    ContactCard profile;
    BusinessCardDatabase dBhelper;
    private ProfileDatabase profileDao;

    private TextView textViewName;
    private TextView textViewJobTitle;
    private TextView textViewCompany;
    private TextView textViewTelephone;
    private TextView textViewEmail;
    private TextView textViewAddress;
    private TextView textVieWebsite;
    private TextView textViewAnniversary;
    private TextView textViewOtherNumber;
    private TextView textViewNickName;

    private String name,job_title,company,phone,email,postal;
    private Button returnToListButton;
    private Button create_new_group;
    private Button addtogroup;
    Menu menu;

    static byte[] byteArray;


    ImageView tomail_contact;
    ImageView tocallsecond;
    /**
     * These two views are static, so they outlive the activity. onDestroy clears them, but only
     * while they still belong to this instance.
     */
    static RelativeLayout to_add_contacts;
    static RelativeLayout toshare_contact;
    ImageView tosms_contact;
    ImageView tocall_contact;
    ImageView cardimage,rounded_image;
    ImageView fullcardimage;

    ScrollView contact_view;
    Button familygroup,businessgroup,vipgroup,colleaguegroup,customergroup;

    RelativeLayout addtofolwinggroup;

    static ProfileListActivity profileListActivity;
    EditText add_group_text;

    int idprofileEdit;

    byte[] bf;
    /**
     * The decoded card photo, replaced by its rotated copy when the photo is landscape. It is null
     * until the delayed image task runs, so the full-card dialogs show an empty image if opened
     * before then.
     */
    Bitmap bp;

    ByteArrayOutputStream stream;
    static byte[] b;

    private List<String> profile_data = new ArrayList<String>();

    static String imagePAth;
    static File imagefile;
    Bitmap bpf;
    RelativeLayout website_layout,address_layout,aniversay_layout,nickname_layout,other_phone;

    ImageView tomessagesecond;

    AdView adView;
    InterstitialAd interstitialAd;

    /**
     * Multiplied by 100 to give the image-task delay in milliseconds, so a value of 1 gives a 100
     * ms delay.
     */
    int secondsDelayed = 1;

    Boolean profileedit=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile__group_);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbargroups);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        TextView text = (TextView) findViewById(R.id.toolbar_title);
        text.setText("Customer Group");


        profileListActivity = new ProfileListActivity();

        adView = new AdView(this); ((FrameLayout) findViewById(R.id.adframlayout)).addView(adView);
        interstitialAd = new InterstitialAd(CustomerGroup.this);

        // The purchase check decides whether ads load at all. Buyers get a hidden banner and an
        // interstitial with no unit ID. Everyone else gets a loaded banner and a preloaded
        // interstitial, which the contact buttons show later.
        if (MainActivity.bp.isPurchased(MainActivity.productID)) {
            adView.setVisibility(View.GONE);

            interstitialAd.setAdUnitId(null);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.loadAd(new AdRequest.Builder().build());

        }

        // The database must be set before loadProfile, which reads the card through dBhelper.
        dBhelper = BusinessCardDatabase.getInstance(this);
        profile = loadProfile();

        // A missing card stops onCreate here, after showing the dialog. None of the views below
        // are looked up and no listeners are attached, so the dialog's button, which returns to
        // the list, is the only way forward.
        if (profile == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            builder.setPositiveButton(
                    R.string.profile_viewer_return_to_list_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            returnToList();
                        }
                    });
            builder.show();
            return;
        } else {
            tocallsecond = (ImageView) findViewById(R.id.to_call_secondry);
                   tomessagesecond = (ImageView) findViewById(R.id.to_sms_secondry);
           to_add_contacts =  (RelativeLayout) findViewById(R.id.add_contact);
           rounded_image = (ImageView) findViewById(R.id.roundedImageView);
           website_layout =  (RelativeLayout) findViewById(R.id.website_layout);
           address_layout =  (RelativeLayout) findViewById(R.id.address_layout);
           nickname_layout =  (RelativeLayout) findViewById(R.id.nickname_layout);
           other_phone =  (RelativeLayout) findViewById(R.id.secondry_phone_layout);
           aniversay_layout = (RelativeLayout) findViewById(R.id.anniversy_layout);
           familygroup = (Button) findViewById(R.id.family_new_group);
            businessgroup = (Button) findViewById(R.id.business_new_group);
            vipgroup = (Button) findViewById(R.id.vip_new_group);
            colleaguegroup = (Button) findViewById(R.id.colleagues_new_group);
            customergroup  = (Button) findViewById(R.id.customer_new_group);

            contact_view = (ScrollView) findViewById(R.id.contact_view);
            addtofolwinggroup = (RelativeLayout) findViewById(R.id.add_to_following);
            create_new_group = (Button) findViewById(R.id.create_new_group);
            addtogroup = (Button) findViewById(R.id.addgroup_button);

            tocall_contact = (ImageView) findViewById(R.id.to_call);
            tosms_contact = (ImageView) findViewById(R.id.to_sms);
            tomail_contact = (ImageView) findViewById(R.id.to_mail);
            toshare_contact = (RelativeLayout) findViewById(R.id.share_contact);

            cardimage = (ImageView) findViewById(R.id.user_cardimage);
           textViewName = (TextView) findViewById(R.id.text_view_name);
            textViewJobTitle = (TextView) findViewById(R.id.text_view_job_title);
           textViewCompany = (TextView) findViewById(R.id.text_view_company);
            textViewTelephone = (TextView) findViewById(R.id.text_view_telephone);
           textViewEmail = (TextView) findViewById(R.id.text_view_email);

            textVieWebsite = (TextView) findViewById(R.id.text_view_website);
            textViewAddress= (TextView) findViewById(R.id.text_view_address);
            textViewAnniversary = (TextView) findViewById(R.id.text_view_job_aniversay);
           textViewNickName = (TextView) findViewById(R.id.text_view_nickname);
            textViewOtherNumber = (TextView) findViewById(R.id.text_view_telephone_secondry);

            // The text views are filled first because every action below reads its values back
            // from them, not from profile.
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

            // matches("") is true only for an empty string, so a row is hidden only when its field
            // is empty. A field holding just a space keeps its row visible.
            if(textVieWebsite.getText().toString().matches("")){
                website_layout.setVisibility(View.GONE);
            }
            if(textViewAnniversary.getText().toString().matches("")){
                aniversay_layout.setVisibility(View.GONE);
            }
            if(textViewNickName.getText().toString().matches("")){
                nickname_layout.setVisibility(View.GONE);}
            if(textViewAddress.getText().toString().matches("")){
                address_layout.setVisibility(View.GONE);}
            if(textViewOtherNumber.getText().toString().matches("")){
                other_phone.setVisibility(View.GONE);
            }

            // The stream is created here so the delayed task can compress the decoded photo into
            // it. byteArray is taken now, while the stream is still empty.
            stream  = new ByteArrayOutputStream();
            byteArray = stream.toByteArray();

            //IMAGE PROCESSING

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The whole decode runs inside a NullPointerException catch. A missing image
                    // path makes new File throw, and an unreadable file makes decodeFile return
                    // null so the first use of bp throws. Either case is logged and the image
                    // views are left unchanged.
                    try {

                    imagePAth = profile.getImagepath();
                    imagefile = new File(imagePAth);
                    bp= BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                    bp.compress(Bitmap.CompressFormat.JPEG,0,stream);


                    // A landscape photo is turned 90 degrees to portrait. For example, a 1600x900
                    // bitmap becomes 900x1600. The original is recycled and bp points at the
                    // rotated copy, so later uses, such as the full-card dialogs, see the upright
                    // image.
                    if(bp.getWidth()>bp.getHeight()){
                        Matrix mat = new Matrix();

                        mat.postRotate(90);

                        Bitmap bMapRotate = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), mat, true);
                        bp.recycle();
                        bp=bMapRotate;
                        BlurImage.with(getApplicationContext()).load(bMapRotate).intensity(10).Async(true).into(cardimage);
                        cardimage.setImageBitmap(bMapRotate);
                        rounded_image.setImageBitmap(bMapRotate);
                    }else{

                        // A portrait photo is passed to the blur unchanged. In both branches
                        // cardimage and rounded_image are then set directly to bp.
                        BlurImage.with(getApplicationContext()).load(bp).intensity(10).Async(true).into(cardimage);
                    }

                    cardimage.setImageBitmap(bp);
                    rounded_image.setImageBitmap(bp);
                    }catch(NullPointerException ex) {
                        Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
                    }
                }
            }, secondsDelayed * 100);


            /*************INTENTS CLICK LISTNERS********************/

            tomail_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The mail intent uses the message/rfc822 type and a chooser, so only
                    // mail-capable apps are offered. The recipient is the text currently shown in
                    // the email row.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{textViewEmail.getText().toString()});
                    startActivity(Intent.createChooser(i, "Send mail..."));
                }
            });


            tocall_contact.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The primary number comes from the text view, which already has its label
                    // prefix removed, so the dialer gets only the digits part.
                    String phone = textViewTelephone.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            tosms_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String number = textViewTelephone.getText().toString();

                    // ACTION_VIEW with an sms: URI opens the messaging app addressed to the
                    // primary number.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.fromParts("sms", number, null));
                    startActivity(i);
                }
            });

            toshare_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = textViewName.getText().toString();
                    String jobtitle = textViewJobTitle.getText().toString();
                    String company = textViewCompany.getText().toString();
                    String telephone = textViewTelephone.getText().toString();
                    String email = textViewEmail.getText().toString();



                    // The shared text holds only the five main fields, each on its own line.
                    // Website, address and the other optional fields are left out.
                    String titleAndContent = "Name:   " + name + "\nJob Titile:   " + jobtitle + "\nCompany:   " + company + "\nTelephone:   " + telephone + "\nEmail:   " + email;


                    Intent sendIntent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK starts the share target in its own task.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT,titleAndContent);
                    startActivity(sendIntent);

                }
            });

            tomessagesecond.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The secondary SMS and call buttons use the other-number row, which is hidden
                    // when that number is empty.
                    String number = textViewOtherNumber.getText().toString();

                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.fromParts("sms", number, null));
                    startActivity(i);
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




            // Tapping either the rounded or the blurred image opens the same full-card dialog
            // showing bp. The dialog's own cancel button closes it.
            rounded_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater factory = LayoutInflater.from(CustomerGroup.this);
                    final View deleteDialogView = factory.inflate(R.layout.dialoge_for_fullcard, null);


                    ImageView fullacardimage=(ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);

                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(CustomerGroup.this).create();
                    deleteDialog.setView(deleteDialogView);
                    Button cancleBTN=(Button) deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            deleteDialog.cancel();

                        }
                    });


                    //.show() method used on Dialog
                    deleteDialog.show();
                }
            });

            cardimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater factory = LayoutInflater.from(CustomerGroup.this);
                    final View deleteDialogView = factory.inflate(R.layout.dialoge_for_fullcard, null);


                    ImageView fullacardimage=(ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);

                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(CustomerGroup.this).create();
                    deleteDialog.setView(deleteDialogView);
                    Button cancleBTN=(Button) deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            deleteDialog.cancel();

                        }
                    });


                    //.show() method used on Dialog
                    deleteDialog.show();
                }
            });

            // The notes row opens this card's notes; back from the notes returns to the card.
            findViewById(R.id.profile_view_layout_notes).setOnClickListener(v -> loadNotes());
            // Returning from notes only swaps the two layouts back. It does not reload the card
            // fields.
            findViewById(R.id.backButtonfromNotesButton).setOnClickListener(v -> {
                findViewById(R.id.notes_AddingLayout).setVisibility(View.GONE);
                findViewById(R.id.main_LayoutProfileView).setVisibility(View.VISIBLE);
            });

        }

        // This code is reached only when a card loaded, because the null branch above returns
        // first.
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);
        returnToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToList();
            }
        });

        Button contactsave = (Button) findViewById(R.id.contact_button);
        contactsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Non-buyers see the interstitial before the contacts screen is requested. Buyers
                // go straight to startContactsActivityIntent.
                if (MainActivity.bp.isPurchased(MainActivity.productID)) {}
                else {
                        interstitialAd.show();
                     }

                startContactsActivityIntent();
            }
        });


        // The add-contact row behaves the same as the contact button, including the interstitial
        // for non-buyers.
        to_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MainActivity.bp.isPurchased(MainActivity.productID)) {}
                else {
                    interstitialAd.show();
                }

                startContactsActivityIntent();
            }
        });

    }

    /***************************OPTIONS MENU *******************************/


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options, menu);
        // The menu is kept in a field so onOptionsItemSelected can find items in it again. The
        // group and edit items are hidden on this screen.
        this.menu = menu;
        MenuItem menuOpen= menu.findItem(R.id.nav_group);
        MenuItem menuOpena= menu.findItem(R.id.nav_edit);
        menuOpen.setVisible(false);
        menuOpena.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Without a loaded card, every item goes to the default handling, so delete and share
        // never run against a null profile.
        if (profile == null) {
            return super.onOptionsItemSelected(item);
        }
        boolean success = true;
        switch (item.getItemId()) {
            case R.id.nav_delete:
                // Deleting removes the card from the customer table, sets customerFlag for the
                // list screen, and starts the list in a new task before finishing, so this screen
                // is not returned to.
                dBhelper.deleteCustomerContact(profile.getId());
                ProfileListActivity.customerFlag=true;
                Intent intent=new Intent(this, ProfileListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.nav_group:
                menu.findItem(R.id.nav_group).setVisible(false);
                break;
            case R.id.nav_share_contact:
                String name = textViewName.getText().toString();
                String jobtitle = textViewJobTitle.getText().toString();
                String company = textViewCompany.getText().toString();
                String telephone = textViewTelephone.getText().toString();
                String email = textViewEmail.getText().toString();

                String applink = "Hey, download this app!= https://play.google.com/store/apps/details?id=com.example.app";

                // Unlike the share button in onCreate, this shared text also ends with an app
                // download line.
                String titleAndContent = "Name: " + name + "\n Job Titile: " + jobtitle + "\n Company:" + company + "\n Telephone:" + telephone + "\n Email:" + email + "\n App:"+ applink;

                Intent sendIntent = new Intent();
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,titleAndContent);
                startActivity(sendIntent);
                break;
            default:
                success = super.onOptionsItemSelected(item);
        }
        return success;
    }


    /*********************************CONTACT APP LINK*****************************************/
    public void startContactsActivityIntent() {

        // Without WRITE_CONTACTS this call only requests the permission and opens nothing, so the
        // user has to tap again once it is granted. With the permission, the insert screen is
        // prefilled from the shown fields, and nothing opens if no app can handle the intent.
        String[] permissions = {Manifest.permission.WRITE_CONTACTS};

        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        if (ContextCompat.checkSelfPermission(CustomerGroup.this, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, CONTACTS_PERMISSION);
        } else {
            if (intent.resolveActivity(getPackageManager()) != null) {

                intent.putExtra(ContactsContract.Intents.Insert.NAME, textViewName.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, textViewEmail.getText().toString());
                // The phone value is the displayed primary number, already stripped of its label
                // prefix.
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, textViewTelephone.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, textViewCompany.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, textViewJobTitle.getText().toString());

                startActivity(intent);
            }
        }
    }


    /**
     * Starts the list screen and finishes this one, so back from the list does not return here.
     */
    private void returnToList() {
        Intent intent = new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    private ContactCard loadProfile () {
        ContactCard profile = null;
        try {
            // A missing extra defaults to -1, so any negative ID counts as "not passed" and leaves
            // profile null. A database exception is also caught and logged, giving null, which
            // onCreate turns into the read-failure dialog.
            int profileId = getIntent().getIntExtra(PROFILE_ID_KEY, -1);
            if (profileId < 0) {
                Log.d(CustomerGroup.class.getName(), "Profile ID is not passed on from the previous activity");
            } else {
                profile = dBhelper.getCustomerContactById(profileId);
            }
        } catch (Exception e) {
            Log.e(CustomerGroup.class.getName(), "Failed to load profile!");
            Log.e(CustomerGroup.class.getName(), Log.getStackTraceString(e));
        }

        return profile;
    }

    /**
     * Lists this card's notes from the "customergroup" table, newest first. Notes are stored as
     * "title_-_text" entries joined by "newLinenew"; NotesAdapter calls this again after an edit.
     */
    public void loadNotes() {
        // The detail layout is hidden and the notes layout shown before the notes are read.
        findViewById(R.id.main_LayoutProfileView).setVisibility(View.GONE);
        findViewById(R.id.notes_AddingLayout).setVisibility(View.VISIBLE);
        // The notes are re-read from the database rather than taken from profile, so edits made
        // through NotesAdapter show up when it calls this method again.
        String notes = dBhelper.getCustomerContactById(profile.getId()).getProfileNotes();
        ArrayList<NoteItem> notesList = new ArrayList<>();
        // String.valueOf turns null notes into the text "null", which has no "_-_", so the list
        // comes out empty. For example, "Call_-_Mon" followed by "newLinenew" and "Lunch_-_Fri"
        // lists Lunch first. The split limit of 2 keeps any later "_-_" inside the note text.
        for (String part : String.valueOf(notes).split("newLinenew")) {
            if (part.contains("_-_")) {
                NoteItem note = new NoteItem();
                note.setNotesTitle(part.split("_-_", 2)[0]);
                note.setNotesText(part.split("_-_", 2)[1]);
                // Inserting each note at index 0 reverses the stored order, which is how the
                // newest-first ordering is produced.
                notesList.add(0, note);
            }
        }
        ((ListView) findViewById(R.id.notesListView)).setAdapter(new NotesAdapter(this, notesList, notes, profile.getId()));
    }

    /**
     * Sets ProfileListActivity.customerFlag before reopening the list, then finishes this
     * screen instead of just popping the back stack.
     */
    public void onBackPressed() {
        ProfileListActivity.customerFlag=true;
        Intent intent=new Intent(this, ProfileListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static views. Checking getContext()
        // against this means a closing instance clears only its own views, which also stops them
        // keeping this activity alive.
        if (to_add_contacts != null && to_add_contacts.getContext() == this) {
            to_add_contacts = null;
        }
        if (toshare_contact != null && toshare_contact.getContext() == this) {
            toshare_contact = null;
        }
        super.onDestroy();
    }





    /**
     * These public View-taking methods repeat the mail, primary-call and secondary-call actions of
     * the listeners above, reading from the same text views.
     */
    public void clicktomail(View view){

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{textViewEmail.getText().toString()});
        startActivity(Intent.createChooser(i, "Send mail..."));
    }

    public void clicktocall(View view){
        String phone = textViewTelephone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    public void clicktocall_second(View view){
        String phone = textViewOtherNumber.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

}
