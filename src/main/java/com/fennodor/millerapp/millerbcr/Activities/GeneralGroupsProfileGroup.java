/*
 * Shows one contact stored in a group's table and lets the user dial, text, mail or share it, add
 * it to the device contacts, and read and append timestamped notes. onCreate reads the group name,
 * item count and id from the intent extras and shows or hides ads from the billing purchases and
 * the trial check. It then calls loadProfile, which normalizes the group name into groupKeyName
 * and reads the contact from the table named by that key plus "bcsnewgroup". When a contact is
 * found, onCreate fills the views, unpacks the marker-chained phone numbers, and loads the card
 * image or an initials fallback. Notes are kept as one delimited string per contact: the notes
 * panel and its editor are switched by visibility, saveNote appends to the string and writes it to
 * every table holding the contact, and both back paths return to MainActivity with the group
 * extras.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;
import app.model.GroupItem;
import app.model.NoteItem;
import app.profile.list.CardSliderAdapter;
import app.profile.list.NotesAdapter;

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
 * Implements BillingProcessor.IBillingHandler so that the billing processor built in onCreate
 * reports back to this activity. Of the four callbacks, only onProductPurchased does anything: it
 * hides the ad frame. Most state is held in package-private fields that onCreate fills and the
 * anonymous click listeners read later.
 */
