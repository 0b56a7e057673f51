package com.fennodor.millerapp.millerbcr.Activities;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import c.b.a.a.a.c_2;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.j_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.d_2;
import com.google.firebase.storage.k_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

/**
 * Nearly every field is package-private, so other classes in this package can read or assign them
 * directly. Renaming or retyping one can affect code outside this file.
 */
public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {
    /**
     * This is static, so one value is shared by every instance of this activity and stays set
     * after an instance is destroyed.
     */
    static File cacheDir;
    c_2 billingHelper;
    private EditText firstNameField;
    String ocrFullText;
    LinearLayout anniversaryLayout;
    MainActivity mainActivity;
    private EditText nameField;
    SharedPreferences preferences;
    private EditText phoneField;
    SharedPreferences.Editor prefsEditor;
    /**
     * This and the other Boolean wrapper fields without an initializer start as null. Testing one
     * in an if before it is assigned throws a NullPointerException on unboxing.
     */
    Boolean isNewProfile;
    private EditText emailField;
    private EditText emailTypeField;
    FirebaseAuth firebaseAuth;
    ArrayList<String> scanData;
    private EditText addressField;
    FirebaseAuth.a_2 authListener;
    String filePath;
    private EditText websiteField;
    String authUserName;
    private EditText jobTitleField;
    String authUserEmail;
    String downloadPath;
    private EditText departmentField;
    String authUserId;
    TextView anniversaryLabel;
    String imagePath;
    private EditText addressTypeField;
    private EditText addressField2;
    Boolean isQrScan;
    private EditText addressField3;
    private EditText anniversaryField;
    private Button actionButton;
    private Button companyButton;
    com.google.firebase.storage.e_2 firebaseStorage;
    TextView headerText;
    private Button saveButton;
    k_2 frontImageRef;
    TextView backSideText;
    private Button backButton;
    k_2 backImageRef;
    TextView counterText;
    private Button addressButton;
    k_2 uploadRef;
    TextView companyLabel;
    private Button faxButton;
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
    ArrayList<c.d.a.a.d.b_2> cardItems;
    LinearLayout businessGroupLayout;
    c.d.a.a.d.b_2 latestGroup;
    LinearLayout customerGroupLayout;
    LinearLayout groupsLayout;
    LinearLayout collegesGroupLayout;
    ArrayList<Integer> colorIndexes;
    LinearLayout addNewGroupLayout;
    ArrayList<Integer> checkedGroupIds;
    LinearLayout addToGroupsLayout;
    DateFormat dateFormat;
    LinearLayout cameraLayout;
    LinearLayout detailsLayout;
    LinearLayout thirdNumberLayout;
    private c.d.a.a.b.c_2 profileDatabase;
    TextView faxText;
    LinearLayout fourthNumberLayout;
    FrameLayout containerFrame;
    LinearLayout fifthNumberLayout;
    Spinner phoneTypeSpinner;
    LinearLayout sixthNumberLayout;
    Spinner otherPhoneTypeSpinner;
    LinearLayout addressLayout;
    Spinner colorSpinner;
    File frontImageFile;
    Spinner emailSpinner;
    File backImageFile;
    ProgressDialog progressDialog;
    Spinner addressSpinner;
    Bitmap frontBitmap;
    CheckBox customerCheckBox;
    Spinner categorySpinner;
    SharedPreferences defaultPrefs;
    Bitmap backBitmap;
    CheckBox checkBox;
    Spinner categorySpinner2;
    private d_2 databaseReference;
    Bitmap backImage;
    CheckBox businessCheckBox;
    Spinner fontSpinner;
    c.d.a.a.b.a_2 dbHelper;
    ByteArrayOutputStream imageStream;
    CheckBox familyCheckBox;
    Spinner alignSpinner;
    public SharedPreferences appPrefs;
    j_2 interstitialAd;
    CheckBox colleaguesCheckBox;
    Spinner borderSpinner;
    AdView adView;
    Spinner citySpinner;
    c.d.a.a.d.e_2 cardAdapter;
    private EditText designationField;
    File cropFile;
    Spinner faxTypeSpinner;
    /**
     * Wrapper Booleans set here, or in the constructor, start as FALSE, so unboxing them is safe
     * from the first use.
     */
    Boolean batchMode = Boolean.FALSE;
    int profileId = 0;
    private List<String> lineItems = new ArrayList<>();
    /**
     * These defaults are a single space, not an empty string, so isEmpty() is false before a real
     * value is assigned. Trim first if emptiness matters.
     */
    String frontImageName = " ";
    String firstChoice = " ";
    Boolean isOption4 = Boolean.FALSE;
    Bitmap selectedBitmap = null;
    private int imagePickRequestCode = 1;
    Map<String, Integer> colorIndexMap = new HashMap<>();
    Map<String, Integer> cardTypeMap = new HashMap<>();
    List<String> collectedLines = new ArrayList<>();
    List<String> fieldValues = new ArrayList<>();
    List<String> domainNames = new ArrayList<>();
    List<String> addressLines = new ArrayList<>();
    /**
     * These strings are used as identifiers exactly as written. Editing any character, including
     * the spelling, produces a different key.
     */
    public String billingPublicKey = "YOUR_PLAY_BILLING_LICENSE_KEY";
    public String removeAdsProductId = "bussinesscard.adsremove";
    private String adsRemoveLifetimeId = "bussinesscard.adsremoveforlifetime";
    String adsRemoveMonthlyId = "bussinesscard.adsremovemonthly";
    String adsRemoveYearlyId = "bussinesscard.adsremoveyearly";
    String appTitle = "BusinessCardScanner";
    public String defaultSpace = " ";
    Boolean familyChecked;
    Boolean businessChecked;
    Boolean customerChecked;
    Boolean colleaguesChecked;
    Boolean isOption5;
    String emptyValue;
    String subscribedMessage;
    String purchasedMessage;
    String tempSaveMode;
    String autoBackupPreference;
    String isProAd;
    Boolean cardSaved;
    String ocrCompany;
    String ocrJobTitle;
    int selectedIndex;
    String backImageName;
    String backImagePath;
    String backImagePath2;
    boolean fallbackSelected;
    boolean autoSaveImage;
    ArrayList<String> backupList;

    /**
     * This runs before any lifecycle callback, so every field set here already has a value when
     * onCreate reads it.
     */
    public ProfileCreatorActivity() {
        // Boolean.FALSE is a shared constant, so assigning the same instance to several fields is
        // harmless.
        Boolean falseValue = Boolean.FALSE;
        familyChecked = falseValue;
        businessChecked = falseValue;
        customerChecked = falseValue;
        colleaguesChecked = falseValue;
        isOption5 = falseValue;
        // emptyValue and tempSaveMode start as empty strings, while autoBackupPreference,
        // ocrCompany and the back image names start as a single space. Code that compares against
        // one default will not match the other.
        emptyValue = "";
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
        // The list is created here so callers can add to it without a null check.
        backupList = new ArrayList<>();
    }
}
