/*
 * Shows one business-card profile after it is created or opened, and lets the user share it, keep
 * dated notes on it, file it into fixed or user-made groups, or go back to the main screen.
 * Profile fields and the card image path arrive as intent extras read in bindViews; profileId is
 * set later from the profile database's last id, and every notes and group action reads and writes
 * that row. Notes are kept as one delimited string in the profile database and copied into every
 * group table that holds the profile. The main, notes and group panels share one screen and are
 * switched by visibility, and back handling closes the innermost open panel first. Banner ads are
 * attached unless a remove-ads product is owned, and their frames are made visible only when
 * shouldShowAds reports an expired date.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.bumptech.glide.Glide;
import com.business.card.scanner.reader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fennodor.millerapp.millerbcr.Utils.ErrorNotifier;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.profile.list.CardSliderAdapter;
import app.profile.list.NotesAdapter;
import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;
import app.model.GroupItem;
import app.model.NoteItem;

import me.relex.circleindicator.CircleIndicator;

/**
 * Implements the billing library's handler so that a completed purchase can hide the ad frames
 * while the screen is open.
 */
public class ProfileCreatorViewScreen extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    /**
     * Key handed to the BillingProcessor, followed by the four product ids checked in onCreate;
     * owning any one of the two one-time products or the two subscriptions removes ads from this
     * screen.
     */
    private final String publicKey = "YOUR_LICENSE_KEY";
    private final String removeAdsSku = "bussinesscard.adsremove";
    private final String removeAdsLifetimeSku = "bussinesscard.adsremoveforlifetime";
    private final String removeAdsMonthlySku = "bussinesscard.adsremovemonthly";
    private final String removeAdsYearlySku = "bussinesscard.adsremoveyearly";
    /**
     * Bitmap attached when sharing; it is set from the first slider image or from the single card
     * image once the delayed decode in onCreate has run, and stays null when the profile has no
     * picture.
     */
    Bitmap shareBitmap;
    InterstitialAd interstitialAdLoader;
    AdView adView;
    AdView adViewGroups;
    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates rather than rounds, so the banner is never wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // The size depends on the current orientation, so it is computed when ads load and not
        // cached.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    FrameLayout adFrameLayout;
    FrameLayout adFrameLayoutGroups;

    /**
     * Builds one request and one size and applies both to the main-panel banner and the
     * group-panel banner, so the two always match.
     */
    private void loadAds(AdView adview, AdView adivewGroups) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID");

        AdRequest adRequest = adRequestBuilder.build();

        // Get an ad size according to the width selected.
        AdSize adSize = getAdSize();

        // Set the ad's size on the ad view.
        adview.setAdSize(adSize);
        // Start loading the ad in the background.

        adview.loadAd(adRequest);

        // The same AdRequest object is reused for the second view.
        adivewGroups.setAdSize(adSize);
        adivewGroups.loadAd(adRequest);
    }
    /**
     * Created in onCreate; its purchase and subscription checks decide whether any ad view is
     * built.
     */
    BillingProcessor billingHelper;
    ImageView cardImageView;
    ImageView cardBackgroundImage;
    RelativeLayout premiumDialogButton;
    /**
     * Either a single file path or two paths joined by "_-_-_"; bindViews turns an empty or blank
     * extra into null, and onCreate picks the display mode from this value.
     */
    String imageString = " ";
    String profileName = " ";
    /**
     * Multiplier for the 100 ms delay before the single card image is decoded, so the delay is 100
     * ms as set.
     */
    int delayUnit=1;
    /**
     * Scan count received from the caller and handed back unchanged as "scanvalue" whenever the
     * screen returns to MainActivity.
     */
    int scanCounter = 0;
    /**
     * Overwritten in bindViews with the intent extras, so each holds null when its extra is
     * missing; the group saves and shareProfile use these values.
     */
    String name=" ",jobTitle=" ",company=" ",telephone=" ",email=" ",website=" ",otherNumber=" ",nickname=" ",anniversary=" ",address=" ";
    /**
     * Formatted share lines built by shareProfile; they start as a single space and keep their
     * last value between calls, so an empty field leaves the earlier text, or that space, in the
     * shared message.
     */
    String nameLine=" ";
    String jobLine=" ";
    String companyLine=" ";
    String phoneLine=" ";
    String emailLine=" ";
    String websiteLine=" ";
    String phoneTwoLine=" ";
    String nicknameLine=" ";
    String anniversaryLine=" ";
    String addressLine=" ";
    /**
     * File for the single card image, created in the delayed task in onCreate.
     */
    File imageFile;
    String shareText;
    Bitmap cardBitmap;
    ListView notesListView;
    NotesAdapter notesAdapter;
    /**
     * Parsed notes shown in notesListView, rebuilt from the stored string each time notes are
     * loaded or saved.
     */
    ArrayList<NoteItem> notes;
    ArrayList<GroupItem> groups;
    DateFormat dateFormat;
    RelativeLayout notesAddingLayout;
    RelativeLayout groupAddingLayout;
    RelativeLayout mainLayout;
    LinearLayout backFromNotesButtonLayout;
    LinearLayout backFromGroupLayout;
    LinearLayout backFromMainLayout;
    RelativeLayout notesListLayout;
    LinearLayout addNotesEditLayout;
    Button addNotesButton;
    Button addNewGroupButton;
    EditText notesInput;
    public TextView roundedTextView;
    CardView nextCardView;
    CardView shareCardView;
    TextView nameText;
    TextView jobText;
    TextView companyText;
    LinearLayout addNotesLayout;
    LinearLayout addToGroupLayout;
    TextView saveText;
    TextView saveFromGroupText;
    TextView saveFromNotesText;
    GroupItem selectedGroup;
    String noteText=" ";
    BusinessCardDatabase database;
    ProfileDatabase profileDatabase;
    LinearLayout groupButtonsLayout;
    /**
     * Row id in the profile database used by every notes and group operation; it is assigned in
     * setupGroupClickListeners from getLastId, so it is 0 until onCreate reaches that call.
     */
    int profileId;
    String profileNotes = " ";
    /**
     * Child positions, inside groupButtonsLayout, of the group views added by refreshGroupList and
     * showNewGroupDialog, recorded so the next refresh can remove exactly those views.
     */
    ArrayList<Integer> groupViewIndexes;
    LinearLayout textLayout;
    LinearLayout imageSliderLayout;
    private ViewPager imagePager;
    CircleIndicator pageIndicator;
    /**
     * Value of the "idoFprofile" extra; 0 means the screen shows a newly made profile, and any
     * other value makes the group buttons only check membership instead of inserting.
     */
    int existingProfileId = 0;
    /**
     * Finds the views, opens both databases, loads the group list and copies the intent extras
     * into fields; onCreate calls it first because the image and name handling depend on these
     * fields.
     */
    public void bindViews(){
       backFromNotesButtonLayout = (LinearLayout) findViewById(R.id.backButtonfromNotesButton);
       backFromGroupLayout= (LinearLayout) findViewById(R.id.backButtonfromgroupButton);
       backFromMainLayout = (LinearLayout) findViewById(R.id.backButtonfrommain);
        notesAddingLayout = (RelativeLayout) findViewById(R.id.notes_AddingLayout);
        notesListView = (ListView) findViewById(R.id.notesListView);
        addNotesButton = (Button) findViewById(R.id.add_newNotesButton);
        notesListLayout = (RelativeLayout) findViewById(R.id.notes_listview_Layout);
        addNotesEditLayout = (LinearLayout) findViewById(R.id.add_notes_edittextLayout);
        notesInput = (EditText) findViewById(R.id.notes_Input);
        saveFromNotesText = (TextView) findViewById(R.id.to_save_text_from_notes);
        nameText = (TextView) findViewById(R.id.nameTextview);
        jobText = (TextView) findViewById(R.id.jobTextview);
        companyText = (TextView) findViewById(R.id.companyTextview);
        premiumDialogButton = (RelativeLayout) findViewById(R.id.premiumDialogeButton);
        TextView deleteGroupText = (TextView) findViewById(R.id.to_delete_group);
        groupAddingLayout = (RelativeLayout) findViewById(R.id.groupAddingLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayoutofCreaterView);
        roundedTextView= (TextView) findViewById(R.id.roundedtextViewView);
        cardBackgroundImage = (ImageView) findViewById(R.id.text_background_card_image);
        ImageView userCardImage = (ImageView) findViewById(R.id.user_cardimage);
        textLayout = (LinearLayout) findViewById(R.id.text_layout);
        imageSliderLayout = (LinearLayout) findViewById(R.id.imagesliderlayout);
        imagePager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CircleIndicator)findViewById(R.id.indicator);
        cardImageView = (ImageView) findViewById(R.id.roundedImageView);
        nextCardView = (CardView) findViewById(R.id.nextcard);
        shareCardView = (CardView) findViewById(R.id.shareCard);
        saveText = (TextView) findViewById(R.id.to_save_text);
        saveFromGroupText = (TextView) findViewById(R.id.to_save_text_from_group);
        addNotesLayout = (LinearLayout) findViewById(R.id.addNotes);
        addToGroupLayout = (LinearLayout) findViewById(R.id.addtogroupProfile);
        addNewGroupButton = (Button) findViewById(R.id.addNewGroup);
        groupButtonsLayout = (LinearLayout) findViewById(R.id.group_buttons);
        // The group database is created per screen while the profile database comes from a shared
        // instance; both must exist before any handler or refreshGroupList runs.
        database = new BusinessCardDatabase(this);
        profileDatabase = ProfileDatabase.getInstance(this);
        groups = database.getAllGroups();
        Intent i = getIntent();
        imageString = i.getStringExtra("imageString");
        // The creator sends "" for a card without a picture; the group screens test the path for null.
        if (imageString != null && imageString.trim().isEmpty()) imageString = null;
        // profileName and name both read "nameofprofile"; profileName feeds the header and the
        // name badge, name feeds contacts and sharing.
        profileName = i.getStringExtra("nameofprofile");
        scanCounter = i.getIntExtra("scan_counter",0);

        name = i.getStringExtra("nameofprofile");
        jobTitle = i.getStringExtra("jobTitleInput");
        company = i.getStringExtra("companyInput");
        telephone = i.getStringExtra("telephoneInput");
        email = i.getStringExtra("emailInput");
        website = i.getStringExtra("websiteInput");
        otherNumber = i.getStringExtra("othernumberInput");
        nickname = i.getStringExtra("nicknameInput");
        anniversary = i.getStringExtra("anniversaryInput");
        address = i.getStringExtra("addressInput");
        profileNotes = i.getStringExtra("profileNotes");
        // The header shows the raw extras, so a missing extra shows as empty text.
        nameText.setText(profileName);
        jobText.setText(jobTitle);
        companyText.setText(company);

    }
    /**
     * Returns the database's insert result for the family table under profileId; the four methods
     * below do the same for their own tables.
     */
    private boolean addToFamilyGroup(ContactCard contactCard) {
        boolean isSavedGroup = false;
        isSavedGroup = database.insertFamilyContact(contactCard,profileId);
        return isSavedGroup;
    }
    private boolean addToBusinessGroup(ContactCard contactCard) {
        return database.insertBusinessContact(contactCard,profileId);
    }
    private boolean addToCollegeGroup(ContactCard contactCard) {
        return database.insertCollegeContact(contactCard,profileId);
    }
    private boolean addToCustomerGroup(ContactCard contactCard) {
        return database.insertCustomerContact(contactCard,profileId);
    }
    private boolean addToVipGroup(ContactCard contactCard) {
        boolean isSavedGroup = false;
        isSavedGroup = database.insertVipContact(contactCard,profileId);
        return isSavedGroup;
    }
    /**
     * Reads the profile's current notes so the stored contact carries the latest notes, builds a
     * contact with null as its sixth field, and inserts it into the family table. When the card is
     * not valid nothing happens and no message appears; on success the group panel closes and the
     * main panel returns, and on failure ErrorNotifier reports it.
     */
    private void saveToFamilyGroup() {
        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        final ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
        if (contactCard.isValid()) {
            if (addToFamilyGroup(contactCard)) {
                groupAddingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ProfileCreatorViewScreen.this, "Profile added to group successfully", Toast.LENGTH_SHORT).show();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(ProfileCreatorViewScreen.this);
            }
        }
    }
    /**
     * Same steps as saveToFamilyGroup, writing to the business table.
     */
    private void saveToBusinessGroup() {
        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        final ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
        if (contactCard.isValid()) {
            if (addToBusinessGroup(contactCard)) {
                groupAddingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ProfileCreatorViewScreen.this, "Profile added to group successfully", Toast.LENGTH_SHORT).show();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(ProfileCreatorViewScreen.this);
            }
        }
    }
    /**
     * Same steps as saveToFamilyGroup, writing to the college table.
     */
    private void saveToCollegeGroup() {
        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        final ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
        if (contactCard.isValid()) {
            if (addToCollegeGroup(contactCard)) {
                groupAddingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ProfileCreatorViewScreen.this, "Profile added to group successfully", Toast.LENGTH_SHORT).show();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(ProfileCreatorViewScreen.this);
            }
        }
    }
    /**
     * Same steps as saveToFamilyGroup, writing to the customer table.
     */
    private void saveToCustomerGroup() {
        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        final ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
        if (contactCard.isValid()) {
            if (addToCustomerGroup(contactCard)) {
                groupAddingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ProfileCreatorViewScreen.this, "Profile added to group successfully", Toast.LENGTH_SHORT).show();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(ProfileCreatorViewScreen.this);
            }
        }
    }
    /**
     * Same steps as saveToFamilyGroup, writing to the VIP table.
     */
    private void saveToVipGroup() {
        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        final ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
        if (contactCard.isValid()) {
            if (addToVipGroup(contactCard)) {
                groupAddingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                Toast.makeText(ProfileCreatorViewScreen.this, "Profile added to group successfully", Toast.LENGTH_SHORT).show();
            } else {
                ErrorNotifier.notifyGroupSaveFailed(ProfileCreatorViewScreen.this);
            }
        }
    }
    /**
     * Linear search for the list position of a group id. For ids [4, 7, 9], id 7 gives 1; id 8
     * matches nothing and also gives 0, so a missing id resolves to the first group.
     */
    public int findGroupIndex(int idOfGroup,
                                 ArrayList<GroupItem> groupItems) {
        int index = 0;
        for (int i = 0; i < groupItems.size(); i++) {
            GroupItem item = groupItems.get(i);
            // Comparing the decimal strings is equivalent to comparing the two ints.
            if (String.valueOf(item.getId()).equals(String.valueOf(idOfGroup))) {
                index = i;
                break;
            }
            else {
                index = 0;
            }
        }
        return index;
    }
    /**
     * Hides the soft keyboard only when some view holds focus; with no focused view it does
     * nothing.
     */
    public void hideKeyboard() {
        View mView = this.getCurrentFocus();
        if (mView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }
    /**
     * Returns true only when a date is stored under "firstdate" and more than two whole days have
     * passed since it. A missing key, a date that does not parse, or a gap of two days or less all
     * return false.
     */
    public boolean shouldShowAds(){
        boolean isDateExpired = false;
        // The pattern uses the default locale, so the stored month abbreviation must be written in
        // that same locale to parse.
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        /*GET CURRENT DATE AND TIME*/
        Calendar cal = Calendar.getInstance();
        Date resultdate = cal.getTime();

        /*GET SHARED PREFERANCE SAVED DATE*/
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A single space is the default, meaning no date has been stored.
        String adremoveDate = preferences.getString("firstdate"," ");

        if(!(adremoveDate.equals(" ")) && !(adremoveDate.equals(null))) {
            Date startDate;
            try {
                startDate = formatter.parse(adremoveDate);

                long Difference = resultdate.getTime() - startDate.getTime() ;
                // Conversion truncates, so 2 days and 23 hours counts as 2 and still gives false;
                // a gap of 3 full days gives true.
                long differenceDates = TimeUnit.DAYS.convert(Difference, TimeUnit.MILLISECONDS);
                if (differenceDates>2) {
                    isDateExpired = true;
                } else {
                    isDateExpired = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isDateExpired;
    }
    /**
     * Rebuilds the notes list from the profile's stored string. Notes are joined by "newLinenew"
     * and each note is a title and text joined by "_-_"; the list is filled newest first and a
     * fresh adapter is set. When neither marker is present the list keeps its previous adapter.
     */
    public void refreshNotes(){
        notes = new ArrayList<>();
        profileNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        String notesSeprator = "newLinenew";
        if (profileNotes.contains(notesSeprator)) {
            String[] newNotes = profileNotes.split(notesSeprator);
            // Walks the pieces backwards because saveNote appends new notes at the end. For
            // "A_-_oneNEW" style input such as "newLinenewT1_-_onenewLinenewT2_-_two", the list
            // becomes T2/two, then T1/one.
            for (int i = newNotes.length - 1; i >= 0; i--) {
                String allNotes = newNotes[i];
                // Pieces without "_-_" are skipped; this drops the empty leading piece that
                // appears when the first note was appended to empty notes.
                if (allNotes.contains("_-_")) {
                    String[] notespair = allNotes.split("_-_");
                    NoteItem newNotesItem = new NoteItem();
                    newNotesItem.setNotesTitle(notespair[0]);
                    newNotesItem.setNotesText(notespair[1]);
                    notes.add(newNotesItem);
                }
            }
            // The adapter also receives the raw string and profileId.
            notesAdapter = new NotesAdapter(ProfileCreatorViewScreen.this, notes, profileNotes,profileId);
            notesListView.setAdapter(notesAdapter);
        } else if (profileNotes.contains("_-_")) {

            String[] newNotes = profileNotes.split("_-_");
            NoteItem newNotesItem = new NoteItem();
            newNotesItem.setNotesTitle(newNotes[0]);
            newNotesItem.setNotesText(newNotes[1]);
            notes.add(newNotesItem);
            notesAdapter = new NotesAdapter(ProfileCreatorViewScreen.this, notes, profileNotes,profileId);
            notesListView.setAdapter(notesAdapter);
        }
        // Closes the keyboard left open from typing the note.
        hideKeyboard();
    }
    /**
     * Does nothing, so the ad state is settled only by the checks in onCreate and by
     * onProductPurchased.
     */
    @Override
    public void onBillingInitialized() {
    }
    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }
    /**
     * Hides both ad frames right after a purchase in this session; the premium button and the
     * loaded ad views are left as they are.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        adFrameLayout.setVisibility(View.GONE);
        adFrameLayoutGroups.setVisibility(View.GONE);
    }
    @Override
    public void onPurchaseHistoryRestored() {
    }
    /**
     * Shows a dialog that creates a named group, makes its table, and adds a button for it to the
     * group panel, whose click files the current profile into that group.
     */
    public void showNewGroupDialog(){
        // Create a dialog for adding a new group
        View view1= LayoutInflater.from(ProfileCreatorViewScreen.this).inflate(R.layout.newgroupboxlayout,null);
        AlertDialog newGroupDialog= new AlertDialog.Builder(ProfileCreatorViewScreen.this).create();
        newGroupDialog.setView(view1);
        final EditText groupNameInput = (EditText) view1.findViewById(R.id.newGroupName);
        try {
            Button submitButton = (Button) view1.findViewById(R.id.submitnewgroup);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Notes are read when the submit button is clicked and captured by the new
                        // group button's click handler, so a contact added through that button
                        // carries the notes as they were at creation.
                        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
                        String groupName = groupNameInput.getText().toString();
                        String grouptonoteName = groupNameInput.getText().toString();
                        // An empty name shows a message and then falls through to the dismiss
                        // below.
                        if (groupName.isEmpty()){
                            Toast.makeText(ProfileCreatorViewScreen.this,"Please Enter Group Name",Toast.LENGTH_SHORT).show();
                        }else {

                            // Names containing a space lose spaces and every non-alphanumeric
                            // character, so "My Team!" becomes "MyTeam"; names without a space are
                            // kept as typed.
                            if (groupName.contains(" ")) {
                                String modifiedGroupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                groupName = modifiedGroupName;

                            }
                            // A name counts as taken when a stored name, reduced the same way,
                            // matches ignoring case; "Team A" stored and "teama" typed are
                            // therefore a duplicate.
                            boolean isAlredyExit = false;
                            for (int items = 0; items < groups.size(); items++) {
                                GroupItem groupItem = groups.get(items);
                                String groupsName = groupItem.getGroupname();
                                // A stored name counts as taken when it reduces to the same table
                                // name as the typed text.
                                if (groupsName.contains(" ")) {
                                    groupsName = groupsName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                }
                                if (groupsName.equalsIgnoreCase(groupName)) {
                                    isAlredyExit = true;
                                }
                            }
                            // Returns before dismiss, so the dialog stays open for another name.
                            if (isAlredyExit == true) {
                                Toast.makeText(ProfileCreatorViewScreen.this,"Group Name Already Exits",Toast.LENGTH_SHORT).show();;
                                return;
                            }
                            else {
                                // The group record keeps the name as typed with a count of "0",
                                // while the table is named from the reduced lowercase name plus
                                // "bcsnewgroup", for example "myteambcsnewgroup".
                                database.insertGroup(grouptonoteName, "0");
                                database.createGroupTable(groupName.toLowerCase() + "bcsnewgroup");
                            }

                            // Reloads the groups and treats the last entry as the group just
                            // added.
                            groups = database.getAllGroups();
                            selectedGroup = groups.get(groups.size() - 1);
                            //setting data to group layout
                            View view2 = LayoutInflater.from(ProfileCreatorViewScreen.this).inflate(R.layout.groupsitemview, groupButtonsLayout, false);
                            LinearLayout newGroupLayout = view2.findViewById(R.id.customer_new_group);
                            TextView groupNameItemTextView = view2.findViewById(R.id.newGroupName);
                            TextView textCount = view2.findViewById(R.id.text_of_list_size_group_customer);

                            // The suffix is cut off for display when the stored name contains it.
                            String selectedgroupNName = selectedGroup.getGroupname();
                            if (selectedgroupNName.contains("bcsnewgroup")) {
                                selectedgroupNName = selectedGroup.getGroupname().split("bcsnewgroup")[0];
                            }
                            groupNameItemTextView.setText(selectedgroupNName);

                            // The tag holds the group id, which the click handler maps back to a
                            // list position.
                            newGroupLayout.setTag(selectedGroup.getId());
                            groupButtonsLayout.addView(view2);
                            // The position inside groupButtonsLayout is recorded so
                            // refreshGroupList can remove this view later.
                            ViewGroup parentView = (ViewGroup) newGroupLayout.getParent();
                            int index = parentView.indexOfChild(newGroupLayout);
                            groupViewIndexes.add(index);
                            newGroupLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Looks the group up again from the current list at click
                                        // time, so a group missing from the list resolves to
                                        // position 0.
                                        int idofGRoup =Integer.parseInt(String.valueOf(newGroupLayout.getTag()));
                                        int groupPosition =  findGroupIndex(idofGRoup,groups);
                                        String groupnameofitem = groups.get(groupPosition).getGroupname();
                                        String groupname = groups.get(groupPosition).getGroupname();

                                        String countStt = groups.get(groupPosition).getGroupitemsCount();
                                        int groupId = groups.get(groupPosition).getId();

                                        Toast.makeText(ProfileCreatorViewScreen.this, groupnameofitem, Toast.LENGTH_LONG).show();
                                        final ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
                                            // For a new profile the profile database's last id is
                                            // used as the contact id.
                                            int schemeClickedIndex = profileDatabase.getLastId();
                                            if (groupnameofitem.contains(" ")){
                                                groupnameofitem = groupnameofitem.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                            }
                                            // If the group table cannot be ensured, the click ends
                                            // silently.
                                            if (!database.ensureGroupTable(groupnameofitem.toLowerCase()+"bcsnewgroup")) {
                                                return;
                                            }
                                            // Membership is checked with existingProfileId when
                                            // one was passed, otherwise with the last profile id.
                                            if (database.isContactInTable(String.valueOf(existingProfileId != 0 ? existingProfileId : schemeClickedIndex), groupnameofitem.toLowerCase()+"bcsnewgroup")) {
                                                Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit in this Group",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // An existing profile is never inserted here; the
                                            // click stops after the membership check.
                                            if (existingProfileId != 0) {
                                                return;
                                            }
                                            // The contact goes into the group's table, keyed by
                                            // the last profile id and tagged with the group's
                                            // stored name.
                                            database.insertContactIntoTable(contactCard,schemeClickedIndex,groupnameofitem.toLowerCase()+"bcsnewgroup",groupname);
                                            // The member count is stored as a string, so it is
                                            // parsed, incremented and written back; "3" becomes
                                            // "4".
                                            int countInt = Integer.parseInt(countStt);
                                            countInt++;
                                            int getId = groupId;
                                            // A result of -1 means the count update failed; the
                                            // contact row is already inserted by then.
                                            if (database.updateGroupItemCount(getId, String.valueOf(countInt)) != -1L) {
                                                groupAddingLayout.setVisibility(View.GONE);
                                                mainLayout.setVisibility(View.VISIBLE);
                                            } else {
                                                Toast.makeText(ProfileCreatorViewScreen.this, "Something went wrong Count Not Updated", Toast.LENGTH_SHORT).show();
                                            }


                                    }
                                    catch (NullPointerException e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // Reached after an empty-name warning and after a successful creation.
                        newGroupDialog.dismiss();
                    }
                    catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        // The dialog is shown even if wiring its submit button failed.
        newGroupDialog.show();
    }
    /**
     * Removes the group buttons added earlier, then adds one button per group in groups, recording
     * each button's position for the next refresh.
     */
    public void refreshGroupList() {
        if (groupViewIndexes != null && !groupViewIndexes.isEmpty()) {
            for (int i = 0; i < groupViewIndexes.size(); i++) {
                int position = groupViewIndexes.get(i);
                int iterionValue = i;
                // Each earlier removal shifts later children one place left, so the i-th recorded
                // position is reduced by i; positions [5, 6, 7] are removed at 5, 5 and 5. This
                // relies on the positions being recorded in ascending order.
                if (i != 0){
                    position = position - iterionValue;

                }
                groupButtonsLayout.removeViewAt(position); // Remove the group views added earlier
            }

        }
        // A fresh list replaces the old positions once the old views are gone.
        groupViewIndexes = new ArrayList<>();
        for (final GroupItem groupItem : groups) {
            View view = LayoutInflater.from(ProfileCreatorViewScreen.this).inflate(R.layout.groupsitemview, groupButtonsLayout, false);
            final LinearLayout newGroupLayout = view.findViewById(R.id.customer_new_group);
            TextView groupNameItem = view.findViewById(R.id.newGroupName);
            String groupNameRecord = groupItem.getGroupname();
            // Stored names containing "bcsnewgroup" are shown without that suffix.
            if (groupNameRecord.contains("bcsnewgroup")) {
                groupNameRecord = groupItem.getGroupname().split("bcsnewgroup")[0];
            }
            groupNameItem.setText(groupNameRecord);
            // The tag carries the group id for the click handler below.
            newGroupLayout.setTag(groupItem.getId());
            groupButtonsLayout.addView(view);

            ViewGroup parentView = (ViewGroup) newGroupLayout.getParent();
            // The recorded position is the view's index among all children of the buttons layout,
            // fixed views included.
            int index = parentView.indexOfChild(newGroupLayout);

            groupViewIndexes.add(index);

            newGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For an existing profile the click only reports an existing membership; in
                    // every other case it does nothing.
                    if (existingProfileId != 0 ){
                        int idofGRoup =Integer.parseInt(String.valueOf(newGroupLayout.getTag()));
                        int groupPosition =  findGroupIndex(idofGRoup,groups);
                        String groupname = groups.get(groupPosition).getGroupname();
                        if (groupname.contains(" ")){
                            groupname = groupname.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                        }

                        if (database.ensureGroupTable(groupname.toLowerCase() + "bcsnewgroup")) {
                            if (database.isContactInTable(String.valueOf(existingProfileId), groupname.toLowerCase() + "bcsnewgroup")) {
                                Toast.makeText(ProfileCreatorViewScreen.this, "Already Exit in this Group",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                       else {
                            return;
                        }
                    }
                    else {
                        // For a new profile the last profile id is both the membership key and the
                        // inserted contact id.
                        int schemeClickedIndex = profileDatabase.getLastId();
                        int idofGRoup =Integer.parseInt(String.valueOf(newGroupLayout.getTag()));
                        int groupPosition =  findGroupIndex(idofGRoup,groups);
                        String groupnameofitem = groups.get(groupPosition).getGroupname();
                        String groupname = groups.get(groupPosition).getGroupname();
                        String countStt = groups.get(groupPosition).getGroupitemsCount();
                        int groupId = groups.get(groupPosition).getId();
                        if (groupnameofitem.contains(" ")){
                            groupnameofitem = groupnameofitem.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                        }
                        // Table names are derived the same way as in showNewGroupDialog and
                        // saveNote, so all three must stay in step.
                        if (database.ensureGroupTable(groupnameofitem.toLowerCase()+"bcsnewgroup")){
                            if (database.isContactInTable(String.valueOf(schemeClickedIndex),groupnameofitem.toLowerCase()+"bcsnewgroup")){
                                Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit in this Group",Toast.LENGTH_SHORT).show();
                            }
                            else {

                                // Notes are read at click time here, unlike the handler built in
                                // showNewGroupDialog.
                                String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
                                Toast.makeText(ProfileCreatorViewScreen.this, groupnameofitem, Toast.LENGTH_LONG).show();
                                ContactCard contactCard = new ContactCard(name, jobTitle, company, telephone, email, null, website, anniversary, nickname, address, otherNumber, imageString,contactNotes);
                                database.insertContactIntoTable(contactCard,schemeClickedIndex,groupnameofitem.toLowerCase()+"bcsnewgroup",groupname);
                                // The count string from the group list is incremented by one and
                                // stored; it is not re-read from the database before the update.
                                int countInt = Integer.parseInt(countStt);
                                countInt++;
                                int getId = groupId;
                                if (database.updateGroupItemCount(getId,String.valueOf(countInt))!=-1L){
                                    groupAddingLayout.setVisibility(View.GONE);
                                    mainLayout.setVisibility(View.VISIBLE);
                                }
                                else {
                                    Toast.makeText(ProfileCreatorViewScreen.this, "Something wrong Count Not Updated", Toast.LENGTH_SHORT).show();

                                }



                            }
                        }
                    }


                }
            });



        }
    }
    /**
     * Sets profileId and wires the five fixed group buttons; onCreate calls it last, so profileId
     * is valid only after onCreate completes.
     */
    public void setupGroupClickListeners() {
       // The most recently stored profile is taken as the one on screen, even when
       // existingProfileId was passed.
       profileId = profileDatabase.getLastId();
       final LinearLayout familyClickedLayout = findViewById(R.id.family_new_group);
       final LinearLayout businessClickedLayout = findViewById(R.id.business_new_group);
       final LinearLayout colleagueClickedLayout = findViewById(R.id.colleagues_new_group);
       final LinearLayout vipClickedLayout = findViewById(R.id.vip_new_group);
       final LinearLayout customerClickedLayout = findViewById(R.id.customer_new_group);
       // For an existing profile the button only shows a message when the profile is already in
       // the family table and otherwise does nothing; for a new profile it saves. The four buttons
       // below follow the same pattern with their own tables.
       familyClickedLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (existingProfileId!=0) {
                   boolean isAlreadyExists = false;
                  isAlreadyExists = database.isFamilyContactExists(String.valueOf(existingProfileId));
                  if (isAlreadyExists){
                      Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit",Toast.LENGTH_SHORT).show();;

                  }
               }else {
                   saveToFamilyGroup();
               }
           }
       });
       businessClickedLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (existingProfileId!=0) {
                   boolean isAlreadyExists = false;
                   isAlreadyExists = database.isBusinessContactExists(String.valueOf(existingProfileId));
                   if (isAlreadyExists){
                       Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit",Toast.LENGTH_SHORT).show();;

                   }
               }else {
                   saveToBusinessGroup();
               }
           }
       });
       colleagueClickedLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (existingProfileId!=0) {
                   boolean isAlreadyExists = false;
                   isAlreadyExists = database.isCollegeContactExists(String.valueOf(existingProfileId));
                   if (isAlreadyExists){
                       Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit",Toast.LENGTH_SHORT).show();;

                   }
               }else {
                   saveToCollegeGroup();
               }
           }
       });
       vipClickedLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (existingProfileId!=0) {
                   boolean isAlreadyExists = false;
                   isAlreadyExists = database.isVipContactExists(String.valueOf(existingProfileId));
                   if (isAlreadyExists){
                       Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit",Toast.LENGTH_SHORT).show();;

                   }
               }else {
                   saveToVipGroup();
               }            }
       });
       customerClickedLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (existingProfileId!=0) {
                   boolean isAlreadyExists = false;
                   isAlreadyExists = database.isCustomerContactExists(String.valueOf(existingProfileId));
                   if (isAlreadyExists){
                       Toast.makeText(ProfileCreatorViewScreen.this,"Already Exit",Toast.LENGTH_SHORT).show();;

                   }
               }else {
                   saveToCustomerGroup();
               }            }
       });

    }
    /**
     * Builds a labelled text version of the profile and opens a share sheet, attaching the card
     * bitmap when it can be stored as an image.
     */
    public void shareProfile(String name,String jobTitle,String company,String telepshone,String email,String website,String PhoneNumberII,String nickName,String anniversary,String address,String cardImageUri){
        // Each non-empty field produces a label, a colon, three spaces and the value; every line
        // after the name starts with a newline.
        if (!name.equals("")) {
            nameLine = getResources().getString(R.string.profile_creator_form_name) + ":" + "   " + name;
        }
        if (!jobTitle.equals("")) {
            jobLine = "\n" + getResources().getString(R.string.profile_creator_form_job_title) + ":" + "   " + jobTitle;
        }
        if (!company.equals("")) {
            companyLine = "\n" + getResources().getString(R.string.profile_creator_form_company) + ":" + "   " + company;
        }
        if (!telepshone.equals("")){
            phoneLine = "\n" + getResources().getString(R.string.profile_creator_form_telephone) + ":" + "   " + telepshone;
        }
        if (!email.equals("")) {
            emailLine = "\n" + getResources().getString(R.string.profile_creator_form_email) + ":" + "   " + email;
        }
        if (!website.equals("")) {
            websiteLine = "\n" + getResources().getString(R.string.profile_creator_form_website) + ":" + "   " + website;
        }
        if (!PhoneNumberII.equals("")) {
            phoneTwoLine = "\n" + getResources().getString(R.string.phone_ii) +":" + "   " + PhoneNumberII;
        }
        if (!nickName.equals("")) {
            nicknameLine = "\n" + getResources().getString(R.string.nickname) +":" + "   " + nickName;
        }
        if (!anniversary.equals("")) {
            anniversaryLine = "\n" + getResources().getString(R.string.anniversary) +":" + "   " + anniversary;
        }
        if (!address.equals("")) {
            addressLine = "\n" + getResources().getString(R.string.address) +":" + "   " + address;
        }
        // Lines appear in this fixed order, which differs from the parameter order: address comes
        // before anniversary, nickname and the second phone.
        shareText = nameLine + jobLine +
                companyLine + phoneLine + emailLine + websiteLine + addressLine + anniversaryLine + nicknameLine
                + phoneTwoLine + "\n\nScan your Business cards with https://play.google.com/store/apps/details?id=com.business.card.scanner.reader";

        // Any non-null value, the empty string passed by the share button included, takes the
        // image branch.
        if (cardImageUri != null) {
            try {
                // Grants receiving apps read access to the content URI put in the intent.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");

                // Writes shareBitmap into the device's media store and returns the new item's
                // content URI as a string, or null when nothing was stored.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), shareBitmap, "Title", null);
                // No image could be stored when there is no card image, so share the text alone
                Uri screenshotUri = path != null ? Uri.parse(path) : null;

                if (screenshotUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(intent, "Share via"));
                } else {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            // Text-only send goes straight to the system with no chooser title.
            Intent sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(sendIntent);
        }
    }
    /**
     * Appends the typed note to the profile's notes and writes the result to the profile row and
     * to every fixed or custom group table that holds this profile, so all copies stay equal.
     */
    public void saveNote(){
        String contactNotes = profileDatabase.getProfile(profileId).getProfileNotes();
        // The timestamp becomes part of the note title, as "Note Saved: " followed by
        // year/month/day, three spaces and hour:minute.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        Date currentDate = new Date();
        String notesInputText = notesInput.getText().toString();
        noteText = contactNotes;
        // Empty input or a single space leaves noteText equal to the stored notes, which are still
        // written back unchanged.
        if (!notesInputText.equals("")&&!notesInputText.equals(" ")) {
            // Produces existing notes, "newLinenew", the dated title, "_-_" and the text, which is
            // the format refreshNotes parses.
            noteText = contactNotes + "newLinenew" +"Note Saved: "+ dateFormat.format(currentDate) + "_-_" + notesInputText;
        }
        profileDatabase.updateNotes(profileId,noteText);
        // A new database instance and a fresh group list make groups created earlier in this
        // session part of the update.
        database = new BusinessCardDatabase(this);
        groups = database.getAllGroups();
        // The five fixed tables are checked by profile id and updated only where the profile is
        // present.
        if (database.isFamilyContactExists(String.valueOf(profileId))){
            database.updateProfileNotes(profileId,noteText,"familygroup");
        }
        if (database.isBusinessContactExists(String.valueOf(profileId))){
            database.updateProfileNotes(profileId,noteText,"bussinesgroup");
        }
        if (database.isCollegeContactExists(String.valueOf(profileId))){
            database.updateProfileNotes(profileId,noteText,"collegeuesgroup");
        }
        if (database.isCustomerContactExists(String.valueOf(profileId))){
            database.updateProfileNotes(profileId,noteText,"customergroup");
        }
        if (database.isVipContactExists(String.valueOf(profileId))){
            database.updateProfileNotes(profileId,noteText,"vipgroup");
        }
        // Custom group tables use the same name reduction as group creation; a table that cannot
        // be ensured is skipped.
        if (groups.size()!=0) {
            for (int i = 0; i < groups.size(); i++) {
                GroupItem groupItem = groups.get(i);
                String groupName = groupItem.getGroupname();
                if (groupName.contains(" ")) {
                    String modifiedGroupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                    groupName = modifiedGroupName;
                }
                if (database.ensureGroupTable(groupName.toLowerCase() + "bcsnewgroup")) {
                    if (database.isContactInTable(String.valueOf(profileId), groupName.toLowerCase() + "bcsnewgroup")) {
                        database.updateProfileNotes(profileId, noteText, groupName.toLowerCase() + "bcsnewgroup");
                    }
                }
            }
        }
        Toast.makeText(ProfileCreatorViewScreen.this,"Notes Added Successfuly",Toast.LENGTH_SHORT).show();
        // Clearing the input stops the same text from being saved again.
        notesInput.getText().clear();
        hideKeyboard();

    }
    /**
     * Closes the innermost open panel: the note editor first, then the notes panel, then the group
     * panel; from the main panel it returns to MainActivity.
     */
    @Override
    public void onBackPressed() {
        if ( addNotesEditLayout.getVisibility() == View.VISIBLE){
            addNotesEditLayout.setVisibility(View.GONE);

            notesListLayout .setVisibility(View.VISIBLE);
        }
        else if (notesAddingLayout.getVisibility() ==View.VISIBLE){

            notesAddingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        else if (groupAddingLayout.getVisibility() ==View.VISIBLE){

            groupAddingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        else {
            // The same extras are sent by the save buttons and the main back button.
            Boolean trueValue = true;
            Intent createBackIntent = new Intent(ProfileCreatorViewScreen.this, MainActivity.class);
            createBackIntent.putExtra("scanvalue",scanCounter);
            createBackIntent.putExtra("false","false");
            createBackIntent.putExtra("showqurydialoge",trueValue);
            startActivity(createBackIntent);
            finish();
        }
    }


    /**
     * Binds views and extras, sets up billing and ads, picks how the card is shown from
     * imageString, and wires every button; setupGroupClickListeners runs near the end and sets
     * profileId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_creator_view_screen);
        // Must run first: imageString, profileName and the databases used below are set there.
        bindViews();
        // Read after bindViews and before any click can happen, so handlers see the final value.
        if (getIntent() != null) {
            existingProfileId = getIntent().getIntExtra("idoFprofile",0);

        }
        // Purchase checks below use this processor right after it is built.
        billingHelper = new BillingProcessor(this, publicKey, this);
        adFrameLayout = (FrameLayout)findViewById(R.id.adframlayout);
        adFrameLayoutGroups = (FrameLayout)findViewById(R.id.adframlayoutGroups);
        interstitialAdLoader = new InterstitialAd(this);
        // Any one owned product or active subscription hides both ad frames and the premium
        // button.
        if (billingHelper.isPurchased(removeAdsSku) || billingHelper.isPurchased(removeAdsLifetimeSku) || billingHelper.isSubscribed(removeAdsMonthlySku) || billingHelper.isSubscribed(removeAdsYearlySku)){
            adFrameLayout.setVisibility(View.GONE);
            adFrameLayoutGroups.setVisibility(View.GONE);
            // With a null unit id the interstitial is never given a real unit.
            interstitialAdLoader.setAdUnitId(null);

            premiumDialogButton.setVisibility(View.GONE);
        }
        else {
            // Frames become visible only when the stored date has expired; otherwise they keep
            // their layout visibility, while the banners are still created and loaded below.
            if (shouldShowAds()==true){
                adFrameLayout.setVisibility(View.VISIBLE);
                adFrameLayoutGroups.setVisibility(View.VISIBLE);
            }
            adView = new AdView(this);
            adViewGroups = new AdView(this);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adViewGroups.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adFrameLayout.addView(adView);
            adFrameLayoutGroups.addView(adViewGroups);
            loadAds(adView,adViewGroups);
            interstitialAdLoader.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }
        // Must be non-null before the group panel opens, because refreshGroupList and
        // showNewGroupDialog append to it.
        groupViewIndexes = new ArrayList<>();

        // Without a picture, the name is shown in the rounded badge over the background card.
        if ( imageString == null||imageString.equals(" ")||imageString.isEmpty()||imageString.equals("")) {
            roundedTextView.setVisibility(View.VISIBLE);
            cardBackgroundImage.setVisibility(View.VISIBLE);

            textLayout.setVisibility(View.VISIBLE);
            if (profileName.contains(" ")) {
                try {
                    roundedTextView.setText(profileName);

                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            } else {
                roundedTextView.setText(profileName);

            }
        }
        else {
            roundedTextView.setVisibility(View.GONE);
            // Two paths mean front and back images, shown in a pager with dot indicators.
            if (imageString.contains("_-_-_")){
                imageSliderLayout.setVisibility(View.VISIBLE);
                cardImageView.setVisibility(View.GONE);
                String[] imageLinks  = imageString.split("_-_-_");

                File imageFileOne = new File(imageLinks[0]);
                File imageFileTwo = new File(imageLinks[1]);
                // Decodes the first image at full size as the bitmap for sharing; the pager itself
                // receives both files.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(imageFileOne.getAbsolutePath(), options);
                shareBitmap = bitmap;
                imagePager.setAdapter(new CardSliderAdapter(ProfileCreatorViewScreen.this,imageFileOne,imageFileTwo));
                pageIndicator.setViewPager(imagePager);
            }
            else {
                imageSliderLayout.setVisibility(View.GONE);
                cardImageView.setVisibility(View.VISIBLE);
                // The single image is decoded after a 100 ms delay; cardBitmap keeps the unscaled
                // image for the full-card dialog, and a NullPointerException here is only logged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            imageFile = new File(imageString);
                            cardBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                            shareBitmap = cardBitmap;
                            // Picasso loads the file again for display, resized to 700 by 400 and
                            // center-cropped.
                            RequestCreator requestCreator = Picasso.get().load(imageFile);
                            requestCreator.resize(700, 400);
                            requestCreator.centerCrop();
                            requestCreator.into(cardImageView);
                        } catch (NullPointerException e) {
                            Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
                        }
                    }
                }, 100 * delayUnit);
            }
        }


        // Opens a dialog with a transparent window background that shows cardBitmap through Glide;
        // in slider mode this image view is hidden.
        cardImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1= LayoutInflater.from(ProfileCreatorViewScreen.this).inflate(R.layout.dialoge_for_fullcard,null);
                ImageView cardImageView = (ImageView) view1.findViewById(R.id.full_card_image);
                Glide.with(ProfileCreatorViewScreen.this).load(cardBitmap).into(cardImageView);

                AlertDialog fullCardDialog= new AlertDialog.Builder(ProfileCreatorViewScreen.this).create();
                fullCardDialog.setView(view1);
                fullCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fullCardDialog.show();
            }
        });
        // Passes the current field values; the empty last argument sends shareProfile down its
        // image branch.
        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareProfile(name,jobTitle,company,telephone,email,website,otherNumber,nickname,anniversary,address,"");
            }
        });
        // Opens the camera reader on top of this screen without finishing it.
        nextCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent createBackIntent = new Intent(ProfileCreatorViewScreen.this, CameraReaderActivity.class);

                startActivity(createBackIntent);
            }
        });


        // Returns to MainActivity with the scan count and the query-dialog flag, then finishes
        // this screen.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean trueValue = true;
                Intent createBackIntent = new Intent(ProfileCreatorViewScreen.this, MainActivity.class);
                createBackIntent.putExtra("scanvalue",scanCounter);
                createBackIntent.putExtra("false","false");
                createBackIntent.putExtra("showqurydialoge",trueValue);
                startActivity(createBackIntent);
                finish();            }
        });
        // Opens the premium plans screen; the button is hidden when ads are already removed.
        premiumDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentt = new Intent(ProfileCreatorViewScreen.this, PremiumPlans.class);
                startActivity(intentt);
            }
        });
        // Same return to MainActivity as the main save button, offered from the group panel.
        saveFromGroupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean trueValue = true;
                Intent createBackIntent = new Intent(ProfileCreatorViewScreen.this, MainActivity.class);
                createBackIntent.putExtra("scanvalue",scanCounter);
                createBackIntent.putExtra("false","false");
                createBackIntent.putExtra("showqurydialoge",trueValue);
                startActivity(createBackIntent);
                finish();           }
        });


        // Switches to the group panel and rebuilds the custom group buttons from a fresh group
        // list.
        addToGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLayout.setVisibility(View.GONE);
                groupAddingLayout.setVisibility(View.VISIBLE);
                groups = database.getAllGroups();
                refreshGroupList();


            }
        });

        // Opens the notes panel only from the main panel and fills the list from the stored notes.
        addNotesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainLayout.getVisibility() == View.VISIBLE){
                    mainLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notes = new ArrayList<>();
                    // Reads notes through profileId, which setupGroupClickListeners has set by the
                    // time a click can arrive.
                    ContactListItem contactListItem= profileDatabase.getProfile(profileId);
                    profileNotes = contactListItem.getProfileNotes();
                    String notesSeprator = "newLinenew";

                    // Same parsing as refreshNotes; the two must stay in step.
                    if (profileNotes.contains(notesSeprator)) {
                        String[] newNotes = profileNotes.split(notesSeprator);

                        for (int i = newNotes.length - 1; i >= 0; i--) {
                            String allNotes = newNotes[i];
                            if (allNotes.contains("_-_")) {
                                String[] notespair = allNotes.split("_-_");
                                NoteItem newNotesItem = new NoteItem();
                                newNotesItem.setNotesTitle(notespair[0]);
                                newNotesItem.setNotesText(notespair[1]);
                                notes.add(newNotesItem);

                            }
                        }
                        notesAdapter = new NotesAdapter(ProfileCreatorViewScreen.this, notes, profileNotes,profileId);
                        notesListView.setAdapter(notesAdapter);
                    } else if (profileNotes.contains("_-_")) {

                        String[] newNotes = profileNotes.split("_-_");
                        NoteItem newNotesItem = new NoteItem();
                        newNotesItem.setNotesTitle(newNotes[0]);
                        newNotesItem.setNotesText(newNotes[1]);
                        notes.add(newNotesItem);
                        notesAdapter = new NotesAdapter(ProfileCreatorViewScreen.this, notes, profileNotes,profileId);
                        notesListView.setAdapter(notesAdapter);
                    }

                }
            }
        });
        // Opens the new-group dialog; a NullPointerException while building it is only printed.
        addNewGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the dialog for creating a new group
               try{
                   showNewGroupDialog();
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        });
        // Sets profileId and wires the fixed group buttons.
        setupGroupClickListeners();



        // Switches from the notes list to the editor, focuses the input and asks for the keyboard.
        addNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notesAddingLayout.getVisibility() == View.VISIBLE) {
                    notesListLayout.setVisibility(View.GONE);
                    addNotesEditLayout.setVisibility(View.VISIBLE);
                    notesInput.requestFocus();
                    InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imgr != null) {
                        imgr.showSoftInput(notesInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
        // With the editor open it saves the note and reloads the list; otherwise it closes the
        // notes panel and returns to the main panel.
        saveFromNotesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (addNotesEditLayout.getVisibility()==View.VISIBLE){

                    notesListLayout.setVisibility(View.VISIBLE);
                    addNotesEditLayout.setVisibility(View.GONE);
                    //Add new Notes
                    saveNote();
                    //refresh List After saving
                    notes = new ArrayList<>();
                    // This local value shadows the profileNotes field, which therefore keeps its
                    // earlier content after a save.
                    String profileNotes = profileDatabase.getProfile(profileId).getProfileNotes();
                    String notesSeprator = "newLinenew";

                    // Same parsing as refreshNotes; the two must stay in step.
                    if (profileNotes.contains(notesSeprator)) {
                        String[] newNotes = profileNotes.split(notesSeprator);

                        for (int i = newNotes.length - 1; i >= 0; i--) {
                            String allNotes = newNotes[i];
                            if (allNotes.contains("_-_")) {
                                String[] notespair = allNotes.split("_-_");
                                NoteItem newNotesItem = new NoteItem();
                                newNotesItem.setNotesTitle(notespair[0]);
                                newNotesItem.setNotesText(notespair[1]);
                                notes.add(newNotesItem);

                            }
                        }
                        notesAdapter = new NotesAdapter(ProfileCreatorViewScreen.this, notes, profileNotes,profileId);
                        notesListView.setAdapter(notesAdapter);
                    } else if (profileNotes.contains("_-_")) {

                        String[] newNotes = profileNotes.split("_-_");
                        NoteItem newNotesItem = new NoteItem();
                        newNotesItem.setNotesTitle(newNotes[0]);
                        newNotesItem.setNotesText(newNotes[1]);
                        notes.add(newNotesItem);
                        notesAdapter = new NotesAdapter(ProfileCreatorViewScreen.this, notes, profileNotes,profileId);
                        notesListView.setAdapter(notesAdapter);
                    }

                  }else{
                    // With the editor closed, the save text acts as a back control for the notes
                    // panel.
                    notesAddingLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);

                }


            }


        });
        // Mirrors the notes part of onBackPressed and also hides the keyboard.
        backFromNotesButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ( addNotesEditLayout.getVisibility() == View.VISIBLE){
                    addNotesEditLayout.setVisibility(View.GONE);

                    notesListLayout .setVisibility(View.VISIBLE);
                }
               else if (notesAddingLayout.getVisibility() ==View.VISIBLE){

                    notesAddingLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
        // Closes the group panel only when it is the one showing.
        backFromGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (groupAddingLayout.getVisibility() ==View.VISIBLE){

                    groupAddingLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same return to MainActivity as the save buttons, with the same extras.
        backFromMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean trueValue = true;
                Intent createBackIntent = new Intent(ProfileCreatorViewScreen.this, MainActivity.class);
                createBackIntent.putExtra("scanvalue",scanCounter);
                createBackIntent.putExtra("false","false");
                createBackIntent.putExtra("showqurydialoge",trueValue);
                startActivity(createBackIntent);            finish();
            }
        });



    }

}
