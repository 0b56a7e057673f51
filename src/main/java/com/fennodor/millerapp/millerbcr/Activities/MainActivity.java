package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;
import app.model.GroupItem;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.business.card.scanner.reader.R;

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
        findViewById(R.id.scanButton).setOnClickListener(v -> startActivity(new Intent(this, CameraReaderActivity.class)));
        findViewById(R.id.scanQrButton).setOnClickListener(v -> startActivity(new Intent(this, QrScanner.class)));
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
}
