/*
 * Robolectric tests that drive the home screen's groups tab to create, rename and delete user-made
 * groups, and to open a card stored in one of them. setUp rebuilds MainActivity after resetting
 * shared singletons and switches to the groups tab, so each test starts with no groups. The
 * helpers answer the newest alert dialog and then idle the main looper, so work posted by the
 * click has run before any assertion. Each check compares three views of the same state: the group
 * rows in BusinessCardDatabase, the table made for each group, and the tiles in
 * groupButtonsLayout.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.GeneralGroupsProfileGroup;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;

import app.data.BusinessCardDatabase;
import app.model.ContactCard;
import app.model.GroupItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomGroupsTest {
    private MainActivity home;
    private BusinessCardDatabase db;

    @Before
    public void setUp() {
        // Reset runs before the activity and the database handle below are obtained, and the tests
        // rely on an empty group list at start.
        TestSupport.resetSingletons();
        // setup() takes the activity through create, start and resume, so its views exist for the
        // clicks that follow.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        db = BusinessCardDatabase.getInstance(home);
        home.findViewById(R.id.groupsTab).performClick();
    }

    /**
     * The cast expects the dialog's custom view to be the EditText itself. Idling afterwards lets
     * the toasts and tile refreshes that the button posts run before the caller checks them.
     */
    private void typeInDialog(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * An empty or already used name leaves a toast instead of a new group, as
     * emptyAndTakenNamesAreRefused shows.
     */
    private void createGroup(String name) {
        home.findViewById(R.id.createGroupButton).performClick();
        typeInDialog(name, AlertDialog.BUTTON_POSITIVE);
    }

    /** Long-presses the first tile and answers the Edit Group dialog. */
    private void editFirstGroup(int button) {
        // In these tests the negative button leads to the rename dialog and the positive button
        // leads to a delete confirmation.
        home.groupButtonsLayout.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void createRenameAndDeleteAGroup() {
        createGroup("Team");
        List<GroupItem> groups = db.getAllGroups();
        assertEquals(1, groups.size());
        assertEquals("Team", groups.get(0).getGroupname());
        // Each group gets its own table, named in these tests as the lowercased name without
        // spaces plus a fixed suffix, e.g. "Team" becomes "teambcsnewgroup".
        assertTrue(db.tableExists("teambcsnewgroup"));
        assertEquals(1, home.groupButtonsLayout.getChildCount());
        // findViewById returns the first match in the layout, which is enough while there is one
        // tile.
        assertEquals("Team", ((TextView) home.groupButtonsLayout.findViewById(R.id.newGroupName)).getText().toString());

        editFirstGroup(AlertDialog.BUTTON_NEGATIVE);
        typeInDialog("Sales Crew", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Sales Crew", db.getAllGroups().get(0).getGroupname());
        // Renaming also moves the table: "Sales Crew" becomes "salescrewbcsnewgroup".
        assertTrue(db.tableExists("salescrewbcsnewgroup"));
        assertEquals("Sales Crew", ((TextView) home.groupButtonsLayout.findViewById(R.id.newGroupName)).getText().toString());

        editFirstGroup(AlertDialog.BUTTON_POSITIVE);
        // Delete asks a second time, and this click accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(db.getAllGroups().isEmpty());
        assertFalse(db.tableExists("salescrewbcsnewgroup"));
        assertEquals(0, home.groupButtonsLayout.getChildCount());
    }

    @Test
    public void emptyAndTakenNamesAreRefused() {
        createGroup("");
        assertEquals("Please Enter Group Name", ShadowToast.getTextOfLatestToast());
        createGroup("Team");
        // The second "Team" is refused, so the row count and the tile count both stay at 1.
        createGroup("Team");
        assertEquals("Group Name Already Exits", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllGroups().size());
        assertEquals(1, home.groupButtonsLayout.getChildCount());

        createGroup("Crew");
        // Tile 0 is "Team", the first group created. Renaming it to "Crew" collides with the
        // second group.
        editFirstGroup(AlertDialog.BUTTON_NEGATIVE);
        typeInDialog("Crew", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Group Name Already Exits", ShadowToast.getTextOfLatestToast());
        assertEquals("Team", db.getAllGroups().get(0).getGroupname());
        // a name that only sits inside a taken one is free
        createGroup("Tea");
        // "Tea" makes a third group, so the duplicate check compares whole names, not substrings.
        assertEquals(3, db.getAllGroups().size());
    }

    @Test
    public void aNamelessCardWhosePictureIsGoneShowsItsPlaceholderInTheGroupList() {
        createGroup("Team");
        ContactCard nameless = DatabaseTest.card("Ada Lovelace", "555 0100");
        nameless.setName(null);
        // The image path points at a file that is never written.
        nameless.setImagepath(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.jpg").getPath());
        db.insertContactIntoTable(nameless, 7, "teambcsnewgroup", "Team");
        home.groupButtonsLayout.getChildAt(0).performClick();
        android.widget.ListView list = home.findViewById(R.id.groupProfilesList);
        View row = list.getAdapter().getView(0, null, list);
        // Advancing the looper clock by 600 ms runs any delayed work for the row before its
        // placeholder is checked.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, row.findViewById(R.id.textshort).getVisibility());
    }

    @Test
    public void aCardInTheGroupOpensInItsCardScreen() {
        createGroup("Team");
        GroupItem team = db.getAllGroups().get(0);
        // The phone is stored as a typed chain. The card screen later shows only the number, "555
        // 0100".
        db.insertContactIntoTable(DatabaseTest.card("Ada Lovelace", "Mobile_NameTypeandPhoneNumber_555 0100"), 7, "teambcsnewgroup", "Team");
        // The test sets the group's count itself after inserting the row directly.
        db.updateGroupItemCount(team.getId(), "1");

        home.groupButtonsLayout.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.groupProfilesList).getVisibility());
        android.widget.ListView list = home.findViewById(R.id.groupProfilesList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.cardlisst).performClick();

        // The row click starts GeneralGroupsProfileGroup and passes the group name under
        // "groupNAme" and the card id under "profile_id_key".
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GeneralGroupsProfileGroup.class.getName(), open.getComponent().getClassName());
        assertEquals("Team", open.getStringExtra("groupNAme"));
        assertEquals(7, open.getIntExtra("profile_id_key", -1));
        GeneralGroupsProfileGroup card = Robolectric.buildActivity(GeneralGroupsProfileGroup.class, open).setup().get();
        assertEquals("Ada Lovelace", ((TextView) card.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("555 0100", ((TextView) card.findViewById(R.id.text_view_telephone)).getText().toString());

        card.onBackPressed();
        Intent back = shadowOf(card).getNextStartedActivity();
        // Back starts MainActivity with "backtogroupslist" set. A home screen built from that
        // intent shows the group's card list again, still with one row.
        assertTrue(back.getBooleanExtra("backtogroupslist", false));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.groupProfilesList).getVisibility());
        assertEquals(1, ((android.widget.ListView) again.findViewById(R.id.groupProfilesList)).getAdapter().getCount());
    }
}
