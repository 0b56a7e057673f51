/*
 * Robolectric tests for exporting the selected cards as vCard, Google CSV and Outlook CSV. setUp
 * stores two cards and then selects all of them on the select tab. One card has a typed phone
 * chain, and the other has a company name that contains a comma. export() taps the control and
 * confirms, then polls until the progress dialog is replaced by a dialog whose message is the
 * written file's path, and returns that file's lines. The export finishes off the main thread, so
 * the helper alternates a sleep with a looper idle. A successful export hides the bottom slide
 * layout and clears the static MainActivity.selectedContactIds.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    private MainActivity home;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        ProfileDatabase db = ProfileDatabase.getInstance(RuntimeEnvironment.getApplication());
        // A typed phone chain whose number and label appear in the exports.
        db.insertCard(DatabaseTest.card("Ada Lovelace", "Mobile_NameTypeandPhoneNumber_555 0100"));
        ContactCard bob = DatabaseTest.card("Bob Stone", "555 0101");
        // The comma in the company checks CSV quoting.
        bob.setCompany("Stone, Sons");
        db.insertCard(bob);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.selectCardsTab).performClick();
        // Select all fills MainActivity.selectedContactIds, which a successful export empties.
        home.findViewById(R.id.selectAllText).performClick();
    }

    /** Taps an export control, confirms, and waits for the file dialog; returns the file's lines. */
    private List<String> export(int button) throws Exception {
        home.findViewById(R.id.exportTab).performClick();
        home.findViewById(button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog shown right after confirming is taken as the progress dialog.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        AlertDialog done = progress;
        // At most 500 rounds of 10 ms each, about five seconds. The loop stops as soon as a
        // different dialog is the latest one.
        for (int i = 0; i < 500 && done == progress; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            done = ShadowAlertDialog.getLatestAlertDialog();
        }
        // If the 500 rounds run out, done is still the progress dialog and this assertion fails.
        assertNotSame(progress, done);
        assertEquals(View.GONE, home.findViewById(R.id.bottomSlideLayout).getVisibility());
        assertTrue(MainActivity.selectedContactIds.isEmpty());
        // The final dialog's message is the path of the file that was written.
        return Files.readAllLines(new File(shadowOf(done).getMessage().toString()).toPath());
    }

    @Test
    public void twoSelectedCardsExportAsVcardAndTheListStillOpensACard() throws Exception {
        String vcf = String.join("\n", export(R.id.exportVcardButton));
        // The -1 limit keeps empty pieces, so the count is pieces minus one, which is the number
        // of "BEGIN:VCARD" markers: two cards give three pieces and a count of 2.
        assertEquals(2, vcf.split("BEGIN:VCARD", -1).length - 1);
        assertTrue(vcf.contains("FN:Ada Lovelace") && vcf.contains("TEL;TYPE=WORK;TYPE=PREF:555 0100"));
        assertTrue(vcf.contains("FN:Bob Stone") && vcf.contains("TEL;TYPE=WORK;TYPE=PREF:555 0101"));

        int row = 0;
        // Section header rows are skipped to reach the first card row.
        while (home.contacts.get(row).isSectionHeader()) {
            row++;
        }
        ContactListItem card = home.contacts.get(row);
        // The click is sent by position with a null view.
        home.contactList2.performItemClick(null, row, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((int) card.getId(), open.getIntExtra("profile_id_key", -1));
    }

    @Test
    public void googleAndOutlookCsvHaveTheirHeaderAndOneRowPerCard() throws Exception {
        List<String> google = export(R.id.exportGoogleCsvButton);
        // A header line plus one line per card.
        assertEquals(3, google.size());
        assertTrue(google.get(0).startsWith("Name,Given Name,Family Name,"));
        assertTrue(String.join("\n", google).contains("\nAda Lovelace,Ada,Lovelace,"));
        // The typed card's label "Mobile" lands in the type column.
        assertTrue(String.join("\n", google).contains(",Mobile,555 0100,"));
        // The company that contains a comma is wrapped in quotes.
        assertTrue(String.join("\n", google).contains(",\"Stone, Sons\","));
        // The card without a typed label gets a single space as its type.
        assertTrue(String.join("\n", google).contains(", ,555 0101,"));

        // The previous export cleared the selection, so both cards are selected again.
        home.findViewById(R.id.selectCardsTab).performClick();
        home.findViewById(R.id.selectAllText).performClick();
        List<String> outlook = export(R.id.exportOutlookCsvButton);
        assertEquals(3, outlook.size());
        assertTrue(outlook.get(0).startsWith("First Name,Middle Name,Last Name,"));
        // Eighteen commas means nineteen columns. The -1 limit keeps trailing empty fields, so
        // commas at the end of the line are counted too.
        assertEquals(18, outlook.get(1).split(",", -1).length - 1);
        assertEquals(18, outlook.get(2).split(",", -1).length - 1);
        // The second card's first and last names surround a middle name of one space.
        assertTrue(String.join("\n", outlook).contains("Bob, ,Stone,"));
        assertTrue(String.join("\n", outlook).contains(",555 0101,"));
    }

    @Test
    public void anExportWhoseFileCannotBeWrittenSaysSoAndKeepsTheSelection() throws Exception {
        // An empty regular file takes the "BusinessCardScanner" path under external storage, so no
        // directory of that name can be made there. The test expects each of the three exports to
        // fail.
        Files.write(new File(Environment.getExternalStorageDirectory(), "BusinessCardScanner").toPath(), new byte[0]);
        for (int button : new int[] {R.id.exportVcardButton, R.id.exportGoogleCsvButton, R.id.exportOutlookCsvButton}) {
            // After the reset, a null toast text means nothing has been reported yet in this
            // round.
            ShadowToast.reset();
            home.findViewById(R.id.exportTab).performClick();
            home.findViewById(button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Polls for up to 500 rounds of 10 ms until the export posts a toast.
            for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
            // A failed export leaves both selected ids in place, so the next round still exports
            // two cards.
            assertEquals(2, MainActivity.selectedContactIds.size());
        }
    }
}
