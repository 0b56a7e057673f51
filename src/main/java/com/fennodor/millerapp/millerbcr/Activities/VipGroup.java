/*
 * Shows one VIP-group contact card, chosen by the integer id in the launching intent, and lets the
 * user call, text, mail, share, map, add to the phone's contacts and keep dated notes. onCreate
 * first settles ads from the BillingProcessor purchase state and the stored first-use date. It
 * then loads the profile through loadProfile and fills the views, parsing up to six labelled phone
 * numbers packed into two strings. Notes are one string: entries are joined by "newLinenew", and
 * each entry is a title and text joined by "_-_". Three layouts (profile, notes list, note editor)
 * act as screens whose visibility the listeners and onBackPressed switch; saveNotes writes every
 * new note to the notes store and to each group table that holds the contact.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.Activity;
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
import app.profile.list.CardSliderAdapter;
import app.profile.list.NotesAdapter;
import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;
import app.model.GroupItem;
import app.model.NoteItem;

import com.business.card.scanner.reader.R;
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
 * Acts as its own billing handler, so the BillingProcessor built in onCreate reports purchase
 * events back to the callbacks below.
 */
public class VipGroup extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Label views for the phone slots; they receive the label part of each parsed "label +
     * separator + number" value.
     */
    TextView phoneOneText, phoneSecondText, phoneThirdText, phoneFourthText, phoneFifthText, phoneSixthText;
    /**
     * Number views for the phone slots; they receive the number part, and the third to sixth rows
     * only become visible once their slot is parsed.
     */
    public TextView phoneSecondPlaceText, companySecondText, phoneThirdPlaceText, phoneFourthPlaceText,
            phoneFifthPlaceText, phoneSixthPlaceText;

    /**
     * Passed to the BillingProcessor constructor in onCreate; the purchase checks there rely on
     * it.
     */
    private String billingPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

    /**
     * Of these product ids, the first two are checked with isPurchased as one-time purchases and
     * the last two with isSubscribed; owning any one of the four removes ads.
     */
    private String removeAdsSku = "bussinesscard.adsremove";
    private String lifetimeAdsSku = "bussinesscard.adsremoveforlifetime";
    private String monthlyAdsSku = "bussinesscard.adsremovemonthly";
    private String yearlyAdsSku = "bussinesscard.adsremoveyearly";

    /**
     * Created in onCreate and queried only there, so buying something while the screen is open is
     * handled by onProductPurchased instead.
     */
    BillingProcessor billingHelper;
    AdView adView;
    InterstitialAd interstitialAd;
    FrameLayout adContainer;
    /**
     * Turns the screen width from pixels into density-independent units, which the adaptive banner
     * size needs; e.g. 1080 px at density 2.75 gives (int)(392.7) = 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates toward zero, so the banner is never wider than the screen.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Empty: restoring history triggers no UI change here, since the ad state is decided once in
     * onCreate.
     */
    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Empty: billing errors are neither shown nor logged, and the ads stay as onCreate left them.
     */
    @Override
    public void onBillingError(int responseCode, Throwable error) {

    }

    /**
     * Empty: the ownership checks in onCreate run right after construction rather than waiting for
     * this callback.
     */
    @Override
    public void onBillingInitialized() {

    }

    /**
     * Hides the banner container for whatever sku was bought; the interstitial's ad unit is left
     * as onCreate set it.
     */
    @Override
    public void onProductPurchased(String sku, TransactionDetails purchaseData) {
        // adContainer is assigned in onCreate before any purchase can finish, so it is set by the
        // time this runs.
        adContainer.setVisibility(View.GONE);
    }

    /**
     * Builds one request, marks a test device on it and loads it into the given banner.
     */
    private void loadAd(AdView adView) {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();
        // The ad size is set before loadAd is called, because a banner needs a size at load time.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Set by loadProfile from the intent extra; it stays -1 when the extra is missing, and every
     * notes lookup and update uses it as the row key.
     */
    int profileId;
    ContactCard profile;
    BusinessCardDatabase profileDb;
    TextView notesText;
    /**
     * Holds the notes string last read from the database; the notes adapters are given this field.
     */
    String profileNotes = " ";
    RelativeLayout profileLayout, notesAddingLayout, addContactLayout, shareContactLayout;
    RelativeLayout profileNotesLayout, notesListLayout;
    RelativeLayout workPhoneLayout, nicknameLayout, anniversaryLayout, addressLayout;
    private ViewPager imagePager;
    CircleIndicator pageIndicator;
    LinearLayout imageSliderLayout, addNoteLayout;
    /**
     * Rebuilt from scratch each time a notes screen opens, so entries from an earlier read never
     * pile up.
     */
    ArrayList<NoteItem> notesList;
    private Button returnButton;
    Button addNoteButton;
    private TextView nameText, jobTitleText, companyText, telephoneText, emailText,
            websiteText, addressText, anniversaryText, nicknameText, initialsText, secondaryPhoneText;
    private ProfileDatabase notesDb;
    NotesAdapter notesAdapter;
    ListView notesListView;
    ImageView callIcon, smsIcon, callSecondaryIcon, smsSecondaryIcon, mailIcon, roundedImage, userCardImage, cardBackgroundImage;
    File imageFile;
    String imagePath;
    ByteArrayOutputStream imageStream;
    LinearLayout textLayout, whatsappLayout, shareLayout, callLayout, emailLayout;
    RelativeLayout emailRow, ThirdPhoneLayout, FourthPhoneLayout, websiteLayout, FifthPhoneLayout, SixthPhoneLayout;
    LinearLayout backFromNotesLayout, backFromMainLayout;
    EditText noteInput;
    TextView saveNoteText;
    /**
     * cardBitmap is decoded only by the delayed single-image loader, while fullBitmap is set on
     * both image paths and is what the share action exports.
     */
    Bitmap cardBitmap, fullBitmap;
    DateFormat dateFormat;
    /**
     * Every user-made group, loaded once in onCreate; saveNotes walks it to copy notes into those
     * groups' tables.
     */
    ArrayList<GroupItem> groups;

    private String contactName;

    /**
     * Multiplier for the 100 ms delay before the single card image is loaded; at 1 the delay is
     * 100 ms.
     */
    int delayFactor = 1;

    /**
     * Parsed phone parts; each starts as a single space and only changes when onCreate finds the
     * matching separator in the stored numbers.
     */
    String primaryLabel = " ", secondaryLabel = " ", primaryNumber = " ", secondaryNumber = " ",
    thirdLabel = " ", fourthLabel = " ", thirdNumber = " ", fourthNumber = " ", fifthLabel = " ",
            sixthLabel = " ", fifthNumber = " ", sixthNumber = " ", primaryDisplayNumber = " ", secondaryDisplayNumber = " ", thirdDisplayNumber = " ",
    fourthDisplayNumber = " ", fifthDisplayNumber = " ", sixthDisplayNumber = " ";



    /**
     * Reads "profile_id_key" from the launching intent and fetches that row from the VIP table,
     * returning null when the id is missing or the lookup throws.
     */
    private ContactCard loadProfile() {
        ContactCard result = null;
        try {
            Intent sourceIntent = getIntent();
            // A missing extra gives -1, and the negative check below then skips the database call
            // entirely.
            profileId = sourceIntent.getIntExtra("profile_id_key", -1);

            //if the profile ID is invalid, log a message

            if (profileId < 0) {
                // Only logs; result stays null, and onCreate turns that null into the "return to
                // list" dialog.
                Log.d(Profile_Group_Activity.class.getName(), "Profile ID is not passed on from the previous activity");


            } else {

                //otherwise continue loading the data
                result = profileDb.getVipContactById(profileId);
            }
        } catch (Exception e) {
            // Any exception from the intent or the database ends up here and is logged with its
            // stack trace; the method still returns null instead of throwing.
            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(e));
        }

        return result;
    }

    /**
     * Starts MainActivity and then finishes this screen, so Back from the main screen does not
     * return to this card.
     */
    private void openMainActivity() {

        Intent mainIntent = new Intent(this, MainActivity.class);

        // Sends the same extra as the other two ways back to MainActivity; the back paths also add
        // "backtogroupslist".
        mainIntent.putExtra("false", "false");
        startActivity(mainIntent);
        finish();
    }

    /**
     * Method to hide the keyboard
     **/
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * Returns true only when the stored "firstdate" preference parses and lies more than two whole
     * days before now; a missing value or a parse failure gives false.
     */
    public boolean isFirstDateExpired() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        Date currentDate, firstDate;
        boolean result = false;
        Calendar c = Calendar.getInstance();
        currentDate = c.getTime();
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference comes back as a single space, which the check below treats as "not
        // set".
        String firstDateString = sharedpreferences.getString("firstdate", " ");


        if (firstDateString.equals(" ") || firstDateString.equals(null)) {

        } else {
            try {
                firstDate = sdf.parse(firstDateString);
                long diff = currentDate.getTime() - firstDate.getTime();
                // TimeUnit truncates, so 2 days 23 hours gives 2 and the result stays false, while
                // exactly 3 days (259,200,000 ms) gives 3, which is more than 2, so the result is
                // true.
                long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

                if (diffDays > 2) {
                    result = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return result;
    }
    /**
     * The View parameter matches the android:onClick signature and is not used; the number is read
     * from the primary phone view.
     */
    public void clicktocall(View view) {
        String phone = telephoneText.getText().toString();
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }
    /**
     * Same as clicktocall, but it dials the number shown in the secondary phone view.
     */
    public void clicktocall_second(View view) {
        String phone = secondaryPhoneText.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }
    /**
     * Opens a chooser for writing an email to the address shown on the card.
     */
    public void clicktomail(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The "message/rfc822" type narrows the chooser to email apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }
    /**
     * Switches from the profile screen to the notes screen and fills the list from the notes
     * stored in the VIP table, newest first.
     */
    public void showNotes() {
        profileLayout.setVisibility(View.GONE);
        notesAddingLayout.setVisibility(View.VISIBLE);
         notesList = new ArrayList<>();
        ContactListItem contactList;

        // Reads the notes fresh from the table instead of using the profile loaded in onCreate, so
        // notes saved since then are included.
        contactList = profileDb.getContactById(profileId, "vipgroup");

        profileNotes = contactList.getProfileNotes();

        if (profileNotes.contains("newLinenew")) {
            String[] notes = profileNotes.split("newLinenew");
            // Walks the fragments backwards; since saveNotes appends, this lists the newest note
            // first, e.g. "A_-_xnewLinenewB_-_y" gives B then A.
            for (int i = notes.length - 1; i >= 0; i--) {

                // Fragments without "_-_" are skipped, such as a leading placeholder left in front
                // of the first appended note.
                if (notes[i].contains("_-_")) {
                    String[] splitNotes = notes[i].split("_-_");

                    NoteItem notesItem = new NoteItem();

                    notesItem.setNotesTitle(splitNotes[0]);
                    notesItem.setNotesText(splitNotes[1]);

                    notesList.add(notesItem);
                }
            }


            notesAdapter = new NotesAdapter(this,
                    notesList, profileNotes, profileId);

            notesListView.setAdapter(notesAdapter);


        } else if (profileNotes.contains("_-_")) {
            // A single note with no entry separator becomes a one-item list.
            String[] splitNotes = profileNotes.split("_-_");
            NoteItem notesItem = new NoteItem();

            notesItem.setNotesTitle(splitNotes[0]);
            notesItem.setNotesText(splitNotes[1]);

            notesList.add(notesItem);

            notesAdapter = new NotesAdapter(this,
                    notesList, profileNotes, profileId);

            notesListView.setAdapter(notesAdapter);
        }

        // Hides any keyboard left open by the editor before the list is shown.
        hideKeyboard();
    }

    /**
     * Opens the system "insert contact" screen prefilled from the card, provided WRITE_CONTACTS is
     * granted and some app handles the intent.
     */
    public void addToContacts() {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_CONTACTS};
        // Request code that comes back with the permission result; on that path this method does
        // nothing else, so the insert screen opens only on a later call once the permission is
        // granted.
        int PERMISSION_ALL = 5;
        final Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS,
                    PERMISSION_ALL
            );
        } else {
            // When no app can handle the insert intent, nothing happens and no message is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {

                intent.putExtra(ContactsContract.Intents.Insert.NAME, nameText.getText().toString())
                        .putExtra(ContactsContract.Intents.Insert.EMAIL, emailText.getText().toString())
                        .putExtra(ContactsContract.Intents.Insert.PHONE, telephoneText.getText().toString())
                        .putExtra(ContactsContract.Intents.Insert.COMPANY, companyText.getText().toString())
                        .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitleText.getText().toString());
                startActivity(intent);
            }
        }
    }

    /**
     * Appends the typed note to the stored notes and writes the combined string to the notes store
     * and to every group table that holds this contact, then clears the input.
     */
    public void saveNotes() {


        ContactListItem contactList = profileDb.getContactById(profileId, "vipgroup");
        String existingNotes = contactList.getProfileNotes();
        String newNotes;
        // The note title is the current local time in this pattern; it becomes the part before
        // "_-_".
        dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        Date date = new Date();
        String notesTitle = dateFormat.format(date);
        String inputNotes = noteInput.getText().toString();

        // Empty or single-space input saves nothing, so the stored notes stay as they are.
        if (inputNotes.equals("") || inputNotes.equals(" ")) {
            return;
        } else {
            // New entries go at the end, e.g. existing "A_-_x" plus input "hi" becomes
            // "A_-_xnewLinenewNote Saved: T_-_hi", where T is the formatted time.
            newNotes = existingNotes + "newLinenew" + "Note Saved: " +
                    notesTitle + "_-_" + inputNotes;
        }

        // Written to the notes store first, before any group table update.
        notesDb.updateNotes(profileId, newNotes);

        // Each built-in group table is updated only when the contact exists there, so a contact in
        // several groups keeps the same notes in each of them.
        if (profileDb.isFamilyContactExists(String.valueOf(profileId))) {
            profileDb.updateProfileNotes(profileId, newNotes, "familygroup");
        }
        if (profileDb.isBusinessContactExists(String.valueOf(profileId))) {
            profileDb.updateProfileNotes(profileId, newNotes, "bussinesgroup");
        }
        if (profileDb.isCollegeContactExists(String.valueOf(profileId))) {
            profileDb.updateProfileNotes(profileId, newNotes, "collegeuesgroup");
        }
        if (profileDb.isCustomerContactExists(String.valueOf(profileId))) {
            profileDb.updateProfileNotes(profileId, newNotes, "customergroup");
        }
        if (profileDb.isVipContactExists(String.valueOf(profileId))) {
            profileDb.updateProfileNotes(profileId, newNotes, "vipgroup");
        }
        // Copies the notes into user-made group tables, which are named from the group name plus a
        // fixed suffix.
        if (groups.size() != 0) {
            for (int l = 0; l < groups.size(); l++) {

                String tableName = groups.get(l).getGroupname();

                if (tableName.contains(" ")) {

                    // Only names containing a space are cleaned: spaces are removed and then every
                    // non-alphanumeric run, so "My Team!" becomes "MyTeam"; names without a space
                    // go on to be lowercased only.
                    tableName = tableName.trim().replace(" ", "");

                    final String regex = "[^a-zA-Z0-9]+";

                    tableName = tableName.replaceAll(regex, "");
                }

                // Table names are lowercase plus "bcsnewgroup", e.g. "myteambcsnewgroup"; the
                // contact's row is updated only when ensureGroupTable returns true and the contact
                // is in that table.
                boolean created = profileDb.ensureGroupTable(tableName.toLowerCase() + "bcsnewgroup");

                if (created) {
                    if (profileDb.isContactInTable(String.valueOf(profileId), tableName.toLowerCase() + "bcsnewgroup")) {
                        profileDb.updateProfileNotes(profileId, newNotes, tableName.toLowerCase() + "bcsnewgroup");
                    }

                }
            }


        }

        // The toast only appears when the input is not blank, because blank input returns before
        // this point.
        Toast.makeText(this, getResources().getString(R.string.notes_added_successfully), Toast.LENGTH_SHORT).show();

        // Clearing the editor stops the same text from being saved twice by a second tap.
        noteInput.getText().clear();
        hideKeyboard();
    }

    /**
     * Back steps out one screen at a time: editor to notes list, notes screen to profile, and
     * otherwise back to MainActivity's groups list.
     */
    @Override
    public void onBackPressed() {
        if (addNoteLayout.getVisibility() == View.VISIBLE) {
            addNoteLayout.setVisibility(View.GONE);
            notesListLayout.setVisibility(View.VISIBLE);
        } else if (notesAddingLayout.getVisibility() == View.VISIBLE) {
            notesAddingLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
        } else {
            Boolean B = true;
            // Sets a static flag on MainActivity as well as the intent extra, so MainActivity can
            // see that the VIP group was the source.
            MainActivity.vipGroupSelected = B;
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.putExtra("backtogroupslist", B);
            mainIntent.putExtra("false", "false");
            startActivity(mainIntent);
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile__group_);

        Toolbar toolbar = findViewById(R.id.toolbargroups);
        toolbar.setTitle("");
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText(getResources().getString(R.string.vip_group));
        setSupportActionBar(toolbar);

        //google play billing
        billingHelper = new BillingProcessor(this, billingPublicKey, this);

        //AD init
        adContainer = findViewById(R.id.adframlayout);

        // Created on both paths; the ownership check below only decides which ad unit id it gets.
        interstitialAd = new InterstitialAd(this);
        // Owning any of the four products hides the banner container and adds no banner view at
        // all.
        if (billingHelper.isPurchased(removeAdsSku) || billingHelper.isPurchased(lifetimeAdsSku) || billingHelper.isSubscribed(monthlyAdsSku) || billingHelper.isSubscribed(yearlyAdsSku)) {
            adContainer.setVisibility(View.GONE);
            interstitialAd.setAdUnitId(null);
        } else {
            // Without a purchase the container is made visible only after the first-use period;
            // the banner is still created and loaded either way.
            if (isFirstDateExpired()) {
                adContainer.setVisibility(View.VISIBLE);
            }

            adView = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adContainer.addView(adView);
            loadAd(adView);

            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        // The card database must be ready before loadProfile runs, because loadProfile queries it.
        profileDb = BusinessCardDatabase.getInstance(this);
        notesList = new ArrayList<>();

        // Read here once; groups created later in the session are not seen by saveNotes.
        groups = profileDb.getAllGroups();

        profileLayout = findViewById(R.id.main_LayoutProfileView);//mainlayout

        notesDb = ProfileDatabase.getInstance(this);

        notesText = findViewById(R.id.text_view_notes);

        notesAddingLayout = findViewById(R.id.notes_AddingLayout);
        profileNotesLayout = findViewById(R.id.profile_view_layout_notes);
        notesListView = findViewById(R.id.notesListView);
        addNoteButton = findViewById(R.id.add_newNotesButton);
        notesListLayout = findViewById(R.id.notes_listview_Layout);
        addNoteLayout = findViewById(R.id.add_notes_edittextLayout);
        noteInput = findViewById(R.id.notes_Input);
        saveNoteText = findViewById(R.id.to_save_text_from_notes);
        backFromNotesLayout = findViewById(R.id.backButtonfromNotesButton);

        backFromMainLayout = findViewById(R.id.backButtonfrommain);


        // Load the profile passed on by the previous activity; if it can't be read, offer a way back to the list
        profile = loadProfile();


        // Without a profile the dialog offers only a way back to the list, and the early return
        // below means none of the listeners further down are attached.
        if (profile == null) {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(VipGroup.this);
            alertBuilder.setMessage(R.string.profile_creator_alert_read_fail);
            alertBuilder.setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openMainActivity();

                }
            });
            alertBuilder.show();
            // Leaves onCreate here, so every listener set after the if/else exists only when a
            // profile was loaded.
            return;

        } else {
            // Everything in this branch relies on profile not being null.
            textLayout = findViewById(R.id.text_layout);
            cardBackgroundImage = findViewById(R.id.text_background_card_image);
            whatsappLayout = findViewById(R.id.to_whatsapp_profile);
            shareLayout = findViewById(R.id.to_share_profile);
            callLayout = findViewById(R.id.to_call_profile);
            emailLayout = findViewById(R.id.to_email_profile);
            emailRow = findViewById(R.id.profile_view_layout_email);
            anniversaryLayout = findViewById(R.id.profile_view_layout_anniversary);
            RelativeLayout companyLayout = findViewById(R.id.profile_view_layout_company);
            nicknameLayout = findViewById(R.id.profile_view_layout_nickname);
            workPhoneLayout = findViewById(R.id.profile_view_layout_work_phone);

            websiteLayout = findViewById(R.id.profile_view_layout_website);

            companySecondText = findViewById(R.id.text_view_company_second);
            phoneSecondPlaceText = findViewById(R.id.text_view_telephone_2ndplace);

            imageSliderLayout = findViewById(R.id.imagesliderlayout);
            imagePager = findViewById(R.id.pager);
            pageIndicator = findViewById(R.id.indicator);

            callSecondaryIcon = findViewById(R.id.to_call_secondry);
            smsSecondaryIcon = findViewById(R.id.to_sms_secondry);

            addContactLayout = findViewById(R.id.add_contact);
            roundedImage = findViewById(R.id.roundedImageView);
            RelativeLayout websiteLinkLayout = findViewById(R.id.website_layout);
            addressLayout = findViewById(R.id.address_layout);
            RelativeLayout nicknameRow = findViewById(R.id.nickname_layout);
            RelativeLayout secondaryPhoneRow = findViewById(R.id.secondry_phone_layout);
            RelativeLayout anniversaryRow = findViewById(R.id.anniversy_layout);
            Button familyGroupButton = findViewById(R.id.family_new_group);
            Button businessGroupButton = findViewById(R.id.business_new_group);
            Button vipGroupButton = findViewById(R.id.vip_new_group);
            Button colleaguesGroupButton = findViewById(R.id.colleagues_new_group);
            Button customerGroupButton = findViewById(R.id.customer_new_group);
            ScrollView contactView = findViewById(R.id.contact_view);
            RelativeLayout addToFollowingLayout = findViewById(R.id.add_to_following);
            Button createGroupButton = findViewById(R.id.create_new_group);
            Button addGroupButton = findViewById(R.id.addgroup_button);

            /* icons for menus*/
            callIcon = findViewById(R.id.to_call);
            smsIcon = findViewById(R.id.to_sms);
            mailIcon = findViewById(R.id.to_mail);
            shareContactLayout = findViewById(R.id.share_contact);
            userCardImage = findViewById(R.id.user_cardimage);

            nameText = findViewById(R.id.text_view_name);
            jobTitleText = findViewById(R.id.text_view_job_title);
            companyText = findViewById(R.id.text_view_company);
            telephoneText = findViewById(R.id.text_view_telephone);
            emailText = findViewById(R.id.text_view_email);
            websiteText = findViewById(R.id.text_view_website);
            addressText = findViewById(R.id.text_view_address);
            anniversaryText = findViewById(R.id.text_view_job_aniversay);
            nicknameText = findViewById(R.id.text_view_nickname);
            secondaryPhoneText = findViewById(R.id.text_view_telephone_secondry);
            phoneOneText = findViewById(R.id.phoneOneTextview);
            phoneSecondText = findViewById(R.id.phoneSecondTextview);
            phoneThirdText = findViewById(R.id.phoneThirdTextview);
            phoneFourthText = findViewById(R.id.phoneFourthTextview);
            ThirdPhoneLayout = findViewById(R.id.profile_view_layout_third_phone);
            FourthPhoneLayout = findViewById(R.id.profile_view_layout_fourth_phone);
            phoneThirdPlaceText = findViewById(R.id.text_view_telephone_third);
            phoneFourthPlaceText = findViewById(R.id.text_view_telephone_fourth);

            phoneFifthText = findViewById(R.id.phoneFifthTextview);
            phoneSixthText = findViewById(R.id.phoneSixthTextview);
            phoneFifthPlaceText = findViewById(R.id.text_view_telephone_fifth);
            phoneSixthPlaceText = findViewById(R.id.text_view_telephone_sixth);
            FifthPhoneLayout = findViewById(R.id.profile_view_layout_fifth_phone);
            SixthPhoneLayout = findViewById(R.id.profile_view_layout_sixth_phone);

            // The optional text fields are filled first, because the row-hiding checks further
            // down read these views' text.
            websiteText.setText(profile.getWebsite());
            anniversaryText.setText(profile.getAnniversary());
            addressText.setText(profile.getAddress());
            nicknameText.setText(profile.getNickname());
            nameText.setText(profile.getName());
            jobTitleText.setText(profile.getJobTitle());
            companyText.setText(profile.getCompany());
            emailText.setText(profile.getEmail());


            // Tapping the address opens a maps search for it.
            addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String address = addressText.getText().toString();

                    // '#' starts the fragment in a URL, so leaving it in would cut the rest of the
                    // address out of the search query.
                    if (address.contains("#")) {
                        address = address.replaceAll("#", "");
                    }

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.co.in/maps?q=" + address));
                    startActivity(intent);
                }
            });

            // Values look like "label_NameTypeandPhoneNumber_number"; the secondary value can
            // chain more slots, e.g.
            // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_Home_NameTypeandPhoneNumberThird_222"
            // fills slot two with Work/111 and slot three with Home/222.
            try {
                String newnumb = profile.getPrimaryContactNumber();
                String othNumb = profile.getOthernumber();

                String checked = "_NameTypeandPhoneNumber_";
                if (newnumb.contains(checked)) {

                    String[] newNumV1 = newnumb.split("_NameTypeandPhoneNumber_");

                    // The primary number is shown both in the main phone view and in the
                    // second-place view.
                    primaryLabel = newNumV1[0];
                    primaryNumber = newNumV1[1];
                    primaryDisplayNumber = primaryNumber;
                    telephoneText.setText(newNumV1[1]);
                    phoneSecondPlaceText.setText(primaryDisplayNumber);
                    phoneOneText.setText(primaryLabel);
                } else {
                    // Without the separator, the whole stored value is shown as the number and the
                    // label view keeps its layout text.
                    telephoneText.setText(profile.getPrimaryContactNumber());
                    phoneSecondPlaceText.setText(profile.getPrimaryContactNumber());
                }

                String checkedSecond = "_NameTypeandPhoneNumber_";
                // Slots three to six are only reached through the secondary value; the primary
                // value never holds more than one number.
                if (othNumb.contains(checkedSecond)) {

                    String[] newNumV2 = othNumb.split("_NameTypeandPhoneNumber_");

                    secondaryLabel = newNumV2[0];
                    secondaryNumber = newNumV2[1];
                    secondaryDisplayNumber = secondaryNumber;

                    // "_NewNumberAdded_" marks that a third slot follows, so the secondary number
                    // is only the part before it.
                    if (secondaryNumber.contains("_NewNumberAdded_")) {
                        String[] newNumV3 = secondaryDisplayNumber.split("_NewNumberAdded_");
                        secondaryDisplayNumber = newNumV3[0];
                        secondaryPhoneText.setText(secondaryDisplayNumber);
                        phoneSecondText.setText(secondaryLabel);
                        String checkNextNumb = newNumV3[1];
                        // Each later slot repeats the same pattern with its own pair of
                        // separators, and a slot's row is shown once its number is known.
                        if (checkNextNumb.contains("_NameTypeandPhoneNumberThird_")) {

                            String[] newNumV4 = checkNextNumb.split("_NameTypeandPhoneNumberThird_");

                            thirdLabel = newNumV4[0];
                            thirdNumber = newNumV4[1];
                            thirdDisplayNumber = thirdNumber;

                            // The third slot's number ends where "_NewNumberAddedFourth_" begins;
                            // without that marker the else branch shows slot three as the last
                            // one.
                            if (thirdNumber.contains("_NewNumberAddedFourth_")) {
                                String[] newNumV5 = thirdDisplayNumber.split("_NewNumberAddedFourth_");

                                thirdDisplayNumber = newNumV5[0];
                                phoneThirdPlaceText.setText(thirdDisplayNumber);
                                phoneThirdText.setText(thirdLabel);
                                ThirdPhoneLayout.setVisibility(View.VISIBLE);
                                String checkNextFourthNumb = newNumV5[1];

                                // Same pattern again for the fourth slot, its separator and the
                                // marker that leads to the fifth.
                                if (checkNextFourthNumb.contains("_NameTypeandPhoneNumberFourth_")) {

                                    String[] newNumV6 = checkNextFourthNumb.split("_NameTypeandPhoneNumberFourth_");

                                    fourthLabel = newNumV6[0];
                                    fourthNumber = newNumV6[1];
                                    fourthDisplayNumber = fourthNumber;

                                    // When the fourth number carries no fifth marker, the else
                                    // branch below shows slot four and parsing stops.
                                    if (fourthNumber.contains("_NewNumberAddedFifth_")) {

                                        String[] newNumV7 = fourthDisplayNumber.split("_NewNumberAddedFifth_");

                                        fourthDisplayNumber = newNumV7[0];
                                        phoneFourthPlaceText.setText(fourthDisplayNumber);
                                        phoneFourthText.setText(fourthLabel);
                                        FourthPhoneLayout.setVisibility(View.VISIBLE);
                                        String checkNextFifthNumb = newNumV7[1];

                                        // The fifth slot works like the ones above; its row is
                                        // shown both when a sixth slot follows and when it
                                        // doesn't.
                                        if (checkNextFifthNumb.contains("_NameTypeandPhoneNumberFifth_")) {

                                            String[] newNumV8 = checkNextFifthNumb.split("_NameTypeandPhoneNumberFifth_");

                                            fifthLabel = newNumV8[0];
                                            fifthNumber = newNumV8[1];
                                            fifthDisplayNumber = fifthNumber;

                                            if (fifthNumber.contains("_NewNumberAddedSixth_")) {

                                                String[] newNumV9 = fifthDisplayNumber.split("_NewNumberAddedSixth_");

                                                fifthDisplayNumber = newNumV9[0];
                                                phoneFifthPlaceText.setText(fifthDisplayNumber);
                                                phoneFifthText.setText(fifthLabel);
                                                FifthPhoneLayout.setVisibility(View.VISIBLE);
                                                String checkNextSixthNumb = newNumV9[1];

                                                // The sixth slot is the last: its number is taken
                                                // whole with no further marker check.
                                                if (checkNextSixthNumb.contains("_NameTypeandPhoneNumberSixth_")) {

                                                    String[] newNumV10 = checkNextSixthNumb.split("_NameTypeandPhoneNumberSixth_");

                                                    sixthLabel = newNumV10[0];
                                                    sixthNumber = newNumV10[1];
                                                    sixthDisplayNumber = sixthNumber;

                                                    phoneSixthPlaceText.setText(sixthDisplayNumber);
                                                    phoneSixthText.setText(sixthLabel);
                                                    SixthPhoneLayout.setVisibility(View.VISIBLE);


                                                }
                                            } else {
                                                // The fifth slot is the last one stored, so its
                                                // whole number is shown.
                                                phoneFifthPlaceText.setText(fifthDisplayNumber);
                                                phoneFifthText.setText(fifthLabel);
                                                FifthPhoneLayout.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    } else {
                                        // The fourth slot is the last one stored, so its whole
                                        // number is shown.
                                        phoneFourthPlaceText.setText(fourthDisplayNumber);
                                        phoneFourthText.setText(fourthLabel);
                                        FourthPhoneLayout.setVisibility(View.VISIBLE);

                                    }

                                }
                            } else {
                                // The third slot is the last one stored, so its whole number is
                                // shown.
                                phoneThirdPlaceText.setText(thirdDisplayNumber);
                                phoneThirdText.setText(thirdLabel);
                                ThirdPhoneLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Only a secondary slot was stored; its label and number are shown as
                        // parsed.
                        secondaryPhoneText.setText(secondaryDisplayNumber);
                        phoneSecondText.setText(secondaryLabel);
                    }
                } else {
                    // Without the separator the raw secondary value is shown as is, and its label
                    // view keeps its layout text.
                    secondaryPhoneText.setText(profile.getOthernumber());
                }
            } catch (IndexOutOfBoundsException e) {
                // A separator with nothing after it, e.g. "Mobile_NameTypeandPhoneNumber_", splits
                // into one element because trailing empty strings are dropped, so [1] throws; the
                // slots already filled stay and the rest keep their defaults.
                e.printStackTrace();

            }

            // Shown instead of an image when the card has no image path or the image file is gone.
            initialsText = findViewById(R.id.roundedtextViewView);

            contactName = profile.getName();


            //Inserting Rounded imageview or imageslider for different cards data into list
            imagePath = profile.getImagepath();


            // With no image, the text card layout and its background are shown.
            if (imagePath == null || imagePath.equals("")) {
                initialsText.setVisibility(View.VISIBLE);
                cardBackgroundImage.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);

                // A multi-word name shows only its first word, e.g. "Ann Lee" shows "Ann".
                if (contactName.contains(" ")) {
                    String name[] = contactName.split("\\s+");
                    initialsText.setText(name[0]);
                } else if (!contactName.isEmpty()) {
                    char createIcon = contactName.charAt(0);
                    // A single-word name is shown whole; an empty name leaves the view's text as
                    // it was.
                    initialsText.setText(contactName);
                }

            } else {
                // An image path exists, so the text placeholder is hidden; the delayed loader
                // shows it again if the file turns out to be missing.
                initialsText.setVisibility(View.GONE);

                imageStream = new ByteArrayOutputStream();
                byte[] imageByteArray = imageStream.toByteArray();

                // Two-sided cards store "front_-_-_back" in one path and are shown in a swipeable
                // pager with an indicator.
                if (imagePath.contains("_-_-_")) {
                    imageSliderLayout.setVisibility(View.VISIBLE);
                    roundedImage.setVisibility(View.GONE);

                    String[] imgpath = imagePath.split("_-_-_");

                    File fImageFront = new File(imgpath[0]);
                    File fImageBack = new File(imgpath[1]);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;

                    // Only the front side is decoded at full size; it is the bitmap the share
                    // action exports.
                    fullBitmap = BitmapFactory.decodeFile(fImageFront.getAbsolutePath(), options);

                    // The pager adapter gets both files and loads the images itself.
                    CardSliderAdapter cardSliderAdapter = new CardSliderAdapter(this, fImageFront, fImageBack);
                    imagePager.setAdapter(cardSliderAdapter);
                    pageIndicator.setViewPager(imagePager);

                } else {

                    // A single image is shown in the rounded image view instead of the pager.
                    imageSliderLayout.setVisibility(View.GONE);
                    roundedImage.setVisibility(View.VISIBLE);

                    // Posts to a Handler made on the main thread, so the runnable runs on the UI
                    // thread after delayFactor * 100 ms.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageFile = new File(imagePath);

                                // A path whose file no longer exists falls back to the same
                                // initials view used for a card with no image.
                                if (imageFile.exists()) {
                                    final BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 1;
                                    options.inJustDecodeBounds = false;
                                    // The full-size decode feeds the tap-to-enlarge dialogs and
                                    // the share export.
                                    cardBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                                    fullBitmap = cardBitmap;

                                    // Picasso loads the same file separately, scaled and cropped
                                    // to 700x400, for the on-screen thumbnail.
                                    RequestCreator requestCreator = Picasso.get().load(imageFile);
                                    requestCreator.resize(700, 400);
                                    requestCreator.centerCrop();
                                    requestCreator.into(roundedImage);
                                } else {
                                    // Same fallback as a card with no image: show the text card
                                    // and the first word or the whole name.
                                    initialsText.setVisibility(View.VISIBLE);
                                    cardBackgroundImage.setVisibility(View.VISIBLE);
                                    textLayout.setVisibility(View.VISIBLE);

                                    if (contactName.contains(" ")) {
                                        String name[] = contactName.split("\\s+");
                                        initialsText.setText(name[0]);
                                    } else if (!contactName.isEmpty()) {
                                        char createIcon = contactName.charAt(0);
                                        initialsText.setText(contactName);
                                    }
                                }
                            } catch (final NullPointerException e) {
                                // Only NullPointerException is caught and logged here; other
                                // exceptions are not.
                                Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
                            }
                        }
                    }, delayFactor * 100);
                }
            }

            companySecondText.setText(profile.getCompany());
            // profileNotes is refreshed here from the loaded profile; the notes screens reload it
            // from the table each time they open.
            profileNotes = profile.getProfileNotes();

            ContactCard contactList = profile;

            String savedNotes = contactList.getProfileNotes();

            // Null notes leave the preview text as it is in the layout.
            if (savedNotes != null) {
                if (savedNotes.contains("newLinenew")) {
                    String[] notes = savedNotes.split("newLinenew");

                    // This loop runs oldest first, unlike the notes list screens, so item 0 is the
                    // first fragment in the stored string that contains "_-_".
                    for (int i = 0; i < notes.length; i++) {
                        if (notes[i].contains("_-_")) {
                            String[] splitNotes = notes[i].split("_-_");

                            NoteItem notesItem = new NoteItem();

                            notesItem.setNotesTitle(splitNotes[0]);
                            notesItem.setNotesText(splitNotes[1]);

                            notesList.add(notesItem);
                        }
                    }
                    // The preview shows the note text above its title.
                    notesText.setText(notesList.get(0).getNotesText() + "\n" + notesList.get(0).getNotesTitle());

                } else if (savedNotes.contains("_-_")) {
                    // A single stored note is shown the same way, text first and title below.
                    String splitNotes[] = savedNotes.split("_-_");
                    NoteItem notesItem = new NoteItem();

                    notesItem.setNotesTitle(splitNotes[0]);
                    notesItem.setNotesText(splitNotes[1]);
                    notesText.setText(notesItem.getNotesText() + "\n" + notesItem.getNotesTitle());
                }
            }
            notesDb.getProfile(profileId).getProfileNotes();

            // matches("") is true only for an empty string, so these rows hide when the field is
            // empty; a field holding one space keeps its row visible.
            if (emailText.getText().toString().matches("")) {
                emailRow.setVisibility(View.GONE);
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
            // Hides the work-phone row when the secondary phone view ended up empty after parsing.
            if (secondaryPhoneText.getText().toString().matches("")) {
                workPhoneLayout.setVisibility(View.GONE);
            }


            // Same as clicktomail: opens an email chooser addressed to the card's email.
            mailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);

                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                }
            });

            // Dials the primary number without placing the call.
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = telephoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            // The "sms" scheme with ACTION_VIEW opens a messaging app addressed to the primary
            // number.
            smsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = telephoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(intent);
                }
            });

            // Shares the card as text; when the profile has an image path it also attaches a file
            // named after the contact under the external "BusinessCardScanner" folder.
            shareContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String name, title, company, contact, email;

                    name = nameText.getText().toString();
                    title = jobTitleText.getText().toString();
                    company = companyText.getText().toString();
                    contact = telephoneText.getText().toString();
                    email = emailText.getText().toString();

                    // The shared text is built from what the views show, so parsed phone values
                    // appear exactly as displayed.
                    String data = "Name:   " + name + "\n" +
                            "Job Titile:   " + title + "\n" +
                            "Company:   " + company + "\n" +
                            "Telephone:   " + contact + "\n" +
                            "Email:   " + email;
                    // The test is only that an image path is set; the attached file is built from
                    // the contact's name, not from that path.
                    if (profile.getImagepath() != null) {
                        File FileToPicture = Environment.getExternalStorageDirectory();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");

                        // For example, a contact named "Ann" gives "<external
                        // storage>/BusinessCardScanner/Ann.jpg".
                        String path = Environment.getExternalStorageDirectory() + File.separator + "BusinessCardScanner" + File.separator;
                        File pictureFile = new File(path + name + ".jpg");

                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        if (Build.VERSION.SDK_INT >= 18) {
                            builder.detectFileUriExposure();
                        }

                        Uri uri = Uri.fromFile(pictureFile);

                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT, data);
                        startActivity(Intent.createChooser(share, "Share via"));

                    } else {
                        // With no image path only plain text is shared, in a new task because of
                        // FLAG_ACTIVITY_NEW_TASK.
                        Activity activity = VipGroup.this;
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, data);
                        activity.startActivity(intent);
                    }

                }
            });

            // Opens a messaging app addressed to the secondary number.
            smsSecondaryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = secondaryPhoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    startActivity(intent);
                }
            });

            // Dials the secondary number without placing the call.
            callSecondaryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = secondaryPhoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                    startActivity(intent);
                }
            });

            // Shows cardBitmap in a dialog; that bitmap is set only by the delayed single-image
            // loader, so before it runs, or for two-sided cards, the dialog gets null.
            roundedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View layoutView = LayoutInflater.from(VipGroup.this).inflate(R.layout.dialoge_for_fullcard, null);

                    ImageView fullImage = layoutView.findViewById(R.id.full_card_image);


                    fullImage.setImageBitmap(cardBitmap);
                    AlertDialog mDialog = new AlertDialog.Builder(VipGroup.this).create();
                    mDialog.setView(layoutView);
                    // The transparent window background leaves only the card image visible around
                    // the dialog content.
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                }
            });
            // Same enlarge dialog, opened from the card image view.
            userCardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View layoutView = LayoutInflater.from(VipGroup.this).inflate(R.layout.dialoge_for_fullcard, null);

                    ImageView fullImage = layoutView.findViewById(R.id.full_card_image);


                    fullImage.setImageBitmap(cardBitmap);
                    AlertDialog mDialog = new AlertDialog.Builder(VipGroup.this).create();
                    mDialog.setView(layoutView);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                }
            });

        }

        // Reached only when a profile loaded, because the null branch returned earlier.
        returnButton = findViewById(R.id.return_to_list_button);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
            }
        });

        // Both this button and the add-contact row go through the same permission check in
        // addToContacts.
        Button contactButton = findViewById(R.id.contact_button);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToContacts();
            }
        });


        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToContacts();
            }
        });

        // Uses the same SMS intent as smsIcon, addressed to the primary number.
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = telephoneText.getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                startActivity(intent);
            }
        });

        // Shares the card text and, when an image path is set and fullBitmap was decoded, attaches
        // that bitmap as an image.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name, title, company, contact, email;

                name = nameText.getText().toString();
                title = jobTitleText.getText().toString();
                company = companyText.getText().toString();
                contact = telephoneText.getText().toString();
                email = emailText.getText().toString();

                String data = "Name:   " + name + "\n" +
                        "Job Titile:   " + title + "\n" +
                        "Company:   " + company + "\n" +
                        "Telephone:   " + contact + "\n" +
                        "Email:   " + email;

                Activity activity;
                Intent intent;

                // fullBitmap is null until a decode succeeds, so a share made before the delayed
                // loader runs sends text only.
                if (profile.getImagepath() != null && fullBitmap != null) {


                    Intent imageIntent = new Intent(Intent.ACTION_SEND);
                    imageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageIntent.setType("image/*");

                    // insertImage stores the bitmap in the shared image collection on every share
                    // and returns its content URI as a string, which is passed as the stream.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), fullBitmap, "Title", null);
                    Uri screenshotUri = Uri.parse(path);

                    imageIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    imageIntent.putExtra(Intent.EXTRA_TEXT, data);

                    activity = VipGroup.this;
                    intent = Intent.createChooser(imageIntent, "Share via");

                } else {
                    activity = VipGroup.this;
                    intent = new Intent();
                    // The text-only share starts in a new task, as in the other share action.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, data);

                }
                activity.startActivity(intent);
            }
        });
        // Dials the primary number, the same as callIcon.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = telephoneText.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                startActivity(intent);
            }
        });

        // Opens an email chooser, the same as mailIcon.
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailText.getText().toString()});
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }
        });
        // Opens the notes screen only while the profile screen is showing, and rebuilds the list
        // from the table, newest first.
        notesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileLayout.getVisibility() == View.VISIBLE) {
                    profileLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<>();
                    ContactListItem contactList;

                    contactList = profileDb.getContactById(profileId, "vipgroup");

                    profileNotes = contactList.getProfileNotes();

                    // For null, empty or single-space notes the screen still switches, but the
                    // list keeps whatever adapter it had.
                    if (profileNotes == null || profileNotes.isEmpty() || profileNotes.equals(" ")) {

                    } else if (profileNotes.contains("newLinenew")) {
                        String[] notes = profileNotes.split("newLinenew");
                        // Reversed, as in showNotes, so the latest appended note comes first.
                        for (int i = notes.length - 1; i >= 0; i--) {

                            if (notes[i].contains("_-_")) {
                                String[] splitNotes = notes[i].split("_-_");

                                NoteItem notesItem = new NoteItem();

                                notesItem.setNotesTitle(splitNotes[0]);
                                notesItem.setNotesText(splitNotes[1]);

                                notesList.add(notesItem);
                            }

                        }
                        notesAdapter = new NotesAdapter(VipGroup.this, notesList, profileNotes, profileId);

                        notesListView.setAdapter(notesAdapter);


                    } else if (profileNotes.contains("_-_")) {
                        String[] splitNotes = profileNotes.split("_-_");
                        NoteItem notesItem = new NoteItem();

                        notesItem.setNotesTitle(splitNotes[0]);
                        notesItem.setNotesText(splitNotes[1]);

                        notesList.add(notesItem);
                        notesAdapter = new NotesAdapter(VipGroup.this, notesList, profileNotes, profileId);

                        notesListView.setAdapter(notesAdapter);

                    }
                }
            }
        });
        // Same behaviour as tapping the notes preview text, started from the notes row of the
        // profile.
        profileNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profileLayout.getVisibility() == View.VISIBLE) {
                    profileLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<>();
                    ContactListItem contactList;

                    contactList = profileDb.getContactById(profileId, "vipgroup");

                    profileNotes = contactList.getProfileNotes();

                    if (profileNotes == null || profileNotes.isEmpty() || profileNotes.equals(" ")) {

                    } else if (profileNotes.contains("newLinenew")) {
                        String[] notes = profileNotes.split("newLinenew");
                        for (int i = notes.length - 1; i >= 0; i--) {

                            if (notes[i].contains("_-_")) {
                                String[] splitNotes = notes[i].split("_-_");

                                NoteItem notesItem = new NoteItem();

                                notesItem.setNotesTitle(splitNotes[0]);
                                notesItem.setNotesText(splitNotes[1]);

                                notesList.add(notesItem);
                            }

                        }


                        notesAdapter = new NotesAdapter(VipGroup.this,
                                notesList, profileNotes, profileId);

                        notesListView.setAdapter(notesAdapter);


                    } else if (profileNotes.contains("_-_")) {
                        String[] splitNotes = profileNotes.split("_-_");
                        NoteItem notesItem = new NoteItem();

                        notesItem.setNotesTitle(splitNotes[0]);
                        notesItem.setNotesText(splitNotes[1]);

                        notesList.add(notesItem);

                        notesAdapter = new NotesAdapter(VipGroup.this,
                                notesList, profileNotes, profileId);

                        notesListView.setAdapter(notesAdapter);
                    }
                }
            }
        });

        // Acts as "save" while the editor is open and as "close notes" otherwise.
        saveNoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addNoteLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.VISIBLE);
                    addNoteLayout.setVisibility(View.GONE);
                    // saveNotes runs before the table is read again, so the new note is already in
                    // the rebuilt list.
                    saveNotes();

                    notesList = new ArrayList<>();
                    ContactListItem contactList;

                    contactList = profileDb.getContactById(profileId, "vipgroup");


                    // Read from the VIP table, which saveNotes has just updated when the contact
                    // is in it.
                    String savedNotes = contactList.getProfileNotes();

                    if (savedNotes.contains("newLinenew")) {
                        String[] notes = savedNotes.split("newLinenew");
                        // Newest first, matching the other notes list screens.
                        for (int i = notes.length - 1; i >= 0; i--) {

                            if (notes[i].contains("_-_")) {
                                String[] splitNotes = notes[i].split("_-_");

                                NoteItem notesItem = new NoteItem();

                                notesItem.setNotesTitle(splitNotes[0]);
                                notesItem.setNotesText(splitNotes[1]);

                                notesList.add(notesItem);
                            }

                        }


                        notesAdapter = new NotesAdapter(VipGroup.this,
                                notesList, profileNotes, profileId);

                        notesListView.setAdapter(notesAdapter);


                    } else if (savedNotes.contains("_-_")) {
                        String[] splitNotes = savedNotes.split("_-_");
                        NoteItem notesItem = new NoteItem();

                        notesItem.setNotesTitle(splitNotes[0]);
                        notesItem.setNotesText(splitNotes[1]);

                        notesList.add(notesItem);
                        notesAdapter = new NotesAdapter(VipGroup.this,
                                notesList, profileNotes, profileId);

                        notesListView.setAdapter(notesAdapter);

                    }
                } else {
                    // With the editor closed, this returns from the notes screen to the profile
                    // screen.
                    notesAddingLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the editor only while the notes screen is showing, then focuses the input and asks
        // for the keyboard.
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notesAddingLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.GONE);
                    addNoteLayout.setVisibility(View.VISIBLE);
                    noteInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService can return null, so the keyboard request is guarded.
                    if (imm != null)
                        imm.showSoftInput(noteInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Same stepping as onBackPressed inside the notes screens, but it never leaves the
        // activity.
        backFromNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addNoteLayout.getVisibility() == View.VISIBLE) {
                    addNoteLayout.setVisibility(View.GONE);
                    notesListLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                } else if (notesAddingLayout.getVisibility() == View.VISIBLE) {
                    notesAddingLayout.setVisibility(View.GONE);
                    profileLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });

        // Always returns to MainActivity's groups list with the VIP flag set, the same as the last
        // case in onBackPressed.
        backFromMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean B = true;
                MainActivity.vipGroupSelected = B;

                    Intent mainIntent = new Intent(VipGroup.this, MainActivity.class);
                    mainIntent.putExtra("backtogroupslist", B);
                    mainIntent.putExtra("false", "false");
                    startActivity(mainIntent);
                    finish();

            }
        });
    }
}
