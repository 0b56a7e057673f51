/*
 * Shows the signed-in user's business-card profile from values cached in default
 * SharedPreferences, lets the user edit it, and offers several ways to send it: SMS, email, the
 * system share sheet, or a vCard QR code passed to a chosen app. onCreate binds views through
 * bindViews, fills them from prefs, and wires every click listener. Three modes share one set of
 * visibility toggles on the cards, the edit box and the save text: summary, read-only expanded and
 * edit. onBackPressed and the back button read those toggles to decide their action. Saving writes
 * the fields to the Firebase Realtime Database and to prefs, then re-authenticates with the cached
 * email and password before pushing name, password and email changes to Firebase Auth. QrCodeTask
 * renders the QR bitmap in the background and shows it in a dialog whose icons hand it to
 * shareToWhatsApp or shareToApp.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import static android.content.ContentValues.TAG;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import com.business.card.scanner.reader.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Implements IBillingHandler so it can be passed as the handler to the BillingProcessor built in
 * onCreate. The four callbacks have empty bodies, so billing events change nothing on this screen.
 */
public class UserProfile extends AppCompatActivity implements BillingProcessor.IBillingHandler {

    LinearLayout sendMessageLayout, sendEmailLayout, qrCodeLayout, shareMoreLayout;
    FirebaseAuth auth;
    FirebaseAuth.AuthStateListener authListener;
    /**
     * Values cached from prefs in onCreate, each defaulting to a single space. The share paths
     * read these rather than the edit fields. Saving compares the edit fields against userName,
     * userEmail and userPassword to decide which account updates to send. userId is the database
     * key the profile is written under.
     */
    String userName, userCompany, userJobTitle, userPhone, userEmail, userWebsite, userAddress, userId, userPassword;
    private DatabaseReference database;
    /**
     * Rebuilt from the cached fields by each share path just before use, so it always holds the
     * latest cached values.
     */
    String shareText;
    /**
     * Static, so every instance shares these references. bindViews reassigns them on each
     * onCreate, leaving them pointing at the views of the most recently created instance;
     * QrCodeTask and the save callbacks read them through this shared state.
     */
    static EditText nameEdit, jobTitleEdit, companyEdit, phoneEdit, emailEdit, websiteEdit, addressEdit, passwordEdit;
    TextView usernameView, emailView, phoneView;
    TextView saveText;
    CardView shareCardBox, utilsCardBox;
    LinearLayout backButtonLayout, settingLayout, helpLayout, recommendLayout, upgradeLayout;
    LinearLayout editUserLayout;
    ProgressDialog progressDialog;
    /**
     * Assigned inside the runOnUiThread block in onCreate. The save listener and all three
     * account-update callbacks share this one editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    LinearLayout usernameLayout, phoneLayout, passwordLayout, fullProfileLayout;
    View usernameRow, phoneRow, passwordRow;
    FirebaseUser currentUser;
    CardView editProfileBox;
    /**
     * Written by QrCodeTask.doInBackground and read by onPostExecute and the share icons. It keeps
     * its previous value, or null, when building the code throws.
     */
    Bitmap qrBitmap;

    /**
     * Passed to the BillingProcessor constructor in onCreate.
     */
    public String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlLdSGiPxtShLrgxSJQF0CgweWqFWxXC6TNaVLHeV0r5n+a0PCexHko1EgnDGS/ZlUPXJCh8Bx2joG549hKx9zTWH+xJjVbOi6NWxAHIlD4aRKNnO4lDzJ0X7ckHUp74izZ8ljShMUN6BfD6CujrGm35MPQLcruF24vNyHPIlGD3GT6kgiLwyGl7fOrCoMDk1Q7MCjnj7d1bs0HoxnD0BNhnpsUpe0Yf6Rg4Z0T8x9T905SLjtFma2mqiV89B89P7RKb5YBtZtmS68xLmS0g/RO1en8dKah37Pnc7DGAmg8nZn8w7CGh9lIDLe77oRrtD58LpgkRzLhqct2Kp+D2CXwIDAQAB";


