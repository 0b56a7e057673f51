/*
 * Shows one contact as a profile screen, with a notes screen in the same layout that is switched
 * in and out by visibility. onCreate first sets up billing and ads, then loads the contact through
 * loadProfile using the id extra and fills the text views. It then unpacks the marker-joined phone
 * strings into up to six labelled rows, and shows either a two-image slider, a single image
 * decoded after a short delay, or a name placeholder. Notes are one joined string: the notes
 * handlers parse it newest-first into a NotesAdapter, and saveNote appends an entry and writes the
 * whole string to notesStore and to every group table that holds the same id. profileId, the
 * bitmaps and the text views are set in onCreate and read later by the click handlers and note
 * methods.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

/**
 * Screen for one contact opened from the colleague group. It shows the profile, the phone numbers,
 * the card image and a notes screen, and it implements BillingProcessor.IBillingHandler so the BillingProcessor built in onCreate can
 * call back into it. The contact is loaded with getCollegeContactById, and notes are read from the
 * "collegeuesgroup" table.
 */
public class ColleagueGroup extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * profileLayout, notesAddingLayout, notesListLayout and addNoteLayout together hold the screen
     * state. The profile and the notes screen replace each other, and inside the notes screen the
     * list and the note editor replace each other. onBackPressed and the notes back button read
     * these visibilities to decide which level to leave.
     */
    Button addNoteButton;
    LinearLayout addNoteLayout;
    RelativeLayout notesAddingLayout;
    ListView notesListView;
    RelativeLayout notesButtonLayout;
    RelativeLayout notesListLayout;
    TextView notesTextView;
    EditText noteInput;
    TextView saveNoteText;
    NotesAdapter notesAdapter;
    /**
     * Rebuilt as a new list each time the notes screen opens or a note is saved. onCreate fills it
     * oldest-first for the preview, while the notes screen fills it newest-first.
     */
    ArrayList<NoteItem> notesList;
    /**
     * Singleton from ProfileDatabase.getInstance, set in onCreate. saveNote writes the full notes
     * string to it with updateNotes, before it updates any group table.
     */
    private ProfileDatabase notesStore;
    /**
     * Created in onCreate before loadProfile runs, because loadProfile, the notes readers and
     * saveNote all query it. Group-specific methods take a table name such as "collegeuesgroup".
     */
    BusinessCardDatabase profileDatabase;
    /**
     * Filled by loadProfile from the "profile_id_key" extra. It stays -1 when the extra is absent,
     * and every later contact and notes lookup uses this value.
     */
    int profileId;
    /**
     * Created again on every saveNote call, so it is null until the first note is saved.
     */
    DateFormat noteDateFormat;
    RelativeLayout profileLayout;
    /**
     * Holds the raw notes string. It starts as " ", is replaced in onCreate by the contact's
     * stored notes, and is read again from the "collegeuesgroup" table whenever the notes screen
     * is opened.
     */
    String profileNotes = " ";
    /**
     * Read once in onCreate. saveNote walks this list to find the user-created group tables, so a
     * group added while this screen is open is not included.
     */
    ArrayList<GroupItem> allGroups;

    ByteArrayOutputStream imageBytes;
    /**
     * Assigned only by the delayed single-image runnable, as a full-size decode of that file. The
     * two full-card dialogs display whatever it holds when they are opened.
     */
    Bitmap cardBitmap;

    private Button returnToListButton;
    ContactCard profile;
    private TextView nameText;
    private TextView jobTitleText;
    private TextView companyText;
    private TextView telephoneText;
    private TextView emailText;
    private TextView websiteText;
    private TextView addressText;
    private TextView anniversaryText;
    private TextView nicknameText;
    private TextView secondaryTelephoneText;
    LinearLayout textLayout;
    RelativeLayout addContactLayout, anniversaryLayout, addressLayout;
    RelativeLayout nicknameLayout, workPhoneLayout, websiteLayout;
    ImageView callButton, smsButton, mailButton,callSecondaryButton,smsSecondaryButton;
    RelativeLayout shareContactLayout;
    /**
     * Shows the primary number a second time, next to companySecondText. It receives the same
     * value as telephoneText.
     */
    public TextView telephoneSecondText, companySecondText;
    private ViewPager imagePager;
    ImageView roundedImage;
    LinearLayout imageSliderLayout;
    CircleIndicator imageIndicator;
    File imageFile;

    ImageView cardBackground, userCardImage;
    private TextView roundedNameText;
    private String profileName;

    /**
     * Multiplier for the single-image load delay. With 1, the runnable is posted 1 * 100 = 100 ms
     * after onCreate reaches that point.
     */
    int delayFactor = 1;
    RelativeLayout emailFieldLayout, fifthPhoneLayout, sixthPhoneLayout;

    InterstitialAd interstitialAd;
    com.google.android.gms.ads.AdView bannerAd;
    FrameLayout adFrameLayoutSecondary;

    /**
     * Action row. Its listeners are attached after the profile branch in onCreate, so they are
     * skipped when the profile fails to load and onCreate returns early.
     */
    LinearLayout whatsappLayout, shareLayout, callLayout, emailLayout;

    LinearLayout backFromNotesButtonLayout, backFromMainActivityButtonLayout;

    BillingProcessor billingHelper;
    /**
     * Passed as the license key argument to the BillingProcessor constructor in onCreate.
     */
    private String billingPublicKey = "YOUR_PLAY_LICENSE_KEY";

    //Remove Ads
    private String removeAdsProductId = "bussinesscard.adsremove";
    private String removeAdsLifetimeProductId = "bussinesscard.adsremoveforlifetime";
    private String removeAdsMonthlyProductId = "bussinesscard.adsremovemonthly";
    private String removeAdsYearlyProductId = "bussinesscard.adsremoveyearly";

    /**
     * Label views for the phone rows. Each one receives the type part that comes before a
     * "_NameTypeandPhoneNumber..." marker.
     */
    TextView phoneOneText, phoneTwoText, phoneThreeText, phoneFourText, phoneFiveText, phoneSixText;
    /**
     * The phone parts start as " " and keep that value for every number the stored strings do not
     * contain. fifthPhoneRaw plays the role the other *Value fields play for the fifth number.
     */
    String firstPhoneValue = " ";
    String secondPhoneValue = " ";
    String thirdPhoneValue = " ";
    String fourthPhoneValue = " ";
    String sixthPhoneValue = " ";
    String fifthPhoneRaw = " ";
    String firstPhoneType = " ";
    String secondPhoneType = " ";
    String firstPhoneNumber = " ";
    String secondPhoneNumber = " ";
    String thirdPhoneType = " ";
    String fourthPhoneType = " ";
    String thirdPhoneNumber = " ";
    String fourthPhoneNumber = " ";
    String fifthPhoneType = " ";
    String sixthPhoneType = " ";
    String fifthPhoneNumber = " ";
    String sixthPhoneNumber = " ";
    RelativeLayout thirdPhoneLayout, fourthPhoneLayout;
    public TextView telephoneThirdText, telephoneFourthText, telephoneFifthText, telephoneSixthText;
    /**
     * Copy of the contact's image path, read by the delayed runnable after onCreate has moved on.
     */
    String imagePath;
    /**
     * frontBitmap comes either from the front file of a two-image card or from the single-image
     * decode, and shareLayout needs it to attach an image. backBitmap is only set in the two-image
     * branch.
     */
    Bitmap frontBitmap, backBitmap;

    /**
     * Turns the screen width from pixels into density-independent pixels for an anchored adaptive
     * banner in the current orientation. For example, a width of 1080 px at density 2.625 gives
     * 1080 / 2.625 = 411.4, and the int cast makes it 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the request with a test device id added, and sets the size before calling loadAd,
     * because an AdView needs its size set before a request is made. onCreate adds the view to the
     * ad frame before calling this.
     */
    private void loadBannerAd(AdView bannerAdView) {
        com.google.android.gms.ads.AdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        com.google.android.gms.ads.AdRequest adRequest = adRequestBuilder.build();
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Returns null in two cases: when the id extra is missing or negative, and when the database
     * lookup throws, in which case the exception is logged. onCreate treats null as a load
     * failure. profileId is assigned even when it is negative.
     */
    private ContactCard loadProfile() {
        ContactCard profile = null;
        try {
            Intent intent = getIntent();
            profileId = intent.getIntExtra("profile_id_key", -1);
            if (profileId < 0) {
                Log.d(ColleagueGroup.class.getName(), "Profile ID is not passed on from the previous activity");
            } else {
                profile = profileDatabase.getCollegeContactById(profileId);
            }
        } catch (Exception ex) {
            Log.e(ColleagueGroup.class.getName(), "Failed to load profile!");
            Log.e(ColleagueGroup.class.getName(), Log.getStackTraceString(ex));
        }
        return profile;
    }

    /**
     * Finishes after starting MainActivity, so this screen leaves the back stack. Unlike the back
     * paths, it sends no "backtogroupslist" extra.
     */
    private void returnToList() {
        Intent returnToListIntent = new Intent(this, MainActivity.class);
        returnToListIntent.putExtra("false", "false");
        startActivity(returnToListIntent);
        finish();
    }

    //Hide Key Board
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Ads are shown only after more than two whole days have passed since the "firstdate"
     * preference. Days are counted by truncating the millisecond difference: 3 days and 10 hours
     * gives 3, so the result is true, and 2 days and 23 hours gives 2, so it is false. The " "
     * default, an unparseable value or a parse failure all give false. The format has no Locale,
     * so the month abbreviation is parsed in the device's default locale.
     */
    public boolean shouldShowAds() {
        boolean showAdsBoolean = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar CL = Calendar.getInstance();
        Date currentDate = CL.getTime();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String firstDatepref = prefs.getString("firstdate", " ");
        if (!firstDatepref.equals(" ")) {
            if (!firstDatepref.equals(null)) {
                try {
                    Date firstDate = sdf.parse(firstDatepref);
                    long diff = currentDate.getTime() - firstDate.getTime();
                    long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    if (days > 2) {
                        showAdsBoolean = true;
                    } else {
                        showAdsBoolean = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return showAdsBoolean;
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    //Clicks
    public void clicktocall(View view) {
        String phone = telephoneText.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        this.startActivity(intent);
    }

    /**
     * Same as clicktocall, but uses the number shown in secondaryTelephoneText.
     */
    public void clicktocall_second(View view) {
        String phone = secondaryTelephoneText.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        this.startActivity(intent);
    }

    /**
     * Sets the message/rfc822 type so that the chooser offers apps that accept mail messages. The
     * recipient comes from the shown email text.
     */
    public void clicktomail(View view) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    // Notes are stored as "title_-_text" entries joined by "newLinenew"
    public void showNotes() {
        profileLayout.setVisibility(View.GONE);
        notesAddingLayout.setVisibility(View.VISIBLE);
        notesList = new ArrayList<NoteItem>();
        ContactListItem profile = profileDatabase.getContactById(profileId, "collegeuesgroup");
        profileNotes = profile.getProfileNotes();
        if (profileNotes.contains("newLinenew")) {
            String[] br;
            br = profileNotes.split("newLinenew");
            for (int a = br.length - 1; a >= 0; a--)
            {
                if (br[a].contains("_-_")) {
                    String[] sp = new String[2];
                    sp = br[a].split("_-_");
                    NoteItem notesItem = new NoteItem();
                    notesItem.setNotesTitle(sp[0]);
                    notesItem.setNotesText(sp[1]);
                    notesList.add(notesItem);
                }
            }
            notesAdapter = new NotesAdapter(this, notesList, profileNotes, profileId);
            notesListView.setAdapter(notesAdapter);
        } else {
            if (profileNotes.contains("_-_")) {
                String[] sp2 = new String[2];
                sp2 = profileNotes.split("_-_");
                NoteItem notesItem = new NoteItem();
                notesItem.setNotesTitle(sp2[0]);
                notesItem.setNotesText(sp2[1]);
                notesList.add(notesItem);
                notesAdapter = new NotesAdapter(this, notesList, profileNotes, profileId);
                notesListView.setAdapter(notesAdapter);
            }
        }
        hideKeyboard();
    }

    //To Save Contacts In Phone
    public void addToContacts() {
        final String[] PERMISSIONS_LOCATION = {android.Manifest.permission.WRITE_CONTACTS};
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, 5);
        } else {
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, nameText.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailText.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, telephoneText.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyText.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitleText.getText().toString());
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the current notes from the "collegeuesgroup" table and appends one entry. The whole
     * new string is then written to notesStore and to every table that holds this id: the five
     * fixed group tables first, then each user group table. Because all copies are overwritten
     * with the string read from "collegeuesgroup", the other tables end up matching it.
     */
    public void saveNote() {
        ContactListItem profile = profileDatabase.getContactById(profileId, "collegeuesgroup");
        String newProfileNotes = profile.getProfileNotes();
        // Locale.ENGLISH keeps the numeric stamp in the same form whatever the device locale is.
        // The stamp becomes part of the entry's title, after "Note Saved: ".
        noteDateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm", Locale.ENGLISH);
        Date currentTime = new Date();
        String note = noteInput.getText().toString();

        // Only an input that is exactly "" or exactly " " is rejected, so two spaces are still
        // saved. The early return skips the toast and the keyboard hiding, but the caller has
        // already switched layouts.
        if (note.equals("") || note.equals(" ")) {
            return;
        } else {
            // With an existing string S, a saved note "hi" becomes S + "newLinenew" + "Note Saved:
            // <stamp>_-_hi". When parsed, this gives the title "Note Saved: <stamp>" and the text
            // "hi".
            newProfileNotes = newProfileNotes + "newLinenew" + "Note Saved: " + noteDateFormat.format(currentTime) + "_-_" + note;
        }

        notesStore.updateNotes(profileId, newProfileNotes);


        // The existence checks take the id as a String, while updateProfileNotes takes it as an
        // int with the table name.
        if (profileDatabase.isFamilyContactExists(String.valueOf(profileId))) {
            profileDatabase.updateProfileNotes(profileId, newProfileNotes, "familygroup");
        }

        if (profileDatabase.isBusinessContactExists(String.valueOf(profileId))) {
            profileDatabase.updateProfileNotes(profileId, newProfileNotes, "bussinesgroup");
        }

        if (profileDatabase.isCollegeContactExists(String.valueOf(profileId))) {
            profileDatabase.updateProfileNotes(profileId, newProfileNotes, "collegeuesgroup");
        }

        if (profileDatabase.isCustomerContactExists(String.valueOf(profileId))) {
            profileDatabase.updateProfileNotes(profileId, newProfileNotes, "customergroup");
        }


        if (profileDatabase.isVipContactExists(String.valueOf(profileId))) {
            profileDatabase.updateProfileNotes(profileId, newProfileNotes, "vipgroup");
        }

        // Derives each table name from the group name. "My Team!" contains a space, so it is
        // trimmed, its spaces removed and every non-alphanumeric character stripped, giving
        // "MyTeam", then "myteambcsnewgroup". A name without a space is only lowercased before the
        // suffix is added. The notes are updated only when ensureGroupTable returns true and the
        // id is found in that table.
        if (allGroups.size() != 0) {
            for (int i = 0; i < allGroups.size(); i++) {
                String groupName = allGroups.get(i).getGroupname();
                if (groupName.contains(" ")) {
                    groupName = groupName.trim();
                    groupName = groupName.replace(" ", "");
                    groupName = groupName.replaceAll("[^a-zA-Z0-9]", "");
                }
                String tableName = groupName.toLowerCase() + "bcsnewgroup";
                if (profileDatabase.ensureGroupTable(tableName)) {
                    if (profileDatabase.isContactInTable(String.valueOf(profileId), groupName.toLowerCase() + "bcsnewgroup")) {
                        profileDatabase.updateProfileNotes(profileId, newProfileNotes, groupName.toLowerCase() + "bcsnewgroup");
                    }
                }
            }
        }

        Toast.makeText(this, getResources().getString(R.string.notes_added_successfully), Toast.LENGTH_SHORT).show();
        noteInput.getText().clear();
        hideKeyboard();
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Hides the ad frame whenever BillingProcessor calls this, whatever the arguments.
     */
    @Override
    public void onProductPurchased(String item, TransactionDetails purchaseData) {
        // Only the frame is hidden. The interstitial keeps the unit id that onCreate gave it.
        adFrameLayoutSecondary.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (addNoteLayout.getVisibility() == View.VISIBLE) {
            addNoteLayout.setVisibility(View.GONE);
            notesListLayout.setVisibility(View.VISIBLE);
        } else if (this.notesAddingLayout.getVisibility() == View.VISIBLE) {
            notesAddingLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
        } else {
            // The static flag is set to true before it is read into the extra, so
            // "backtogroupslist" is always true on this path.
            MainActivity.colleagueGroupSelected = true;

            Intent returnToListIntent = new Intent(this, MainActivity.class);
            returnToListIntent.putExtra("backtogroupslist", MainActivity.colleagueGroupSelected);
            returnToListIntent.putExtra("false", "false");
            startActivity(returnToListIntent);

            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile__group_);

        // The processor is built before the purchase checks below, because those checks are called
        // on it. This activity is its handler, which routes purchase events to onProductPurchased.
        billingHelper = new BillingProcessor(this, billingPublicKey, this);
        TextView toolbarTextView;
        toolbarTextView = findViewById(R.id.toolbar_title);
        toolbarTextView.setText(getResources().getString(R.string.collegue_group));

        Toolbar myToolbar = findViewById(R.id.toolbargroups);
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);

        // The database must exist before loadProfile runs further down. allGroups is captured here
        // once, for use by saveNote.
        profileDatabase = new BusinessCardDatabase(this);
        notesList = new ArrayList<NoteItem>();
        allGroups = profileDatabase.getAllGroups();

        profileLayout = (RelativeLayout) findViewById(R.id.main_LayoutProfileView);
        notesStore = ProfileDatabase.getInstance(this);
        notesTextView = (TextView) findViewById(R.id.text_view_notes);
        notesAddingLayout = (RelativeLayout) findViewById(R.id.notes_AddingLayout);
        notesButtonLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_notes);
        notesListView = (ListView) findViewById(R.id.notesListView);
        addNoteButton = (Button) findViewById(R.id.add_newNotesButton);
        notesListLayout = (RelativeLayout) findViewById(R.id.notes_listview_Layout);
        addNoteLayout = (LinearLayout) findViewById(R.id.add_notes_edittextLayout);
        noteInput = (EditText) findViewById(R.id.notes_Input);
        saveNoteText = (TextView) findViewById(R.id.to_save_text_from_notes);

        backFromNotesButtonLayout = (LinearLayout) findViewById(R.id.backButtonfromNotesButton);
        backFromMainActivityButtonLayout = (LinearLayout) findViewById(R.id.backButtonfrommain);
        adFrameLayoutSecondary = (FrameLayout) findViewById(R.id.adframlayout);
        // The interstitial is created in both branches. Only its unit id depends on the purchase
        // state.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // If any of the four remove-ads product ids passes the BillingProcessor checks, no banner is created
        // and the interstitial is given null instead of a unit id.
        if (billingHelper.isPurchased(removeAdsProductId) || billingHelper.isPurchased(removeAdsLifetimeProductId) || billingHelper.isSubscribed(removeAdsMonthlyProductId) || billingHelper.isSubscribed(removeAdsYearlyProductId)) {

            adFrameLayoutSecondary.setVisibility(View.GONE);
            interstitialAd.setAdUnitId(null);


        } else {

            // The frame is made visible only once the first-use date is more than two days old.
            // Even so, the banner is added and a request is made in every non-purchased case,
            // whatever the frame's visibility.
            if (shouldShowAds()) {
                adFrameLayoutSecondary.setVisibility(View.VISIBLE);
            }
            bannerAd = new com.google.android.gms.ads.AdView(this);
            bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adFrameLayoutSecondary.addView(bannerAd);
            loadBannerAd(bannerAd);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }


        // On a null profile, a dialog is shown and onCreate returns. None of the listeners below
        // are attached, and its only button finishes through returnToList.
        profile = loadProfile();
        if (profile == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            builder.setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    returnToList();
                }
            });
            builder.show();
            return;
        } else {

            //For colored background for text
            textLayout = findViewById(R.id.text_layout);
            cardBackground = findViewById(R.id.text_background_card_image);

            //DiCalls
            whatsappLayout = findViewById(R.id.to_whatsapp_profile);
            shareLayout = findViewById(R.id.to_share_profile);
            callLayout = findViewById(R.id.to_call_profile);
            emailLayout = findViewById(R.id.to_email_profile);

            emailFieldLayout = findViewById(R.id.profile_view_layout_email);
            anniversaryLayout = findViewById(R.id.profile_view_layout_anniversary);
            RelativeLayout companyLayout = findViewById(R.id.profile_view_layout_company);
            nicknameLayout = findViewById(R.id.profile_view_layout_nickname);
            workPhoneLayout = findViewById(R.id.profile_view_layout_work_phone);
            websiteLayout = findViewById(R.id.profile_view_layout_website);
            companySecondText = findViewById(R.id.text_view_company_second);
            telephoneSecondText = findViewById(R.id.text_view_telephone_2ndplace);

            imageSliderLayout = findViewById(R.id.imagesliderlayout);
            imagePager = findViewById(R.id.pager);
            imageIndicator = findViewById(R.id.indicator);

            //Call and SMS Secondry
            callSecondaryButton = findViewById(R.id.to_call_secondry);
            smsSecondaryButton = findViewById(R.id.to_sms_secondry);

            addContactLayout = findViewById(R.id.add_contact);
            roundedImage = findViewById(R.id.roundedImageView);
            RelativeLayout websiteContainerLayout = findViewById(R.id.website_layout);
            addressLayout = findViewById(R.id.address_layout);
            RelativeLayout nicknameContainerLayout = findViewById(R.id.nickname_layout);
            RelativeLayout secondryPhoneayout = findViewById(R.id.secondry_phone_layout);
            RelativeLayout anniversyLayout = findViewById(R.id.anniversy_layout);


            Button familyNewGroupButton = findViewById(R.id.family_new_group);
            Button businessNewGroupButton = findViewById(R.id.business_new_group);
            Button vipNewGroupButton = findViewById(R.id.vip_new_group);
            Button colleaguesNewGroupButton = findViewById(R.id.colleagues_new_group);
            Button customerNewGroupButton = findViewById(R.id.customer_new_group);
            ScrollView contactView = findViewById(R.id.contact_view);

            RelativeLayout addToFollowingLayout = findViewById(R.id.add_to_following);
            Button createNewGroupButton = findViewById(R.id.create_new_group);
            Button addGroupButton = findViewById(R.id.addgroup_button);

            callButton = findViewById(R.id.to_call);
            smsButton = findViewById(R.id.to_sms);
            mailButton = findViewById(R.id.to_mail);
            shareContactLayout = findViewById(R.id.share_contact);
            userCardImage = findViewById(R.id.user_cardimage);

            nameText = (TextView) findViewById(R.id.text_view_name);
            jobTitleText = (TextView) findViewById(R.id.text_view_job_title);
            companyText = (TextView) findViewById(R.id.text_view_company);
            telephoneText = (TextView) findViewById(R.id.text_view_telephone);
            emailText = (TextView) findViewById(R.id.text_view_email);
            websiteText = (TextView) findViewById(R.id.text_view_website);
            addressText = (TextView) findViewById(R.id.text_view_address);
            anniversaryText = (TextView) findViewById(R.id.text_view_job_aniversay);
            nicknameText = (TextView) findViewById(R.id.text_view_nickname);
            secondaryTelephoneText = (TextView) findViewById(R.id.text_view_telephone_secondry);


            phoneOneText = findViewById(R.id.phoneOneTextview);
            phoneTwoText = findViewById(R.id.phoneSecondTextview);
            phoneThreeText = findViewById(R.id.phoneThirdTextview);
            phoneFourText = findViewById(R.id.phoneFourthTextview);
            thirdPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_third_phone);
            fourthPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_fourth_phone);
            telephoneThirdText = (TextView) findViewById(R.id.text_view_telephone_third);
            telephoneFourthText = (TextView) findViewById(R.id.text_view_telephone_fourth);

            phoneFiveText = findViewById(R.id.phoneFifthTextview);
            phoneSixText = findViewById(R.id.phoneSixthTextview);
            telephoneFifthText = (TextView) findViewById(R.id.text_view_telephone_fifth);
            telephoneSixthText = (TextView) findViewById(R.id.text_view_telephone_sixth);

            fifthPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_fifth_phone);
            sixthPhoneLayout = (RelativeLayout) findViewById(R.id.profile_view_layout_sixth_phone);

            // Every field is filled before the emptiness checks further down, because those checks
            // read the text back from these views to decide which rows to hide.
            nameText.setText(profile.getName());
            jobTitleText.setText(profile.getJobTitle());
            companyText.setText(profile.getCompany());
            emailText.setText(profile.getEmail());
            websiteText.setText(profile.getWebsite());
            anniversaryText.setText(profile.getAnniversary());
            addressText.setText(profile.getAddress());
            nicknameText.setText(profile.getNickname());
            companySecondText.setText(profile.getCompany());

            // '#' is removed before the query URI is built, because in a URI '#' starts the
            // fragment and would cut off the rest of the address.
            addressText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    String location = addressText.getText().toString();
                    if (location.contains("#"))
                        location = location.replaceAll("#", "");
                    Uri gmmIntentUri = Uri.parse("http://maps.google.co.in/maps?q=" + location);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);


                }
            });

            // Each stored number is "type_NameTypeandPhoneNumber_number", further numbers are chained by marker strings
            try {
                // Example of the second string:
                // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_Home_NameTypeandPhoneNumberThird_222".
                // This gives type "Work" and number "111", and the rest gives type "Home" and
                // number "222" for the third row. Each level splits off the next
                // "_NewNumberAdded..." marker and passes the remainder down to the next level.
                String firstPhoneNumberValue = profile.getPrimaryContactNumber();
                String secondPhoneNumberValue = profile.getOthernumber();
                // Without the marker, the whole stored string is shown as the number, and
                // phoneOneText keeps the label from the layout.
                if (firstPhoneNumberValue.contains("_NameTypeandPhoneNumber_")) {

                    String[] parts = firstPhoneNumberValue.split("_NameTypeandPhoneNumber_");
                    String part1 = parts[0];
                    String part2 = parts[1];
                    firstPhoneType = part1;
                    firstPhoneNumber = part2;
                    firstPhoneValue = firstPhoneNumber;
                    telephoneText.setText(firstPhoneNumber);
                    telephoneSecondText.setText(firstPhoneValue);
                    phoneOneText.setText(firstPhoneType);

                } else {
                    telephoneText.setText(profile.getPrimaryContactNumber());
                    telephoneSecondText.setText(profile.getPrimaryContactNumber());

                }


                // When the second string has no marker, it is shown unchanged and phoneTwoText
                // keeps the label from the layout.
                if (secondPhoneNumberValue.contains("_NameTypeandPhoneNumber_")) {
                    String[] parts = secondPhoneNumberValue.split("_NameTypeandPhoneNumber_");
                    String part1 = parts[0];
                    String part2 = parts[1];
                    secondPhoneType = part1;
                    secondPhoneNumber = part2;
                    secondPhoneValue = secondPhoneNumber;
                    // Without "_NewNumberAdded_", the second number is the last one, and the rows
                    // for numbers three to six keep the visibility the layout gives them.
                    if (secondPhoneValue.contains("_NewNumberAdded_")) {
                        String[] parts2 = secondPhoneValue.split("_NewNumberAdded_");
                        String part3 = parts2[0];
                        secondPhoneValue = part3;
                        secondaryTelephoneText.setText(secondPhoneValue);
                        phoneTwoText.setText(secondPhoneType);
                        String part4 = parts2[1];

                        if (part4.contains("_NameTypeandPhoneNumberThird_")) {
                            String[] parts3 = part4.split("_NameTypeandPhoneNumberThird_");
                            String part5 = parts3[0];
                            String part6 = parts3[1];
                            thirdPhoneType = part5;
                            thirdPhoneNumber = part6;
                            thirdPhoneValue = thirdPhoneNumber;
                            if (thirdPhoneValue.contains("_NewNumberAddedFourth_")) {
                                String[] parts4 = thirdPhoneValue.split("_NewNumberAddedFourth_");
                                String part7 = parts4[0];
                                thirdPhoneValue = part7;
                                telephoneThirdText.setText(thirdPhoneValue);
                                phoneThreeText.setText(thirdPhoneType);
                                // Rows three to six are made visible only on the branches that
                                // parse their number, so a contact with two numbers never shows
                                // them.
                                thirdPhoneLayout.setVisibility(View.VISIBLE);
                                String part8 = parts4[1];

                                if (part8.contains("_NameTypeandPhoneNumberFourth_")) {
                                    String[] parts5 = part8.split("_NameTypeandPhoneNumberFourth_");
                                    String part9 = parts5[0];
                                    String part10 = parts5[1];
                                    fourthPhoneType = part9;
                                    fourthPhoneNumber = part10;
                                    fourthPhoneValue = fourthPhoneNumber;
                                    if (fourthPhoneValue.contains("_NewNumberAddedFifth_")) {
                                        String[] parts6 = fourthPhoneValue.split("_NewNumberAddedFifth_");
                                        String part11 = parts6[0];
                                        fourthPhoneValue = part11;
                                        telephoneFourthText.setText(fourthPhoneValue);
                                        phoneFourText.setText(fourthPhoneType);
                                        fourthPhoneLayout.setVisibility(View.VISIBLE);
                                        String part12 = parts6[1];

                                        if (part12.contains("_NameTypeandPhoneNumberFifth_")) {
                                            String[] parts7 = part12.split("_NameTypeandPhoneNumberFifth_");
                                            String part13 = parts7[0];
                                            String part14 = parts7[1];
                                            fifthPhoneType = part13;
                                            fifthPhoneNumber = part14;
                                            fifthPhoneRaw = fifthPhoneNumber;
                                            if (fifthPhoneRaw.contains("_NewNumberAddedSixth_")) {
                                                String[] parts8 = fifthPhoneRaw.split("_NewNumberAddedSixth_");
                                                String part15 = parts8[0];
                                                fifthPhoneRaw = part15;
                                                telephoneFifthText.setText(fifthPhoneRaw);
                                                phoneFiveText.setText(fifthPhoneType);
                                                fifthPhoneLayout.setVisibility(View.VISIBLE);
                                                String part16 = parts8[1];

                                                if (part16.contains("_NameTypeandPhoneNumberSixth_")) {
                                                    String[] parts9 = part16.split("_NameTypeandPhoneNumberSixth_");
                                                    String part17 = parts9[0];
                                                    String part18 = parts9[1];
                                                    sixthPhoneType = part17;
                                                    sixthPhoneNumber = part18;
                                                    sixthPhoneValue = sixthPhoneNumber;
                                                    telephoneSixthText.setText(sixthPhoneNumber);
                                                    phoneSixText.setText(sixthPhoneType);
                                                    sixthPhoneLayout.setVisibility(View.VISIBLE);
                                                }

                                            } else {
                                                telephoneFifthText.setText(fifthPhoneRaw);
                                                phoneFiveText.setText(fifthPhoneType);
                                                fifthPhoneLayout.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    } else {
                                        telephoneFourthText.setText(fourthPhoneValue);
                                        phoneFourText.setText(fourthPhoneType);
                                        fourthPhoneLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                telephoneThirdText.setText(thirdPhoneValue);
                                phoneThreeText.setText(thirdPhoneType);
                                thirdPhoneLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {
                        secondaryTelephoneText.setText(secondPhoneValue);
                        phoneTwoText.setText(secondPhoneType);
                    }


                } else {
                    secondaryTelephoneText.setText(profile.getOthernumber());
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            // The preview list is filled oldest-first, so get(0) is the earliest note. The preview
            // shows the text above the title. For example, " newLinenewNote Saved: T_-_hello"
            // shows "hello", then "Note Saved: T".
            profileNotes = profile.getProfileNotes();
            String newString = profile.getProfileNotes();
            if (newString != null) {
                if (newString.contains("newLinenew")) {
                    String[] br;
                    br = newString.split("newLinenew");
                    for (int a = 0; a < br.length; a++) {
                        if (br[a].contains("_-_")) {
                            String[] sp = new String[2];
                            sp = br[a].split("_-_");
                            NoteItem notesItem = new NoteItem();
                            notesItem.setNotesTitle(sp[0]);
                            notesItem.setNotesText(sp[1]);
                            notesList.add(notesItem);
                        }
                    }
                    notesTextView.setText(notesList.get(0).getNotesText() + "\n" + notesList.get(0).getNotesTitle());
                } else {
                    if (newString.contains("_-_")) {
                        String[] sp2 = new String[2];
                        sp2 = newString.split("_-_");
                        NoteItem notesItem = new NoteItem();
                        notesItem.setNotesTitle(sp2[0]);
                        notesItem.setNotesText(sp2[1]);
                        notesTextView.setText(notesItem.getNotesText() + "\n" + notesItem.getNotesTitle());
                    }
                }
            }
            notesStore.getProfile(profileId).getProfileNotes();
            // matches("") is true only for an empty string, so a field holding " " keeps its row
            // visible.
            if (emailText.getText().toString().matches("")) {
                emailFieldLayout.setVisibility(View.GONE);
            }

            if (websiteText.getText().toString().matches("")) {
                websiteLayout.setVisibility(View.GONE);
            }
            if (anniversaryText.getText().toString().matches("")) {
                anniversaryLayout.setVisibility(View.GONE);
            }
            if (nicknameText.getText().toString().matches("")) {
                nicknameLayout.setVisibility(View.GONE);
            }
            if (addressText.getText().toString().matches("")) {
                addressLayout.setVisibility(View.GONE);
            }
            // workPhoneLayout is tied to the secondary number and is hidden when that number's
            // text is empty.
            if (secondaryTelephoneText.getText().toString().matches("")) {
                workPhoneLayout.setVisibility(View.GONE);
            }

            //Image Load
            roundedNameText = (TextView) findViewById(R.id.roundedtextViewView);
            profileName = profile.getName();
            // A null or "" path falls back to the name placeholder. A path containing "_-_-_" is
            // shown as a front and back slider. Any other path is treated as one file and loaded
            // by the delayed runnable.
            String newStrin = profile.getImagepath();
            imagePath = newStrin;
            if (newStrin != null) {
                if (newStrin.equals("")) {
                    roundedNameText.setVisibility(View.VISIBLE);
                    cardBackground.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);

                    // With a space, only the first whitespace-separated word is shown, so "Alpha
                    // Beta" shows "Alpha". A name without spaces is shown whole, and an empty name
                    // leaves the placeholder text as the layout has it.
                    if (profileName.contains(" ")) {
                        String firstName = profileName.split("\\s+")[0];
                        roundedNameText.setText(firstName);
                    } else if (!profileName.isEmpty()) {
                        char c = profileName.charAt(0);
                        roundedNameText.setText(profileName);
                    }


                } else {
                    roundedNameText.setVisibility(View.GONE);
                    imageBytes = new ByteArrayOutputStream();
                    imageBytes.toByteArray();
                    // A "front_-_-_back" path is split into two files. Both are decoded at full
                    // size (inSampleSize 1): frontBitmap is used later for sharing, and the slider
                    // adapter receives the File objects.
                    if (imagePath.contains("_-_-_")) {
                        imageSliderLayout.setVisibility(View.VISIBLE);
                        roundedImage.setVisibility(View.GONE);
                        String[] sp = imagePath.split("_-_-_");

                        File frontimagefile = new File(sp[0]);
                        final File backimagefile = new File(sp[1]);

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = false;
                        frontBitmap = BitmapFactory.decodeFile(frontimagefile.getAbsolutePath(), options);
                        backBitmap = BitmapFactory.decodeFile(backimagefile.getAbsolutePath(), options);

                        CardSliderAdapter cardAdapter = new CardSliderAdapter(this, frontimagefile, backimagefile);
                        imagePager.setAdapter(cardAdapter);
                        imageIndicator.setViewPager(imagePager);
                    } else {
                        imageSliderLayout.setVisibility(View.GONE);
                        roundedImage.setVisibility(View.VISIBLE);

                        // The Handler is created on the thread running onCreate, so the runnable
                        // runs there after the delay. Until it runs, cardBitmap and frontBitmap
                        // are still null, which the share and dialog handlers can observe.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {


                                    ColleagueGroup.this.imageFile = new File(imagePath);
                                    // When the file exists, it is decoded at full size into
                                    // cardBitmap and frontBitmap, while Picasso separately loads a
                                    // 700 by 400 center-cropped copy into roundedImage. When it
                                    // does not exist, the name placeholder is shown, just as for
                                    // an empty path.
                                    if (imageFile.exists()) {


                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inSampleSize = 1;

                                        options.inJustDecodeBounds = false;

                                        cardBitmap = BitmapFactory.decodeFile(ColleagueGroup.this.imageFile.getAbsolutePath(), options);
                                        frontBitmap = cardBitmap;
                                        RequestCreator request = Picasso.get().load(imageFile);
                                        request.resize(700, 400);
                                        request.centerCrop();
                                        request.into(roundedImage);
                                    } else {
                                        roundedNameText.setVisibility(View.VISIBLE);
                                        cardBackground.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.VISIBLE);

                                        if (profileName.contains(" ")) {
                                            String firstName = profileName.split("\\s+")[0];
                                            roundedNameText.setText(firstName);
                                        } else if (!profileName.isEmpty()) {
                                            char c = profileName.charAt(0);
                                            roundedNameText.setText(profileName);
                                        }
                                    }

                                } catch (NullPointerException e) {
                                    // A NullPointerException inside the delayed load is only
                                    // logged, and the views keep whatever state they had reached.
                                    Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
                                }

                            }
                        }, delayFactor * 100);
                    }
                }

            } else {
                roundedNameText.setVisibility(View.VISIBLE);
                cardBackground.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);

                if (profileName.contains(" ")) {
                    String firstName = profileName.split("\\s+")[0];
                    roundedNameText.setText(firstName);
                } else if (!profileName.isEmpty()) {
                    char c = profileName.charAt(0);
                    roundedNameText.setText(profileName);
                }
            }
            // Does the same as clicktomail, wired directly to the mail icon.
            mailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
            });


            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = telephoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            // An sms: URI with ACTION_VIEW opens a messaging app with the primary number as
            // recipient and no message text.
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String number = telephoneText.getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
                }
            });

            // The share text lists the name, job title, company, primary phone and email from the
            // views. When the image path is non-null, even "", the image attached is "<name>.jpg"
            // in the "BusinessCardScanner" folder of external storage. That path is built from the
            // name, not from imagePath, and the file is not checked for existence.
            shareContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {


                    String name = nameText.getText().toString();
                    String s = "Name:   " +
                            name + "\n" +
                            "Job Titile:   " +
                            jobTitleText.getText().toString() + "\n" +
                            "Company:   " +
                            companyText.getText().toString() + "\n" +
                            "Telephone:   " +
                            telephoneText.getText().toString() + "\n" +
                            "Email:   " +
                            emailText.getText().toString();
                    if (profile.getImagepath() != null) {

                        final File picsDir = Environment.getExternalStorageDirectory();

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        String pathBase = Environment.getExternalStorageDirectory() + File.separator + "BusinessCardScanner" + File.separator;
                        File imageFile = new File(pathBase + name + ".jpg");
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            builder.detectFileUriExposure();
                        }
                        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                        i.putExtra(Intent.EXTRA_TEXT, s);
                        startActivity(Intent.createChooser(i, "Share via"));


                    } else {
                        // The text-only share starts ACTION_SEND directly, without a chooser, and
                        // adds FLAG_ACTIVITY_NEW_TASK.
                        Intent phoneLocalLI = new Intent();
                        phoneLocalLI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        phoneLocalLI.setAction(Intent.ACTION_SEND);
                        phoneLocalLI.setType("text/plain");
                        phoneLocalLI.putExtra(Intent.EXTRA_TEXT, s);
                        startActivity(phoneLocalLI);
                    }
                }
            });

            // Does the same as smsButton, but for the number shown in secondaryTelephoneText.
            smsSecondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String number = secondaryTelephoneText.getText().toString();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
                }
            });

            callSecondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phone = secondaryTelephoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            // Both image views open the same dialog showing cardBitmap. Its window background is
            // set transparent so that only the inflated card layout is visible.
            roundedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(ColleagueGroup.this);
                    View fullCard = inflater.inflate(R.layout.dialoge_for_fullcard, null);
                    ImageView cardImage = (ImageView) fullCard.findViewById(R.id.full_card_image);

                    cardImage.setImageBitmap(cardBitmap);
                    AlertDialog alertDialog_ = new AlertDialog.Builder(ColleagueGroup.this).create();
                    alertDialog_.setView(fullCard);
                    alertDialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog_.show();
                }
            });

            userCardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(ColleagueGroup.this);
                    View fullCard = inflater.inflate(R.layout.dialoge_for_fullcard, null);
                    ImageView cardImage = (ImageView) fullCard.findViewById(R.id.full_card_image);

                    cardImage.setImageBitmap(cardBitmap);
                    AlertDialog alertDialog_ = new AlertDialog.Builder(ColleagueGroup.this).create();
                    alertDialog_.setView(fullCard);
                    alertDialog_.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog_.show();
                }
            });


        }
        //DiCall
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String number = telephoneText.getText().toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));
            }
        });

        // Needs both a non-null image path and a decoded frontBitmap, otherwise only the text is
        // shared. insertImage adds a new image titled "Title" to the device's media store on every
        // share, and the returned content URI is attached with read permission granted.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                String s = "Name:   " +
                        nameText.getText().toString() + "\n" +
                        "Job Titile:   " +
                        jobTitleText.getText().toString() + "\n" +
                        "Company:   " +
                        companyText.getText().toString() + "\n" +
                        "Telephone:   " +
                        telephoneText.getText().toString() + "\n" +
                        "Email:   " +
                        emailText.getText().toString();
                if (profile.getImagepath() != null && frontBitmap != null) {


                    Intent localLI = new Intent(Intent.ACTION_SEND);
                    localLI.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    localLI.setType("image/*");

                    String bitmapPath = MediaStore.Images.Media.insertImage(getContentResolver(), frontBitmap, "Title", null);
                    Uri bitmapUri = Uri.parse(bitmapPath);
                    localLI.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                    localLI.putExtra(Intent.EXTRA_TEXT, s);
                    startActivity(Intent.createChooser(localLI, "Share via"));

                } else {
                    Intent phoneLocalLI = new Intent();
                    phoneLocalLI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    phoneLocalLI.setAction(Intent.ACTION_SEND);
                    phoneLocalLI.setType("text/plain");
                    phoneLocalLI.putExtra(Intent.EXTRA_TEXT, s);
                    startActivity(phoneLocalLI);
                }
            }
        });

        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = telephoneText.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });

        // Goes back to MainActivity without the "backtogroupslist" extra that the back paths send.
        returnToListButton = (Button) findViewById(R.id.return_to_list_button);
        returnToListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                returnToList();
            }
        });

        // contactButton and addContactLayout both go through addToContacts, so both share its
        // permission check.
        Button contactButton = findViewById(R.id.contact_button);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToContacts();
            }
        });

        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToContacts();
            }
        });

        // Does the same parsing as showNotes, but only while the profile is the visible screen,
        // and it first rejects notes that are null, empty or " ". notesButtonLayout repeats this
        // block, so changes to the note format have to be made in showNotes, here, the notes
        // button and the save handler alike.
        notesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (profileLayout.getVisibility() == View.VISIBLE) {

                    profileLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<NoteItem>();
                    ContactListItem profile = profileDatabase.getContactById(profileId, "collegeuesgroup");
                    profileNotes = profile.getProfileNotes();
                    if (profileNotes != null && !profileNotes.isEmpty() && !profileNotes.equals(" ")) {
                        if (profileNotes.contains("newLinenew")) {
                            String[] br;
                            br = profileNotes.split("newLinenew");
                            for (int a = br.length - 1; a >= 0; a--) {
                                if (br[a].contains("_-_")) {
                                    String[] sp = new String[2];
                                    sp = br[a].split("_-_");
                                    NoteItem notesItem = new NoteItem();
                                    notesItem.setNotesTitle(sp[0]);
                                    notesItem.setNotesText(sp[1]);
                                    notesList.add(notesItem);
                                }
                            }
                            notesAdapter = new NotesAdapter(ColleagueGroup.this, notesList, profileNotes, profileId);
                            notesListView.setAdapter(notesAdapter);
                        } else {
                            if (profileNotes.contains("_-_")) {
                                String[] sp2 = new String[2];
                                sp2 = profileNotes.split("_-_");
                                NoteItem notesItem = new NoteItem();
                                notesItem.setNotesTitle(sp2[0]);
                                notesItem.setNotesText(sp2[1]);
                                notesList.add(notesItem);
                                notesAdapter = new NotesAdapter(ColleagueGroup.this, notesList, profileNotes, profileId);
                                notesListView.setAdapter(notesAdapter);
                            }
                        }
                    }
                }
            }

        });

        // Opens the notes screen in the same way as the notesTextView click, reading the notes
        // again from the "collegeuesgroup" table.
        notesButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (profileLayout.getVisibility() == View.VISIBLE) {

                    profileLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<NoteItem>();
                    ContactListItem profile = profileDatabase.getContactById(profileId, "collegeuesgroup");
                    profileNotes = profile.getProfileNotes();
                    if (profileNotes != null && !profileNotes.isEmpty() && !profileNotes.equals(" ")) {
                        if (profileNotes.contains("newLinenew")) {
                            String[] br;
                            br = profileNotes.split("newLinenew");
                            for (int a = br.length - 1; a >= 0; a--) {
                                if (br[a].contains("_-_")) {
                                    String[] sp = new String[2];
                                    sp = br[a].split("_-_");
                                    NoteItem notesItem = new NoteItem();
                                    notesItem.setNotesTitle(sp[0]);
                                    notesItem.setNotesText(sp[1]);
                                    notesList.add(notesItem);
                                }
                            }
                            notesAdapter = new NotesAdapter(ColleagueGroup.this, notesList, profileNotes, profileId);
                            notesListView.setAdapter(notesAdapter);
                        } else {
                            if (profileNotes.contains("_-_")) {
                                String[] sp2 = new String[2];
                                sp2 = profileNotes.split("_-_");
                                NoteItem notesItem = new NoteItem();
                                notesItem.setNotesTitle(sp2[0]);
                                notesItem.setNotesText(sp2[1]);
                                notesList.add(notesItem);
                                notesAdapter = new NotesAdapter(ColleagueGroup.this, notesList, profileNotes, profileId);
                                notesListView.setAdapter(notesAdapter);
                            }
                        }
                    }
                }
            }
        });
        // While the editor is visible, this saves and then reloads the notes newest-first from the
        // database, so the list includes the new entry. When the editor is not shown, the same
        // click closes the notes screen and returns to the profile.
        saveNoteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (addNoteLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.VISIBLE);
                    addNoteLayout.setVisibility(View.GONE);
                    // saveNote runs after the layouts have switched back to the list, so even an
                    // input it rejects leaves the editor closed and the list rebuilt from the
                    // unchanged string.
                    saveNote();
                    notesList = new ArrayList<NoteItem>();
                    ContactListItem profile = profileDatabase.getContactById(profileId, "collegeuesgroup");
                    String savedNotes = profile.getProfileNotes();
                    if (savedNotes.contains("newLinenew")) {
                        String[] br;
                        br = savedNotes.split("newLinenew");
                        for (int a = br.length - 1; a >= 0; a--)
                        {
                            if (br[a].contains("_-_")) {
                                String[] sp = new String[2];
                                sp = br[a].split("_-_");
                                NoteItem notesItem = new NoteItem();
                                notesItem.setNotesTitle(sp[0]);
                                notesItem.setNotesText(sp[1]);
                                notesList.add(notesItem);
                            }
                        }
                        notesAdapter = new NotesAdapter(ColleagueGroup.this, notesList, profileNotes, profileId);
                        notesListView.setAdapter(notesAdapter);
                    } else {
                        if (savedNotes.contains("_-_")) {
                            String[] sp2 = new String[2];
                            sp2 = savedNotes.split("_-_");
                            NoteItem notesItem = new NoteItem();
                            notesItem.setNotesTitle(sp2[0]);
                            notesItem.setNotesText(sp2[1]);
                            notesList.add(notesItem);
                            notesAdapter = new NotesAdapter(ColleagueGroup.this, notesList, profileNotes, profileId);
                            notesListView.setAdapter(notesAdapter);
                        }
                    }

                } else {
                    notesAddingLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // The editor opens only from inside the notes screen. It takes focus and asks for the soft
        // keyboard with SHOW_IMPLICIT, and the request is skipped when the input service is null.
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (notesAddingLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.GONE);
                    addNoteLayout.setVisibility(View.VISIBLE);
                    noteInput.requestFocus();
                    InputMethodManager imgr = (InputMethodManager) ColleagueGroup.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imgr != null) {
                        imgr.showSoftInput(noteInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }

            }
        });

        // Moves back one level, from the editor to the list or from the notes screen to the
        // profile, and the keyboard is hidden in every case.
        backFromNotesButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (addNoteLayout.getVisibility() == View.VISIBLE) {
                    addNoteLayout.setVisibility(View.GONE);
                    notesListLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                } else {
                    if (notesAddingLayout.getVisibility() == View.VISIBLE) {
                        notesAddingLayout.setVisibility(View.GONE);
                        profileLayout.setVisibility(View.VISIBLE);
                    }
                }
                hideKeyboard();
            }
        });

        // Does the same as the last branch of onBackPressed: sets the static group flag, passes it
        // as "backtogroupslist" and finishes, whatever notes layer is showing.
        backFromMainActivityButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MainActivity.colleagueGroupSelected = true;

                Intent returnToListIntent = new Intent(ColleagueGroup.this, MainActivity.class);
                returnToListIntent.putExtra("backtogroupslist", MainActivity.colleagueGroupSelected);
                returnToListIntent.putExtra("false", "false");
                startActivity(returnToListIntent);
                finish();
            }
        });


    }

}
