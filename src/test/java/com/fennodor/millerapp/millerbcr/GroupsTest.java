/*
 * Robolectric tests that reach the built-in colleague and VIP groups through the groups tab, and
 * that add and edit notes on a group card. setUp saves one card in ProfileDatabase and copies it
 * into the colleague and VIP tables under the same id. The helpers then walk home, groups tab,
 * colleague tile, ProfileListActivity and the ColleagueGroup card screen, asserting each intent on
 * the way. The static MainActivity.colleagueGroupSelected flag is shared between screens and
 * tests, so setUp clears it and the removal test checks that it becomes true. The VIP tests build
 * VipGroup directly from an id, including an id that no table holds.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.ColleagueGroup;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileListActivity;
import com.fennodor.millerapp.millerbcr.Activities.VipGroup;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;
import app.model.NoteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/** Built-in groups (job 10) and notes on a group card (job 12), through the groups tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private Context context;
    private BusinessCardDatabase groups;
    private int id;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        // The flag is static and outlives each test. The removal test sets it, so it is cleared
        // here.
        MainActivity.colleagueGroupSelected = false;
        context = RuntimeEnvironment.getApplication();
        groups = BusinessCardDatabase.getInstance(context);
        groups.ensureTablesExist();
        ContactCard card = new ContactCard("Ada Lovelace", "Engineer", "Acme", "Mobile_NameTypeandPhoneNumber_555 0100",
                "ada@acme.test", null, "acme.test", "", "", "1 Main St", "", "", "");
        ProfileDatabase profiles = ProfileDatabase.getInstance(context);
        profiles.insertCard(card);
        // The profile's id is reused as the key in both group tables, so all three tables name the
        // card the same way.
        id = profiles.getLastId();
        groups.insertCollegeContact(card, id);
        groups.insertVipContact(card, id);
    }

    /** Home, groups tab, colleague tile: the colleague list, whose first row is the card. */
    private ProfileListActivity openColleagueList() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.groupsTab).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.groupsTabLayout).getVisibility());
        home.findViewById(R.id.colleagueGroupTile).performClick();
        // The colleague tile starts a separate ProfileListActivity rather than filling a list in
        // place.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileListActivity.class.getName(), next.getComponent().getClassName());
        ProfileListActivity list = Robolectric.buildActivity(ProfileListActivity.class, next).setup().get();
        // Idling lets the list adapter's posted work fill the rows before the title and rows are
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.collegue_group), ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        return list;
    }

    /**
     * Expects exactly one row, the card from setUp. It taps the row's cardlisst view and builds
     * the ColleagueGroup screen from the intent that tap started.
     */
    private ColleagueGroup openCard(ProfileListActivity list) {
        ListView rows = list.findViewById(R.id.groupsofcontacts);
        assertEquals(1, rows.getAdapter().getCount());
        // getChildAt needs rows that are already laid out, which the idle in openColleagueList
        // provides.
        View row = rows.getChildAt(0);
        assertEquals("Ada Lovelace", ((TextView) row.findViewById(R.id.profile_text)).getText().toString());
        row.findViewById(R.id.cardlisst).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ColleagueGroup.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ColleagueGroup.class, next).setup().get();
    }

    private static String text(android.app.Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    @Test
    public void colleagueCardListsInItsGroupAndOpensWithItsFields() {
        ColleagueGroup card = openCard(openColleagueList());
        assertEquals(context.getString(R.string.collegue_group), text(card, R.id.toolbar_title));
        assertEquals("Ada Lovelace", text(card, R.id.text_view_name));
        assertEquals("Engineer", text(card, R.id.text_view_job_title));
        assertEquals("Acme", text(card, R.id.text_view_company));
        // The stored chain splits into the number shown here and the "Mobile" label shown on the
        // next line.
        assertEquals("555 0100", text(card, R.id.text_view_telephone));
        assertEquals("Mobile", text(card, R.id.phoneOneTextview));
        assertEquals("ada@acme.test", text(card, R.id.text_view_email));

        // Back leaves for the home screen, which reopens the colleague list.
        card.onBackPressed();
        Intent home = shadowOf(card).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.groupsTabLayout).getVisibility());
        // The home screen built from the back intent at once starts ProfileListActivity again,
        // which reopens the colleague list.
        assertEquals(ProfileListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removeFromGroupTakesTheCardOutOfThatGroupOnly() {
        ProfileListActivity list = openColleagueList();
        ListView rows = list.findViewById(R.id.groupsofcontacts);
        // The row's menu button opens a popup window. Its first list item removes the card from
        // this group.
        rows.getChildAt(0).findViewById(R.id.list_menu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The popup's content holds its items in a ListView somewhere below the root, so findList
        // searches for it.
        ListView items = findList(popup.getContentView());
        items.performItemClick(items.getChildAt(0), 0, items.getAdapter().getItemId(0));

        // Only the colleague row goes. The VIP row and the saved profile remain.
        assertFalse(groups.isCollegeContactExists(String.valueOf(id)));
        assertTrue(groups.isVipContactExists(String.valueOf(id)));
        assertEquals("Ada Lovelace", ProfileDatabase.getInstance(context).getCard(id).getName());
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Removal returns to the home screen with the colleague flag set, which the home screen
        // can use to reopen this group.
        assertTrue(MainActivity.colleagueGroupSelected);
    }

    /**
     * Depth-first search that checks the view itself first, then the children in order. It returns
     * the first ListView found, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNoteAddedOnAGroupCardIsStoredShownAndEdited() {
        ColleagueGroup card = openCard(openColleagueList());
        // Tapping the notes label shows the note input area.
        card.findViewById(R.id.text_view_notes).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.notes_AddingLayout).getVisibility());
        card.findViewById(R.id.add_newNotesButton).performClick();
        ((EditText) card.findViewById(R.id.notes_Input)).setText("Call back Monday");
        card.findViewById(R.id.to_save_text_from_notes).performClick();

        // The note is stored with a "_-_" separator before its text, and it is written to the
        // colleague table, the VIP table and the profile table.
        assertTrue(groups.getContactById(id, "collegeuesgroup").getProfileNotes().endsWith("_-_Call back Monday"));
        assertTrue(groups.getContactById(id, "vipgroup").getProfileNotes().endsWith("_-_Call back Monday"));
        assertTrue(ProfileDatabase.getInstance(context).getProfile(id).getProfileNotes().endsWith("_-_Call back Monday"));
        ListView notes = card.findViewById(R.id.notesListView);
        assertEquals(1, notes.getAdapter().getCount());
        // The list shows the note's text without the stored prefix.
        assertEquals("Call back Monday", ((NoteItem) notes.getAdapter().getItem(0)).getNotesText());
        // A blank save keeps the stored notes.
        card.findViewById(R.id.add_newNotesButton).performClick();
        ((EditText) card.findViewById(R.id.notes_Input)).setText(" ");
        card.findViewById(R.id.to_save_text_from_notes).performClick();
        assertTrue(groups.getContactById(id, "collegeuesgroup").getProfileNotes().endsWith("_-_Call back Monday"));
        assertTrue(ProfileDatabase.getInstance(context).getProfile(id).getProfileNotes().endsWith("_-_Call back Monday"));

        // Edit through the note's menu: the new text replaces the old one everywhere.
        View row = notes.getAdapter().getView(0, null, notes);
        row.findViewById(R.id.todelete_andeditnotes).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the menu's edit item, as a tap on that item would
        // do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.nav_edit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.notes_Edit_Input)).setText("Call back Tuesday");
        dialog.findViewById(R.id.updateNotesButton).performClick();

        String stored = groups.getContactById(id, "collegeuesgroup").getProfileNotes();
        assertTrue(stored.endsWith("_-_Call back Tuesday"));
        // Editing replaces the old text instead of adding a second note.
        assertFalse(stored.contains("Monday"));
        assertFalse(ProfileDatabase.getInstance(context).getProfile(id).getProfileNotes().contains("Monday"));
        // The list view is looked up again after the edit before its adapter is checked.
        notes = card.findViewById(R.id.notesListView);
        assertEquals(1, notes.getAdapter().getCount());
        assertEquals("Call back Tuesday", ((NoteItem) notes.getAdapter().getItem(0)).getNotesText());
    }

    /**
     * Opens the VIP card screen straight from an id, without going through the list.
     */
    private VipGroup openVipCard(int cardId) {
        Intent open = new Intent(context, VipGroup.class).putExtra("profile_id_key", cardId);
        return Robolectric.buildActivity(VipGroup.class, open).setup().get();
    }

    @Test
    public void aGroupCardShowsEveryNumberOfItsPhoneChain() {
        // The eleventh argument chains five more typed numbers after the first phone. The
        // assertions expect each number in its own field, with "Work" as the second label and
        // "Other" as the sixth.
        ContactCard card = new ContactCard("Bob Stone", "", "", "Mobile_NameTypeandPhoneNumber_111", "", null, "", "", "", "",
                "Work_NameTypeandPhoneNumber_222_NewNumberAdded_Home_NameTypeandPhoneNumberThird_333"
                        + "_NewNumberAddedFourth_Fax_NameTypeandPhoneNumberFourth_444_NewNumberAddedFifth_Pager"
                        + "_NameTypeandPhoneNumberFifth_555_NewNumberAddedSixth_Other_NameTypeandPhoneNumberSixth_666", "", "");
        // Id 42 exists only in the VIP table, not in ProfileDatabase.
        groups.insertVipContact(card, 42);
        VipGroup screen = openVipCard(42);
        assertEquals("111", text(screen, R.id.text_view_telephone));
        assertEquals("222", text(screen, R.id.text_view_telephone_secondry));
        assertEquals("Work", text(screen, R.id.phoneSecondTextview));
        assertEquals("333", text(screen, R.id.text_view_telephone_third));
        assertEquals("444", text(screen, R.id.text_view_telephone_fourth));
        assertEquals("555", text(screen, R.id.text_view_telephone_fifth));
        assertEquals("666", text(screen, R.id.text_view_telephone_sixth));
        assertEquals("Other", text(screen, R.id.phoneSixthTextview));
        // The sixth phone row is shown for this card.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.profile_view_layout_sixth_phone).getVisibility());
    }

    @Test
    public void aCardMissingFromItsGroupOffersTheWayBackToTheList() {
        // No table holds id 999, so the screen shows a dialog instead of a card.
        VipGroup screen = openVipCard(999);
        // The screen uses the androidx AlertDialog, which the android.app-based ShadowAlertDialog
        // getter does not return, so it is read through ShadowDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Accepting the dialog starts the home screen and finishes this one.
        assertTrue(screen.isFinishing());
    }
}
