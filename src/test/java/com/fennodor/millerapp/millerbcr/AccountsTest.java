package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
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
import org.robolectric.shadows.ShadowLooper;

/** Jobs 15 and 16: sign up, log in, my profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The database stand-in's value at a path, read the way the app reads it. */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void myProfileSavesTheEditAndShowsItsQrCode() throws Exception {
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("ada@acme.test", "secret123").getResult().getUser().getUid();
        prefs.edit().putString("user_Id", uid).putString("user_name", "Ada Lovelace").putString("user_email", "ada@acme.test")
                .putString("user_password", "secret123").putString("user_company", "Acme").commit();
        UserProfile screen = Robolectric.buildActivity(UserProfile.class).setup().get();
        assertEquals("Ada Lovelace", ((TextView) screen.findViewById(R.id.username)).getText().toString());

        screen.findViewById(R.id.edituser).performClick();
        ((EditText) screen.findViewById(R.id.userprofile_name)).setText("Ada King");
        screen.findViewById(R.id.save_text_profile).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Ada King", read("Business Card Users/" + uid + "/Personal_Profile/username"));
        assertEquals("Acme", read("Business Card Users/" + uid + "/Personal_Profile/companyname"));
        assertEquals("Ada King", prefs.getString("user_name", null));
        assertEquals("Ada King", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());

        screen.findViewById(R.id.to_generate_qr_code_to_user).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_code_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String vcard = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(vcard, vcard.startsWith("BEGIN:VCARD") && vcard.contains("N:Ada King") && vcard.contains("ORG:Acme"));
    }
}
