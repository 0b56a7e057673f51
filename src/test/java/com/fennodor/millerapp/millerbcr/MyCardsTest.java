/*
 * Tests the saved-card screens against one card that setUp stores in the profile database before
 * each test. Each test opens a screen with an intent that carries that card's row id under
 * "profile_id_key". It then clicks views and dialog rows and checks either the text shown or the
 * intent the screen starts. The business-group test also copies the card into the business table
 * and sets up MainActivity before it opens its screen.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.BusinessGroup;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.MyCardsGroup;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactCard;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My cards (issue 13) and the business group card screen, opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class MyCardsTest {
    /**
     * Application context from Robolectric, used for the databases and for building each screen's
     * intent.
     */
    private Context context;
    /**
     * Row id of the card inserted in setUp. It is read with getLastId right after the insert, so
     * it names that card.
     */
    private int id;

    @Before
    public void setUp() {
        // Runs before any getInstance call, so the databases below are obtained only after the
        // reset.
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        ProfileDatabase profiles = ProfileDatabase.getInstance(context);
        // The card has two phone entries and two emails joined by "-_multiMails_-". The tests rely
        // on these counts: the call chooser lists two numbers, the second email row is shown and
        // the third is hidden.
        profiles.insertCard(new ContactCard("Ann Lee", "Engineer", "Acme", "Mobile_NameTypeandPhoneNumber_555 0100",
                "ann@acme.test-_multiMails_-ann@home.test", null, "acme.test", "", "", "1 Main St",
                "Work_NameTypeandPhoneNumber_555 0199", null, "Note Saved: 2024/05/01   10:00_-_met at the fair"));
        id = profiles.getLastId();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() drives the activity through create, start and resume, so its views are filled
        // before the test reads them.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("profile_id_key", id)).setup().get();
    }

    private static String text(Activity screen, int viewId) {
        // The cast fails with ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    @Test
    public void storedCardShowsItsNameAndEmails() {
        MyCardsGroup screen = open(MyCardsGroup.class);
        assertEquals("Ann Lee", text(screen, R.id.text_view_name));
        assertEquals("ann@acme.test", text(screen, R.id.text_view_email));
        // The text after the email separator appears in its own second row.
        assertEquals("ann@home.test", text(screen, R.id.text_view_email_Second));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.profile_view_layout_email_Second).getVisibility());
        // Only two emails are stored, so the third email row stays GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.profile_view_layout_email_Third).getVisibility());
    }

    @Test
    public void callWithTwoNumbersOffersTheChooser() {
        MyCardsGroup screen = open(MyCardsGroup.class);
        screen.findViewById(R.id.to_call_profile).performClick();
        // The chooser dialog appears because the card has two numbers. Its list is read from the
        // latest dialog Robolectric recorded.
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.multiple_numbers_ListView);
        assertEquals(2, numbers.getAdapter().getCount());
        // Position 1 is the second entry, "Work_..._555 0199", so the dial intent should carry
        // only the number part.
        numbers.performItemClick(null, 1, 1);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // getSchemeSpecificPart drops the "tel:" scheme and leaves just the number.
        assertEquals("555 0199", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void shareAsVCardWritesAVcfHoldingTheName() throws Exception {
        MyCardsGroup screen = open(MyCardsGroup.class);
        screen.findViewById(R.id.to_share_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheet_share).performClick();
        // The share click starts a chooser. The real share intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/x-vcard", share.getType());
        // The stream Uri's path points to the vCard file the screen wrote.
        File vcf = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(vcf.getName().endsWith(".vcf"));
        String vcard = new String(Files.readAllBytes(vcf.toPath()));
        // Each vCard line is matched with its trailing "\n", so a line with extra fields after the
        // name would not match.
        assertTrue(vcard.contains("FN:Ann Lee\n"));
        assertTrue(vcard.contains("EMAIL;TYPE=INTERNET:ann@acme.test\n"));
    }

    @Test
    public void sendingOneOfMyCardsMailsItsVcardToTheShownEmail() {
        MyCardsGroup screen = open(MyCardsGroup.class);
        screen.findViewById(R.id.to_share_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheet_shareMyCards).performClick();
        // The my-cards list shows the profile database's cards, and setUp stored just one.
        ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.myCards_ListView);
        assertEquals(1, cards.getAdapter().getCount());
        cards.performItemClick(null, 0, 0);
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // The recipient is the card's first email, the one shown in the main email row.
        assertEquals("ann@acme.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".vcf"));
    }

    @Test
    public void businessGroupShowsTheFieldsAndNotesOfACardInTheBusinessTable() {
        BusinessCardDatabase groups = BusinessCardDatabase.getInstance(context);
        // Creates the group tables before the insert writes into them.
        groups.ensureTablesExist();
        // The business table row is copied from the stored profile and keyed by the same id that
        // the screen later receives.
        groups.insertBusinessContact(ProfileDatabase.getInstance(context).getCard(id), id);
        Robolectric.buildActivity(MainActivity.class).setup();
        BusinessGroup screen = open(BusinessGroup.class);
        assertEquals("Ann Lee", text(screen, R.id.text_view_name));
        assertEquals("Engineer", text(screen, R.id.text_view_job_title));
        assertEquals("Acme", text(screen, R.id.text_view_company));
        assertEquals("1 Main St", text(screen, R.id.text_view_address));

        // Clicking the notes row shows the list and the layout for adding a note. The stored notes
        // string holds one "Note Saved" entry, so the list shows one row.
        screen.findViewById(R.id.profile_view_layout_notes).performClick();
        ListView notes = screen.findViewById(R.id.notesListView);
        assertEquals(1, notes.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notes_AddingLayout).getVisibility());
    }
}
