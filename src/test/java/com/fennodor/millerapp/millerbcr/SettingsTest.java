/*
 * Tests the home screen's settings dialog, its auto-save account list and its panel of exported
 * files through Robolectric. setUp resets the app's singletons and empties MainActivity's static
 * selectedFilePaths, which would otherwise carry ticked files from one test into the next. Each
 * test first seeds its state (profile rows, a device account, or files in external storage) and
 * then builds MainActivity, so the screen finds that state when it starts. One helper opens the
 * settings dialog; another reads the contact names off the home list, skipping section headers, so
 * list order can be compared.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.PremiumPlans;

import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's settings panel, auto-save account and exported files (issue 12). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        // The list is static and shared by every MainActivity, so it has to be emptied for each
        // test.
        MainActivity.selectedFilePaths.clear();
        context = RuntimeEnvironment.getApplication();
        // The default shared preferences hold the sortingType and savemail_of_checkbox keys
        // checked below.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static Dialog openSettings(MainActivity home) {
        home.findViewById(R.id.settingsButton).performClick();
        // Returns the most recently shown dialog, which is the one this click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> homeNames(MainActivity home) {
        ListView list = home.findViewById(R.id.contactList2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ContactListItem item = (ContactListItem) list.getAdapter().getItem(i);
            // Header rows are skipped, so only contact names are compared.
            if (!item.isSectionHeader()) {
                names.add(item.getName());
            }
        }
        return names;
    }

    @Test
    public void sortOrderSettingReordersTheHomeList() {
        ProfileDatabase profiles = ProfileDatabase.getInstance(context);
        for (String name : new String[]{"Amy Fox", "Zed Park"}) {
            profiles.insertCard(new ContactCard(name, "", "", "", "", null, "", "", "", "", "", "", ""));
        }
        // Appends each row's id to a fixed prefix, so with single-digit ids the row inserted later
        // has the larger value. The default order lists it first, which is the reverse of name
        // order, so the two orders can be told apart.
        profiles.getWritableDatabase().execSQL("update profiles set profiledates = '2024/05/0' || id || '   10:00:00'");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Zed Park", "Amy Fox"), homeNames(home));

        openSettings(home).findViewById(R.id.sortByName).performClick();
        // The click must store "name" under sortingType and re-sort the list already on screen,
        // without restarting the activity.
        assertEquals("name", prefs.getString("sortingType", null));
        assertEquals(Arrays.asList("Amy Fox", "Zed Park"), homeNames(home));
    }

    @Test
    public void unpaidUserChoosingAnAutoSaveAccountGetsTheUpgradeDialog() {
        // Adds one Google-type account to the shadow AccountManager before the screen is built.
        shadowOf(AccountManager.get(context)).addAccount(new Account("ann@gmail.com", "com.google"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView accounts = openSettings(home).findViewById(R.id.autoSaveAccountsList);
        assertEquals(1, accounts.getAdapter().getCount());
        // getView builds a row for position 0 so that its checkbox can be clicked directly.
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.checkbox_phone_contacts).performClick();

        AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upgrade", shadowOf(upgrade).getTitle().toString());
        // An unpaid user's choice must not be saved; only the upgrade dialog appears.
        assertFalse(prefs.contains("savemail_of_checkbox"));
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(PremiumPlans.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tickingTwoFilesPutsBothPathsIntoSelectedFilePaths() throws Exception {
        // Creates one CSV and one vCard file in the BusinessCardScanner folder under external
        // storage, before the home screen starts.
        File folder = new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner");
        folder.mkdirs();
        File csv = new File(folder, "cards Google.csv");
        File vcf = new File(folder, "cards.vcf");
        csv.createNewFile();
        vcf.createNewFile();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.filesButton).performClick();
        AlertDialog files = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each list must hold exactly its one file; its row's checkbox is ticked, CSV first and
        // then vCard.
        for (int listId : new int[]{R.id.csvFilesList, R.id.vcfFilesList}) {
            ListView list = files.findViewById(listId);
            assertEquals(1, list.getAdapter().getCount());
            list.getAdapter().getView(0, null, list).findViewById(R.id.filesCheckBox).performClick();
        }
        // Paths are stored as absolute paths, in the order the boxes were ticked.
        assertEquals(Arrays.asList(csv.getAbsolutePath(), vcf.getAbsolutePath()), MainActivity.selectedFilePaths);
    }

    @Test
    public void onTheDefaultScreenAVcardRowOfTheFilesPanelCanBeTicked() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner");
        folder.mkdirs();
        // Three CSV files and two vCard files fill the panel more, so the vCard list might be
        // pushed out of view.
        for (String name : new String[]{"a.csv", "b.csv", "c.csv", "a.vcf", "b.vcf"}) {
            new File(folder, name).createNewFile();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.filesButton).performClick();
        // Lets the dialog lay out its lists before a child row is read.
        ShadowLooper.idleMainLooper();
        ListView vcards = ShadowDialog.getLatestDialog().findViewById(R.id.vcfFilesList);
        // getChildAt(0) is a row that was actually laid out, unlike a row built by getView, so the
        // check proves the row is shown with a real height.
        android.view.View row = vcards.getChildAt(0);
        assertTrue(row.isShown() && row.getHeight() > 0);
        row.findViewById(R.id.filesCheckBox).performClick();
        assertEquals(1, MainActivity.selectedFilePaths.size());
        assertTrue(MainActivity.selectedFilePaths.get(0).endsWith(".vcf"));
    }
}
