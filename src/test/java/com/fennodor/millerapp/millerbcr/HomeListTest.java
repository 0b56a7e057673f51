/*
 * Robolectric tests of the home list in MainActivity, of ProfileListActivity, of the
 * ProfileViewActivity card screen, of the For_Edit form and of each row's popup menu. setUp resets
 * the singletons and makes sure the group tables exist. save() stores a card the way the creator
 * does and returns its id, and putInGroups copies that card into the VIP group and a user group.
 * Tests then check every table after an edit or delete. The helpers idle the main looper after
 * each action because list building, menus and dialogs post work there. search() also gives the
 * filter thread time. One test uses Firebase Auth and the Realtime Database to check that deleting
 * a card also removes its cloud copy.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.For_Edit;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileListActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.ContactListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home list, the card screen, editing and the list menus. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    private ProfileDatabase profiles;
    private BusinessCardDatabase groups;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        profiles = ProfileDatabase.getInstance(RuntimeEnvironment.getApplication());
        groups = BusinessCardDatabase.getInstance(RuntimeEnvironment.getApplication());
        groups.ensureTablesExist();
    }

    /** A card as the creator saves it: typed phone number, a first note. */
    private int save(String name, String company) {
        // The last argument holds one note ending in "From: Manually Created", which the edit test
        // checks survives. The phone is a typed chain whose number, "555 0100", appears on screens
        // and in intents.
        profiles.insertCard(new ContactCard(name, "Engineer", company, "Mobile_NameTypeandPhoneNumber_555 0100",
                "ada@acme.test", null, "acme.test", "", "", "1 Main St", "", null,
                "Card Saved: 2024/01/02   10:00_-_From: Manually Created"));
        return profiles.getLastId();
    }

    /** The card also sits in the VIP group and in the user's group "My Team" (count 1). */
    private void putInGroups(int id) {
        groups.insertVipContact(profiles.getCard(id), id);
        // The group row is stored with a count of "1" for the one card added below.
        groups.insertGroup("My Team", "1");
        // The table name follows the UI's pattern: "My Team" lowercased without the space, plus
        // the suffix.
        groups.createGroupTable("myteambcsnewgroup");
        groups.insertContactIntoTable(profiles.getCard(id), id, "myteambcsnewgroup", "My Team");
    }

    @Test
    public void theProfileListScreenListsEveryCard() {
        save("Ada Lovelace", "Acme");
        save("Bob Stone", "Stone");
        // Built without an intent, this screen lists every saved card with no header rows, so two
        // cards give a count of 2.
        ProfileListActivity list = Robolectric.buildActivity(ProfileListActivity.class).setup().get();
        ListView all = list.findViewById(R.id.list_view);
        assertEquals(2, all.getAdapter().getCount());
        assertEquals("Ada Lovelace", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.profile_text)).getText().toString());
    }

    @Test
    public void theHomeListLetsGoOfItsAuthListenerWhenTheScreenCloses() throws Exception {
        // Reflection reads FirebaseAuth's private listener list, so the test can count the auth
        // listeners still registered after the activity is destroyed.
        java.lang.reflect.Field listeners = FirebaseAuth.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(0, ((java.util.List<?>) listeners.get(FirebaseAuth.getInstance())).size());
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static ListView list(MainActivity home) {
        return home.findViewById(R.id.contactList2);
    }

    private static void search(MainActivity home, String text) throws InterruptedException {
        ((SearchView) home.findViewById(R.id.serach)).setQuery(text, false);
        // the filter works on its own thread and publishes on the main looper
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the row's popup menu and picks an item, as a user does. */
    private static void rowMenu(MainActivity home, int row, int itemId) {
        // Row indexes count header rows, so row 1 is the first card under the header at row 0.
        // getChildAt needs rows already laid out.
        list(home).getChildAt(row).findViewById(R.id.list_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup window's content is the menu's ListView. Items are matched by menu id rather
        // than by position.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void savedCardsShowUnderADateHeaderAndSearchNarrowsThem() throws Exception {
        save("Ada Lovelace", "Acme");
        save("Bob Stone", "Globex");
        MainActivity home = home();
        // One date header plus two cards.
        assertEquals(3, list(home).getAdapter().getCount());
        assertTrue(((ContactListItem) list(home).getAdapter().getItem(0)).isSectionHeader());

        // Only the "Globex" company matches "glob".
        search(home, "glob");
        assertEquals(1, list(home).getAdapter().getCount());
        // "l" is also in the header rows' empty fields: only cards come back
        search(home, "l");
        assertEquals(2, list(home).getAdapter().getCount());
        search(home, "");
        assertEquals(3, list(home).getAdapter().getCount());
    }

    @Test
    public void tappingACardOpensItWithItsFieldsAndNotes() {
        int id = save("Ada Lovelace", "Acme");
        MainActivity home = home();
        // Position 1 is the card. Position 0 is the header.
        list(home).performItemClick(list(home).getChildAt(1), 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("profile_id_key", -1));

        ProfileViewActivity card = Robolectric.buildActivity(ProfileViewActivity.class, open).setup().get();
        assertEquals("Ada Lovelace", text(card, R.id.text_view_name));
        assertEquals("Acme", text(card, R.id.text_view_company));
        assertEquals("555 0100", text(card, R.id.text_view_telephone));
        // The card was saved with one note, so the notes list has one row.
        assertEquals(1, ((ListView) card.findViewById(R.id.notes_listview)).getAdapter().getCount());
    }

    @Test
    public void cardScreenDialsTextsAndMailsTheTypedNumberAndAddress() {
        int id = save("Ada Lovelace", "Acme");
        ProfileViewActivity card = Robolectric.buildActivity(ProfileViewActivity.class,
                new Intent().putExtra("profile_id_key", id)).setup().get();
        // A second card screen above this one leaves this screen's buttons on its own card.
        profiles.insertCard(DatabaseTest.card("Bob Stone", "555 0101"));
        Robolectric.buildActivity(ProfileViewActivity.class,
                new Intent().putExtra("profile_id_key", profiles.getLastId())).setup();
        card.findViewById(R.id.to_call).performClick();
        // The space in the number is encoded as %20 in the tel: URI, and in the sms: URI below.
        assertEquals("tel:555%200100", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.to_sms).performClick();
        assertEquals("sms:555%200100", shadowOf(card).getNextStartedActivity().getDataString());
        card.findViewById(R.id.to_mail).performClick();
        // The mail intent goes through a chooser, and the inner intent under EXTRA_INTENT carries
        // the address.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ada@acme.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void listMenuSharesTheCardAndFillsANewPhoneContact() {
        save("Ada Lovelace", "Acme");
        MainActivity home = home();
        rowMenu(home, 1, R.id.nav_share_contact);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Ada Lovelace"));

        // WRITE_CONTACTS is granted so the add-to-contacts item goes on to start the insert
        // intent.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        rowMenu(home, 1, R.id.nav_add_to_contacts);
        Intent contact = shadowOf(home).getNextStartedActivity();
        // Only the number part of the typed chain is passed on.
        assertEquals("555 0100", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("1 Main St", contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL));

        profiles.insertCard(DatabaseTest.card("Bob Stone", "555 0101"));
        // The home screen is rebuilt so its list includes the newly inserted card.
        home = home();
        int row = 0;
        // The row is found by name because header rows shift the positions.
        while (!"Bob Stone".equals(home.contacts.get(row).getName())) {
            row++;
        }
        rowMenu(home, row, R.id.nav_add_to_contacts);
        // A plain number with no typed chain is passed through unchanged.
        assertEquals("555 0101", shadowOf(home).getNextStartedActivity().getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void editFromTheMenuChangesTheCardInEveryTableAndKeepsItsNotes() {
        int id = save("Ada Lovelace", "Acme");
        putInGroups(id);
        MainActivity home = home();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        rowMenu(home, 1, R.id.nav_edit);
        Intent edit = shadowOf(home).getNextStartedActivity();
        // The card has no image, so the edit intent carries no "cardimage" extra.
        assertNull(edit.getStringExtra("cardimage"));

        For_Edit form = Robolectric.buildActivity(For_Edit.class, edit).setup().get();
        ((EditText) form.findViewById(R.id.input_company)).setText("Globex");
        form.findViewById(R.id.to_save_text).performClick();

        assertEquals("Globex", profiles.getCard(id).getCompany());
        assertTrue(profiles.getCard(id).getProfileNotes().contains("From: Manually Created"));
        assertEquals("Globex", groups.getVipContactById(id).getCompany());
        // The edited company reaches the profile, the VIP copy and the user group's table, and the
        // saved notes are kept.
        assertEquals("Globex", groups.getContactByIdFromTable(id, "myteambcsnewgroup").getCompany());
    }

    @Test
    public void deleteFromTheMenuRemovesTheCardFromEveryTable() {
        int id = save("Ada Lovelace", "Acme");
        putInGroups(id);
        MainActivity home = home();
        rowMenu(home, 1, R.id.nav_delete);
        // Delete asks for confirmation first, and this click accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(profiles.getAllProfiles(home).isEmpty());
        assertFalse(groups.isVipContactExists(String.valueOf(id)));
        assertFalse(groups.isContactInTable(String.valueOf(id), "myteambcsnewgroup"));
        // Removing the card from the user group also lowers that group's stored count from "1" to
        // "0".
        assertEquals("0", groups.getAllGroups().get(0).getGroupitemsCount());
    }

    @Test
    public void deleteWhenSignedInAlsoClearsTheCardsCloudBackup() {
        int id = save("Ada Lovelace", "Acme");
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@acme.test", "secret12");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The signed-in uid is put in default preferences under "userIdjay" before the home screen
        // is built, so the delete can find this user's backup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("userIdjay", uid).apply();
        // Backup path for this card: "Business Card Users/<uid>/Scanning_List/Card Scans No =
        // <id>".
        DatabaseReference backup = FirebaseDatabase.getInstance().getReference()
                .child("Business Card Users/" + uid + "/Scanning_List/Card Scans No = " + id);
        // One child is written so the test can check later that the node was cleared.
        backup.child("name").setValue("Ada Lovelace");

        MainActivity home = home();
        rowMenu(home, 1, R.id.nav_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-slot array lets the anonymous listener report back. It starts true, so a listener
        // that never fires makes the test fail.
        final boolean[] left = {true};
        backup.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                left[0] = snapshot.hasChild("name");
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling delivers the single read before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(left[0]);
    }

    @Test
    public void favouriteAddsTheCardOnce() {
        save("Ada Lovelace", "Acme");
        MainActivity home = home();
        rowMenu(home, 1, R.id.nav_add_Tofavourites);
        // A second tap on the same card adds nothing, so one favourite remains.
        rowMenu(home, 1, R.id.nav_add_Tofavourites);
        assertEquals(1, groups.getFavouriteContacts().size());
    }

    @Test
    public void cardScreenAddsToAGroupWhenAskedAndItsDeleteClearsTheGroups() {
        int id = save("Ada Lovelace", "Acme");
        // The "addtogroup" extra makes the card screen open its group picker dialog as soon as it
        // starts.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProfileViewActivity.class)
                .putExtra("profile_id_key", id).putExtra("addtogroup", true);
        ProfileViewActivity card = Robolectric.buildActivity(ProfileViewActivity.class, open).setup().get();
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        dialog.findViewById(R.id.add_business_group).performClick();
        assertEquals("Ada Lovelace", groups.getBusinessContactById(id).getName());

        // The options-menu delete runs with no confirmation click, and its effects are checked
        // immediately.
        shadowOf(card).clickMenuItem(R.id.nav_delete);
        assertTrue(profiles.getAllProfiles(card).isEmpty());
        assertFalse(groups.isBusinessContactExists(String.valueOf(id)));
    }
}
