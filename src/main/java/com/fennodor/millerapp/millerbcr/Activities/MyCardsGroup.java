/*
 * Shows one stored business card as a profile screen and turns its packed fields into visible
 * rows. From there the user can call, text, use WhatsApp, send mail, open a map or a web search,
 * and share the card. onCreate reads the card id from the starting intent and loads the card. It
 * splits the marker-joined website, email and phone strings, fills contactNumbers, and wires every
 * click listener. The profile view, the notes screen, and the notes list or note editor inside it
 * act as screens chosen by visibility, and closeScreen and the back buttons leave them one level
 * at a time. Notes are one string per card that saveNote extends and copies to each group table
 * holding the card. Sharing produces a vCard file through exportVcard, a QR image through
 * QrCodeTask, or an email for a chosen card.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.business.card.scanner.reader.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.ContactCard;
import app.model.GroupItem;
import app.model.NoteItem;
import app.model.PhoneNumber;
import app.model.ContactListItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.zipoapps.permissions.PermissionRequester;

import base.BaseActivity;

import app.profile.list.CardListAdapter;
import app.profile.list.CardSliderAdapter;
import app.profile.list.NotesAdapter;
import app.profile.list.PhoneNumberAdapter;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;

import helpers.AdHelper;
import helpers.VCardShare;

import net.glxn.qrgen.android.QRCode;

import net.glxn.qrgen.core.vcard.VCard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class MyCardsGroup extends BaseActivity {
    TextView notesTextView;
    RelativeLayout profileViewLayout;
    MainActivity mainActivity;
    LinearLayout facebookLayout;
    RelativeLayout sixthPhoneLayout;
    RelativeLayout fifthPhoneLayout;
    LinearLayout shareLayout;
    LinearLayout callLayout;
    LinearLayout whatsAppLayout;
    LinearLayout textLayout;
    RelativeLayout notesAddingLayout;
    RelativeLayout notesViewLayout;
    RelativeLayout notesListLayout;
    LinearLayout addNoteEditLayout;
    RelativeLayout thirdPhoneLayout;
    RelativeLayout phoneNumberLayout;
    RelativeLayout fourthPhoneLayout;
    RelativeLayout nicknameLayout;
    RelativeLayout websiteLayout;
    RelativeLayout websiteSecondLayout;
    RelativeLayout websiteThirdLayout;
    RelativeLayout companyLayout;
    RelativeLayout anniversaryLayout;
    RelativeLayout addressLayout;
    RelativeLayout workPhoneLayout;
    RelativeLayout emailLayout;
    RelativeLayout emailSecondLayout;
    RelativeLayout emailThirdLayout;

    /**
     * Card id read by loadProfile from the "profile_id_key" extra, -1 when the extra is absent;
     * every later read or update of notes uses it.
     */
    int profileId;
    /**
     * Shared card store from ProfileDatabase.getInstance: getProfile feeds the profile screen,
     * while getCard is read again each time notes are shown or saved so the latest stored string
     * is used.
     */
    private ProfileDatabase profileRepository;
    /**
     * Card loaded once in onCreate; its fields fill the rows, and QrCodeTask and the vCard share
     * read it again later.
     */
    ContactListItem profile;
    /**
     * Parsed notes for display, replaced with a new list each time the notes screen opens or a
     * note is saved.
     */
    ArrayList<NoteItem> notesList;
    /**
     * Multiplier for the 100 ms delay before the single card image is loaded, so the delay is 100
     * ms as set.
     */
    int delayUnit = 1;
    private TextView nameText;
    private TextView jobTitleText;
    public TextView primaryPhoneText;
    public TextView companyText2;
    ImageView cardImageView;
    private TextView initialsText;
    private TextView companyText;
    private TextView emailText;
    private TextView emailSecondText;
    private TextView emailThirdText;
    private TextView websiteText;
    private TextView websiteSecondText;
    private TextView anniversaryText;
    private TextView websiteThirdText;
    private TextView addressText;
    private TextView secondaryPhoneText;
    private TextView nicknameText;
    private String name;
    String imagePath;
    LinearLayout imageSliderLayout;
    private ViewPager imageViewPager;
    CircleIndicator circleIndicator;
    Bitmap sliderBitmap1, sliderBitmap2;
    ImageView cardBackgroundImage;
    TextView firstPhoneLabel,secondPhoneLabel,thirdPhoneLabel,fourthPhoneLabel, fifthPhoneLabel
            , sixthPhoneLabel;
    public TextView thirdPhoneText, fourthPhoneText, fifthPhoneText, sixthPhoneText;
    /**
     * Set in onCreate from the card row; notes start as a single space when there are none.
     */
    String profileNotes=" ";
    /**
     * Raw notes string read when the notes screen was last opened; it is also handed to each
     * NotesAdapter.
     */
    String profileNotesRaw=" ";
    /**
     * Display numbers after parsing and trimming, one per phone row; they stay a single space when
     * the stored chain is shorter.
     */
    String primaryPhoneValue=" ", secondaryPhoneValue=" ", thirdPhoneValue=" ",fourthPhoneValue=" "
            , fifthPhoneValue=" ", sixthPhoneValue=" ";
    /**
     * Category names and untrimmed number text split out of the stored chains in onCreate.
     */
    String primaryPhoneCategory=" ", secondaryPhoneCategory=" ", primaryPhoneRaw=" ",secondaryPhoneRaw=" "
            , thirdPhoneCategory=" ", fourthPhoneCategory=" ", thirdPhoneRaw=" ",fourthPhoneRaw=" "
            , fifthPhoneCategory=" ", sixthPhoneCategory=" ", fifthPhoneRaw=" ", sixthPhoneRaw=" ";

    /**
     * Group-table helper used by saveNote to find every group that holds this card.
     */
    BusinessCardDatabase dbHelper;
    /**
     * Full image of a one-sided card, decoded by the delayed load and shown by the full-screen
     * dialog; it stays null until that load finds a file.
     */
    Bitmap cardBitmap;
    private final int pageSize = 5;
    private PermissionRequester permissionRequester;
    byte[] imageBytes;
    ByteArrayOutputStream byteStream;
    File imageFile;

    LinearLayout backFromMainButton;
    ListView notesListView;
    NotesAdapter notesAdapter;

    Button addNoteButton;
    LinearLayout backFromNotesButton;
    EditText notesInput;
    TextView saveNoteText;
    DateFormat dateFormat;
    /**
     * User-made groups, read once in onCreate; saveNote turns each name into a table name to copy
     * notes into.
     */
    ArrayList<GroupItem> savedGroups;



    /**
     * Asks PackageManager for the WhatsApp package; a NameNotFoundException means it is not
     * installed, so false is returned.
     */
    private boolean isWhatsAppInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean isWhatsAppInstalled;

        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            isWhatsAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isWhatsAppInstalled = false;
        }

        return isWhatsAppInstalled;
    }


    /**
     * Returns null both when the id extra is missing, which gives -1 and fails the check below,
     * and when the lookup throws. onCreate treats null as a read failure and shows a dialog.
     */
    private ContactListItem loadProfile() {
        ContactListItem profile = null;
        try {
            Intent startingIntent = getIntent();
            profileId = startingIntent.getIntExtra("profile_id_key", -1);
            if (profileId < 0) {
                Log.d(Profile_Group_Activity.class.getName(), "Profile ID is not passed on from the previous activity");
            } else {
                profile = profileRepository.getProfile(profileId);
            }
        } catch (Exception exc) {
            Log.e(Profile_Group_Activity.class.getName(), "Failed to load profile!");
            Log.e(Profile_Group_Activity.class.getName(), Log.getStackTraceString(exc));
        }
        return profile;
    }

    /**
     * The static flag and the extra both tell MainActivity to open its groups tab, and finish
     * removes this screen from the back stack.
     */
    private void returnToGroupsList() {
        MainActivity.openGroupsTab =Boolean.TRUE;
        Intent returnIntent = new Intent(this, MainActivity.class);
        returnIntent.putExtra("backtogroupslist", true);
        startActivity(returnIntent);
        finish();
    }

    /**
     * Draws the bitmaps into one new image, one below another. The height is the sum of all
     * heights, and the width comes from comparing each bitmap with the next one. For example,
     * 800x500 and 600x400 give an 800x900 image, with the second drawn at y=500. The only caller
     * passes two bitmaps, the two sides of a card.
     */
    private Bitmap combineBitmaps(ArrayList<Bitmap> bitmap) {

        int max_width = 0, max_height = 0;
        int temporary_width = 0, temporary_height = 0;

        for(int counter=0; counter<bitmap.size(); counter++) {
            // The last index has no next bitmap to compare with, so it only adds its height.
            if(counter < bitmap.size()-1)
                max_width = (bitmap.get(counter).getWidth() > bitmap.get(counter+1).getWidth() ? bitmap.get(counter) : bitmap.get(counter+1)).getWidth() ;

            temporary_height += bitmap.get(counter).getHeight();
        }

        max_height = temporary_height;

        Bitmap background = Bitmap.createBitmap(max_width, max_height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        // Running y offset: each bitmap starts where the heights above it end.
        int heights = 0;

        // Stack the bitmaps vertically, each below the previous one
        for(int counter=0; counter<bitmap.size(); counter++){
            Log.d("HTML", "Combine: "+ counter +"/"+bitmap.size()+1);
            if (counter== 0) {
                heights = 0;
            } else {
                // Moves the offset down by the height of the bitmap drawn before this one.
                heights = heights + bitmap.get(counter - 1).getHeight();
            }
            canvas.drawBitmap(bitmap.get(counter), 0f, heights, null);
        }

        return background;
    }


    /**
     * Puts the recipient, a fixed subject and the body into the given share intent. It then pins
     * the intent to a Gmail activity if one of the activities that can handle it has a package
     * ending in ".gm" or a name containing "gmail". When several match, the last one wins. When
     * none match, the intent is started unpinned and the system picks the handler.
     */
    public void sendViaGmail(Intent shareIntent, String message, String mail){
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.gmail_message));
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        // Prefer the Gmail app when it is installed
        ResolveInfo gmail = null;
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info: resInfos){
            if (info.activityInfo.packageName.endsWith(".gm")  || info.activityInfo.name.toLowerCase().contains("gmail")) {
                gmail = info;
            }
        }

        if (gmail != null){
            ActivityInfo activity = gmail.activityInfo;
            shareIntent.setClassName(activity.packageName, activity.name);
        }
        startActivity(shareIntent);
    }

    /**
     * The keyboard is dismissed through the focused view's window token; with no focused view
     * nothing happens.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opening the FileOutputStream creates or empties the file first, so the exists check passes
     * once the stream is open. The data is written as bytes in the platform's default charset. The
     * file named by file2 is then read back and printed line by line; exportVcard passes the same
     * path for both. Errors are only printed, and the caller gets no sign of them.
     */
    public void writeToFile(String data, File file, String file2) {
        try (FileOutputStream out = new FileOutputStream(file)) {

            if (file.exists()) {
                out.write(data.getBytes());
                try (FileReader fr = new FileReader(file2);
                     BufferedReader br = new BufferedReader(fr)) {
                    String ln = br.readLine();
                    while (ln != null) {
                        System.out.println(ln);
                        ln = br.readLine();
                    }
                }
                out.flush();
                out.close();
                System.out.println("The data has been written");
            } else {
                System.out.println("This file does not exist");
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Numbers found in onCreate, in order: primary, second, then third to sixth. The WhatsApp and
     * call buttons act on its size, and showPhoneChooser lists it by position.
     */
    ArrayList<PhoneNumber>contactNumbers;
    /**
     * Opens a bottom sheet listing contactNumbers. A tap uses the number at the tapped position:
     * with whatsapp true it goes to sendWhatsAppMessage, otherwise the dialer opens with it.
     */
    public void showPhoneChooser(View view, Boolean whatsapp){

        View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_multiple_numbers, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);

        dialog.setContentView(dialogView);
        ListView listView = dialogView.findViewById(R.id.multiple_numbers_ListView);

        PhoneNumberAdapter adapter = new PhoneNumberAdapter(this, contactNumbers);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The sheet is closed first so it is not left open behind the app that starts
                // next.
                dialog.dismiss();
                if(whatsapp){
                    sendWhatsAppMessage(contactNumbers.get(i).getNumber());
                }else{
                    AdHelper.beforeLeavingApp();
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contactNumbers.get(i).getNumber(), null));
                    startActivity(intent);
                }
            }
        });

        dialog.show();

    }

    /**
     * Opens the notes screen and lists the notes read from the card's own row. Notes are
     * added newest first, because the stored order is oldest first.
     */
    public void showNotes(){
        profileViewLayout.setVisibility(View.GONE);
        notesAddingLayout.setVisibility(View.VISIBLE);
        notesList = new ArrayList<>();
        // Notes are read from the stored card, not from the profile loaded at start, so notes
        // saved since onCreate appear.
        ContactCard contact = profileRepository.getCard(profileId);
        profileNotesRaw = contact.getProfileNotes();
        // Several entries: the loop runs from the end so the newest comes first. For example,
        // "t1_-_n1newLinenewt2_-_n2" lists t2 then t1. A leading part without "_-_", such as the
        // single space left from empty notes, is skipped.
        if(profileNotesRaw.contains("newLinenew")){
            String[] notesParts = profileNotesRaw.split("newLinenew");
            for(int i=notesParts.length - 1; i >= 0; i--){
                String nameTypeandPhoneNoPart = notesParts[i];
                if(nameTypeandPhoneNoPart.contains("_-_")) {
                    String[] ParstparsedPart = nameTypeandPhoneNoPart.split("_-_");
                    NoteItem note = new NoteItem();
                    note.setNotesTitle(ParstparsedPart[0]);
                    note.setNotesText(ParstparsedPart[1]);
                    notesList.add(note);
                }
            }

            // The adapter also receives the raw string and the card id, besides the parsed list.
            notesAdapter = new NotesAdapter(this, notesList, profileNotesRaw, profileId);
            notesListView.setAdapter(notesAdapter);
        }else{
            // One entry with no separator gives a single note; a string with neither marker leaves
            // the list unset.
            if(profileNotesRaw.contains("_-_")){
                String[] parts = profileNotesRaw.split("_-_");
                NoteItem note = new NoteItem();
                note.setNotesTitle(parts[0]);
                note.setNotesText(parts[1]);
                notesList.add(note);

                notesAdapter = new NotesAdapter(this, notesList, profileNotesRaw, profileId);
                notesListView.setAdapter(notesAdapter);
            }
        }

        hideKeyboard();
    }

    /**
     * Does nothing for an empty address. Otherwise it sends a text/plain ACTION_SEND with only a
     * recipient and prefers Gmail by the same match rule as sendViaGmail.
     */
    public void composeEmail(TextView text) {

        String to = text.getText().toString();

        if(!to.isEmpty()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});

            ResolveInfo gmail = null;
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            for (ResolveInfo info : resInfos) {
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    gmail = info;
                }
            }

            if (gmail != null) {
                ActivityInfo activity = gmail.activityInfo;
                shareIntent.setClassName(activity.packageName, activity.name);
            }
            startActivity(shareIntent);
        }
    }

    public void saveNote() {
        // The current string is read from storage, so each save appends to all earlier ones, not
        // to the text loaded at start.
        String oldNotes = profileRepository.getCard(profileId).getProfileNotes();
        // Timestamp pattern for the note title, with three spaces between the date and the time.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm");
        Date date = new Date();
        String newNotes;
        String newNoteText = notesInput.getText().toString();
        // Empty input or a single space returns before anything is stored, and no toast is shown;
        // any other whitespace is saved as a note.
        if (newNoteText.equals("") || newNoteText.equals(" ")) {
            return;
        } else {
            // The new entry goes at the end behind "newLinenew", titled "Note Saved: " plus the
            // timestamp, with the text after "_-_". For example, old notes " " and text "call
            // back" become " newLinenewNote Saved: <timestamp>_-_call back".
            newNotes = oldNotes + "newLinenew" + "Note Saved: " + dateFormat.format(date) + "_-_" + newNoteText;
        }
        // The same notes string is then copied into every group table that holds this id. This
        // keeps all copies equal. The table names must match exactly as spelled.
        profileRepository.updateNotes(profileId, newNotes);

        // Each fixed group is checked for the id before its table is updated with the same full
        // notes string.
        boolean isfamilygroup = dbHelper.isFamilyContactExists(String.valueOf(profileId));
        if (isfamilygroup == true) {
            dbHelper.updateProfileNotes(profileId, newNotes, "familygroup");
        }

        boolean isbussinesgroup = dbHelper.isBusinessContactExists(String.valueOf(profileId));
        if (isbussinesgroup == true) {
            dbHelper.updateProfileNotes(profileId, newNotes, "bussinesgroup");
        }

        boolean iscollegeuesgroup = dbHelper.isCollegeContactExists(String.valueOf(profileId));
        if (iscollegeuesgroup == true) {
            dbHelper.updateProfileNotes(profileId, newNotes, "collegeuesgroup");
        }


        boolean iscustomergroup = dbHelper.isCustomerContactExists(String.valueOf(profileId));
        if (iscustomergroup == true) {
            dbHelper.updateProfileNotes(profileId, newNotes, "customergroup");
        }

        boolean isvipgroup = dbHelper.isVipContactExists(String.valueOf(profileId));
        if (isvipgroup == true) {
            dbHelper.updateProfileNotes(profileId, newNotes, "vipgroup");
        }


        // User-made groups: each group name is turned into a table name, and the notes are copied
        // there only if the table exists and holds this id.
        if (savedGroups.size() != 0) {
            for (int pos = 0; pos < savedGroups.size(); pos++) {
                String group_name = savedGroups.get(pos).getGroupname();
                // Only names containing a space are cleaned: trimmed, spaces removed, then
                // anything not a letter or digit removed. "My Team!" becomes "MyTeam", but
                // "Team-A" has no space and keeps its dash.
                if (group_name.contains(" ")) {
                    group_name = group_name.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                }
                // For example, "MyTeam" maps to "myteambcsnewgroup".
                String dbgroupname = group_name.toLowerCase() + "bcsnewgroup";
                // The table must exist before the membership query runs against it.
                boolean isnewcustomegroup = dbHelper.tableExists(dbgroupname);
                if (isnewcustomegroup == true) {
                    boolean iscontactsaved = dbHelper.isContactInTable(String.valueOf(profileId), dbgroupname);
                    if (iscontactsaved == true) {
                        dbHelper.updateProfileNotes(profileId, newNotes, dbgroupname);
                    }
                }
            }
        }

        // The notes list is not rebuilt here; the save button's handler reloads it after this
        // returns.
        Toast.makeText(this, R.string.notes_added_successfully, Toast.LENGTH_SHORT).show();
        notesInput.getText().clear();
        hideKeyboard();
    }

    /**
     * Removes every '#' from the address, then opens a Google Maps query with the address
     * URL-encoded. A NullPointerException, for example from an unbound view when the card failed
     * to load, is only printed.
     */
    public void clicktoSearchAddress(View view) {
        try {
            String address = addressText.getText().toString();
            if (address.contains("#")) {
                address = address.replaceAll("#", "");
            }
            AdHelper.beforeLeavingApp();
            String map = "http://maps.google.co.in/maps?q=" + Uri.encode(address);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
            startActivity(intent);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a Google search for the company shown in the company row; an empty company does
     * nothing.
     */
    public void clicktoSearchCompany(View view) {
        try{
            if(!companyText2.getText().toString().isEmpty()){
                try {
                    AdHelper.beforeLeavingApp();
                    // The company text goes into the search query URL-encoded.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/search?q=" + Uri.encode(companyText2.getText().toString())));
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

    }

    public void clicktoSearchWebsite(View view) {
        try{
            if(!websiteText.getText().toString().isEmpty()){
                try {
                    AdHelper.beforeLeavingApp();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + websiteText.getText().toString().trim()));
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

    }

    /**
     * Same as clicktoSearchWebsite, for the second website row.
     */
    public void clicktoSearchWebsite_second(View view) {
        try{
            if(!websiteSecondText.getText().toString().isEmpty()){
                try {
                    AdHelper.beforeLeavingApp();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + websiteSecondText.getText().toString().trim()));
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

    }

    /**
     * Same as clicktoSearchWebsite, for the third website row.
     */
    public void clicktoSearchWebsite_third(View view) {
        try{
            if(!websiteThirdText.getText().toString().isEmpty()){
                try {
                    AdHelper.beforeLeavingApp();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + websiteThirdText.getText().toString().trim()));
                    startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

    }

    /**
     * Opens the dialer with the primary number as shown. The row text is used, so the number has
     * already been trimmed and its category removed by onCreate. Empty text does nothing.
     */
    public void clicktocall(View view) {
        String primaryPhoneNumber = primaryPhoneText.getText().toString();
        if(!primaryPhoneNumber.isEmpty()) {
            AdHelper.beforeLeavingApp();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", primaryPhoneNumber, null));
            startActivity(intent);
        }
    }

    /**
     * Dials the fifth number row; empty text does nothing.
     */
    public void clicktocall_fifth(View view) {
        String fifthphoneNumber = fifthPhoneText.getText().toString();
        if(!fifthphoneNumber.isEmpty()) {
            AdHelper.beforeLeavingApp();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", fifthphoneNumber, null));
            startActivity(intent);
        }
    }

    /**
     * Dials the fourth number row; empty text does nothing.
     */
    public void clicktocall_fourth(View view) {
        String fourthphoneNumber = fourthPhoneText.getText().toString();
        if(!fourthphoneNumber.isEmpty()) {
            AdHelper.beforeLeavingApp();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", fourthphoneNumber, null));
            startActivity(intent);
        }
    }

    /**
     * Dials the second number row; empty text does nothing.
     */
    public void clicktocall_second(View view) {
        String otherPhoneNumber = secondaryPhoneText.getText().toString();
        if(!otherPhoneNumber.isEmpty()) {
            AdHelper.beforeLeavingApp();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", otherPhoneNumber, null));
            startActivity(intent);
        }
    }

    /**
     * Dials the sixth number row; empty text does nothing.
     */
    public void clicktocall_sixeth(View view) {
        String sixthphoneNumber = sixthPhoneText.getText().toString();
        if(!sixthphoneNumber.isEmpty()) {
            AdHelper.beforeLeavingApp();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", sixthphoneNumber, null));
            startActivity(intent);
        }
    }

    /**
     * Dials the third number row; empty text does nothing.
     */
    public void clicktocall_third(View view) {
        String thirdphoneNumber = thirdPhoneText.getText().toString();
        if(!thirdphoneNumber.isEmpty()) {
            AdHelper.beforeLeavingApp();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", thirdphoneNumber, null));
            startActivity(intent);
        }
    }



    /**
     * The email views are bound only when the card loads, so an unbound view gives a
     * NullPointerException, which is caught and printed.
     */
    public void clicktomail(View view) {
        try {
            composeEmail(emailText);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Composes mail to the second address row, with the same catch as clicktomail.
     */
    public void clicktomail_Second(View view) {
        try{
            composeEmail(emailSecondText);
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

    }

    /**
     * Composes mail to the third address row, with the same catch as clicktomail.
     */
    public void clicktomail_Third(View view) {
        try{
            composeEmail(emailThirdText);
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

    }

    @Override
    public void closeScreen() {
        // The innermost screen is checked first. The editor is open while the notes screen is
        // still visible, so testing the notes screen first would skip the list.
        if(addNoteEditLayout.getVisibility() == View.VISIBLE){
            addNoteEditLayout.setVisibility(View.GONE);
            notesListLayout.setVisibility(View.VISIBLE);
        }else if(notesAddingLayout.getVisibility() == View.VISIBLE){
            notesAddingLayout.setVisibility(View.GONE);
            profileViewLayout.setVisibility(View.VISIBLE);
        }else{
            // Outermost level: the same return to the groups tab as returnToGroupsList.
            MainActivity.openGroupsTab =Boolean.TRUE;
            Intent returnIntent = new Intent(this, MainActivity.class);
            returnIntent.putExtra("backtogroupslist", true);
            startActivity(returnIntent);
            finish();
        }
    }

    /** The back key walks out one level at a time, as closeScreen does. */
    @Override
    public void onBackPressed() {
        closeScreen();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionRequester = new PermissionRequester(this, Manifest.permission.WRITE_CONTACTS);
        setContentView(R.layout.activity_profile__group_);
        mainActivity = new MainActivity();
        dbHelper = new BusinessCardDatabase(this);
        notesList = new ArrayList<>();
        // Groups are read only here, so groups created while this screen is open are not seen by
        // saveNote.
        savedGroups = dbHelper.getAllGroups();
        profileViewLayout = findViewById(R.id.main_LayoutProfileView);
        profileRepository = ProfileDatabase.getInstance(this);
        notesTextView = findViewById(R.id.text_view_notes);
        notesAddingLayout = findViewById(R.id.notes_AddingLayout);
        notesViewLayout = findViewById(R.id.profile_view_layout_notes);
        notesListView = findViewById(R.id.notesListView);
        addNoteButton = findViewById(R.id.add_newNotesButton);
        notesListLayout = findViewById(R.id.notes_listview_Layout);
        addNoteEditLayout = findViewById(R.id.add_notes_edittextLayout);
        notesInput = findViewById(R.id.notes_Input);
        saveNoteText = findViewById(R.id.to_save_text_from_notes);
        backFromNotesButton = findViewById(R.id.backButtonfromNotesButton);
        backFromMainButton = findViewById(R.id.backButtonfrommain);
        addressLayout = findViewById(R.id.profile_view_layout_address);

        TextView toolbarTextView = findViewById(R.id.toolbar_title);
        toolbarTextView.setText(getResources().getString(R.string.mycards));
        Toolbar toolbarItem = findViewById(R.id.toolbargroups);
        toolbarItem.setTitle("");
        setSupportActionBar(toolbarItem);

        // From here on dbHelper is the shared instance, the one saveNote uses.
        dbHelper = BusinessCardDatabase.getInstance(this);
        profile = loadProfile();
        // A card that cannot be read only gets a dialog whose button returns to the groups list.
        // The listeners below this block are still attached, but none of the views bound in the
        // else branch are.
        if (profile == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.profile_creator_alert_read_fail);
            builder.setPositiveButton(R.string.profile_viewer_return_to_list_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    returnToGroupsList();
                }
            });
            builder.show();
        } else{
            facebookLayout = findViewById(R.id.to_find_facebook_profile);
            shareLayout = findViewById(R.id.to_share_profile);
            callLayout = findViewById(R.id.to_call_profile);
            whatsAppLayout = findViewById(R.id.to_whatsApp_profile);
            // the shared card layout hides these two actions; only this screen offers them
            facebookLayout.setVisibility(View.VISIBLE);
            whatsAppLayout.setVisibility(View.VISIBLE);
            textLayout = findViewById(R.id.text_layout);
            cardBackgroundImage = findViewById(R.id.text_background_card_image);
            emailLayout = findViewById(R.id.profile_view_layout_email);
            emailText = findViewById(R.id.text_view_email);
            emailSecondLayout = findViewById(R.id.profile_view_layout_email_Second);
            emailSecondText = findViewById(R.id.text_view_email_Second);
            emailThirdLayout = findViewById(R.id.profile_view_layout_email_Third);
            emailThirdText = findViewById(R.id.text_view_email_Third);
            websiteLayout = findViewById(R.id.profile_view_layout_website);
            websiteText = findViewById(R.id.text_view_website);
            websiteSecondLayout = findViewById(R.id.profile_view_layout_website_Second);
            websiteSecondText = findViewById(R.id.text_view_website_Second);
            websiteThirdLayout = findViewById(R.id.profile_view_layout_website_Third);
            websiteThirdText = findViewById(R.id.text_view_website_Third);
            anniversaryLayout = findViewById(R.id.profile_view_layout_anniversary);
            companyLayout = findViewById(R.id.profile_view_layout_company);
            nicknameLayout = findViewById(R.id.profile_view_layout_nickname);
            workPhoneLayout = findViewById(R.id.profile_view_layout_work_phone);
            companyText2 = findViewById(R.id.text_view_company_second);
            primaryPhoneText = findViewById(R.id.text_view_telephone_2ndplace);
            cardImageView = findViewById(R.id.roundedImageView);
            nameText = findViewById(R.id.text_view_name);
            jobTitleText = findViewById(R.id.text_view_job_title);
            companyText = findViewById(R.id.text_view_company);
            addressText = findViewById(R.id.text_view_address);
            anniversaryText = findViewById(R.id.text_view_job_aniversay);
            nicknameText = findViewById(R.id.text_view_nickname);
            secondaryPhoneText = findViewById(R.id.text_view_telephone_secondry);
            imageSliderLayout = findViewById(R.id.imagesliderlayout);
            imageViewPager = findViewById(R.id.pager);
            circleIndicator = findViewById(R.id.indicator);
            firstPhoneLabel = findViewById(R.id.phoneOneTextview);
            secondPhoneLabel = findViewById(R.id.phoneSecondTextview);
            thirdPhoneLabel = findViewById(R.id.phoneThirdTextview);
            fourthPhoneLabel = findViewById(R.id.phoneFourthTextview);
            thirdPhoneLayout= findViewById(R.id.profile_view_layout_third_phone);
            fourthPhoneLayout = findViewById(R.id.profile_view_layout_fourth_phone);
            thirdPhoneText = findViewById(R.id.text_view_telephone_third);
            fourthPhoneText= findViewById(R.id.text_view_telephone_fourth);
            fifthPhoneLabel = findViewById(R.id.phoneFifthTextview);
            sixthPhoneLabel = findViewById(R.id.phoneSixthTextview);
            fifthPhoneText = findViewById(R.id.text_view_telephone_fifth);
            sixthPhoneText = findViewById(R.id.text_view_telephone_sixth);
            fifthPhoneLayout = findViewById(R.id.profile_view_layout_fifth_phone);
            sixthPhoneLayout = findViewById(R.id.profile_view_layout_sixth_phone);
            phoneNumberLayout = findViewById(R.id.profile_view_layout_phonenumber);

            // Several websites are joined by "-_multiWeb_-". For example, "a.com-_multiWeb_-b.com"
            // splits into two parts and shows two rows. Only lists of two or three parts are laid
            // out in this branch.
            String webdiaddress = profile.getWebsite();
            if (!webdiaddress.isEmpty() && webdiaddress.contains("-_multiWeb_-")) {
                String[] Address = webdiaddress.split("-_multiWeb_-");
                if (Address.length == 2) {
                    websiteLayout.setVisibility(View.VISIBLE);
                    websiteText.setText(Address[0]);
                    websiteSecondLayout.setVisibility(View.VISIBLE);
                    websiteSecondText.setText(Address[1]);
                }
                if (Address.length == 3) {
                    websiteLayout.setVisibility(View.VISIBLE);
                    websiteText.setText(Address[0]);
                    websiteSecondLayout.setVisibility(View.VISIBLE);
                    websiteSecondText.setText(Address[1]);
                    websiteThirdLayout.setVisibility(View.VISIBLE);
                    websiteThirdText.setText(Address[2]);
                }
            } else {
                // A single website with no marker fills just the first row.
                if (!webdiaddress.isEmpty()) {
                    websiteLayout.setVisibility(View.VISIBLE);
                    websiteText.setText(profile.getWebsite());
                }
            }

            // Emails follow the website rule with the "-_multiMails_-" marker: two or three parts
            // fill that many rows.
            String emailAddress = profile.getEmail();
            if (!emailAddress.isEmpty() && emailAddress.contains("-_multiMails_-")) {
                String[] emails = emailAddress.split("-_multiMails_-");
                if (emails.length == 2) {
                    emailLayout.setVisibility(View.VISIBLE);
                    emailText.setText(emails[0]);
                    emailSecondLayout.setVisibility(View.VISIBLE);
                    emailSecondText.setText(emails[1]);
                }
                if (emails.length == 3) {
                    emailLayout.setVisibility(View.VISIBLE);
                    emailText.setText(emails[0]);
                    emailSecondLayout.setVisibility(View.VISIBLE);
                    emailSecondText.setText(emails[1]);
                    emailThirdLayout.setVisibility(View.VISIBLE);
                    emailThirdText.setText(emails[2]);
                }
            } else {
                // A single address with no marker fills just the first email row.
                if (!emailAddress.isEmpty()) {
                    emailLayout.setVisibility(View.VISIBLE);
                    emailText.setText(profile.getEmail());
                }
            }

            nameText.setText(profile.getName());
            jobTitleText.setText(profile.getJobTitle());
            companyText.setText(profile.getCompany());
            anniversaryText.setText(profile.getAnniversary());
            addressText.setText(profile.getAddress());
            nicknameText.setText(profile.getNickname());
            // The company is shown twice; this second view sits in the tappable row used by
            // clicktoSearchCompany.
            companyText2.setText(profile.getCompany());

            // Numbers are stored as type/number pairs chained together by marker strings
            contactNumbers = new ArrayList<>();
            try {
                // A tagged primary number reads "Category_NameTypeandPhoneNumber_Number". For
                // example, "Mobile_NameTypeandPhoneNumber_ 12345" gives the label "Mobile" and the
                // number "12345" after trimming.
                if (profile.getPrimaryContactNumber().contains("_NameTypeandPhoneNumber_")) {
                    String phoneNumbertypewtthnumber = profile.getPrimaryContactNumber();
                    String[] PhoneNumberParts = phoneNumbertypewtthnumber.split("_NameTypeandPhoneNumber_");
                    primaryPhoneCategory = PhoneNumberParts[0];
                    primaryPhoneRaw = PhoneNumberParts[1];
                    primaryPhoneValue = primaryPhoneRaw.trim();
                    primaryPhoneText.setText(primaryPhoneValue);
                    firstPhoneLabel.setText(primaryPhoneCategory);
                    // adding number to the list
                    PhoneNumber newNumberAdd = new PhoneNumber();
                    newNumberAdd.setNumber(primaryPhoneValue);
                    newNumberAdd.setCategory(primaryPhoneCategory);
                    contactNumbers.add(newNumberAdd);
                } else {
                    // An untagged number is shown without a label, and its PhoneNumber gets no
                    // category.
                    if(!profile.getPrimaryContactNumber().trim().isEmpty()){
                        primaryPhoneText.setText(profile.getPrimaryContactNumber().trim());
                        PhoneNumber newNumberAdd = new PhoneNumber();
                        newNumberAdd.setNumber(profile.getPrimaryContactNumber().trim());
                        contactNumbers.add(newNumberAdd);
                    }
                }
                // The other number holds numbers two to six as one chain. Each level is
                // "Category_NameTypeandPhoneNumberN_Number", and when more numbers follow, the
                // next level comes after a "_NewNumberAddedN_" marker. Numbers three to six use
                // the Third..Sixth suffixes, and the second number uses the plain forms. Each
                // level below splits off its number and hands the rest down.
                if (profile.getOthernumber() != null) {
                    if (profile.getOthernumber().contains("_NameTypeandPhoneNumber_")) {
                        String phoneNumbertypewtthnumber = profile.getOthernumber();
                        String[] PhoneNumberParts = phoneNumbertypewtthnumber.split("_NameTypeandPhoneNumber_");
                        secondaryPhoneCategory = PhoneNumberParts[0];
                        secondaryPhoneRaw = PhoneNumberParts[1];
                        secondaryPhoneValue = secondaryPhoneRaw.trim();
                        // More numbers follow: everything before the marker is this number, and
                        // everything after it starts with the third category.
                        if (secondaryPhoneValue.contains("_NewNumberAdded_")) {
                            String[] parts = secondaryPhoneValue.split("_NewNumberAdded_");
                            secondaryPhoneValue = parts[0].trim();
                            secondaryPhoneText.setText(secondaryPhoneValue);
                            secondPhoneLabel.setText(secondaryPhoneCategory);
                            PhoneNumber newNumberAdd = new PhoneNumber();
                            newNumberAdd.setNumber(secondaryPhoneValue);
                            newNumberAdd.setCategory(secondaryPhoneCategory);
                            contactNumbers.add(newNumberAdd);

                            String newphoneAdd = parts[1];

                            // Without the third-level marker nothing more is parsed, but the
                            // second number is already in the list.
                            if (newphoneAdd.contains("_NameTypeandPhoneNumberThird_")) {
                                String[] newPhoneAddParts = newphoneAdd.split("_NameTypeandPhoneNumberThird_");
                                thirdPhoneCategory = newPhoneAddParts[0];
                                thirdPhoneRaw = newPhoneAddParts[1];
                                thirdPhoneValue = thirdPhoneRaw.trim();
                                // The third number is followed by more, so only the part before
                                // "_NewNumberAddedFourth_" is shown here.
                                if (thirdPhoneValue.contains("_NewNumberAddedFourth_")) {
                                    String[] newParts = thirdPhoneValue.split("_NewNumberAddedFourth_");
                                    thirdPhoneValue = newParts[0].trim();
                                    thirdPhoneText.setText(thirdPhoneValue);
                                    thirdPhoneLabel.setText(thirdPhoneCategory);
                                    PhoneNumber newNumberAddSecond = new PhoneNumber();
                                    newNumberAddSecond.setNumber(thirdPhoneValue);
                                    newNumberAddSecond.setCategory(thirdPhoneCategory);
                                    contactNumbers.add(newNumberAddSecond);
                                    // Rows three to six are made visible explicitly, while the
                                    // second row is hidden later only if its text stays empty.
                                    thirdPhoneLayout.setVisibility(View.VISIBLE);
                                    String additionalnewPhone = newParts[1];
                                    if (additionalnewPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                                        String[] additionalNewPhoneParts = additionalnewPhone.split("_NameTypeandPhoneNumberFourth_");
                                        fourthPhoneCategory = additionalNewPhoneParts[0];
                                        fourthPhoneRaw = additionalNewPhoneParts[1];
                                        fourthPhoneValue = fourthPhoneRaw.trim();
                                        // Same step one level down: the fourth number is cut
                                        // before "_NewNumberAddedFifth_".
                                        if (fourthPhoneValue.contains("_NewNumberAddedFifth_")) {
                                            String[] fifthPhoneParts = fourthPhoneValue.split("_NewNumberAddedFifth_");
                                            fourthPhoneValue = fifthPhoneParts[0].trim();
                                            fourthPhoneText.setText(fourthPhoneValue);
                                            fourthPhoneLabel.setText(fourthPhoneCategory);
                                            fourthPhoneLayout.setVisibility(View.VISIBLE);
                                            PhoneNumber fourNumberAddSecond = new PhoneNumber();
                                            fourNumberAddSecond.setNumber(fourthPhoneValue);
                                            fourNumberAddSecond.setCategory(fourthPhoneCategory);
                                            contactNumbers.add(fourNumberAddSecond);

                                            String additionalfifthPhone = fifthPhoneParts[1];
                                            if (additionalfifthPhone.contains("_NameTypeandPhoneNumberFifth_")) {
                                                String[] newfifthPhoneParts = additionalfifthPhone.split("_NameTypeandPhoneNumberFifth_");
                                                fifthPhoneCategory = newfifthPhoneParts[0];
                                                fifthPhoneRaw = newfifthPhoneParts[1];
                                                fifthPhoneValue = fifthPhoneRaw.trim();

                                                // The fifth number is cut before
                                                // "_NewNumberAddedSixth_"; what follows is the sixth
                                                // level.
                                                if (fifthPhoneValue.contains("_NewNumberAddedSixth_")) {
                                                    String[] sixthPhoneParts = fifthPhoneValue.split("_NewNumberAddedSixth_");
                                                    fifthPhoneValue = sixthPhoneParts[0].trim();
                                                    fifthPhoneText.setText(fifthPhoneValue);
                                                    fifthPhoneLabel.setText(fifthPhoneCategory);
                                                    fifthPhoneLayout.setVisibility(View.VISIBLE);
                                                    PhoneNumber fifthNumberAddSecond = new PhoneNumber();
                                                    fifthNumberAddSecond.setNumber(fifthPhoneValue);
                                                    fifthNumberAddSecond.setCategory(fifthPhoneCategory);
                                                    contactNumbers.add(fifthNumberAddSecond);

                                                    String additionalsixthPhone = sixthPhoneParts[1];
                                                    // The sixth number is the last level, so no further
                                                    // marker is looked for.
                                                    if (additionalsixthPhone.contains("_NameTypeandPhoneNumberSixth_")) {
                                                        String[] newsixthPhoneNoParts = additionalsixthPhone.split("_NameTypeandPhoneNumberSixth_");
                                                        sixthPhoneCategory = newsixthPhoneNoParts[0];
                                                        sixthPhoneRaw = newsixthPhoneNoParts[1];
                                                        sixthPhoneValue = sixthPhoneRaw.trim();
                                                        sixthPhoneText.setText(sixthPhoneValue);
                                                        sixthPhoneLabel.setText(sixthPhoneCategory);
                                                        sixthPhoneLayout.setVisibility(View.VISIBLE);
                                                        PhoneNumber sixthNumberAddSecond = new PhoneNumber();
                                                        sixthNumberAddSecond.setNumber(sixthPhoneValue);
                                                        sixthNumberAddSecond.setCategory(sixthPhoneCategory);
                                                        contactNumbers.add(sixthNumberAddSecond);

                                                    }

                                                } else {
                                                    // Last number in the chain: its whole trimmed value
                                                    // is shown and added.
                                                    fifthPhoneText.setText(fifthPhoneValue);
                                                    fifthPhoneLabel.setText(fifthPhoneCategory);
                                                    fifthPhoneLayout.setVisibility(View.VISIBLE);
                                                    PhoneNumber fifthNumberAddSecond = new PhoneNumber();
                                                    fifthNumberAddSecond.setNumber(fifthPhoneValue);
                                                    fifthNumberAddSecond.setCategory(fifthPhoneCategory);
                                                    contactNumbers.add(fifthNumberAddSecond);
                                                }
                                            }

                                        } else {
                                            // The fourth number ends the chain, so it is used
                                            // whole.
                                            fourthPhoneText.setText(fourthPhoneValue);
                                            fourthPhoneLabel.setText(fourthPhoneCategory);
                                            fourthPhoneLayout.setVisibility(View.VISIBLE);
                                            PhoneNumber fourNumberAddSecond = new PhoneNumber();
                                            fourNumberAddSecond.setNumber(fourthPhoneValue);
                                            fourNumberAddSecond.setCategory(fourthPhoneCategory);
                                            contactNumbers.add(fourNumberAddSecond);
                                        }
                                    }

                                } else {
                                    // The third number ends the chain, so it is used whole.
                                    thirdPhoneText.setText(thirdPhoneValue);
                                    thirdPhoneLabel.setText(thirdPhoneCategory);
                                    thirdPhoneLayout.setVisibility(View.VISIBLE);
                                    PhoneNumber newNumberAddSecond = new PhoneNumber();
                                    newNumberAddSecond.setNumber(thirdPhoneValue);
                                    newNumberAddSecond.setCategory(thirdPhoneCategory);
                                    contactNumbers.add(newNumberAddSecond);

                                }
                            }
                        } else {
                            // No further numbers: the second number is used whole.
                            secondaryPhoneText.setText(secondaryPhoneValue);
                            secondPhoneLabel.setText(secondaryPhoneCategory);
                            PhoneNumber newNumberAdd = new PhoneNumber();
                            newNumberAdd.setNumber(secondaryPhoneValue);
                            newNumberAdd.setCategory(secondaryPhoneCategory);
                            contactNumbers.add(newNumberAdd);
                        }
                    } else {
                        // An untagged other number is shown without a label, like an untagged
                        // primary.
                        if(!profile.getOthernumber().trim().isEmpty()){
                            secondaryPhoneText.setText(profile.getOthernumber().trim());
                            PhoneNumber newNumberAdd = new PhoneNumber();
                            newNumberAdd.setNumber(profile.getOthernumber().trim());
                            contactNumbers.add(newNumberAdd);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            profileNotesRaw = profile.getProfileNotes();
            String recentNotes = profile.getProfileNotes();
            if (recentNotes != null) {
                // The preview uses the last entry, the newest one, because entries are stored
                // oldest first and this loop keeps that order. The text is shown above its title.
                if (recentNotes.contains("newLinenew")) {
                    String[] noteparts = recentNotes.split("newLinenew");
                    for (int i = 0; i < noteparts.length; i++) {
                        String notpart = noteparts[i];
                        if (notpart.contains("_-_")) {
                            String[] parstparsedPart = notpart.split("_-_");
                            NoteItem note = new NoteItem();
                            note.setNotesTitle(parstparsedPart[0]);
                            note.setNotesText(parstparsedPart[1]);
                            notesList.add(note);
                        }
                    }

                    notesTextView.setText(notesList.get(notesList.size()-1).getNotesText() +"\n"+ notesList.get(notesList.size()-1).getNotesTitle());
                } else {
                    // A single entry is previewed directly without adding it to notesList.
                    if(recentNotes.contains("_-_")){
                        String[] nameparts = recentNotes.split("_-_");
                        NoteItem newNote = new NoteItem();
                        newNote.setNotesTitle(nameparts[0]);
                        newNote.setNotesText(nameparts[1]);
                        notesTextView.setText(newNote.getNotesText() +"\n"+ newNote.getNotesTitle());
                    }
                }
            }

            profileNotes = profileRepository.getCard(profileId).getProfileNotes();
            // matches("") is true only for empty text, so a row is hidden when parsing left its
            // view unset.
            if (primaryPhoneText.getText().toString().matches("")) {
                phoneNumberLayout.setVisibility(View.GONE);
            }
            if (anniversaryText.getText().toString().matches("")) {
                anniversaryLayout.setVisibility(View.GONE);
            }
            if (nicknameText.getText().toString().matches("")) {
                nicknameLayout.setVisibility(View.GONE);
            }
            // The second number has its own row, hidden when no second number was set.
            if (secondaryPhoneText.getText().toString().matches("")) {
                workPhoneLayout.setVisibility(View.GONE);
            }
            if (addressText.getText().toString().matches("")) {
                addressLayout.setVisibility(View.GONE);
            }

            if (companyText2.getText().toString().matches("")) {
                companyLayout.setVisibility(View.GONE);
            }

            // Show the card image, or the first name when there is no image
            initialsText = findViewById(R.id.roundedtextViewView);
            name = profile.getName();
            imagePath = profile.getImagepath();
            // A null or empty path goes to the name fallback at the end. Two image paths joined by
            // "_-_-_" mean a front and a back, shown in a pager with an indicator. A single path
            // is shown in the round image view after a short delay.
            if (imagePath != null && !imagePath.equals("")) {
                initialsText.setVisibility(View.GONE);
                byteStream = new ByteArrayOutputStream();
                imageBytes = byteStream.toByteArray();
                if (imagePath.contains("_-_-_")) {
                    imageSliderLayout.setVisibility(View.VISIBLE);
                    cardImageView.setVisibility(View.GONE);
                    String[] parts = imagePath.split("_-_-_");
                    File sliderImage1 = new File(parts[0]);
                    File sliderImage2 = new File(parts[1]);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes each image at full resolution.
                    options.inSampleSize = 1;
                    options.inJustDecodeBounds = false;
                    sliderBitmap1 = BitmapFactory.decodeFile(sliderImage1.getAbsolutePath(), options);
                    sliderBitmap2 = BitmapFactory.decodeFile(sliderImage2.getAbsolutePath(), options);

                    // The pager adapter gets the files, not the decoded bitmaps. cardImageView is
                    // hidden in this branch, so its full-screen click cannot be reached here.
                    CardSliderAdapter adapter = new CardSliderAdapter(this, sliderImage1, sliderImage2);
                    imageViewPager.setAdapter(adapter);
                    circleIndicator.setViewPager(imageViewPager);
                } else {
                    imageSliderLayout.setVisibility(View.GONE);
                    cardImageView.setVisibility(View.VISIBLE);
                    // The Runnable is posted on this thread's looper, the main thread in onCreate,
                    // so views can be touched inside it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageFile = new File(imagePath);
                                RequestCreator rq = null;
                                // The decoded bitmap is kept for the full-screen dialog, while
                                // Picasso loads the same file into the view, resized to 700x400
                                // and center-cropped.
                                if (imageFile.exists()) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 1;
                                    options.inJustDecodeBounds = false;
                                    cardBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                                    sliderBitmap1 = cardBitmap;
                                    rq = Picasso.get().load(imageFile).resize(700, 400).centerCrop();
                                    rq.into(cardImageView);
                                } else {
                                    // A missing file is looked up again by name in a
                                    // BusinessCardScanner folder under external storage. For
                                    // example, a missing ".../card.jpg" is tried as "<external
                                    // storage>/BusinessCardScanner/card.jpg".
                                    String imgpath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + "BusinessCardScanner" + File.separator + imageFile.getName();
                                    File rootfile = new File(imgpath);
                                    if (!rootfile.exists()) {
                                        initialsText.setVisibility(View.VISIBLE);
                                        cardBackgroundImage.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.VISIBLE);
                                        // Splits on whitespace runs, so "Ann  Lee" shows "Ann".
                                        if (name.contains(" ")) {
                                            String[] nameParts = name.split("\\s+");
                                            String firstName = nameParts[0];
                                            initialsText.setText(firstName);
                                        } else {
                                            initialsText.setText(name);
                                        }
                                        // Leaves the Runnable with cardBitmap still null, so the
                                        // full-screen dialog then has no image to show.
                                        return;
                                    }
                                    BitmapFactory.Options options= new BitmapFactory.Options();
                                    options.inSampleSize = 1;
                                    options.inJustDecodeBounds = false;
                                    cardBitmap = BitmapFactory.decodeFile(rootfile.getAbsolutePath(),options);
                                    sliderBitmap1 = cardBitmap;
                                    rq = Picasso.get().load(rootfile).resize(700, 400).centerCrop();
                                    rq.into(cardImageView);
                                }
                            } catch (NullPointerException e) {
                                // Only a NullPointerException is caught here, and it is logged
                                // with the base context's class name as tag.
                                Log.e(getBaseContext().getClass().getSimpleName(), "Error writing file", e);
                            }

                        }
                    }, 100 * delayUnit);

                }

                // Opens the image in a zoomable PhotoView inside a dialog with a transparent
                // background. cardBitmap is whatever the delayed load has set by the time of the
                // tap.
                cardImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View dialogView = LayoutInflater.from(MyCardsGroup.this).inflate(R.layout.dialoge_for_fullcard, null);
                        PhotoView imageView = dialogView.findViewById(R.id.full_card_image);
                        Glide.with(MyCardsGroup.this).load(cardBitmap).into(imageView);
                        AlertDialog dialog = new AlertDialog.Builder(MyCardsGroup.this).create();
                        dialog.setView(dialogView);
                        LinearLayout cancelbutton = dialogView.findViewById(R.id.cancel_full_screen);
                        cancelbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    }
                });
            } else {
                // No image at all: the text card is shown with the first word of the name, split
                // the same way as in the delayed load.
                initialsText.setVisibility(View.VISIBLE);
                cardBackgroundImage.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);
                if (name.contains(" ")) {
                    String[] nameParts = name.split("\\s+");
                    String firstName = nameParts[0];
                    initialsText.setText(firstName);
                } else {
                    initialsText.setText(name);
                }
            }

            // Opens a messaging app with an "sms" URI for the primary number as shown; this also
            // runs when that number is empty.
            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdHelper.beforeLeavingApp();
                    String phoneNo = primaryPhoneText.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNo, null));
                    startActivity(intent);
                }
            });

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUpShareBottomSheet(v);
                }
            });

            whatsAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // contactNumbers decides the action. With 0 entries a toast is shown. With
                        // 1, that single stored number is used directly. With more, a bottom
                        // sheet lets the user pick.
                        if (contactNumbers.size() == 0) {
                            Toast.makeText(MyCardsGroup.this, R.string.no_number_found, Toast.LENGTH_SHORT).show();
                        } else if (contactNumbers.size() == 1) {

                            String phoneNo = contactNumbers.get(0).getNumber();
                            sendWhatsAppMessage(phoneNo);

                        } else {
                            showPhoneChooser(v, Boolean.TRUE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same rule as the WhatsApp button: 0 entries shows a toast, 1 dials the
                        // only stored number, and more opens the chooser.
                        if (contactNumbers.size() == 0) {
                            Toast.makeText(MyCardsGroup.this, R.string.no_number_found, Toast.LENGTH_SHORT).show();
                        } else if (contactNumbers.size() == 1) {
                            AdHelper.beforeLeavingApp();
                            String phoneNo = contactNumbers.get(0).getNumber();
                            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null));
                            startActivity(intent);

                        } else {
                            showPhoneChooser(v, Boolean.FALSE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        // Opens the notes screen only from the profile view. The list is rebuilt newest first from
        // the stored card, the same parse as showNotes plus a guard against null or blank notes.
        notesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profileViewLayout.getVisibility() == View.VISIBLE){
                    profileViewLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<>();
                    ContactCard contact = profileRepository.getCard(profileId);
                    profileNotesRaw = contact.getProfileNotes();
                    // Parsing is skipped for null, empty, or a single space. A notes field with
                    // no notes may hold a single space.
                    if(profileNotesRaw!=null && !profileNotesRaw.isEmpty() && !profileNotesRaw.equals(" ")){
                        if(profileNotesRaw.contains("newLinenew")){
                            String[] notesParts = profileNotesRaw.split("newLinenew");
                            for(int i=notesParts.length - 1; i >= 0; i--){
                                String nameTypeandPhoneNoPart = notesParts[i];
                                if(nameTypeandPhoneNoPart.contains("_-_")) {
                                    String[] parstparsedPart = nameTypeandPhoneNoPart.split("_-_");
                                    NoteItem note = new NoteItem();
                                    note.setNotesTitle(parstparsedPart[0]);
                                    note.setNotesText(parstparsedPart[1]);
                                    notesList.add(note);
                                }
                            }

                            notesAdapter = new NotesAdapter(MyCardsGroup.this, notesList, profileNotesRaw, profileId);
                            notesListView.setAdapter(notesAdapter);
                        }else{
                            if(profileNotesRaw.contains("_-_")){
                                String[] parts = profileNotesRaw.split("_-_");
                                NoteItem note = new NoteItem();
                                note.setNotesTitle(parts[0]);
                                note.setNotesText(parts[1]);
                                notesList.add(note);

                                notesAdapter = new NotesAdapter(MyCardsGroup.this, notesList, profileNotesRaw, profileId);
                                notesListView.setAdapter(notesAdapter);
                            }
                        }
                    }
                }
            }
        });


        // Tapping the notes row works exactly like tapping the notes text above.
        notesViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profileViewLayout.getVisibility() == View.VISIBLE){
                    profileViewLayout.setVisibility(View.GONE);
                    notesAddingLayout.setVisibility(View.VISIBLE);
                    notesList = new ArrayList<>();
                    ContactCard contact = profileRepository.getCard(profileId);
                    profileNotesRaw = contact.getProfileNotes();
                    if(profileNotesRaw!=null && !profileNotesRaw.isEmpty() && !profileNotesRaw.equals(" ")){
                        if(profileNotesRaw.contains("newLinenew")){
                            String[] notesParts = profileNotesRaw.split("newLinenew");
                            for(int i=notesParts.length - 1; i >= 0; i--){
                                String nameTypeandPhoneNoPart = notesParts[i];
                                if(nameTypeandPhoneNoPart.contains("_-_")) {
                                    String[] parstparsedPart = nameTypeandPhoneNoPart.split("_-_");
                                    NoteItem note = new NoteItem();
                                    note.setNotesTitle(parstparsedPart[0]);
                                    note.setNotesText(parstparsedPart[1]);
                                    notesList.add(note);
                                }
                            }

                            notesAdapter = new NotesAdapter(MyCardsGroup.this, notesList, profileNotesRaw, profileId);
                            notesListView.setAdapter(notesAdapter);
                        }else{
                            if(profileNotesRaw.contains("_-_")){
                                String[] parts = profileNotesRaw.split("_-_");
                                NoteItem note = new NoteItem();
                                note.setNotesTitle(parts[0]);
                                note.setNotesText(parts[1]);
                                notesList.add(note);

                                notesAdapter = new NotesAdapter(MyCardsGroup.this, notesList, profileNotesRaw, profileId);
                                notesListView.setAdapter(notesAdapter);
                            }
                        }
                    }
                }
            }
        });

        saveNoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor is open, so save first, then rebuild the list newest first from the
                // card's own row that saveNote just updated.
                if(addNoteEditLayout.getVisibility() == View.VISIBLE){
                    notesListLayout.setVisibility(View.VISIBLE);
                    addNoteEditLayout.setVisibility(View.GONE);
                    saveNote();
                    notesList = new ArrayList<>();
                    ContactCard contact = profileRepository.getCard(profileId);
                    // This local shadows the field, so only this handler's parse sees the string
                    // written by saveNote.
                    String profileNotes = contact.getProfileNotes();
                    if(profileNotes.contains("newLinenew")){
                        String[] notesParts = profileNotes.split("newLinenew");
                        for(int i=notesParts.length - 1; i >= 0; i--){
                            String nameTypeandPhoneNoPart = notesParts[i];
                            if(nameTypeandPhoneNoPart.contains("_-_")) {
                                String[] parstparsedPart = nameTypeandPhoneNoPart.split("_-_");
                                NoteItem note = new NoteItem();
                                note.setNotesTitle(parstparsedPart[0]);
                                note.setNotesText(parstparsedPart[1]);
                                notesList.add(note);
                            }
                        }

                        notesAdapter = new NotesAdapter(MyCardsGroup.this, notesList, profileNotesRaw, profileId);
                        notesListView.setAdapter(notesAdapter);
                    }else{
                        if(profileNotes.contains("_-_")){
                            String[] parts = profileNotes.split("_-_");
                            NoteItem note = new NoteItem();
                            note.setNotesTitle(parts[0]);
                            note.setNotesText(parts[1]);
                            notesList.add(note);

                            notesAdapter = new NotesAdapter(MyCardsGroup.this, notesList, profileNotesRaw, profileId);
                            notesListView.setAdapter(notesAdapter);
                        }
                    }
                }
                else {
                    notesAddingLayout.setVisibility(View.GONE);
                    profileViewLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        addNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens only while the notes screen is visible. The list is swapped for
                // the editor, the input gets focus, and the keyboard is asked for with
                // SHOW_IMPLICIT.
                if(notesAddingLayout.getVisibility() == View.VISIBLE){
                    notesListLayout.setVisibility(View.GONE);
                    addNoteEditLayout.setVisibility(View.VISIBLE);
                    notesInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm!=null)
                        imm.showSoftInput(notesInput, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        backFromNotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as closeScreen: editor, then the notes screen. The keyboard is hidden on
                // every press.
                if(addNoteEditLayout.getVisibility() == View.VISIBLE){
                    addNoteEditLayout.setVisibility(View.GONE);
                    notesListLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }else if(notesAddingLayout.getVisibility() == View.VISIBLE){
                    notesAddingLayout.setVisibility(View.GONE);
                    profileViewLayout.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });

        // Goes straight back to the groups tab from any screen, without the one-level-at-a-time
        // walk of closeScreen.
        backFromMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openGroupsTab = Boolean.TRUE;
                Intent returnIntent = new Intent(MyCardsGroup.this, MainActivity.class);
                returnIntent.putExtra("backtogroupslist", true);
                startActivity(returnIntent);
                finish();
            }
        });

    }

    /**
     * Makes a 500x500 QR image of a vCard off the main thread, then shows it in a dialog with
     * close and share buttons. doInBackground only fills qrBitmap and userName, and onPostExecute
     * runs on the main thread and builds the dialog from them.
     */
    private class QrCodeTask extends AsyncTask<Void, Void, Void> {

        String userName;
        Bitmap qrBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // A tagged primary number is reduced to the text after its category marker,
                // untrimmed. Email and website are passed to VCard as stored, including any
                // multi-value markers.
                String phone = " ";
                if(profile.getPrimaryContactNumber() != null){
                    phone = profile.getPrimaryContactNumber();
                    if(phone.contains("_NameTypeandPhoneNumber_")){
                        String[] parts = phone.split("_NameTypeandPhoneNumber_");
                        phone = parts[1];
                    }
                }
                if(profile.getName() != null){
                    userName = profile.getName();
                }
                qrBitmap = QRCode.from(new VCard(profile.getName())
                        .setEmail(profile.getEmail())
                        .setAddress(profile.getAddress())
                        .setCompany(profile.getCompany())
                        .setPhoneNumber(phone)
                        .setWebsite(profile.getWebsite())
                ).withSize(500,500)
                        .bitmap();
            }catch(NullPointerException e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try{
                View dialogView = LayoutInflater.from(MyCardsGroup.this).inflate(R.layout.custom_qr_code_box, null);
                AlertDialog dialog = new AlertDialog.Builder(MyCardsGroup.this).create();
                dialog.setView(dialogView);
                ImageView qrCodeImage = dialogView.findViewById(R.id.qr_code_image);
                TextView cardUserName = dialogView.findViewById(R.id.cardusername);
                TextView cancelBox = dialogView.findViewById(R.id.cancel_qr_box);
                TextView shareBox = dialogView.findViewById(R.id.share_qr_box);

                qrCodeImage.setImageBitmap(qrBitmap);
                // A name stored as the text "null" shows the no-name string instead.
                if(!userName.equals("null")){
                    cardUserName.setText(userName);
                }else{
                    cardUserName.setText(R.string.no_user_name);
                }

                cancelBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                shareBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(qrBitmap != null){
                            AdHelper.beforeLeavingApp();
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            // Lets the receiving app read the image URI it is handed.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, "QR Code");
                            // insertImage adds the QR bitmap to the device's image store and
                            // returns the URI string that is shared.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), qrBitmap, userName, null)));
                            intent.putExtra(Intent.EXTRA_TEXT,"Name: "+"  " +userName);
                            startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
                        }
                    }
                });

                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }catch(NullPointerException e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Bottom sheet with three share options: a QR code, this card as a vCard, or one of the cards
     * in the app mailed to this card's first email address.
     */
    public void setUpShareBottomSheet(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_share_profile, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(dialogView);
        LinearLayout bottomSheetShare = dialogView.findViewById(R.id.bottomSheet_share);
        LinearLayout bottomSheetQrCode = dialogView.findViewById(R.id.bottomSheet_shareQrCode);
        LinearLayout bottomSheetShareCards = dialogView.findViewById(R.id.bottomSheet_shareMyCards);

        bottomSheetQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrCodeTask qrCodeTask = new QrCodeTask();
                // execute runs doInBackground off the main thread; the sheet is closed right away
                // while the QR code is built.
                qrCodeTask.execute();
                dialog.dismiss();
            }
        });

        bottomSheetShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Share as vCard
                dialog.dismiss();

                // The vCard is built from the rows as shown, so it carries only the first email
                // and website and the primary and second numbers, already free of chain markers.
                // The image path is taken from the loaded card.
                ContactCard card = new ContactCard();
                card.setName(nameText.getText().toString());
                card.setJobTitle(jobTitleText.getText().toString());
                card.setPrimaryContactNumber(primaryPhoneText.getText().toString());
                card.setOthernumber(secondaryPhoneText.getText().toString());
                card.setCompany(companyText.getText().toString());
                card.setEmail(emailText.getText().toString());
                card.setWebsite(websiteText.getText().toString());
                card.setNickname(nicknameText.getText().toString());
                card.setAnniversary(anniversaryText.getText().toString());
                card.setAddress(addressText.getText().toString());
                if (profile.getImagepath() != null) {
                    card.setImagepath(profile.getImagepath());
                }


                new VCardShare(MyCardsGroup.this, card).share();
            }
        });

        bottomSheetShareCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mailing needs at least one card in the app and an email on this card; the chosen
                // card is sent to this card's first address.
                ArrayList<ContactListItem> cards = profileRepository.getAllProfiles(MyCardsGroup.this);
                if (cards.size() != 0) {
                    String email = emailText.getText().toString();
                    if(!email.isEmpty()) {
                        dialog.dismiss();
                        View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_share_my_card, null);
                        // This second sheet shadows the first one, which has already been
                        // dismissed.
                        BottomSheetDialog dialog = new BottomSheetDialog(MyCardsGroup.this);

                        dialog.setContentView(dialogView);
                        ListView listView = dialogView.findViewById(R.id.myCards_ListView);

                        CardListAdapter cardListAdapter = new CardListAdapter(MyCardsGroup.this, cards);
                        listView.setAdapter(cardListAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                ContactListItem card = cards.get(pos);
                                String vCardPath = exportVcard(card);
                                // The message opens with the string resource filled with this
                                // card's name.
                                String message = getString(R.string.share_card_message, nameText.getText().toString());

                                // Each part of the body defaults to a single space and holds a
                                // heading, a value and blank lines only when the chosen card has
                                // that field.
                                String msg1 =" ";
                                if(!card.getName().isEmpty()){
                                    msg1 = card.getName() + "\n\n";
                                }

                                String msg2 =" ";
                                if(!card.getJobTitle().isEmpty()){
                                    msg2 = card.getJobTitle() + "\n\n";
                                }

                                String msg3 =" ";
                                if(!card.getCompany().isEmpty()){
                                    msg3 = card.getCompany() + "\n\n";
                                }

                                String msg4 =" ";
                                // Phone lines start with a heading. A tagged number gives "Type:
                                // number", and an untagged one gives just the number.
                                if(!card.getPrimaryContactNumber().isEmpty()) {

                                    String phonetypewithnumber = card.getPrimaryContactNumber();
                                    if (phonetypewithnumber.contains("_NameTypeandPhoneNumber_")) {
                                        String[] Parts = phonetypewithnumber.split("_NameTypeandPhoneNumber_");
                                        String phoneType = Parts[0];
                                        String phoneNumber = Parts[1];

                                        msg4 = getString(R.string.phone) + "\n" + phoneType + ":  " + phoneNumber + "\n";

                                    } else {
                                        String phoneNumber = card.getPrimaryContactNumber();
                                        msg4 = getString(R.string.phone) + "\n" + phoneNumber + "\n";

                                    }
                                }

                                    // Walks the same chain as onCreate: each level appends a
                                    // "Type:  number" line and passes the text after its
                                    // "_NewNumberAdded..." marker down. A level that ends the
                                    // chain adds its line followed by a blank line.
                                    if(!card.getOthernumber().isEmpty()) {

                                        String othernumberwithnumber = card.getOthernumber();
                                        if (othernumberwithnumber.contains("_NameTypeandPhoneNumber_")) {
                                            String[] othernumparts = othernumberwithnumber.split("_NameTypeandPhoneNumber_");
                                            String otherphoneType = othernumparts[0];
                                            String otherphoneNumber = othernumparts[1];

                                            if (otherphoneNumber.contains("_NewNumberAdded_")) {
                                                String[] newnumparts = otherphoneNumber.split("_NewNumberAdded_");
                                                String otherSecondNumber = newnumparts[0];
                                                msg4 += otherphoneType + ":  " + otherSecondNumber + "\n";

                                                String additionalnumbers = newnumparts[1];
                                                if (additionalnumbers.contains("_NameTypeandPhoneNumberThird_")) {

                                                    String[] thirdnumberparts = additionalnumbers.split("_NameTypeandPhoneNumberThird_");

                                                    String otherthirdPhoneNumberType = thirdnumberparts[0];
                                                    String thirdPhoneNumber = thirdnumberparts[1];
                                                    if (thirdPhoneNumber.contains("_NewNumberAddedFourth_")) {
                                                        String[] fourthPhoneNumberparts = thirdPhoneNumber.split("_NewNumberAddedFourth_");

                                                        String otherFourthPhon = fourthPhoneNumberparts[0];
                                                        msg4 += otherthirdPhoneNumberType + ":  " + otherFourthPhon + "\n";

                                                        String newaddPhoneNumber = fourthPhoneNumberparts[1];
                                                        if (newaddPhoneNumber.contains("_NameTypeandPhoneNumberFourth_")) {

                                                            String[] fourthnamenumberparts = newaddPhoneNumber.split("_NameTypeandPhoneNumberFourth_");

                                                            String otherfourthPhoneType = fourthnamenumberparts[0];
                                                            String fourthPhoneNumber = fourthnamenumberparts[1];
                                                            if (fourthPhoneNumber.contains("_NewNumberAddedFifth_")) {
                                                                String[] otherfifthPhonetype = fourthPhoneNumber.split("_NewNumberAddedFifth_");
                                                                String otherfifthPhon = otherfifthPhonetype[0];
                                                                msg4 += otherfourthPhoneType + ":  " + otherfifthPhon + "\n";

                                                                String sixthPhoneNumber = otherfifthPhonetype[1];
                                                                if (sixthPhoneNumber.contains("_NameTypeandPhoneNumberFifth_")) {
                                                                    String[] newfifthnamenumberparts = sixthPhoneNumber.split("_NameTypeandPhoneNumberFifth_");
                                                                    String otherfifthPhoneType = newfifthnamenumberparts[0];
                                                                    String fifthPhoneNumber = newfifthnamenumberparts[1];
                                                                    if (fifthPhoneNumber.contains("_NewNumberAddedSixth_")) {
                                                                        String[] newfourthnamenumberparts = fifthPhoneNumber.split("_NewNumberAddedSixth_");
                                                                        String othersixthPhonetype = newfourthnamenumberparts[0];
                                                                        msg4 += otherfifthPhoneType + ":  " + othersixthPhonetype + "\n";

                                                                        String otherSixthPhon = newfourthnamenumberparts[1];
                                                                        if (otherSixthPhon.contains("_NameTypeandPhoneNumberSixth_")) {
                                                                            String[] sixthnamenumberparts = otherSixthPhon.split("_NameTypeandPhoneNumberSixth_");
                                                                            msg4 += sixthnamenumberparts[0] + ":  " + sixthnamenumberparts[1] + "\n\n";
                                                                        }
                                                                    } else {
                                                                        msg4 += otherfifthPhoneType + ":  " + fifthPhoneNumber + "\n\n";
                                                                    }
                                                                }

                                                            } else {
                                                                msg4 += otherfourthPhoneType + ":  " + fourthPhoneNumber + "\n\n";
                                                            }
                                                        }

                                                    } else {
                                                        msg4 += otherthirdPhoneNumberType + ":  " + thirdPhoneNumber + "\n\n";
                                                    }

                                                }

                                            } else {
                                                msg4 += otherphoneType + ":  " + otherphoneNumber + "\n\n";
                                            }
                                        } else {
                                            // An untagged other number adds only a blank line, not
                                            // the number.
                                            msg4 += " " + "\n\n";
                                        }
                                    }


                                String msg5 =" ";
                                if(!card.getEmail().isEmpty()){
                                    msg5 = getString(R.string.email) + "\n" + card.getEmail() + "\n\n";
                                }

                                String msg6 =" ";
                                if(!card.getWebsite().isEmpty()){
                                    msg6 = getString(R.string.website) + "\n" + card.getWebsite() + "\n\n";
                                }

                                String msg7 =" ";
                                if(!card.getAddress().isEmpty()){
                                    msg7 = getString(R.string.address_) + "\n" + card.getAddress() + "\n\n";
                                }

                                // Final body: the message line, then name, title, company, phones,
                                // email, website and address in that order.
                                String messagenew = message+"\n\n" +msg1 + msg2 + msg3 + msg4 + msg5 + msg6 + msg7;
                                String imagePath = card.getImagepath();

                                // Image attachments need a non-blank path. Two sides are stacked
                                // into one picture with combineBitmaps and sent together with the
                                // vCard file. If either side's file is missing, only the vCard is
                                // sent.
                                if (imagePath != null && !imagePath.isEmpty() && !imagePath.equals(" ")) {
                                    try {
                                        if (imagePath.contains("_-_-_")) {
                                            String[] parts = imagePath.split("_-_-_");
                                            String slide1ImagePath = parts[0];
                                            String slide2ImagePath = parts[1];
                                            File slide1ImageFile = new File(slide1ImagePath);
                                            File slide2ImageFile = new File(slide2ImagePath);

                                            if (slide1ImageFile.exists() && slide2ImageFile.exists()) {
                                                Bitmap slide1Bitmap = BitmapFactory.decodeFile(slide1ImagePath);
                                                Bitmap slide2Bitmap = BitmapFactory.decodeFile(slide2ImagePath);
                                                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                                                bitmaps.add(slide1Bitmap);
                                                bitmaps.add(slide2Bitmap);
                                                Bitmap bitmaps3 = combineBitmaps(bitmaps) ;

                                                if(bitmaps3==null)  {
                                                    return;
                                                }


                                                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("text/plain");
                                                // insertImage puts the stacked picture into the
                                                // device's image store, and the returned URI is the
                                                // first attachment.
                                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmaps3, card.getName(), null));
                                                ArrayList<Uri> uris = new ArrayList<>();
                                                uris.add(uri);
                                                uris.add(Uri.parse("file://" + vCardPath));
                                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                                sendViaGmail(shareIntent, messagenew ,emailText.getText().toString());

                                            }else{
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.setType("text/x-vcard");
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + vCardPath));
                                                sendViaGmail(shareIntent, messagenew ,emailText.getText().toString());

                                            }

                                        } else {
                                            // A one-sided card follows the same rule: image plus
                                            // vCard if the file exists, otherwise the vCard alone.
                                            File imageFile = new File(imagePath);
                                            if (imageFile.exists()){
                                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                shareIntent.setType("text/plain");
                                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, card.getName(), null));
                                                ArrayList<Uri> uris = new ArrayList<>();
                                                uris.add(uri);
                                                uris.add(Uri.parse("file://" + vCardPath));
                                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                                sendViaGmail(shareIntent, messagenew ,emailText.getText().toString());

                                            }else{
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.setType("text/x-vcard");
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + vCardPath));
                                                sendViaGmail(shareIntent, messagenew ,emailText.getText().toString());


                                            }

                                        }
                                    }catch(NullPointerException | IllegalStateException e){
                                        e.printStackTrace();
                                    }
                                }else{

                                    // No image path: only the vCard file is attached.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/x-vcard");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + vCardPath));
                                    sendViaGmail(shareIntent, messagenew ,emailText.getText().toString());

                                }

                            }
                        });

                        dialog.show();
                    }else{
                        // Without an email address on this card there is no recipient, so only a
                        // toast is shown.
                        Toast.makeText(MyCardsGroup.this, R.string.new_email_found, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The app holds no cards to pick from.
                    Toast.makeText(MyCardsGroup.this, R.string.no_cards, Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();
    }

    public void sendWhatsAppMessage(String phoneNumber) {
        if (isWhatsAppInstalled()) {
            phoneNumber = phoneNumber.replace("+", "").replace(" ", "");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.whatsapp_message));
            sendIntent.putExtra("jid", phoneNumber + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            Toast.makeText(this, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

   /**
    * Writes one card to a new .vcf file and returns its path. The folder comes from the "path"
    * preference, or a BusinessCardScanner folder on external storage when the preference is unset.
    * mkdir creates only the last folder level.
    */
   public String exportVcard(ContactListItem vcard_) {
        String path;
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        if (!prefs.getString("path", "DEFAULT").equals("DEFAULT")) {
            path = prefs.getString("path", "DEFAULT");
        } else {
            path = Environment.getExternalStorageDirectory() + File.separator + "BusinessCardScanner" + File.separator;
        }
        File directory;
        if (!new File(path).exists()) {
            directory = new File(path);
            directory.mkdir();
        } else {
            directory = new File(path);
        }
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The file name includes the time to the second, and an existing file of that name is
        // deleted first, so two exports within the same second keep only the later one.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.US);
        String formattedDate = sdf.format(date);
        // File.toString drops a trailing separator, so joining with "/" gives one separator even
        // when the preference path ends with one.
        String fileName = "/" + "BCR " + formattedDate + ".vcf";
        String pathFileName = directory.toString() + fileName;
        File file = new File(pathFileName);
        if (file.exists()) file.delete();
        try {
            StringBuilder vcardString = new StringBuilder();
            String cell = " ";
            String phone = " ";

            try {
                String primaryPhoneno =vcard_.getPrimaryContactNumber();
                String otherPhoneno = vcard_.getOthernumber();

                // TEL;TYPE=WORK gets the primary number without its category marker. A value with
                // no marker is used whole, and a null value gives a single space.
                if (primaryPhoneno != null && primaryPhoneno.contains("_NameTypeandPhoneNumber_")) {
                    String[] NameTypeandPhoneNumberParts = primaryPhoneno.split("_NameTypeandPhoneNumber_");
                    String phoneNumberType = NameTypeandPhoneNumberParts[0];
                    phone = NameTypeandPhoneNumberParts[1];

                } else {
                    phone = primaryPhoneno == null ? " " : primaryPhoneno;
                }

                cell = " ";
                // TEL;TYPE=CELL gets the second number: the category is removed and any numbers
                // after "_NewNumberAdded_" are cut off. An untagged or null other number gives a
                // single space.
                if (otherPhoneno != null && otherPhoneno.contains("_NameTypeandPhoneNumber_")) {
                    String[] othernumParts = otherPhoneno.split("_NameTypeandPhoneNumber_");
                    String phoneNumberType1 = othernumParts[0];
                    cell = othernumParts[1];

                    if (cell.contains("_NewNumberAdded_")) {
                        String[] newnumparts = cell.split("_NewNumberAdded_");
                        cell = newnumparts[0];

                        String additionalnumbers = newnumparts[1];
                        if (additionalnumbers.contains("_NameTypeandPhoneNumberThird_")) {

                            String[] thirdnumberparts = additionalnumbers.split("_NameTypeandPhoneNumberThird_");

                            String otherthirdPhoneNumberType = thirdnumberparts[0];
                            String thirdPhoneNumber = thirdnumberparts[1];

                            if (thirdPhoneNumber.contains("_NewNumberAddedFourth_")) {
                                String[] newnumfourthparts = thirdPhoneNumber.split("_NewNumberAddedFourth_");
                                String otherFourthPhone = newnumfourthparts[0];
                                String phonesString = cell + otherthirdPhoneNumberType + ": " + otherFourthPhone +"   ";

                                String newaddPhoneNumber = newnumfourthparts[1];
                                if (newaddPhoneNumber.contains("_NameTypeandPhoneNumberFourth_")) {

                                    String[] fourthnamenumberparts = newaddPhoneNumber.split("_NameTypeandPhoneNumberFourth_");

                                    String otherfourthPhoneType = fourthnamenumberparts[0];
                                    String fourthPhoneNumber = fourthnamenumberparts[1];

                                    if (fourthPhoneNumber.contains("_NewNumberAddedFifth_")) {
                                        String[] fifthnumberparts = fourthPhoneNumber.split("_NewNumberAddedFifth_");

                                        String otherfifthPhone = fifthnumberparts[0];
                                        phonesString += otherfourthPhoneType + ": " + otherfifthPhone +"   ";

                                        String newFifthPhone = fifthnumberparts[1];
                                        if (newFifthPhone.contains("_NameTypeandPhoneNumberFifth_")) {
                                            String[] newfifthnamenumberpart = newFifthPhone.split("_NameTypeandPhoneNumberFifth_");

                                            String otherfifthPhoneType = newfifthnamenumberpart[0];
                                            String fifthPhoneNumber = newfifthnamenumberpart[1];

                                            if (fifthPhoneNumber.contains("_NewNumberAddedSixth_")) {
                                                String[] newsixthnumberparts = fifthPhoneNumber.split("_NewNumberAddedSixth_");

                                                String othersixthPhone = newsixthnumberparts[0];
                                                phonesString += otherfifthPhoneType + ": " + othersixthPhone +"   ";

                                                String newfifthPhone = newsixthnumberparts[1];
                                                if (newfifthPhone.contains("_NameTypeandPhoneNumberSixth_")) {
                                                    String[]  newsixtnamenumberparts = newfifthPhone.split("_NameTypeandPhoneNumberSixth_");

                                                    String othesixthPhoneType = newsixtnamenumberparts[0];
                                                    String sixthPhoneNumber = newsixtnamenumberparts[1];

                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                } else {
                    cell = " ";
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            String name = vcard_.getName();
            String firstName = " ";
            String lastName =" ";
            // Only the first two space-separated words are used for N, as "Last;First;;;". For
            // example, "Ann Lee" gives N:Lee;Ann;;; and "Ann Marie Lee" gives N:Marie;Ann;;;. A
            // one-word name leaves both as a single space, while FN always keeps the full name.
            if (name.contains(" ")) {
                firstName = name.split(" ")[0];
                lastName = name.split(" ").length > 1 ? name.split(" ")[1] : " ";
            }
            String address = vcard_.getAddress();
            String website = vcard_.getWebsite();
            String email = vcard_.getEmail();
            // Commas in the address are turned into spaces so ADR holds it as one plain value.
            if(address != null && address.contains(","))
                address = address.replace(","," ");
            vcardString.append("BEGIN:VCARD\n")
                    .append("VERSION:3.0\n")
                    .append("FN:").append(name).append("\n")
                    .append("N:").append(lastName).append(";").append(firstName).append(";;;\n")
                    .append("ORG:").append(vcard_.getCompany()).append("\n")
                    .append("TITLE:").append(vcard_.getJobTitle()).append("\n")
                    .append("TEL;TYPE=WORK;TYPE=PREF:").append(phone).append("\n")
                    .append("TEL;TYPE=CELL:").append(cell).append("\n")
                    .append("EMAIL;TYPE=INTERNET:").append(email).append("\n")
                    .append("ADR;TYPE=home:").append(address).append("\n")
                    .append("URL:").append(website).append("\n")
                    .append("NICKNAME:").append(vcard_.getNickname()).append("\n")
                    .append("ANNIVERSARY:").append(vcard_.getAnniversary()).append("\n")
                    .append("CATEGORIES:N/A\n")
                    .append("END:VCARD");
            // The same path is passed as the file to write and the file to echo back. Any failure
            // is only printed, and the path is returned even if nothing was written.
            writeToFile(vcardString + "\n", file, pathFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathFileName;
    }


}
