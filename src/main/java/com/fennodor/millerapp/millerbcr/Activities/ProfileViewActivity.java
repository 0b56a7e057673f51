/*
 * Shows one stored business card in full and lets the user act on it. onCreate gets the card id
 * from the launching intent through loadProfile, reads the card from ProfileDatabase, fills the
 * text views, lists its notes through refreshNotes, and 100 ms later decodes the front image file
 * into bp. The later actions read their values back from the text views, not from the loaded card:
 * dial, SMS, mail, share, insert into the system contacts, edit, delete and copy into a fixed
 * group. bp and imagePAth are set by the delayed task and used by the full-card dialogs, the edit
 * hand-off and the group copies. Ads are loaded unless MainActivity.bp.isPurchased reports
 * MainActivity.productID bought.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Utils.ErrorNotifier;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jackandphantom.blurimage.BlurImage;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.GroupItem;
import app.model.NoteItem;
import app.profile.list.NotesAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity is for viewing the profile
 */
public class ProfileViewActivity extends AppCompatActivity
{

    /**
     * The constant indicating that the profile ID should be put in the Intent extra
     */
    public static final String    PROFILE_ID_KEY   = "profile_id_key";
    /**
     * The constant indicating that the profile data should be put in the Intent extra
     */
    public static final String    PROFILE_DATA_KEY = "profile_data_key";
    /**
     * Each screen keeps its own profile and views, so its listeners act on the card it shows.
     */
    private ProfileDatabase profileDao;
    /**
     * The card read in onCreate. It is null when no id was passed, the id was negative or the read
     * threw, and several handlers check for null before using it.
     */
    ContactCard            profile;
    private TextView       textViewName;
    private TextView       textViewJobTitle;
    private TextView       textViewCompany;
    private TextView       textViewTelephone;
    private TextView       textViewEmail;
    private TextView       textVieWebsite;
    private TextView       textViewAddress;
    private TextView       textViewAnniversary;
    private TextView       textViewNickName;
    private TextView       textViewOtherNumber;
    ImageView              cardimage;
    Bitmap bMapRotate = null;
    /**
     * Static, so it is shared by every instance. When true, the next loadProfile reads the id from
     * "idvalue" (default 0) instead of PROFILE_ID_KEY and then sets it back to false, so it
     * changes only one launch.
     */
    static Boolean     back_to_listview        = false;
    /**
     * Request code passed to requestPermissions when WRITE_CONTACTS is missing.
     */
    private static final int CONTACTS_PERMISSION = 5;
    BusinessCardDatabase dBhelper;
    String             titleAndContent;
    ImageView          tocall_contact;
    ImageView          tomail_contact;
    ImageView          tosms_contact;
    RelativeLayout     toshare_contact;
    byte[]             b;
    /**
     * Shared buffer for the card image bytes. Each group copy resets it and writes bp into it as
     * PNG, so the bytes of one copy never leak into the next.
     */
    ByteArrayOutputStream stream;
    byte[]                byteArray;
    File                  imagefile;
    String                imagePAth;
    /**
     * The front image decoded by the delayed task in onCreate. It stays null until that task has
     * run, and it stays null if the path is null or the file can't be decoded. The full-card
     * dialogs, the edit hand-off and the group copies all read it.
     */
    Bitmap                bp;
    ImageView             rounded_image;
    ImageView             fullcardimage;
    Button                familygroup;
    Button                businessgroup;
    Button                vipgroup;
    Button                colleaguegroup;
    Button                customergroup;
    RelativeLayout        addtofolwinggroup;
    RelativeLayout        to_add_contacts;
    ImageView             tocallsecond;
    ImageView             tomessagesecond;
    RelativeLayout        other_phone;
    RelativeLayout        aniversay_layout;
    RelativeLayout        nickname_layout;
    RelativeLayout        address_layout;
    RelativeLayout        website_layout;


    private Button             returnToListButton;
    /**
     * Id of the shown card, set by loadProfile. refreshNotes uses it to re-read the card, and each
     * insert*Contact call gets it as its second argument.
     */
    int profileId;
    Menu menu;
    Bitmap _bitmap;
    Boolean profileedit = false;
    int idofProfiles;
    private String name;
    private String job_title;
    private String company;
    private String phone;
    private String email;
    private String website;
    private String anniversary;
    private String nickname;
    private String address;
    private String otherphonenumber;
    private String postal;
    private List<String> profile_data = new ArrayList<>();
    int idprofileEdit;
    String filePath;
    OutputStream os;
    static File      outputDir;
    ScrollView contact_view;
    ListView notesListView;
    AdView adView;
    InterstitialAd interstitialAd;
    Bitmap bpf;
    byte[] bf;

    /**
     * Multiplied by 100 where the image load is posted, so the delay is 100 ms (1 × 100), not
     * seconds.
     */
    int secondsDelayed = 1;

