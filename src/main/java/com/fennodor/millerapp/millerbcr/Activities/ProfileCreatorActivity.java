/*
 * Turns recognized card text into an editable contact form and saves the result. onCreate reads
 * preferences and intent extras, then takes one of three paths, chosen by
 * MainActivity.manualCreateFlag and the "SCAN_COMPLETED" extra: an empty manual form, QR text
 * parsed by populateFields(true), or a photographed card whose text populateFields(false) parses
 * while the photo is shown. populateFields fills shared count maps and candidate lists, which the
 * choice buttons and DataLoadTask read later. Tapping save runs headerText's click handler, which
 * enforces the save quota, bumps the counter in the "SCANS" preferences and starts
 * ProfileSaveTask. Its background saveCard packs the numbers into tagged strings, writes the card
 * and its group memberships through insertCard, and can back up to Firebase and write device
 * contacts; onPostExecute then opens ProfileCreatorViewScreen.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactBackup;
import app.model.ContactCard;
import app.model.GroupItem;
import app.profile.list.CardSliderAdapter;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.business.card.scanner.reader.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import me.relex.circleindicator.CircleIndicator;

import org.apache.commons.lang3.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Form for creating a profile from scanned card text or from text passed in the "data_of_scans"
 * intent extra. It has one phone field plus five extra number rows, each with its own layout and
 * spinner, which are set visible when a number is filled in.
 * <p>
 * Activity that saves a contact card as a profile and files it into the fixed category tables and
 * any user-made group tables, keyed by the same id. It also receives billing callbacks.
 * <p>
 * Collects a card's fields and images and saves the card. It implements IBillingHandler and reads
 * purchase state to decide which contact-saving options apply.
 * <p>
 * Screen for a single card profile. It restores the profile's group checkboxes from the database,
 * shows or hides ads depending on purchase state, and can write the entered fields to the device
 * contacts.
 * <p>
 * Screen for one profile (profileId). It attaches the profile to groups, exports it to the device
 * contacts and uploads its image.
 * <p>
 * Nearly every field is package-private, so other classes in this package can read or assign them
 * directly. Renaming or retyping one can affect code outside this file.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Static, so all instances share it. Both cache-writing helpers reset it to the context's
     * cache directory on every call, so it only ever holds the directory of the last cache write.
     */
    static File cacheDir;
    /**
     * Created in initViews with this activity as its handler. Every ad and quota decision calls
     * isPurchased or isSubscribed on it with the four product ids declared below.
     */
    BillingProcessor billingHelper;
    /**
     * Bound to the job-title input (input_job_title), not to a first-name box. The first collected
     * line, DataLoadTask's firstName, the ContactCard's second argument and the device contact's
     * job title all go through it.
     */
    private EditText firstNameField;
    String ocrFullText;
    LinearLayout anniversaryLayout;
    MainActivity mainActivity;
    /**
     * Display-name input. Its text also names every cached image, stored image and Firebase
     * upload, so two cards saved with the same name write to the same files.
     */
    private EditText nameField;
    /**
     * The "SCANS" preferences file. The save counter is written through it under "your_int_key",
     * and the quota check reads it back through defaultPrefs.
     */
    SharedPreferences preferences;
    private EditText phoneField;
    /**
     * Reassigned to an editor of preferences before each counter write, so the count always lands
     * in "SCANS" even though onCreate first points it at the default file.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Set to true when a plans dialog's purchase button opens PremiumPlans.
     */
    Boolean isNewProfile;
    private EditText emailField;
    private EditText fifthNumberField;
    FirebaseAuth firebaseAuth;
    /**
     * QR text lines from the "profile_data_key_scan" extra, parsed by populateFields(true). It is
     * assigned only when the intent carries extras.
     */
    ArrayList<String> scanData;
    private EditText addressField;
    FirebaseAuth.AuthStateListener authListener;
    /**
     * Front image path from the "cardimage" extra. startBackScan sends a re-saved front image only
     * when this is non-null.
     */
    String filePath;
    private EditText websiteField;
    String authUserName;
    private EditText jobTitleField;
    /**
     * Email of the signed-in user, set by the auth listener. ocrFullText is compared with it for
     * ad visibility, the save limits and whether backup runs.
     */
    String authUserEmail;
    String downloadPath;
    private EditText fourthNumberField;
    /**
     * Uid of the signed-in Firebase user, set by the auth listener. The quota checks compare
     * downloadPath with it, and the query counter is written under it.
     */
    String authUserId;
    TextView anniversaryLabel;
    /**
     * Cache path of the front image for a manual card that has a gallery picture. It becomes
     * frontImageName and the card's stored image path.
     */
    String imagePath;
    private EditText sixthNumberField;
    private EditText addressField2;
    /**
     * Value of the "SCAN_COMPLETED" extra. True selects the QR parsing path in onCreate and the
     * "Scan Qr Code" note in saveCard. It is assigned only when the intent has extras.
     */
    Boolean isQrScan;
    private EditText addressField3;
    private EditText anniversaryField;
    private Button actionButton;
    private Button companyButton;
    FirebaseStorage firebaseStorage;
    TextView headerText;
    private Button saveButton;
    TextView backSideText;
    private Button backButton;
    StorageReference backImageRef;
    TextView counterText;
    private Button addressButton;
    TextView companyLabel;
    private Button faxButton;
    /**
     * Cache path of the photographed front side. When a back side exists, it is joined to
     * backImagePath with "_-_-_" in the card's image field.
     */
    String frontImagePath;
    TextView nameLabel;
    private Button cityButton;
    TextView emailText;
    private Button cameraButton;
    TextView emailText2;
    private Button editButton;
    TextView jobText;
    private Button backScanButton;
    TextView companyText;
    private Button galleryButton;
    TextView nameText;
    private Button rescanButton;
    TextView addressText;
    private Button exportButton;
    ImageView addContactImage;
    private Button addNewGroupButton;
    /**
     * Shows the front and back images through CardSliderAdapter in batch mode; pageIndicator
     * follows its pages.
     */
    private ViewPager cardPager;
    ImageView backPreview;
    private Button addButton;
    CircleIndicator pageIndicator;
    ImageView cameraImage;
    private Button cameraButton2;
    LinearLayout pagerLayout;
    ImageView cardImage;
    private Button addressCandidatesButton;
    LinearLayout emailLayout;
    private Button anniversaryCandidatesButton;
    LinearLayout nicknameLayout;
    private Button jobTitleCandidatesButton;
    /**
     * Group list loaded by dbHelper.getAllGroups. refreshGroupList builds one checkbox row per
     * entry, and showNewGroupDialog reloads it after an insert and checks it for duplicate names.
     */
    ArrayList<GroupItem> cardItems;
    LinearLayout businessGroupLayout;
    /**
     * The group appended last by showNewGroupDialog. Because it moves on with each new group, the
     * row listeners capture their own copy in rowGroup.
     */
    GroupItem latestGroup;
    LinearLayout customerGroupLayout;
    LinearLayout groupsLayout;
    LinearLayout collegesGroupLayout;
    /**
     * Child positions, inside addNewGroupLayout, of every group row added by refreshGroupList or
     * showNewGroupDialog. refreshGroupList uses them to remove the old rows before rebuilding, so
     * every added row must record its index here.
     */
    ArrayList<Integer> colorIndexes;
    LinearLayout addNewGroupLayout;
    /**
     * Ids of the user-made groups whose boxes are checked. insertCard files the card into each
     * group's table. Ids are added on check and removed on uncheck, and refreshGroupList adds any
     * group that already holds the profile.
     */
    ArrayList<Integer> checkedGroupIds;
    LinearLayout addToGroupsLayout;
    /**
     * Pattern "yyyy/MM/dd   HH:mm" in English, set in initViews. saveCard stamps each card's notes
     * with it, so initViews must run before any save.
     */
    DateFormat dateFormat;
    LinearLayout cameraLayout;
    LinearLayout detailsLayout;
    /**
     * The extra number rows are tracked by visibility alone. saveCard and ProfileSaveTask include
     * a row's number only while its layout is VISIBLE, whatever the field holds.
     */
    LinearLayout thirdNumberLayout;
    TextView faxText;
    LinearLayout fourthNumberLayout;
    FrameLayout containerFrame;
    LinearLayout fifthNumberLayout;
    /**
     * Each number row has two type spinners. The first of each pair is shown for scanned cards and
     * the second for manual cards, and saveCard takes the label from whichever is visible. The
     * pairs are phoneType/otherPhoneType, city/category, category2/font, color/email,
     * address/faxType and border/align.
     */
    Spinner phoneTypeSpinner;
    LinearLayout sixthNumberLayout;
    Spinner otherPhoneTypeSpinner;
    LinearLayout addressLayout;
    Spinner colorSpinner;
    /**
     * The photographed front image on disk. It is deleted after Picasso displays it, when a
     * confirm dialog leaves the screen, and after a successful save.
     */
    File frontImageFile;
    Spinner emailSpinner;
    /**
     * Set only in batch mode, when a usable back path was passed in. It is deleted after a
     * successful save.
     */
    File backImageFile;
    /**
     * Created in onCreate. Both background tasks show it and dismiss it when they finish, and
     * onDestroy dismisses it so no window outlives the activity.
     */
    ProgressDialog progressDialog;
    Spinner addressSpinner;
    /**
     * Front image in memory. It is decoded from the front file in onCreate for photographed cards,
     * or taken from a gallery pick for manual cards, and is then written to the cache, to optional
     * storage and to Firebase.
     */
    Bitmap frontBitmap;
    CheckBox customerCheckBox;
    Spinner categorySpinner;
    SharedPreferences defaultPrefs;
    /**
     * Back-side image for batch mode. Both sides are uploaded only when this and frontBitmap are
     * non-null.
     */
    Bitmap backBitmap;
    /**
     * The VIP group box. Its state is mirrored in isOption5 and decides the VIP table in
     * insertCard.
     */
    CheckBox checkBox;
    Spinner categorySpinner2;
    /**
     * Realtime Database reference. onCreate assigns it twice, and the second assignment, from a
     * fixed URL, is the one used for backups and the query counter.
     */
    private DatabaseReference databaseReference;
    Bitmap backImage;
    CheckBox businessCheckBox;
    Spinner fontSpinner;
    /**
     * Created first in onCreate, because initViews queries it for an existing profile's groups. It
     * holds the five category tables, the group list and one table per user-made group.
     */
    BusinessCardDatabase dbHelper;
    /**
     * Compressed front-image bytes, stored as the card's image blob for manual and QR cards.
     * Photographed cards store null there and keep only cache paths.
     */
    ByteArrayOutputStream imageStream;
    CheckBox familyCheckBox;
    Spinner alignSpinner;
    /**
     * Preferences file named by the pref_appname string. saveImageToStorage reads its "path" entry
     * to choose the output folder.
     */
    public SharedPreferences appPrefs;
    /**
     * Its unit id is set to null when an ad-removal purchase or subscription is active.
     */
    InterstitialAd interstitialAd;
    CheckBox colleaguesCheckBox;
    Spinner borderSpinner;
    /**
     * Created and loaded in initViews only when no ad-removal purchase or subscription is active.
     * adFrameLayout decides whether it can be seen.
     */
    AdView adView;
    Spinner citySpinner;
    /**
     * The ContactCard built by the last saveCard call. ProfileSaveTask reads its notes for the
     * view screen, so it must be set before onPostExecute runs.
     */
    ContactCard cardAdapter;
    private EditText thirdNumberField;
    File cropFile;
    Spinner faxTypeSpinner;
    /**
     * From the "ifBacthMode" extra. True when both card sides were photographed; it switches on
     * the pager, two cache files and two uploads.
     */
    Boolean batchMode = Boolean.FALSE;
    /**
     * From the "idoFprofile" extra. Zero means a new card. Any other value makes insertCard update
     * that id, and initViews restore its group boxes.
     */
    int profileId = 0;
    private List<String> lineItems = new ArrayList<>();
    /**
     * Image reference sent to the view screen and the backup. It starts as " ", is set to a cache
     * path, or is set to "" for cards saved with the default logo.
     */
    String frontImageName = " ";
    String firstChoice = " ";
    /**
     * Mirrors the colleagues box and is sent to the backup as its fourth flag.
     */
    Boolean isOption4 = Boolean.FALSE;
    Bitmap selectedBitmap = null;
    /**
     * Request code for the gallery picker. onActivityResult matches it to handle the picked image.
     */
    private int imagePickRequestCode = 1;
    /**
     * Cleaned phone number mapped to how many lines produced it. Because it is a HashMap, its
     * iteration order, which keyAtIndex and the choice dialogs follow, is not the order in which
     * the numbers appeared.
     */
    Map<String, Integer> phoneCountMap = new HashMap<>();
    /**
     * Trimmed email line mapped to its count. mostFrequentKey picks the primary email from it, and
     * its keys also feed two choice buttons.
     */
    Map<String, Integer> emailCountMap = new HashMap<>();
    /**
     * Text lines that are neither a phone number nor an email, after collectTextLine has dropped
     * lines contained in others. They are the job-title candidates and the pool that DataLoadTask
     * searches.
     */
    List<String> collectedLines = new ArrayList<>();
    /**
     * Person-name candidates. A name built from the email's local part comes first when there is
     * an email, followed by all collected lines.
     */
    List<String> fieldValues = new ArrayList<>();
    /**
     * Company candidates. Three casings of the email domain come first when it is not a free-mail
     * domain, followed by all collected lines.
     */
    List<String> domainNames = new ArrayList<>();
    /**
     * Lines judged to be addresses by keyword or city match. They are joined with spaces into
     * addressField and offered as address choices.
     */
    List<String> addressLines = new ArrayList<>();
    public String billingPublicKey = "YOUR_PLAY_BILLING_LICENSE_KEY";
    /**
     * One-time purchase that removes ads. On its own it raises the signed-out save limit from 50
     * to 200.
     */
    public String removeAdsProductId = "bussinesscard.adsremove";
    /**
     * Lifetime purchase. It hides ads and lifts both save limits.
     */
    private String adsRemoveLifetimeId = "bussinesscard.adsremoveforlifetime";
    /**
     * Subscription ids. An active monthly or yearly subscription hides ads and lifts the
     * signed-out limits.
     */
    String adsRemoveMonthlyId = "bussinesscard.adsremovemonthly";
    String adsRemoveYearlyId = "bussinesscard.adsremoveyearly";
    String appTitle = "BusinessCardScanner";
    /**
     * Account name taken from the "savemail_of_checkbox" preference, cut at "---". Unless it is
     * one of the placeholder values, saveCard writes a device contact under this account.
     */
    public String phoneContactsCheck = " ";
    /**
     * Group flags mirrored from the checkboxes by their click listeners and restored in initViews.
     * saveCard turns them into "true" or "false" strings for the backup record.
     */
    Boolean familyChecked;
    Boolean businessChecked;
    Boolean customerChecked;
    Boolean colleaguesChecked;
    Boolean isOption5;
    /**
     * Key for the user's backup and upload paths. The auth listener fills it from the "userIdjay"
     * preference, then "user_Id", then the Firebase uid.
     */
    String userUid;
    String subscribedMessage;
    String purchasedMessage;
    String tempSaveMode;
    /**
     * From the "autobackprefrence" preference, read by the auth listener. "Auto_Back_on" and
     * "defaultValue" both send the backup, and any other value skips it.
     */
    String autoBackupPreference;
    String isProAd;
    Boolean cardSaved;
    String ocrCompany;
    String ocrJobTitle;
    int selectedIndex;
    /**
     * A single space means no back image. onPostExecute checks for that exact value to decide
     * whether to pass two image paths.
     */
    String backImageName;
    String backImagePath;
    /**
     * Back image path from the "cardimagebackside" extra. It is used only when it is non-null,
     * non-empty and not a single space.
     */
    String backImagePath2;
    boolean fallbackSelected;
    /**
     * From the "isautosaveimage" preference. When true, saveCard also writes full-quality JPEG
     * copies to shared storage.
     */
    boolean autoSaveImage;
    /**
     * The "data_of_scans" lines kept for startBackScan, so the camera screen receives the front
     * side's text when the back is scanned.
     */
    ArrayList<String> backupList;
    private EditText faxField;
    TextView titleView;
    LinearLayout backButtonLayout;
    LinearLayout bottomContainer;
    /**
     * populateFields' result. Any line read, or any number or email found, sets it, and it is
     * never cleared.
     */
    boolean isAnyFieldWithData;
    /**
     * Folder used by the last saveImageToStorage call.
     */
    String currentPhotoPath;
    private EditText companyField;
    private EditText notesField;
    TextView header;
    private Button cancelButton;
    LinearLayout mainLayout;
    ArrayList<Integer> groupIds;
    /**
     * ProfileDatabase instance that stores the card rows. Its getLastId gives the id for new
     * cards. It is assigned in onCreate after parsing and before any save can run.
     */
    private ProfileDatabase adsManager;
    Spinner groupSpinner;
    List<String> addressList = new ArrayList<>();
    String imageName;
    TextView headerView;
    Bitmap defaultImage;
    /**
     * Bitmap from the last gallery pick. For a manual card, saveCard prefers it over frontBitmap.
     */
    Bitmap pendingBitmap = null;
    /**
     * Set to true when insertCard reports success. onPostExecute opens the view screen if it is
     * true, or shows the invalid-save dialog if not.
     */
    Boolean isBusy = Boolean.FALSE;
    int count = 0;
    Boolean optionFlag;
    /**
     * Set as soon as the camera image is tapped. Together with a non-null imageStream, it makes a
     * manual save use the picked image.
     */
    Boolean imagePicked = Boolean.FALSE;
    /**
     * From the "contact_phone_save" preference, default "phone_contacts_save". When it holds that
     * default, saveCard also writes a device contact with no account.
     */
    String userEmail;
    private EditText editText;
    TextView textView;
    List<String> modellist = new ArrayList<>();
    private Button saveCardButton;
    private Button addContactButton;
    private Button email2CandidatesButton;
    /**
     * Counter value after the latest increment, sent to the view screen as "scan_counter".
     */
    int scanCount = 0;
    FrameLayout adFrameLayout;
    private Button cityField;
    private Button deleteButton;
    private Button secondTypeButton;
    TextView jobTitleText;
    TextView websiteText;
    LinearLayout addFieldsFloatingButton;
    /**
     * QR results collected in this instance, each ending in a newline. The whole list is passed to
     * the next ProfileCreatorActivity.
     */
    private List<String> pendingItems = new ArrayList<String>();
    CircleIndicator indicator;
    String cachedImageString;
    TextView firstNameText;
    TextView titleText;
    LinearLayout qrscannerlayout;
    LinearLayout loadimagelayout;
    /**
     * Storage references rebuilt on each uploadImage call; fileRef is where the bytes go.
     */
    StorageReference rootRef;
    StorageReference fileRef;
    String savedText;
    CheckBox firstCheckBox, secondCheckBox, thirdCheckBox;
    LinearLayout backImageLayout;
    LinearLayout qrCodeLayout;
    private Button nextButton;
    private EditText inputField;
    Spinner spinner_category1;
    CheckBox switchForBlackBtn;
    /**
     * Set by DataLoadTask whenever a fallback guess is used instead of a list match.
     */
    boolean fallBackApplied;
    List<String> arrayListNames = new ArrayList<>();
    String firstCharactersOfTraslatedLineList;
    /**
     * DataLoadTask's job-title guess, shown in firstNameField.
     */
    String firstName;
    /**
     * DataLoadTask's person-name guess, shown in nameField.
     */
    String firstCharactersOfBackImage;
    /**
     * DataLoadTask's company guess, shown in companyField.
     */
    String givenName;
    ByteArrayOutputStream outputStream;

    /**
     * Gives the Boolean flags non-null FALSE values, because saveCard passes them to
     * Boolean.toString, which unboxes them, before any checkbox may have been touched.
     */
    public ProfileCreatorActivity() {
        Boolean falseValue = Boolean.FALSE;
        familyChecked = falseValue;
        businessChecked = falseValue;
        customerChecked = falseValue;
        colleaguesChecked = falseValue;
        isOption5 = falseValue;
        // userUid and tempSaveMode start as empty strings, while autoBackupPreference,
        // ocrCompany and the back image names start as a single space. Code that compares against
        // one default will not match the other.
        userUid = "";
        subscribedMessage = "User Subscribed this App.";
        purchasedMessage = "User Purchased this App.";
        tempSaveMode = "";
        autoBackupPreference = " ";
        isProAd = "";
        cardSaved = falseValue;
        ocrCompany = " ";
        ocrJobTitle = " ";
        selectedIndex = 0;
        backImageName = " ";
        backImagePath = " ";
        backImagePath2 = " ";
        fallbackSelected = false;
        autoSaveImage = false;
        backupList = new ArrayList<>();
    }

    // Reads the scanned card text, sorts each line into names, phones, emails, websites and
    // addresses, and fills the profile form fields.
    private boolean populateFields(boolean isCardScan) {
        // isCardScan true parses the QR lines in scanData; false reads the "data_of_scans" extra.
        // Each path then splits on the display language: names outside the list put the first
        // collected line straight into firstNameField, while listed names start DataLoadTask to
        // guess the job title, name and company.
        if (isCardScan) {

            // Compares the English display name of the default language. Any other name takes this
            // simpler branch.
            if (!(Locale.getDefault().getDisplayLanguage().equals("English") ||
                    Locale.getDefault().getDisplayLanguage().equals("French") ||
                    Locale.getDefault().getDisplayLanguage().equals("Spanish") ||
                    Locale.getDefault().getDisplayLanguage().equals("German") ||
                    Locale.getDefault().getDisplayLanguage().equals("Norwegian") ||
                    Locale.getDefault().getDisplayLanguage().equals("Polish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Swedish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Finnish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Indonesian") ||
                    Locale.getDefault().getDisplayLanguage().equals("Italian") ||
                    Locale.getDefault().getDisplayLanguage().equals("Malay") ||
                    Locale.getDefault().getDisplayLanguage().equals("Portuguese") ||
                    Locale.getDefault().getDisplayLanguage().equals("Turkish") ||
                    Locale.getDefault().getDisplayLanguage().equals("Filipino"))) {
                ArrayList<String> scanLines;
                try {
                    scanLines = scanData;
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                // With no scan lines, nothing is filled and the method returns isAnyFieldWithData,
                // which is false on a first call, so onCreate shows the read-failure dialog.
                if (scanLines != null && !scanLines.isEmpty()) {
                    for (String data : scanLines) {
                        // Each list entry may hold many lines, and every line is classified on its
                        // own.
                        for (String s : data.split("\n")) {

                            // Any line counts as data, even a blank one, so a non-empty list
                            // always makes the result true.
                            isAnyFieldWithData = true;

                            // Removes MECARD-style field tags so that the remaining value can be
                            // recognized as a name, address or URL.
                            if (s.contains("NOTE:"))
                                s = s.replaceAll("NOTE:", "");
                            if (s.contains("MECARD:N:"))
                                s = s.replaceAll("MECARD:N:", "");
                            if (s.contains("ADR:"))
                                s = s.replaceAll("ADR:", "");
                            if (s.contains("URL:"))
                                s = s.replaceAll("URL:", "");
                            // Each helper returns 1 when it took the line as a phone or an email,
                            // and records it in its count map as a side effect.
                            int containsPhone = collectPhone(s, phoneCountMap);
                            int containsEmail = collectEmail(s, emailCountMap);

                            // A line counts as a website when it has no "@" and starts with www or
                            // http, contains facebook, or ends in one of the listed domain
                            // suffixes. For example, "Web: acme.net" ends in ".net" and passes.
                            if (!s.contains("@") && (s.startsWith("www") || s.startsWith("http") || s
                                    .startsWith("https") || s.endsWith(".com") || s.contains("facebook") || s.endsWith(".in") || s.endsWith(".pk") || s
                                    .endsWith(".edu") || s.endsWith(".gov") || s.endsWith(".org") || s.endsWith(".uk") || s.endsWith(".net") || s.endsWith(".ca") || s.endsWith(".de") || s
                                    .endsWith(".jp") || s.endsWith(".fr") || s.endsWith(".au") || s.endsWith(".us") || s.endsWith(".ru") || s.endsWith(".ch") || s
                                    .endsWith(".it") || s.endsWith(".mil") || s.endsWith(".es") || s.endsWith(".no") || s.endsWith(".se") || s.endsWith(".nl"))) {

                                // Only the first matching label is removed, checked from the most
                                // specific to the bare "Web". For "Website: acme.com", "Website:"
                                // matches and leaves " acme.com".
                                if (s.contains("web site:")) {
                                    s = s.replace("web site:", "");
                                } else {
                                    if (s.contains("Web site:")) {
                                        s = s.replace("Web site:", "");
                                    } else {
                                        if (s.contains("Web Site:")) {
                                            s = s.replace("Web Site:", "");
                                        } else {

                                            if (s.contains("website:")) {
                                                s = s.replace("website:", "");
                                            } else {
                                                if (s.contains("Website:")) {
                                                    s = s.replace("Website:", "");
                                                } else {
                                                    if (s.contains("Website")) {
                                                        s = s.replace("Website", "");
                                                    } else {
                                                        if (s.contains("website")) {
                                                            s = s.replace("website", "");
                                                        } else {
                                                            if (s.contains("Web")) {
                                                                s = s.replace("Web", "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Each qualifying line overwrites the field, so the last website
                                // line in the text wins.
                                websiteField.setText(s);
                            }

                            // Substring checks on the lowercased line, except "#". Any word
                            // containing a keyword counts, so "Real Estate" matches through
                            // "state". A line can be both a website and an address.
                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s.contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase().contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") || s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s.toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            // Lines that are neither a phone number nor an email
                            if (containsPhone + containsEmail == 0) {
                                // collectTextLine also drops lines that hold address words or web
                                // suffixes, so only name-like text reaches the candidate lists.
                                collectTextLine(s, collectedLines);
                            }
                        }
                    }

                    // Address lines are joined in reading order, each followed by a space, so the
                    // field ends with a trailing space.
                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    // The number seen on the most lines becomes the primary phone. An empty map
                    // gives "", which the isNotBlank check skips.
                    String phoneNumber = mostFrequentKey(phoneCountMap);

                    if (StringUtils.isNotBlank(phoneNumber)) {
                        isAnyFieldWithData = true;

                        // Keeps digits, commas, whitespace, plus signs, parentheses and hyphens;
                        // "Ph: +1 (555) 010-2000" becomes " +1 (555) 010-2000".
                        String phoneDigit = phoneNumber.replaceAll(
                                "[^0-9,\\s+()-]", "");
                        phoneField.setText(phoneDigit);
                    }

                    // keyAtIndex counts from 1, so index 2 is the map's second entry in iteration
                    // order, chosen without regard to its count.
                    if (phoneCountMap.size() > 1) {
                        String faxNumber = keyAtIndex(phoneCountMap, 2);

                        if (StringUtils.isNotBlank(faxNumber)) {
                            isAnyFieldWithData = true;

                            String faxDigit = faxNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            faxField.setText(faxDigit);

                            // The spinner must be shown together with the row, because saveCard
                            // labels a number only from a visible spinner.
                            bottomContainer.setVisibility(View.VISIBLE);

                            citySpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    // The same pattern continues: the third to sixth map entries fill the third to
                    // sixth rows. Numbers beyond the sixth entry are only reachable through the
                    // choice dialogs.
                    if (phoneCountMap.size() > 2) {
                        String thirdNumber = keyAtIndex(phoneCountMap, 3);

                        if (StringUtils.isNotBlank(thirdNumber)) {
                            isAnyFieldWithData = true;

                            String digit = thirdNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(digit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);

                            categorySpinner2.setVisibility(View.VISIBLE);
                        }
                    }

                    // The primary email is the email line seen most often.
                    String emailID = mostFrequentKey(emailCountMap);

                    if (phoneCountMap.size() > 3) {
                        String fourthNumber = keyAtIndex(phoneCountMap, 4);

                        if (StringUtils.isNotBlank(fourthNumber)) {
                            isAnyFieldWithData = true;

                            String digitFourth = fourthNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(digitFourth);

                            fourthNumberLayout.setVisibility(View.VISIBLE);

                            colorSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String fifthNumber = keyAtIndex(phoneCountMap, 5);

                        if (StringUtils.isNotBlank(fifthNumber)) {
                            isAnyFieldWithData = true;

                            String digitFifth = fifthNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(digitFifth);

                            fifthNumberLayout.setVisibility(View.VISIBLE);

                            addressSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String sixthNumber = keyAtIndex(phoneCountMap, 6);

                        if (StringUtils.isNotBlank(sixthNumber)) {
                            isAnyFieldWithData = true;

                            String digitSixth = sixthNumber.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(digitSixth);

                            sixthNumberLayout.setVisibility(View.VISIBLE);

                            borderSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (StringUtils.isNotBlank(emailID)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        // Only the first matching label is removed; the others are left in place.
                        if (emailID.contains("Email:")) {
                            cleanedEmail = emailID.replaceAll("Email:", "");
                        } else if (emailID.contains("email:")) {
                            cleanedEmail = emailID.replaceAll("email:", "");
                        } else if (emailID.contains("E-mail:")) {
                            cleanedEmail = emailID.replaceAll("E-mail:", "");
                        } else if (emailID.contains("E-mail :")) {
                            cleanedEmail = emailID.replaceAll("E-mail :", "");
                        } else if (emailID.contains("EMAIL:")) {
                            cleanedEmail = emailID.replaceAll("EMAIL:", "");
                        } else {
                            cleanedEmail = emailID;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        String prefix = emailID.substring(0, emailID
                                .indexOf("@"));
                        String postfix = emailID.substring(
                                emailID.indexOf("@") + 1,
                                emailID.length());

                        String domainName = postfix.substring(0,
                                postfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        // Each dot-separated piece of the local part is capitalized and followed
                        // by a space, so "jo.lee" gives "Jo Lee ". An empty piece throws on
                        // substring, the exception is printed, and only the space is added.
                        for (String s : prefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        // counter stays 0 only when the local part is nothing but dots, because
                        // split then returns no pieces.
                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            // The email-derived name goes in before the collected lines, so it is
                            // the first name candidate.
                            fieldValues.add(name.trim());
                        }

                        // Free-mail domains are skipped because they say nothing about the
                        // company. Any other domain adds three casings; "acme" adds "Acme", "ACME"
                        // and "acme".
                        if (domainName.length() > 1
                                && !domainName.equals("googlemail")
                                && !domainName.equals("gmail")
                                && !domainName.equals("hotmail")
                                && !domainName.equals("live")
                                && !domainName.equals("yahoo")
                                && !domainName.equals("outlook")) {
                            domainNames
                                    .add(domainName.substring(0, 1)
                                            .toUpperCase()
                                            + domainName.substring(1));
                            domainNames.add(domainName.toUpperCase());
                            domainNames.add(domainName);
                        }
                    }

                    // Every collected line also becomes a name and company candidate, after the
                    // email-derived entries.
                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    // Without DataLoadTask, the first surviving text line goes straight into the
                    // job-title field.
                    if (!collectedLines.isEmpty()) {
                        firstNameField.setText(collectedLines.get(0));
                    }
                }
            } else {
                ArrayList<String> scanLines;
                try {
                    scanLines = scanData;
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                if (scanLines != null && !scanLines.isEmpty()) {
                    for (String data : scanLines) {
                        for (String s : data.split("\n")) {

                            isAnyFieldWithData = true;

                            if (s.contains("NOTE:"))
                                s = s.replaceAll("NOTE:", "");
                            if (s.contains("MECARD:N:"))
                                s = s.replaceAll("MECARD:N:", "");
                            if (s.contains("ADR:"))
                                s = s.replaceAll("ADR:", "");
                            if (s.contains("URL:"))
                                s = s.replaceAll("URL:", "");
                            // In this path "EMAIL:" is also removed before collectEmail, so the
                            // stored key has no label.
                            if (s.contains("EMAIL:"))
                                s = s.replaceAll("EMAIL:", "");
                            int phoneID = collectPhone(s,
                                    phoneCountMap);

                            int emailID = collectEmail(s,
                                    emailCountMap);

                            if (!s.contains("@") && (s.startsWith("www") || s.startsWith("http") || s
                                    .startsWith("https") || s.endsWith(".com") || s.contains("facebook") || s.endsWith(".in") || s.endsWith(".pk") || s
                                    .endsWith(".edu") || s.endsWith(".gov") || s.endsWith(".org") || s.endsWith(".uk") || s.endsWith(".net") || s.endsWith(".ca") || s.endsWith(".de") || s
                                    .endsWith(".jp") || s.endsWith(".fr") || s.endsWith(".au") || s.endsWith(".us") || s.endsWith(".ru") || s.endsWith(".ch") || s
                                    .endsWith(".it") || s.endsWith(".mil") || s.endsWith(".es") || s.endsWith(".no") || s.endsWith(".se") || s.endsWith(".nl"))) {

                                if (s.contains("web site:")) {
                                    s = s.replace("web site:", "");
                                } else {
                                    if (s.contains("Web site:")) {
                                        s = s.replace("Web site:", "");
                                    } else {
                                        if (s.contains("Web Site:")) {
                                            s = s.replace("Web Site:", "");
                                        } else {

                                            if (s.contains("website:")) {
                                                s = s.replace("website:", "");
                                            } else {
                                                if (s.contains("Website:")) {
                                                    s = s.replace("Website:", "");
                                                } else {
                                                    if (s.contains("Website")) {
                                                        s = s.replace("Website", "");
                                                    } else {
                                                        if (s.contains("website")) {
                                                            s = s.replace("website", "");
                                                        } else {
                                                            if (s.contains("Web")) {
                                                                s = s.replace("Web", "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                websiteField.setText(s);
                            }

                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s
                                    .contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase()
                                    .contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") ||
                                    s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s
                                    .toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            // The city list is read from resources for every line. A line that
                            // names a city and has no "@", ".com" or "www" is added to the
                            // addresses once, and the loop stops at the first matching city.
                            String[] stringArray = getResources().getStringArray(com.business.card.scanner.reader.R.array.citiesList);
                            for (String str : stringArray) {
                                if (s.toLowerCase().contains(str.toLowerCase()) && !s.contains("@") && !s.contains(".com") && !s.contains("www") && !addressLines
                                        .contains(s)) {
                                    addressLines.add(s);
                                    break;
                                }
                            }

                            // Lines matched as addresses above can still become text candidates
                            // here if collectTextLine accepts them.
                            if (phoneID + emailID == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }

                    }

                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String phoneID = mostFrequentKey(phoneCountMap);

                    if (StringUtils.isNotBlank(phoneID)) {
                        isAnyFieldWithData = true;

                        String phoneDigit = phoneID.replaceAll(
                                "[^0-9,\\s+()-]", "");
                        phoneField.setText(phoneDigit);
                    }

                    if (phoneCountMap.size() > 1) {
                        String faxID = keyAtIndex(phoneCountMap, 2);

                        if (StringUtils.isNotBlank(faxID)) {
                            isAnyFieldWithData = true;

                            String faxDigit = faxID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            faxField.setText(faxDigit);

                            bottomContainer.setVisibility(View.VISIBLE);
                            citySpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String thirdID = keyAtIndex(phoneCountMap, 3);

                        if (StringUtils.isNotBlank(thirdID)) {
                            isAnyFieldWithData = true;

                            String thirdDigit = thirdID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(thirdDigit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);
                            categorySpinner2.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 3) {
                        String fourthID = keyAtIndex(phoneCountMap, 4);

                        if (StringUtils.isNotBlank(fourthID)) {
                            isAnyFieldWithData = true;

                            String fourthDigit = fourthID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(fourthDigit);

                            fourthNumberLayout.setVisibility(View.VISIBLE);
                            colorSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String fifthID = keyAtIndex(phoneCountMap, 5);

                        if (StringUtils.isNotBlank(fifthID)) {
                            isAnyFieldWithData = true;

                            String fifthDigit = fifthID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(fifthDigit);

                            fifthNumberLayout.setVisibility(View.VISIBLE);
                            addressSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String sixthID = keyAtIndex(phoneCountMap, 6);

                        if (StringUtils.isNotBlank(sixthID)) {
                            isAnyFieldWithData = true;

                            String sixthDigit = sixthID.replaceAll(
                                    "[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(sixthDigit);

                            sixthNumberLayout.setVisibility(View.VISIBLE);
                            borderSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    // Read after all six number rows are filled, but in the same way as the other
                    // path.
                    String emailAddress = mostFrequentKey(emailCountMap);

                    if (StringUtils.isNotBlank(emailAddress)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (emailAddress.contains("Email:")) {
                            cleanedEmail = emailAddress.replaceAll("Email:", "");
                        } else if (emailAddress.contains("email:")) {
                            cleanedEmail = emailAddress.replaceAll("email:", "");
                        } else if (emailAddress.contains("E-mail:")) {
                            cleanedEmail = emailAddress.replaceAll("E-mail:", "");
                        } else if (emailAddress.contains("E-mail :") || emailAddress.contains("EMAIL:")) {
                            cleanedEmail = emailAddress.replaceAll("E-mail :", "");
                        } else {
                            cleanedEmail = emailAddress;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        String emailPrefix = emailAddress.substring(0, emailAddress
                                .indexOf("@"));
                        String emailPostfix = emailAddress.substring(
                                emailAddress.indexOf("@") + 1, emailAddress
                                        .length());

                        String emailDomainName = emailPostfix.substring(0,
                                emailPostfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        for (String s : emailPrefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        if (emailDomainName.length() > 1
                                && !emailDomainName.equals("googlemail")
                                && !emailDomainName.equals("gmail")
                                && !emailDomainName.equals("hotmail")
                                && !emailDomainName.equals("live")
                                && !emailDomainName.equals("yahoo")
                                && !emailDomainName.equals("outlook")) {
                            domainNames.add(emailDomainName.substring(0, 1)
                                    .toUpperCase()
                                    + emailDomainName.substring(1));
                            domainNames.add(emailDomainName.toUpperCase());
                            domainNames.add(emailDomainName);
                        }
                    }

                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    // DataLoadTask runs asynchronously, so this method returns before the name,
                    // job title and company are set. onPostExecute of the task fills them.
                    if (!collectedLines.isEmpty()) {
                        new ProfileCreatorActivity.DataLoadTask().execute();
                    }
                }
            }

        } else {

            if (!(Locale.getDefault().getDisplayLanguage().equals("English") || Locale
                    .getDefault().getDisplayLanguage().equals("French")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Spanish")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("German") || Locale.getDefault()
                    .getDisplayLanguage().equals("Norwegian")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Polish") || Locale.getDefault()
                    .getDisplayLanguage().equals("Swedish") || Locale
                    .getDefault().getDisplayLanguage().equals("Finnish")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Indonesian") || Locale.getDefault()
                    .getDisplayLanguage().equals("Italian")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Malay") || Locale.getDefault()
                    .getDisplayLanguage().equals("Portuguese")
                    || Locale.getDefault().getDisplayLanguage()
                    .equals("Turkish") || Locale.getDefault()
                    .getDisplayLanguage().equals("Filipino"))) {
                // Text typed or gathered elsewhere comes in the "data_of_scans" extra rather than
                // scanData.
                ArrayList<String> manualEntryText;
                try {
                    manualEntryText = getIntent()
                            .getStringArrayListExtra("data_of_scans");
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                if (manualEntryText != null && !manualEntryText.isEmpty()) {

                    // Kept so that startBackScan can hand this text back to the camera screen.
                    backupList = manualEntryText;

                    for (String data : manualEntryText) {
                        for (String s : data.split("\n")) {

                            isAnyFieldWithData = true;

                            int phoneID = collectPhone(s, phoneCountMap);

                            int emailID = collectEmail(s, emailCountMap);

                            if (s.length() > 20
                                    && (s.contains(" ") || s.contains(", "))) {
                                if (s.contains(" ")) {
                                    for (String ss : s.split(" ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains(", ")) {
                                    for (String ss : s.split(", ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains("  ")) {
                                    for (String ss : s.split("  ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }
                            }

                            // The whole line is tried last, so when the whole line qualifies it
                            // replaces any token set just before.
                            if (!s.contains("@")) {
                                setWebsiteText(websiteField, s);
                            }

                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s
                                    .contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase()
                                    .contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") ||
                                    s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s
                                    .toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            if (phoneID + emailID == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }
                    }

                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String manualEntryPhoneID = mostFrequentKey(phoneCountMap);

                    if (StringUtils.isNotBlank(manualEntryPhoneID)) {
                        isAnyFieldWithData = true;

                        String manualEntryPhoneDigit = manualEntryPhoneID
                                .replaceAll("[^0-9,\\s+()-]", "");
                        phoneField.setText(manualEntryPhoneDigit);
                    }

                    if (phoneCountMap.size() > 1) {
                        String manualEntryFaxID = keyAtIndex(
                                phoneCountMap, 2);

                        if (StringUtils.isNotBlank(manualEntryFaxID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFaxDigit = manualEntryFaxID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            faxField.setText(manualEntryFaxDigit);

                            bottomContainer.setVisibility(View.VISIBLE);
                            citySpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String manualEntryThirdID = keyAtIndex(
                                phoneCountMap, 3);

                        if (StringUtils.isNotBlank(manualEntryThirdID)) {
                            isAnyFieldWithData = true;

                            String manualEntryThirdDigit = manualEntryThirdID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(manualEntryThirdDigit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);
                            categorySpinner2.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 3) {
                        String manualEntryFourthID = keyAtIndex(
                                phoneCountMap, 4);

                        if (StringUtils.isNotBlank(manualEntryFourthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFourthDigit = manualEntryFourthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(manualEntryFourthDigit);

                            fourthNumberLayout.setVisibility(View.VISIBLE);
                            colorSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String manualEntryFifthID = keyAtIndex(
                                phoneCountMap, 5);

                        if (StringUtils.isNotBlank(manualEntryFifthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFifthDigit = manualEntryFifthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(manualEntryFifthDigit);

                            fifthNumberLayout.setVisibility(View.VISIBLE);
                            addressSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String manualEntrySixthID = keyAtIndex(
                                phoneCountMap, 6);

                        if (StringUtils.isNotBlank(manualEntrySixthID)) {
                            isAnyFieldWithData = true;

                            String manualEntrySixthDigit = manualEntrySixthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(manualEntrySixthDigit);

                            sixthNumberLayout.setVisibility(View.VISIBLE);
                            borderSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    String manualEntryEmailID = mostFrequentKey(emailCountMap);

                    if (StringUtils.isNotBlank(manualEntryEmailID)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (manualEntryEmailID.contains("Email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("Email:", "");
                        } else if (manualEntryEmailID.contains("email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("email:", "");
                        } else if (manualEntryEmailID.contains("E-mail:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail:", "");
                        } else if (manualEntryEmailID.contains("E-mail :")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail :", "");
                        } else {
                            cleanedEmail = manualEntryEmailID;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        String prefix = manualEntryEmailID.substring(0,
                                manualEntryEmailID.indexOf("@"));
                        String postfix = manualEntryEmailID.substring(
                                manualEntryEmailID.indexOf("@") + 1,
                                manualEntryEmailID.length());

                        String domainName = postfix.substring(0,
                                postfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        for (String s : prefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        if (domainName.length() > 1
                                && !domainName.equals("googlemail")
                                && !domainName.equals("gmail")
                                && !domainName.equals("hotmail")
                                && !domainName.equals("live")
                                && !domainName.equals("yahoo")
                                && !domainName.equals("outlook")) {
                            domainNames
                                    .add(domainName.substring(0, 1)
                                            .toUpperCase()
                                            + domainName.substring(1));
                            domainNames.add(domainName.toUpperCase());
                            domainNames.add(domainName);
                        }
                    }

                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    // As in the scan path, a language outside the list takes the first text line
                    // without DataLoadTask.
                    if (!collectedLines.isEmpty()) {
                        firstNameField.setText(collectedLines.get(0));
                    }
                }
            } else {
                ArrayList<String> manualEntryText;
                try {
                    manualEntryText = getIntent()
                            .getStringArrayListExtra("data_of_scans");
                } catch (Exception e) {
                    Log.w(ProfileCreatorActivity.class.getName(),
                            Log.getStackTraceString(e));
                    return false;
                }

                if (manualEntryText != null && !manualEntryText.isEmpty()) {

                    // The city matching below appears only in the paths for the listed languages.
                    backupList = manualEntryText;

                    for (String data : manualEntryText) {
                        for (String s : data.split("\n")) {

                            isAnyFieldWithData = true;

                            int phoneID = collectPhone(s, phoneCountMap);

                            int emailID = collectEmail(s, emailCountMap);

                            if (s.length() > 20
                                    && (s.contains(" ") || s.contains(", "))) {
                                if (s.contains(" ")) {
                                    for (String ss : s.split(" ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains(", ")) {
                                    for (String ss : s.split(", ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }

                                if (s.contains("  ")) {
                                    for (String ss : s.split("  ")) {
                                        if (!ss.contains("@")) {
                                            setWebsiteText(
                                                    websiteField, ss);
                                        }
                                    }
                                }
                            }

                            if (!s.contains("@")) {
                                setWebsiteText(websiteField, s);
                            }

                            if (s.toLowerCase().contains("centre") || s.toLowerCase().contains("basement") || s.toLowerCase().contains("province") || s.toLowerCase().contains("society") || s.toLowerCase().contains("city") || s
                                    .contains("#") || s.toLowerCase().contains("floor") || s.toLowerCase().contains("road") || s.toLowerCase().contains("mall") || s.toLowerCase().contains("p#") || s.toLowerCase().contains("opposite") || s.toLowerCase().contains("colony") || s.toLowerCase().contains("center") || s.toLowerCase()
                                    .contains("garden") || s.toLowerCase().contains("plaza") || s.toLowerCase().contains("town") || s.toLowerCase().contains("nearby") || s.toLowerCase().contains("adjacent") || s.toLowerCase().contains("avenue") || s.toLowerCase().contains("boulevard") || s.toLowerCase().contains("street") ||
                                    s.toLowerCase().contains("block") || s.toLowerCase().contains("lane") || s.toLowerCase().contains("suite") || s.toLowerCase().contains("state") || s.toLowerCase().contains("valley") || s.toLowerCase().contains("campus") || s.toLowerCase().contains("east") || s
                                    .toLowerCase().contains("west") || s.toLowerCase().contains("north") || s.toLowerCase().contains("south") || s.toLowerCase().contains("chamber")) {
                                addressLines.add(s);
                            }

                            String[] stringArray = getResources().getStringArray(com.business.card.scanner.reader.R.array.citiesList);
                            for (String str : stringArray) {
                                if (s.toLowerCase().contains(str.toLowerCase()) && !s.contains("@") && !s.contains(".com") && !s.contains("www") && !addressLines
                                        .contains(s)) {
                                    addressLines.add(s);
                                    break;
                                }
                            }

                            if (phoneID + emailID == 0) {
                                collectTextLine(s, collectedLines);
                            }
                        }
                    }

                    if (!addressLines.isEmpty()) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String add : addressLines)
                            stringBuilder.append(add).append(" ");
                        addressField.setText(stringBuilder.toString());
                    }
                    String manualEntryPhoneID = mostFrequentKey(phoneCountMap);

                    if (StringUtils.isNotBlank(manualEntryPhoneID)) {
                        isAnyFieldWithData = true;

                        String manualEntryPhoneDigit = manualEntryPhoneID
                                .replaceAll("[^0-9,\\s+()-]", "");
                        phoneField.setText(manualEntryPhoneDigit);
                    }

                    if (phoneCountMap.size() > 1) {
                        String manualEntryFaxID = keyAtIndex(
                                phoneCountMap, 2);

                        if (StringUtils.isNotBlank(manualEntryFaxID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFaxDigit = manualEntryFaxID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            faxField.setText(manualEntryFaxDigit);

                            bottomContainer.setVisibility(View.VISIBLE);
                            citySpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 2) {
                        String manualEntryThirdID = keyAtIndex(
                                phoneCountMap, 3);

                        if (StringUtils.isNotBlank(manualEntryThirdID)) {
                            isAnyFieldWithData = true;

                            String manualEntryThirdDigit = manualEntryThirdID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            thirdNumberField.setText(manualEntryThirdDigit);

                            thirdNumberLayout.setVisibility(View.VISIBLE);
                            categorySpinner2.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 3) {
                        String manualEntryFourthID = keyAtIndex(
                                phoneCountMap, 4);

                        if (StringUtils.isNotBlank(manualEntryFourthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFourthDigit = manualEntryFourthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fourthNumberField.setText(manualEntryFourthDigit);

                            fourthNumberLayout.setVisibility(View.VISIBLE);
                            colorSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 4) {
                        String manualEntryFifthID = keyAtIndex(
                                phoneCountMap, 5);

                        if (StringUtils.isNotBlank(manualEntryFifthID)) {
                            isAnyFieldWithData = true;

                            String manualEntryFifthDigit = manualEntryFifthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            fifthNumberField.setText(manualEntryFifthDigit);

                            fifthNumberLayout.setVisibility(View.VISIBLE);
                            addressSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    if (phoneCountMap.size() > 5) {
                        String manualEntrySixthID = keyAtIndex(
                                phoneCountMap, 6);

                        if (StringUtils.isNotBlank(manualEntrySixthID)) {
                            isAnyFieldWithData = true;

                            String manualEntrySixthDigit = manualEntrySixthID
                                    .replaceAll("[^0-9,\\s+()-]", "");
                            sixthNumberField.setText(manualEntrySixthDigit);

                            sixthNumberLayout.setVisibility(View.VISIBLE);
                            borderSpinner.setVisibility(View.VISIBLE);
                        }
                    }

                    String manualEntryEmailID = mostFrequentKey(emailCountMap);

                    if (StringUtils.isNotBlank(manualEntryEmailID)) {
                        isAnyFieldWithData = true;

                        String cleanedEmail;
                        if (manualEntryEmailID.contains("Email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("Email:", "");
                        } else if (manualEntryEmailID.contains("email:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("email:", "");
                        } else if (manualEntryEmailID.contains("E-mail:")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail:", "");
                        } else if (manualEntryEmailID.contains("E-mail :")) {
                            cleanedEmail = manualEntryEmailID
                                    .replaceAll("E-mail :", "");
                        } else {
                            cleanedEmail = manualEntryEmailID;
                        }

                        if (cleanedEmail.contains(" ")) {
                            String[] email = cleanedEmail.split(" ");

                            if (email.length > 1) {
                                emailField.setText(email[1].trim());
                            } else {
                                emailField.setText(email[0].trim());
                            }
                        } else {
                            emailField.setText(cleanedEmail.trim());
                        }

                        String prefix = manualEntryEmailID.substring(0,
                                manualEntryEmailID.indexOf("@"));
                        String postfix = manualEntryEmailID.substring(
                                manualEntryEmailID.indexOf("@") + 1,
                                manualEntryEmailID.length());

                        String domainName = postfix.substring(0,
                                postfix.indexOf("."));
                        StringBuilder builder = new StringBuilder();

                        int counter = 0;
                        for (String s : prefix.split("\\.")) {
                            counter++;
                            try {
                                builder.append(s.substring(0, 1)
                                        .toUpperCase());
                            } catch (IndexOutOfBoundsException exception) {
                                exception.printStackTrace();
                            }

                            if (s.length() > 1) {
                                builder.append(s.substring(1));
                            }

                            builder.append(" ");
                        }

                        if (counter > 0) {
                            String name = builder.toString();

                            if (name.contains("Email:")) {
                                name = name.replaceAll("Email:", "");
                            } else if (name.contains("email:")) {
                                name = name.replaceAll("email:", "");
                            } else if (name.contains("E-mail:")) {
                                name = name.replaceAll("E-mail:", "");
                            } else if (name.contains("E-mail :")) {
                                name = name.replaceAll("E-mail :", "");
                            }

                            fieldValues.add(name.trim());
                        }

                        if (domainName.length() > 1
                                && !domainName.equals("googlemail")
                                && !domainName.equals("gmail")
                                && !domainName.equals("hotmail")
                                && !domainName.equals("live")
                                && !domainName.equals("yahoo")
                                && !domainName.equals("outlook")) {
                            domainNames
                                    .add(domainName.substring(0, 1)
                                            .toUpperCase()
                                            + domainName.substring(1));
                            domainNames.add(domainName.toUpperCase());
                            domainNames.add(domainName);
                        }
                    }

                    fieldValues.addAll(collectedLines);
                    domainNames.addAll(collectedLines);

                    // Same hand-off as the QR path: the fields are guessed in the background once
                    // the lists are complete.
                    if (!collectedLines.isEmpty()) {
                        new ProfileCreatorActivity.DataLoadTask()
                                .execute();
                    }

                }
            }

        }

        // True once any line was read or any number or email was found; onCreate shows the
        // read-failure dialog on false.
        return isAnyFieldWithData;
    }

    /**
     * Computes the width in density-independent pixels for an anchored adaptive banner; a
     * 1080-pixel screen at density 2.625 gives 411.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns the key with the highest count. The strict greater-than keeps the first of tied keys
     * in iteration order, and an empty map returns "".
     */
    private String mostFrequentKey(Map<String, Integer> nameMap) {

        int count = 0;
        String mostFrequent = "";

        for (Map.Entry<String, Integer> entry : nameMap.entrySet()) {
            if (entry.getValue() > count) {
                count = entry.getValue();
                mostFrequent = entry.getKey();
            }
        }
        return mostFrequent;
    }

    /**
     * Walks the map's iteration order counting from 1 and returns the i-th key, or "" when the map
     * has fewer than i entries.
     */
    private String keyAtIndex(Map<String, Integer> givenMap, int i) {
        int j = 1;
        for (Map.Entry<String, Integer> entry : givenMap.entrySet()) {
            if (j == i) {
                return entry.getKey();
            }
            j++;
        }
        return "";
    }

    private void loadAd(AdView mAdView) {

        AdRequest adRequest;
        AdRequest.Builder builder = new AdRequest.Builder();
        // Marks one device as a test device, so ad requests from that device receive test ads.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = builder.build();
        // The size must be set before loadAd is called on the view.
        mAdView.setAdSize(buildAdSize());
        mAdView.loadAd(adRequest);
    }

    /**
     * Does nothing for an empty collection. Otherwise it lists the items in the collection's
     * iteration order, and a tap copies the chosen item into the target field.
     */
    private void showChoiceDialog(Collection<String> list, EditText editText) {
        if (!list.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCreatorActivity.this);

            CharSequence[] items1 = list.toArray(new CharSequence[list.size()]);

            builder.setItems(items1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sel) {
                    editText.setText(items1[sel]);
                }
            });

            builder.show();
        }
    }

    /**
     * Writes the card's category and group memberships, then the card itself, and returns only the
     * result of the card write. profileId chooses between update (non-zero) and insert (zero).
     */
    private boolean insertCard(ContactCard contacts) {
        if (profileId != 0) {
            int id = profileId;

            // Existing rows in each category table are first refreshed with the new card data.
            if (dbHelper.isFamilyContactExists(String.valueOf(id))) {
                dbHelper.updateFamilyContact(contacts, id);
            }
            if (dbHelper.isBusinessContactExists(String.valueOf(id))) {
                dbHelper.updateBusinessContact(contacts, id);
            }
            if (dbHelper.isCollegeContactExists(String.valueOf(id))) {
                dbHelper.updateCollegeContact(contacts, id);
            }
            if (dbHelper.isCustomerContactExists(String.valueOf(id))) {
                dbHelper.updateCustomerContact(contacts, id);
            }
            if (dbHelper.isVipContactExists(String.valueOf(id))) {
                dbHelper.updateVipContact(contacts, id);
            }

            // Rows are then deleted from any category whose box is now unchecked.
            if (!familyCheckBox.isChecked() && dbHelper.isFamilyContactExists(String.valueOf(id))) {
                dbHelper.deleteFamilyContact(id);
            }
            if (!businessCheckBox.isChecked() && dbHelper.isBusinessContactExists(String.valueOf(id))) {
                dbHelper.deleteBusinessContact(id);
            }
            if (!colleaguesCheckBox.isChecked() && dbHelper.isCollegeContactExists(String.valueOf(id))) {
                dbHelper.deleteCollegeContact(id);
            }
            if (!customerCheckBox.isChecked() && dbHelper.isCustomerContactExists(String.valueOf(id))) {
                dbHelper.deleteCustomerContact(id);
            }
            if (!checkBox.isChecked() && dbHelper.isVipContactExists(String.valueOf(id))) {
                dbHelper.deleteVipContact(id);
            }

            // Every checked category then gets an insert. Whether this adds a second row for an id
            // that already exists is up to BusinessCardDatabase.
            if (familyCheckBox.isChecked()) {
                dbHelper.insertFamilyContact(contacts, id);
            }
            if (colleaguesCheckBox.isChecked()) {
                dbHelper.insertCollegeContact(contacts, id);
            }
            if (businessCheckBox.isChecked()) {
                dbHelper.insertBusinessContact(contacts, id);
            }
            if (checkBox.isChecked()) {
                dbHelper.insertVipContact(contacts, id);
            }
            if (customerCheckBox.isChecked()) {
                dbHelper.insertCustomerContact(contacts, id);
            }

            // New Groups that added by User
            if (checkedGroupIds.size() != 0) {
                // Each checked group maps to its own table. The group name has spaces and other
                // non-alphanumerics removed, but only when it contains a space; it is then
                // lowercased and gets "bcsnewgroup" appended. "My Team!" becomes
                // "myteambcsnewgroup".
                for (int i = 0; i < checkedGroupIds.size(); i++) {
                    GroupItem group = dbHelper.getGroupById(checkedGroupIds.get(i).toString());
                    String tableName = group.getGroupname();
                    String groupORIGINALName = group.getGroupname();
                    String newItemsCount = group.getGroupitemsCount();
                    int newItemsID = group.getId();
                    if (tableName.contains(" ")) {
                        tableName = tableName.trim().replace(" ", "");
                        tableName = tableName.replaceAll("[^a-zA-Z0-9]", "");
                    }
                    // The membership is updated when the card is already in the table. Otherwise
                    // it is inserted and the group's stored count goes up by one.
                    if (dbHelper.ensureGroupTable(tableName.toLowerCase() + "bcsnewgroup")) {
                        if (dbHelper.isContactInTable(String.valueOf(id), tableName.toLowerCase() + "bcsnewgroup")) {
                            dbHelper.updateContactInTable(contacts, id, tableName.toLowerCase() + "bcsnewgroup");
                        } else {
                            dbHelper.insertContactIntoTable(contacts, id, tableName.toLowerCase() + "bcsnewgroup", groupORIGINALName);

                            int newCountOfItems;
                            // The count is stored as text, so a non-numeric value makes parseInt
                            // throw.
                            newCountOfItems = Integer.parseInt(newItemsCount) + 1;
                            dbHelper.updateGroupItemCount(newItemsID, String.valueOf(newCountOfItems)).longValue();
                        }
                    }
                }
            }

            // Only this card update decides the return value, and with it whether onPostExecute
            // treats the save as successful.
            boolean val = adsManager.updateCard(contacts, String.valueOf(id));

            return val;
        } else {

            // Category and group rows are keyed on getLastId() + 1. They line up with the card
            // only if adsManager.insertCard gives the new row that id.
            int newId = adsManager.getLastId() + 1;

            if (familyCheckBox.isChecked()) {
                dbHelper.insertFamilyContact(contacts, newId);
            }
            if (colleaguesCheckBox.isChecked()) {
                dbHelper.insertCollegeContact(contacts, newId);
            }
            if (businessCheckBox.isChecked()) {
                dbHelper.insertBusinessContact(contacts, newId);
            }
            if (checkBox.isChecked()) {
                dbHelper.insertVipContact(contacts, newId);
            }
            if (customerCheckBox.isChecked()) {
                dbHelper.insertCustomerContact(contacts, newId);
            }

            // New Groups that added by User
            if (checkedGroupIds.size() != 0) {
                for (int i = 0; i < checkedGroupIds.size(); i++) {
                    GroupItem group = dbHelper.getGroupById(checkedGroupIds.get(i).toString());
                    String tableName = group.getGroupname();
                    String groupORIGINALName = group.getGroupname();
                    String newItemsCount = group.getGroupitemsCount();
                    int newItemsID = group.getId();
                    if (tableName.contains(" ")) {
                        tableName = tableName.trim().replace(" ", "");
                        tableName = tableName.replaceAll("[^a-zA-Z0-9]", "");
                    }
                    // For a new card there is no existence check: the row is inserted and the
                    // count incremented for every checked group.
                    dbHelper.insertContactIntoTable(contacts, newId, tableName.toLowerCase() + "bcsnewgroup", groupORIGINALName);
                    int newCountOfItems;
                    newCountOfItems = Integer.parseInt(newItemsCount) + 1;
                    dbHelper.updateGroupItemCount(newItemsID, String.valueOf(newCountOfItems)).longValue();
                }
            }

            // Written last, after the memberships keyed on the predicted id.
            boolean val = adsManager.insertCard(contacts);

            return val;
        }
    }

    private int collectEmail(String line, Map<String, Integer> emailMap) {
        int emailCount = 0;
        boolean isEmail = false;


        int atIndex = line.indexOf("@");
        int dotAtLast = line.lastIndexOf(".");

        if (atIndex != -1 && dotAtLast > atIndex) {

            isEmail = true;
        }

        if (isEmail) {

            line = line.trim();

            int count = emailMap.containsKey(line) ? emailMap.get(line) + 1 : 1;
            emailMap.put(line, count);

            emailCount++;
        }
        return emailCount;
    }

    private int collectPhone(String oriPhone, Map<String, Integer> phoneMap) {

        // Lowercased with "tel:" and "mob:" removed, then used only by the single-number branch
        // below.
        String sPhone = oriPhone.toLowerCase().replaceAll("tel:", "").replaceAll("mob:", "").trim();

        // Lines holding ", " are treated as lists, and each piece is checked on its own using the
        // original text.
        if (oriPhone.contains(", ")) {
            String[] pArray = oriPhone.split(", ");
            int phoneCount = 0;

            for (String p : pArray) {
                // A piece already in the map has its count raised under its form with only digits,
                // commas and plus signs kept, and only when that form has at least six characters.
                if (phoneMap.containsKey(p)) {
                    int count = phoneMap.get(p);
                    // Remove non valid phone chars except , and +
                    p = p.replaceAll("[^0-9,+]", "");
                    if (p.length() >= 6) {
                        phoneMap.put(p, count + 1);
                    }
                } else {
                    // Counts digits until the sixth digit, at which point the cleaned piece is
                    // stored with count 1.
                    int countNumber = 0;
                    for (char c : p.toCharArray()) {
                        if (Character.isDigit(c)) {
                            countNumber++;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (Character.isAlphabetic(c)) {
                            }
                        }
                        if (countNumber == 6) {
                            // Remove non valid phone chars except , and +
                            p = p.replaceAll("[^0-9,\\s+()-]", "");
                            if (p.length() >= 6) {
                                phoneMap.put(p, 1);
                                phoneCount++;
                            }
                            // Returns 1 only when every piece of the list was stored as a number.
                            // Otherwise the pieces that were stored stay in the map, but the
                            // method returns 0 and the line also reaches collectTextLine.
                            if (phoneCount == pArray.length) {
                                return 1;
                            }
                        }
                    }
                }
            }

        } else {
            // Looks up the cleaned form, which is the form new numbers are stored under, so
            // repeats of one number share a count.
            if (phoneMap.containsKey(sPhone.replaceAll("[^0-9,\\s+()-]", ""))) {
                // Remove non valid phone chars, keeping the form the number was first stored under
                sPhone = sPhone.replaceAll("[^0-9,\\s+()-]", "");
                int count = phoneMap.get(sPhone);
                if (sPhone.length() >= 6 && sPhone != null) {
                    phoneMap.put(sPhone, count + 1);
                }
            } else {
                // The sixth digit decides. "Tel: 555-0123" reaches it at the final "3" and is
                // stored as " 555-0123"; "Room 12" never gets there and returns 0.
                int countNumber = 0;
                for (char c : sPhone.toCharArray()) {
                    if (Character.isDigit(c)) {
                        countNumber++;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (Character.isAlphabetic(c)) {
                        }
                    }
                    // Six digits guarantee at least six characters after cleaning, so this branch
                    // always stores the number.
                    if (countNumber == 6) {
                        // Remove non valid phone chars except , and +
                        String cleaned = sPhone.replaceAll("[^0-9,\\s+()-]", "");
                        if (cleaned.length() >= 6) {
                            phoneMap.put(cleaned, 1);
                        }
                        return 1;
                    }
                }
            }
        }

        // Reached for lines with fewer than six digits, lines already in the map, and comma lists
        // with any non-number piece.
        return 0;
    }

    /**
     * Keeps the list free of lines contained in others. A new line already inside an entry is
     * skipped. Entries inside the new line are removed even if the address and web filter below
     * rejects it: with "Acme" stored, "Acme Corp" replaces it.
     */
    private void collectTextLine(String line, List<String> addresses) {
        boolean found = false;
        List<String> toRemove = new ArrayList<>();

        for (String address : addresses) {
            if (address.contains(line)) {
                found = true;
                break;
            } else if (line.contains(address)) {
                toRemove.add(address);
            }
        }
        if (!found) {

            // These checks are case-sensitive, unlike the lowercased address test in
            // populateFields, so only the spellings listed here are kept out.
            if (!line.contains("www.") && !line.contains("city") && !line.contains("City") && !line.contains("#") && !line.contains("floor") && !line.contains("Floor")
                    && !line.contains("road") && !line.contains("Road") && !line.contains("ROAD") && !line.contains("p#") && !line.contains("P#")
                    && !line.contains("opposite") && !line.contains("Opposite") && !line.contains("colony") && !line.contains("Colony") && !line.contains("Plaza")
                    && !line.contains("Town") && !line.contains("Nearby") && !line.contains("Adjecent") && !line.contains("Avenue") && !line.contains("Bulevard")
                    && !line.contains("Street") && !line.contains("Block") && !line.contains("Lane") && !line.contains("State") && !line.contains("Valley")
                    && !line.contains("Campus") && !line.contains("East") && !line.contains("West") && !line.contains("North") && !line.contains("South")
                    && !line.contains("Chember") && !line.contains("@") && !line.endsWith(".com") && !line.endsWith(".in") && !line.endsWith(".pk") && !line.endsWith(".edu") && !line.endsWith(".gov") && !line.endsWith(".org")
                    && !line.endsWith(".uk") && !line.endsWith(".net") && !line.endsWith(".ca")
                    && !line.endsWith(".de") && !line.endsWith(".jp") && !line.endsWith(".fr") && !line.endsWith(".au") && !line.endsWith(".us")
                    && !line.endsWith(".ru") && !line.endsWith(".ch") && !line.endsWith(".it") && !line.endsWith(".mil") && !line.endsWith(".es")
                    && !line.endsWith(".no") && !line.endsWith(".se") && !line.endsWith(".nl")) {

                addresses.add(line);
            }
        }
        addresses.removeAll(toRemove);
    }

    /**
     * Writes a full-quality JPEG named after the given name into the folder from the "path"
     * preference, or into the app-title folder in external storage. mkdir creates only the last
     * folder level.
     */
    private void saveImageToStorage(Bitmap bitmap, String name) {
        currentPhotoPath = (!appPrefs.getString("path", "DEFAULT").equals("DEFAULT")) ? appPrefs.getString("path", "DEFAULT") : Environment.getExternalStorageDirectory() + File.separator + appTitle + File.separator;
        File imgFile = new File(currentPhotoPath);
        if (!imgFile.exists()) {
            File wallpaperDirectory = new File(currentPhotoPath);
            cropFile = new File(currentPhotoPath);
            wallpaperDirectory.mkdir();
        } else {
            cropFile = new File(currentPhotoPath);
        }
        name = name + ".jpg";
        File file = new File(cropFile, name);
        // An existing file with the same name is deleted first, so each save replaces the stored
        // copy for that name.
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The media scan lets gallery apps list the new file; the callback only logs the path and
        // URI.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    /**
     * Writes a full-quality JPEG into the app cache and returns its absolute path, even when
     * writing failed. An empty name gives a file named ".jpg".
     */
    public static String saveImageToCache(Context mContext, Bitmap bitmap, String imgName) {
        cacheDir = mContext.getCacheDir();
        String fileName = imgName + ".jpg";
        File file = new File(cacheDir, fileName);
        try {
            OutputStream stream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (Exception ex) {
                Log.e("ExceptionTwo", String.valueOf(ex));
            }
            stream.flush();
            stream.close();
        } catch (Exception ex) {
            Log.e("ExceptionTwo", String.valueOf(ex));
        }
        return file.getAbsolutePath();
    }

    /**
     * Builds a card from the form fields, saves it locally and, when signed in, backs it up.
     */
    private void saveCard() {

        // One timestamp is used for the notes of whichever card is built below.
        Date date = new Date();

        // Runs from ProfileSaveTask.doInBackground, so these reads happen on a worker thread.
        String contactPrimaryPhone = this.phoneField.getText().toString();
        String contactSecondaryPhone = this.faxField.getText().toString();
        String contactThirdPhone = this.thirdNumberField.getText().toString();
        String contactFourthPhone = this.fourthNumberField.getText().toString();
        String contactFifthPhone = this.fifthNumberField.getText().toString();
        String contactSixthPhone = this.sixthNumberField.getText().toString();

        // getSelectedItem needs the adapters that onCreate sets on every spinner, so saving before
        // that setup would throw.
        String phoneTypeOne = phoneTypeSpinner.getSelectedItem().toString();
        String typeSpinnerTwo = otherPhoneTypeSpinner.getSelectedItem().toString();
        String typeSpinnerThree = citySpinner.getSelectedItem().toString();
        String typeSpinnerFour = categorySpinner.getSelectedItem().toString();
        String typeSpinnerFive = categorySpinner2.getSelectedItem().toString();
        String typeSpinnerSix = fontSpinner.getSelectedItem().toString();
        String typeSpinnerSeven = colorSpinner.getSelectedItem().toString();
        String typeSpinnerEight = emailSpinner.getSelectedItem().toString();
        String typeSpinnerNine = addressSpinner.getSelectedItem().toString();
        String typeSpinnerTen = faxTypeSpinner.getSelectedItem().toString();

        String typeSpinnerEleven = borderSpinner.getSelectedItem().toString();
        String typeSpinnerTwelve = alignSpinner.getSelectedItem().toString();

        //if no phone number is available
        if (TextUtils.isEmpty(contactPrimaryPhone)) {

            //if primary number is not empty
        } else {
            //if spinner one is visible
            if (phoneTypeSpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactPrimaryPhone = phoneTypeOne + "_NameTypeandPhoneNumber_" + contactPrimaryPhone;

                //if spinner two is visible
            } else if (otherPhoneTypeSpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactPrimaryPhone = typeSpinnerTwo + "_NameTypeandPhoneNumber_" + contactPrimaryPhone;

            }
        }

        //if no second phone number is available
        if (TextUtils.isEmpty(contactSecondaryPhone)) {

        //if second phone number is not empty
        } else {
            //if spinner three is visible
            if (citySpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactSecondaryPhone = typeSpinnerThree + "_NameTypeandPhoneNumber_" + contactSecondaryPhone;

            //if spinner four is visible
            } else if (categorySpinner.getVisibility() == View.VISIBLE) {
                //add to contact
                contactSecondaryPhone = typeSpinnerFour + "_NameTypeandPhoneNumber_" + contactSecondaryPhone;
            }
        }

        //if third number layout is visible
        if (thirdNumberLayout.getVisibility() == View.VISIBLE) {
            //if third number is not empty
            if (!TextUtils.isEmpty(contactThirdPhone)){
                //if spinner five is visible
                if (categorySpinner2.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if second number is empty
                    if (TextUtils.isEmpty(contactSecondaryPhone)) {
                        // With no second number, the third becomes the first item of the secondary
                        // string and takes the base marker. With a second number present, it is
                        // tagged "Third".
                        contactThirdPhone = typeSpinnerFive + "_NameTypeandPhoneNumber_" + contactThirdPhone;
                    //if second number is not empty
                    } else {
                        contactThirdPhone = typeSpinnerFive + "_NameTypeandPhoneNumberThird_" + contactThirdPhone;
                    }

                //if spinner six is visible
                } else if (fontSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if second number is empty
                    if (TextUtils.isEmpty(contactSecondaryPhone)) {
                        contactThirdPhone = typeSpinnerSix + "_NameTypeandPhoneNumber_" + contactThirdPhone;
                        //if second number is not empty
                    } else {
                        contactThirdPhone = typeSpinnerSix + "_NameTypeandPhoneNumberThird_" + contactThirdPhone;
                    }

                }

                //if second number is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {
                    // Tagged numbers are chained into one secondary string. With second "Personal
                    // Cell" 111111 and third "Home Phone" 222222 it reads "Personal
                    // Cell_NameTypeandPhoneNumber_111111_NewNumberAdded_Home
                    // Phone_NameTypeandPhoneNumberThird_222222".
                    contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactThirdPhone;
                //if second number is empty
                } else {
                    contactSecondaryPhone = contactThirdPhone;
                }
            }
        }

        //if fourth number layout is visible
        if (fourthNumberLayout.getVisibility() == View.VISIBLE) {
            //if fourth number is not empty
            if (!TextUtils.isEmpty(contactFourthPhone)){
                //if spinner seven is visible
                if (colorSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        // The marker depends on which markers the chain already holds;
                        // "_NameTypeandPhoneNumberThird_" does not contain
                        // "_NameTypeandPhoneNumber_", so the two checks are independent.
                        contactFourthPhone = typeSpinnerSeven + "_NameTypeandPhoneNumber_" + contactFourthPhone;
                    //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFourthPhone = typeSpinnerSeven + "_NameTypeandPhoneNumberThird_" + contactFourthPhone;
                    //if type is already found in third spot
                    } else {
                        contactFourthPhone = typeSpinnerSeven + "_NameTypeandPhoneNumberFourth_" + contactFourthPhone;
                    }

                    //if spinner eight is visible
                } else if (emailSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        contactFourthPhone = typeSpinnerEight + "_NameTypeandPhoneNumber_" + contactFourthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFourthPhone = typeSpinnerEight + "_NameTypeandPhoneNumberThird_" + contactFourthPhone;
                        //if type is already found in third spot
                    } else {
                        contactFourthPhone = typeSpinnerEight + "_NameTypeandPhoneNumberFourth_" + contactFourthPhone;
                    }

                }

                //if contact secondary phone string is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {

                    //if contact secondary phone string contains a new number
                    if (contactSecondaryPhone.contains("_NewNumberAdded_")) {
                        // The chain separator likewise names the next free position: the first
                        // join uses "_NewNumberAdded_" and later joins use the Fourth to Sixth
                        // variants.
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFourth_" + contactFourthPhone;
                    //if contact secondary phone string does not contain a new number
                    } else {
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactFourthPhone;
                    }
                //if contact secondary phone string is empty
                } else {
                    contactSecondaryPhone = contactFourthPhone;
                }

            }
        }

        //if fifth number layout is visible
        if (fifthNumberLayout.getVisibility() == View.VISIBLE) {
            //if fifth number is not empty
            if (!TextUtils.isEmpty(contactFifthPhone)){
                //if spinner nine is visible
                if (addressSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        // The fifth number takes the first position marker not yet in the chain,
                        // from the base marker up to Fifth.
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumber_" + contactFifthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumberThird_" + contactFifthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumberFourth_" + contactFifthPhone;
                    // if type is already found in fourth spot
                    } else {
                        contactFifthPhone = typeSpinnerNine + "_NameTypeandPhoneNumberFifth_" + contactFifthPhone;
                    }

                //if spinner ten is visible
                } else if (faxTypeSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumber_" + contactFifthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumberThird_" + contactFifthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumberFourth_" + contactFifthPhone;
                        // if type is already found in fourth spot
                    } else {
                        contactFifthPhone = typeSpinnerTen + "_NameTypeandPhoneNumberFifth_" + contactFifthPhone;
                    }

                }

                //if contact secondary phone string is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {

                    //if contact secondary phone string contains a new number
                    if (contactSecondaryPhone.contains("_NewNumberAdded_")) {

                        //if contact secondary phone string contains a new number in fourth spot as well
                        if (contactSecondaryPhone.contains("_NewNumberAddedFourth_")) {
                            contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFifth_" + contactFifthPhone;
                            //if contact secondary phone string does not contain a new number in fourth spot
                        } else {
                            contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFourth_" + contactFifthPhone;
                        }
                        //if contact secondary phone string does not contain a new number
                    } else {
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactFifthPhone;
                    }
                    //if contact secondary phone string is empty
                } else {
                    contactSecondaryPhone = contactFifthPhone;
                }

            }
        }

        //if sixth number layout is visible
        if (sixthNumberLayout.getVisibility() == View.VISIBLE) {
            //if sixth number is not empty
            if (!TextUtils.isEmpty(contactSixthPhone)){
                //if spinner eleven is visible
                if (borderSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        // By the time the sixth number is tagged, a full chain already holds the
                        // base, Third and Fourth markers. It gets Sixth only when a Fifth marker
                        // exists, and Fifth otherwise.
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumber_" + contactSixthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberThird_" + contactSixthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberFourth_" + contactSixthPhone;
                        // if type is already found in fifth spot
                    } else if (contactSecondaryPhone.contains("_NameTypeandPhoneNumberFifth_")) {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberSixth_" + contactSixthPhone;
                    } else {
                        contactSixthPhone = typeSpinnerEleven + "_NameTypeandPhoneNumberFifth_" + contactSixthPhone;
                    }

                    //if spinner twelve is visible
                } else if (alignSpinner.getVisibility() == View.VISIBLE) {
                    //add to contact

                    //if type is not found in string yet
                    if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumber_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumber_" + contactSixthPhone;
                        //if type is not found in third spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberThird_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberThird_" + contactSixthPhone;
                        //if type is not found in fourth spot yet
                    } else if (!contactSecondaryPhone.contains("_NameTypeandPhoneNumberFourth_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberFourth_" + contactSixthPhone;
                        // if type is already found in fifth spot
                    } else if (contactSecondaryPhone.contains("_NameTypeandPhoneNumberFifth_")) {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberSixth_" + contactSixthPhone;
                    } else {
                        contactSixthPhone = typeSpinnerTwelve + "_NameTypeandPhoneNumberFifth_" + contactSixthPhone;
                    }

                }

                //if contact secondary phone string is not empty
                if (!TextUtils.isEmpty(contactSecondaryPhone)) {

                    //if contact secondary phone string contains a new number
                    if (contactSecondaryPhone.contains("_NewNumberAdded_")) {

                        //if contact secondary phone string contains a new number in fourth spot as well
                        if (contactSecondaryPhone.contains("_NewNumberAddedFourth_")) {
                            //if contact secondary phone string contains a new number in fifth spot as well
                            if (contactSecondaryPhone.contains("_NewNumberAddedFifth_")) {
                                // After six numbers, the chain has one base entry and separators
                                // "_NewNumberAdded_", then Fourth, Fifth and Sixth, in that order.
                                contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedSixth_" + contactSixthPhone;
                                //if contact secondary phone string does not contain a new number in fifth spot
                            } else {
                                contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFifth_" + contactSixthPhone;
                            }
                            //if contact secondary phone string does not contain a new number in fourth spot
                        } else {
                            contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAddedFourth_" + contactSixthPhone;
                        }
                        //if contact secondary phone string does not contain a new number
                    } else {
                        contactSecondaryPhone = contactSecondaryPhone + "_NewNumberAdded_" + contactSixthPhone;
                    }
                    //if contact secondary phone string is empty
                } else {
                    contactSecondaryPhone = contactSixthPhone;
                }

            }
        }

        //if the card is created manually
        if (MainActivity.manualCreateFlag) {

            // A manual card uses the picked image only when the camera image was tapped and a
            // gallery result filled imageStream.
            if (imagePicked && imageStream != null) {

                // The gallery bitmap takes priority over any front bitmap.
                if (pendingBitmap != null) {
                    frontBitmap = pendingBitmap;
                }
                if (frontBitmap != null) {
                    // Cached under the typed name, so the cache file is shared by cards with the
                    // same name.
                    imagePath = saveImageToCache(this, frontBitmap, nameField.getText().toString());
                }

                // Argument order: name, job-title field, company, primary phone, email, image
                // bytes, website, anniversary input, nickname input, address, secondary chain,
                // image path and notes. The notes join the time stamp and the source with
                // "_-_From: ".
                cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                        companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                        imageStream.toByteArray(), websiteField.getText().toString(), addressField2.getText().toString(),
                        jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                        imagePath, "Card Saved: " + dateFormat.format(date) + "_-_From: Manually Created");

                frontImageName = imagePath;

                // Storage copies and the database write happen only for a valid card. When it is
                // invalid, isBusy stays false and onPostExecute shows the invalid-save dialog.
                if (cardAdapter.isValid()) {
                    if (frontBitmap != null) {
                        if (autoSaveImage) {
                            saveImageToStorage(frontBitmap, nameField.getText().toString());
                        }
                    }

                    if (insertCard(cardAdapter)) {
                        isBusy = true;
                    }

                }

            } else {

                // Without a picture, the bundled no-logo image is cached and compressed at quality
                // 50 as the card's image blob, and the card gets a null image path.
                defaultImage =
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.no_logo);

                saveBitmapToCache(getApplicationContext(), defaultImage, nameField.getText().toString());
                imageStream = new ByteArrayOutputStream();
                try {

                    defaultImage.compress(Bitmap.CompressFormat.JPEG, 50,
                            imageStream);

                } catch (Exception e) {

                    Log.e("ExceptionTwo",
                            String.valueOf(e));
                }

                imageStream.toByteArray();

                cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                        companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                        imageStream.toByteArray(), websiteField.getText().toString(), addressField2.getText().toString(),
                        jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                        null, "Card Saved: " + dateFormat.format(date) + "_-_From: Manually Created");

                // Empty image names tell the view screen and the backup that there is no card
                // photo.
                frontImageName = "";
                frontBitmap = null;

                if (cardAdapter.isValid()) {
                    if (insertCard(cardAdapter)) {
                        isBusy = true;
                    }
                }
            }

        //if the card comes from a qr scan
        } else if (isQrScan) {

            // QR cards never have a photo, so they always take the no-logo image.
            defaultImage =
                    BitmapFactory.decodeResource(getResources(),
                            R.drawable.no_logo);

            saveBitmapToCache(getApplicationContext(), defaultImage, nameField.getText().toString());
            imageStream = new ByteArrayOutputStream();
            try {

                defaultImage.compress(Bitmap.CompressFormat.JPEG, 50,
                        imageStream);

            } catch (Exception e) {

                Log.e("ExceptionTwo",
                        String.valueOf(e));
            }

            imageStream.toByteArray();

            cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                    companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                    imageStream.toByteArray(), websiteField.getText().toString(), addressField2.getText().toString(),
                    jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                    null, "Card Saved: " + dateFormat.format(date) + "_-_From: Scan Qr Code");

            frontImageName = "";
            frontBitmap = null;

            if (cardAdapter.isValid()) {
                if (insertCard(cardAdapter)) {
                    isBusy = true;
                }
            }

        //if both sides of the card were photographed
        } else if (batchMode) {

            // Both sides go into the cache, the back under the name plus "backside". The card's
            // image field joins the two paths with "_-_-_".
            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            backImagePath = saveImageToCache(getApplicationContext(), backBitmap,
                    nameField.getText().toString() + "backside");

            cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                    companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                    null, websiteField.getText().toString(), addressField2.getText().toString(),
                    jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                    frontImagePath + "_-_-_" + backImagePath, "Card Saved: " + dateFormat.format(date) + "_-_From: Taking Picture");


            // Recorded for the view screen and the backup record.
            frontImageName = frontImagePath;
            backImageName = backImagePath;

            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            backImagePath = saveImageToCache(getApplicationContext(), backBitmap,
                    nameField.getText().toString() + "backside");

            // When auto-save is on, each side present is also written to shared storage before the
            // card is inserted.
            if (cardAdapter.isValid()) {
                if (autoSaveImage) {
                    if (frontBitmap != null) {
                        saveImageToStorage(frontBitmap, nameField.getText().toString());
                    }
                    if (backBitmap != null) {
                        saveImageToStorage(backBitmap, nameField.getText().toString() + "backside");
                    }
                }
                if (insertCard(cardAdapter)) {
                    isBusy = true;
                }
            }

        //if only the front side of the card was photographed
        } else {

            // Front side only. The image blob stays null and the cache path is the card's only
            // image reference.
            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            cardAdapter = new ContactCard(nameField.getText().toString(), firstNameField.getText().toString(),
                    companyField.getText().toString(), contactPrimaryPhone, emailField.getText().toString(),
                    null,websiteField.getText().toString(), addressField2.getText().toString(),
                    jobTitleField.getText().toString(), addressField.getText().toString(), contactSecondaryPhone,
                    frontImagePath,"Card Saved: " + dateFormat.format(date) + "_-_From: Taking Picture");

            frontImageName = frontImagePath;

            frontImagePath = saveImageToCache(getApplicationContext(), frontBitmap,
                    nameField.getText().toString());

            if (cardAdapter.isValid()) {
                if (frontBitmap != null) {
                    if (autoSaveImage) {
                        saveImageToStorage(frontBitmap, nameField.getText().toString());
                    }
                }
                if (insertCard(cardAdapter)) {
                    isBusy = true;
                }
            }
        }

        String realmKey = nameField.getText().toString();
        String company = companyField.getText().toString();
        String email = emailField.getText().toString();
        String address = addressField.getText().toString();
        String website = websiteField.getText().toString();
        String firstName = firstNameField.getText().toString();
        String job = jobTitleField.getText().toString();
        String address2 = addressField2.getText().toString();

        // For a new card, getLastId is read after the insert, so it is the new card's id: with 41
        // before saving, the card gets 42 and the backup node is "Card Scans No = 42".
        int contactNo = adsManager.getLastId();

        if(profileId != 0) {
            contactNo = profileId;
        }
        // Boolean.toString gives "true" or "false". The colleagues and VIP flags are isOption4 and
        // isOption5.
        String familyNickname = Boolean.toString(familyChecked);
        String businessNickname = Boolean.toString(businessChecked);
        String customerNickname = Boolean.toString(customerChecked);
        String choiceFourNickname = Boolean.toString(isOption4);
        String choicePaymentNickname = Boolean.toString(isOption5);

        // Backup and contact writes for signed-in users; signed-out users fall through to the
        // purchase-based contact writes below.
        if (firebaseAuth.getCurrentUser() != null) {

            // Backup and contact saving run only when downloadPath equals authUserId or ocrFullText
            // equals authUserEmail. Otherwise this method does nothing more once the local save is
            // done. downloadPath must be non-null here.
            if (!(downloadPath.equals(authUserId) || ocrFullText.equals(authUserEmail))) {

            } else {

                // Both accepted preference values build the same record and upload; only the
                // success toast text differs.
                if (autoBackupPreference.equals("Auto_Back_on")) {
                    //Checks if both sides were scanned and sets the correct created card class.
                    final ContactBackup mContact;
                    // In batch mode the record's image field joins both names with "_-_-_", as in
                    // the local card.
                    if (batchMode) {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName + "_-_-_" + backImageName);

                    } else {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName);
                    }

                    // Image uploads start without waiting and are not tied to the record write
                    // below.
                    if (batchMode) {
                        //if front and back are present, upload both sides.
                        if (frontBitmap != null && backBitmap != null) {
                            uploadImage(frontBitmap, userUid, realmKey);
                            uploadImage(backBitmap, userUid, realmKey + "backside");
                        }
                        //if front image is present
                    } else if (frontBitmap != null) {
                        uploadImage(frontBitmap, userUid, realmKey);
                    }

                    // setValue replaces whatever the node held, so saving the same id again
                    // overwrites the earlier backup.
                    databaseReference.child("Business Card Users").child(userUid).child("Scanning_List")
                            .child("Card Scans No = " + String.valueOf(contactNo))
                            .setValue(mContact).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Firebase calls these listeners on the main thread, so the toast can
                            // be shown directly.
                            Toast.makeText(ProfileCreatorActivity.this, "Succesfull Added", Toast.LENGTH_LONG).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(ProfileCreatorActivity.this, "Write Failed", Toast.LENGTH_LONG).show();
                            Log.d("", "", e);
                        }
                    });

                    //setting up user details in class to be saved if auto upload is off
                } else if (autoBackupPreference.equals("defaultValue")) {

                    //Checks if both sides were scanned and sets the correct created card class.
                    final ContactBackup mContact;
                    if (batchMode) {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName + "_-_-_" + backImageName);

                    } else {
                        mContact = new ContactBackup(String.valueOf(contactNo), realmKey, firstName,
                                company, contactPrimaryPhone, contactSecondaryPhone, email, website,
                                address, job, address2, familyNickname, businessNickname, customerNickname,
                                choiceFourNickname, choicePaymentNickname, frontImageName);
                    }


                    //uploading card to firebase
                    if (batchMode) {
                        //if front and back are present, upload both sides.
                        if (frontBitmap != null && backBitmap != null) {
                            uploadImage(frontBitmap, userUid, realmKey);
                            uploadImage(backBitmap, userUid, realmKey + "backside");
                        }
                        //if front image is present
                    } else if (frontBitmap != null) {
                        uploadImage(frontBitmap, userUid, realmKey);
                    }

                    databaseReference.child("Business Card Users").child(userUid).child("Scanning_List")
                            .child("Card Scans No = " + String.valueOf(contactNo))
                            .setValue(mContact).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(ProfileCreatorActivity.this, "Successfully Added", Toast.LENGTH_LONG).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Toast.makeText(ProfileCreatorActivity.this, "Write Failed", Toast.LENGTH_LONG).show();
                            Log.d("", "", e);
                        }
                    });
                }

                // The default preference value writes a contact with no account. When an account
                // is also configured, a second contact is written under that account.
                if (userEmail.equals("phone_contacts_save")) {
                    saveToContacts("defaultValue");
                }
                // These values mean no account was chosen; anything else is used as the account
                // name.
                if (phoneContactsCheck.equals("defaultValue") || phoneContactsCheck.equals(" ") || phoneContactsCheck.equals("null") || phoneContactsCheck.equals("NOT SELECTED")) {

                } else {

                    saveToContacts(phoneContactsCheck);

                }
            }

        } else {
            //checks if the user purchased No Ads+Pro paid option
            if (!billingHelper.isPurchased(removeAdsProductId) &&

                    !billingHelper.isPurchased(adsRemoveLifetimeId) &&

                    !billingHelper.isSubscribed(adsRemoveMonthlyId) &&

                    !billingHelper.isSubscribed(adsRemoveYearlyId)) {
                // Without any ad-removal purchase or subscription, only the contact with no
                // account is written.
                if (userEmail.equals("phone_contacts_save")) {
                    saveToContacts("defaultValue");
                }
            } else {
                // With a purchase or subscription, the configured account also gets a copy.
                if (userEmail.equals("phone_contacts_save")) {
                    saveToContacts("defaultValue");
                }
                if (phoneContactsCheck.equals("defaultValue") || phoneContactsCheck.equals(" ") || phoneContactsCheck.equals(null)) {
                } else {
                    saveToContacts(phoneContactsCheck);
                }
            }
        }
    }

    /**
     * Shown by ProfileSaveTask when saveCard did not report a successful insert.
     */
    private void showInvalidSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_creator_save_invalid_title);
        builder.setMessage(R.string.profile_creator_save_invalid_message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Asks before going back to the main screen, where the temporary front image is discarded.
     */
    private void confirmExit() {
        showConfirmDialog(R.string.profile_creator_confirm_exit, R.string.profile_creator_button_exit,
                MainActivity.class);
    }

    /**
     * Asks before reopening the camera, with the same cleanup.
     */
    private void confirmRescan() {
        showConfirmDialog(R.string.profile_creator_confirm_rescan, R.string.profile_creator_button_rescan,
                CameraReaderActivity.class);
    }

    /**
     * Cancel keeps the form as it is. Confirm deletes the temporary front image, starts the target
     * screen with a "false" extra and finishes this screen.
     */
    private void showConfirmDialog(int message, int buttonString, final Class action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_confirmation);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton(buttonString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Removing the file here stops an abandoned capture from staying on disk.
                if (frontImageFile != null) {
                    if (frontImageFile.exists()) {
                        frontImageFile.delete();
                    }
                }

                Intent i_nn = new Intent(ProfileCreatorActivity.this, action);
                i_nn.putExtra("false", "false");
                startActivity(i_nn);
                finish();
            }
        });
        builder.show();
    }

    /**
     * Writes like saveImageToCache and returns the path whether or not the write worked; it is
     * used for the no-logo image.
     */
    public static String saveBitmapToCache(Context context, Bitmap bitmap, String name) {

        cacheDir = context.getCacheDir();

        File file = new File(cacheDir, name + ".jpg");
        try {

            OutputStream fos = new FileOutputStream(file);
            try {

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                Log.e("ExceptionTwo", String.valueOf(e));
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("ExceptionTwo", String.valueOf(e));
        }
        return file.getAbsolutePath();
    }


    /**
     * Public with a View argument so the layout's label views can call it on click. It flips the
     * box that matches the tapped label, and insertCard later reads the box's state directly.
     */
    public void CheckTextClicked(View view) {
        if (view.getId() == R.id.checkboxtextbusiness) {
            if (businessCheckBox.isChecked()) {
                businessCheckBox.setChecked(false);
            } else {
                businessCheckBox.setChecked(true);

            }
        } else if (view.getId() == R.id.checkboxtextfamily) {
            if (familyCheckBox.isChecked()) {
                familyCheckBox.setChecked(false);
            } else {
                familyCheckBox.setChecked(true);

            }

        } else if (view.getId() == R.id.checkboxtextcollegues) {
            if (colleaguesCheckBox.isChecked()) {
                colleaguesCheckBox.setChecked(false);
            } else {
                colleaguesCheckBox.setChecked(true);

            }

        } else if (view.getId() == R.id.checkboxtextcustomer) {
            if (customerCheckBox.isChecked()) {
                customerCheckBox.setChecked(false);
            } else {
                customerCheckBox.setChecked(true);

            }
        } else if (view.getId() == R.id.checkboxtextvip) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);

            }
        }
    }

    // True when more than two days have passed since the stored "firstdate"
    public boolean isMoreThanTwoDaysSinceFirstDate() {

        // Uses the default locale for month names, so the stored "firstdate" must have been
        // written in the same locale to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");


        Calendar calendar3 = Calendar.getInstance();
        Date date3dd = calendar3.getTime();


        SharedPreferences sharedPreferenceProduction = PreferenceManager.getDefaultSharedPreferences(this);
        // A single space is the stored default and means no first date, which returns false.
        String firstTime = sharedPreferenceProduction.getString("firstdate", " ");

        if (!firstTime.equals(" ") && !firstTime.equals(null)) {

            try {

                Date date1 = sdf.parse(firstTime);
                Date date3 = date3dd;
                Long difference = date3.getTime() - date1.getTime();
                TimeUnit time = TimeUnit.DAYS;

                // convert truncates to whole days, so "more than 2" means at least three full
                // days: 71 hours gives 2 and false, 72 hours gives 3 and true.
                long hour = time.convert(difference, TimeUnit.MILLISECONDS);
                if (hour > 2) {
                    return true;
                }


            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

/**
 * Binds the views and purchase state and restores an existing profile's group boxes. It must run
 * after dbHelper is created and before anything reads the fields, spinners or checkboxes.
 */
public void initViews(){
    backSideText =(TextView) findViewById(R.id.to_add_back_side_of_card);

    saveCardButton = (Button) findViewById(R.id.save_button);
    rescanButton = (Button) findViewById(R.id.rescan_button);
    backButton = (Button) findViewById(R.id.exit_button);
    addContactButton = (Button) findViewById(R.id.contact_button);
    new ArrayList<>();

    // The twelve type spinners, two per number row; onCreate decides which of each pair is
    // visible.
    phoneTypeSpinner = (Spinner) findViewById(R.id.phoneNumberTypesSpinner);
    otherPhoneTypeSpinner= (Spinner) findViewById(R.id.phoneNumberinfeildsTypesSpinner);
    citySpinner = findViewById(R.id.phoneNumberTypesSpinner_Second);
    categorySpinner = findViewById(R.id.phoneNumberinfeildsTypesSpinnerSecond);
    categorySpinner2 = findViewById(R.id.phoneNumberTypesSpinner_Third);
    fontSpinner = findViewById(R.id.phoneNumberinfeildsTypesSpinnerThird);
    colorSpinner = findViewById(R.id.phoneNumberTypesSpinner_Fourth);
    emailSpinner = findViewById(R.id.phoneNumberinfeildsTypesSpinnerFourth);
    addressSpinner= (Spinner) findViewById(R.id.phoneNumberTypesSpinner_fifth);
    faxTypeSpinner= (Spinner) findViewById(R.id.phoneNumberinfeildsTypesSpinnerFifth);
    borderSpinner= (Spinner) findViewById(R.id.phoneNumberTypesSpinner_Sixth);
    alignSpinner= (Spinner) findViewById(R.id.phoneNumberinfeildsTypesSpinnerSixth);
    // Locale.ENGLISH keeps the saved time stamp in the same form whatever the device language.
    dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm", Locale.ENGLISH);
    backButtonLayout = (LinearLayout) findViewById(R.id.backButtonfrommain);
    counterText = findViewById(R.id.galleryopentext);
    addNewGroupLayout = (LinearLayout) findViewById(R.id.toaddNewGroupLayout) ;
    addNewGroupButton = (Button) findViewById(R.id.addNewGroup) ;
    adFrameLayout = findViewById(R.id.adframlayout);
    interstitialAd = new InterstitialAd(this);
    // Purchase state is read right after construction, from whatever BillingProcessor already
    // knows at that point.
    billingHelper = new BillingProcessor(this, billingPublicKey, this);
    // Ads are only shown while no ad-removal purchase or subscription is active
    if (billingHelper.isPurchased(removeAdsProductId) || billingHelper.isPurchased(adsRemoveLifetimeId) ||
            billingHelper.isSubscribed(adsRemoveMonthlyId) || billingHelper.isSubscribed(adsRemoveYearlyId)) {
        adFrameLayout.setVisibility(View.GONE);
        interstitialAd.setAdUnitId(null);
    }else {

        // The banner frame is shown only from the third whole day after the stored first date;
        // onCreate can still hide it for signed-in users.
        if (isMoreThanTwoDaysSinceFirstDate()) {

            adFrameLayout.setVisibility(View.VISIBLE);
        }
        // The banner is created and loaded even while the frame stays hidden, so it is ready once
        // the frame is shown.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adFrameLayout.addView(adView);
        loadAd(adView);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

    }
    mainActivity = new MainActivity();

    addFieldsFloatingButton = (LinearLayout) findViewById(R.id.addnewFeildsFloatingButton);
    familyCheckBox = findViewById(R.id.checkboxfamily);
    businessCheckBox = findViewById(R.id.checkboxbusiness);
    checkBox = findViewById(R.id.checkboxvip);
    customerCheckBox = findViewById(R.id.checkboxcustomer);
    colleaguesCheckBox = findViewById(R.id.checkboxcollegues);
    // Zero, the default, means a new card.
    if (getIntent() != null) {
        profileId = getIntent().getIntExtra("idoFprofile", 0);
    }




    // An existing profile starts with each category box checked when the category table holds its
    // id. The matching flag is set so the backup reports the same state.
    if (profileId != 0) {

        if (dbHelper.isFamilyContactExists(String.valueOf(profileId))) {

            familyCheckBox.setChecked(true);
            familyChecked = true;
        }

        if (dbHelper.isBusinessContactExists(String.valueOf(profileId))) {

            businessCheckBox.setChecked(true);
            businessChecked = true;
        }

        if (dbHelper.isCollegeContactExists(String.valueOf(profileId))) {

            colleaguesCheckBox.setChecked(true);
            isOption4 = true;
        }


        if (dbHelper.isCustomerContactExists(String.valueOf(profileId))) {

            customerCheckBox.setChecked(true);
            customerChecked = true;
        }


        if (dbHelper.isVipContactExists(String.valueOf(profileId))) {

            checkBox.setChecked(true);
            isOption5 = true;
        }


    }

    // Checkbox click listeners run after the box has toggled, so isChecked already holds the new
    // state and the listener only copies it into the flag.
    familyCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (familyCheckBox.isChecked()) {
                familyCheckBox.setChecked(true);
                familyChecked = true;

            } else {
                familyCheckBox.setChecked(false);
                familyChecked = false;
            }
        }
    });
    businessCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (businessCheckBox.isChecked()) {
                businessCheckBox.setChecked(true);
                businessChecked = true;

            } else {
                businessCheckBox.setChecked(false);
                businessChecked = false;
            }
        }
    });
    customerCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (customerCheckBox.isChecked()) {
                customerCheckBox.setChecked(true);
                customerChecked = true;

            } else {
                customerCheckBox.setChecked(false);
                customerChecked = false;
            }
        }
    });
    colleaguesCheckBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (colleaguesCheckBox.isChecked()) {
                colleaguesCheckBox.setChecked(true);
                isOption4 = true;
            } else {
                colleaguesCheckBox.setChecked(false);
                isOption4 = false;
            }
        }
    });
    checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(true);
                isOption5 = true;

            } else {
                checkBox.setChecked(false);
                isOption5 = false;
            }
        }
    });

    // These group rows are shown and hidden together by setupCardToggle. The field addressLayout
    // holds the family group row; the local variable with the same name declared further down is a
    // different view and does not replace it.
    businessGroupLayout = (LinearLayout) findViewById(R.id.addgroupbusiness);
    addressLayout = (LinearLayout) findViewById(R.id.addgroupfamily);
    customerGroupLayout = (LinearLayout) findViewById(R.id.addgroupcustomer);
    collegesGroupLayout= (LinearLayout) findViewById(R.id.addgroupcollegues);
    emailLayout = (LinearLayout) findViewById(R.id.addgroupvip);
    addToGroupsLayout = (LinearLayout) findViewById(R.id.addtogroupsbutton);
    nameText = findViewById(R.id.name_text);
    jobTitleText = findViewById(R.id.jobtitle_text);
    websiteText = findViewById(R.id.website_text);
    emailText2 = findViewById(R.id.email_text);
    companyLabel = findViewById(R.id.company_text);
    // The phone label; onCreate copies its text colors onto the spinners' selected items.
    emailText = findViewById(R.id.phone_text);
    addressText = findViewById(R.id.address_text);
    anniversaryLabel = findViewById(R.id.anniversy_text);
    jobText = findViewById(R.id.nickname_text);
    faxText= findViewById(R.id.other_text);
    TextView othertextlabel3= findViewById(R.id.other_text_Third);
    TextView othertextlabel4= findViewById(R.id.fourth_text);
    TextView othertextlabel5= findViewById(R.id.fifth_text);
    TextView othertextlabel6= findViewById(R.id.sixth_text);
    LinearLayout  openQRscan = findViewById(R.id.open_qr_scan);
    LinearLayout  openCreateManually = findViewById(R.id.open_create_manually);
    LinearLayout  listofProfiles = findViewById(R.id.open_list_of_profiles);
    LinearLayout  openBcardScan = findViewById(R.id.open_b_card_scan);
    cameraImage =(ImageView) findViewById(R.id.to_capture_from_gallery);
        headerText = (TextView) findViewById(R.id.to_save_text);

    backPreview =(ImageView) findViewById(R.id.to_rescane_card);
        addContactImage = (ImageView) findViewById(R.id.to_addin_contact);
        LinearLayout websiteLayout = (LinearLayout) findViewById(R.id.website_layout);
        bottomContainer = (LinearLayout) findViewById(R.id.othernumber_layout);
        thirdNumberLayout = (LinearLayout) findViewById(R.id.thirdnumber_layout);

        fourthNumberLayout = (LinearLayout) findViewById(R.id.fourthnumber_layout);
        fifthNumberLayout = (LinearLayout) findViewById(R.id.fifthnumber_layout);
        sixthNumberLayout = (LinearLayout) findViewById(R.id.sixthnumber_layout);
        anniversaryLayout = (LinearLayout) findViewById(R.id.anniversary_layout);
        nicknameLayout= (LinearLayout) findViewById(R.id.nickname_layout);

        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        LinearLayout addFields = (LinearLayout) findViewById(R.id.add_fields);


        cameraLayout = (LinearLayout) findViewById(R.id.imagesliderlayout);
        cardPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CircleIndicator) findViewById(R.id.indicator);

        cardImage = (ImageView)  findViewById(R.id.input_cardimage);
        nameField = (EditText) findViewById(R.id.input_name);
        // The field names do not match the inputs: firstNameField is the job-title input,
        // jobTitleField the nickname input, and addressField2 the anniversary input.
        firstNameField = (EditText) findViewById(R.id.input_job_title);
        companyField = (EditText) findViewById(R.id.input_company);
        phoneField = (EditText) findViewById(R.id.input_telephone);
        emailField = (EditText) findViewById(R.id.input_email);
        websiteField = (EditText) findViewById(R.id.input_website);
        faxField = (EditText) findViewById(R.id.input_othernumber);
        thirdNumberField = (EditText) findViewById(R.id.input_Thirdnumber);
        fourthNumberField = (EditText) findViewById(R.id.input_Fourthnumber);
        fifthNumberField = (EditText) findViewById(R.id.input_Fifthnumber);
        sixthNumberField = (EditText) findViewById(R.id.input_Sixthnumber);

        jobTitleField = (EditText) findViewById(R.id.input_nickname);
        addressField2 = (EditText) findViewById(R.id.input_anniversary);
        addressField = (EditText) findViewById(R.id.input_address);
        // Candidate buttons, one per field. onCreate attaches the choice dialogs to them and hides
        // them all for manual cards.
        addressButton= (Button) findViewById(R.id.website_candidates_button);
        cityField= (Button) findViewById(R.id.nickname_candidates_button);
        anniversaryCandidatesButton= (Button) findViewById(R.id.anniversary_candidates_button);
        addressCandidatesButton = (Button) findViewById(R.id.address_candidates_button);
        deleteButton =(Button) findViewById(R.id.sixthnumber_candidates_button);
        secondTypeButton =(Button) findViewById(R.id.othernumber_candidates_button);
        editButton =(Button) findViewById(R.id.thirdnumber_candidates_button);
        exportButton =(Button) findViewById(R.id.fourthnumber_candidates_button);
        actionButton =(Button) findViewById(R.id.fifthnumber_candidates_button);
        saveButton = (Button) findViewById(R.id.name_candidates_button);
        jobTitleCandidatesButton = (Button) findViewById(R.id.job_title_candidates_button);
        email2CandidatesButton = (Button) findViewById(R.id.company_candidates_button);
        galleryButton= (Button) findViewById(R.id.telephone_candidates_button);
        addButton = (Button) findViewById(R.id.email_candidates_button);


}
/**
 * Writes a device contact from the form in one batch. Every data row back-references the raw
 * contact inserted first, at index 0.
 */
public void saveToContacts(String accountInfo){


    String displayName = nameField.getText().toString() ;
    String mobileNumber = phoneField.getText().toString() ;
    String homeNumber = faxField.getText().toString() ;
    String emailID = emailField.getText().toString() ;
    String company = companyField.getText().toString();
    String jobTitle = firstNameField.getText().toString();
    String address = addressField.getText().toString();

    ArrayList<ContentProviderOperation> contentProviderOperationList =
            new ArrayList<>();
    // "defaultValue" inserts the raw contact with no account type or name. Any other value files
    // it under a Google account with that name.
    ContentProviderOperation.Builder builder= accountInfo.equals("defaultValue") ?
            ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
                    withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,null).
                    withValue(ContactsContract.RawContacts.ACCOUNT_NAME,null):
ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).
    withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,"com.google").
    withValue(ContactsContract.RawContacts.ACCOUNT_NAME,accountInfo);
    contentProviderOperationList.add(
            builder.build());


    // getText().toString() does not return null here, so these checks always pass and the name,
    // phone, email and address rows are added even when empty.
    if(displayName != null) {

        contentProviderOperationList.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                        withValueBackReference(ContactsContract.CommonDataKinds.
                                StructuredName.RAW_CONTACT_ID,0).
                        withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).
                        withValue(ContactsContract.CommonDataKinds.StructuredName.
                                DISPLAY_NAME, displayName).
                        build()
        );
    }
    // The raw phone field text is stored as a mobile number; the type tags used in the card record
    // are not added here.
    if(mobileNumber != null) {
        contentProviderOperationList.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).


                        withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,0).
                        withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                                CommonDataKinds.Phone.CONTENT_ITEM_TYPE).
                        withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                                mobileNumber).
                        withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).
                        build()
        );
    }
// The second number field is stored as a home number, without the chain of extra numbers.
if(homeNumber != null){

    contentProviderOperationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.
                            Phone.RAW_CONTACT_ID,0).
                    withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                            CommonDataKinds.Phone.CONTENT_ITEM_TYPE).
                    withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            homeNumber).
                    withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_HOME).
                    build()
    );
}
if(emailID != null) {

    contentProviderOperationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.
                            Email.RAW_CONTACT_ID,0).
                    withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                            CommonDataKinds.Email.CONTENT_ITEM_TYPE).
                    withValue(ContactsContract.CommonDataKinds.Email.DATA,
                            emailID).
                    withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK).
                    build()
    );
}

if(address != null){
    contentProviderOperationList.add(
            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).
                    withValueBackReference(ContactsContract.CommonDataKinds.
                            StructuredPostal.RAW_CONTACT_ID,0).
                    withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE).
                    withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address).
                    build()
    );

}


    // The organization row is added only when both the company and the job title are non-empty.
    if(!(company.equals("") || jobTitle.equals(""))){
        contentProviderOperationList.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.CommonDataKinds.
                                        Organization.RAW_CONTACT_ID,0)


                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.
                        CommonDataKinds.Organization.CONTENT_ITEM_TYPE)

                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, company)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                                ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, jobTitle)


                        .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                                ContactsContract.CommonDataKinds.Organization.TYPE_WORK)


                        .build());
    }

    // All rows go in a single applyBatch call. Any exception, including a SecurityException when
    // contact write permission is missing, is printed and shown to the user in a toast; the caller
    // gets no sign of failure and nothing is retried.
    try{

        getContentResolver().applyBatch(ContactsContract.AUTHORITY,
                contentProviderOperationList);
    } catch (Exception e) {
        e.printStackTrace();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ProfileCreatorActivity.this, "Contact Not Saved", Toast.LENGTH_LONG).show();
            }
        });
    }


}

    /**
     * Collects a new group name, refuses duplicates, creates the group row and its table, and
     * appends a checkbox row for it to the group list.
     */
    public void showNewGroupDialog() {
        LayoutInflater inflater = LayoutInflater.from(ProfileCreatorActivity.this);
        View subView = inflater.inflate(R.layout.newgroupboxlayout, null);
        final EditText groupNameField = (EditText) subView.findViewById(R.id.newGroupName);

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(subView);

        // Every path through this listener dismisses the dialog.
        Button button = (Button) subView.findViewById(R.id.submitnewgroup);


        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean value = false;
                // name becomes the table name; name2 keeps the typed text as the group's display
                // name.
                String name = groupNameField.getText().toString();
                String name2 = groupNameField.getText().toString();

                if (name.isEmpty()) {
                    Toast.makeText(ProfileCreatorActivity.this, "Please Enter Group Name",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Group tables are named after the group name stripped to letters and digits
                    if (name.contains(" ")) {
                        name = name.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                    }


                    // A stored name counts as taken when it reduces to the same table name as the
                    // typed text.
                    for (int i = 0; i < cardItems.size(); i++) {
                        String existing = cardItems.get(i).getGroupname();
                        if (existing.contains(" ")) {
                            existing = existing.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                        }
                        if (existing.equalsIgnoreCase(name)) {
                            value = true;

                        }
                    }
                    if (value) {
                        Toast.makeText(ProfileCreatorActivity.this, "Group Name Already Exits",
                                Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;

                    } else {
                        // The new group starts with a member count of "0". Its table uses the
                        // stripped, lowercased name plus "bcsnewgroup".
                        dbHelper.insertGroup (name2, "0");
                        dbHelper.createGroupTable(name.toLowerCase() + "bcsnewgroup");

                    }

                    // This runs only after a group was inserted above. The row appended is for
                    // the last group getAllGroups returns.
                    cardItems = dbHelper.getAllGroups();

                    // The appended row is built for the last entry in the reloaded list.
                    latestGroup = cardItems.get(cardItems.size()-1);
                    final GroupItem rowGroup = latestGroup;

                    // Inflated without attaching to the parent, then added to addNewGroupLayout
                    // below.
                    View viewCard = LayoutInflater.from(ProfileCreatorActivity.this).inflate(R.layout.groupsitemviewwithcheckbox, addNewGroupLayout, false);

                    LinearLayout subGroupLayout = (LinearLayout) viewCard.findViewById(R.id.addgroupLayout);
                    TextView tagNameTextView = (TextView)viewCard.findViewById(R.id.checkboxtextnewGroup);
                    final CheckBox groupcheckbox = (CheckBox) viewCard.findViewById(R.id.checkboxnewGroup);

                    String groupListName = "";
                    // A stored name containing "bcsnewgroup" is shown without that suffix.
                    if(latestGroup.getGroupname().contains("bcsnewgroup")) {
                        String dvsName[] = latestGroup.getGroupname().split("bcsnewgroup");
                        groupListName = dvsName[0];
                        tagNameTextView.setText(groupListName);
                    } else {
                        tagNameTextView.setText(latestGroup.getGroupname());
                    }

                    // The tag carries the group id, which both listeners parse to add or remove
                    // checkedGroupIds entries.
                    subGroupLayout.setTag(latestGroup.getId());


                    addNewGroupLayout.addView(viewCard);
                    ViewGroup parent = (ViewGroup) subGroupLayout.getParent();

                    int index = parent.indexOfChild(subGroupLayout);


                    // Recorded so that the next refreshGroupList removes this row along with the
                    // others.
                    colorIndexes.add(index);

                    // Tapping the label toggles the box itself; setChecked does not fire the box's
                    // own click listener, so the id bookkeeping is repeated here.
                    tagNameTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (groupcheckbox.isChecked()) {

                                groupcheckbox.setChecked(false);
                                if (checkedGroupIds.size() != 0) {

                                    // indexOf finds the id's position and remove(int) removes by
                                    // that position, not by value.
                                    int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                    checkedGroupIds.remove(_id);


                                    // rowGroup holds the group this row was built for,
                                    // since latestGroup moves on with each new group.
                                    String groupName = rowGroup.getGroupname();
                                    // The count comes from the group as it was loaded when the row
                                    // was built.
                                    String groupItemCount = rowGroup.getGroupitemsCount();
                                    int groupIdCount = rowGroup.getId();

                                    if (groupName.contains(" ")) {
                                        groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                    }
                                    groupName = groupName.toLowerCase() + "bcsnewgroup";
                                    // Unchecking removes an already saved membership at once,
                                    // without waiting for save, and lowers the stored count by
                                    // one.
                                    if (dbHelper.ensureGroupTable(groupName)) {
                                        if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                            dbHelper.deleteContactFromTable(profileId,groupName);
                                            int groupItem = Integer.parseInt(groupItemCount);
                                            groupItem = groupItem - 1;
                                            long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(groupItem));
                                        }
                                    }

                                }

                            } else {
                                groupcheckbox.setChecked(true);

                                // Checking only records the id; the row is written when the card
                                // is saved through insertCard.
                                checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                            }
                        }
                    });


                    // Mirrors the label listener for taps on the box, which has already toggled
                    // when onClick runs.
                    groupcheckbox.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (groupcheckbox.isChecked()) {
                                groupcheckbox.setChecked(true);
                                checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                            } else {
                                groupcheckbox.setChecked(false);
                                if (checkedGroupIds.size() != 0) {

                                    int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                    checkedGroupIds.remove(_id);


                                    String groupName = rowGroup.getGroupname();
                                    String groupItemCount = rowGroup.getGroupitemsCount();
                                    int groupIdCount = rowGroup.getId();

                                    if (groupName.contains(" ")) {
                                        groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                    }
                                    groupName = groupName.toLowerCase() + "bcsnewgroup";
                                    if (dbHelper.ensureGroupTable(groupName)) {
                                        if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                            dbHelper.deleteContactFromTable(profileId,groupName);
                                            int groupItem = Integer.parseInt(groupItemCount);
                                            groupItem = groupItem - 1;
                                            long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(groupItem));
                                        }
                                    }
                                }
                            }
                        }
                    });
                }

                // This runs for an empty name or a new group, and the duplicate branch dismisses
                // before returning, so one tap always closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Removes every group row this screen added before, then builds one row per entry in cardItems
     * and checks those whose table already holds profileId.
     */
    public void refreshGroupList() {
        try{

            if (colorIndexes != null && !colorIndexes.isEmpty()) {
                // Each removal shifts the later child indexes down by one
                for (int i = 0; i < colorIndexes.size(); i++) {
                    if (i == 0)
                        addNewGroupLayout.removeViewAt(colorIndexes.get(i));
                    else
                        addNewGroupLayout.removeViewAt(colorIndexes.get(i) - i);
                }
            }
            // Starts a fresh index list that matches the rows about to be added.
            colorIndexes = new ArrayList<Integer>();

            // Rows are appended in cardItems order.
            for (GroupItem groupItem : cardItems) {
                View viewCard = LayoutInflater.from(ProfileCreatorActivity.this).inflate(R.layout.groupsitemviewwithcheckbox, addNewGroupLayout, false);

                LinearLayout subGroupLayout = (LinearLayout) viewCard.findViewById(R.id.addgroupLayout);
                TextView tagNameTextView = (TextView) viewCard.findViewById(R.id.checkboxtextnewGroup);
                final CheckBox groupingcheckbox = (CheckBox) viewCard.findViewById(R.id.checkboxnewGroup);
                String groupListName = "";
                if (groupItem.getGroupname().contains("bcsnewgroup")) {
                    String dvsName[] = groupItem.getGroupname().split("bcsnewgroup");
                    groupListName = dvsName[0];
                    tagNameTextView.setText(groupListName);
                } else {
                    tagNameTextView.setText(groupItem.getGroupname());
                }

                // The group id travels in the tag for the listeners below.
                subGroupLayout.setTag(groupItem.getId());

                addNewGroupLayout.addView(viewCard);
                ViewGroup parent = (ViewGroup) subGroupLayout.getParent();

                // Each row's position among the children; the removal loop above relies on these
                // positions rising by one per row.
                int index = parent.indexOfChild(subGroupLayout);


                colorIndexes.add(index);

                String groupName = groupItem.getGroupname();
                if (groupName.contains(" ")) {
                    groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                }
                groupName = groupName.toLowerCase() + "bcsnewgroup";

                if (dbHelper.ensureGroupTable(groupName)) {
                    // For a new card profileId is 0, so this checks whether id 0 is in the table.
                    if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                        groupingcheckbox.setChecked(true);
                        // The id is added only once, so repeated refreshes do not pile up
                        // duplicates.
                        if (!checkedGroupIds.contains(Integer.parseInt(String.valueOf(subGroupLayout.getTag())))) {
                            checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                        }

                    }
                }

                // The same toggle and membership logic as the rows built in showNewGroupDialog,
                // but using the group from this loop.
                tagNameTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (groupingcheckbox.isChecked()) {

                            groupingcheckbox.setChecked(false);
                            if (checkedGroupIds.size() != 0) {

                                int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                checkedGroupIds.remove(_id);


                                String groupName = groupItem.getGroupname();
                                String groupItemCount = groupItem.getGroupitemsCount();
                                int groupIdCount = groupItem.getId();

                                if (groupName.contains(" ")) {
                                    groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");

                                }
                                groupName = groupName.toLowerCase() + "bcsnewgroup";
                                if (dbHelper.ensureGroupTable(groupName)) {
                                    if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                        dbHelper.deleteContactFromTable(profileId,groupName);
                                        int groupItem = Integer.parseInt(groupItemCount);
                                        groupItem = groupItem - 1;
                                        long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(groupItem));
                                    }
                                }

                            }

                        } else {
                            groupingcheckbox.setChecked(true);

                            checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                        }
                    }
                });

                groupingcheckbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (groupingcheckbox.isChecked()) {
                            groupingcheckbox.setChecked(true);
                            checkedGroupIds.add(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));

                        } else {
                            groupingcheckbox.setChecked(false);

                            if (checkedGroupIds.size() != 0) {
                                int _id = checkedGroupIds.indexOf(Integer.parseInt(String.valueOf(subGroupLayout.getTag())));
                                checkedGroupIds.remove(_id);

                                String groupName = groupItem.getGroupname();
                                String groupItemCount = groupItem.getGroupitemsCount();
                                int groupIdCount = groupItem.getId();

                                if (groupName.contains(" ")) {
                                    groupName = groupName.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
                                }
                                groupName = groupName.toLowerCase() + "bcsnewgroup";
                                if (dbHelper.ensureGroupTable(groupName)) {
                                    if(dbHelper.isContactInTable(String.valueOf(profileId), groupName)) {
                                        dbHelper.deleteContactFromTable(profileId,groupName);
                                        int grpItem = Integer.parseInt(groupItemCount);
                                        grpItem = grpItem - 1;
                                        long id = dbHelper.updateGroupItemCount(groupIdCount, String.valueOf(grpItem));

                                    }
                                }


                            }
                        }
                    }
                });

            }
        } catch(SQLiteException e){
            // Only database errors are caught; any other exception propagates.
            e.printStackTrace();
        }
    }

    /**
     * Opens the system contact editor pre-filled from the form. Without WRITE_CONTACTS it only
     * asks for the permission, and request code 5 has no case in onRequestPermissionsResult, so
     * the user must tap again after granting.
     */
    public void addContact() {
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_CONTACTS
        };

        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ContextCompat.checkSelfPermission(ProfileCreatorActivity.this, Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 5);
        } else {
            // Starts the editor only when some app can handle the insert intent.
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, nameField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, emailField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, companyField.getText().toString());
                // The job title comes from firstNameField, which is bound to the job-title input.
                intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, firstNameField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, faxField.getText().toString());
                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, addressField.getText().toString());

                startActivity(intent);
            }
        }
    }


    /**
     * Uploads a JPEG at quality 50 to the storage path "<fileName>/<personName>"; saveCard passes
     * userUid and the card name.
     */
    public void uploadImage(Bitmap imageFiles, String fileName, String personName) {
        try {
            firebaseStorage = FirebaseStorage.getInstance();
            rootRef = firebaseStorage.getReferenceFromUrl("gs://storage-bucket.example/");
            fileRef = rootRef.child(fileName).child(personName);
            backImageRef = rootRef.child("Images/"+personName + ".jpg");

            fileRef.getName().equals(backImageRef.getName());
            fileRef.getPath().equals(backImageRef.getPath());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The upload uses its own lower-quality compression, separate from the cached JPEG
            // files.
            imageFiles.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] data1 = baos.toByteArray();

            // putBytes starts the upload at once; the listeners below do nothing with its result.
            UploadTask uploadTask = fileRef.putBytes(data1);

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {

                }

            });

            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                    taskSnapshot.getMetadata();

                }


            });


        } catch (IllegalArgumentException e) {
            // getReferenceFromUrl throws IllegalArgumentException for a URL it cannot use; that
            // case is printed and no upload happens.
            e.printStackTrace();
        }
        }


    /**
     * Billing callbacks required by IBillingHandler; only a completed purchase changes the screen.
     */
    @Override
    public void onBillingInitialized() {


    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Hides the banner frame right after any purchase, whatever the product.
     */
    @Override
    public void onProductPurchased(String s, TransactionDetails purchaseDetails) {
        adFrameLayout.setVisibility(View.GONE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result is handled first. A successful pick still falls through to the QR
        // checks, which do nothing for a request code other than 101.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Gallery pick result
            if (requestCode == imagePickRequestCode && resultCode == RESULT_OK && data != null) {
                Uri selectedImageUri = data.getData();
                Bitmap bitmap;
                try {
                    // The picked image is read from its content URI. It replaces the capture
                    // prompt and is kept in pendingBitmap for saveCard.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    pendingBitmap = bitmap;
                    cardImage.setVisibility(View.VISIBLE);
                    cameraLayout.setVisibility(View.GONE);
                    Glide.with(ProfileCreatorActivity.this).load(bitmap).into(cardImage);
                    cameraImage.setVisibility(View.GONE);
                    counterText.setVisibility(View.GONE);

                    // Sets imageStream, which together with imagePicked makes a manual save use
                    // this picture.
                    imageStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 50 has no effect on this output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, imageStream);
                    imageStream.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }
            // QR scanner result
            if (resultCode != Activity.RESULT_OK) {
                // Any result that is not OK ends here. When the scanner reported a decoding error,
                // a dialog is shown first.
                Log.d("QRCScanner-MainActivity", "COULD NOT GET A GOOD RESULT.");
                if (data == null)
                    return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
                if (result != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                    alertDialog.setTitle("Scan Error");
                    alertDialog.setMessage("QR Code could not be scanned");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                return;
            }

            if (requestCode == 101) {
                //Getting the passed result
                if (data == null)
                    return;
                // Reads the decoded QR text from the scanner's result extra.
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");

                // Each scan is stored as one entry ending in a newline, matching how
                // populateFields splits entries into lines.
                String results = result + "\n";
                pendingItems.add(results);

                Log.d("QRCScanner-MainActivity", "Have scan result in your app activity :" + result);
                MainActivity.scanCompleted = Boolean.TRUE;

                // Opens a new instance of this screen with the QR lines and SCAN_COMPLETED true,
                // which sends it down the QR parsing path.
                Intent intent = new Intent(ProfileCreatorActivity.this, ProfileCreatorActivity.class);
                    intent.putStringArrayListExtra("profile_data_key_scan", (ArrayList<String>) pendingItems);
                    intent.putExtra("SCAN_COMPLETED", MainActivity.scanCompleted);
                // The static flag is cleared so that the new instance does not take the manual
                // path.
                MainActivity.manualCreateFlag = Boolean.FALSE;
                    startActivity(intent);
                }
        } catch(final NullPointerException exception) {
            exception.printStackTrace();
         }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the main screen and finishes this one, whatever the form holds.
        Intent scanMainIntent = new Intent(ProfileCreatorActivity.this, MainActivity.class);
        scanMainIntent.putExtra("false", "false");
        startActivity(scanMainIntent);

        finish();
        return;
    }

    /**
     * The whole setup runs inside one try. Any exception is printed and shown in a toast, and the
     * rest of the setup is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
        super.onCreate(savedInstanceState);
        // The transition must be overridden before the layout is set so the enter animation
        // applies.
        overridePendingTransition(R.anim.slide_up, R.anim.hold);
        setContentView(R.layout.activity_profile_creeate_main);

            try {
                // The database and the group id lists must exist before initViews, which reads
                // them for an existing profile.
                dbHelper = new BusinessCardDatabase(this);
                colorIndexes = new ArrayList<>();
                checkedGroupIds = new ArrayList<>();
            }
            catch (SQLiteException e) {
                e.printStackTrace();
                Toast.makeText(ProfileCreatorActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

        initViews();
            // Needed only by saveImageToStorage, so reading it after initViews is enough.
            appPrefs = getSharedPreferences(getResources().getString(R.string.pref_appname), MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbarcreate);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        mainActivity = new MainActivity();
        mainActivity.getCurrentUserId();

        // permitAll removes StrictMode limits on disk and network work on this thread for the
        // whole process.
        if (Build.VERSION.SDK_INT > 16) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        firebaseAuth = FirebaseAuth.getInstance();
        // Fills the user fields and the backup settings whenever the sign-in state changes.
        // saveCard reads those values.
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {

                // Signed out: ads are hidden when a purchase or subscription is active; the user
                // fields are left as they were.
                if (firebaseAuth.getCurrentUser() == null) {
                    if (billingHelper.isPurchased(removeAdsProductId) || billingHelper.isPurchased(adsRemoveLifetimeId) ||
                            billingHelper.isSubscribed(adsRemoveMonthlyId) || billingHelper.isSubscribed(adsRemoveYearlyId)) {
                        adFrameLayout.setVisibility(View.GONE);
                    }

                } else {

                    authUserName = firebaseAuth.getCurrentUser().getDisplayName();
                    authUserEmail = firebaseAuth.getCurrentUser().getEmail();
                    authUserId = firebaseAuth.getCurrentUser().getUid();
                    SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(ProfileCreatorActivity.this);
                    autoBackupPreference = userPrefs.getString("autobackprefrence", "defaultValue");
                    // " " is the stored default, so the lookup falls back through the second key
                    // and then the Firebase uid.
                    userUid = userPrefs.getString("userIdjay", " ");
                    if (userUid.equals(" ")) {
                        userUid = userPrefs.getString("user_Id", " ");
                        if (userUid.equals(" ")) {
                            userUid = authUserId;
                        }
                    }
                }
            }
        };
        firebaseAuth.addAuthStateListener(authListener);
        databaseReference = FirebaseDatabase.getInstance().getReference();

        // This reference replaces the one from the line above.
        databaseReference = FirebaseDatabase
                .getInstance()
                .getReferenceFromUrl("https://project-id.firebaseio.example/");
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(ProfileCreatorActivity.this);
        // Read once here, so changes to the setting apply only to screens opened later.
        autoSaveImage = defaultPrefs.getBoolean("isautosaveimage", false);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(ProfileCreatorActivity.this).edit();

        preferences = getSharedPreferences("SCANS", MODE_PRIVATE);
        // The chosen account arrives as "<name>---<rest>"; only the part before "---" is kept.
        phoneContactsCheck = defaultPrefs.getString("savemail_of_checkbox", "defaultValue");
        // These two fields hold the "IsPurchased" and "IsSubcribed" preferences despite their
        // names. Both default to "" and are compared with authUserId and authUserEmail for ad
        // visibility and the save limit.
        downloadPath = defaultPrefs.getString("IsPurchased", "");
        ocrFullText = defaultPrefs.getString("IsSubcribed", "");
        // The default value "phone_contacts_save" is the one that enables the contact write with
        // no account in saveCard.
        userEmail = defaultPrefs.getString("contact_phone_save", "phone_contacts_save");
            if (phoneContactsCheck.contains("---")) {
                phoneContactsCheck = phoneContactsCheck.split("---")[0];
            }
        String[] PERMISSION_WRITE_CONTACTS = {
                Manifest.permission.WRITE_CONTACTS
        };
            String permission = "android.permission.WRITE_CONTACTS";
        int permission_REQUEST = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                permission);
        // Requests contact access up front with code 7, which onRequestPermissionsResult does not
        // handle.
        if (permission_REQUEST != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSION_WRITE_CONTACTS,
                    7);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.saving_your_profile));
        progressDialog.setCanceledOnTouchOutside(false);

        // Signed out: purchases hide the banner. Signed in: the stored "IsPurchased" and
        // "IsSubcribed" values decide instead.
        if (firebaseAuth.getCurrentUser() == null) {
            if (billingHelper.isPurchased(removeAdsProductId) || billingHelper.isPurchased(adsRemoveLifetimeId) ||
                    billingHelper.isSubscribed(adsRemoveMonthlyId) || billingHelper.isSubscribed(adsRemoveYearlyId)) {
                adFrameLayout.setVisibility(View.GONE);
            }

        } else {
            try {
                // The stored purchase value matching the uid hides the banner. A non-matching
                // subscription value shows it only from the third day after the first date. A
                // matching subscription value hides it.
                if (downloadPath.equals(authUserId)) {
                    adFrameLayout.setVisibility(View.GONE);
                } else if (!ocrFullText.equals(authUserEmail)) {
                    final boolean differentthanFirstDate = isMoreThanTwoDaysSinceFirstDate();
                    if (differentthanFirstDate) {
                        adFrameLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    adFrameLayout.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Already on the main thread, so this runs at once. "on_group_show" reveals the group
        // section and any other value hides it.
        ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                String showContactsgroup = defaultPrefs.getString("showgrouponcreate", "defaultValue");
                if (showContactsgroup.equals("on_group_show")) {
                    addToGroupsLayout.setVisibility(View.VISIBLE);
                } else if (showContactsgroup.equals("off_group_show") || showContactsgroup.equals("defaultValue")) {
                    addToGroupsLayout.setVisibility(View.GONE);
                }
            }
        });
        try {
            if (getIntent().getExtras() != null) {
                // Both values are read only when extras exist, so isQrScan and scanData stay null
                // otherwise.
                isQrScan = getIntent().getExtras().getBoolean("SCAN_COMPLETED");

                scanData = getIntent().getStringArrayListExtra("profile_data_key_scan");
            }
        } catch (NullPointerException npe) {
            Log.w(ProfileCreatorActivity.class.getName(), Log.getStackTraceString(npe));
        }

        // Attached before the mode setup so that the group toggle works in every mode.
        setupCardToggle();

        backPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRescan();
            }
        });

            // Manual mode hides the scan labels and candidate buttons and shows the second spinner
            // of each row. saveCard reads that visibility to label the numbers.
            if (MainActivity.manualCreateFlag) {
                jobTitleText.setVisibility(View.GONE);
                websiteText.setVisibility(View.GONE);
                companyLabel.setVisibility(View.GONE);
                addressText.setVisibility(View.GONE);
                emailText2.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                emailText.setVisibility(View.GONE);
                phoneField.setHint(" ");
                phoneTypeSpinner.setVisibility(View.GONE);
                otherPhoneTypeSpinner.setVisibility(View.VISIBLE);
                faxField.setHint(" ");
                citySpinner.setVisibility(View.GONE);
                categorySpinner.setVisibility(View.VISIBLE);
                thirdNumberField.setHint(" ");
                categorySpinner2.setVisibility(View.GONE);
                fontSpinner.setVisibility(View.VISIBLE);
                fourthNumberField.setHint(" ");
                colorSpinner.setVisibility(View.GONE);
                emailSpinner.setVisibility(View.VISIBLE);
                fifthNumberField.setHint(" ");
                addressSpinner.setVisibility(View.GONE);
                faxTypeSpinner.setVisibility(View.VISIBLE);
                sixthNumberField.setHint(" ");
                borderSpinner.setVisibility(View.GONE);
                alignSpinner.setVisibility(View.VISIBLE);
                jobText.setVisibility(View.GONE);
                anniversaryLabel.setVisibility(View.GONE);
                faxText.setVisibility(View.GONE);
                backPreview.setVisibility(View.GONE);
                addContactImage.setVisibility(View.GONE);
                backSideText.setVisibility(View.GONE);
                saveButton.setVisibility(View.INVISIBLE);
                jobTitleCandidatesButton.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.INVISIBLE);
                galleryButton.setVisibility(View.INVISIBLE);
                addressButton.setVisibility(View.INVISIBLE);
                secondTypeButton.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                exportButton.setVisibility(View.INVISIBLE);
                actionButton.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                addressCandidatesButton.setVisibility(View.INVISIBLE);
                anniversaryCandidatesButton.setVisibility(View.INVISIBLE);
                cityField.setVisibility(View.INVISIBLE);
                addressCandidatesButton.setVisibility(View.INVISIBLE);
                email2CandidatesButton.setVisibility(View.INVISIBLE);

            } else if (isQrScan == true) {
                try {
                    boolean success = populateFields(true);
                    if (!success) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ProfileCreatorActivity.this);
                        builder.setMessage(R.string.profile_creator_alert_read_fail);
                        builder.setPositiveButton(R.string.profile_creator_alert_read_fail_retry, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent profileActivityIntent2;
                                profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, CameraReaderActivity.class);
                                startActivity(profileActivityIntent2);
                                finish();
                            }
                        });
                        // The neutral button only closes the dialog and keeps the partly filled
                        // form.
                        builder.setNeutralButton(R.string.profile_creator_alert_read_fail_manual, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton(R.string.profile_creator_alert_read_fail_exit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, MainActivity.class);
                                profileActivityIntent2.putExtra("false", "false");
                                startActivity(profileActivityIntent2);
                                finish();
                            }
                        });
                        builder.show();
                    }
                } catch (ArrayIndexOutOfBoundsException aiobe) {
                    aiobe.printStackTrace();
                }
            } else if (!MainActivity.manualCreateFlag) {
                imageStream = new ByteArrayOutputStream();

                imageStream.toByteArray();
                cameraImage.setVisibility(View.GONE);
                counterText.setVisibility(View.GONE);

                filePath = getIntent().getStringExtra("cardimage");
                backImagePath2 = getIntent().getStringExtra("cardimagebackside");
                frontImageFile = new File(filePath);
                final File imgFile = new File(filePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                // Already on the main thread, so the decode finishes before the display code below
                // runs.
                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        frontBitmap = BitmapFactory.decodeFile(frontImageFile.getAbsolutePath(), options);
                    }
                });

                // Batch mode means the back side was captured too.
                batchMode = getIntent().getExtras().getBoolean("ifBacthMode", false);

                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (batchMode) {
                            // The back is decoded only when a usable path was passed; otherwise
                            // the pager gets a null back file.
                            if (backImagePath2 != null && !backImagePath2.isEmpty() && !backImagePath2.equals(" ")) {
                                backImageFile = new File(backImagePath2);
                                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        backBitmap = BitmapFactory.decodeFile(backImageFile.getAbsolutePath(), options);
                                    }
                                });
                            }
                            backSideText.setVisibility(View.GONE);
                            cameraLayout.setVisibility(View.VISIBLE);
                            cardImage.setVisibility(View.GONE);
                            cardPager.setAdapter(new CardSliderAdapter(ProfileCreatorActivity.this, frontImageFile, backImageFile));
                            pageIndicator.setViewPager(cardPager);
                        } else {
                            cameraLayout.setVisibility(View.GONE);
                            cardImage.setVisibility(View.VISIBLE);
                            // Single-side display skips the memory and disk caches, so an older
                            // photo with the same file name cannot be shown.
                            RequestCreator loadImage = Picasso.get().load(frontImageFile);
                            loadImage.memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE);
                            // The preview is scaled to 750 by 450 and centre-cropped. Only the
                            // view is affected; frontBitmap keeps the full decode.
                            loadImage.resize(750, 450).centerCrop();
                            loadImage.into(cardImage, new Callback() {
                                @Override
                                public void onSuccess() {
                                    // The file is deleted after display. frontBitmap was decoded
                                    // from it earlier, so saveCard still has the image.
                                    if(frontImageFile.exists()){
                                        frontImageFile.delete();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }
                            });
                        }
                    }
                });

                // Parses the "data_of_scans" text for the photographed card, while the photo
                // display is set up above.
                boolean success = populateFields(false);


                if (!success) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ProfileCreatorActivity.this);
                    builder.setMessage(R.string.profile_creator_alert_read_fail);
                    builder.setPositiveButton(R.string.profile_creator_alert_read_fail_retry, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent profileActivityIntent2;
                            profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, CameraReaderActivity.class);
                            startActivity(profileActivityIntent2);
                            finish();
                        }
                    });
                    builder.setNeutralButton(R.string.profile_creator_alert_read_fail_manual, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton(R.string.profile_creator_alert_read_fail_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, MainActivity.class);
                            profileActivityIntent2.putExtra("false", "false");
                            startActivity(profileActivityIntent2);
                            finish();
                        }
                    });
                    builder.show();
                }
            }
            // Created here, after parsing, and needed by every save path through insertCard.
            adsManager = ProfileDatabase.getInstance(this);
            addContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addContact();
                }
            });
        saveCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button forwards to headerText, so the quota checks run for both
                // controls.
                headerText.performClick();
            }
        });

        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRescan();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();

            }
        });
            // Candidate lists for the choice dialogs: the keys of phoneCountMap serve the fax,
            // designation, department, email type, address type and phone fields. emailCountMap keys
            // serve addressField2, and the other buttons use the lists set below.
            secondTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(phoneCountMap.keySet(),faxField);

                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(phoneCountMap.keySet(),thirdNumberField);

                }
            });
            exportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(phoneCountMap.keySet(),fourthNumberField);
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(phoneCountMap.keySet(),fifthNumberField);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoiceDialog(phoneCountMap.keySet(),sixthNumberField);
                }
            });
        try {
            // This button hides the anniversary row instead of offering choices.
            anniversaryCandidatesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anniversaryLayout.setVisibility(View.GONE);
                }
            });
        }
        catch(NullPointerException e)
        {
           e.printStackTrace();
        }
        // This button hides the nickname row.
        cityField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameLayout.setVisibility(View.GONE);
            }
        });
        // Name choices come from fieldValues, which starts with the email-derived name.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(fieldValues,nameField);

            }
        });

        // Job-title choices are the collected text lines.
        jobTitleCandidatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(collectedLines,firstNameField);

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(emailCountMap.keySet(), emailField);

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(phoneCountMap.keySet(), phoneField);

            }
        });
        // The anniversary input is offered the email keys.
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(emailCountMap.keySet(), addressField2);

            }
        });
        // Company choices are the domain casings followed by the text lines.
        email2CandidatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(domainNames, companyField);

            }
        });
        addressCandidatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoiceDialog(addressLines,addressField);

            }
        });
        // Picks a card image from the gallery for a manual card. The result returns to
        // onActivityResult with imagePickRequestCode.
        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so a tap that only triggers the permission
                // request still marks the image as picked.
                imagePicked = true;
                String[] PERMISSIONS_storage = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                };
                int permission_REQUEST_CODE = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                // Without read access it asks for the permission with code 5 and stops; the user
                // has to tap again.
                if (permission_REQUEST_CODE != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSIONS_storage, 5);
                }else{
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), imagePickRequestCode);
                }
            }
        });

        addContactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addContact();
            }
        });
        // Checks the scan quota before the profile is saved
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each blocked case shows the plans dialog and returns without counting or saving.
                AlertDialog dialog;
                Button btnPurchase, btncancel;

                // This reassigns defaultPrefs to the "SCANS" file for the rest of the activity's
                // life. From the first tap on, every read through defaultPrefs goes to "SCANS"
                // instead of the default preferences; the auth listener reads its own.
                defaultPrefs = getSharedPreferences("SCANS", MODE_PRIVATE);
                // The saved-card counter; 0 when nothing was saved yet.
                int i = defaultPrefs.getInt("your_int_key", 0);
                if (firebaseAuth.getCurrentUser() != null) {
                    // For a signed-in user, a count of 50 or more blocks the save and offers the
                    // plans dialog. It does not block when the stored "IsPurchased" value equals
                    // authUserId or the stored "IsSubcribed" value equals authUserEmail. Example: at
                    // count 49 the save goes through and stores 50; the next tap sees 50 and is
                    // stopped.
                    if (i >= 50 && !downloadPath.equals(authUserId) && !ocrFullText.equals(authUserEmail)) {
                        LayoutInflater inflater = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView = inflater.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView);
                        AlertDialog dialogclass = dialog;
                        btncancel = dialogView.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass.cancel();
                            }
                        });
                        btnPurchase = dialogView.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    View view = new View(getApplicationContext());
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                // Marks the purchase flow before PremiumPlans opens.
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // The second tier applies to a signed-in user whose "IsPurchased" value
                    // matches authUserId. They are stopped at 200 unless the lifetime product is
                    // purchased or the "IsSubcribed" value matches authUserEmail.
                    if (i >= 200 && downloadPath.equals(authUserId) && !billingHelper.isPurchased(adsRemoveLifetimeId)
                            && !ocrFullText.equals(authUserEmail)) {
                        LayoutInflater inflater2 = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView2 = inflater2.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView2);
                        AlertDialog dialogclass2 = dialog;
                        btncancel = dialogView2.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass2.cancel();
                            }
                        });
                        btnPurchase = dialogView2.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass2.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // Save needs write access. Without it, code 3 is requested and
                    // onRequestPermissionsResult performs the count and the save once it is
                    // granted.
                    String[] PERMISSIONS_write_external_storage = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    int permission_REQUEST_CODE = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission_REQUEST_CODE != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSIONS_write_external_storage, 3);
                        return;
                    }
                    try {
                        // The counter is stored before the save runs, so it goes up even when the
                        // card turns out to be invalid.
                        scanCount = i + 1;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();
                        // Signed-in users also mirror the counter to "quriesUsed" under their uid.
                        if (firebaseAuth.getCurrentUser() != null) {
                            databaseReference.child("Business Card Users").child(authUserId).child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage(getResources().getString(R.string.saving_your_profile));
                        progressDialog.show();
                        // The save runs on the background task; the progress dialog stays up until
                        // onPostExecute.
                        new ProfileSaveTask().execute();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Signed out: 50 saves are allowed without any ad-removal purchase or
                    // subscription.
                    if (i >= 50 && !billingHelper.isPurchased(removeAdsProductId) && !billingHelper.isPurchased(adsRemoveLifetimeId) &&
                            !billingHelper.isSubscribed(adsRemoveMonthlyId) && !billingHelper.isSubscribed(adsRemoveYearlyId)) {
                        LayoutInflater inflater3 = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView3 = inflater3.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView3);
                        AlertDialog dialogclass3 = dialog;
                        btncancel = dialogView3.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass3.cancel();
                            }
                        });
                        btnPurchase = dialogView3.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    View view = new View(getApplicationContext());
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass3.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    // A user with only the one-time ad-removal purchase is stopped at 200. At 199
                    // the save goes through and stores 200, and the next tap is stopped.
                    if (i >= 200 && billingHelper.isPurchased(removeAdsProductId) && !billingHelper.isPurchased(adsRemoveLifetimeId) &&
                            !billingHelper.isSubscribed(adsRemoveMonthlyId) && !billingHelper.isSubscribed(adsRemoveYearlyId)) {
                        LayoutInflater inflater4 = LayoutInflater.from(ProfileCreatorActivity.this);
                        View dialogView4 = inflater4.inflate(R.layout.plansdialoguebox, null);
                        dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                        dialog.setView(dialogView4);
                        AlertDialog dialogclass4 = dialog;
                        btncancel = dialogView4.findViewById(R.id.cancle);
                        btncancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogclass4.cancel();
                            }
                        });
                        btnPurchase = dialogView4.findViewById(R.id.purchase);
                        btnPurchase.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                isNewProfile = true;
                                Intent intent = new Intent(ProfileCreatorActivity.this, PremiumPlans.class);
                                startActivity(intent);
                                dialogclass4.cancel();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    String[] PERMISSIONS_write_external_storage2 = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    };
                    int permission_REQUEST_CODE2 = ContextCompat.checkSelfPermission(ProfileCreatorActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission_REQUEST_CODE2 != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ProfileCreatorActivity.this, PERMISSIONS_write_external_storage2, 3);
                        return;
                    }
                    try {
                        // The same count, mirror and save sequence as the signed-in branch.
                        scanCount = i + 1;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();
                        if (firebaseAuth.getCurrentUser() != null) {
                            databaseReference.child("Business Card Users").child(authUserId).child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage("Saving Profile.");
                        progressDialog.show();
                        new ProfileSaveTask().execute();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The top back control leaves to the main screen without asking.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileActivityIntent2 = new Intent(ProfileCreatorActivity.this, MainActivity.class);
                profileActivityIntent2.putExtra("false", "false");
                startActivity(profileActivityIntent2);
                finish();
            }
        });
        // Offers the optional fields in a dialog; each choice reveals its row and closes the
        // dialog.
        addFieldsFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater5 = LayoutInflater.from(ProfileCreatorActivity.this);
                View layout = inflater5.inflate(R.layout.more_feilds_list , null);
                LinearLayout add_ws = layout.findViewById(R.id.add_website);
                // Website, address and email have rows on the form already, so their entries are
                // hidden.
                add_ws.setVisibility(View.GONE);
                LinearLayout add_an = layout.findViewById(R.id.Add_Anniversary);
                LinearLayout add_on = layout.findViewById(R.id.add_othernumber);
                LinearLayout add_nn = layout.findViewById(R.id.add_nickname);
                LinearLayout add_ad = layout.findViewById(R.id.add_Address);
                LinearLayout add_min = layout.findViewById(R.id.add_email);
                add_ad.setVisibility(View.GONE);

                final AlertDialog dialog = new AlertDialog.Builder(ProfileCreatorActivity.this).create();
                dialog.setView(layout);
                Button btncancel = layout.findViewById(R.id.cancelfullcard);
                btncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog alertDialog = dialog;
                        alertDialog.cancel();
                    }
                });
                dialog.show();
                add_min.setVisibility(View.GONE);
                // Once all five extra number rows are visible, the option to add another number is
                // removed.
                if (bottomContainer.getVisibility() == View.VISIBLE && thirdNumberLayout.getVisibility() == View.VISIBLE
                        && fourthNumberLayout.getVisibility() ==View.VISIBLE && fifthNumberLayout.getVisibility() == View.VISIBLE
                        && sixthNumberLayout.getVisibility() == View.VISIBLE){
                    add_on.setVisibility(View.GONE);
                }

                add_an.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.manualCreateFlag) {
                            anniversaryLayout.setVisibility(View.VISIBLE);
                        }
                        else{
                            anniversaryLayout.setVisibility(View.VISIBLE);
                            anniversaryLabel.setVisibility(View.VISIBLE);

                        }
                        AlertDialog alertDialog2 = dialog;
                        alertDialog2.cancel();
                    }
                });
                add_nn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MainActivity.manualCreateFlag) {
                            jobText.setVisibility(View.VISIBLE);
                        }
                        nicknameLayout.setVisibility(View.VISIBLE);
                        AlertDialog alertDialog3 = dialog;
                        alertDialog3.cancel();
                    }
                });
                // Reveals one more number row per tap. The checks run from the last row back to
                // the first: with the second and third shown, only the fourth appears, while
                // checking from the first row forward would cascade and open several rows in one
                // tap.
                add_on.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.manualCreateFlag) {
                            if (fifthNumberLayout.getVisibility() == View.VISIBLE) {
                                sixthNumberLayout.setVisibility(View.VISIBLE);

                            }
                            if (fourthNumberLayout.getVisibility() == View.VISIBLE) {
                                fifthNumberLayout.setVisibility(View.VISIBLE);
                            }
                            if (thirdNumberLayout.getVisibility() == View.VISIBLE) {
                                fourthNumberLayout.setVisibility(View.VISIBLE);
                            }
                            if (bottomContainer.getVisibility() == View.VISIBLE) {
                                thirdNumberLayout.setVisibility(View.VISIBLE);
                            } else {
                                bottomContainer.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // For scanned cards, the first spinner of the pair is shown with the
                            // row, so saveCard can label the number.
                            if (fifthNumberLayout.getVisibility() == View.VISIBLE) {
                                sixthNumberLayout.setVisibility(View.VISIBLE);
                                borderSpinner.setVisibility(View.VISIBLE);

                            }
                            if (fourthNumberLayout.getVisibility() == View.VISIBLE) {
                                fifthNumberLayout.setVisibility(View.VISIBLE);
                                addressSpinner.setVisibility(View.VISIBLE);
                            }
                            if (thirdNumberLayout.getVisibility() == View.VISIBLE) {
                                fourthNumberLayout.setVisibility(View.VISIBLE);
                                colorSpinner.setVisibility(View.VISIBLE);
                            }
                            if (bottomContainer.getVisibility() == View.VISIBLE) {
                                thirdNumberLayout.setVisibility(View.VISIBLE);
                                categorySpinner2.setVisibility(View.VISIBLE);
                            } else {
                                bottomContainer.setVisibility(View.VISIBLE);
                                citySpinner.setVisibility(View.VISIBLE);
                            }

                        }
                        AlertDialog alertDialog4 = dialog;
                        alertDialog4.cancel();
                    }
                });
            }
        });
        // Already on the main thread, so the spinners are ready before onCreate returns and before
        // any save can read them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> labels = new ArrayList<String>();
                labels.add("Office Phone");
                labels.add("Personal Cell");
                labels.add("Home Phone");
                labels.add("Office Fax");
                labels.add("Home Fax");
                labels.add("Other Fax");
                labels.add("Other");
                // One adapter serves all twelve spinners. The labels' positions are the default
                // types by row: second "Personal Cell", third "Home Phone", fourth "Office Fax",
                // fifth "Home Fax", sixth "Other Fax".
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfileCreatorActivity.this,
                        R.layout.phonetype_spinner, labels);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                phoneTypeSpinner.setAdapter(arrayAdapter);
                phoneTypeSpinner.setSelection(0, true);
                otherPhoneTypeSpinner.setAdapter(arrayAdapter);
                otherPhoneTypeSpinner.setSelection(0, true);
                citySpinner.setAdapter(arrayAdapter);
                citySpinner.setSelection(1, true);
                categorySpinner.setAdapter(arrayAdapter);
                categorySpinner.setSelection(1, true);
                // Scan mode shows the row's default type as the field hint. Manual mode cleared
                // the hints earlier.
                if (!MainActivity.manualCreateFlag) {
                    faxField.setHint(citySpinner.getSelectedItem().toString());
                }
                categorySpinner2.setAdapter(arrayAdapter);
                categorySpinner2.setSelection(2, true);
                fontSpinner.setAdapter(arrayAdapter);
                fontSpinner.setSelection(2, true);
                if (!MainActivity.manualCreateFlag) {
                    thirdNumberField.setHint(categorySpinner2.getSelectedItem().toString());
                }
                colorSpinner.setAdapter(arrayAdapter);
                colorSpinner.setSelection(3, true);
                emailSpinner.setAdapter(arrayAdapter);
                emailSpinner.setSelection(3, true);
                if (!MainActivity.manualCreateFlag) {
                    fourthNumberField.setHint(colorSpinner.getSelectedItem().toString());
                }
                addressSpinner.setAdapter(arrayAdapter);
                addressSpinner.setSelection(4, true);
                faxTypeSpinner.setAdapter(arrayAdapter);
                faxTypeSpinner.setSelection(4, true);
                if (!MainActivity.manualCreateFlag) {
                    fifthNumberField.setHint(addressSpinner.getSelectedItem().toString());
                }
                borderSpinner.setAdapter(arrayAdapter);
                borderSpinner.setSelection(5, true);
                alignSpinner.setAdapter(arrayAdapter);
                alignSpinner.setSelection(5, true);
                if (!MainActivity.manualCreateFlag) {
                    sixthNumberField.setHint(borderSpinner.getSelectedItem().toString());
                }

                // The selected item of each visible first spinner takes the phone label's colors
                // and a 14sp size, matching the form's text.
                final ColorStateList textColors = emailText.getTextColors();
                TextView selectedSpinnerItem = ((TextView) phoneTypeSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) citySpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) categorySpinner2.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) colorSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) addressSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);
                selectedSpinnerItem = ((TextView) borderSpinner.getSelectedView());
                selectedSpinnerItem.setTextColor(textColors);
                selectedSpinnerItem.setTextSize(14.0f);


                // The style is applied again on every selection, since the spinner makes a new
                // view for the selected item.
                phoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                categorySpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                borderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        final TextView selectedSpinnerItem = (TextView) view;
                        selectedSpinnerItem.setTextColor(textColors);
                        selectedSpinnerItem.setTextSize(14.0f);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        });
        // The back-side prompt opens the camera to capture the other side.
        backSideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBackScan();
            }
        });
        } catch (Exception e) {
            // Covers any failure in setup, so the screen may stay half configured; the toast shows
            // the exception message.
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onDestroy() {
        // The auth listener and the progress dialog are released so that nothing refers to this
        // finished screen.
        super.onDestroy();
        if (firebaseAuth != null && authListener != null) {
            firebaseAuth.removeAuthStateListener(authListener);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * Only code 3, the write permission asked for by save, is handled. The other request codes
     * used in this screen have no case here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 3) {
            // On grant the counter is bumped and the save is started without running the quota
            // checks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                defaultPrefs = getSharedPreferences("SCANS", MODE_PRIVATE);
                int queriesLeft = defaultPrefs.getInt("your_int_key", 0);
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                try
                {
                    // Both branches do the same work; a signed-in user also gets the counter
                    // mirrored to Firebase.
                    if (firebaseUser != null)
                    {
                        queriesLeft++;
                        scanCount = queriesLeft;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();

                        if (firebaseAuth.getCurrentUser() != null)
                        {
                            databaseReference.child("Business Card Users").child(authUserId)
                                    .child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage("Saving Profile.");
                        progressDialog.show();
                        ProfileCreatorActivity.ProfileSaveTask profileSaveTask = new ProfileCreatorActivity.ProfileSaveTask();
                        Void[] nullVoid = new Void[0];
                        profileSaveTask.execute(nullVoid);

                    }
                    else
                    {
                        queriesLeft++;
                        scanCount = queriesLeft;
                        prefsEditor = preferences.edit();
                        prefsEditor.putInt("your_int_key", scanCount);
                        prefsEditor.commit();

                        if (firebaseAuth.getCurrentUser() != null)
                        {
                            databaseReference.child("Business Card Users").child(authUserId)
                                    .child("User_Premium_Options").child("quriesUsed").setValue(scanCount);
                        }
                        progressDialog.setMessage("Saving Profile.");
                        progressDialog.show();
                        ProfileCreatorActivity.ProfileSaveTask profileSaveTask = new ProfileCreatorActivity.ProfileSaveTask();
                        Void[] nullVoid = new Void[0];
                        profileSaveTask.execute(nullVoid);
                    }
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            } else {
                // A denied permission shows a toast and leaves the counter unchanged.
                Toast.makeText(getApplicationContext(), "Permission Not Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reopens the camera to capture the back side. It passes the front's text lines and a freshly
     * cached copy of the front image, so the next screen can combine both sides.
     */
    public void startBackScan() {
        Intent intent = new Intent(ProfileCreatorActivity.this, CameraReaderActivity.class);
        if (backupList != null) {
            intent.putStringArrayListExtra("backuplist", backupList);
        }
        // The front copy is sent only for photographed cards, the only ones that set filePath.
        if (filePath != null) {
            intent.putExtra("filePath_backup", saveImageToCache(ProfileCreatorActivity.this, frontBitmap, "backupImage"));
        }
        intent.putExtra("addBackSide", true);
        startActivity(intent);

    }

    // Shows or hides the group sections together, then reloads the groups.
    public void setupCardToggle() {


        // Each tap reloads the groups from the database and rebuilds their rows, whether the
        // section opens or closes.
        addToGroupsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileCreatorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isChecked = collegesGroupLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked2 = addressLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked3 = businessGroupLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked4 = customerGroupLayout.getVisibility() == View.VISIBLE;
                        boolean isChecked5 = emailLayout.getVisibility() == View.VISIBLE;
                        // Hides everything only when all five category rows are visible; any
                        // hidden row makes the tap show all of them.
                        boolean visibilityCode2 = isChecked & isChecked2 & isChecked3 & isChecked4 & isChecked5;
                        if (visibilityCode2) {
                            businessGroupLayout.setVisibility(View.GONE);
                            customerGroupLayout.setVisibility(View.GONE);
                            addressLayout.setVisibility(View.GONE);
                            emailLayout.setVisibility(View.GONE);
                            collegesGroupLayout.setVisibility(View.GONE);
                            addNewGroupButton.setVisibility(View.GONE);
                            addNewGroupLayout.setVisibility(View.GONE);
                        } else {
                            businessGroupLayout.setVisibility(View.VISIBLE);
                            customerGroupLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.VISIBLE);
                            emailLayout.setVisibility(View.VISIBLE);
                            collegesGroupLayout.setVisibility(View.VISIBLE);
                            addNewGroupButton.setVisibility(View.VISIBLE);
                            addNewGroupLayout.setVisibility(View.VISIBLE);

                        }
                        cardItems = dbHelper.getAllGroups();
                        refreshGroupList();
                        // The new-group listener is attached again on every tap; each attach
                        // replaces the previous one.
                        addNewGroupButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showNewGroupDialog();
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Returns true when the text matches the company list, ignoring case. A multi-word input
     * matches when any one word equals an entry; a single word must equal an entry. Entries lose
     * their spaces first, so "Harbor Supply" in the list becomes "HarborSupply" and can match only
     * a one-word input.
     */
    public Boolean isCompanyName(String input) {
        String[] spiltTest = {};
        if (input.contains(" ")) {
            spiltTest = input.split(" ");
        }
        String[] companyNames = getResources().getStringArray(R.array.companynamesList);
        Boolean valid = false;
        for (String company : companyNames) {
            if (company.contains(" ")) {
                company = company.replaceAll(" ", "");
            }

            if (spiltTest.length != 0) {
                for (String c : spiltTest) {
                    if (company.toLowerCase().equals(c.toLowerCase())) {
                        valid = true;
                        break;
                    }
                }
            } else {
                if (input.toLowerCase().equals(company.toLowerCase())) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * Works like isCompanyName against the designation list. "Sales Manager" matches an entry
     * "manager" through its second word.
     */
    public Boolean isDesignation(String input) {
        String[] spiltTest = {};
        if (input.contains(" ")) {
            spiltTest = input.split(" ");
        }
        String[] designationList = getResources().getStringArray(R.array.designationList);
        Boolean valid = false;
        for (String design : designationList) {
            if (design.contains(" ")) {
                design = design.replaceAll(" ", "");
            }
            if (spiltTest.length != 0) {
                for (String c : spiltTest) {
                    if (design.toLowerCase().equals(c.toLowerCase())) {
                        valid = true;
                        break;
                    }
                }
            } else {
                if (input.toLowerCase().equals(design.toLowerCase())) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    /**
     * Works like isCompanyName against the names list. It decides which candidate DataLoadTask
     * picks as the person's name.
     */
    public Boolean isPersonName(String input) {
        String[] spiltTest = {};
        if (input.contains(" ")) {
            spiltTest = input.split(" ");
        }
        String[] namesList = getResources().getStringArray(R.array.namesList);
        Boolean valid = false;
        for (String name : namesList) {
            if (name.contains(" ")) {
                name = name.replaceAll(" ", "");
            }
            if (spiltTest.length != 0) {
                for (String c : spiltTest) {
                    if (name.toLowerCase().equals(c.toLowerCase())) {
                        valid = true;
                        break;
                    }
                }
            } else {
                if (input.toLowerCase().equals(name.toLowerCase())) {
                    valid = true;
                    break;
                }
            }
        }
        return valid;
    }

    // If the line looks like a web address, strips the first matching website label and puts it in the field.
    public void setWebsiteText(EditText field, String str) {

        // Accepts the same web shapes as populateFields, plus "Facebook". Unlike there, it does
        // not reject lines containing "@"; the callers filter those out.
        if (str.startsWith("www") || str.startsWith("http") || str.startsWith("https")
                || str.endsWith(".com") || (str.contains("facebook") ||
                str.contains("Facebook") ||
                str.endsWith(".in") ||
                str.endsWith(".pk") ||
                str.endsWith(".edu") ||
                str.endsWith(".gov") ||
                str.endsWith(".org") ||
                str.endsWith(".uk") ||
                str.endsWith(".net") || str.endsWith(".ca") || str.endsWith(".de") ||
                str.endsWith(".jp") || str.endsWith(".fr") || str.endsWith(".au") ||
                str.endsWith(".us") || str.endsWith(".ru") || str.endsWith(".ch") ||
                str.endsWith(".it") || str.endsWith(".mil") || str.endsWith(".es") ||
                str.endsWith(".no") || str.endsWith(".se") || str.endsWith(".nl"))) {

            // Removes only the first matching label, from the most specific to the bare "Web".
            if (str.contains("web site:")) {

                str = str.replace("web site:", "");

            } else if (str.contains("Web site:")) {

                str = str.replace("Web site:", "");

            } else if (str.contains("Web Site:")) {

                str = str.replace("Web Site:", "");

            } else if (str.contains("website:")) {

                str = str.replace("website:", "");

            } else if (str.contains("Website:")) {

                str = str.replace("Website:", "");

            } else if (str.contains("Website")) {

                str = str.replace("Website", "");

            } else if (str.contains("website")) {

                str = str.replace("website", "");

            } else if (str.contains("Web")) {

                str = str.replace("Web", "");
            }

            // Each accepted call overwrites the field, so the last qualifying token or line wins.
            field.setText(str);

        }

    }

    /**
     * Runs saveCard off the main thread, then on the main thread either opens the view screen or
     * reports an invalid card.
     */
    private class ProfileSaveTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A null pointer anywhere in saveCard is printed and the save stops there. isBusy
                // keeps whatever value it had, and onPostExecute reports from that.
                saveCard();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Each number is stored as "<type>_NameTypeandPhoneNumber[Third..Sixth]_<number>",
        // and the extra numbers are chained with "_NewNumberAdded[Fourth..Sixth]_".
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String nameofprofile;
            try {
                // Dismissed before the isBusy check so the progress dialog closes on both the
                // success and the invalid-save paths.
                progressDialog.dismiss();
                // isBusy true means insertCard reported success during this save.
                if (isBusy) {
                    // The temporary photos are no longer needed once the card and its cached
                    // copies exist.
                    if (frontImageFile != null && frontImageFile.exists()) {
                        frontImageFile.delete();
                    }
                    if (backImageFile != null && backImageFile.exists()) {
                        backImageFile.delete();
                    }
                    Intent intent = new Intent(ProfileCreatorActivity.this, ProfileCreatorViewScreen.class);
                    // A back image name other than the initial space means both sides were saved,
                    // so both are passed joined by "_-_-_".
                    if (!backImageName.equals(" ")) {
                        intent.putExtra("imageString", frontImageName + "_-_-_" + backImageName);
                        nameofprofile = nameField.getText().toString();
                    } else {
                        intent.putExtra("imageString", frontImageName);
                        nameofprofile = nameField.getText().toString();
                    }
                    intent.putExtra("nameofprofile", nameofprofile);
                    String phone = phoneField.getText().toString();
                    String otherNumber = faxField.getText().toString();
                    String phoneType = phoneTypeSpinner.getSelectedItem().toString();
                    String phoneTypeAlt = otherPhoneTypeSpinner.getSelectedItem().toString();
                    String otherNumberType = citySpinner.getSelectedItem().toString();
                    String otherNumberTypeAlt = categorySpinner.getSelectedItem().toString();

                    // The number strings are rebuilt here from the current form with the same tags
                    // as saveCard, because saveCard keeps its strings in locals.
                    if (!TextUtils.isEmpty(phone)) {
                        if (phoneTypeSpinner.getVisibility() == View.VISIBLE) {
                            phone = phoneType + "_NameTypeandPhoneNumber_" + phone;
                        } else if (otherPhoneTypeSpinner.getVisibility() == View.VISIBLE) {
                            phone = phoneTypeAlt + "_NameTypeandPhoneNumber_" + phone;
                        }
                    }

                    if (!TextUtils.isEmpty(otherNumber)) {
                        if (citySpinner.getVisibility() == View.VISIBLE) {
                            otherNumber = otherNumberType + "_NameTypeandPhoneNumber_" + otherNumber;
                        } else if (categorySpinner.getVisibility() == View.VISIBLE) {
                            otherNumber = otherNumberTypeAlt + "_NameTypeandPhoneNumber_" + otherNumber;
                        }
                    }

                    String thirdNumber = thirdNumberField.getText().toString();
                    String fourthNumber = fourthNumberField.getText().toString();
                    String fifthNumber = fifthNumberField.getText().toString();
                    String sixthNumber = sixthNumberField.getText().toString();
                    String thirdType = categorySpinner2.getSelectedItem().toString();
                    String thirdTypeAlt = fontSpinner.getSelectedItem().toString();
                    String fourthType = colorSpinner.getSelectedItem().toString();
                    String fourthTypeAlt = emailSpinner.getSelectedItem().toString();
                    String fifthType = addressSpinner.getSelectedItem().toString();
                    String fifthTypeAlt = faxTypeSpinner.getSelectedItem().toString();
                    String sixthType = borderSpinner.getSelectedItem().toString();
                    String sixthTypeAlt = alignSpinner.getSelectedItem().toString();

                    // Only visible, non-empty rows are added, in row order, exactly as the stored
                    // record has them.
                    if (thirdNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(thirdNumber)) {
                        if (categorySpinner2.getVisibility() == View.VISIBLE) {
                            if (!TextUtils.isEmpty(otherNumber)) {
                                thirdNumber = thirdType + "_NameTypeandPhoneNumberThird_" + thirdNumber;
                            } else {
                                thirdNumber = thirdType + "_NameTypeandPhoneNumber_" + thirdNumber;
                            }
                        } else if (fontSpinner.getVisibility() == View.VISIBLE) {
                            if (!TextUtils.isEmpty(otherNumber)) {
                                thirdNumber = thirdTypeAlt + "_NameTypeandPhoneNumberThird_" + thirdNumber;
                            } else {
                                thirdNumber = thirdTypeAlt + "_NameTypeandPhoneNumber_" + thirdNumber;
                            }
                        }

                        if (!TextUtils.isEmpty(otherNumber)) {
                            otherNumber = otherNumber + "_NewNumberAdded_" + thirdNumber;
                        } else {
                            otherNumber = thirdNumber;
                        }
                    }

                    if (fourthNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(fourthNumber)) {
                        if (colorSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    fourthNumber = fourthType + "_NameTypeandPhoneNumberFourth_" + fourthNumber;
                                } else {
                                    fourthNumber = fourthType + "_NameTypeandPhoneNumberThird_" + fourthNumber;
                                }
                            } else {
                                fourthNumber = fourthType + "_NameTypeandPhoneNumber_" + fourthNumber;
                            }
                        } else if (emailSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    fourthNumber = fourthTypeAlt + "_NameTypeandPhoneNumberFourth_" + fourthNumber;
                                } else {
                                    fourthNumber = fourthTypeAlt + "_NameTypeandPhoneNumberThird_" + fourthNumber;
                                }
                            } else {
                                fourthNumber = fourthTypeAlt + "_NameTypeandPhoneNumber_" + fourthNumber;
                            }
                        }

                        if (!TextUtils.isEmpty(otherNumber)) {
                            if (otherNumber.contains("_NewNumberAdded_")) {
                                otherNumber = otherNumber + "_NewNumberAddedFourth_" + fourthNumber;
                            } else {
                                otherNumber = otherNumber + "_NewNumberAdded_" + fourthNumber;
                            }
                        } else {
                            otherNumber = fourthNumber;
                        }
                    }

                    if (fifthNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(fifthNumber)) {
                        if (addressSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        fifthNumber = fifthType + "_NameTypeandPhoneNumberFifth_" + fifthNumber;
                                    } else {
                                        fifthNumber = fifthType + "_NameTypeandPhoneNumberFourth_" + fifthNumber;
                                    }
                                } else {
                                    fifthNumber = fifthType + "_NameTypeandPhoneNumberThird_" + fifthNumber;
                                }
                            } else {
                                fifthNumber = fifthType + "_NameTypeandPhoneNumber_" + fifthNumber;
                            }
                        } else if (faxTypeSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumberFifth_" + fifthNumber;
                                    } else {
                                        fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumberFourth_" + fifthNumber;
                                    }
                                } else {
                                    fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumberThird_" + fifthNumber;
                                }
                            } else {
                                fifthNumber = fifthTypeAlt + "_NameTypeandPhoneNumber_" + fifthNumber;
                            }
                        }

                        if (!TextUtils.isEmpty(otherNumber)) {
                            if (otherNumber.contains("_NewNumberAdded_")) {
                                if (otherNumber.contains("_NewNumberAddedFourth_")) {
                                    otherNumber = otherNumber + "_NewNumberAddedFifth_" + fifthNumber;
                                } else {
                                    otherNumber = otherNumber + "_NewNumberAddedFourth_" + fifthNumber;
                                }
                            } else {
                                otherNumber = otherNumber + "_NewNumberAdded_" + fifthNumber;
                            }
                        } else {
                            otherNumber = fifthNumber;
                        }
                    }

                    if (sixthNumberLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(sixthNumber)) {
                        if (borderSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        if (otherNumber.contains("_NameTypeandPhoneNumberFifth_")) {
                                            sixthNumber = sixthType + "_NameTypeandPhoneNumberSixth_" + sixthNumber;
                                        } else {
                                            sixthNumber = sixthType + "_NameTypeandPhoneNumberFifth_" + sixthNumber;
                                        }
                                    } else {
                                        sixthNumber = sixthType + "_NameTypeandPhoneNumberFourth_" + sixthNumber;
                                    }
                                } else {
                                    sixthNumber = sixthType + "_NameTypeandPhoneNumberThird_" + sixthNumber;
                                }
                            } else {
                                sixthNumber = sixthType + "_NameTypeandPhoneNumber_" + sixthNumber;
                            }
                        } else if (alignSpinner.getVisibility() == View.VISIBLE) {
                            if (otherNumber.contains("_NameTypeandPhoneNumber_")) {
                                if (otherNumber.contains("_NameTypeandPhoneNumberThird_")) {
                                    if (otherNumber.contains("_NameTypeandPhoneNumberFourth_")) {
                                        if (otherNumber.contains("_NameTypeandPhoneNumberFifth_")) {
                                            sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberSixth_" + sixthNumber;
                                        } else {
                                            sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberFifth_" + sixthNumber;
                                        }
                                    } else {
                                        sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberFourth_" + sixthNumber;
                                    }
                                } else {
                                    sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumberThird_" + sixthNumber;
                                }
                            } else {
                                sixthNumber = sixthTypeAlt + "_NameTypeandPhoneNumber_" + sixthNumber;
                            }
                        }

                        if (!TextUtils.isEmpty(otherNumber)) {
                            if (otherNumber.contains("_NewNumberAdded_")) {
                                if (otherNumber.contains("_NewNumberAddedFourth_")) {
                                    if (otherNumber.contains("_NewNumberAddedFifth_")) {
                                        otherNumber = otherNumber + "_NewNumberAddedSixth_" + sixthNumber;
                                    } else {
                                        otherNumber = otherNumber + "_NewNumberAddedFifth_" + sixthNumber;
                                    }
                                } else {
                                    otherNumber = otherNumber + "_NewNumberAddedFourth_" + sixthNumber;
                                }
                            } else {
                                otherNumber = otherNumber + "_NewNumberAdded_" + sixthNumber;
                            }
                        } else {
                            otherNumber = sixthNumber;
                        }
                    }

                    // The view screen receives the raw form values, the tagged number strings and
                    // the card's notes.
                    intent.putExtra("scan_counter", scanCount);
                    intent.putExtra("jobTitleInput", firstNameField.getText().toString());
                    intent.putExtra("companyInput", companyField.getText().toString());
                    intent.putExtra("telephoneInput", phone);
                    intent.putExtra("emailInput", emailField.getText().toString());
                    intent.putExtra("websiteInput", websiteField.getText().toString());
                    intent.putExtra("othernumberInput", otherNumber);
                    intent.putExtra("nicknameInput", jobTitleField.getText().toString());
                    intent.putExtra("anniversaryInput", addressField2.getText().toString());
                    intent.putExtra("addressInput", addressField.getText().toString());
                    intent.putExtra("profileNotes", cardAdapter.getProfileNotes());
                    // An existing profile passes its id, so the view screen works on that card
                    // rather than a new one.
                    if (profileId != 0) {
                        intent.putExtra("idoFprofile", profileId);
                    }
                    startActivity(intent);
                } else {
                    // Reached when the card was invalid or its insert failed.
                    showInvalidSaveDialog();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

  /**
   * AsyncTask to load Data which needs to be initialized into the fields
   */
  private class DataLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Blocks the screen while the guesses are computed; onPostExecute dismisses the dialog.
     */
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialog.setCancelable(false);
      progressDialog.setMessage("Please Wait...");
      progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // Three passes guess the job title, the company and the person's name. An
      // IndexOutOfBoundsException anywhere ends the pass early, and onPostExecute shows whatever
      // was found.
      try {
        if (collectedLines != null) {
          for (String traslatedLineListS : collectedLines) {
            // The first text line that matches the designation list becomes the job title and is
            // removed from the name and company candidates.
            if (isDesignation(traslatedLineListS)) {
              firstName = traslatedLineListS;
              for (String fieldValue : fieldValues) {
                if (fieldValue.equals(traslatedLineListS)) {
                  // Removing inside a for-each is followed straight away by break, which keeps the
                  // loop from failing on the next step.
                  fieldValues.remove(traslatedLineListS);
                  break;
                }
              }

              for (String fieldValue : domainNames) {
                if (fieldValue.equals(traslatedLineListS)) {
                  domainNames.remove(traslatedLineListS);
                  break;
                }
              }
              break;
            } else {
              // Until a designation line is found, the job-title guess is the first text line.
              if (collectedLines.size() > 0) {
                firstName = collectedLines.get(0);
              }
            }
          }
        }
        if (domainNames != null) {
          for (String fieldValue : domainNames) {
            // The first company candidate in the company list wins and is removed from the name
            // candidates.
            if (isCompanyName( fieldValue)) {
              givenName = fieldValue;
              for (String fieldValue1 : fieldValues) {
                if (fieldValue1.equals(fieldValue)) {
                  fieldValues.remove(fieldValue);
                  break;
                }
              }
              break;
            } else {
              if (domainNames != null) {
                if (domainNames.size()>1) {
                  // Fallback: the second candidate is taken when the first equals the first name
                  // candidate, otherwise the first. A card without an email has identical lists,
                  // so the first line is left for the name and the company becomes the second
                  // line.
                  givenName = domainNames.get((fieldValues != null && domainNames.get(0).equals(fieldValues.get(0))) && domainNames.size()!=1?1:0);
                  fallBackApplied = true;
                }else {
                  try {
                    if (domainNames.size() > 0) {
                      givenName = domainNames.get(0);
                    }
                    fallBackApplied = true;
                  }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        }

        if (fieldValues != null) {
          for (String arrayListHeaderS : fieldValues) {
            // The first name candidate that matches the names list becomes the person's name.
            if (isPersonName(arrayListHeaderS)) {
              firstCharactersOfBackImage = arrayListHeaderS;
              for (String arrayListEntitiesS : domainNames) {
                if (arrayListEntitiesS.equals(arrayListHeaderS)) {
                  //Set Company Name with check of existance in company list for maintaining consistency
                  domainNames.remove(arrayListHeaderS);
                  // When the company guess was this same text, it moves to the first remaining
                  // company candidate.
                  if (givenName.equals(arrayListHeaderS)) {
                    if (givenName.length() > 0) {
                      givenName = domainNames.get(0);
                    }
                  }
                  break;
                }
              }

              // The name is also removed from the text lines. If it had been taken as the job
              // title, the first remaining line takes its place.
              Iterator<String> iterator = collectedLines.iterator();
              while (iterator.hasNext()) {
                if (iterator.next().equals(arrayListHeaderS)) {
                  collectedLines.remove(arrayListHeaderS);
                  if (firstName.equals(arrayListHeaderS)) {
                    firstName = collectedLines.get(0);
                  }
                  break;
                }
              }

              break;
            } else {
              if (fieldValues != null) {
                if (fieldValues.size()>1) {
                  // Name fallback picks a candidate over three characters: ["Jo", "Mary Lee"]
                  // gives "Mary Lee", ["Mary Lee", "CEO"] gives "Mary Lee", and two long entries
                  // give the second one.
                  firstCharactersOfBackImage = fieldValues.get(0).length()<=3?fieldValues.get(1):fieldValues.get(1).length()<=3?fieldValues.get(0):fieldValues.get(1);
                  fallBackApplied = true;
                }else {
                  try {
                    if (fieldValues.size() > 0) {
                      firstCharactersOfBackImage = fieldValues.get(0);
                    }
                    fallBackApplied = true;
                  }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        }
      }catch(IndexOutOfBoundsException e){
        // Any index failure in the passes above ends the task with the guesses made so far.
        try {
          e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e1){
          e1.printStackTrace();
        }
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // Dismissed before the fields are set, so the dialog closes even if setting the fields
      // fails.
      progressDialog.dismiss();
      try {
        // A guess left null clears its field, because TextView shows null text as empty.
        firstNameField.setText(firstName);
        nameField.setText(firstCharactersOfBackImage);
        companyField.setText(givenName);
      }catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
  }
}
