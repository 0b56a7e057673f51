/*
 * Registers a new account with an email and password through Firebase Authentication, then writes
 * the user's remote records and local preferences before opening MainActivity. The signup button's
 * listener checks the form fields in a fixed order and creates the user. Its completion callback
 * then saves the profile, the purchase status and the default settings through the FirebaseSync
 * store. It picks those values by whether the ad-removal product is owned and by a first-purchase
 * flag in the default shared preferences. The billing processor created in onCreate fills
 * purchaseDetails once it is ready, and that callback reads it later. Google sign-in only fills in
 * the name and email fields: once an account is returned, the client reconnects and onConnected
 * signs that account out again.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.PurchaseState;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.data.BusinessCardDatabase;
import app.data.FirebaseSync;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import com.business.card.scanner.reader.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.util.ArrayList;

/**
 * Activity that also listens for the Google API client's connection events and the billing
 * library's callbacks; onCreate registers this instance for both.
 */
public class SignUp extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, BillingProcessor.IBillingHandler {

    /**
     * Created in onCreate with publicKey and this activity as handler; queried in
     * onBillingInitialized and again inside the signup completion callback.
     */
    BillingProcessor billingProcessor;
    BusinessCardDatabase settingsStore;

    //these are the views
    private EditText emailField, passwordField, nameField,rePasswordField,phoneField;
    private ProgressBar progressBar;
    /**
     * Editor on the default shared preferences; the signup callback swaps in a fresh editor before
     * each auto-backup write.
     */
    SharedPreferences.Editor prefsEditor;


    //firebase auth object
    private FirebaseAuth firebaseAuth;
    /**
     * Remote user store; onCreate calls init() on it before any saveUser, savePurchaseStatus or
     * saveSettings call can happen.
     */
    FirebaseSync userDataStore;
    /**
     * Raw form text captured on each signup click; the completion callback reads nameText for the
     * Firebase display name.
     */
    String emailText, passwordText, nameText,rePasswordText, phoneNumberText;

    private GoogleApiClient googleApiClient;
    SignInButton googleSignInButton;
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Set only when a Google account comes back in onActivityResult, so that onConnected signs
     * that account out rather than keeping it.
     */
    private boolean googleSignedIn = false;
    SharedPreferences preferences;
    /**
     * password, phone, fullName and email copy the checked form values just before the
     * asynchronous account creation, and the completion callback reads them; userId is filled from
     * the new user's uid.
     */
    String password;
    String email;
    String phone;
    String fullName;
    String userId;

    /**
     * Key passed to the BillingProcessor constructor in onCreate.
     */
    public String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlLdSGiPxtShLrgxSJQF0CgweWqFWxXC6TNaVLHeV0r5n+a0PCexHko1EgnDGS/ZlUPXJCh8Bx2joG549hKx9zTWH+xJjVbOi6NWxAHIlD4aRKNnO4lDzJ0X7ckHUp74izZ8ljShMUN6BfD6CujrGm35MPQLcruF24vNyHPIlGD3GT6kgiLwyGl7fOrCoMDk1Q7MCjnj7d1bs0HoxnD0BNhnpsUpe0Yf6Rg4Z0T8x9T905SLjtFma2mqiV89B89P7RKb5YBtZtmS68xLmS0g/RO1en8dKah37Pnc7DGAmg8nZn8w7CGh9lIDLe77oRrtD58LpgkRzLhqct2Kp+D2CXwIDAQAB";
    /**
     * Product id checked with isPurchased both when billing is ready and after signup.
     */
    public String removeAdsProductId = "bussinesscard.adsremove";

    /**
     * Starts as a single space; replaced by the purchase token only if onBillingInitialized finds
     * the product owned. It is stored remotely only in the first-purchase branch of signup.
     */
    String purchaseDetails=" ";


    ProfileDatabase scanStore;
    ArrayList<ContactListItem> scanList;
    /**
     * Passed as the last purchase-status argument in the first-purchase branch.
     */
    String extraInfo=" ";

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onProductPurchased(String s, TransactionDetails purchaseData) {

    }