public class GeneralGroupsProfileGroup extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Multiplies the 100 ms delay used before the single card image is read from disk; at its
     * value of 1 the delay is 100 ms.
     */
    int delayFactor = 1;
    private TextView initialsView;
    private TextView secondaryPhoneView;
    private TextView nicknameView;
    private TextView anniversaryView;
    private TextView addressView;
    private TextView websiteView;
    private TextView nameView;
    private TextView jobTitleView;
    private TextView companyView;
    private TextView phoneView;
    private TextView emailView;
    /**
     * Result of loadProfile; stays null when no profile id was passed, the group table is missing
     * or loading threw, and in that case none of the profile views are looked up.
     */
    ContactCard contact;
    ByteArrayOutputStream imageStream;
    ImageView cardImage;
    /**
     * Full-size decode of a single-image card, shown by the full-card dialogs; it is set only
     * inside the delayed image load, never for two-image cards.
     */
    Bitmap cardBitmap;
    /**
     * Bitmap attached by the share button; it is set from the first side of a two-image card or
     * from the single decoded card, and null means a text-only share.
     */
    Bitmap sharedBitmap;
    public TextView secondCompanyView;
    BusinessCardDatabase dbHelper;
    RelativeLayout emailLayout;
    RelativeLayout shareContactLayout;
    RelativeLayout addContactLayout;
    RelativeLayout websiteLayout;
    RelativeLayout nicknameLayout;
    RelativeLayout anniversaryLayout;
    RelativeLayout workPhoneLayout;
    RelativeLayout addressLayout;
    ImageView userCardImage;
    RelativeLayout notesAddingLayout;
    RelativeLayout notesListLayout;
    RelativeLayout profileNotesLayout;
    RelativeLayout mainProfileLayout;
    Button addNoteButton;
    TextView notesTextView;
    private ProfileDatabase profileStore;
    EditText noteInput;
    LinearLayout backFromNotesLayout;
    LinearLayout backToMainLayout;
    ImageView mailButton;
    ImageView callButton;
    ImageView smsButton;
    LinearLayout addNoteLayout;
    LinearLayout whatsappButton;
    LinearLayout shareButton;
    LinearLayout callLayout;
    LinearLayout emailButtonLayout;
    LinearLayout textLayout;
    ImageView textBackgroundImage;
    private String contactName;
    ListView notesListView;
    /**
     * Rebuilt from scratch each time the notes are parsed; onCreate adds entries oldest first,
     * while the notes panel handlers add them newest first.
     */
    ArrayList<NoteItem> notesList = new ArrayList<>();
    NotesAdapter notesAdapter;
    DateFormat noteDateFormat;
    String imagePath;
    File imageFile;
    /**
     * Set by loadProfile from the "profile_id_key" extra; -1 when the extra is absent. Every later
     * notes read and write keys on it.
     */
    int profileId;
    TextView saveNoteText;
    ImageView callSecondaryButton;
    ImageView smsSecondaryButton;
    LinearLayout imageSliderLayout;
    private ViewPager imagePager;
    CircleIndicator pageIndicator;
    public TextView secondPhoneView;
    FrameLayout adFrame;
    public TextView thirdPhoneView;
    TextView phoneOneLabelView;
    public TextView fourthPhoneView;
    TextView phoneTwoLabelView;
    public TextView fifthPhoneView;
    TextView phoneThreeLabelView;
    public TextView sixthPhoneView;
    TextView phoneFourLabelView;
    TextView phoneFiveLabelView;
    TextView phoneSixLabelView;
    /**
     * Starts as the group name from the intent and is normalized in place by loadProfile; every
     * table name used afterwards is this value lowercased plus "bcsnewgroup", so loadProfile has
     * to run before any notes lookup.
     */
    String groupKeyName = " ";
    ArrayList<GroupItem> groupList;
    String groupName = " ";
    String groupItemCount = " ";
    /**
     * Raw notes string for the contact: entries joined by "newLinenew", each entry a title and a
     * text joined by "_-_".
     */
    String savedNotes = " ";
    int groupId;
    AdView bannerAdView;
    BillingProcessor billingClient;
    private String billingPublicKey = "YOUR_LICENSE_KEY";
    /**
     * Owning any one of these four products, two checked as purchases and two as subscriptions,
     * hides the ad frame in onCreate.
     */
    private String adsRemoveProductId="bussinesscard.adsremove";
    private String adsRemoveLifetimeProductId="bussinesscard.adsremoveforlifetime";
    private String adsRemoveMonthlyProductId="bussinesscard.adsremovemonthly";
    private String adsRemoveYearlyProductId="bussinesscard.adsremoveyearly";
    /**
     * Phone labels and numbers filled while onCreate unpacks the stored number strings; each Raw
     * value is the text after a label marker, before the next chained entry is split off.
     */
    String primaryNumber=" ";
    String secondNumber=" ";
    String thirdNumber=" ";
    String fourthNumber=" ";
    String fifthNumber=" ";
    String sixthNumber=" ";
    String primaryLabel=" ";
    String secondLabel=" ";
    String primaryRawNumber=" ";
    String secondRawNumber=" ";
    String thirdLabel=" ";
    String fourthLabel=" ";
    String thirdRawNumber=" ";
    String fourthRawNumber=" ";
    String fifthLabel=" ";
    String sixthLabel=" ";
    String fifthRawNumber=" ";
    String sixthRawNumber=" ";
    InterstitialAd adHelper;
    RelativeLayout thirdPhoneLayout;
    RelativeLayout fourthPhoneLayout;
    RelativeLayout fifthPhoneLayout;
    RelativeLayout sixthPhoneLayout;
    /**
     * Computes an anchored adaptive banner size for the full screen width in density-independent
     * pixels. Example: 1080 px wide at density 2.625 gives 411.43, which the int cast truncates to
     * 411.
     */
    private AdSize getAdSize(){
        Display display=getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics=new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density=outMetrics.density;
        float adWidthPixels=outMetrics.widthPixels;
        int adWidth=(int)(adWidthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Builds an ad request that marks one test device, sets the adaptive size and then loads. The
     * size is set before loadAd because an AdView needs its size before it loads.
     */
    private void loadBannerAd(AdView bannerAdView2) {
        AdRequest.Builder adBuilder=new AdRequest.Builder();
        adBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest=adBuilder.build();
        bannerAdView2.setAdSize(getAdSize());
        bannerAdView2.loadAd(adRequest);
    }
    private ContactCard loadProfile () {
        // Loads the profile for the profile ID passed on by the intent from the current group's table.
        // Returns null if no ID was passed on, the table is missing or loading failed.
        ContactCard profile = null;
        try {
            // The -1 default marks a missing extra, which the check below treats as "no profile".
            profileId = getIntent().getIntExtra("profile_id_key",
                    -1);
            if (profileId < 0) {
                Log.d(Profile_Group_Activity.class.getName(), "Profile ID is not passed on from the previous activity");
            } else {
                // Strips a name that contains a space down to letters and digits. Example: "My
                // Group!" becomes "MyGroup", then "mygroupbcsnewgroup" below. A name without a
                // space is left unchanged, so "Work-Team" becomes "work-teambcsnewgroup".
                if(groupKeyName.contains(" ")){
                    groupKeyName=groupKeyName.trim();
                    groupKeyName=groupKeyName.replace(" ","");
                    groupKeyName=groupKeyName.replaceAll("[^a-zA-Z0-9]","");
                }
                // Checks that the table exists before querying it, so a group without a table
                // yields a null profile rather than a query on a table that is not there.
                boolean checkTable=dbHelper.tableExists(groupKeyName.toLowerCase() + "bcsnewgroup");
                if(checkTable) {
                    profile = dbHelper.getContactByIdFromTable(profileId, groupKeyName.toLowerCase() + "bcsnewgroup");
                }
            }
        } catch (Exception e) {
            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(e));
        }
        return profile;
    }

    /**
     * Opens MainActivity and finishes this screen, so back from there does not return here.
     */
    private void openMainActivity() {
        Intent openMainActivityIntent = new Intent(this, MainActivity.class);
        openMainActivityIntent.putExtra("false", "false");
        startActivity(openMainActivityIntent);
        finish();
    }
    /**
     * Uses the window token of the view that currently has focus; when nothing has focus the
     * keyboard is left as it is.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();

        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /**
     * Reports whether more than two whole days have passed since the date stored under the
     * "firstdate" preference, parsed with the pattern dd-MMM-yyyy.
     */
    public boolean isTrialExpired(){
        boolean trailVersionExptd=false;
        DateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        Date dateobj = Calendar.getInstance().getTime();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String firstDateInSharedPreference = prefs.getString("firstdate"  , " ");
        // A missing preference returns the default " ", so no trial date counts as not expired.
        if (firstDateInSharedPreference.equals(" ") || firstDateInSharedPreference.equals(null)){
        }else{
            Date startDate;
            try{
                startDate = df.parse(firstDateInSharedPreference);
                long newStartDate = startDate.getTime() ;
                long diff = dateobj.getTime() - newStartDate;
                // The conversion truncates. A gap of 2 days and 23 hours gives 2 and stays
                // unexpired; a gap of 3 days gives 3, which is greater than 2, and returns true.
                long numOfDays  = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                if(numOfDays>2){
                    trailVersionExptd=true;
                }
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }

        return trailVersionExptd;
    }
    /**
     * Opens the dialer with the number shown in the primary phone view; ACTION_DIAL only pre-fills
     * the number, so it needs no call permission.
     */
    public void clicktocall(View view) {
        String TelNum=phoneView.getText().toString();
        Intent iCallNow = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",TelNum,null));
        startActivity(iCallNow);
    }
    /**
     * Same as clicktocall, but dials the number shown in the secondary phone view.
     */
    public void clicktocall_second(View view) {
        String TelNum=secondaryPhoneView.getText().toString();
        Intent iCallNow = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",TelNum,null));
        startActivity(iCallNow);
    }
    /**
     * The message/rfc822 type limits the chooser to apps that handle mail, and the recipient is
     * the text shown in the email view.
     */
    public void clicktomail(View view) {
        Intent mailNow = new Intent(Intent.ACTION_SEND);
        mailNow.setType("message/rfc822");
        mailNow.putExtra(Intent.EXTRA_EMAIL,new String[] {emailView.getText().toString()});
        startActivity(Intent.createChooser(mailNow,"Send mail..."));
    }
    @Override
    public void onBillingInitialized() {

    }

    /**
     * Switches from the profile to the notes panel and rebuilds the note list from the current
     * group's stored notes string. Example: "A_-_x" + "newLinenew" + "B_-_y" splits into two
     * entries, and the loop, running from the last entry down, lists B before A, so the newest
     * note appears first.
     */
    public void loadNotes(){
        mainProfileLayout.setVisibility(View.GONE);
        notesAddingLayout.setVisibility(View.VISIBLE);
        notesList=new ArrayList<>();
        // Reads the notes fresh from the database rather than from savedNotes, so notes saved
        // since the screen opened are included.
        ContactListItem dbHelperContact=dbHelper.getContactById(profileId,groupKeyName.toLowerCase()+"bcsnewgroup");
        savedNotes=dbHelperContact.getProfileNotes();
        if (savedNotes.contains("newLinenew")) {
            String[] separated = savedNotes.split("newLinenew");
            for (int j = separated.length-1;j>=0;j--) {
                String singleNote=separated[j];
                // Entries without a "_-_" are skipped, such as the empty first piece left when the
                // stored string begins with "newLinenew".
                if(singleNote.contains("_-_")) {
                    String[] singleNoteTitleAndText = singleNote.split("_-_");
                    NoteItem noteItem = new NoteItem();
                    noteItem.setNotesTitle(singleNoteTitleAndText[0]);
                    noteItem.setNotesText(singleNoteTitleAndText[1]);
                    notesList.add(noteItem);
                }
            }
            notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
            notesListView.setAdapter(notesAdapter);
        } else if(savedNotes.contains("_-_")){
            String[] noteTitlematch = savedNotes.split("_-_");
            NoteItem noteItem = new NoteItem();
            noteItem.setNotesTitle(noteTitlematch[0]);
            noteItem.setNotesText(noteTitlematch[1]);
            notesList.add(noteItem);
            notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
            notesListView.setAdapter(notesAdapter);
        }
        hideKeyboard();
    }
    /**
     * Opens the platform's insert-contact screen, pre-filled with the name, email, primary phone,
     * company and job title shown on screen.
     */
    public void addToContacts () {
        String[] perms = {Manifest.permission.WRITE_CONTACTS};
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // When WRITE_CONTACTS has not been granted, this only asks for it with request code 5 and
        // returns; the insert screen opens on a later call once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, perms, 5);
        } else {
            // When no installed app handles the insert intent, nothing happens.
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent
                        .putExtra(
                                ContactsContract.Intents.Insert.NAME,
                                nameView.getText().toString())
                        .putExtra(
                                ContactsContract.Intents.Insert.EMAIL,
                                emailView.getText().toString())
                        .putExtra(
                                ContactsContract.Intents.Insert.PHONE,
                                phoneView.getText().toString())
                        .putExtra(
                                ContactsContract.Intents.Insert.COMPANY,
                                companyView.getText().toString())
                        .putExtra(
                                ContactsContract.Intents.Insert.JOB_TITLE,
                                jobTitleView.getText().toString());

                startActivity(intent);
            }
        }
    }

    @Override
    public void onBillingError(int responseCode, Throwable error) {

    }
    @Override
    public void onPurchaseHistoryRestored() {

    }
    /**
     * Hides the ad frame at once for any product bought while the screen is open.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails purchaseData) {
        adFrame.setVisibility(View.GONE);
    }
    /**
     * Appends one note to the contact's notes string and writes the result to the profile store
     * and to every group table that holds the contact.
     */
    public void saveNote(){
        String existingNotes;
        String notes;
        ContactListItem dbHelperContact=dbHelper.getContactById(profileId,groupKeyName.toLowerCase()+"bcsnewgroup");
        existingNotes=dbHelperContact.getProfileNotes();
        // Each note's title is "Note Saved: " followed by the date as yyyy/MM/dd, three spaces,
        // then HH:mm.
        noteDateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        Date date = new Date();
        String currentNote = String.valueOf(noteInput.getText());
        // Only an empty input or a single space is rejected. This return comes before the toast
        // and before the input is cleared, so the typed text stays.
        if(currentNote.equals("") || currentNote.equals(" ")) {
            return;
        }else{
            // The new entry is always prefixed with "newLinenew". Example: existing "" plus the
            // text "hello" gives "newLinenewNote Saved: …_-_hello", whose empty first piece the
            // parsers skip.
            notes=existingNotes+"newLinenew"+"Note Saved: " + noteDateFormat.format(date)+"_-_"+currentNote;
        }
        profileStore.updateNotes(profileId,notes);
        // Five fixed group tables are each updated when the contact exists in them.
        if(dbHelper.isFamilyContactExists(String.valueOf(profileId))){
            dbHelper.updateProfileNotes(profileId,notes,"familygroup");
        }
        if(dbHelper.isBusinessContactExists(String.valueOf(profileId))){
            dbHelper.updateProfileNotes(profileId,notes,"bussinesgroup");
        }
        if(dbHelper.isCollegeContactExists(String.valueOf(profileId))){
            dbHelper.updateProfileNotes(profileId,notes,"collegeuesgroup");
        }
        if(dbHelper.isCustomerContactExists(String.valueOf(profileId))){
            dbHelper.updateProfileNotes(profileId,notes,"customergroup");
        }
        if(dbHelper.isVipContactExists(String.valueOf(profileId))){
            dbHelper.updateProfileNotes(profileId,notes,"vipgroup");
        }
        // Custom group names are normalized the same way as in loadProfile so they map to the same
        // "bcsnewgroup" table names. The list is the snapshot taken in onCreate.
        if(groupList.size() != 0) {
            for (int i = 0; i < groupList.size(); i++) {
                String groupName = groupList.get(i).getGroupname();
                if (groupName.contains(" ")) {
                    groupName = groupName.trim();
                    groupName = groupName.replace(" ", "");
                    groupName = groupName.replaceAll("[^a-zA-Z0-9]", "");
                }
                boolean checkTable = dbHelper.tableExists(groupName.toLowerCase() + "bcsnewgroup");
                if (checkTable) {
                    // A table is written only when the contact already has a row in it; existing
                    // tables are not given a new row.
                    boolean isGroupExist = dbHelper.isContactInTable(String.valueOf(profileId), groupName.toLowerCase() + "bcsnewgroup");
                    if (isGroupExist) {
                        dbHelper.updateProfileNotes(profileId, notes, groupName.toLowerCase() + "bcsnewgroup");
                    }
                }
            }
        }
        // The toast, the cleared input and the hidden keyboard follow every write.
        Toast.makeText(this,"Notes Added Successfuly",Toast.LENGTH_SHORT).show();
        noteInput.getText().clear();
        hideKeyboard();
    }
    /**
     * Back steps down one level at a time: from the note editor to the note list, from the notes
     * panel to the profile, and otherwise out to MainActivity.
     */
    @Override
    public void onBackPressed(){
        if(addNoteLayout.getVisibility()==View.VISIBLE){
            addNoteLayout.setVisibility(View.GONE);
            notesListLayout.setVisibility(View.VISIBLE);
        }else if(notesAddingLayout.getVisibility()==View.VISIBLE){
                notesAddingLayout.setVisibility(View.GONE);
                mainProfileLayout.setVisibility(View.VISIBLE);
        }else{
            // Sets the static flag and also passes it with the group name, id and count, so
            // MainActivity can reopen this group's list; finish() then drops this screen.
            MainActivity.backToGroupsList=true;
            Intent openMainActivityIntent = new Intent(this, MainActivity.class);
            openMainActivityIntent.putExtra("false", "false");
            openMainActivityIntent.putExtra("backtogroupslist",MainActivity.backToGroupsList);
            openMainActivityIntent.putExtra("groupNAme",groupName);
            openMainActivityIntent.putExtra("idofgroupname",groupId);
            openMainActivityIntent.putExtra("groupItemcount",groupItemCount);
            startActivity(openMainActivityIntent);
            finish();
        }
    }
    /**
     * Builds the screen: it reads the group extras, decides on ads, loads the contact, fills the
     * views and wires every click handler. When no contact is found, the profile views stay unset
     * and only a dialog back to the list is shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.business.card.scanner.reader.R.layout.activity_profile__group_);
        dbHelper=new BusinessCardDatabase(this);
        notesList=new ArrayList<>();
        // All groups are loaded once here; saveNote walks this snapshot, so a group created
        // elsewhere while this screen is open is not updated.
        groupList = dbHelper.getAllGroups();
        mainProfileLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.main_LayoutProfileView);
        profileStore = ProfileDatabase.getInstance(this);
        notesTextView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_notes);
        notesAddingLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.notes_AddingLayout);
        profileNotesLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_notes);
        notesListView=(ListView) findViewById(com.business.card.scanner.reader.R.id.notesListView);
        addNoteButton=(Button)findViewById(com.business.card.scanner.reader.R.id.add_newNotesButton);
        notesListLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.notes_listview_Layout);
        addNoteLayout=(LinearLayout) findViewById(com.business.card.scanner.reader.R.id.add_notes_edittextLayout);
        noteInput=(EditText)findViewById(com.business.card.scanner.reader.R.id.notes_Input);
        saveNoteText=(TextView)findViewById(com.business.card.scanner.reader.R.id.to_save_text_from_notes);
        backFromNotesLayout=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.backButtonfromNotesButton);
        backToMainLayout=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.backButtonfrommain);
        Toolbar toolbar;
        TextView toolbar_title;
        toolbar_title = (TextView)findViewById(com.business.card.scanner.reader.R.id.toolbar_title);
        // Requires the launching intent to carry extras, because getExtras() returns null
        // otherwise and this line throws.
        groupName=getIntent().getExtras().getString("groupNAme");
        groupItemCount=getIntent().getExtras().getString("groupItemcount");
        groupId=getIntent().getExtras().getInt("idofgroupname",0);
        toolbar_title.setText(groupName);
        // Must be set before loadProfile runs, since loadProfile normalizes this copy and all
        // later table names are built from it.
        groupKeyName=groupName;
        toolbar =(Toolbar) findViewById(com.business.card.scanner.reader.R.id.toolbargroups);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The billing processor is built before the purchase checks below and reports back to this
        // activity as its handler.
        billingClient=new BillingProcessor(this,billingPublicKey,this);
        adFrame = (FrameLayout) findViewById(com.business.card.scanner.reader.R.id.adframlayout);
        adHelper=new InterstitialAd(this);
        String adUnitId=null;
        // Owning any ad-removal product hides the frame and creates no banner, and adUnitId stays
        // null.
        if(billingClient.isPurchased(adsRemoveProductId) || (billingClient.isPurchased(adsRemoveLifetimeProductId)) || (billingClient.isSubscribed(adsRemoveMonthlyProductId)) || (billingClient.isSubscribed(adsRemoveYearlyProductId))) {
            adFrame.setVisibility(View.GONE);
        }else {
            // The trial result only makes the frame visible once the trial has expired; before
            // that, the frame keeps the visibility the layout gives it, while the banner is still
            // created and loaded below.
            boolean var=isTrialExpired();
            if (var) {
                adFrame.setVisibility(View.VISIBLE);
            }
            //...........setting up of ad........................
            bannerAdView = new AdView(this);
            // The banner is added to the frame before it is loaded, so it appears whenever the
            // frame is visible.
            bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adFrame.addView(bannerAdView);
            loadBannerAd(bannerAdView);
            adUnitId="YOUR_OTHER_AD_UNIT_ID";

        }
        // Receives null when the user has removed ads, or the second unit id otherwise.
        adHelper.setAdUnitId(adUnitId);

        // Replaces the helper with the shared instance before loadProfile; the one created at the
        // start was used only to read the group list.
        dbHelper = BusinessCardDatabase.getInstance(this);
        contact = loadProfile();
        // Without a contact, the only way on is a dialog whose button opens MainActivity and
        // finishes this screen.
        if (contact == null) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialogBuilder.setMessage(com.business.card.scanner.reader.R.string.profile_creator_alert_read_fail);
            dialogBuilder.setPositiveButton(com.business.card.scanner.reader.R.string.profile_viewer_return_to_list_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openMainActivity();
                        }
                    }
            );
            dialogBuilder.show();
        } else {
            // Runs only when a contact was found; every view looked up here is null on the failure
            // path, which is why handlers set after this block check before using them.
            whatsappButton=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.to_whatsapp_profile);
            shareButton=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.to_share_profile);
            callLayout=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.to_call_profile);
            emailButtonLayout=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.to_email_profile);
            textLayout = findViewById(com.business.card.scanner.reader.R.id.text_layout);
            textBackgroundImage = (ImageView)findViewById(com.business.card.scanner.reader.R.id.text_background_card_image);
            emailLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_email);
            anniversaryLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_anniversary);
            RelativeLayout secondCompanyLayout = (RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_company);
            nicknameLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_nickname);
            workPhoneLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_work_phone);
            websiteLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_website);
            secondCompanyView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_company_second);
            secondPhoneView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone_2ndplace);
            callSecondaryButton=(ImageView)findViewById(com.business.card.scanner.reader.R.id.to_call_secondry);
            smsSecondaryButton=(ImageView)findViewById(com.business.card.scanner.reader.R.id.to_sms_secondry);
            addContactLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.add_contact);
            cardImage = (ImageView)findViewById(com.business.card.scanner.reader.R.id.roundedImageView);
            RelativeLayout websiteLayout2=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.website_layout);
            addressLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.address_layout);
            RelativeLayout nicknameLayout2=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.nickname_layout);
            RelativeLayout secondaryPhoneLayout2=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.secondry_phone_layout);
            RelativeLayout anniversaryLayout2=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.anniversy_layout);
            Button familyNewGroup=(Button)findViewById(com.business.card.scanner.reader.R.id.family_new_group);
            Button businessNewGroup=(Button)findViewById(com.business.card.scanner.reader.R.id.business_new_group);
            Button vipNewGroup=(Button)findViewById(com.business.card.scanner.reader.R.id.vip_new_group);
            Button colleaguesNewGroup=(Button)findViewById(com.business.card.scanner.reader.R.id.colleagues_new_group);
            Button customerNewGroup=(Button)findViewById(com.business.card.scanner.reader.R.id.customer_new_group);
            ScrollView contactView=(ScrollView)findViewById(com.business.card.scanner.reader.R.id.contact_view);
            RelativeLayout addFollowingLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.add_to_following);
            Button createNewgroupButton=(Button)findViewById(com.business.card.scanner.reader.R.id.create_new_group);
            Button addgroupButton=(Button)findViewById(com.business.card.scanner.reader.R.id.addgroup_button);
            callButton=(ImageView)findViewById(com.business.card.scanner.reader.R.id.to_call);
            smsButton=(ImageView)findViewById(com.business.card.scanner.reader.R.id.to_sms);
            mailButton=(ImageView)findViewById(com.business.card.scanner.reader.R.id.to_mail);
            shareContactLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.share_contact);
            userCardImage=(ImageView)findViewById(com.business.card.scanner.reader.R.id.user_cardimage);
            nameView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_name);
            jobTitleView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_job_title);
            companyView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_company);
            phoneView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone);
            emailView = (TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_email);
            websiteView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_website);
            addressView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_address);
            anniversaryView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_job_aniversay);
            nicknameView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_nickname);
            secondaryPhoneView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone_secondry);
            imageSliderLayout=(LinearLayout)findViewById(com.business.card.scanner.reader.R.id.imagesliderlayout);
            imagePager=(ViewPager)findViewById(com.business.card.scanner.reader.R.id.pager);
            pageIndicator=(CircleIndicator)findViewById(com.business.card.scanner.reader.R.id.indicator);
            phoneOneLabelView=(TextView)findViewById(com.business.card.scanner.reader.R.id.phoneOneTextview);
            phoneTwoLabelView=(TextView)findViewById(com.business.card.scanner.reader.R.id.phoneSecondTextview);
            phoneThreeLabelView=(TextView)findViewById(com.business.card.scanner.reader.R.id.phoneThirdTextview);
            phoneFourLabelView=(TextView)findViewById(com.business.card.scanner.reader.R.id.phoneFourthTextview);
            thirdPhoneLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_third_phone);
            fourthPhoneLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_fourth_phone);
            thirdPhoneView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone_third);
            fourthPhoneView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone_fourth);
            phoneFiveLabelView=(TextView)findViewById(com.business.card.scanner.reader.R.id.phoneFifthTextview);
            phoneSixLabelView=(TextView)findViewById(com.business.card.scanner.reader.R.id.phoneSixthTextview);
            fifthPhoneView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone_fifth);
            sixthPhoneView=(TextView)findViewById(com.business.card.scanner.reader.R.id.text_view_telephone_sixth);
            fifthPhoneLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_fifth_phone);
            sixthPhoneLayout=(RelativeLayout)findViewById(com.business.card.scanner.reader.R.id.profile_view_layout_sixth_phone);
            nameView.setText(contact.getName());
            jobTitleView.setText(contact.getJobTitle());
            companyView.setText(contact.getCompany());
            emailView.setText(contact.getEmail());
            websiteView.setText(contact.getWebsite());
            anniversaryView.setText(contact.getAnniversary());
            addressView.setText(contact.getAddress());
            nicknameView.setText(contact.getNickname());
            // The second company view repeats the company value shown above.
            secondCompanyView.setText(contact.getCompany());
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    // Removes '#' because in a URI it starts a fragment, which would cut the
                    // address short in the maps query. Example: "12 # Hill Road" becomes "12  Hill
                    // Road".
                    String addressTotransfer = addressView.getText().toString();
                    if(addressTotransfer.contains("#")){
                        addressTotransfer=addressTotransfer.replaceAll("#","");
                    }
                    Intent browse = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.co.in/maps?q="+addressTotransfer));
                    startActivity(browse);
                }
            });
            // The stored numbers chain label/number pairs with these separator markers
            try {
                // The primary number is stored either as a plain number or as
                // "label_NameTypeandPhoneNumber_number".
                String phoneOne=contact.getPrimaryContactNumber();
                String phoneTwo=contact.getOthernumber();
                // Example: "Mobile_NameTypeandPhoneNumber_555" gives the label "Mobile" and the
                // number "555", shown in both phone views.
                if(phoneOne.contains("_NameTypeandPhoneNumber_")){
                    String[] phoneParts = phoneOne.split("_NameTypeandPhoneNumber_");
                    primaryLabel=phoneParts[0];
                    primaryRawNumber=phoneParts[1];
                    primaryNumber=primaryRawNumber;
                    phoneView.setText(primaryNumber);
                    secondPhoneView.setText(primaryNumber);
                    phoneOneLabelView.setText(primaryLabel);
                }else{
                    phoneView.setText(contact.getPrimaryContactNumber());
                    secondPhoneView.setText(contact.getPrimaryContactNumber());
                }
                // The other numbers form one chain: label, "_NameTypeandPhoneNumber_", number;
                // then "_NewNumberAdded_" and a third entry joined by
                // "_NameTypeandPhoneNumberThird_"; and so on up to the sixth entry. The
                // ordinal-suffixed markers do not contain the shorter marker, because a letter
                // follows where the shorter one has '_', so each split only cuts at its own level.
                if(phoneTwo.contains("_NameTypeandPhoneNumber_")){
                    String[] secondPhoneParts = phoneTwo.split("_NameTypeandPhoneNumber_");
                    secondLabel=secondPhoneParts[0];
                    secondRawNumber=secondPhoneParts[1];
                    secondNumber=secondRawNumber;
                    // Example:
                    // "Work_NameTypeandPhoneNumber_111_NewNumberAdded_Home_NameTypeandPhoneNumberThird_222"
                    // gives the second number "111" labelled "Work", and the remainder
                    // "Home_NameTypeandPhoneNumberThird_222".
                    if(secondNumber.contains("_NewNumberAdded_")){
                        String[] secondPhoneMorePart = secondNumber.split("_NewNumberAdded_");
                        secondNumber=secondPhoneMorePart[0];
                        secondaryPhoneView.setText(secondNumber);
                        phoneTwoLabelView.setText(secondLabel);
                        String newPhonePart=secondPhoneMorePart[1];
                        // Continuing the example, this gives the label "Home" and the number
                        // "222". With no "_NewNumberAddedFourth_" after it, the else branch below
                        // shows the third row.
                        if(newPhonePart.contains("_NameTypeandPhoneNumberThird_")){
                            String[] thirdPhonePart=newPhonePart.split("_NameTypeandPhoneNumberThird_");
                            thirdLabel=thirdPhonePart[0];
                            thirdRawNumber=thirdPhonePart[1];
                            thirdNumber=thirdRawNumber;
                            // A fourth-entry marker ends the third number; the third row is shown
                            // and the rest is parsed for the fourth entry.
                            if(thirdNumber.contains("_NewNumberAddedFourth_")){
                                String[] thirdPhoneMorePart=thirdNumber.split("_NewNumberAddedFourth_");
                                thirdNumber=thirdPhoneMorePart[0];
                                thirdPhoneView.setText(thirdNumber);
                                phoneThreeLabelView.setText(thirdLabel);
                                thirdPhoneLayout.setVisibility(View.VISIBLE);
                                String newPhoneTwoPart=thirdPhoneMorePart[1];
                                // Without this marker the remainder is ignored and only the rows
                                // up to the third are shown.
                                if(newPhoneTwoPart.contains("_NameTypeandPhoneNumberFourth_")){
                                    String[] fourthPhonePart=newPhoneTwoPart.split("_NameTypeandPhoneNumberFourth_");
                                    fourthLabel=fourthPhonePart[0];
                                    fourthRawNumber=fourthPhonePart[1];
                                    fourthNumber=fourthRawNumber;
                                    // Same step one level deeper: the fourth row is shown and the
                                    // text after "_NewNumberAddedFifth_" is parsed for the fifth
                                    // entry.
                                    if(fourthNumber.contains("_NewNumberAddedFifth_")){
                                        String[] fourthPhoneMorePart=fourthNumber.split("_NewNumberAddedFifth_");
                                        fourthNumber=fourthPhoneMorePart[0];
                                        fourthPhoneView.setText(fourthNumber);
                                        phoneFourLabelView.setText(fourthLabel);
                                        fourthPhoneLayout.setVisibility(View.VISIBLE);
                                        String newPhoneThreePart=fourthPhoneMorePart[1];
                                        if(newPhoneThreePart.contains("_NameTypeandPhoneNumberFifth_")){
                                            String[] fifthPhonePart=newPhoneThreePart.split("_NameTypeandPhoneNumberFifth_");
                                            fifthLabel=fifthPhonePart[0];
                                            fifthRawNumber=fifthPhonePart[1];
                                            fifthNumber=fifthRawNumber;
                                            // The sixth entry is the last one, so its number is
                                            // taken whole, with no further marker split.
                                            if(fifthNumber.contains("_NewNumberAddedSixth_")){
                                                String[] fifthPhoneMorePart=fifthNumber.split("_NewNumberAddedSixth_");
                                                fifthNumber=fifthPhoneMorePart[0];
                                                fifthPhoneView.setText(fifthNumber);
                                                phoneFiveLabelView.setText(fifthLabel);
                                                fifthPhoneLayout.setVisibility(View.VISIBLE);
                                                String newPhoneFourPart=fifthPhoneMorePart[1];
                                                if(newPhoneFourPart.contains("_NameTypeandPhoneNumberSixth_")){
                                                    String[] sixthPhonePart=newPhoneFourPart.split("_NameTypeandPhoneNumberSixth_");
                                                    sixthLabel=sixthPhonePart[0];
                                                    sixthRawNumber=sixthPhonePart[1];
                                                    sixthNumber=sixthRawNumber;
                                                    sixthPhoneView.setText(sixthNumber);
                                                    phoneSixLabelView.setText(sixthLabel);
                                                    sixthPhoneLayout.setVisibility(View.VISIBLE);
                                                }

                                            }else{
                                                // The last entry in a chain has no following marker,
                                                // so its full value is shown as is.
                                                fifthPhoneView.setText(fifthNumber);
                                                phoneFiveLabelView.setText(fifthLabel);
                                                fifthPhoneLayout.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    }else{
                                        // Shows the fourth row when the chain ends at the fourth
                                        // number.
                                        fourthPhoneView.setText(fourthNumber);
                                        phoneFourLabelView.setText(fourthLabel);
                                        fourthPhoneLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }else{
                                // Shows the third row when the chain ends at the third number.
                                thirdPhoneView.setText(thirdNumber);
                                phoneThreeLabelView.setText(thirdLabel);
                                thirdPhoneLayout.setVisibility(View.VISIBLE);

                            }

                        }

                    }else{
                        // A two-entry chain ends here, with the second number shown under its
                        // label.
                        secondaryPhoneView.setText(secondNumber);
                        phoneTwoLabelView.setText(secondLabel);
                    }
                }else {
                    // Without a label marker, the whole stored value is shown as the second
                    // number.
                    secondaryPhoneView.setText(contact.getOthernumber());
                }
            }catch (IndexOutOfBoundsException E){
                E.printStackTrace();
            }
            savedNotes=contact.getProfileNotes();
            String notesForView=contact.getProfileNotes();
            if(notesForView!=null) {
                // The preview reads entries in stored order, so it shows the first entry that
                // parses, which is the earliest stored note, with its text above its title.
                if (notesForView.contains("newLinenew")) {
                    String[] separated = notesForView.split("newLinenew");
                    for (int i = 0; i < separated.length; i++) {
                        String singleNote=separated[i];
                        if(singleNote.contains("_-_")) {
                            String[] singleNoteTitleAndText = singleNote.split("_-_");
                            NoteItem noteItem = new NoteItem();
                            noteItem.setNotesTitle(singleNoteTitleAndText[0]);
                            noteItem.setNotesText(singleNoteTitleAndText[1]);
                            notesList.add(noteItem);
                        }
                    }
                    notesTextView.setText(notesList.get(0).getNotesText() + "\n" + notesList.get(0).getNotesTitle());
                } else if(notesForView.contains("_-_")){
                    String[] noteTitlematch = notesForView.split("_-_");
                    NoteItem noteItem = new NoteItem();
                    noteItem.setNotesTitle(noteTitlematch[0]);
                    noteItem.setNotesText(noteTitlematch[1]);
                    notesTextView.setText(noteItem.getNotesText() + "\n" + noteItem.getNotesTitle());
                }
            }
            profileStore.getProfile(profileId).getProfileNotes();
            // matches("") is true only for empty text, so a value of a single space keeps its row
            // visible.
            if(emailView.getText().toString().matches("")){
                emailLayout.setVisibility(View.GONE);
            }
            if(websiteView.getText().toString().matches("")){
                websiteLayout.setVisibility(View.GONE);
            }
            if(anniversaryView.getText().toString().matches("")){
                anniversaryLayout.setVisibility(View.GONE);
            }
            if(nicknameView.getText().toString().matches("")){
                nicknameLayout.setVisibility(View.GONE);
            }
            if(addressView.getText().toString().matches("")){
                addressLayout.setVisibility(View.GONE);
            }
            // An empty secondary number hides the work-phone row that holds it.
            if(secondaryPhoneView.getText().toString().matches("")){
                workPhoneLayout.setVisibility(View.GONE);
            }

            initialsView = (TextView)findViewById(com.business.card.scanner.reader.R.id.roundedtextViewView);
            contactName=contact.getName();
            imagePath=contact.getImagepath();

            // A non-empty path means a card image was stored, so the initials view is hidden
            // before the image is shown.
            if (imagePath!=null && !imagePath.isEmpty() && !imagePath.equals("")) {
                initialsView.setVisibility(View.GONE);
                imageStream = new ByteArrayOutputStream();
                imageStream.toByteArray();
                // Two paths joined by "_-_-_" mean a front and back image: they are shown in a
                // pager with dot indicators instead of the single image view.
                if(imagePath.contains("_-_-_")) {
                    imageSliderLayout.setVisibility(View.VISIBLE);
                    cardImage.setVisibility(View.GONE);
                    String[] imagePaths=imagePath.split("_-_-_");
                    File mFile1 = new File(imagePaths[0]);
                    File mFile2 = new File(imagePaths[1]);
                    BitmapFactory.Options options=new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    // Only the first image is decoded, at full size, and it becomes the bitmap the
                    // share button sends.
                    sharedBitmap=BitmapFactory.decodeFile(mFile1.getAbsolutePath(), options);
                    CardSliderAdapter mAdapter = new CardSliderAdapter(this, mFile1,mFile2);
                    imagePager.setAdapter(mAdapter);
                    pageIndicator.setViewPager(imagePager);
                }else {
                    imageSliderLayout.setVisibility(View.GONE);
                    cardImage.setVisibility(View.VISIBLE);
                    // The single image is read 100 ms later on the main thread's handler, so the
                    // file decode and the Picasso request happen after onCreate returns.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageFile = new File(imagePath);
                                // A stored path whose file is gone falls back to the text-initials
                                // layout instead of an empty image.
                                if (imageFile.exists()) {
                                    BitmapFactory.Options options=new BitmapFactory.Options();
                                    options.inSampleSize = 1;
                                    options.inJustDecodeBounds = false;
                                    // Decodes at full resolution (inSampleSize 1) for sharing and
                                    // the full-card dialog, while Picasso separately loads a copy
                                    // resized to 700×400 and centre-cropped into the card view.
                                    cardBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                                    sharedBitmap = cardBitmap;
                                    RequestCreator request = Picasso.get()
                                            .load(imageFile);
                                    request.resize(700,400);
                                    request.centerCrop();
                                    request.into(cardImage);
                                } else {
                                    initialsView.setVisibility(View.VISIBLE);
                                    textBackgroundImage.setVisibility(View.VISIBLE);
                                    textLayout.setVisibility(View.VISIBLE);
                                    // Shows the first whitespace-separated word of a name with a
                                    // space, and otherwise the whole name. Example: "Alpha Beta"
                                    // shows "Alpha".
                                    if (contactName.contains(" ")) {
                                        String[] contactNameParts = contactName.split("\\s+");
                                        String firstName = contactNameParts[0]; // First name
                                        initialsView.setText(firstName);
                                    } else if (!contactName.isEmpty()) {
                                        contactName.charAt(0);
                                        initialsView.setText(contactName);
                                    }
                                }
                            } catch (NullPointerException e) {
                                Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
                            }
                        }
                    }, 100 * delayFactor);
                }
            } else {
                // With no stored image path, the initials layout is used straight away.
                initialsView.setVisibility(View.VISIBLE);
                textBackgroundImage.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);
                if (contactName.contains(" ")) {
                    String[] contactNameParts = contactName.split("\\s+");
                    String firstName = contactNameParts[0]; // First name
                    initialsView.setText(firstName);
                } else if (!contactName.isEmpty()) {
                    contactName.charAt(0);
                    initialsView.setText(contactName);
                }
            }
            // Same mail action as clicktomail.
            mailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mailNow = new Intent(Intent.ACTION_SEND);
                    mailNow.setType("message/rfc822");
                    mailNow.putExtra(Intent.EXTRA_EMAIL,new String[] {emailView.getText().toString()});
                    startActivity(Intent.createChooser(mailNow,"Send mail..."));
                }
            });
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String TelNum=phoneView.getText().toString();
                    Intent iCallNow = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",TelNum,null));
                    startActivity(iCallNow);
                }
            });
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phNum=phoneView.getText().toString();
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",phNum,null));
                    startActivity(smsIntent);
                }
            });
            // Opens the same sms: URI as the SMS button, built from the primary number.
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phNum=phoneView.getText().toString();
                    Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",phNum,null));
                    startActivity(whatsapp);
                }
            });
            // Builds a text summary of the shown fields and attaches the card image when one has
            // been decoded.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareBody = "Name:   "+nameView.getText().toString()+
                            "\nJob Titile:   "+jobTitleView.getText().toString()+
                            "\nCompany:   "+companyView.getText().toString()+
                            "\nTelephone:   "+phoneView.getText().toString()+
                            "\nEmail:   "+emailView.getText().toString();
                    // sharedBitmap stays null until the delayed decode runs, or for good when
                    // there is no image file, so a tap in that state shares the text only.
                    if(sharedBitmap!=null){
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.setType("image/*");
                        // insertImage writes the bitmap into the media store on each tap, and the
                        // returned content URI string is what the chooser receives.
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), sharedBitmap,"Title", null)));
                        share.putExtra(Intent.EXTRA_TEXT,shareBody);
                        startActivity(Intent.createChooser(share, "Share via"));
                    }else{
                        // Text-only share sent straight as ACTION_SEND, without a chooser.
                        Intent sendIntent = new Intent();
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(sendIntent);
                    }
                }
            });
            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String TelNum=phoneView.getText().toString();
                    Intent iCallNow = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",TelNum,null));
                    startActivity(iCallNow);
                }
            });
            emailButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mailNow = new Intent(Intent.ACTION_SEND);
                    mailNow.setType("message/rfc822");
                    mailNow.putExtra(Intent.EXTRA_EMAIL,new String[] {emailView.getText().toString()});
                    startActivity(Intent.createChooser(mailNow,"Send mail..."));
                }
            });
            // Shares the same text summary, attaching a file named after the shown name from the
            // "BusinessCardScanner" folder on external storage.
            shareContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nameForImageName=nameView.getText().toString();
                    String shareBody = "Name:   "+nameForImageName+
                            "\nJob Titile:   "+jobTitleView.getText().toString()+
                            "\nCompany:   "+companyView.getText().toString()+
                            "\nTelephone:   "+phoneView.getText().toString()+
                            "\nEmail:   "+emailView.getText().toString();
                    // Any non-null image path counts, even an empty one; the file built below is
                    // not checked for existence.
                    if(contact.getImagepath()!=null){
                        Environment.getExternalStorageDirectory();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + File.separator + "BusinessCardScanner" + File.separator;
                        File file = new File(extStorageDirectory+nameForImageName+".jpg");
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        // This changes only the builder, after its policy has already been built
                        // and installed, so the installed policy stays empty.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            builder.detectFileUriExposure();
                        }
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        share.putExtra(Intent.EXTRA_TEXT,shareBody);
                        startActivity(Intent.createChooser(share, "Share via"));
                    }else{
                        Intent sendIntent = new Intent();
                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(sendIntent);
                    }
                }
            });
            // Both secondary actions use the secondary phone view, which holds the second entry of
            // the number chain.
            smsSecondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phNum=secondaryPhoneView.getText().toString();
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",phNum,null));
                    startActivity(smsIntent);
                }
            });
            callSecondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String TelNum=secondaryPhoneView.getText().toString();
                    Intent iCallNow = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",TelNum,null));
                    startActivity(iCallNow);
                }
            });
            // Shows cardBitmap in a dialog with a transparent window background; for two-image
            // cards, or before the delayed load, that bitmap is null.
            cardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(GeneralGroupsProfileGroup.this);
                    View dialogView = inflater.inflate(com.business.card.scanner.reader.R.layout.dialoge_for_fullcard, null);
                    ImageView fullCard = (ImageView)dialogView.findViewById(com.business.card.scanner.reader.R.id.full_card_image);
                    fullCard.setImageBitmap(cardBitmap);
                    AlertDialog.Builder builder = new AlertDialog.Builder(GeneralGroupsProfileGroup.this);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setView(dialogView);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                }
            });
            // Same full-card dialog, opened from the user card image view.
            userCardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater inflater = LayoutInflater.from(GeneralGroupsProfileGroup.this);
                    View dialogView = inflater.inflate(com.business.card.scanner.reader.R.layout.dialoge_for_fullcard, null);
                    ImageView fullCard = (ImageView)dialogView.findViewById(com.business.card.scanner.reader.R.id.full_card_image);
                    fullCard.setImageBitmap(cardBitmap);
                    AlertDialog.Builder builder = new AlertDialog.Builder(GeneralGroupsProfileGroup.this);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setView(dialogView);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                }
            });

        }

        // Set whether or not a contact was loaded; addToContacts then reads the views that the
        // profile branch looks up.
        Button contactButton=(Button) findViewById(com.business.card.scanner.reader.R.id.contact_button);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToContacts();
            }
        });
        // Only looked up when the profile was loaded
        if (addContactLayout != null) {
            addContactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToContacts();
                }
            });
        }
        // Tapping the notes preview opens the notes panel, but only from the profile view, and
        // lists the stored notes newest first.
        notesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mainProfileLayout.getVisibility()==View.VISIBLE) {
                    mainProfileLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList=new ArrayList<>();
                    ContactListItem dbHelperContact=dbHelper.getContactById(profileId,groupKeyName.toLowerCase()+"bcsnewgroup");
                    savedNotes=dbHelperContact.getProfileNotes();
                    // Skips parsing for null, empty or single-space notes; the panel still opens,
                    // and the list view keeps whatever adapter it had before.
                    if(savedNotes!=null && !savedNotes.isEmpty() && !savedNotes.equals(" ")) {
                        if (savedNotes.contains("newLinenew")) {
                            String[] separated = savedNotes.split("newLinenew");
                            for (int j = separated.length-1;j>=0;j--) {
                                String singleNote=separated[j];
                                if(singleNote.contains("_-_")) {
                                    String[] singleNoteTitleAndText = singleNote.split("_-_");
                                    NoteItem noteItem = new NoteItem();
                                    noteItem.setNotesTitle(singleNoteTitleAndText[0]);
                                    noteItem.setNotesText(singleNoteTitleAndText[1]);
                                    notesList.add(noteItem);
                                }
                            }
                            notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
                            notesListView.setAdapter(notesAdapter);
                        } else if(savedNotes.contains("_-_")){
                            String[] noteTitlematch = savedNotes.split("_-_");
                            NoteItem noteItem = new NoteItem();
                            noteItem.setNotesTitle(noteTitlematch[0]);
                            noteItem.setNotesText(noteTitlematch[1]);
                            notesList.add(noteItem);
                            notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
                            notesListView.setAdapter(notesAdapter);
                        }
                    }
                }
            }
        });

        // Same behaviour as tapping the preview text, wired to the whole notes row.
        profileNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mainProfileLayout.getVisibility()==View.VISIBLE) {
                    mainProfileLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList=new ArrayList<>();
                    ContactListItem dbHelperContact=dbHelper.getContactById(profileId,groupKeyName.toLowerCase()+"bcsnewgroup");
                    savedNotes=dbHelperContact.getProfileNotes();
                    if(savedNotes!=null && !savedNotes.isEmpty() && !savedNotes.equals(" ")) {
                        if (savedNotes.contains("newLinenew")) {
                            String[] separated = savedNotes.split("newLinenew");
                            for (int j = separated.length-1;j>=0;j--) {
                                String singleNote=separated[j];
                                if(singleNote.contains("_-_")) {
                                    String[] singleNoteTitleAndText = singleNote.split("_-_");
                                    NoteItem noteItem = new NoteItem();
                                    noteItem.setNotesTitle(singleNoteTitleAndText[0]);
                                    noteItem.setNotesText(singleNoteTitleAndText[1]);
                                    notesList.add(noteItem);
                                }
                            }
                            notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
                            notesListView.setAdapter(notesAdapter);
                        } else if(savedNotes.contains("_-_")){
                            String[] noteTitlematch = savedNotes.split("_-_");
                            NoteItem noteItem = new NoteItem();
                            noteItem.setNotesTitle(noteTitlematch[0]);
                            noteItem.setNotesText(noteTitlematch[1]);
                            notesList.add(noteItem);
                            notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
                            notesListView.setAdapter(notesAdapter);
                        }
                    }
                }
            }
        });

        // With the editor open this saves and returns to the list; otherwise it closes the notes
        // panel.
        saveNoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addNoteLayout.getVisibility()==View.VISIBLE) {
                    notesListLayout.setVisibility(View.VISIBLE);
                    addNoteLayout.setVisibility(View.GONE);
                    // saveNote runs before the re-read so the list built below includes the note
                    // just written.
                    saveNote();
                    notesList=new ArrayList<>();
                    ContactListItem dbHelperContact=dbHelper.getContactById(profileId,groupKeyName.toLowerCase()+"bcsnewgroup");
                    String profileNotes=dbHelperContact.getProfileNotes();
                    if (profileNotes.contains("newLinenew")) {
                        String[] separated = profileNotes.split("newLinenew");
                        for (int j = separated.length-1;j>=0;j--) {
                            String singleNote=separated[j];
                            if(singleNote.contains("_-_")) {
                                String[] singleNoteTitleAndText = singleNote.split("_-_");
                                NoteItem noteItem = new NoteItem();
                                noteItem.setNotesTitle(singleNoteTitleAndText[0]);
                                noteItem.setNotesText(singleNoteTitleAndText[1]);
                                notesList.add(noteItem);
                            }
                        }
                        // The adapter gets the savedNotes field, the string read when the panel
                        // was opened, while the list itself comes from the fresh profileNotes.
                        notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
                        notesListView.setAdapter(notesAdapter);
                    } else if(profileNotes.contains("_-_")){
                        String[] noteTitlematch = profileNotes.split("_-_");
                        NoteItem noteItem = new NoteItem();
                        noteItem.setNotesTitle(noteTitlematch[0]);
                        noteItem.setNotesText(noteTitlematch[1]);
                        notesList.add(noteItem);
                        notesAdapter = new NotesAdapter(GeneralGroupsProfileGroup.this , notesList,savedNotes,profileId);
                        notesListView.setAdapter(notesAdapter);
                    }
                }else {
                    // With the editor closed, the save control acts as a close and returns to the
                    // profile.
                    notesAddingLayout.setVisibility(View.GONE);
                    mainProfileLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only while the notes panel is shown, this swaps the list for the editor and asks for the
        // soft keyboard on the input.
        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(notesAddingLayout.getVisibility()==View.VISIBLE) {
                    notesListLayout.setVisibility(View.GONE);
                    addNoteLayout.setVisibility(View.VISIBLE);
                    noteInput.requestFocus();
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imgr!=null) {
                        imgr.showSoftInput(noteInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
        // Same first two back steps as onBackPressed, without leaving the screen; the keyboard is
        // hidden in either case.
        backFromNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if(addNoteLayout.getVisibility()==View.VISIBLE){
                        addNoteLayout.setVisibility(View.GONE);
                        notesListLayout.setVisibility(View.VISIBLE);
                        hideKeyboard();
                    }else if(notesAddingLayout.getVisibility()==View.VISIBLE){
                        notesAddingLayout.setVisibility(View.GONE);
                        mainProfileLayout.setVisibility(View.VISIBLE);
                    }
                hideKeyboard();
            }
        });
        // Same exit as the last branch of onBackPressed, reopening the group list in MainActivity
        // with the group name, id and count.
        backToMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.backToGroupsList=true;
                Intent openMainActivityIntent = new Intent(GeneralGroupsProfileGroup.this, MainActivity.class);
                openMainActivityIntent.putExtra("false", "false");
                openMainActivityIntent.putExtra("backtogroupslist",MainActivity.backToGroupsList);
                openMainActivityIntent.putExtra("groupNAme",groupName);
                openMainActivityIntent.putExtra("idofgroupname",groupId);
                openMainActivityIntent.putExtra("groupItemcount",groupItemCount);
                startActivity(openMainActivityIntent);
                finish();
            }
        });
    }


}
