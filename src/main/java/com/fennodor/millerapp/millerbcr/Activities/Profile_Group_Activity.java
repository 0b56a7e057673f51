/*
 * Shows one saved contact from the family group and lets the user call, message, email, share or
 * add it to the phone's contacts. onCreate reads the profile id from the launching intent and
 * loads the contact through BusinessCardDatabase. It then fills the detail rows, decoding up to
 * six labelled phone numbers from delimiter-joined strings, and shows either a text placeholder,
 * one card image loaded after a short delay, or a front/back pair in a pager. Notes live in a
 * single string of entries joined by newLinenew, each entry split by _-_ into a title and a text.
 * Saving appends an entry and writes the whole string to every group table that holds the contact.
 * The notes screens and the main screen are swapped by toggling layout visibility, and back steps
 * out one level at a time.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.business.card.scanner.reader.R;
import app.profile.list.CardSliderAdapter;
import app.profile.list.NotesAdapter;
import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;
import app.model.GroupItem;
import app.model.NoteItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

/**
 * Activity for a single contact that also serves as the billing callback handler given to
 * BillingProcessor in onCreate; its onProductPurchased callback hides the ad frame.
 */
public class Profile_Group_Activity extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Detail text views filled in onCreate's else branch; when loadProfile returns null, onCreate
     * returns before they are looked up, so they stay null.
     */
    private TextView nameText, jobTitleText, companyText, telephoneText, emailText, websiteText, addressText,
            nicknameText, anniversaryText, secondTelephoneText,roundedTextView;
    TextView phoneOneLabel, phoneTwoLabel, phoneFiveLabel, phoneThreeLabel, phoneFourLabel, phoneSixLabel, notesPreviewText;
    ImageView userCardImage, backgroundImage, callButton, smsButton, mailButton;
    ImageView cardImage, secondCallButton, secondSmsButton;
    LinearLayout whatsappLayout, shareLayout, callLayout, emailShareLayout, textLayout;
    RelativeLayout mainLayout;
    public TextView companyTextSecond, phoneTwoText, phoneThreeText, phoneFourText, phoneFiveText, phoneSixText;
    Button addNotesButton;
    RelativeLayout notesAddLayout, notesViewLayout, shareContactLayout, addContactLayout, anniversaryLayout, emailRowLayout,
            workPhoneLayout,  thirdPhoneLayout, fourthPhoneLayout, fifthPhoneLayout, sixthPhoneLayout, notesListLayout, nicknameLayout, websiteLayout, addressLayout;
    /**
     * Set inside the delayed single-image runnable, so it is null until that runs and stays null
     * for front/back pairs.
     */
    File imageFile;
    /**
     * Set by loadProfile from the "profile_id_key" extra, or -1 when the extra is absent; every
     * table lookup and notes update in this class is keyed by it.
     */
    int profileId;
    private Button returnToListButton;
    /**
     * Shared ProfileDatabase instance; saveNote writes the notes string here as well as into the
     * group tables.
     */
    private ProfileDatabase database;
    /**
     * Holds the decoded front image, or the single card image once the delayed runnable has run;
     * shareLayout attaches an image only while this is non-null, so a share tapped before decoding
     * falls back to text.
     */
    Bitmap fullBitmap;
    ArrayList<NoteItem> notesList;
    ListView notesListView;
    NotesAdapter notesAdapter;
    ContactCard profile;
    /**
     * Last notes string read from the family table, starting as a single space; the notes handlers
     * compare against that same single space to decide that there are no notes.
     */
    String profileNotesText = " ", imagePath;
    /**
     * Assigned only by the single-image runnable; both full-card dialogs display it, so with a
     * front/back pair they are given null.
     */
    Bitmap bitmap;
    /**
     * Source of the group tables; onCreate creates it before calling loadProfile because
     * loadProfile reads from it.
     */
    BusinessCardDatabase profileDatabase;
    LinearLayout imageSliderLayout, notesInputLayout, backFromNotesLayout, backFromMainLayout;
    EditText notesInput;
    TextView saveNotesText;
    private ViewPager imagePager;
    CircleIndicator pageIndicator;
    DateFormat dateFormat;
    private String fullName;
    /**
     * User-created groups, read once in onCreate; saveNote walks this list to find additional
     * tables that may hold the contact.
     */
    ArrayList<GroupItem> groupItems;
    ByteArrayOutputStream stream;
    FrameLayout adFrameLayout;
    InterstitialAd adInterstitial;
    AdView adView;
    /**
     * Multiplied by 100 to give the delay in milliseconds before the single card image is decoded,
     * so 1 means 100 ms.
     */
    int delayUnit = 1;

    //billing
    private String billingPublicKey = "YOUR_LICENSE_KEY";

    /**
     * The first two ids are checked with isPurchased and the monthly and yearly ones with
     * isSubscribed; owning any one of the four hides the ads in onCreate.
     */
    private String adsRemoveProductId = "bussinesscard.adsremove";
    private String adsRemoveLifetimeProductId = "bussinesscard.adsremoveforlifetime";
    private String adsRemoveMonthlyProductId = "bussinesscard.adsremovemonthly";
    private String adsRemoveYearlyProductId = "bussinesscard.adsremoveyearly";
    BillingProcessor billingHelper;


    /**
     * Converts the screen width from pixels to dp by dividing by density, because the adaptive
     * banner API takes a width in dp. For example, 1080 px at density 2.75 gives 392.7, which the
     * int cast truncates to 392. That width is then used for an anchored banner in the current
     * orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the adaptive ad size for this width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds a request that registers a test device id, then sets the adaptive size before
     * loading, because an AdView needs its size set before loadAd is called.
     */
    private void loadAd(AdView adView_context) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

        AdRequest adRequest = adRequestBuilder.build();

        adView_context.setAdSize(getAdSize());
        adView_context.loadAd(adRequest);
    }


    /**
     * Returns null in two cases, and onCreate treats both as a read failure: when the extra is
     * missing or negative (the default of -1 lands here), and when the database lookup throws, in
     * which case the exception is logged rather than propagated.
     */
    private ContactCard loadProfile() {
        ContactCard profile = null;
        try {
            profileId = getIntent().getIntExtra("profile_id_key", -1);
            if (profileId < 0) {
                Log.d(Profile_Group_Activity.class.getName(), "Profile ID is not passed on from the previous activity");
            } else {
                // Looks up only the family group table, so a contact that exists only in other
                // group tables is not found here.
                profile = profileDatabase.getFamilyContactById(profileId);
            }
        } catch (Exception ex) {
            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(ex));
        }
        return profile;
    }

    /**
     * Starts the list screen and finishes this activity, so pressing back from the list does not
     * return to this profile.
     */
    private void openProfileList() {
        final Intent intent = new Intent(this, ProfileListActivity.class);
        intent.putExtra("false", "false");
        startActivity(intent);
        finish();
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token is taken
     * from the focused view; with nothing focused it does nothing.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Ads are allowed only when a "firstdate" preference exists in dd-MMM-yyyy form and more than
     * two whole days have passed since that date. The default single space means no date was
     * stored, and a parse failure is printed and leaves the result false.
     */
    public boolean shouldShowAds(){

        boolean state=false;

        SimpleDateFormat date_format = new SimpleDateFormat( "dd-MMM-yyyy");
        Date ne_date = Calendar . getInstance (). getTime ();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String pendingInstallTime=sp.getString("firstdate", " ");

        // getString returns the single-space default when "firstdate" was never stored, and only
        // then is parsing skipped.
        if(!pendingInstallTime.equals(" ")&& !(pendingInstallTime.equals(null))){
            Date startDate = null;
            try {
                startDate = date_format.parse(pendingInstallTime);
                long difference =  ne_date.getTime()-startDate. getTime ();
                // TimeUnit.convert truncates, so 71 hours gives 2 days and leaves the result
                // false, while 72 hours gives 3 and turns ads on.
                long days = TimeUnit.DAYS. convert (difference      ,TimeUnit.MILLISECONDS);

                if(days>2){
                    state=true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * ACTION_DIAL only opens the dialer with the primary number filled in and does not place the
     * call, so no call permission is needed.
     */
    public void clicktocall(View view) {
        String Phone = telephoneText.getText().toString();
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Phone, null));
        startActivity(i);
    }

    /**
     * Same as clicktocall but reads the secondary number row.
     */
    public void clicktocall_second(View view) {
        String Phone = secondTelephoneText.getText().toString();
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",Phone, null));
        startActivity(i);
    }

    /**
     * The message/rfc822 type narrows the chooser to email apps, and the recipient is taken from
     * the displayed email text rather than from the stored profile.
     */
    public void clicktomail(View view) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    //method for printing the notes
    public void showNotes() {
        // Switches to the notes screen and rebuilds notesList from the stored string. Entries are
        // walked from the last segment back, so a string "A newLinenew B" lists B above A, newest
        // first.
        mainLayout.setVisibility(View.GONE);
        notesAddLayout.setVisibility(View.VISIBLE);
        notesList = new ArrayList<NoteItem>();
        // Re-reads the notes from the family table each time, so entries saved since onCreate are
        // included.
        profileNotesText = profileDatabase.getContactById(profileId, "familygroup").getProfileNotes();
        if (profileNotesText.contains("newLinenew")) {
            String[] list = profileNotesText.split("newLinenew");

            for (int i = list.length - 1; i >= 0; i--) {
                String firstSeperator = list[i];
                // Segments without _-_ are skipped. saveNote prefixes the earlier value, so a
                // first save over " " leaves a leading " " segment that is dropped here. Only the
                // first two parts of a split are used, which means any "_-_" inside a note's text
                // cuts it short.
                if (firstSeperator.contains("_-_")) {
                    String[] newString = firstSeperator.split("_-_");
                    NoteItem newnote = new NoteItem();
                    newnote.setNotesTitle(newString[0]);
                    newnote.setNotesText(newString[1]);
                    notesList.add(newnote);
                }
            }
            notesAdapter = new NotesAdapter(this, notesList, profileNotesText, profileId);
            notesListView.setAdapter(notesAdapter);
        } else if (profileNotesText.contains("_-_")) {
            String[] split = profileNotesText.split("_-_");
            NoteItem note = new NoteItem();
            note.setNotesTitle(split[0]);
            note.setNotesText(split[1]);
            notesList.add(note);
            notesAdapter = new NotesAdapter(this, notesList, profileNotesText, profileId);
            notesListView.setAdapter(notesAdapter);
        }
        hideKeyboard();
    }

    /**
     * Without WRITE_CONTACTS, this call only requests the permission with request code 5 and
     * inserts nothing, so the insert happens only on a call made while the permission is held. If
     * no app can handle the insert intent, nothing happens either.
     */
    public void addToContacts() {
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_CONTACTS};
        //Insert the contact details
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // Ask for the contacts permission before inserting
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 5);
        } else if (contactIntent.resolveActivity(getPackageManager()) != null) {
            // Only the name, email, primary phone, company and job title are passed to the
            // contacts editor; the secondary and additional numbers are not.
            contactIntent
                    .putExtra(ContactsContract.Intents.Insert.NAME, nameText.getText().toString())
                    .putExtra(ContactsContract.Intents.Insert.EMAIL, emailText.getText().toString())
                    .putExtra(ContactsContract.Intents.Insert.PHONE, telephoneText.getText().toString())
                    .putExtra(ContactsContract.Intents.Insert.COMPANY, companyText.getText().toString())
                    .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitleText.getText().toString());
            startActivity(contactIntent);
        }
    }

    /**
     * Labels and numbers decoded from the phone strings in onCreate. Each starts as a single space
     * and keeps that value when its segment is absent.
     */
    String firstPhoneDisplay = " ", secondPhoneDisplay = " ", thirdPhoneDisplay = " ", fourthPhoneDisplay = " ", fifthPhoneDisplay = " ", sixthPhoneDisplay = " ", firstPhoneLabel = " ", secondPhoneLabel = " ", firstPhone = " ", secondPhone = " ", thirdPhoneLabel = " ", fourthPhoneLabel = " ", thirdPhone = " ", fourthPhone = " ", fifthPhoneLabel = " ", sixthPhoneLabel = " ", fifthPhone = " ", sixthPhone = " ";


    /**
     * Appends one timestamped entry to the stored notes and writes the full string to every place
     * the contact lives. For example, a saved value of " " and the input "Call back" produce "
     * newLinenewNote Saved: <yyyy/MM/dd   HH:mm>_-_Call back". The timestamp becomes the title and
     * the input becomes the text when the string is later split.
     */
    public void saveNote() {
        ContactListItem profile_item = profileDatabase.getContactById(profileId, "familygroup");
        String savedProfileNotes = profile_item.getProfileNotes();
        // The three spaces in the pattern become part of each note's title.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        Date date = new Date();
        String notesTitle = notesInput.getText().toString();
        // Blank input, either empty or a single space, is not appended, and nothing is written.
        if (notesTitle.equals("") || notesTitle.equals(" ")) {
            return;
        } else {
            // notesTitle is reused from here on to hold the whole notes string, not just the new
            // entry.
            notesTitle = savedProfileNotes + "newLinenew" + "Note Saved: " + dateFormat.format(date) + "_-_" + notesTitle;
        }

        database.updateNotes(profileId, notesTitle);

        // Each fixed group table is checked for the contact before it is updated, so a contact
        // filed under several groups ends up with the same notes string in all of them.
        if(profileDatabase.isFamilyContactExists(String.valueOf(profileId))){
            profileDatabase.updateProfileNotes(profileId, notesTitle, "familygroup");
        }
        if(profileDatabase.isBusinessContactExists(String.valueOf(profileId))){
            profileDatabase.updateProfileNotes(profileId, notesTitle, "bussinesgroup");
        }
        if(profileDatabase.isCollegeContactExists(String.valueOf(profileId))){
            profileDatabase.updateProfileNotes(profileId, notesTitle, "collegeuesgroup");
        }
        if(profileDatabase.isCustomerContactExists(String.valueOf(profileId))){
            profileDatabase.updateProfileNotes(profileId, notesTitle, "customergroup");
        }
        if(profileDatabase.isVipContactExists(String.valueOf(profileId))){
            profileDatabase.updateProfileNotes(profileId, notesTitle, "vipgroup");
        }

        // Custom group tables are named from the group name. If the name contains a space, spaces
        // and then all non-alphanumerics are removed, for example "Book Club!" becomes "BookClub".
        // Names without a space skip that stripping, so "Club!" stays as it is. The result is
        // lowercased and given the "bcsnewgroup" suffix.
        if(groupItems.size()!=0){
            for(int i=0;i<groupItems.size();i++){
                String groupname=groupItems.get(i).getGroupname();
                if (groupname.contains(" ")) {
                    groupname = groupname.trim().replace(" ", "");
                    groupname = groupname.replaceAll("[^a-zA-Z0-9]", "");
                }
                // The contact's membership is checked, and the table updated, only when
                // ensureGroupTable returns true for that table name.
                boolean tableState=profileDatabase.ensureGroupTable(groupname.toLowerCase() + "bcsnewgroup");
                if (tableState) {
                    boolean state = profileDatabase.isContactInTable(String.valueOf(profileId), groupname.toLowerCase() + "bcsnewgroup");
                    if (state) {
                        profileDatabase.updateProfileNotes(profileId, notesTitle, groupname.toLowerCase() + "bcsnewgroup");
                    }
                }

            }
        }
        // The toast is shown only after every table has been written; the input is then cleared so
        // the next entry starts empty.
        Toast.makeText(Profile_Group_Activity.this, Profile_Group_Activity.this.getResources().getString(R.string.notes_added_successfully), Toast.LENGTH_SHORT).show();
        notesInput.getText().clear();
        hideKeyboard();
    }

    /**
     * Order matters here. Billing is set up before the ad decision that queries it, and
     * profileDatabase is created before loadProfile reads from it. Views used by the back and
     * notes handlers are found before the profile check so that they exist even when loading
     * fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__group_);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbargroups);
        toolbar.setTitle("");
        TextView tittle=(TextView)findViewById(R.id.toolbar_title);
        tittle.setText(getResources().getString(R.string.family_group));
        setSupportActionBar(toolbar);

        //billing helper initialization
        billingHelper = new BillingProcessor(this, billingPublicKey, this);


        adFrameLayout=findViewById(R.id.adframlayout);

        adInterstitial = new InterstitialAd(this);

        // Owning any one of the four remove-ads products hides the frame and gives the
        // interstitial a null unit id.
        if (billingHelper.isPurchased(adsRemoveProductId)
                || billingHelper.isPurchased(adsRemoveLifetimeProductId)
                || billingHelper.isSubscribed(adsRemoveMonthlyProductId)
                || billingHelper.isSubscribed(adsRemoveYearlyProductId)
        ) {
            adFrameLayout.setVisibility(View.GONE);
            adInterstitial.setAdUnitId(null);
        }else {
            // In the other branch the banner is always created and loaded, but the frame is made
            // visible only when shouldShowAds is true; otherwise the frame keeps whatever
            // visibility the layout gives it.
            boolean state=shouldShowAds();
            if(state){
                adFrameLayout.setVisibility(View.VISIBLE);
            }
            // The banner is created in code and added to the frame, so its unit id and adaptive
            // size are set here rather than in the layout.
            adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adFrameLayout.addView(adView);
            loadAd(adView);

            adInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }


        profileDatabase = new BusinessCardDatabase(this);
        notesList = new ArrayList<NoteItem>();
        // Read once here, so groups created while this screen is open are not seen by saveNote.
        groupItems=profileDatabase.getAllGroups();

        mainLayout = (RelativeLayout) findViewById(R.id.main_LayoutProfileView);
        database = ProfileDatabase.getInstance(this);
        notesPreviewText = (TextView) findViewById(R.id.text_view_notes);

        notesAddLayout = (RelativeLayout) findViewById(R.id.notes_AddingLayout);
        notesViewLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_notes);
        notesListView = (ListView) findViewById(R.id.notesListView);

        addNotesButton = (Button) findViewById(R.id.add_newNotesButton);
        notesListLayout = (RelativeLayout) findViewById(R.id.notes_listview_Layout);
        notesInputLayout = (LinearLayout) findViewById(R.id.add_notes_edittextLayout);
        notesInput = (EditText) findViewById(R.id.notes_Input);
        saveNotesText = (TextView) findViewById(R.id.to_save_text_from_notes);
        backFromNotesLayout = (LinearLayout) findViewById(R.id.backButtonfromNotesButton);
        backFromMainLayout = (LinearLayout) findViewById(R.id.backButtonfrommain);

        // A null result means either the id was missing or the lookup failed.
        profile = loadProfile();
        //----------- If profile could not be loaded --------------------
        if (profile == null) {
            // Shows a dialog whose button goes back to the list, then returns from onCreate, so
            // none of the click listeners further down are registered for this instance.
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertBuilder.setMessage(R.string.profile_creator_alert_read_fail)
                    .setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openProfileList();
                        }
                    });
            alertBuilder.show();
            return;
        } else {
            // Reached only with a loaded profile; every view and listener that depends on it is
            // set up inside this branch.
            textLayout = (LinearLayout) findViewById(R.id.text_layout);
            backgroundImage = (ImageView) findViewById(R.id.text_background_card_image);
            whatsappLayout = (LinearLayout) findViewById(R.id.to_whatsapp_profile);
            shareLayout = (LinearLayout) findViewById(R.id.to_share_profile);
            callLayout = (LinearLayout) findViewById(R.id.to_call_profile);
            emailShareLayout = (LinearLayout) findViewById(R.id.to_email_profile);
            emailRowLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_email);
            anniversaryLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_anniversary);
            RelativeLayout companyLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_company);
            nicknameLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_nickname);
            workPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_work_phone);
            websiteLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_website);
            companyTextSecond = (TextView) findViewById(R.id.text_view_company_second);
            phoneTwoText = (TextView) findViewById(R.id.text_view_telephone_2ndplace);
            imageSliderLayout = (LinearLayout) findViewById(R.id.imagesliderlayout);
            imagePager = (ViewPager) findViewById(R.id.pager);
            pageIndicator = (CircleIndicator) findViewById(R.id.indicator);
            secondCallButton = (ImageView) findViewById(R.id.to_call_secondry);
            secondSmsButton = (ImageView) findViewById(R.id.to_sms_secondry);
            addContactLayout = (RelativeLayout) findViewById(R.id.add_contact);
            cardImage = (ImageView) findViewById(R.id.roundedImageView);
            RelativeLayout websiteLayout_display = (RelativeLayout) findViewById(R.id.website_layout);
            addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
            RelativeLayout nicknameLayout_display = (RelativeLayout) findViewById(R.id.nickname_layout);
            RelativeLayout secondPhoneLayout_display = (RelativeLayout) findViewById(R.id.secondry_phone_layout);
            RelativeLayout anniversaryLayout_display = (RelativeLayout) findViewById(R.id.anniversy_layout);
            Button familyBtn = (Button) findViewById(R.id.family_new_group);
            Button BussBtn = (Button) findViewById(R.id.business_new_group);
            Button VipBtn = (Button) findViewById(R.id.vip_new_group);
            Button CellaqueBtn = (Button) findViewById(R.id.colleagues_new_group);
            Button CustomerBtn = (Button) findViewById(R.id.customer_new_group);
            ScrollView contactView = (ScrollView) findViewById(R.id.contact_view);
            RelativeLayout bottomParentLayout = (RelativeLayout) findViewById(R.id.add_to_following);
            Button createBtn = (Button) findViewById(R.id.create_new_group);
            Button addGroupButton = (Button) findViewById(R.id.addgroup_button);

            callButton = (ImageView) findViewById(R.id.to_call);
            smsButton = (ImageView) findViewById(R.id.to_sms);
            mailButton = (ImageView) findViewById(R.id.to_mail);
            shareContactLayout = (RelativeLayout) findViewById(R.id.share_contact);
            userCardImage = (ImageView) findViewById(R.id.user_cardimage);
            nameText = (TextView) findViewById(R.id.text_view_name);
            jobTitleText = (TextView) findViewById(R.id.text_view_job_title);
            companyText = (TextView) findViewById(R.id.text_view_company);
            telephoneText = (TextView) findViewById(R.id.text_view_telephone);
            emailText = (TextView) findViewById(R.id.text_view_email);
            websiteText = (TextView) findViewById(R.id.text_view_website);
            addressText = (TextView) findViewById(R.id.text_view_address);
            anniversaryText = (TextView) findViewById(R.id.text_view_job_aniversay);
            nicknameText = (TextView) findViewById(R.id.text_view_nickname);
            secondTelephoneText = (TextView) findViewById(R.id.text_view_telephone_secondry);
            phoneOneLabel = (TextView) findViewById(R.id.phoneOneTextview);
            phoneTwoLabel = (TextView) findViewById(R.id.phoneSecondTextview);
            phoneThreeLabel = (TextView) findViewById(R.id.phoneThirdTextview);
            phoneFourLabel = (TextView) findViewById(R.id.phoneFourthTextview);
            thirdPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_third_phone);
            fourthPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_fourth_phone);
            phoneThreeText = (TextView) findViewById(R.id.text_view_telephone_third);
            phoneFourText = (TextView) findViewById(R.id.text_view_telephone_fourth);
            phoneFiveLabel = (TextView) findViewById(R.id.phoneFifthTextview);
            phoneSixLabel = (TextView) findViewById(R.id.phoneSixthTextview);
            phoneFiveText = (TextView) findViewById(R.id.text_view_telephone_fifth);
            phoneSixText = (TextView) findViewById(R.id.text_view_telephone_sixth);
            fifthPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_fifth_phone);
            sixthPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_sixth_phone);

            //FOR PRINTING ALL THE VALUES IN THE LAYOUT OF PROFILE VIEW
            //--------------------------------------------------------------
            String website_display = profile.getWebsite();
            websiteText.setText(website_display);

            String anniversary_display = profile.getAnniversary();
            anniversaryText.setText(anniversary_display);

            String address_display = profile.getAddress();
            addressText.setText(address_display);
            // Builds a maps search from the displayed address text. '#' is removed because in a
            // URI it starts a fragment and would cut the rest of the address off the query.
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String map = addressText.getText().toString();
                    if (map.contains("#")) {
                        map = map.replaceAll("#", "");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.co.in/maps?q=" + map));
                    startActivity(intent);
                }
            });

            String nickname_display = profile.getNickname();
            nicknameText.setText(nickname_display);

            String name_display = profile.getName();
            nameText.setText(name_display);

            String jobTitle_display = profile.getJobTitle();
            jobTitleText.setText(jobTitle_display);

            String company_display = profile.getCompany();
            companyText.setText(company_display);


            String email_display = profile.getEmail();
            emailText.setText(email_display);

            // Decodes the phone strings. The primary number is
            // "label_NameTypeandPhoneNumber_number". The other-number string chains the second to
            // sixth numbers, each as label, a level-specific label delimiter, then the number,
            // with the next number introduced by _NewNumberAdded_, _NewNumberAddedFourth_,
            // _NewNumberAddedFifth_ or _NewNumberAddedSixth_. For example
            // "Home_NameTypeandPhoneNumber_555_NewNumberAdded_Work_NameTypeandPhoneNumberThird_777"
            // shows 555 as Home and 777 as Work.
            try {
                String primary_phone_display = profile.getPrimaryContactNumber();
                String other_phone_display = profile.getOthernumber();
                if (primary_phone_display.contains("_NameTypeandPhoneNumber_")) {
                    String[] newPrimaryContact = primary_phone_display.split("_NameTypeandPhoneNumber_");
                    firstPhoneLabel = newPrimaryContact[0];
                    String primaryPhoneNumber = newPrimaryContact[1];
                    firstPhone = newPrimaryContact[1];
                    firstPhoneDisplay = primaryPhoneNumber;

                    telephoneText.setText(primaryPhoneNumber);
                    // The primary number is also written to phoneTwoText, so that view repeats it.
                    phoneTwoText.setText(firstPhoneDisplay);
                    phoneOneLabel.setText(firstPhoneLabel);

                } else {
                    // Without the label delimiter, the whole stored string is shown as the number
                    // and the primary label view keeps its layout text.
                    String phone_display = profile.getPrimaryContactNumber();
                    telephoneText.setText(phone_display);
                    phoneTwoText.setText(profile.getPrimaryContactNumber());
                }

                if (other_phone_display.contains("_NameTypeandPhoneNumber_")) {
                    String[] newOtherContact = other_phone_display.split("_NameTypeandPhoneNumber_");
                    secondPhoneLabel = newOtherContact[0];
                    String otherPhoneNumber = newOtherContact[1];
                    secondPhone = newOtherContact[1];
                    secondPhoneDisplay = otherPhoneNumber;

                    // Each deeper level is shown only when its own label delimiter is present, and
                    // each shown row is made visible. The number shown at each level is the part
                    // before the next "added" delimiter.
                    if(otherPhoneNumber.contains("_NewNumberAdded_")){
                        String[] secondPhoneNumber = secondPhoneDisplay.split("_NewNumberAdded_");
                        secondPhoneDisplay = secondPhoneNumber[0];

                        secondTelephoneText.setText(secondPhoneDisplay);
                        phoneTwoLabel.setText(secondPhoneLabel);

                        // A level whose remainder lacks the next label delimiter, such as
                        // "_NewNumberAdded_" followed by text without
                        // "_NameTypeandPhoneNumberThird_", shows nothing further and leaves the
                        // third to sixth rows at their layout visibility.
                        String thirdPhoneNumberString = secondPhoneNumber[1];
                        if(thirdPhoneNumberString.contains("_NameTypeandPhoneNumberThird_")){
                            String[] thirdPhoneString = thirdPhoneNumberString.split("_NameTypeandPhoneNumberThird_");
                            thirdPhoneLabel = thirdPhoneString[0];
                            String thirdPhoneNumber = thirdPhoneString[1];
                            thirdPhone = thirdPhoneString[1];
                            thirdPhoneDisplay = thirdPhoneNumber;

                            if(thirdPhoneNumber.contains("_NewNumberAddedFourth_")){
                                String[] fourthPhoneNumberString = thirdPhoneDisplay.split("_NewNumberAddedFourth_");
                                thirdPhoneDisplay = fourthPhoneNumberString[0];

                                phoneThreeText.setText(thirdPhoneDisplay);
                                phoneThreeLabel.setText(thirdPhoneLabel);
                                thirdPhoneLayout.setVisibility(View.VISIBLE);

                                String fourthPhonePart = fourthPhoneNumberString[1];
                                if(fourthPhonePart.contains("_NameTypeandPhoneNumberFourth_")){
                                    String[] fourthPhoneString=fourthPhonePart.split("_NameTypeandPhoneNumberFourth_");
                                    fourthPhoneLabel=fourthPhoneString[0];
                                    String fourthPhoneNumber = fourthPhoneString[1];
                                    fourthPhone = fourthPhoneString[1];
                                    fourthPhoneDisplay = fourthPhoneNumber;

                                    if(fourthPhoneNumber.contains("_NewNumberAddedFifth_")){
                                        String[] fifthPhoneNumberString=fourthPhoneDisplay.split("_NewNumberAddedFifth_");
                                        fourthPhoneDisplay=fifthPhoneNumberString[0];

                                        phoneFourText.setText(fourthPhoneDisplay);
                                        phoneFourLabel.setText(fourthPhoneLabel);
                                        fourthPhoneLayout.setVisibility(View.VISIBLE);

                                        String fifthPhoneNumber=fifthPhoneNumberString[1];
                                        if(fifthPhoneNumber.contains("_NameTypeandPhoneNumberFifth_")){
                                            String[] fifthPhoneString=fifthPhoneNumber.split("_NameTypeandPhoneNumberFifth_");
                                            fifthPhoneLabel=fifthPhoneString[0];
                                            String fifthPhoneValue=fifthPhoneString[1];
                                            fifthPhone=fifthPhoneString[1];
                                            fifthPhoneDisplay=fifthPhoneValue;

                                            if(fifthPhoneDisplay.contains("_NewNumberAddedSixth_")){
                                                String[] sixthPhoneNumberString=fifthPhoneDisplay.split("_NewNumberAddedSixth_");
                                                fifthPhoneDisplay=sixthPhoneNumberString[0];

                                                phoneFiveText.setText(fifthPhoneDisplay);
                                                phoneFiveLabel.setText(fifthPhoneLabel);
                                                fifthPhoneLayout.setVisibility(View.VISIBLE);

                                                String sixthPhoneString=sixthPhoneNumberString[1];
                                                if(sixthPhoneString.contains("_NameTypeandPhoneNumberSixth_")){
                                                    String[] sixthPhoneParts=sixthPhoneString.split("_NameTypeandPhoneNumberSixth_");
                                                    sixthPhoneLabel=sixthPhoneParts[0];
                                                    String sixthPhoneNumber=sixthPhoneParts[1];
                                                    sixthPhone=sixthPhoneNumber;
                                                    sixthPhoneDisplay=sixthPhoneNumber;

                                                    phoneSixText.setText(sixthPhoneNumber);
                                                    phoneSixLabel.setText(sixthPhoneLabel);
                                                    sixthPhoneLayout.setVisibility(View.VISIBLE);
                                                }
                                            }else {
                                                phoneFiveText.setText(fifthPhoneDisplay);
                                                phoneFiveLabel.setText(fifthPhoneLabel);
                                                fifthPhoneLayout.setVisibility(View.VISIBLE);
                                            }

                                        }

                                    }else {
                                        phoneFourText.setText(fourthPhoneDisplay);
                                        phoneFourLabel.setText(fourthPhoneLabel);
                                        fourthPhoneLayout.setVisibility(View.VISIBLE);
                                    }

                                }

                            }else {
                                phoneThreeText.setText(thirdPhoneDisplay);
                                phoneThreeLabel.setText(thirdPhoneLabel);
                                thirdPhoneLayout.setVisibility(View.VISIBLE);
                            }

                        }

                    }else {
                        // No further numbers are chained after the second, so the second number is
                        // shown whole.
                        secondTelephoneText.setText(secondPhoneDisplay);
                        phoneTwoLabel.setText(secondPhoneLabel);
                    }

                } else {
                    // Without the label delimiter, the raw other-number string is shown as the
                    // secondary number with no label.
                    String other = profile.getOthernumber();
                    secondTelephoneText.setText(other);
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            roundedTextView = (TextView) findViewById(R.id.roundedtextViewView);
            fullName = profile.getName();
            imagePath = profile.getImagepath();
            // With no stored image path, a text placeholder is shown instead: the first word of
            // the name, for example "Jane" for "Jane Doe", or the whole name when it has no space.
            if (imagePath == null || imagePath.equals("")) {
                roundedTextView.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);

                if (fullName.contains(" ")) {
                    String[] words = fullName.split("\\s+");

                    String firstString = words[0];
                    roundedTextView.setText(firstString);
                } else if (!fullName.isEmpty()) {
                    // An empty name skips this branch, where charAt(0) would throw.
                    char initial = fullName.charAt(0);
                    roundedTextView.setText(fullName);
                }

            } else {
                roundedTextView.setVisibility(View.GONE);
                stream = new ByteArrayOutputStream();
                stream.toByteArray();
                // "_-_-_" joins the front and back image paths. The pager shows both, but only the
                // front is decoded into fullBitmap, which the share action uses.
                if (imagePath.contains("_-_-_")) {
                    imageSliderLayout.setVisibility(View.VISIBLE);
                    cardImage.setVisibility(View.GONE);
                    String[] imageSplits = imagePath.split("_-_-_");
                    String frontImage_string = imageSplits[0];
                    String backImage_string = imageSplits[1];
                    File frontImage = new File(frontImage_string);
                    File backImage = new File(backImage_string);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes at full resolution, so the bitmap kept for
                    // sharing is not scaled down.
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    fullBitmap = BitmapFactory.decodeFile(frontImage.getAbsolutePath(), options);

                    CardSliderAdapter adapter = new CardSliderAdapter(this, frontImage, backImage);
                    imagePager.setAdapter(adapter);
                    pageIndicator.setViewPager(imagePager);
                } else {
                    imageSliderLayout.setVisibility(View.GONE);
                    cardImage.setVisibility(View.VISIBLE);

                    // The Handler is created on the thread running onCreate, so the decode runs on
                    // that thread's looper about 100 ms later. Until then bitmap and fullBitmap
                    // are null, and the full-card dialog and image share see null.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageFile = new File(imagePath);
                                // If the stored file is missing, the same text placeholder as the
                                // no-path case is shown.
                                if (imageFile.exists()) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 1;
                                    options.inJustDecodeBounds = false;
                                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                                    fullBitmap = bitmap;
                                    RequestCreator requestCreator = Picasso.get().load(imageFile);
                                    // Picasso loads a 700x400 center-cropped copy for the view,
                                    // while the full-resolution bitmap decoded above is kept
                                    // separately for the dialog and for sharing.
                                    requestCreator.resize(700, 400);
                                    requestCreator.centerCrop();
                                    requestCreator.into(cardImage);
                                } else {
                                    roundedTextView.setVisibility(View.VISIBLE);
                                    backgroundImage.setVisibility(View.VISIBLE);
                                    textLayout.setVisibility(View.VISIBLE);

                                    if (fullName.contains(" ")) {
                                        String[] words = fullName.split("\\s+");
                                        String firstString = words[0];
                                        roundedTextView.setText(firstString);
                                    } else if (!fullName.isEmpty()) {
                                        char initial = fullName.charAt(0);
                                        roundedTextView.setText(fullName);
                                    }

                                }

                            } catch (NullPointerException e) {
                                Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
                            }
                        }
                    }, delayUnit * 100);

                }

            }

            companyTextSecond.setText(profile.getCompany());

            String noteText = profile.getProfileNotes();
            // Seeds profileNotesText with the value loaded at startup; the notes handlers later
            // overwrite it with a fresh read.
            profileNotesText = noteText;

            String savednote = profile.getProfileNotes();
            if (savednote != null) {
                // The preview parses in storage order, oldest first, unlike the notes screen, so
                // get(0) is the first parsed entry in storage. The preview shows the note's text
                // above its title.
                if (savednote.contains("newLinenew")) {
                    String[] list = savednote.split("newLinenew");

                    for (int i = 0; i < list.length; i++) {
                        String firstSeperator = list[i];
                        if (firstSeperator.contains("_-_")) {
                            String[] newString = firstSeperator.split("_-_");
                            NoteItem newnote = new NoteItem();
                            newnote.setNotesTitle(newString[0]);
                            newnote.setNotesText(newString[1]);
                            notesList.add(newnote);
                        }
                    }
                    notesPreviewText.setText(notesList.get(0).getNotesText() + "\n" + notesList.get(0).getNotesTitle());
                } else if (savednote.contains("_-_")) {
                    String[] split = savednote.split("_-_");
                    NoteItem note = new NoteItem();
                    note.setNotesTitle(split[0]);
                    note.setNotesText(split[1]);
                    notesPreviewText.setText(note.getNotesText() + "\n" + note.getNotesTitle());
                }

            }
            database.getProfile(profileId).getProfileNotes();

            /*---------hide the email row when there is no email---------*/
            String email = emailText.getText().toString();
            // matches("") is true only for an empty string, so a field holding a single space
            // still keeps its row visible.
            if (email.matches("")) {
                emailRowLayout.setVisibility(View.GONE);
            }

            /*---------hide the website row when there is no website--------*/
            String website = websiteText.getText().toString();
            if (website.matches("")) {
                websiteLayout.setVisibility(View.GONE);
            }

            /*---------hide the anniversary row when there is no anniversary--------*/
            String anniversary = anniversaryText.getText().toString();
            if (anniversary.matches("")) {
                anniversaryLayout.setVisibility(View.GONE);
            }

            /*---------hide the nickname row when there is no nickname--------*/
            String nickName = nicknameText.getText().toString();
            if (nickName.matches("")) {
                nicknameLayout.setVisibility(View.GONE);
            }

            /*---------hide the address row when there is no address--------*/
            String address = addressText.getText().toString();
            if (address.matches("")) {
                addressLayout.setVisibility(View.GONE);
            }

            // The work-phone row is hidden based on the secondary number, which is the value the
            // nested phone decoding wrote to secondTelephoneText.
            String secondaryPhone = secondTelephoneText.getText().toString();
            if (secondaryPhone.matches("")) {
                workPhoneLayout.setVisibility(View.GONE);
            }

            //--------------------------------------------------------------
            //For the click actions of the buttons

            mailButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same as clicktomail: the chooser is limited to email apps and the address is
                    // taken from the displayed email.
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
            });


            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Phone = telephoneText.getText().toString();
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Phone, null));
                    startActivity(i);
                }
            });

            // ACTION_VIEW with an sms: URI opens a messaging app addressed to the primary number
            // without sending anything.
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String smsNumber = telephoneText.getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", smsNumber, null)));
                }
            });

            shareContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Name_String = nameText.getText().toString();
                    String jobTitle = jobTitleText.getText().toString();
                    String company = companyText.getText().toString();
                    String email = emailText.getText().toString();
                    String telephone = telephoneText.getText().toString();

                    String shareMessage = ("Name:   " + Name_String + "\n" + "Job Titile:   " + jobTitle + "\n" + "Company:   " + company + "\n" + "Telephone:   " + telephone + "\n" + "Email:   " + email);

                    // With any stored image path, this shares a file named after the displayed
                    // name, for example "Jane Doe.jpg" in the BusinessCardScanner folder on
                    // external storage. The file is attached without checking that it exists.
                    if (profile.getImagepath() != null) {
                        Environment.getExternalStorageDirectory();
                        Uri uri;

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        String path = Environment.getExternalStorageDirectory() + File.separator + "BusinessCardScanner" + File.separator;

                        File file = new File(path + Name_String + ".jpg");
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        if (Build.VERSION.SDK_INT >= 18) {
                            builder.detectFileUriExposure();
                        }
                        uri = Uri.fromFile(file);
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } else {
                        // Text-only share used when there is no image path; FLAG_ACTIVITY_NEW_TASK
                        // is set on the intent, which is started directly without a chooser.
                        Intent shareIntent = new Intent();
                        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(shareIntent);
                    }
                }
            });


            // Messaging and dialing for the secondary row both read the displayed secondary
            // number, so they follow whatever the phone decoding put there.
            secondSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String smsNumber = secondTelephoneText.getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", smsNumber, null)));
                }
            });

            secondCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String Phone = secondTelephoneText.getText().toString();
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Phone, null));
                    startActivity(i);

                }
            });


            //To display the full card when click on the image
            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater factory = LayoutInflater.from(Profile_Group_Activity.this);
                    //create the view based on the dialog layout
                    final View fullCardView = factory.inflate(R.layout.dialoge_for_fullcard, null);
                    //create the alertdialog using builder of alertDialog class
                    ImageView imageView = (ImageView) fullCardView.findViewById(R.id.full_card_image);
                    imageView.setImageBitmap(bitmap);
                    AlertDialog alertDialog = new AlertDialog.Builder(Profile_Group_Activity.this).create();
                    alertDialog.setView(fullCardView);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.show();
                }
            });


            //To display the full card when click on the image
            userCardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater factory = LayoutInflater.from(Profile_Group_Activity.this);
                    //create the view based on the dialog layout
                    final View fullCardView = factory.inflate(R.layout.dialoge_for_fullcard, null);
                    //create the alertdialog using builder of alertDialog class
                    ImageView imageView = (ImageView) fullCardView.findViewById(R.id.full_card_image);
                    imageView.setImageBitmap(bitmap);
                    AlertDialog alertDialog = new AlertDialog.Builder(Profile_Group_Activity.this).create();
                    alertDialog.setView(fullCardView);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    alertDialog.show();
                }
            });

        }


        // This listener and the ones after it are registered outside the profile branch, but they
        // are never reached after the early return on a failed load.
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);
        returnToListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfileList();
                // Runs after startActivity, while ProfileListActivity is being created, and relies
                // on that class's static groupListView already holding a view.
                ProfileListActivity.groupListView.setVisibility(View.VISIBLE);
            }
        });

        Button contact = (Button) findViewById(R.id.contact_button);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the contact button and the add-contact row go through addToContacts, so
                // both share its permission request.
                addToContacts();
            }
        });


        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToContacts();
            }
        });

        // Opens a messaging app with an sms: URI for the primary number, exactly like smsButton.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smsNumber = telephoneText.getText().toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", smsNumber, null)));
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Name_String = nameText.getText().toString();
                String jobTitle = jobTitleText.getText().toString();
                String company = companyText.getText().toString();
                String email = emailText.getText().toString();
                String telephone = telephoneText.getText().toString();

                String shareMessage = ("Name:   " + Name_String + "\n" + "Job Titile:   " + jobTitle + "\n" + "Company:   " + company + "\n" + "Telephone:   " + telephone + "\n" + "Email:   " + email);
                // An image is attached only when the profile has an image path and a bitmap has
                // been decoded. Each such share inserts a new copy of fullBitmap into the
                // MediaStore under the title "Title" and passes the returned content URI.
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read that URI.
                if (profile.getImagepath() != null && fullBitmap != null) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(Profile_Group_Activity.this.getContentResolver(), fullBitmap, "Title", null)));
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } else {
                    // Text-only fallback, also used when the delayed decode has not yet set
                    // fullBitmap.
                    Intent shareIntent = new Intent();
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(shareIntent);
                }
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dialer flow as callButton and clicktocall.
                String Phone = telephoneText.getText().toString();
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Phone, null));
                startActivity(i);
            }
        });

        emailShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        notesPreviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only from the main screen. It reloads the notes from the family table and
                // lists them newest first. Null, empty or single-space notes leave the list unset,
                // so the adapter from any earlier visit stays in place.
                if (mainLayout.getVisibility() == View.VISIBLE) {
                    mainLayout.setVisibility(View.GONE);
                    notesAddLayout.setVisibility(View.VISIBLE);


                    notesList = new ArrayList<NoteItem>();
                    ContactListItem profile_item = profileDatabase.getContactById(profileId, "familygroup");
                    profileNotesText = profile_item.getProfileNotes();

                    String getNotes = profileNotesText;
                    if (getNotes != null && !getNotes.isEmpty() && !getNotes.equals(" ")) {
                        if (profileNotesText.contains("newLinenew")) {
                            String[] list = profileNotesText.split("newLinenew");

                            for (int i = list.length - 1; i >= 0; i--) {
                                String firstSeperator = list[i];
                                if (firstSeperator.contains("_-_")) {
                                    String[] newString = firstSeperator.split("_-_");
                                    NoteItem newnote = new NoteItem();
                                    newnote.setNotesTitle(newString[0]);
                                    newnote.setNotesText(newString[1]);
                                    notesList.add(newnote);
                                }
                            }
                            notesAdapter = new NotesAdapter(Profile_Group_Activity.this, notesList, profileNotesText, profileId);
                            notesListView.setAdapter(notesAdapter);
                        } else if (profileNotesText.contains("_-_")) {
                            String[] split = profileNotesText.split("_-_");
                            NoteItem note = new NoteItem();
                            note.setNotesTitle(split[0]);
                            note.setNotesText(split[1]);
                            notesList.add(note);
                            notesAdapter = new NotesAdapter(Profile_Group_Activity.this, notesList, profileNotesText, profileId);
                            notesListView.setAdapter(notesAdapter);
                        }
                    }

                }
            }
        });

        notesViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as tapping the notes preview, bound to the notes row so that
                // either target opens the notes screen.
                if (mainLayout.getVisibility() == View.VISIBLE) {
                    mainLayout.setVisibility(View.GONE);
                    notesAddLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<NoteItem>();
                    ContactListItem profile_item = profileDatabase.getContactById(profileId, "familygroup");
                    profileNotesText = profile_item.getProfileNotes();

                    String getNotes = profileNotesText;
                    if (getNotes != null && !getNotes.isEmpty() && !getNotes.equals(" ")) {
                        if (profileNotesText.contains("newLinenew")) {
                            String[] list = profileNotesText.split("newLinenew");

                            for (int i = list.length - 1; i >= 0; i--) {
                                String firstSeperator = list[i];
                                if (firstSeperator.contains("_-_")) {
                                    String[] newString = firstSeperator.split("_-_");
                                    NoteItem newnote = new NoteItem();
                                    newnote.setNotesTitle(newString[0]);
                                    newnote.setNotesText(newString[1]);
                                    notesList.add(newnote);
                                }
                            }
                            notesAdapter = new NotesAdapter(Profile_Group_Activity.this, notesList, profileNotesText, profileId);
                            notesListView.setAdapter(notesAdapter);
                        } else if (profileNotesText.contains("_-_")) {
                            String[] split = profileNotesText.split("_-_");
                            NoteItem note = new NoteItem();
                            note.setNotesTitle(split[0]);
                            note.setNotesText(split[1]);
                            notesList.add(note);
                            notesAdapter = new NotesAdapter(Profile_Group_Activity.this, notesList, profileNotesText, profileId);
                            notesListView.setAdapter(notesAdapter);
                        }
                    }

                }
            }
        });

        saveNotesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same control has two roles. While the input is open it saves the note and
                // rebuilds the list newest first; otherwise it closes the notes screen. The list
                // is rebuilt even when saveNote returned early on blank input.
                if (notesInputLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.VISIBLE);
                    notesInputLayout.setVisibility(View.GONE);
                    saveNote();
                    notesList = new ArrayList<NoteItem>();
                    String getNotes = profileDatabase.getContactById(profileId, "familygroup").getProfileNotes();
                    if (getNotes.contains("newLinenew")) {
                        String[] list = getNotes.split("newLinenew");

                        for (int i = list.length - 1; i >=0; i--) {
                            String firstSeperator = list[i];
                            if (firstSeperator.contains("_-_")) {
                                String[] newString = firstSeperator.split("_-_");
                                NoteItem newnote = new NoteItem();
                                newnote.setNotesTitle(newString[0]);
                                newnote.setNotesText(newString[1]);
                                notesList.add(newnote);
                            }
                        }
                        notesAdapter = new NotesAdapter(Profile_Group_Activity.this, notesList, profileNotesText, profileId);
                        notesListView.setAdapter(notesAdapter);
                    } else if (getNotes.contains("_-_")) {
                        String[] split = getNotes.split("_-_");
                        NoteItem note = new NoteItem();
                        note.setNotesTitle(split[0]);
                        note.setNotesText(split[1]);
                        notesList.add(note);
                        notesAdapter = new NotesAdapter(Profile_Group_Activity.this, notesList, profileNotesText, profileId);
                        notesListView.setAdapter(notesAdapter);
                    }
                } else {
                    notesAddLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        addNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only works while the notes screen is open. It swaps the list for the input and
                // focuses it so that the soft keyboard request has a target; SHOW_IMPLICIT lets
                // the system decline to show the keyboard.
                if (notesAddLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.GONE);
                    notesInputLayout.setVisibility(View.VISIBLE);
                    notesInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(notesInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });

        backFromNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one level: from the input to the note list, or from the notes screen
                // to the main view. The keyboard is hidden in both cases.
                if (notesInputLayout.getVisibility() == View.VISIBLE) {
                    notesInputLayout.setVisibility(View.GONE);
                    notesListLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                } else if (notesAddLayout.getVisibility() == View.VISIBLE) {
                    notesAddLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });

        backFromMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets both the static flag on MainActivity and an intent extra before finishing,
                // so MainActivity can open on the groups list by either route.
                MainActivity.backToGroupsList = Boolean.TRUE;
                Intent intent = new Intent(Profile_Group_Activity.this, MainActivity.class);
                intent.putExtra("backtogroupslist", Boolean.TRUE);
                intent.putExtra("false", "false");
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back steps out one level at a time: from the note input to the note list, then from the
        // notes screen to the main view, and only from the main view does it leave for
        // MainActivity's groups list.
        if (notesInputLayout.getVisibility() == View.VISIBLE) {
            notesInputLayout.setVisibility(View.GONE);
            notesListLayout.setVisibility(View.VISIBLE);
        } else if (notesAddLayout.getVisibility() == View.VISIBLE) {
            notesAddLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            MainActivity.backToGroupsList = Boolean.TRUE;
            Intent intent = new Intent(Profile_Group_Activity.this, MainActivity.class);
            intent.putExtra("backtogroupslist", Boolean.TRUE);
            intent.putExtra("false", "false");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Billing errors are ignored, so the ad visibility set in onCreate stays as it was.
     */
    @Override
    public void onBillingError(int response, Throwable error) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(String sku, TransactionDetails purchaseData) {
        // Hides the ad frame for any purchased product id, whichever SKU it is; the banner view
        // stays inside the hidden frame.
        adFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing once billing is ready; ownership is checked only once, in onCreate right after
     * the processor is constructed.
     */
    @Override
    public void onBillingInitialized() {

    }
}
