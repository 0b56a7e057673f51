/*
 * Checks the app's start: the manifest's MAIN/LAUNCHER intent must resolve to SplashActivity,
 * which after a delay starts MainActivity and finishes. The tests also check how the signed-in
 * user's data moves between the shared preferences and the Firebase database tree. start()
 * advances the clock in two steps so that the splash's delay must lie after 2 seconds and no later
 * than 3. Account creation and tree reads come from AccountsTest's static helpers. The tests check
 * that the password stays out of the tree but remains in the prefs, and that profile values in the
 * tree overwrite the prefs.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.SplashActivity;
import com.fennodor.millerapp.millerbcr.Activities.UserProfile;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.data.FirebaseSync;

/** The start: the launcher's SplashActivity syncs the signed-in user and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application context from Robolectric; it is fresh for each test.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Starts the manifest's launcher activity and returns the home screen it opens after its delay. */
    private MainActivity start() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Fails early if the manifest's launcher resolves to any activity other than
        // SplashActivity.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        // After 2000 ms nothing may have been started yet.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        // One more second brings the total to 3000 ms, by which time MainActivity must be started
        // and the splash finishing.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The home screen is built with the splash's own intent, so it gets whatever extras the
        // splash passed.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensTheHomeScreenThroughSplashActivity() {
        assertNotNull(start().findViewById(R.id.contactList2));
    }

    @Test
    public void signUpAfterTheStartPutsTheNewUserIntoThePrefs() {
        start();
        // Sign-up happens after the home screen is up; the new uid must then appear under user_Id.
        AccountsTest.signUp("Ada Lovelace", "ada@acme.test", "secret123");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, prefs.getString("user_Id", null));

        UserProfile screen = Robolectric.buildActivity(UserProfile.class).setup().get();
        assertEquals("Ada Lovelace", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        assertEquals("ada@acme.test", ((TextView) screen.findViewById(R.id.useremail)).getText().toString());
        // The edit control is pressed before the company field is changed; the save and the idle
        // that follows let the writes to the tree finish.
        screen.findViewById(R.id.edituser).performClick();
        ((EditText) screen.findViewById(R.id.userprofile_company)).setText("Acme");
        screen.findViewById(R.id.save_text_profile).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Acme", AccountsTest.read("Business Card Users/" + uid + "/Personal_Profile/companyname"));
        assertEquals("Ada Lovelace", AccountsTest.read("Business Card Users/" + uid + "/Personal_Profile/username"));
        // The password must never be written under Personal_Profile, yet it stays in the prefs.
        assertNull(AccountsTest.read("Business Card Users/" + uid + "/Personal_Profile/password"));
        assertEquals("secret123", prefs.getString("user_password", null));
    }

    @Test
    public void aSignedInStartSeedsTheMissingProfileWithoutThePassword() {
        // Creates a signed-in account and returns its uid; the password exists only in the prefs
        // before start runs.
        String uid = AccountsTest.newAccount();
        prefs.edit().putString("user_password", "secret123").commit();
        start();
        assertEquals("ada@acme.test", AccountsTest.read("Business Card Users/" + uid + "/Personal_Profile/email"));
        assertNull(AccountsTest.read("Business Card Users/" + uid + "/Personal_Profile/password"));
        // Idles again so any later posted work has run, then checks that the password was not
        // cleared from the prefs.
        ShadowLooper.idleMainLooper();
        assertEquals("secret123", prefs.getString("user_password", null));
    }

    @Test
    public void signedInStartCopiesTheProfileFromTheTreeAndSeedsWhatItLacks() {
        String uid = AccountsTest.newAccount();
        FirebaseSync sync = new FirebaseSync(app);
        sync.init();
        // Writes a complete profile into the tree before the start, so start has values to copy
        // down.
        sync.saveUser(uid, "Ada Lovelace", "ada@acme.test", "+1 555 0100", "secret123", "acme.test", "1 Main St", "Engineer", "Acme");
        // The prefs hold an older company and an ordertype setting, so the test can tell which
        // side wins in each direction.
        prefs.edit().putString("user_company", "Old Co").putString("ordertype", "name").commit();

        start();
        assertTrue(prefs.getBoolean("Login_Done", false));
        assertEquals(uid, prefs.getString("user_Id", null));
        assertEquals("Acme", prefs.getString("user_company", null));
        // the settings the tree lacks are seeded from the prefs
        assertEquals("name", AccountsTest.read("Business Card Users/" + uid + "/User_Setting_Options/dispplayOrder"));
    }
}
