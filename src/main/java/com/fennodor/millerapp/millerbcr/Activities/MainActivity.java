package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;
import app.model.GroupItem;
import app.profile.list.ProfileListAdapter2;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.business.card.scanner.reader.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Collections;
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

        loadProfiles();
    }

    // Home list: the saved cards (ProfileListAdapter2), search, and a row tap opening the card.
    public ProfileListAdapter2 profileAdapter;

    void loadProfiles() {
        contacts = cardDatabase.getAllProfiles(this);
        totalCardCount = contacts.size();
        sortingType = prefs.getString("sortingType", "profiledates");
        if (sortingType.equals("profiledates") || sortingType.equals("date")) {
            contacts = sortProfiles(contacts);
        }
        profileAdapter = new ProfileListAdapter2(this, contacts, selectionMode);
        contactList2.setAdapter(profileAdapter);
        contactList2.setEmptyView(findViewById(R.id.noCardsText));
        contactList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!contacts.get(i).isSectionHeader()) {
                    Intent intent = new Intent(MainActivity.this, ProfileViewActivity.class);
                    intent.putExtra("profile_id_key", contacts.get(i).getId());
                    intent.putExtra("ClickCounter", clickCounter);
                    startActivity(intent);
                }
            }
        });
        SearchView searchView = findViewById(R.id.serach);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                profileAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    /** Newest cards first, with a date header row before each day's cards. */
    public ArrayList<ContactListItem> sortProfiles(ArrayList<ContactListItem> list) {
        ArrayList<ContactListItem> cards = new ArrayList<>();
        for (ContactListItem item : list) {
            if (!item.isSectionHeader()) cards.add(item);
        }
        Collections.sort(cards, (a, b) -> String.valueOf(b.getProfileDate()).compareTo(String.valueOf(a.getProfileDate())));
        ArrayList<ContactListItem> sorted = new ArrayList<>();
        String day = null;
        for (ContactListItem item : cards) {
            String itemDay = String.valueOf(item.getProfileDate()).split(" ")[0];
            if (!itemDay.equals(day)) {
                ContactListItem header = new ContactListItem();
                header.setToSectionHeader();
                header.setProfileDate(itemDay);
                sorted.add(header);
                day = itemDay;
            }
            sorted.add(item);
        }
        return sorted;
    }

    /** The signed-in user's id, or "" when nobody is signed in. */
    public String getCurrentUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null ? user.getUid() : "";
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