    /**
     * Builds a plain-text feedback body from device details and this app's version, then opens a
     * send intent. The intent is pinned to a mail-client activity when one matches the test in the
     * loop; otherwise the system resolves it normally.
     */
    public void sendFeedbackEmail() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dm.xdpi is a float, so this division is done in floating point and gives the width in
        // inches rather than truncating to whole inches.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // screen diagonal in tenths of an inch
        double screenInches = Math.round(Math.sqrt(x + y) * 10.0);
        String locale;
        String product;
        String model;
        String brand;
        String display;
        String type;
        String verSdk;
        // Start empty so the body still builds if the package lookup below fails; the two version
        // lines then show nothing after the colon.
        String versionCode = "";
        String versionName = "";


        locale = Locale.getDefault().getDisplayLanguage();
        product = Build.PRODUCT;
        model = Build.MODEL;
        brand = Build.BRAND;
        // Example: a 1080 x 1920 screen at 420 dpi is 2.571 by 4.571 inches. The squares sum to
        // 27.51, whose square root is 5.245. Multiplying by ten and rounding gives 52, which
        // divides back to "5.2" inches.
        display = String.valueOf(screenInches / 10.0);
        type = Build.TYPE;
        verSdk = Build.VERSION.RELEASE;
        try {
            PackageInfo pInfo;
            // Flags 0 asks for basic package info only. If the lookup throws, versionName and
            // versionCode keep their empty defaults.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (
                PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        String emailBody = "\n" +
                "\n" +
                "\n" +
                "\n" +
                " PRODUCT : " + product + "\n" +
                " MODEL : " + model + "\n" +
                "BRAND : " + brand + "\n" +
                "DISPLAY : " + display + " inches" + "\n" +
                "TYPE : " + type + "\n" +
                "VERSION_ANDROID : " + verSdk + "\n" +
                "Language : " + locale + "\n" +
                "Version Code : " + versionCode + "\n" +
                "Version Name : " + versionName;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Business Card Scanner Feedback");
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);


