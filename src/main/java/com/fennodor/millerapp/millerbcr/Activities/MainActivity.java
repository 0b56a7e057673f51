/*
 * Runs the home screen: the saved-card list with its search, a groups tab of built-in and custom
 * groups, a selection mode whose selected ids feed three export formats, and a settings panel that
 * saves preferences at once. onCreate connects the controls, loads the custom groups and then the
 * card list, and reacts to extras and static flags that other screens set before returning here.
 * Those public static flags act as one-shot messages: setupBuiltInGroups reads them, opens the
 * matching group list, and resets them. Exports run on separate threads that receive this
 * activity, a main-looper handler and both dialogs.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;
import app.model.ContactPreferences;
import app.model.FileItem;
import app.model.GroupItem;
import app.profile.list.GroupProfileAdapter;
import app.profile.list.ProfileListAdapter2;
import app.profile.list.AutoSaveContactAdapter;
import app.profile.list.FileListAdapter;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.business.card.scanner.reader.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home screen: the saved cards, the groups tab, the selection and export panel, the settings
 * panel, and the controls that open the screens only it starts.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /**
     * Created in each onCreate, so a newer instance replaces it; showSettings queries it and
     * onDestroy releases it.
     */
    public static BillingProcessor bp;
    /**
     * One of the four products that count as premium in showSettings.
     */
    public static String productID = "bussinesscard.adsremove";
    /**
     * Shared selection state: setSelectionMode replaces it with an empty list, selectAll fills or
     * clears it, and the export dialog reports its size.
     */
    public static ArrayList<Integer> selectedContactIds = new ArrayList<>();
    public static ArrayList<String> selectedFilePaths = new ArrayList<>();
    /**
     * Assigned in onCreate and updated by setSelectionMode and selectAll.
     */
    public static TextView selectedCountText;
    public static TextView selectAllText;
    /**
     * Counts cards only, never section headers; selectAll compares the selection to it to decide
     * between selecting and clearing.
     */
    public static int totalCardCount;
    /**
     * Set true by the create-by-hand control and false by BulkCardsActivity before each opens
     * ProfileCreatorActivity.
     */
    public static Boolean manualCreateFlag = false;
    public static boolean scanPending;
    public static boolean scanCompleted;
    /**
     * Despite its name, setupBuiltInGroups uses this flag to reopen the family group list.
     */
    public static boolean contactDeleted;
    /**
     * This and the group flags below are read once in setupBuiltInGroups and then reset to false.
     */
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
    /**
     * The list shown at home, with section headers mixed in when sorted by date; a row tap looks
     * up its item here by position.
     */
    public ArrayList<ContactListItem> contacts = new ArrayList<>();
    public ListView contactList2;
    /**
     * Sent with each opened card as the "ClickCounter" extra.
     */
    public int clickCounter;
    /**
     * Passed to each new ProfileListAdapter2 so the rows know whether to show selection ticks.
     */
    public Boolean selectionMode = false;
    public LinearLayout bottomSlideLayout;
    public LinearLayout bottomTabsLayout;
    public View darkLayout;
    public LinearLayout emptyLayout;
    /**
     * The custom groups as read from the database; loadGroups builds one tile for each.
     */
    public List<GroupItem> groups = new ArrayList<>();
    public GroupItem newestGroup;
    public ViewGroup groupButtonsLayout;
    /**
     * One entry per group, in the order of groups: the index of that group's tile within its own
     * parent view.
     */
    public List<Integer> groupViewIndices = new ArrayList<>();
    public ProfileListAdapter2 profileAdapter;
    public View groupsTabLayout;
    public View groupTilesScroll;
    public ListView groupProfilesList;
    /** Opens the card list of the group whose id is the tapped tile's tag. */
    public final View.OnClickListener groupTileClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tile's tag holds the group id, set in loadGroups, and String.valueOf turns it
            // into the string the lookup takes.
            GroupItem group = dbHelper.getGroupById(String.valueOf(v.getTag()));
            openGroup(group.getGroupname(), group.getId(), group.getGroupitemsCount());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        cardDatabase = ProfileDatabase.getInstance(this);
        dbHelper = BusinessCardDatabase.getInstance(this);
        // The tables are prepared before getAllGroups reads the groups further down.
        dbHelper.ensureTablesExist();
        // Created before the "showsetting" check just below, because showSettings queries it for
        // premium status.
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
        findViewById(R.id.scanButton).setOnClickListener(v -> startActivity(new Intent(this, CameraReaderActivity.class)));
        findViewById(R.id.scanQrButton).setOnClickListener(v -> startActivity(new Intent(this, QrScanner.class)));
        // create a card by hand: the profile creator opens its empty form in manual mode
        findViewById(R.id.open_create_manually).setOnClickListener(v -> {
            // The flag is set before the start so the creator screen reads manual mode when it
            // opens.
            manualCreateFlag = true;
            startActivity(new Intent(this, ProfileCreatorActivity.class));
        });

        contactList2.setEmptyView(findViewById(R.id.noCardsText));

        // groups tab: the custom group tiles, the create-group control and a group's card list
        groupsTabLayout = findViewById(R.id.groupsTabLayout);
        groupTilesScroll = findViewById(R.id.groupTilesScroll);
        groupProfilesList = findViewById(R.id.groupProfilesList);
        findViewById(R.id.groupsTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupsTab(true);
            }
        });
        findViewById(R.id.cardsTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupsTab(false);
            }
        });
        findViewById(R.id.createGroupButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateGroupDialog();
            }
        });
        // Groups are loaded before the extras are handled, so the tiles already exist when a
        // group's card list is opened over them.
        groups = dbHelper.getAllGroups();
        loadGroups();
        // back from a group's card screen or list: the groups tab, and the group's cards when named
        Bundle extras = getIntent().getExtras();
        // Either extra shows the groups tab; only "groupNAme" also opens that group's cards, with
        // 0 as the id when "idofgroupname" is absent.
        if (extras != null && (extras.getBoolean("backtogroupslist", false) || extras.containsKey("groupNAme"))) {
            showGroupsTab(true);
            if (extras.containsKey("groupNAme")) {
                openGroup(extras.getString("groupNAme"), extras.getInt("idofgroupname", 0), extras.getString("groupItemcount"));
            }
        }
        // Runs after the extras, so its flag handling can also bring up the groups tab and start a
        // group list.
        setupBuiltInGroups();

        // selection bar and export panel
        findViewById(R.id.selectCardsTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionMode(true);
            }
        });
        findViewById(R.id.cancelSelectionTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionMode(false);
            }
        });
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        findViewById(R.id.exportTab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                darkLayout.setVisibility(View.VISIBLE);
                bottomSlideLayout.setVisibility(View.VISIBLE);
            }
        });
        darkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                darkLayout.setVisibility(View.GONE);
                bottomSlideLayout.setVisibility(View.GONE);
            }
        });
        String[] formats = {"vCard", "Google CSV", "Outlook CSV"};
        int[] exportButtons = {R.id.exportVcardButton, R.id.exportGoogleCsvButton, R.id.exportOutlookCsvButton};
        // The loop index doubles as the format code for confirmExport, so the two arrays must keep
        // the same order: 0 vCard, 1 Google CSV, 2 Outlook CSV.
        for (int i = 0; i < exportButtons.length; i++) {
            final int format = i;
            final String formatName = formats[i];
            findViewById(exportButtons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmExport(format, formatName);
                }
            });
        }

        // Runs last, so the list is built with the stored sort order once every view is bound.
        loadProfiles();
    }

    // Home list: the saved cards (ProfileListAdapter2), search, and a row tap opening the card.
    void loadProfiles() {
        contacts = cardDatabase.getAllProfiles(this);
        // Counted before sorting, from the items the database returned.
        totalCardCount = contacts.size();
        sortingType = prefs.getString("sortingType", "profiledates");
        // Only the date orders go through sortProfiles, which adds day headers; with "name", which
        // the sort-by-name box stores, the database order is kept without headers.
        if (sortingType.equals("profiledates") || sortingType.equals("date")) {
            contacts = sortProfiles(contacts);
        }
        profileAdapter = new ProfileListAdapter2(this, contacts, selectionMode);
        contactList2.setAdapter(profileAdapter);
        contactList2.setEmptyView(findViewById(R.id.noCardsText));
        contactList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Header rows carry no card, so tapping one does nothing.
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
                // Filtering happens inside the adapter; the contacts list itself is left
                // unchanged.
                profileAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a custom group's card list is open, Back returns to the group tiles instead of
        // leaving the screen.
        if (groupProfilesList.getVisibility() == View.VISIBLE) {
            groupProfilesList.setVisibility(View.GONE);
            groupTilesScroll.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public void showGroupsTab(boolean show) {
        groupsTabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        contactList2.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** Rebuilds the tiles of the custom groups from {@link #groups}. */
    public void loadGroups() {
        // Clearing first lets the method run again after a rename without duplicating tiles or
        // indices.
        groupButtonsLayout.removeAllViews();
        groupViewIndices.clear();
        for (GroupItem group : groups) {
            View tile = LayoutInflater.from(this).inflate(R.layout.groupsitemview, groupButtonsLayout, false);
            LinearLayout groupTile = tile.findViewById(R.id.customer_new_group);
            ((TextView) tile.findViewById(R.id.newGroupName)).setText(group.getGroupname());
            ((TextView) tile.findViewById(R.id.text_of_list_size_group_customer)).setText(group.getGroupitemsCount());
            groupTile.setTag(group.getId());
            groupButtonsLayout.addView(tile);
            // The tile must be added before this lookup, which reads the index from the tile's
            // parent view.
            groupViewIndices.add(((ViewGroup) groupTile.getParent()).indexOfChild(groupTile));
            groupTile.setOnClickListener(groupTileClick);
            groupTile.setOnLongClickListener(new GroupLongClickListener(this, groupTile));
        }
    }

    /** Shows the cards of a custom group in the groups tab. */
    public void openGroup(String name, int id, String itemCount) {
        // The table name comes from the group name; for example "Sales Team" becomes "SalesTeam"
        // and then "salesteambcsnewgroup". Non-alphanumeric characters are stripped only when the
        // name contains a space, so a name without spaces keeps them, only lower-cased.
        String table = name;
        if (table.contains(" ")) {
            table = table.trim().replace(" ", "").replaceAll("[^a-zA-Z0-9]", "");
        }
        table = table.toLowerCase() + "bcsnewgroup";
        ArrayList<ContactListItem> groupCards = new ArrayList<>();
        // A group whose table does not exist shows an empty list instead of failing.
        if (dbHelper.tableExists(table)) {
            groupCards = dbHelper.getContactsFromTable(table);
        }
        groupProfilesList.setAdapter(new GroupProfileAdapter(this, groupCards, name, itemCount, id));
        groupTilesScroll.setVisibility(View.GONE);
        groupProfilesList.setVisibility(View.VISIBLE);
    }

    public void showCreateGroupDialog() {
        EditText nameInput = new EditText(this);
        nameInput.setHint("Group name");
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Create Group").setView(nameInput)
                .setPositiveButton("Create", null).setNegativeButton("Cancel", null).create();
        // The button's own listener is attached after show() because getButton returns it only
        // once the dialog exists, and that listener does not close the dialog by itself.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CreateGroupClickListener(this, nameInput, dialog));
    }

    public void showRenameGroupDialog(final String name, final int id) {
        final EditText nameInput = new EditText(this);
        nameInput.setText(name);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Rename Group").setView(nameInput)
                .setPositiveButton("Rename", null).setNegativeButton("Cancel", null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = nameInput.getText().toString();
                // A name of only spaces counts as empty; the dialog stays open so it can be
                // corrected.
                if (newName.trim().isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please Enter Group Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (GroupItem group : dbHelper.getAllGroups()) {
                    // The check is exact and case-sensitive, and it skips the group being renamed,
                    // so saving an unchanged name passes.
                    if (group.getId() != id && group.getGroupname().equals(newName)) {
                        Toast.makeText(MainActivity.this, "Group Name Already Exits", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                dbHelper.renameGroup(id, name, newName);
                // The groups are reread from the database so the tiles show the new name.
                groups = dbHelper.getAllGroups();
                loadGroups();
                dialog.dismiss();
            }
        });
    }

    /** Newest cards first, each day under a section header holding the day. */
    public ArrayList<ContactListItem> sortProfiles(ArrayList<ContactListItem> list) {
        // Headers from an earlier sort are dropped first, so sorting again never doubles them.
        ArrayList<ContactListItem> cards = new ArrayList<>();
        for (ContactListItem item : list) {
            if (!item.isSectionHeader()) {
                cards.add(item);
            }
        }
        Collections.sort(cards, new Comparator<ContactListItem>() {
            @Override
            public int compare(ContactListItem a, ContactListItem b) {
                // Compares b with a on the string forms of their dates, so the larger string comes
                // first; a missing date compares as "null".
                return String.valueOf(b.getProfileDate()).compareTo(String.valueOf(a.getProfileDate()));
            }
        });
        ArrayList<ContactListItem> sorted = new ArrayList<>();
        String day = null;
        for (ContactListItem card : cards) {
            // The day is the text before the first space of the date string, so "d1 10" and "d1
            // 09" share day "d1".
            String cardDay = String.valueOf(card.getProfileDate()).split(" ")[0];
            // A header is added only when the day changes, so cards that sort next to each other
            // on the same day share one header.
            if (!cardDay.equals(day)) {
                ContactListItem header = new ContactListItem();
                header.setToSectionHeader();
                header.setProfileDate(cardDay);
                sorted.add(header);
                day = cardDay;
            }
            sorted.add(card);
        }
        return sorted;
    }

    /** Selection mode shows ticks on the cards and the selection bar instead of the bottom bar. */
    public void setSelectionMode(boolean on) {
        selectionMode = on;
        // A fresh list, so turning the mode on or off always starts with nothing selected.
        selectedContactIds = new ArrayList<>();
        contacts = cardDatabase.getAllProfiles(this);
        sortingType = prefs.getString("sortingType", "profiledates");
        if (sortingType.equals("profiledates") || sortingType.equals("date")) {
            contacts = sortProfiles(contacts);
        }
        // Counts cards after sorting and skips headers; for example 3 cards on 2 days give 5 rows
        // but a count of 3.
        totalCardCount = 0;
        for (ContactListItem item : contacts) {
            totalCardCount += item.isSectionHeader() ? 0 : 1;
        }
        profileAdapter = new ProfileListAdapter2(this, contacts, on);
        contactList2.setAdapter(profileAdapter);
        selectedCountText.setText("0 card(s) selected");
        selectAllText.setText("Select All");
        showGroupsTab(false);
        // Selection mode hides emptyLayout and shows the selection bar, and any open export panel
        // is closed.
        emptyLayout.setVisibility(on ? View.GONE : View.VISIBLE);
        bottomTabsLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        darkLayout.setVisibility(View.GONE);
        bottomSlideLayout.setVisibility(View.GONE);
    }

    public void selectAll() {
        // With all cards selected the tap clears the selection; otherwise it selects them all.
        // With 3 cards and 1 selected, the list becomes all 3 and the label reads "Unselected
        // All".
        boolean all = selectedContactIds.size() == totalCardCount;
        selectedContactIds.clear();
        if (!all) {
            for (ContactListItem item : contacts) {
                if (!item.isSectionHeader()) {
                    selectedContactIds.add(item.getId());
                }
            }
        }
        selectedCountText.setText(selectedContactIds.size() + " card(s) selected");
        selectAllText.setText(all ? "Select All" : "Unselected All");
        // The adapter is refreshed so the ticks match the new selection.
        profileAdapter.notifyDataSetChanged();
    }

    /** format: 0 vCard, 1 Google CSV, 2 Outlook CSV. The export thread closes the dialog when done. */
    public void confirmExport(final int format, String formatName) {
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Export")
                .setMessage("Export " + selectedContactIds.size() + " card(s) as " + formatName + "?")
                .setPositiveButton("Export", null).setNegativeButton("Cancel", null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every format writes into the same "BusinessCardScanner" folder, the one
                // showFileList reads from.
                File folder = new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner");
                folder.mkdirs();
                // A US locale keeps the month abbreviation in English whatever the device
                // language, so a name reads like "BCR 05-Jan-2000 10-30-00".
                String name = "BCR " + new SimpleDateFormat("dd-MMM-yyyy HH-mm-ss", Locale.US).format(new Date());
                // The progress dialog cannot be cancelled and stays up until the export thread
                // ends it.
                ProgressDialog progressDialog = ProgressDialog.show(MainActivity.this, "", "Exporting...", true);
                // The handler is bound to the main looper, so whatever the thread posts to it runs
                // on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                if (format == 0) {
                    File file = new File(folder, name + ".vcf");
                    new VCardExportThread(MainActivity.this, file, file.getPath(), handler, progressDialog, dialog).start();
                } else if (format == 1) {
                    new ExportContactsThread(MainActivity.this, new File(folder, name + " Google.csv").getPath(), handler, progressDialog, dialog).start();
                } else {
                    new ExportContactsThread2(MainActivity.this, new File(folder, name + " Outlook.csv").getPath(), handler, progressDialog, dialog).start();
                }
            }
        });
    }

    /** A file that can't be written throws, so the export reports the failure. */
    public void writeDataToFile(String data, File file, String path) throws IOException {
        // try-with-resources closes the stream even when the write fails; getBytes uses the
        // platform's default charset.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes());
        }
    }

    public void showFileGeneratedDialog(String path) {
        new AlertDialog.Builder(this).setTitle("File generated").setMessage(path).setPositiveButton("OK", null).show();
    }

    /**
     * The signed-in user's id, or "" when nobody is signed in. Needs no Context, so it also
     * works on an instance that was never started.
     */
    public String getCurrentUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The empty string stands for a signed-out user, so callers test for "" rather than null.
        return user != null ? user.getUid() : "";
    }

    /**
     * Groups tab, built-in groups: each tile opens its list in ProfileListActivity. A remove from a
     * group list, or Back from a group's card, reopens the groups tab and the list of the group its
     * flag names.
     */
    private void setupBuiltInGroups() {
        findViewById(R.id.familyGroupTile).setOnClickListener(v -> {
            // Each tile sets its group's flag before starting ProfileListActivity, which reads the
            // flag to know which group to list.
            ProfileListActivity.familyFlag = true;
            openGroupList();
        });
        findViewById(R.id.businessGroupTile).setOnClickListener(v -> {
            ProfileListActivity.businessFlag = true;
            openGroupList();
        });
        findViewById(R.id.colleagueGroupTile).setOnClickListener(v -> {
            ProfileListActivity.colleagueFlag = true;
            openGroupList();
        });
        findViewById(R.id.customerGroupTile).setOnClickListener(v -> {
            ProfileListActivity.customerFlag = true;
            openGroupList();
        });
        findViewById(R.id.vipGroupTile).setOnClickListener(v -> {
            ProfileListActivity.vipFlag = true;
            openGroupList();
        });

        if (backToGroupsList || openGroupsTab) {
            showGroupsTab(true);
        }
        // The flags are copied on every onCreate, so with none set all five ProfileListActivity
        // flags become false and no stale group stays selected.
        ProfileListActivity.familyFlag = contactDeleted;
        ProfileListActivity.businessFlag = businessGroupSelected;
        ProfileListActivity.colleagueFlag = colleagueGroupSelected;
        ProfileListActivity.customerFlag = customerGroupSelected;
        ProfileListActivity.vipFlag = vipGroupSelected;
        // Any flag set means another screen asked to come back to a built-in group, so its list
        // reopens with no tap.
        if (contactDeleted || businessGroupSelected || colleagueGroupSelected || customerGroupSelected || vipGroupSelected) {
            showGroupsTab(true);
            openGroupList();
        }
        // Resetting after use makes each request work once; a later recreation of this screen will
        // not reopen the list.
        backToGroupsList = openGroupsTab = businessGroupSelected = colleagueGroupSelected = customerGroupSelected = vipGroupSelected = false;
        contactDeleted = false;
    }

    private void openGroupList() {
        startActivity(new Intent(this, ProfileListActivity.class));
    }

    /**
     * No billing event is handled here; premium status is instead queried from bp each time the
     * settings panel opens.
     */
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
        // bp may be null only if onCreate never got as far as creating it.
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
        // Arguments after the key are the value stored when checked, the value stored when
        // unchecked, and the value used while nothing is stored; here the box stores "name" or
        // "profiledates" and starts unchecked.
        bindSetting(panel, R.id.sortByName, "sortingType", "name", "profiledates", "profiledates");
        bindSetting(panel, R.id.lastNameFirst, "ordertype", "box_last_first", "box_first_last", "box_first_last");
        // Its default equals its "on" value, so this box starts checked; the auto-backup box below
        // does the same.
        bindSetting(panel, R.id.savePhoneContactsCheck, "contact_phone_save", "phone_contacts_save", "phone_contacts_off", "phone_contacts_save");
        bindSetting(panel, R.id.showGroupsCheck, "showgrouponcreate", "on_group_show", "off_group_show", "off_group_show");
        bindSetting(panel, R.id.autoBackupCheck, "autobackprefrence", "Auto_Back_on", "Auto_Back_off", "Auto_Back_on");
        ArrayList<ContactPreferences> accounts = new ArrayList<>();
        // Only accounts of type "com.google" are offered as targets for saving new cards.
        for (Account account : AccountManager.get(this).getAccountsByType("com.google")) {
            accounts.add(new ContactPreferences(account.name));
        }
        // Any one of the four products, two purchases or two subscriptions, counts as premium.
        Boolean isPremium = bp.isPurchased(productID) || bp.isPurchased("bussinesscard.adsremoveforlifetime")
                || bp.isSubscribed("bussinesscard.adsremovemonthly") || bp.isSubscribed("bussinesscard.adsremoveyearly");
        ((ListView) panel.findViewById(R.id.autoSaveAccountsList)).setAdapter(new AutoSaveContactAdapter(this, accounts, bp, isPremium));
        new AlertDialog.Builder(this).setTitle(R.string.settings).setView(panel).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Checked stores the value on, unchecked the value off; the home list is then reloaded. */
    private void bindSetting(View panel, int id, String key, String on, String off, String defaultValue) {
        CompoundButton button = panel.findViewById(id);
        // The box is checked only when the stored value equals the "on" value exactly; any other
        // stored value shows it unchecked.
        button.setChecked(prefs.getString(key, defaultValue).equals(on));
        button.setOnCheckedChangeListener((view, checked) -> {
            // apply() updates the in-memory preferences at once, so the loadProfiles call right
            // after already reads the new value; the list is reloaded even for settings that do
            // not affect it.
            prefs.edit().putString(key, checked ? on : off).apply();
            loadProfiles();
        });
    }

    /**
     * Lists the CSV and vCard files of the export folder; a ticked file's path goes into
     * selectedFilePaths.
     */
    public void showFileList() {
        View panel = getLayoutInflater().inflate(R.layout.files_list_panel, null);
        ((ListView) panel.findViewById(R.id.csvFilesList)).setAdapter(new FileListAdapter(this, exportedFiles(".csv"), true));
        ((ListView) panel.findViewById(R.id.vcfFilesList)).setAdapter(new FileListAdapter(this, exportedFiles(".vcf"), false));
        new AlertDialog.Builder(this).setTitle(R.string.exported_files).setView(panel).setPositiveButton(android.R.string.ok, null).show();
    }

    private ArrayList<FileItem> exportedFiles(String extension) {
        ArrayList<FileItem> files = new ArrayList<>();
        // listFiles returns null when the folder does not exist, and that case gives an empty
        // list.
        File[] all = new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner").listFiles();
        for (File file : all == null ? new File[0] : all) {
            // The suffix match is case-sensitive, so only lower-case extensions are listed.
            if (file.getName().endsWith(extension)) {
                files.add(new FileItem(file.getName(), file.getAbsolutePath()));
            }
        }
        return files;
    }
}