    /**
     * Runs once the billing processor is ready. Only when the ad-removal product is owned does it
     * copy that purchase's token into purchaseDetails.
     */
    @Override
    public void onBillingInitialized() {

        try {
            if (billingProcessor.isPurchased(removeAdsProductId)) {
                // A missing transaction or purchase record here throws NullPointerException, which
                // the catch below logs, so purchaseDetails keeps its single-space default.
                PurchaseData purchaseData = billingProcessor.getPurchaseTransactionDetails(removeAdsProductId).purchaseInfo.purchaseData;
                PurchaseState purchaseInfo = purchaseData.purchaseState;

                purchaseDetails = purchaseData.purchaseToken;

            }
        } catch (
                NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBillingError(int i, Throwable throwable) {

    }

    /**
     * Handles the result of the Google account picker started by the sign-in button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code the Google button passes to startActivityForResult; any other
        // code is left to the superclass call above.
        if (requestCode == 123){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in is cancelled or fails, which leaves
                // the fields unchanged and googleSignedIn false.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                nameField.setText(account.getDisplayName());
                emailField.setText(account.getEmail());
                googleSignedIn = true;
                // Reconnecting fires onConnected, which now signs the Google account out; the user
                // still finishes signup through the email form using the filled-in values.
                googleApiClient.connect();
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w("", "Google sign in failed", e);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only signs out after a Google account has been picked, so connections made without one
        // change nothing.
        if(googleSignedIn) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged; the signup form keeps working without the Google
        // client.
        Log.d("tag", "onConnectionFailed:" + connectionResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Opens the LogIn activity without finishing this one, so Back returns to the signup form.
        Button loginPage = (Button) findViewById(R.id.login_page);
        loginPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp.this, LogIn.class);
                startActivity(intent);
            }
        });


        // The billing library reports readiness later through onBillingInitialized on this
        // activity.
        billingProcessor = new BillingProcessor(this, publicKey, this);

        scanStore = ProfileDatabase.getInstance(this);
        settingsStore = BusinessCardDatabase.getInstance(this);
        // Loads every stored profile into scanList.
        scanList = scanStore.getAllProfiles(this);
        for (ContactListItem root : scanList) {
            int d = scanList.size();
        }

        //initializing firebase auth object
        firebaseAuth = FirebaseAuth.getInstance();
        // init() must run here, before the signup callback uses the store.
        userDataStore = new FirebaseSync(this);
        userDataStore.init();

        // preferences reads the default shared preferences; prefsEditor is a separate editor on
        // the same file.
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor=PreferenceManager.getDefaultSharedPreferences(this).edit();


        googleSignInButton = findViewById(R.id.sign_in_google);

        //initializing views
        emailField = (EditText) findViewById(R.id.input_email);
        nameField = (EditText) findViewById(R.id.input_name);
        rePasswordField = (EditText) findViewById(R.id.input_reenterpassword);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        passwordField = (EditText) findViewById(R.id.input_password);
        phoneField = (EditText) findViewById(R.id.input_phonenumber);
        Button btnSave = (Button) findViewById(R.id.btn_signup);

        // Relabels the Google button by taking its first child view; the cast throws
        // ClassCastException if that child is not a TextView.
        TextView tv = (TextView) googleSignInButton.getChildAt(0);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setText("Sign Up With Google");
        //attaching listener to button
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //getting email and password from edit texts
                emailText = emailField.getText().toString();
                passwordText = passwordField.getText().toString();
                nameText = nameField.getText().toString();
                rePasswordText = rePasswordField.getText().toString();
                phoneNumberText = phoneField.getText().toString();
                //checking if email and passwords are empty
                if (TextUtils.isEmpty(nameText)) {
                    Toast.makeText(getApplicationContext(), "Enter Name", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(rePasswordText)) {
                    Toast.makeText(getApplicationContext(), "Enter Re Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(emailText)) {
                    Toast.makeText(getApplicationContext(), "Enter Eamil Id", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(passwordText)) {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A mismatch such as "abc12345" against "abc1234" stops here; equals already
                // covers the length comparison.
                if (passwordText.length() != rePasswordText.length() || !passwordText.equals(rePasswordText)) {
                    Toast mToast = Toast.makeText(SignUp.this, "Password Not matched", Toast.LENGTH_LONG);
                    mToast.show();
                    return;
                }

                if (TextUtils.isEmpty(phoneNumberText)) {
                    Toast mToast = Toast.makeText(SignUp.this, "Enter Phone Number", Toast.LENGTH_LONG);
                    mToast.show();
                    return;
                }
                // A length of 7 or less is rejected, so "abcdefg" (7) shows the toast while
                // "abcdefgh" (8) goes on. The passwords already match, so both sides give the same
                // result.
                if (passwordText.length() <= 7 || rePasswordText.length() <= 7) {
                    Toast mToast = Toast.makeText(SignUp.this, "Password should not be less then 8 digits", Toast.LENGTH_LONG);
                    mToast.show();

                } else {


                    //if the email and password are not empty
                    //displaying the progress bar

                    progressBar.setVisibility(View.VISIBLE);
                    password = passwordText;
                    phone = phoneNumberText;
                    fullName = nameText;
                    email = emailText;
                    //creating a new user
                    firebaseAuth.createUserWithEmailAndPassword(emailText, passwordText)
                            .addOnCompleteListener(SignUp.this, new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(Task<AuthResult> task) {
                                    //checking if success
                                    progressBar.setVisibility(View.GONE);
                                    if (task.isSuccessful()) {
                                        Log.d("", "createUserWithEmail:success");


                                        // After a successful creation Firebase signs the new user
                                        // in, so getCurrentUser returns that account here.
                                        FirebaseUser user = firebaseAuth.getCurrentUser();
                                        UserProfileChangeRequest.Builder profileUpdates =
                                                new UserProfileChangeRequest.Builder();
                                        profileUpdates.setDisplayName(nameText);
                                        // The display-name update is not awaited; the uid is read
                                        // at once and the remote profile is written with fullName
                                        // instead.
                                        user.updateProfile(profileUpdates.build());
                                        String id = user.getUid();
                                        userId = id;

                                        // Saves name, email and phone under the uid; the other
                                        // profile fields are null or empty strings.
                                        userDataStore.saveUser(userId, fullName, email, phone, null, "", "", "", "");
                                        prefsEditor.putString("user_password", password).apply();


                                        // "none" means the first-purchase flag has never been
                                        // written in this app's default preferences.
                                        String checkM = preferences.getString("IsUserPurchasedFirstTime", "none");


                                        SharedPreferences scansPrefs = SignUp.this.getSharedPreferences(
                                                "SCANS", MODE_PRIVATE);
                                        // Free scans left come from a separate "SCANS" preferences
                                        // file and default to 0; the value is stored as a Long in
                                        // every purchase-status record below.
                                        int nFreeScanLeft = scansPrefs.getInt("your_int_key", 0);

                                        // If the product is owned and the flag is "none", a
                                        // purchase is recorded, the flag is set and auto-backup is
                                        // turned on. If the product is owned and the flag is
                                        // already set, or not owned at all, free use is recorded
                                        // with auto-backup off. Owned with any other flag value
                                        // writes no purchase status or settings.
                                        if (billingProcessor.isPurchased(removeAdsProductId)) {
                                            if (checkM.equals("none")) {

                                                // Once this flag is set, later signups here that own
                                                // the product take the free-use branch.
                                                prefsEditor.putString("IsUserPurchasedFirstTime", "UserPurchasedFirstTime");
                                                prefsEditor.apply();

                                                prefsEditor.commit();
                                                String purchase = "User Purchased this App.";
                                                // Stores the token captured in onBillingInitialized,
                                                // or a single space if billing was not ready or the
                                                // product had no record.
                                                userDataStore.savePurchaseStatus(userId, purchase, " ", Long.valueOf(nFreeScanLeft), "", purchaseDetails, " ", " ", " ", " ", extraInfo);
                                                String ScanLan = "English";
                                                String ScanFormat = "Not Selected";
                                                String pdfLauguage = "Not Selected";
                                                String pdfPassword = " ";
                                                String autoBackPassword = "Default";
                                                String autoBack = "Auto_Back_on";
                                                // The defaults are saved remotely under the new uid;
                                                // the auto-backup value is then mirrored locally.
                                                userDataStore.saveSettings(userId, ScanLan, ScanFormat, pdfLauguage, pdfPassword, autoBackPassword, autoBack);
                                                // A fresh editor from preferences is used for the
                                                // local auto-backup key, which matches the value
                                                // just saved remotely.
                                                prefsEditor = preferences.edit();
                                                prefsEditor.putString("autobackprefrence", "Auto_Back_on");

                                                prefsEditor.apply();

                                            } else if (checkM.equals("UserPurchasedFirstTime")) {
                                                String purchase = "User yet Not Purchased this App.";
                                                String purchaseStatus = "User yet Not Subcribed to this App.";
                                                String renewStatus = "User is using this app for free.";
                                                userDataStore.savePurchaseStatus(userId, purchase, purchaseStatus, Long.valueOf(nFreeScanLeft), renewStatus, " ", " ", " ", " ", " ", " ");

                                                String ScanLan = "English";
                                                String ScanFormat = "Not Selected";
                                                String pdfLauguage = "Not Selected";
                                                String autoBack = "Auto_Back_off";
                                                String pdfPassword = " ";
                                                String autoBackPassword = "Default";
                                                userDataStore.saveSettings(userId, ScanLan, ScanFormat, pdfLauguage, pdfPassword, autoBackPassword, autoBack);

                                                prefsEditor = preferences.edit();
                                                prefsEditor.putString("autobackprefrence", "Auto_Back_off");

                                                prefsEditor.apply();

                                            }
                                        } else {

                                            String purchase = "User yet Not Purchased this App.";
                                            String purchaseStatus = "User yet Not Subcribed to this App.";
                                            String renewStatus = "User is using this app for free.";
                                            userDataStore.savePurchaseStatus(userId, purchase, purchaseStatus, Long.valueOf(nFreeScanLeft), renewStatus, " ", " ", " ", " ", " ", " ");

                                            String ScanLan = "English";
                                            String ScanFormat = "Not Selected";
                                            String pdfLauguage = "Not Selected";
                                            String autoBack = "Auto_Back_off";
                                            String pdfPassword = " ";
                                            String autoBackPassword = "Default";
                                            userDataStore.saveSettings(userId, ScanLan, ScanFormat, pdfLauguage, pdfPassword, autoBackPassword, autoBack);

                                            prefsEditor = preferences.edit();
                                            prefsEditor.putString("autobackprefrence", "Auto_Back_off");

                                            prefsEditor.apply();

                                        }


                                        // finish() removes the signup screen, so Back from
                                        // MainActivity does not return here.
                                        Intent intent = new Intent(SignUp.this, MainActivity.class);
                                        startActivity(intent);

                                        finish();
                                    } else {

                                        // An email that is already registered gets its own
                                        // message; every other failure is logged with its
                                        // exception and shown as a generic toast.
                                        if (task.getException() instanceof FirebaseAuthUserCollisionException) {

                                            Toast.makeText(SignUp.this, "User with this email already exist.", Toast.LENGTH_SHORT).show();

                                        } else {
                                            // If sign up fails, display a message to the user.
                                            Log.w("", "createUserWithEmail:failure", task.getException());
                                            Toast.makeText(SignUp.this, "Authentication failed.",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }
                            });
                }

            }

        });

        // The sign-in options ask for an ID token for the web client id and for the account's
        // email.
        GoogleSignInOptions.Builder mck = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        mck.requestIdToken((getString(R.string.default_web_client_id)));
        mck.requestEmail();

        googleSignInOptions = mck.build();
        GoogleSignIn.getClient(this,googleSignInOptions);
        GoogleApiClient.Builder mck2 = new GoogleApiClient.Builder(SignUp.this);
        // enableAutoManage connects the client along with this activity's lifecycle and sends
        // unresolved failures to onConnectionFailed.
        mck2.enableAutoManage(SignUp.this, SignUp.this);
        mck2.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        googleApiClient = mck2.build();
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker intent is built from the client before it is disconnected;
                // onActivityResult reconnects it after an account is chosen with request code 123.
                Intent intent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);

                googleApiClient.disconnect();
                startActivityForResult(intent, 123);
            }
        });

    }

}