        PackageManager pm = getPackageManager();
        // Lists every activity able to take this send intent. If none match the test in the loop,
        // best stays null and the intent is started without a fixed component.
        List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // prefer a Gmail activity when one can handle the intent
        for (ResolveInfo info : matches) {
            // The loop never breaks, so when several activities match, the last one in the list
            // wins.
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
            }
        }

        if (best != null) {
            // An explicit component makes the intent go straight to that activity instead of
            // letting the system choose.
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }
        startActivity(emailIntent);

    }


    /**
     * Looks up every view used by the listeners. It must run after setContentView, because the ids
     * only resolve once the layout is inflated. It must also run before onCreate wires listeners
     * that dereference these fields. Rows and layouts kept as fields are exactly the name, phone
     * and password ones that the edit and read-only modes toggle.
     */
    public void bindViews() {
        shareMoreLayout = findViewById(R.id.to_share_more);
        usernameLayout = (LinearLayout) findViewById(R.id.layout_username);
        LinearLayout jobTitleLayout = (LinearLayout) findViewById(R.id.layout_userjobtitle);
        LinearLayout companyLayout = (LinearLayout) findViewById(R.id.layout_usercompany);
        LinearLayout emailLayout = (LinearLayout) findViewById(R.id.layout_useremail);
        phoneLayout = (LinearLayout) findViewById(R.id.layout_userphonenumber);
        LinearLayout websiteLayout = (LinearLayout) findViewById(R.id.layout_userwebsite);
        LinearLayout addressLayout = (LinearLayout) findViewById(R.id.layout_useraddress);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_userpassword);
        usernameRow = findViewById(R.id.layout_usernameview);
        View jobtitleRow = findViewById(R.id.layout_userjobtitleview);
        View companyRow = findViewById(R.id.layout_usercompanyview);
        View emailRow = findViewById(R.id.layout_useremailview);
        phoneRow = findViewById(R.id.layout_userphonenumberview);
        View websiteRow = findViewById(R.id.layout_userwebsiteview);
        View addressRow = findViewById(R.id.layout_useraddressview);
        passwordRow = findViewById(R.id.layout_userpasswordview);
        fullProfileLayout = (LinearLayout) findViewById(R.id.toshowfullprofile);

        nameEdit = (EditText) findViewById(R.id.userprofile_name);
        jobTitleEdit = (EditText) findViewById(R.id.userprofile_jobtitle);
        companyEdit = (EditText) findViewById(R.id.userprofile_company);
        phoneEdit = (EditText) findViewById(R.id.userprofile_phone);
        emailEdit = (EditText) findViewById(R.id.userprofile_email);
        websiteEdit = (EditText) findViewById(R.id.userprofile_website);
        addressEdit = (EditText) findViewById(R.id.userprofile_address);
        passwordEdit = (EditText) findViewById(R.id.userprofile_password);
        sendMessageLayout = findViewById(R.id.to_send_message_to_user);
        sendEmailLayout = findViewById(R.id.to_email_to_user);
        qrCodeLayout = findViewById(R.id.to_generate_qr_code_to_user);
        saveText = (TextView) findViewById(R.id.save_text_profile);
        editProfileBox = findViewById(R.id.edit_user_profile_box);
        shareCardBox = findViewById(R.id.share_card_box);
        utilsCardBox = findViewById(R.id.utils_card_box);
        usernameView = (TextView) findViewById(R.id.username);
        phoneView = (TextView) findViewById(R.id.userphone);
        emailView = (TextView) findViewById(R.id.useremail);
        editUserLayout = (LinearLayout) findViewById(R.id.edituser);
        backButtonLayout = (LinearLayout) findViewById(R.id.backbuttonOfuser);
        upgradeLayout = (LinearLayout) findViewById(R.id.to_upgrade_pro);
        settingLayout = (LinearLayout) findViewById(R.id.to_setting);
        helpLayout = (LinearLayout) findViewById(R.id.to_help_feedback);
        recommendLayout = (LinearLayout) findViewById(R.id.to_recommend_to_friend);
    }

    /**
     * IBillingHandler callbacks; each body is empty.
     */
    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int responseCode, Throwable error) {
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(String skuType, TransactionDetails pd) {
    }

    /**
     * Back from the edit or read-only box restores the summary view: both cards and the edit entry
     * are shown, and the box and save text are hidden. From the summary view it starts
     * MainActivity instead. super is never called, so the back key never finishes this activity
     * itself.
     */
    @Override
    public void onBackPressed() {

        if (editProfileBox.getVisibility() == View.VISIBLE) {
            shareCardBox.setVisibility(View.VISIBLE);
            utilsCardBox.setVisibility(View.VISIBLE);
            editUserLayout.setVisibility(View.VISIBLE);
            editProfileBox.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
        } else if ((editProfileBox.getVisibility() == View.VISIBLE) && (usernameLayout.getVisibility() == View.GONE)) {
            shareCardBox.setVisibility(View.VISIBLE);
            utilsCardBox.setVisibility(View.VISIBLE);
            editUserLayout.setVisibility(View.VISIBLE);
            editProfileBox.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
        } else {
            final Intent intent = new Intent(this, MainActivity.class);
            // The back-button and settings paths add this same string extra when returning to
            // MainActivity.
            intent.putExtra("false", "false");
            startActivity(intent);
        }
    }

    /**
     * Order matters here. The layout is set and views are bound before anything touches them.
     * Prefs are then loaded into the views before listeners are attached, so handlers always see
     * the cached values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        bindViews();
        auth = FirebaseAuth.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading your profile");
        progressDialog.setCanceledOnTouchOutside(false);
        // Replaces the default-root reference assigned just above. Every setValue in the save
        // listener writes under this URL-based root.
        database = FirebaseDatabase.getInstance().getReferenceFromUrl("https://profile-db.example/");
        new MainActivity();
        new BillingProcessor(this, publicKey, this);

        // onCreate already runs on the UI thread, so runOnUiThread executes this block
        // immediately. The fields are therefore filled before any listener below can fire.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                prefs = PreferenceManager.getDefaultSharedPreferences(UserProfile.this);
                prefsEditor = prefs.edit();
                // A missing key yields " ", so views show a blank and the share strings never
                // contain null. If user_Id was never stored, saves go under a child keyed by a
                // single space.
                userName = prefs.getString("user_name", " ");
                userAddress = prefs.getString("user_address", " ");
                userCompany = prefs.getString("user_company", " ");
                userJobTitle = prefs.getString("user_jobtitle", " ");
                userPhone = prefs.getString("user_phonenumber", " ");
                userWebsite = prefs.getString("user_website", " ");
                userEmail = prefs.getString("user_email", " ");
                userId = prefs.getString("user_Id", " ");
                // This cached password is both the credential for re-authentication on save and
                // the baseline that decides whether updatePassword is called.
                userPassword = prefs.getString("user_password", " ");

                usernameView.setText(userName);
                emailView.setText(userEmail);
                phoneView.setText(userPhone);

                nameEdit.setText(userName);
                jobTitleEdit.setText(userJobTitle);
                companyEdit.setText(userCompany);
                phoneEdit.setText(userPhone);
                emailEdit.setText(userEmail);
                websiteEdit.setText(userWebsite);
                addressEdit.setText(userAddress);
                passwordEdit.setText(userPassword);
            }
        });


        // Enters edit mode. It hides both cards and the edit entry, shows the box with its save
        // text, and reveals the name, password and phone rows that read-only mode hides. It then
        // re-enables input on the seven edit fields. passwordEdit is not toggled by either mode,
        // so its editability comes from the layout alone.
        editUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Edit Profile", Toast.LENGTH_SHORT).show();
                shareCardBox.setVisibility(View.GONE);
                utilsCardBox.setVisibility(View.GONE);
                editUserLayout.setVisibility(View.GONE);
                editProfileBox.setVisibility(View.VISIBLE);
                saveText.setVisibility(View.VISIBLE);
                usernameLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                usernameRow.setVisibility(View.VISIBLE);
                passwordRow.setVisibility(View.VISIBLE);
                phoneRow.setVisibility(View.VISIBLE);

                // Read-only mode clears all three of these flags, so all three must be set again
                // before a field accepts touch input.
                nameEdit.setFocusable(true);
                nameEdit.setFocusableInTouchMode(true);
                nameEdit.setClickable(true);
                jobTitleEdit.setFocusable(true);
                jobTitleEdit.setFocusableInTouchMode(true);
                jobTitleEdit.setClickable(true);
                companyEdit.setFocusable(true);
                companyEdit.setFocusableInTouchMode(true);
                companyEdit.setClickable(true);
                addressEdit.setFocusable(true);
                addressEdit.setFocusableInTouchMode(true);
                addressEdit.setClickable(true);
                websiteEdit.setFocusable(true);
                websiteEdit.setFocusableInTouchMode(true);
                websiteEdit.setClickable(true);
                emailEdit.setFocusable(true);
                emailEdit.setFocusableInTouchMode(true);
                emailEdit.setClickable(true);
                phoneEdit.setFocusable(true);
                phoneEdit.setFocusableInTouchMode(true);
                phoneEdit.setClickable(true);
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedbackEmail();
            }
        });

        // Same state test as the first branch of onBackPressed: an open box is closed, otherwise
        // MainActivity is started.
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (editProfileBox.getVisibility() == View.VISIBLE) {
                    shareCardBox.setVisibility(View.VISIBLE);
                    utilsCardBox.setVisibility(View.VISIBLE);
                    editUserLayout.setVisibility(View.VISIBLE);
                    editProfileBox.setVisibility(View.GONE);
                    saveText.setVisibility(View.GONE);
                } else {
                    final Intent intent = new Intent(UserProfile.this, MainActivity.class);
                    intent.putExtra("false", "false");
                    startActivity(intent);
                }


            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent as the Boolean extra "showsetting" alongside the usual "false" extra.
                Boolean bool = true;

                final Intent intent = new Intent(UserProfile.this, MainActivity.class);
                intent.putExtra("false", "false");
                intent.putExtra("showsetting", bool);
                startActivity(intent);
            }
        });

        recommendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK runs the share target in its own task rather than on top
                // of this activity's stack.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Hey, download this app!=" + " " + "https://play.google.com/store/apps/details?id=com.business.card.scanner.reader");
                startActivity(share);
            }
        });

        upgradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserProfile.this, PremiumPlans.class);
                startActivity(intent);
            }
        });

        // Shares the cached profile, not the edit fields, so unsaved edits are not included.
        sendMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seven lines joined by "\n", each a string-resource label, a space, then a cached
                // value; a name of "Ann" gives the first line "<name label> Ann". Fields that were
                // never stored appear as a label followed by two spaces.
                shareText = getResources().getString(R.string.profile_creator_form_name) + " " + userName + "\n" + getResources().getString(R.string.profile_creator_form_email) + " " + userEmail + "\n" + getResources().getString(R.string.profile_creator_form_job_title) + " " + userJobTitle + "\n" + getResources().getString(R.string.profile_creator_form_company) + " " + userCompany + "\n" + getResources().getString(R.string.profile_creator_form_telephone) + " " + userPhone + "\n" + getResources().getString(R.string.profile_creator_form_website) + " " + userWebsite + "\n" + getResources().getString(R.string.address) + " " + userAddress;
                // The sms URI carries no number, so the messaging app opens with an empty
                // recipient and the text arrives through the "sms_body" extra.
                Intent sendingSms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms: "));
                sendingSms.putExtra("sms_body", shareText);
                startActivity(sendingSms);
            }
        });

        sendEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        // Works only with a signed-in Firebase user; otherwise it just shows a toast. Each profile
        // field is written as its own setValue under Business Card Users/userId/Personal_Profile,
        // and the password is not written to the database. None of these asynchronous writes is
        // awaited before the account updates start.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser != null) {
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("username").setValue(nameEdit.getText().toString());
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("phonenumber").setValue(phoneEdit.getText().toString());
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("email").setValue(emailEdit.getText().toString());
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("jobtitle").setValue(jobTitleEdit.getText().toString());
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("companyname").setValue(companyEdit.getText().toString());
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("address").setValue(addressEdit.getText().toString());
                    database.child("Business Card Users").child(userId).child("Personal_Profile").child("website").setValue(websiteEdit.getText().toString());

                    // apply updates the in-memory prefs at once and writes to disk in the
                    // background. Email and password are left out here, because they change only
                    // after the matching account update succeeds.
                    prefsEditor.putString("user_name", nameEdit.getText().toString());
                    prefsEditor.putString("user_address", addressEdit.getText().toString());
                    prefsEditor.putString("user_company", companyEdit.getText().toString());
                    prefsEditor.putString("user_jobtitle", jobTitleEdit.getText().toString());
                    prefsEditor.putString("user_phonenumber", phoneEdit.getText().toString());
                    prefsEditor.putString("user_website", websiteEdit.getText().toString());
                    prefsEditor.apply();
                    // The account's email and password reach the prefs only once their update succeeds.
                    // re-authenticate with the stored credentials before changing account data
                    AuthCredential credential = EmailAuthProvider.getCredential(userEmail, userPassword);
                    currentUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // After re-authentication, up to three account updates start
                            // independently, each only when its field differs from the cached
                            // value, and they may complete in any order. Example: changing only
                            // the phone and job title sends none of them, because those fields
                            // live only in the database and prefs.
                            if (task.isSuccessful()) {
                                // Built on every successful re-authentication, but only sent when
                                // the name field differs from the cached name.
                                UserProfileChangeRequest profileUpdate = new UserProfileChangeRequest.Builder().setDisplayName(nameEdit.getText().toString()).build();
                                if (!nameEdit.getText().toString().equals(userName)) {
                                    currentUser.updateProfile(profileUpdate).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                // Writes the same name already put into prefs before
                                                // re-authentication.
                                                prefsEditor.putString("user_name", nameEdit.getText().toString());
                                                prefsEditor.apply();
                                                Log.d(TAG, "Password updated");
                                            } else {
                                                Log.d(TAG, "Error password not updated");
                                            }
                                        }
                                    });
                                }
                                if (!passwordEdit.getText().toString().equals(userPassword)) {
                                    currentUser.updatePassword(passwordEdit.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                // Storing the new password only after the update
                                                // succeeds keeps the cached credential matching the
                                                // account for the next re-authentication.
                                                prefsEditor.putString("user_password", passwordEdit.getText().toString());
                                                prefsEditor.apply();
                                                Log.d(TAG, "Password updated");
                                            } else {
                                                Log.d(TAG, "Error password not updated");
                                            }
                                        }
                                    });
                                }
                                if (!emailEdit.getText().toString().equals(userEmail)) {
                                    currentUser.updateEmail(emailEdit.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                prefsEditor.putString("user_email", emailEdit.getText().toString());
                                                prefsEditor.apply();
                                                // A successful email change also opens MainActivity
                                                // from this callback, whenever it arrives.
                                                startActivity(new Intent(UserProfile.this, MainActivity.class));
                                                Log.d(TAG, "Password updated");
                                            } else {
                                                Log.d(TAG, "Error password not updated");
                                            }
                                        }
                                    });
                                }
                            } else {
                                // When re-authentication fails, no account update runs, although
                                // the database writes and prefs already hold the new values.
                                Log.d(TAG, "Error auth failed");
                            }
                        }
                    });
                    // The toast and the restart run at once, without waiting for any callback. The
                    // new UserProfile instance reloads prefs, so a changed email or password shows
                    // there only if its update finished first. This instance stays on the back
                    // stack.
                    Toast.makeText(getApplicationContext(), "Profile Data Update", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UserProfile.this, UserProfile.class));
                    // Returns this instance to the summary view behind the newly started copy.
                    shareCardBox.setVisibility(View.VISIBLE);
                    utilsCardBox.setVisibility(View.VISIBLE);
                    editUserLayout.setVisibility(View.VISIBLE);
                    editProfileBox.setVisibility(View.GONE);
                    saveText.setVisibility(View.GONE);
                } else {
                    Toast.makeText(UserProfile.this, "You cannot use this feature at this time", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final Animation animationUp = AnimationUtils.loadAnimation(this, R.anim.dropup);
        final Animation animationDown = AnimationUtils.loadAnimation(this, R.anim.dropdown);
        // Toggles the read-only expanded view. The first branch needs both the box and the edit
        // entry visible, which only the read-only mode leaves. In edit mode the edit entry is
        // gone, so a tap falls to the else branch and switches to read-only instead of closing.
        fullProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((editProfileBox.getVisibility() == View.VISIBLE) && (editUserLayout.getVisibility() == View.VISIBLE)) {
                    shareCardBox.setVisibility(View.VISIBLE);
                    utilsCardBox.setVisibility(View.VISIBLE);
                    editProfileBox.setVisibility(View.GONE);
                    editUserLayout.setVisibility(View.VISIBLE);
                    saveText.setVisibility(View.GONE);
                } else {
                    // The dropup animation starts just before the box becomes visible.
                    editProfileBox.startAnimation(animationUp);

                    shareCardBox.setVisibility(View.GONE);
                    utilsCardBox.setVisibility(View.GONE);
                    editProfileBox.setVisibility(View.VISIBLE);
                    editUserLayout.setVisibility(View.VISIBLE);
                    saveText.setVisibility(View.GONE);
                    usernameLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                    phoneLayout.setVisibility(View.GONE);
                    usernameRow.setVisibility(View.GONE);
                    passwordRow.setVisibility(View.GONE);
                    phoneRow.setVisibility(View.GONE);

                    // Clearing focusable, touch-mode focus and clickable together keeps the fields
                    // readable but not editable; edit mode sets all three back.
                    nameEdit.setFocusable(false);
                    nameEdit.setFocusableInTouchMode(false);
                    nameEdit.setClickable(false);

                    jobTitleEdit.setFocusable(false);
                    jobTitleEdit.setFocusableInTouchMode(false);
                    jobTitleEdit.setClickable(false);
                    companyEdit.setFocusable(false);
                    companyEdit.setFocusableInTouchMode(false);
                    companyEdit.setClickable(false);
                    addressEdit.setFocusable(false);
                    addressEdit.setFocusableInTouchMode(false);
                    addressEdit.setClickable(false);
                    websiteEdit.setFocusable(false);
                    websiteEdit.setFocusableInTouchMode(false);
                    websiteEdit.setClickable(false);
                    emailEdit.setFocusable(false);
                    emailEdit.setFocusableInTouchMode(false);
                    emailEdit.setClickable(false);
                    phoneEdit.setFocusable(false);
                    phoneEdit.setFocusableInTouchMode(false);
                    phoneEdit.setClickable(false);
                }
            }
        });

        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new task object is created on each tap because an AsyncTask instance can
                    // be executed only once.
                    new QrCodeTask().execute();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        shareMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same seven-line text as the SMS path, sent through the system share sheet.
                shareText = getResources().getString(R.string.profile_creator_form_name) + " " + userName + "\n" + getResources().getString(R.string.profile_creator_form_email) + " " + userEmail + "\n" + getResources().getString(R.string.profile_creator_form_job_title) + " " + userJobTitle + "\n" + getResources().getString(R.string.profile_creator_form_company) + " " + userCompany + "\n" + getResources().getString(R.string.profile_creator_form_telephone) + " " + userPhone + "\n" + getResources().getString(R.string.profile_creator_form_website) + " " + userWebsite + "\n" + getResources().getString(R.string.address) + " " + userAddress;
                Intent shareIntent = new Intent();
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                startActivity(shareIntent);
            }
        });
    }

    /**
     * Saves the bitmap to MediaStore as an image, then sends its content URI to a single app
     * chosen by package name. The image is inserted before the package check, so it is stored even
     * when the app is absent. Any exception, such as a null bitmap or a null path from the insert,
     * ends in the same "App not Installed" toast.
     */
    public void shareToApp(String packageName, Bitmap bm) {
        PackageManager pm = getPackageManager();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "Title", null);
            Uri imageUri = Uri.parse(path);
            // throws when the target app is not installed
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            // setPackage limits the chooser to activities of that one package.
            waIntent.setPackage(packageName);
            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (final Exception e) {
            Log.e("Error on sharing", e + " ");
            Toast.makeText(getApplicationContext(), "App not Installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same flow as shareToApp with a fixed package. Only NameNotFoundException is caught, so any
     * other exception propagates to the caller.
     */
    public void shareToWhatsApp(Bitmap bm) {
        PackageManager pm = getPackageManager();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "Title", null);
            Uri imageUri = Uri.parse(path);
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/*");
            PackageInfo info = pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            waIntent.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();


        }
    }


    /**
     * Sends the cached profile text by email. The To field holds a single space and the user's
     * cached address is placed in CC.
     */
    protected void sendEmail() {
        Log.i("Send email", "");
        String[] TO = {" "};
        String[] CC = {userEmail};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // setType clears data set earlier on an Intent, so the mailto URI is dropped and handlers
        // are matched by the text/plain type alone.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        shareText = getResources().getString(R.string.profile_creator_form_name) + " " + userName + "\n" + getResources().getString(R.string.profile_creator_form_email) + " " + userEmail + "\n" + getResources().getString(R.string.profile_creator_form_job_title) + " " + userJobTitle + "\n" + getResources().getString(R.string.profile_creator_form_company) + " " + userCompany + "\n" + getResources().getString(R.string.profile_creator_form_telephone) + " " + userPhone + "\n" + getResources().getString(R.string.profile_creator_form_website) + " " + userWebsite + "\n" + getResources().getString(R.string.address) + " " + userAddress;
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_CC, CC);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Profile ");
        emailIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            // Finishing right after the chooser starts means returning from the mail app leaves
            // this screen instead of coming back to it.
            this.finish();
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(UserProfile.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each onStart builds a new listener and registers it, and onStop removes that same listener.
     * This keeps exactly one registration per started period. The listener only reads the current
     * user and ignores the result.
     */
    @Override
    protected void onStart() {
        super.onStart();

        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                firebaseAuth.getCurrentUser();
            }
        };
        auth.addAuthStateListener(authListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    /**
     * Builds a vCard QR code from the current edit-field text, unsaved changes included, unlike
     * the text share paths that use cached values. It then shows the code in a dialog of share
     * icons. The job title is not put into the vCard.
     */
    private class QrCodeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                net.glxn.qrgen.core.vcard.VCard contact = new net.glxn.qrgen.core.vcard.VCard(nameEdit.getText()
                        .toString());
                contact.setEmail(emailEdit.getText().toString());
                contact.setAddress(addressEdit.getText().toString());
                contact.setCompany(companyEdit.getText().toString());
                contact.setPhoneNumber(phoneEdit.getText().toString());
                contact.setWebsite(websiteEdit.getText().toString());
                net.glxn.qrgen.android.QRCode qrCodeWriter = net.glxn.qrgen.android.QRCode.from(contact);
                // Renders the code at 400 by 400 pixels.
                qrCodeWriter.withSize(400, 400);
                qrBitmap = qrCodeWriter.bitmap();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                LayoutInflater inflater = LayoutInflater.from(UserProfile.this);
                final View view = inflater.inflate(R.layout.custom_qr_code_box, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(UserProfile.this);
                // The dialog is created first and given the inflated view afterwards through
                // setView on the dialog itself.
                AlertDialog qrCodeDialog = builder.create();
                qrCodeDialog.setView(view);
                final ImageView qrCodeImageView, whatsAppImage, instagramImage, emailImage, skypeImage, messengerImage, linkedinImage, wechatImage, facebookImage, snapchatImage, imoImage, twitterImage;
                qrCodeImageView = (ImageView) view.findViewById(R.id.qr_code_image);
                whatsAppImage = (ImageView) view.findViewById(R.id.tosend_on_whatsapp);
                instagramImage = (ImageView) view.findViewById(R.id.tosend_on_instagram);
                emailImage = (ImageView) view.findViewById(R.id.tosend_on_email);
                skypeImage = (ImageView) view.findViewById(R.id.tosend_on_skype);
                messengerImage = (ImageView) view.findViewById(R.id.tosend_on_messsanger);
                linkedinImage = (ImageView) view.findViewById(R.id.tosend_on_linkedin);
                wechatImage = (ImageView) view.findViewById(R.id.tosend_on_wechat);
                facebookImage = (ImageView) view.findViewById(R.id.tosend_on_facebook);
                snapchatImage = (ImageView) view.findViewById(R.id.tosend_on_snapchat);
                imoImage = (ImageView) view.findViewById(R.id.tosend_on_imo);
                twitterImage = (ImageView) view.findViewById(R.id.tosend_on_twiter);
                TextView cardUsername = (TextView) view.findViewById(R.id.cardusername);

                qrCodeImageView.setImageBitmap(qrBitmap);
                // The caption uses the cached name, while the code was built from the edit field,
                // so the two differ when an edit is unsaved.
                cardUsername.setText(userName);

                // Every icon passes the same qrBitmap. Only this icon uses the dedicated helper;
                // the rest go through shareToApp with a fixed package name.
                whatsAppImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToWhatsApp(qrBitmap);
                    }
                });

                instagramImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.instagram.android", qrBitmap);
                    }
                });

                skypeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.skype.raider", qrBitmap);
                    }
                });

                emailImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.google.android.gm", qrBitmap);
                    }
                });

                messengerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.facebook.orca", qrBitmap);
                    }
                });

                linkedinImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.linkedin.android", qrBitmap);
                    }
                });

                wechatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.tencent.mm", qrBitmap);
                    }
                });

                snapchatImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.snapchat.android", qrBitmap);
                    }
                });

                facebookImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.facebook.katana", qrBitmap);
                    }
                });

                imoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.imo.android.imoim", qrBitmap);
                    }
                });

                twitterImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareToApp("com.twitter.android", qrBitmap);
                    }
                });
                qrCodeDialog.show();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only calls super; nothing is prepared before the background work.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
