package com.fennodor.millerapp.millerbcr.Activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;
import app.model.ContactPreferences;
import app.model.FileItem;
import app.model.GroupItem;
import app.profile.list.AutoSaveContactAdapter;
import app.profile.list.FileListAdapter;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.business.card.scanner.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the saved cards, the groups tab, the selection and export panel, the settings
 * panel, and the controls that open the screens only it starts.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    public static BillingProcessor bp;
    public static String productID = "bussinesscard.adsremove";
    public static ArrayList<Integer> selectedContactIds = new ArrayList<>();
    public static ArrayList<String> selectedFilePaths = new ArrayList<>();
    public static TextView selectedCountText;
    public static TextView selectAllText;
    public static int totalCardCount;
    public static Boolean manualCreateFlag = false;
    public static boolean scanPending;
    public static boolean scanCompleted;
    public static boolean contactDeleted;
    public static Boolean backToGroupsList = false;
    public static Boolean colleagueGroupSelected = false;
    public static Boolean customerGroupSelected = false;
    public static Boolean businessGroupSelected = false;
    public static Boolean vipGroupSelected = false;
    public static Boolean groupScreenActive = false;
    public static Boolean openGroupsTab = false;

    private final String licenseKey = "YOUR_LICENSE_KEY";
    public ProfileDatabase cardDatabase;
    public BusinessCardDatabase dbHelper;
    public SharedPreferences prefs;
    public String sortingType;
    public ArrayList<ContactListItem> contacts = new ArrayList<>();
    public ListView contactList2;
    public int clickCounter;
    public Boolean selectionMode = false;
    public LinearLayout bottomSlideLayout;
    public LinearLayout bottomTabsLayout;
    public View darkLayout;
    public LinearLayout emptyLayout;
    public List<GroupItem> groups = new ArrayList<>();
    public GroupItem newestGroup;
    public ViewGroup groupButtonsLayout;
    public List<Integer> groupViewIndices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sortingType = prefs.getString("ordertype", "profiledates");
        cardDatabase = ProfileDatabase.getInstance(this);
        dbHelper = BusinessCardDatabase.getInstance(this);
        dbHelper.ensureTablesExist();
        bp = new BillingProcessor(this, licenseKey, this);
        findViewById(R.id.settingsButton).setOnClickListener(v -> showSettings());
        findViewById(R.id.filesButton).setOnClickListener(v -> showFileList());
        if (getIntent().getBooleanExtra("showsetting", false)) {
            showSettings();
        }

        contactList2 = findViewById(R.id.contactList2);
        emptyLayout = findViewById(R.id.emptyLayout);
        bottomSlideLayout = findViewById(R.id.bottomSlideLayout);
        bottomTabsLayout = findViewById(R.id.bottomTabsLayout);
        darkLayout = findViewById(R.id.darkLayout);
        groupButtonsLayout = findViewById(R.id.groupButtonsLayout);
        selectedCountText = findViewById(R.id.selectedCountText);
        selectAllText = findViewById(R.id.selectAllText);

        // controls for the screens only the home screen starts
        findViewById(R.id.loginButton).setOnClickListener(v -> startActivity(new Intent(this, LogIn.class)));
        findViewById(R.id.myProfileButton).setOnClickListener(v -> startActivity(new Intent(this, UserProfile.class)));
        findViewById(R.id.premiumButton).setOnClickListener(v -> startActivity(new Intent(this, PremiumPlans.class)));
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    // Settings panel (the "showsetting" extra or the settings control) and the exported files.

    /**
     * Each control writes its setting at once: the home list's sort order ("sortingType") and name
     * order ("ordertype"), saving new cards to phone contacts, the groups on the create screen,
     * cloud backup, and the Google account that new cards are saved to (premium only).
     */
    public void showSettings() {
        View panel = getLayoutInflater().inflate(R.layout.settings_panel, null);
        bindSetting(panel, R.id.sortByName, "sortingType", "name", "profiledates", "profiledates");
        bindSetting(panel, R.id.lastNameFirst, "ordertype", "box_last_first", "box_first_last", "box_first_last");
        bindSetting(panel, R.id.savePhoneContactsCheck, "contact_phone_save", "phone_contacts_save", "phone_contacts_off", "phone_contacts_save");
        bindSetting(panel, R.id.showGroupsCheck, "showgrouponcreate", "on_group_show", "off_group_show", "off_group_show");
        bindSetting(panel, R.id.autoBackupCheck, "autobackprefrence", "Auto_Back_on", "Auto_Back_off", "Auto_Back_on");
        ArrayList<ContactPreferences> accounts = new ArrayList<>();
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            accounts.add(new ContactPreferences(account.name));
        }
        Boolean isPremium = bp.isPurchased(productID) || bp.isPurchased("bussinesscard.adsremoveforlifetime")
                || bp.isSubscribed("bussinesscard.adsremovemonthly") || bp.isSubscribed("bussinesscard.adsremoveyearly");
        ((ListView) panel.findViewById(R.id.autoSaveAccountsList)).setAdapter(new AutoSaveContactAdapter(this, accounts, bp, isPremium));
        new AlertDialog.Builder(this).setTitle(R.string.settings).setView(panel).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Checked stores the value on, unchecked the value off; the home list is then reloaded. */
    private void bindSetting(View panel, int id, String key, String on, String off, String defaultValue) {
        CompoundButton button = panel.findViewById(id);
        button.setChecked(prefs.getString(key, defaultValue).equals(on));
        button.setOnCheckedChangeListener((view, checked) -> {
            prefs.edit().putString(key, checked ? on : off).apply();
            loadProfiles();
        });
    }

    /**
     * Lists the CSV and vCard files of the export folder; a ticked file's path goes into
     * selectedFilePaths, and Share sends the ticked files.
     */
    public void showFileList() {
        View panel = getLayoutInflater().inflate(R.layout.files_list_panel, null);
        ((ListView) panel.findViewById(R.id.csvFilesList)).setAdapter(new FileListAdapter(this, exportedFiles(".csv"), true));
        ((ListView) panel.findViewById(R.id.vcfFilesList)).setAdapter(new FileListAdapter(this, exportedFiles(".vcf"), false));
        new AlertDialog.Builder(this).setTitle(R.string.exported_files).setView(panel).setPositiveButton(R.string.share_files, (dialog, which) -> {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : selectedFilePaths) {
                uris.add(Uri.fromFile(new File(path)));
            }
            // The files go out as file:// uris, which the default VM policy would refuse.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(Intent.createChooser(intent, getString(R.string.share_files)));
        }).show();
    }

    private ArrayList<FileItem> exportedFiles(String extension) {
        ArrayList<FileItem> files = new ArrayList<>();
        File[] all = new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner").listFiles();
        for (File file : all == null ? new File[0] : all) {
            if (file.getName().endsWith(extension)) {
                files.add(new FileItem(file.getName(), file.getAbsolutePath()));
            }
        }
        return files;
    }
}