    /**
     * The order of steps matters: the databases are set before loadProfile, and the card must load
     * before any view is filled. When the load fails, only the return and contact buttons get
     * listeners, because every other view is looked up inside the branch for a loaded card.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);                               //calling layout for code
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The banner and interstitial are set up before the purchase check so that the check can
        // hide or load them.
        adView = (AdView) findViewById(R.id.ad_View);
        interstitialAd = new InterstitialAd(this);

        // A NullPointerException anywhere in the purchase check is logged and the screen carries
        // on with neither ad branch finished.
        try{
            if (MainActivity.bp.isPurchased(MainActivity.productID)) {
                adView.setVisibility(View.GONE);
                interstitialAd.setAdUnitId(null);
            } else {
                AdRequest AdRequest = new AdRequest.Builder().build();
                adView.loadAd(AdRequest);
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }catch(NullPointerException ex) {
            Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
        }

        // Must be set before loadProfile, which calls profileDao.getCard.
        profileDao =ProfileDatabase.getInstance(this);
        // Group tables, favourites and the user's groups live in BusinessCardDatabase. The card
        // itself and its notes come from ProfileDatabase.
        dBhelper = BusinessCardDatabase.getInstance(this);
        // loadProfile reads profileId from the intent and returns null on any failure, so the
        // branch below decides whether the screen can be filled.
        profile = loadProfile();
       // With no card, only a dialog is shown; its button leads back to the card list. None of the
       // views below are looked up, so they stay null for the life of this activity.
       if (profile == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            builder.setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    returnToList();
                }
            });
            builder.show();
        } else {
            // Each view is looked up here, once the card is known to exist, before any of them is
            // filled or given a listener.
            tocallsecond = (ImageView) findViewById(R.id.to_call_secondry);
            tomessagesecond = (ImageView) findViewById(R.id.to_sms_secondry);                                   //layout item elaments
            to_add_contacts = (RelativeLayout) findViewById(R.id.add_contact);
            toshare_contact = (RelativeLayout) findViewById(R.id.share_contact);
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
            contact_view = (ScrollView) findViewById(R.id.contact_view);
            addtofolwinggroup = (RelativeLayout) findViewById(R.id.add_to_following);
            tocall_contact = (ImageView) findViewById(R.id.to_call);
            tosms_contact = (ImageView) findViewById(R.id.to_sms);
            tomail_contact = (ImageView) findViewById(R.id.to_mail);   //call,sms,mail Buttons

            cardimage = (ImageView) findViewById(R.id.user_cardimage);      // The picture that taken during Profile Making

            textViewName = (TextView) findViewById(R.id.text_view_name);
            textViewJobTitle = (TextView) findViewById(R.id.text_view_job_title);
            textViewCompany = (TextView) findViewById(R.id.text_view_company);
            textViewTelephone = (TextView) findViewById(R.id.text_view_telephone);
            textViewEmail = (TextView) findViewById(R.id.text_view_email);
            textVieWebsite = (TextView) findViewById(R.id.text_view_website);
            textViewAddress = (TextView) findViewById(R.id.text_view_address);
            textViewAnniversary = (TextView) findViewById(R.id.text_view_job_aniversay);
            textViewNickName = (TextView) findViewById(R.id.text_view_nickname);
            textViewOtherNumber = (TextView) findViewById(R.id.text_view_telephone_secondry);

            // A null field from the card shows as empty text, which the visibility checks further
            // down rely on.
            textVieWebsite.setText(profile.getWebsite());
            textViewAnniversary.setText(profile.getAnniversary());
            textViewAddress.setText(profile.getAddress());
            // The stored secondary number carries type markers. phoneNumber removes them so that
            // only the first number is shown, and dial and SMS later read it from this view.
            textViewOtherNumber.setText(phoneNumber(profile.getOthernumber()));
            textViewNickName.setText(profile.getNickname());                             // setting values after loading from database
            textViewName.setText(profile.getName());
            textViewJobTitle.setText(profile.getJobTitle());
            textViewCompany.setText(profile.getCompany());
            // Same stripping for the primary number. The call, SMS, share, edit and contact-insert
            // actions all read the cleaned text from this view.
            textViewTelephone.setText(phoneNumber(profile.getPrimaryContactNumber()));
            textViewEmail.setText(profile.getEmail());
            // notesListView must be bound before refreshNotes, which sets its adapter.
            notesListView = (ListView) findViewById(R.id.notes_listview);
            refreshNotes();
            // The list menu's "add to group" opens this screen with the group dialog showing.
            if (getIntent().getBooleanExtra("addtogroup", false)) {
                addtogroupmethod();
            }

            // Created before any group copy can run. The group methods reset it and refill it on
            // each use.
            stream = new ByteArrayOutputStream();

                   textVieWebsite.setOnClickListener(new View.OnClickListener()
                   {
                       @Override
                       public void onClick(View v)
                       {
                       }
                   });


            byteArray = stream.toByteArray();
            bp = null;
            // Load the card image from its stored path shortly after the layout is set up
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // The image path comes from the card, but only at run time, about 100 ms after
                    // onCreate returns.
                    try {
                        imagePAth = profile.getImagepath();
                        // A two-sided card keeps "front_-_-_back"; the front is shown.
                        imagefile = new File(imagePAth.split("_-_-_")[0]);
                        // decodeFile returns null for a missing or unreadable file. bp then stays
                        // null and the image views get a null bitmap.
                        bp = BitmapFactory.decodeFile(imagefile.getAbsolutePath());
                        // A blurred copy is loaded into cardimage by the library, asynchronously.
                        // The next two lines set the plain bitmap directly on both image views.
                        BlurImage.with(getApplicationContext()).load(bp).intensity(10).Async(true).into(cardimage);

                        cardimage.setImageBitmap(bp);
                        rounded_image.setImageBitmap(bp);
                    }catch(NullPointerException ex) {
                        Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
                    }
                }
            }, secondsDelayed * 100);

            // matches("") is true only for an empty string, so a row is hidden only when its field
            // shows nothing. For example, a card with no website hides website_layout, while a
            // website of a single space keeps the row shown.
            if (textVieWebsite.getText().toString().matches("")) {
                website_layout.setVisibility(View.GONE);
            }
            if (textViewAnniversary.getText().toString().matches("")) {
                aniversay_layout.setVisibility(View.GONE);
            }
            if (textViewNickName.getText().toString().matches("")) {
                nickname_layout.setVisibility(View.GONE);
            }
            if (textViewAddress.getText().toString().matches("")) {
                address_layout.setVisibility(View.GONE);
            }
            // The secondary number is tested after stripping. A stored null gives null from
            // phoneNumber, empty text, and a hidden row.
            if (textViewOtherNumber.getText().toString().matches("")) {
                other_phone.setVisibility(View.GONE);
            }
            // Opens a chooser for apps that take message/rfc822. Only the recipient is filled in,
            // from the email view at tap time.
            tomail_contact.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String recipient = textViewEmail.getText().toString();
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                    startActivity(Intent.createChooser(i, "Send mail..."));

                }

            });
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed. Uri.fromParts encodes the number as the
            // scheme-specific part.
            tocall_contact.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String number = textViewTelephone.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    startActivity(callIntent);

                }
            });
            // ACTION_VIEW on an sms: URI opens a messaging app addressed to the primary number
            // shown.
            tosms_contact.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String number = textViewTelephone.getText().toString();
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(smsIntent);

                }
            });
            // Shares plain text built from the views at tap time: eight labelled lines from Name
            // to Anniversary. The menu share below builds a different text that ends with
            // NickName.
            toshare_contact.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    String name = textViewName.getText().toString();
                    String jobtitle = textViewJobTitle.getText().toString();
                    String company = textViewCompany.getText().toString();
                    String telephone = textViewTelephone.getText().toString();
                    String email = textViewEmail.getText().toString();
                    String website = textVieWebsite.getText().toString();
                    String othernumber = textViewOtherNumber.getText().toString();
                    String nickname = textViewNickName.getText().toString();
                    String anniversry = textViewAnniversary.getText().toString();
                    String address = textViewAddress.getText().toString();

                    titleAndContent = "Name:   " + name + "\n" + "Job Titile:   " + jobtitle + "\n" + "Company:   " + company + "\n" + "Telephone:   " + telephone + "\n" + "Email:   " + email + "\n" + "Website:  " + website + "\n"
                            + "Address:   " + address + "\n" + "Anniversary:   " + anniversry;
                    Intent sendIntent = new Intent();
                    // NEW_TASK is set on the share intent before it is started from this activity.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
                    startActivity(sendIntent);
                }
            });

            // Same SMS action as above, but for the secondary number view.
            tomessagesecond.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    String number = textViewOtherNumber.getText().toString();
                    Intent smsIntent_second = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(smsIntent_second);

                }
            });

            // Dials the secondary number through ACTION_DIAL, the same way as the primary one.
            tocallsecond.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String number = textViewOtherNumber.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                    startActivity(callIntent);

                }
            });
            // Shows the plain image in a dialog, reading bp at tap time. A tap before the delayed
            // load, or on a card without an image, shows an empty image view. The dialog's cancel
            // button closes it.
            rounded_image.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    LayoutInflater factory = LayoutInflater.from(ProfileViewActivity.this);
                    final View deleteDialogView = factory.inflate(R.layout.dialoge_for_fullcard, null);
                    ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);
                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(ProfileViewActivity.this).create();
                    deleteDialog.setView(deleteDialogView);
                    Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            deleteDialog.cancel();
                        }
                    });
                    deleteDialog.show();

                }
            });
            // Same full-card dialog as the rounded image, opened from the larger card image.
            cardimage.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    LayoutInflater factory = LayoutInflater.from(ProfileViewActivity.this);
                    final View deleteDialogView = factory.inflate(R.layout.dialoge_for_fullcard, null);
                    ImageView fullacardimage = (ImageView) deleteDialogView.findViewById(R.id.full_card_image);
                    fullacardimage.setImageBitmap(bp);
                    final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(ProfileViewActivity.this).create();
                    deleteDialog.setView(deleteDialogView);
                    Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);
                    cancleBTN.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            deleteDialog.cancel();
                        }
                    });
                    deleteDialog.show();
                }
            });
        }

        // Bound outside the branch so that the user can go back even when the card failed to load.
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);                       //onclick event for going again to list of profiles
        returnToListButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                returnToList();
            }
        });

        // Also bound whether or not a card loaded. startContactsActivityIntent checks for a null
        // profile before it puts any values into the insert intent.
        Button contactsave=(Button)findViewById(R.id.contact_button);
        // This actions responsible for add to contact directly

        contactsave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The interstitial is shown only when the purchase check returns false. The
                // contact insert starts after this block either way, including when the check
                // threw.
                try {
                    if (MainActivity.bp.isPurchased(MainActivity.productID)) {
                    } else {
                        interstitialAd.show();

                    }
                }catch(NullPointerException ex) {
                    Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
                }
                    startContactsActivityIntent();

            }
        });
        // to_add_contacts was only looked up in the branch for a loaded card. Without this guard
        // it would be null here and setOnClickListener would throw.
        if (profile != null) {
        to_add_contacts.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (MainActivity.bp.isPurchased(MainActivity.productID)) {
                    } else {
                        interstitialAd.show();
                    }
                }catch(NullPointerException ex) {
                    Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
                }
                startContactsActivityIntent();
            }
        });
        }
    }

    //*****OptionsMenuforEdit And DELETE**************\\

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is kept in a field once it is inflated from R.menu.options.
        getMenuInflater().inflate(R.menu.options, menu);
        this.menu = menu;

        return true;
    }



    /**
     * The menu actions take their values from the text views, except delete, which works by
     * profile.getId() and the group tables.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.nav_edit) {
            // With no card loaded there are no views to read, so edit does nothing and returns
            // true.
            if (profile == null) return true;
            try {
                // Writes bp to a fixed file in the cache dir so that the editor gets a file path
                // instead of a bitmap. If bp is null, the compress error is logged inside
                // tempFileImage and the path of a file with no image data is still returned.
                filePath=tempFileImage(getApplicationContext(), bp, "name");
            }catch(Exception e) {
                Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
            }
               // For_Edit receives each shown field under its own "profile..." key, plus the card
               // id and the cached image path.
               Intent newintent = new Intent(this, For_Edit.class);
                newintent.putExtra("profilename", textViewName.getText().toString());
                newintent.putExtra("profilejobtitle", textViewJobTitle.getText().toString());
                newintent.putExtra("profilecompany", textViewCompany.getText().toString());
                newintent.putExtra("profilephone", textViewTelephone.getText().toString());
                newintent.putExtra("profileemail", textViewEmail.getText().toString());
                newintent.putExtra("profilewebsite", textVieWebsite.getText().toString());
                newintent.putExtra("profileanniversary", textViewAnniversary.getText().toString());
            newintent.putExtra("profilenickname", textViewNickName.getText().toString());
            newintent.putExtra("profileaddress", textViewAddress.getText().toString());
                newintent.putExtra("profileothernumber", textViewOtherNumber.getText().toString());
            newintent.putExtra("profileid", profile.getId());
            newintent.putExtra("cardimage", filePath);
            startActivity(newintent);
            return true;
        }
        // This share differs from the share button: the last two lines are Address and NickName,
        // and there is no Anniversary line.
        if (id == R.id.nav_share_contact) {

            String name = textViewName.getText().toString();
            String jobtitle = textViewJobTitle.getText().toString();
            String company = textViewCompany.getText().toString();
            String telephone = textViewTelephone.getText().toString();
            String email = textViewEmail.getText().toString();
            String website = textVieWebsite.getText().toString();
            String othernumber = textViewOtherNumber.getText().toString();
            String nickname = textViewNickName.getText().toString();
            String anniversry = textViewAnniversary.getText().toString();
            String address = textViewAddress.getText().toString();

            String titleAndContent = "Name:   " + name + "\n" + "Job Titile:   " + jobtitle + "\n" + "Company:   " + company + "\n" + "Telephone:   " + telephone + "\n" + "Email:   " + email + "\n" + "Website:  " + website + "\n"
                   + "Address:   " + address + "\n" + "NickName:   " +nickname;
            Intent sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, titleAndContent);
            startActivity(sendIntent);
            return true;
        }
       // Opens the same five-group dialog that the "addtogroup" intent extra opens in onCreate.
       if (id == R.id.nav_group) {
           addtogroupmethod();      // Method for adding profile to group that can be many...
            return true;
        }
        // The group rows are removed first, then the user-made groups, then the favourite, and the
        // card itself last.
        if (id == R.id.nav_delete) {
            if (profile == null) return true;
           // Each group delete sits in its own try. A NullPointerException in one is logged, and the
           // remaining deletes and the profile delete still run.
           try {
               dBhelper.deleteFamilyContact(profile.getId());
           }catch(NullPointerException ex) {
               Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", ex);
           }

           try {
               dBhelper.deleteCollegeContact(profile.getId());
           }catch(NullPointerException ex) {
               Log.e(getBaseContext().getClass().getSimpleName(),  "Error writing file", ex);
           }try {
               dBhelper.deleteCustomerContact(profile.getId());
           }catch(NullPointerException ex) {
               Log.e(getBaseContext().getClass().getSimpleName(),  "Error writing file", ex);
           }try {
               dBhelper.deleteVipContact(profile.getId());
           }catch(NullPointerException ex) {
               Log.e(getBaseContext().getClass().getSimpleName(),  "Error writing file", ex);
           }try{
                dBhelper.deleteBusinessContact(profile.getId());
           }catch(NullPointerException ex) {
               Log.e(getBaseContext().getClass().getSimpleName(),  "Error writing file", ex);
           }
            // The user's groups and the favourites drop it too, each group's count lowered by one.
            for (GroupItem group : dBhelper.getAllGroups()) {
                // Names with a space are trimmed, stripped of spaces and then of anything but
                // letters and digits. For example, "My Team!" becomes "MyTeam" and then the table
                // "myteambcsnewgroup". A name without a space is used as it is, so "Sales" gives
                // "salesbcsnewgroup".
                String table = group.getGroupname().contains(" ") ? group.getGroupname().trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "") : group.getGroupname();
                if (dBhelper.tableExists(table.toLowerCase() + "bcsnewgroup") && dBhelper.deleteContactFromTable(profile.getId(), table.toLowerCase() + "bcsnewgroup")) {
                    // The count is stored as text. For example, "5" is parsed, lowered to 4 and
                    // written back as "4". A count that isn't a number makes parseInt throw
                    // NumberFormatException, and nothing here catches it.
                    dBhelper.updateGroupItemCount(group.getId(), String.valueOf(Integer.parseInt(group.getGroupitemsCount()) - 1));
                }
            }
            dBhelper.deleteFavourite(profile.getId());
            // The card row is deleted after every group reference to its id has been removed.
            profileDao.deleteProfile(profile.getId());
                // MainActivity is started in a new task, and this activity is not finished here.
                Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inserts the shown card into the system contacts through the platform's insert screen.
     * Without WRITE_CONTACTS it only requests the permission and returns, so the insert screen
     * opens on a later tap once access is granted.
     */
    public void startContactsActivityIntent() {
        final String[] permissionsReadcontacts = { Manifest.permission.WRITE_CONTACTS };
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        //if the WRITE_CONTACTS permission was not given, then ask user for permission
        if ((ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_CONTACTS))
                != PackageManager.PERMISSION_GRANTED) {

            //ask user permission
            ActivityCompat.requestPermissions(this, permissionsReadcontacts, CONTACTS_PERMISSION);

            //else if an app can handle the insert-contact intent, open it with the profile values
        } else if (profile != null && intent.resolveActivity(getPackageManager()) !=
                null) {

            // The contact values come from the text views, so the phone numbers are the stripped
            // ones and the address goes into the postal field.
            intent.putExtra(ContactsContract.Intents.Insert.NAME, textViewName.getText().toString());
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, textViewEmail.getText().toString());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, textViewTelephone.getText().toString());
            intent.putExtra(ContactsContract.Intents.Insert.COMPANY,textViewCompany.getText().toString());
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, textViewJobTitle.getText().toString());
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, textViewOtherNumber.getText().toString());
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL,textViewAddress.getText().toString());

            startActivity(intent);

        }
    }


    /**
     * Navigates the user to the 'list profile' screen
     */
    private void returnToList()
    {
        // A new MainActivity is started and this one is finished, so Back from the list doesn't
        // come back here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Loads the profile being viewed - the profile is loaded from the database
     *
     * @return The profile being viewed
     */
    private ContactCard loadProfile()
    {
        // Stays null unless getCard succeeds, which tells onCreate to show the read-failure
        // dialog.
        ContactCard profile = null;

        try
        {

            // The branch clears the static flag, so only the launch right after it was set reads
            // "idvalue".
            if(back_to_listview){
                profileId=getIntent().getIntExtra("idvalue", 0);
                back_to_listview =false;
            }else{
                // The default of -1 marks a missing extra, which the check below logs instead of
                // querying.
                profileId = getIntent().getIntExtra(PROFILE_ID_KEY, -1);
            }
                if (profileId < 0) {
                    Log.d(ProfileViewActivity.class.getName(), "Profile ID is not passed on from the previous activity");
                } else {
                    // profileId keeps this value, and refreshNotes and the group inserts reuse it.
                    profile = profileDao.getCard(profileId);
                }
            }

        catch(Exception e)
        {
            // Any exception in the lookup is logged with its stack trace, and null is returned
            // instead.
            Log.e(ProfileViewActivity.class.getName(), "Failed to load profile!");
            Log.e(ProfileViewActivity.class.getName(), Log.getStackTraceString(e));
        }
        return profile;
    }


    /**
     * A stored number reads "type_NameTypeandPhoneNumber_number", further numbers following a
     * "_NewNumberAdded" marker; the first number is shown, a value without the marker as it is.
     */
    private static String phoneNumber(String stored) {
        // The lazy match removes everything up to and including the first
        // _NameTypeandPhoneNumber_, and the second replace drops everything from _NewNumberAdded
        // on. For example,
        // "Mobile_NameTypeandPhoneNumber_12345_NewNumberAdded_Work_NameTypeandPhoneNumber_678"
        // becomes "12345", and a plain "12345" stays "12345".
        return stored == null ? null : stored.replaceFirst("^.*?_NameTypeandPhoneNumber_", "").replaceFirst("_NewNumberAdded.*$", "");
    }

    /**
     * Lists the card's notes, stored as "title_-_text" entries joined by "newLinenew", newest
     * first. NotesAdapter calls it again after a note is edited or deleted.
     */
    public void refreshNotes() {
        // The card is read again from the database on each call, so edits saved by NotesAdapter
        // show at once.
        ArrayList<NoteItem> notes = new ArrayList<>();
        // String.valueOf turns null notes into "null". That text has no "_-_", so the list comes
        // out empty.
        String profileNotes = String.valueOf(profileDao.getCard(profileId).getProfileNotes());
        String[] entries = profileNotes.split("newLinenew");
        // Walks the entries from last to first, so the newest note comes first. For example,
        // "A_-_one" then "B_-_two" lists B before A.
        for (int i = entries.length - 1; i >= 0; i--) {
            if (entries[i].contains("_-_")) {
                String[] pair = entries[i].split("_-_");
                NoteItem note = new NoteItem();
                note.setNotesTitle(pair[0]);
                // An entry such as "A_-_" splits into just ["A"], so its text falls back to "".
                // Only the first two parts of an entry with several separators are kept.
                note.setNotesText(pair.length > 1 ? pair[1] : "");
                notes.add(note);
            }
        }
        // The adapter gets the raw note string and profileId so that it can rewrite the stored
        // notes and then call refreshNotes.
        notesListView.setAdapter(new NotesAdapter(this, notes, profileNotes, profileId));
    }

    /**
     * Back goes to the card list through returnToList instead of to the previous screen in the
     * stack.
     */
    @Override
    public void onBackPressed()
    {
        returnToList();
    }

    /**
     * Takes a View like a click handler and does the same as the mail icon's listener.
     */
    public void clicktomail(View view)
    {
        String recipient = textViewEmail.getText().toString();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        startActivity(Intent.createChooser(i, "Send mail..."));

    }

    /**
     * Dials the primary number, as the call icon's listener does.
     */
    public void clicktocall(View view) {
        String number = textViewTelephone.getText().toString();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        startActivity(callIntent);
    }
    /**
     * Dials the secondary number, as the secondary call icon's listener does.
     */
    public void clicktocall_second(View view) {
        String number = textViewOtherNumber.getText().toString();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        startActivity(callIntent);
    }


    /**
     * Shows a dialog with five fixed groups. Each row copies the card into its group and then
     * closes the dialog, and the cancel button only closes it.
     */
    public  void addtogroupmethod()
    {                                                                                // Implemeted FoR "AddToGroup" Option
        LayoutInflater factory = LayoutInflater.from(this);
        LinearLayout add_family, add_business, add_other_colleagues, add_vip, add_customer;
        final View deleteDialogView = factory.inflate(
                R.layout.addto_groups_layout, null);

        add_family = (LinearLayout) deleteDialogView.findViewById(R.id.add_family_group);
        add_business = (LinearLayout) deleteDialogView.findViewById(R.id.add_business_group);
        add_other_colleagues = (LinearLayout) deleteDialogView.findViewById(R.id.add_colleagues_group);
        add_vip = (LinearLayout) deleteDialogView.findViewById(R.id.Add_vip_group);
        add_customer = (LinearLayout) deleteDialogView.findViewById(R.id.add_customer_group);


        // The platform AlertDialog is used here, not the AppCompat builder, so that the inflated
        // layout can be set as its whole view.
        final android.app.AlertDialog deleteDialog = new android.app.AlertDialog.Builder(
                this).create();
        deleteDialog.setView(deleteDialogView);
        Button cancleBTN = (Button) deleteDialogView.findViewById(R.id.cancelfullcard);
        cancleBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                deleteDialog.cancel();
            }
        });
        // The dialog is shown before the row listeners are attached; they take effect as soon as
        // they are set, on the same thread.
        deleteDialog.show();

        add_family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the card into the family group. The success or failure dialog comes from
                // the call, and this dialog is closed right after.
                validateAndCreateProfile();           // implemented here ok button of add
                deleteDialog.cancel();

            }
        });

        add_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateAndCreateProfile_business();           // implemented here ok button of add
                deleteDialog.cancel();

            }
        });

        add_other_colleagues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateAndCreateProfile_colleague();           // implemented here ok button of add
                deleteDialog.cancel();

            }
        });
        add_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateAndCreateProfile_vip();           // implemented here ok button of add
                deleteDialog.cancel();

            }
        });

        add_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateAndCreateProfile_customer();           // implemented here ok button of add
                deleteDialog.cancel();

            }
        }); }


    /**
     * Adds the displayed profile to the family group. The Profile is rebuilt from the displayed
     * text and imagePAth, not taken from the loaded instance. The intent extras read below only
     * fill fields of this activity and are not part of what is saved.
     */
    private void validateAndCreateProfile()
    {

        // For PNG the quality argument 50 is ignored, since PNG is lossless. The shared stream is
        // reset and refilled before the Profile below is built from stream.toByteArray(), so it
        // carries only this card's image. A card without an image has no bp and adds nothing.
        stream.reset();
        if (bp != null) bp.compress(Bitmap.CompressFormat.PNG, 50, stream);
        // The constructor takes, in order: name, job title, company, phone, email, the PNG bytes,
        // website, anniversary, nickname, address, other number, image path and the loaded card's
        // notes. The notes come from the field profile, not the local copy of the same name.
        ContactCard profile = new ContactCard(textViewName.getText().toString(), textViewJobTitle.getText().toString(),
                textViewCompany.getText().toString(), textViewTelephone.getText().toString(), textViewEmail.getText().toString(),
                stream.toByteArray(), textVieWebsite.getText().toString(), textViewAnniversary.getText().toString(),
                textViewNickName.getText().toString(), textViewAddress.getText().toString(), textViewOtherNumber.getText().toString(), imagePAth, ProfileViewActivity.this.profile.getProfileNotes());

        phone=getIntent().getStringExtra(String.valueOf("textViewTelephone"));
        email=getIntent().getStringExtra("textViewEmail");
        job_title=getIntent().getStringExtra("textViewJobTitle");
        name=getIntent().getStringExtra("textViewName");
        company=getIntent().getStringExtra("textViewCompany");


        // b holds the same PNG bytes that were just given to the new card.
        b = profile.getCardimage();
        website=getIntent().getStringExtra("textVieWebsite");
        anniversary=getIntent().getStringExtra("textViewAnniversary");
        nickname=getIntent().getStringExtra("textViewNickName");
        address=getIntent().getStringExtra("textViewAddress");
        otherphonenumber=getIntent().getStringExtra("textViewOtherNumber");


         // An invalid card opens the incomplete-profile alert without saving. A failed insert goes
         // to ErrorNotifier, and a successful one opens the success dialog, whose OK finishes this
         // activity.
         if (profile.isValid()) {
                    if (saveProfile(profile)) {
                        showSaveSuccessDialog();
                    } else {
                        ErrorNotifier.notifyGroupSaveFailed(this);
                    }
                } else {
                    alertInvalidProfile();
                }
            }

    /**
     * Same steps as the family copy, saving through insertCustomerContact.
     */
    private void validateAndCreateProfile_customer()
    {

        stream.reset();
        if (bp != null) bp.compress(Bitmap.CompressFormat.PNG, 50, stream);
        ContactCard profile = new ContactCard(textViewName.getText().toString(), textViewJobTitle.getText().toString(),
                textViewCompany.getText().toString(), textViewTelephone.getText().toString(), textViewEmail.getText().toString(),
                stream.toByteArray(), textVieWebsite.getText().toString(), textViewAnniversary.getText().toString(),
                textViewNickName.getText().toString(), textViewAddress.getText().toString(), textViewOtherNumber.getText().toString(), imagePAth, ProfileViewActivity.this.profile.getProfileNotes());

        phone=getIntent().getStringExtra(String.valueOf("textViewTelephone"));
        email=getIntent().getStringExtra("textViewEmail");
        job_title=getIntent().getStringExtra("textViewJobTitle");
        name=getIntent().getStringExtra("textViewName");
        company=getIntent().getStringExtra("textViewCompany");


        b = profile.getCardimage();
        website=getIntent().getStringExtra("textVieWebsite");
        anniversary=getIntent().getStringExtra("textViewAnniversary");
        nickname=getIntent().getStringExtra("textViewNickName");
        address=getIntent().getStringExtra("textViewAddress");
        otherphonenumber=getIntent().getStringExtra("textViewOtherNumber");


        if (profile.isValid()) {
            if (saveProfile_customer(profile)) {
                showSaveSuccessDialog();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(this);
            }
        } else {
            alertInvalidProfile();
        }

    }

    /**
     * Same steps as the family copy, saving through insertCollegeContact.
     */
    private void validateAndCreateProfile_colleague()
    {

        stream.reset();
        if (bp != null) bp.compress(Bitmap.CompressFormat.PNG, 50, stream);
        ContactCard profile = new ContactCard(textViewName.getText().toString(), textViewJobTitle.getText().toString(),
                textViewCompany.getText().toString(), textViewTelephone.getText().toString(), textViewEmail.getText().toString(),
                stream.toByteArray(), textVieWebsite.getText().toString(), textViewAnniversary.getText().toString(),
                textViewNickName.getText().toString(), textViewAddress.getText().toString(), textViewOtherNumber.getText().toString(), imagePAth, ProfileViewActivity.this.profile.getProfileNotes());

        phone=getIntent().getStringExtra(String.valueOf("textViewTelephone"));
        email=getIntent().getStringExtra("textViewEmail");
        job_title=getIntent().getStringExtra("textViewJobTitle");
        name=getIntent().getStringExtra("textViewName");
        company=getIntent().getStringExtra("textViewCompany");


        b = profile.getCardimage();
        website=getIntent().getStringExtra("textVieWebsite");
        anniversary=getIntent().getStringExtra("textViewAnniversary");
        nickname=getIntent().getStringExtra("textViewNickName");
        address=getIntent().getStringExtra("textViewAddress");
        otherphonenumber=getIntent().getStringExtra("textViewOtherNumber");

        if (profile.isValid()) {
            if (saveProfile_colleague(profile)) {
                showSaveSuccessDialog();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(this);
            }
        } else {
            alertInvalidProfile();
        }


    }

    /**
     * Same steps as the family copy, saving through insertBusinessContact.
     */
    private void validateAndCreateProfile_business()
    {

        stream.reset();
        if (bp != null) bp.compress(Bitmap.CompressFormat.PNG, 50, stream);
        ContactCard profile = new ContactCard(textViewName.getText().toString(), textViewJobTitle.getText().toString(),
                textViewCompany.getText().toString(), textViewTelephone.getText().toString(), textViewEmail.getText().toString(),
                stream.toByteArray(), textVieWebsite.getText().toString(), textViewAnniversary.getText().toString(),
                textViewNickName.getText().toString(), textViewAddress.getText().toString(), textViewOtherNumber.getText().toString(), imagePAth, ProfileViewActivity.this.profile.getProfileNotes());

        phone=getIntent().getStringExtra(String.valueOf("textViewTelephone"));
        email=getIntent().getStringExtra("textViewEmail");
        job_title=getIntent().getStringExtra("textViewJobTitle");
        name=getIntent().getStringExtra("textViewName");
        company=getIntent().getStringExtra("textViewCompany");


        b = profile.getCardimage();
        website=getIntent().getStringExtra("textVieWebsite");
        anniversary=getIntent().getStringExtra("textViewAnniversary");
        nickname=getIntent().getStringExtra("textViewNickName");
        address=getIntent().getStringExtra("textViewAddress");
        otherphonenumber=getIntent().getStringExtra("textViewOtherNumber");

        if (profile.isValid()) {
            if (saveProfile_Bussiness(profile)) {
                showSaveSuccessDialog();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(this);
            }
        } else {
            alertInvalidProfile();
        }


    }
    /**
     * Same steps as the family copy, saving through insertVipContact.
     */
    private void validateAndCreateProfile_vip()
    {

        stream.reset();
        if (bp != null) bp.compress(Bitmap.CompressFormat.PNG, 50, stream);
        ContactCard profile = new ContactCard(textViewName.getText().toString(), textViewJobTitle.getText().toString(),
                textViewCompany.getText().toString(), textViewTelephone.getText().toString(), textViewEmail.getText().toString(),
                stream.toByteArray(), textVieWebsite.getText().toString(), textViewAnniversary.getText().toString(),
                textViewNickName.getText().toString(), textViewAddress.getText().toString(), textViewOtherNumber.getText().toString(), imagePAth, ProfileViewActivity.this.profile.getProfileNotes());

        phone=getIntent().getStringExtra(String.valueOf("textViewTelephone"));
        email=getIntent().getStringExtra("textViewEmail");
        job_title=getIntent().getStringExtra("textViewJobTitle");
        name=getIntent().getStringExtra("textViewName");
        company=getIntent().getStringExtra("textViewCompany");


        b = profile.getCardimage();
        website=getIntent().getStringExtra("textVieWebsite");
        anniversary=getIntent().getStringExtra("textViewAnniversary");
        nickname=getIntent().getStringExtra("textViewNickName");
        address=getIntent().getStringExtra("textViewAddress");
        otherphonenumber=getIntent().getStringExtra("textViewOtherNumber");

        if (profile.isValid()) {
            if (saveProfile_vip(profile)) {
                showSaveSuccessDialog();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(this);
            }
        } else {
            alertInvalidProfile();
        }
    }

    /**
     * Saves a profile by storing it to the database
     *
     * @param profile the profile to save
     * @return true if the operation was successful, false otherwise
     */

                private boolean saveProfile(ContactCard profile) {
                    // The card is stored in the family table along with profileId, the id of the
                    // shown card.
                    return dBhelper.insertFamilyContact(profile, profileId);
                }


                /**
                 * Business-table insert, keyed by profileId like the family insert.
                 */
                private boolean saveProfile_Bussiness(ContactCard profile){
                    return dBhelper.insertBusinessContact(profile, profileId);
                }
                /**
                 * Colleague-table insert, keyed by profileId.
                 */
                private boolean saveProfile_colleague(ContactCard profile){
                   return dBhelper.insertCollegeContact(profile, profileId);
               }
    /**
     * Customer-table insert, keyed by profileId.
     */
    private boolean saveProfile_customer(ContactCard profile){
        return dBhelper.insertCustomerContact(profile, profileId);
    }
    /**
     * VIP-table insert, keyed by profileId.
     */
    private boolean saveProfile_vip(ContactCard profile){
        return dBhelper.insertVipContact(profile, profileId);
    }
    /**
     * Displays an alert dialog indicating that the profile to save is incomplete. The user must
     * input all profile values before they can save a profile.
     */
    private void alertInvalidProfile()
    {
        // The OK button only cancels the dialog, so the user stays on this card.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_creator_save_invalid_title);
        builder.setMessage(R.string.profile_creator_save_invalid_message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Displays an alert dialog indicating that the profile was successfully saved. If the user
     * clicks OK, they left (finish) this activity and return to the activity that launched this
     * activity.
     */
    private void showSaveSuccessDialog()
    {
        // OK finishes this activity and shows the activity below it in the stack.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_success);
        builder.setMessage(R.string.profile_creator_save_success_message);
        builder.setNegativeButton(R.string.dialog_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                finish();                             // ok button of success pop up....
            }
        });
        builder.create().show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to "<name>.jpg" in the app cache and returns its
     * absolute path. The edit menu always passes "name", so each call overwrites the same file. It
     * also sets the static outputDir.
     */
    public static String tempFileImage(Context context, Bitmap bitmap, String name) {
        outputDir = context.getCacheDir();
        File imageFile = new File(outputDir, name + ".jpg");
        try {
            // If the stream can't be opened, the outer catch logs the error and the path is still
            // returned, though no file was written.
            OutputStream os = new FileOutputStream(imageFile);
            try {
                // A failed compress, such as one on a null bitmap, is logged here. The stream is
                // still flushed and closed, which leaves an empty file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (Exception e) {
                Log.e("ExceptionTwo", "" + e);
            }
            os.flush();
            os.close();
        } catch (Exception e) {
            Log.e("ExceptionTwo", "" + e);
        }
        return imageFile.getAbsolutePath();
    }

        }
