/*
 * Tests the card creation form, both from scan lines and by hand, and what one save does to the
 * databases, the scan counter, the remote backup and the next screen. openByHand reaches the form
 * through MainActivity's manual-create button. save clicks the top save button and drains the main
 * looper, where the results of the now-synchronous AsyncTasks arrive. Each test starts from reset
 * singletons, a cleared static flag on MainActivity and granted storage and contacts permissions.
 * handMadeCardInGroup chains form, saved-card screen and a group card screen so group screens can
 * be tested on a card without a picture.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.BusinessGroup;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileCreatorActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileCreatorViewScreen;
import com.fennodor.millerapp.millerbcr.Activities.Profile_Group_Activity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;

/** Jobs 6 and 7: a card from scan lines or by hand is saved (and backed up) and shown on ProfileCreatorViewScreen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCreatorTest {
    /**
     * The Robolectric application, used for the databases, preferences and intents.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        // The static flag keeps its value across tests in the same JVM, so each test clears it.
        MainActivity.manualCreateFlag = false;
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the save path does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
        // the provider that Picasso's manifest entry starts on a device
        Robolectric.setupContentProvider(PicassoProvider.class);
        // AsyncTasks (reading the lines, saving) run at once; their results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ProfileCreatorActivity openByHand() {
        // MainActivity is set up fully so its manual-create click starts the form the same way the
        // app does.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.open_create_manually).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Checks that the button targets the form before the test builds the form from that
        // intent.
        assertEquals(ProfileCreatorActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileCreatorActivity.class, next).setup().get();
    }

    private static void save(ProfileCreatorActivity form) {
        form.findViewById(R.id.to_save_text).performClick();
        // The save work runs at once on the overridden executor, but its result is posted to the
        // main looper. Idling delivers it before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scanLinesFillTheFormAndTheSavedCardOpensTheViewScreen() throws Exception {
        // Three bytes are enough, because the form only receives the file's path under
        // "cardimage".
        File image = new File(app.getCacheDir(), "scan.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> lines = new ArrayList<>();
        // All the scanned lines come as one string joined by "\n". The form sorts each line into a
        // field: name, title, company, phone, email, website and address.
        lines.add("John Smith\nSales Manager\nAcme Ltd\nTel: +1 555 123 4567\njohn.smith@acme.com\nwww.acme.com\n12 Main Street, London");
        Intent intent = new Intent(app, ProfileCreatorActivity.class)
                .putStringArrayListExtra("data_of_scans", lines)
                .putExtra("cardimage", image.getAbsolutePath());
        ProfileCreatorActivity form = Robolectric.buildActivity(ProfileCreatorActivity.class, intent).setup().get();
        // Lets the posted result of the line-reading task fill the form.
        ShadowLooper.idleMainLooper();

        assertEquals("John Smith", text(form, R.id.input_name));
        assertEquals("Sales Manager", text(form, R.id.input_job_title));
        assertEquals("Acme Ltd", text(form, R.id.input_company));
        assertEquals("john.smith@acme.com", text(form, R.id.input_email));
        assertEquals("www.acme.com", text(form, R.id.input_website));
        assertEquals("+1 555 123 4567", text(form, R.id.input_telephone));

        // the company picker offers the mail domain and the other lines; the pick fills the field
        form.findViewById(R.id.company_candidates_button).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // indexOf returns -1 if the picker lacks the item, and clicking -1 fails the test there.
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("Acme"));
        assertEquals("Acme", text(form, R.id.input_company));

        save(form);

        ArrayList<ContactListItem> saved = ProfileDatabase.getInstance(app).getAllProfiles(app);
        assertEquals(1, saved.size());
        assertEquals("John Smith", saved.get(0).getName());
        assertEquals("Acme", saved.get(0).getCompany());
        // The "your_int_key" counter in "SCANS" goes from 0 to 1 for the one saved card.
        assertEquals(1, app.getSharedPreferences("SCANS", 0).getInt("your_int_key", 0));

        // After a successful save, the form starts ProfileCreatorViewScreen. The test then opens
        // that screen with the same intent.
        Intent shown = shadowOf(form).getNextStartedActivity();
        assertEquals(ProfileCreatorViewScreen.class.getName(), shown.getComponent().getClassName());
        ProfileCreatorViewScreen view = Robolectric.buildActivity(ProfileCreatorViewScreen.class, shown).setup().get();
        assertEquals("John Smith", text(view, R.id.nameTextview));
        assertEquals("Acme", text(view, R.id.companyTextview));
    }

    @Test
    public void aCardTickedIntoTheVipGroupLandsInTheVipTable() {
        // Set before the form opens so the group controls are available on it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("showgrouponcreate", "on_group_show").commit();
        ProfileCreatorActivity form = openByHand();
        ((EditText) form.findViewById(R.id.input_name)).setText("Jane Roe");
        form.findViewById(R.id.addtogroupsbutton).performClick();
        form.findViewById(R.id.checkboxvip).performClick();

        save(form);

        // The new card's id is the last row id in the profile database.
        int id = ProfileDatabase.getInstance(app).getLastId();
        assertEquals("Jane Roe", ProfileDatabase.getInstance(app).getProfile(id).getName());
        BusinessCardDatabase groups = BusinessCardDatabase.getInstance(app);
        // The existence checks take the id as a String, while getVipContactById takes the int.
        assertTrue(groups.isVipContactExists(String.valueOf(id)));
        assertEquals("Jane Roe", groups.getVipContactById(id).getName());
        assertTrue(!groups.isFamilyContactExists(String.valueOf(id)));
    }

    @Test
    public void aSignedInUsersCardIsBackedUpOnlyWhenTheyArePremium() {
        // A signed-in account whose uid names the backup path.
        String uid = AccountsTest.newAccount();
        // The path ends with the card number. The first card saved here goes under "... = 1", and
        // the second under "... = 2".
        String backup = "Business Card Users/" + uid + "/Scanning_List/Card Scans No = ";
        ProfileCreatorActivity form = openByHand();
        ((EditText) form.findViewById(R.id.input_name)).setText("Jane Roe");
        save(form);
        assertEquals(1, ProfileDatabase.getInstance(app).getLastId());
        // The local save happens (last id 1), but without premium nothing is written at the first
        // backup path.
        assertNull(AccountsTest.read(backup + "1/name"));

        // "IsPurchased" holding this uid marks the user as premium for the next save.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IsPurchased", uid).commit();
        form = openByHand();
        ((EditText) form.findViewById(R.id.input_name)).setText("John Smith");
        save(form);
        assertEquals("John Smith", AccountsTest.read(backup + "2/name"));
    }

    @Test
    public void anEmptyCardIsNotSavedAndShowsTheInvalidSaveDialog() {
        ProfileCreatorActivity form = openByHand();

        save(form);

        // With nothing inserted, getLastId is 0.
        assertEquals(0, ProfileDatabase.getInstance(app).getLastId());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.profile_creator_save_invalid_title), shadowOf(dialog).getTitle());
        // The invalid card stays on the form, so no activity is started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void overTheQuotaAnUnpaidUserGetsThePlansDialogAndNothingIsSaved() {
        // With the counter at 50, saving is blocked. The later test shows that 49 still lets one
        // save through.
        app.getSharedPreferences("SCANS", 0).edit().putInt("your_int_key", 50).commit();
        ProfileCreatorActivity form = openByHand();
        ((EditText) form.findViewById(R.id.input_name)).setText("Jane Roe");

        save(form);

        AlertDialog plans = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(plans.findViewById(R.id.purchase));
        assertEquals(0, ProfileDatabase.getInstance(app).getLastId());
        // The blocked save leaves the counter unchanged.
        assertEquals(50, app.getSharedPreferences("SCANS", 0).getInt("your_int_key", 0));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theBottomSaveKeepsTheQuotaToo() {
        app.getSharedPreferences("SCANS", 0).edit().putInt("your_int_key", 50).commit();
        ProfileCreatorActivity form = openByHand();
        ((EditText) form.findViewById(R.id.input_name)).setText("Jane Roe");
        // The bottom save button goes through the same quota check as the top one.
        form.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.purchase));
        assertEquals(0, ProfileDatabase.getInstance(app).getLastId());
        assertEquals(50, app.getSharedPreferences("SCANS", 0).getInt("your_int_key", 0));

        // At 49, one save is allowed: the card is stored and the counter reaches 50.
        app.getSharedPreferences("SCANS", 0).edit().putInt("your_int_key", 49).commit();
        form.findViewById(R.id.save_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ProfileDatabase.getInstance(app).getLastId());
        assertEquals(50, app.getSharedPreferences("SCANS", 0).getInt("your_int_key", 0));
    }

    /** A card made by hand (no picture), put into a group from the saved-card screen; returns that group's card screen. */
    private <T extends android.app.Activity> T handMadeCardInGroup(int groupTile, Class<T> cardScreen) {
        // Uses "Jane Roe" as the name.
        return handMadeCardInGroup("Jane Roe", groupTile, cardScreen);
    }

    private <T extends android.app.Activity> T handMadeCardInGroup(String name, int groupTile, Class<T> cardScreen) {
        ProfileCreatorActivity form = openByHand();
        ((EditText) form.findViewById(R.id.input_name)).setText(name);
        ((EditText) form.findViewById(R.id.input_telephone)).setText("5550101");
        save(form);
        ProfileCreatorViewScreen view = Robolectric.buildActivity(ProfileCreatorViewScreen.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // The group tile on the saved-card screen puts the new card into that group.
        view.findViewById(groupTile).performClick();
        // The group screen finds the card by the last profile id, under "profile_id_key".
        Intent open = new Intent(app, cardScreen).putExtra("profile_id_key", ProfileDatabase.getInstance(app).getLastId());
        T screen = Robolectric.buildActivity(cardScreen, open).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the card's picture is loaded after 100 ms
        return screen;
    }

    @Test
    public void aHandMadeBusinessCardOpensAndItsTopCallDialsThePlainNumber() {
        BusinessGroup screen = handMadeCardInGroup(R.id.business_new_group, BusinessGroup.class);
        assertEquals("5550101", text(screen, R.id.text_view_telephone));
        screen.findViewById(R.id.to_call_profile).performClick();
        // The dial Uri is "tel:" followed by the number exactly as entered.
        assertEquals("tel:5550101", shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    @Test
    public void shareFromTheFamilyCardScreenOfAHandMadeCardSendsItsText() {
        Profile_Group_Activity screen = handMadeCardInGroup(R.id.family_new_group, Profile_Group_Activity.class);
        screen.findViewById(R.id.to_share_profile).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("text/plain", share.getType());
        // A card without a picture is shared as plain text that includes its name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Jane Roe"));
    }

    @Test
    public void aHandMadeCardWithoutANameOpensOnTheGroupCardScreens() {
        // An empty name still opens the family card screen, and the rounded label shows "".
        assertEquals("", text(handMadeCardInGroup("", R.id.family_new_group, Profile_Group_Activity.class), R.id.roundedtextViewView));
    }

    @Test
    public void aNoteAddedOnTheViewScreenIsStoredWithTheCard() {
        ProfileDatabase profiles = ProfileDatabase.getInstance(app);
        // The stored notes start with one "Card Saved" entry, so a new note makes two.
        profiles.insertCard(new ContactCard("Jane Roe", "", "", "", "", null, "", "", "", "", "", null,
                "Card Saved: 2024/01/01   10:00_-_From: Manually Created"));
        Intent intent = new Intent(app, ProfileCreatorViewScreen.class)
                .putExtra("nameofprofile", "Jane Roe").putExtra("imageString", " ");
        ProfileCreatorViewScreen view = Robolectric.buildActivity(ProfileCreatorViewScreen.class, intent).setup().get();

        view.findViewById(R.id.addNotes).performClick();
        view.findViewById(R.id.add_newNotesButton).performClick();
        ((EditText) view.findViewById(R.id.notes_Input)).setText("Call back on Monday");
        view.findViewById(R.id.to_save_text_from_notes).performClick();

        String notes = profiles.getProfile(profiles.getLastId()).getProfileNotes();
        // The new entry is appended after the old one with "newLinenew" between them. It starts
        // with "Note Saved: ", a timestamp, "_-_" and the typed text.
        assertTrue(notes, notes.startsWith("Card Saved: 2024/01/01   10:00_-_From: Manually Created" + "newLinenewNote Saved: "));
        assertTrue(notes, notes.endsWith("_-_Call back on Monday"));
        // Two entries joined by the separator give two rows in the notes list.
        assertEquals(2, ((android.widget.ListView) view.findViewById(R.id.notesListView)).getAdapter().getCount());
    }
}
