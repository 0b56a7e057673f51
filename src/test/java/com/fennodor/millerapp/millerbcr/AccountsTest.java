/*
 * Drives the sign-up, log-in and profile screens under Robolectric against FirebaseAuth and
 * FirebaseDatabase. Each test then checks the database, the default preferences and the next
 * activity started. Static helpers build screens, type into fields, click controls, and read a
 * database path synchronously by idling the main looper. PremiumPlansTest.setPaid controls what
 * billing reports at sign-up, which decides both the stored purchase record and the auto-backup
 * preference.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.LogIn;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.SignUp;
import com.fennodor.millerapp.millerbcr.Activities.UserProfile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.data.FirebaseSync;

/** Jobs 15 and 16: sign up, log in, my profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state TestSupport.resetSingletons
        // leaves.
        TestSupport.resetSingletons();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The database stand-in's value at a path, read the way the app reads it. */
    static String read(String path) {
        // A one-element array, because the anonymous listener can only write into an effectively
        // final local.
        String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper lets the listener's callback run before the value is returned. If
        // it has not run, read returns null, the same as for an empty path.
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 seconds), for work that finishes off the
        // main looper. The assertion below fails the test if the condition never becomes true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Clicks a control of the home screen and returns the screen it starts. */
    static Intent fromHome(int controlId) {
        // setup takes the home screen through create, start and resume before the click.
        // getNextStartedActivity then yields the intent the click started, or null if none.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(controlId).performClick();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** Makes the account ada@acme.test and signs it in; returns its uid. */
    static String newAccount() {
        // The returned task is not awaited. The next line relies on the current user being set as
        // soon as this returns.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@acme.test", "secret123");
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static SignUp signUp(String name, String email, String password) {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        type(screen, R.id.input_name, name);
        type(screen, R.id.input_email, email);
        // The fixed phone number is what the first test expects to find in the database profile.
        type(screen, R.id.input_phonenumber, "+1 555 0100");
        type(screen, R.id.input_password, password);
        // The same text goes in both password fields, so a mismatch check cannot block the
        // sign-up.
        type(screen, R.id.input_reenterpassword, password);
        screen.findViewById(R.id.btn_signup).performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void signUpCreatesTheAccountAndWritesItsProfile() {
        SignUp screen = signUp("Ada Lovelace", "ada@acme.test", "secret123");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("Ada Lovelace", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Ada Lovelace", read("Business Card Users/" + uid + "/Personal_Profile/username"));
        assertEquals("+1 555 0100", read("Business Card Users/" + uid + "/Personal_Profile/phonenumber"));
        // under the billing library's own answer (unpaid) the account is recorded as free
        assertEquals("User yet Not Purchased this App.", read("Business Card Users/" + uid + "/User_Premium_Options/isPurchased"));
        // An unpaid sign-up leaves auto-backup off. The purchaser test below expects
        // "Auto_Back_on".
        assertEquals("Auto_Back_off", prefs.getString("autobackprefrence", null));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpOfAPurchaserRecordsThePurchase() {
        // Makes billing report the one-time basic plan as paid before the sign-up screen queries
        // it.
        PremiumPlansTest.setPaid("bussinesscard.adsremove", false);
        signUp("Ada Lovelace", "ada@acme.test", "secret123");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals("User Purchased this App.", read("Business Card Users/" + uid + "/User_Premium_Options/isPurchased"));
        assertEquals("Auto_Back_on", prefs.getString("autobackprefrence", null));
    }

    @Test
    public void logInCopiesTheProfileIntoThePrefsAndOpensHome() throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String uid = newAccount();
        FirebaseSync sync = new FirebaseSync(RuntimeEnvironment.getApplication());
        sync.init();
        sync.saveUser(uid, "Ada Lovelace", "ada@acme.test", "+1 555 0100", null, "acme.test", "1 Main St", "Engineer", "Acme");
        sync.saveSettings(uid, "English", "phone_contacts_save", "ada@gmail.test", "yes", "name", "Auto_Back_on");
        // The 7L scan count saved here should come back as the SCANS preference "your_int_key"
        // equal to 7 after log-in.
        sync.savePurchaseStatus(uid, "User yet Not Purchased this App.", " ", 7L, " ", " ", " ", " ", " ", " ", " ");
        // Clears the private currentUser field by reflection, which makes this test depend on that
        // field name.
        java.lang.reflect.Field signedIn = FirebaseAuth.class.getDeclaredField("currentUser");
        signedIn.setAccessible(true);
        signedIn.set(auth, null); // signed out, the account stays
        // LogIn is built from the intent the home screen's login button starts, so it gets
        // whatever extras home sends.
        LogIn screen = Robolectric.buildActivity(LogIn.class, fromHome(R.id.loginButton)).setup().get();

        type(screen, R.id.email, "ada@acme.test");
        type(screen, R.id.password, "wrong-password");
        screen.findViewById(R.id.ah_login).performClick();
        ShadowLooper.idleMainLooper();
        // A wrong password must show this toast, empty the password field, open nothing and keep
        // the screen open.
        assertEquals("Email Address or Password is wrong.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) screen.findViewById(R.id.password)).getText().toString());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        type(screen, R.id.password, "secret123");
        screen.findViewById(R.id.ah_login).performClick();
        // home opens only once the account's profile is in the prefs
        for (int i = 0; i < 500 && Shadows.shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            // Runs one task at a time, so the loop checks for a started activity after each step.
            // peekNextStartedActivity does not consume the intent, and getNextStartedActivity
            // below still finds it.
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        assertEquals("Engineer", prefs.getString("user_jobtitle", null));
        assertEquals(uid, prefs.getString("user_Id", null));
        assertEquals("Acme", prefs.getString("user_company", null));
        // The password typed at log-in is expected in the preferences as plain text.
        assertEquals("secret123", prefs.getString("user_password", null));
        assertEquals("ada@gmail.test", prefs.getString("savemail_of_checkbox", null));
        assertEquals(7, RuntimeEnvironment.getApplication().getSharedPreferences("SCANS", 0).getInt("your_int_key", 0));
        Intent home = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("Login_Done", false));
        // A second started activity here would mean home was opened twice.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void myProfileSavesTheEditAndShowsItsQrCode() throws Exception {
        String uid = newAccount();
        // commit writes synchronously, so the profile screen sees these values when it is created.
        prefs.edit().putString("user_Id", uid).putString("user_name", "Ada Lovelace").putString("user_email", "ada@acme.test")
                .putString("user_password", "secret123").putString("user_company", "Acme").commit();
        UserProfile screen = Robolectric.buildActivity(UserProfile.class, fromHome(R.id.myProfileButton)).setup().get();
        assertEquals("Ada Lovelace", ((TextView) screen.findViewById(R.id.username)).getText().toString());

        // The edit control must be clicked before the name field is changed and saved.
        screen.findViewById(R.id.edituser).performClick();
        ((EditText) screen.findViewById(R.id.userprofile_name)).setText("Ada King");
        screen.findViewById(R.id.save_text_profile).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ada King", read("Business Card Users/" + uid + "/Personal_Profile/username"));
        assertEquals("Acme", read("Business Card Users/" + uid + "/Personal_Profile/companyname"));
        assertEquals("Ada King", prefs.getString("user_name", null));
        assertEquals("Ada King", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // Saving the profile must not write the password into the database profile.
        assertNull(read("Business Card Users/" + uid + "/Personal_Profile/password"));

        // a change that the account refuses leaves the stored sign-in as it was
        prefs.edit().putString("user_password", "changed-elsewhere").commit();
        // A fresh screen is needed so it reads the changed stored password when it is created.
        UserProfile refused = Robolectric.buildActivity(UserProfile.class).setup().get();
        refused.findViewById(R.id.edituser).performClick();
        ((EditText) refused.findViewById(R.id.userprofile_email)).setText("ada@king.test");
        refused.findViewById(R.id.save_text_profile).performClick();
        ShadowLooper.idleMainLooper();
        // After the refused email change, the account, the stored email and the stored password
        // must all stay unchanged.
        assertEquals("ada@acme.test", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("ada@acme.test", prefs.getString("user_email", null));
        assertEquals("changed-elsewhere", prefs.getString("user_password", null));

        screen.findViewById(R.id.to_generate_qr_code_to_user).performClick();
        // The QR dialog does not appear synchronously after the click, so the test polls for it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        // Reads the QR bitmap's pixels and decodes them with ZXing. This checks that the code
        // carries a vCard with the edited name and the stored company.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String vcard = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(vcard, vcard.startsWith("BEGIN:VCARD") && vcard.contains("N:Ada King") && vcard.contains("ORG:Acme"));
    }
}
