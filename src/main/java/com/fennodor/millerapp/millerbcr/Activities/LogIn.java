/*
 * Signs a user in with email and password through Firebase Authentication, then copies that user's
 * profile, settings and purchase records from the Realtime Database into SharedPreferences before
 * opening MainActivity. A successful sign-in starts LoadUserTask, whose background step only
 * builds a replacement auth-state listener; onPostExecute registers it, and its callback does a
 * single read under "Business Card Users/<uid>". The authListener field is shared: onCreate
 * installs one that just opens MainActivity, the login click removes it, the task swaps in the
 * loader, and openMainActivity removes that again. Back presses show a rate prompt until the user
 * accepts it once, then a plain exit confirmation.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.FirebaseSync;
import app.model.AppSettings;
import app.model.PurchaseInfo;
import app.model.UserProfile;

import com.business.card.scanner.reader.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class LogIn extends AppCompatActivity {
    private EditText emailField;
    private EditText passwordField;
    private FirebaseAuth auth;
    private ProgressBar progressBar;
    private DatabaseReference databaseRef;
    /**
     * Holds whichever listener is current: first the one built in onCreate, later the loader from
     * LoadUserTask, so onStart and onStop add and remove the replacement once it is set.
     */
    FirebaseAuth.AuthStateListener authListener;
    SharedPreferences prefs, scansPrefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Filled from the signed-in user and the profile snapshot inside listener callbacks; password
     * is set by the login click so the loader can later write it to preferences.
     */
    String displayName, email,userId,password,userEmail, userName, companyName,address,phoneNumber, website, jobTitle;
    FirebaseSync contextHelper;


    /**
     * Exchanges the Google ID token for a Firebase credential; the success branch only reads the
     * current user and drops the result, so any navigation afterwards comes from the registered
     * auth-state listener, not from this callback.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        auth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d("", "signInWithCredential:success");
                    auth.getCurrentUser();

                } else {
                    Log.w("", "signInWithCredential:failure", task.getException());
                    Toast.makeText(LogIn.this, "Aut Fail", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Returns false when there is no active network or it is not connected; the loader checks this
     * before each batch of profile, settings and purchase writes.
     */
    private boolean isNetworkAvailable() { ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected(); }

    /**
     * An exception, for example when nothing can handle the VIEW intent, is caught and reported
     * with a toast instead of ending the activity.
     */
    public void openPlayStore(){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.business.card.scanner.reader")));
        }catch (Exception e)
        {
            Toast.makeText(this.getApplicationContext(),"Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 123 are handled here; any other code gets just the
        // superclass call.
        if (requestCode == 123) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                // getResult throws ApiException when Google sign-in was cancelled or failed; that
                // case is only logged and the user sees nothing.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {

                Log.w("", "Google sign in failed",  e);
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Mode 0 is MODE_PRIVATE; the default "defaultValue" never contains the marker, so the
        // first back press always shows the rate dialog.
        final SharedPreferences reviewPrefs = getSharedPreferences("Reviewdalready", 0);
        String reviewed = reviewPrefs.getString("key", "defaultValue");

        // The marker is written only when the user taps proceed; tapping exit leaves it unset, so
        // the next back press shows the rate prompt again.
        if (!reviewed.contains("Reviewdalready")) {
            AlertDialog.Builder ratealert = new AlertDialog.Builder(LogIn.this)
                    .setIcon(R.drawable.bell_icon)
                    .setTitle(R.string.rate_this_app)
                    .setMessage(R.string.message_main)
                    .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor reviewd = reviewPrefs.edit();
                            reviewd.putString("key", "Reviewdalready");
                            reviewd.commit();
                            openPlayStore();
                        }});

            ratealert.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // moveTaskToBack(true) sends the whole task to the background instead of
                    // finishing, and onBackPressed never calls super, so the activity stays alive.
                    moveTaskToBack(true);

                }
            });

            ratealert.show();


        } else
        {

            AlertDialog.Builder exitalert = new AlertDialog.Builder(LogIn.this)
                    .setIcon(R.drawable.bell_icon)
                    .setTitle(R.string.thanksfor)
                    .setMessage(R.string.are_sure_to_exit)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            moveTaskToBack(true);
                        }});

            // A null listener means "no" just dismisses the dialog and leaves the user on this
            // screen.
            exitalert.setNegativeButton(R.string.no, null);
            exitalert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auth = FirebaseAuth.getInstance();
        // A user already signed in skips this screen: MainActivity is started and this activity is
        // finished.
        if (auth.getCurrentUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }


        setContentView(R.layout.activity_log_in);
        databaseRef = FirebaseDatabase.getInstance().getReference();
        // Replaces the reference from the line above, so every read in this class goes through the
        // URL-bound database reference.
        databaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl("https://scanner-database.example/");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This editor is later reassigned before each batch of writes in the loader.
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);

        Button loginButton = (Button) findViewById(R.id.ah_login);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Button signUpbtn = (Button) findViewById(R.id.ah_signup);
        signUpbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogIn.this, SignUp.class));
            }
        });
        auth = FirebaseAuth.getInstance();
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailField.getText().toString();
                final String password = passwordField.getText().toString();

                // Both fields must be non-empty; otherwise a toast is shown and the method returns
                // before auth or the progress bar is touched. Whitespace-only input still passes,
                // since isEmpty checks only for length zero.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "Please enter email id", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressBar.setVisibility(View.VISIBLE);
                // Copies the typed password to the field so the loader can store it under
                // "user_password" when a network is available.
                LogIn.this.password = password;

                //authenticate user
                auth.removeAuthStateListener(authListener);
                // The onCreate listener is removed just before this call so it cannot open
                // MainActivity by itself on sign-in; after success the loader path navigates
                // instead.
                auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(LogIn.this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                // Success hands off to LoadUserTask; failure hides the progress
                                // bar and clears only the password field, keeping the typed email.
                                if (task.isSuccessful()) {
                                    new LoadUserTask().execute();
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    passwordField.setText("");
                                    Log.d("", "singInWithEmail:Fail");
                                    Toast.makeText(LogIn.this, "Email Address or Password is wrong.", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
            }

        });
        // Registered in onStart; it opens MainActivity whenever a signed-in user is present,
        // without finishing this activity.
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() != null) {

                    startActivity(new Intent(LogIn.this, MainActivity .class));
                }
            }
        };
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Requests an ID token for the web client id; firebaseAuthWithGoogle passes that token to
        // GoogleAuthProvider.
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();
        GoogleSignIn.getClient(this, gsoBuilder.build());

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so the listener is active only while the activity is visible.
        auth.addAuthStateListener(authListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        auth.removeAuthStateListener(authListener);
    }

    /**
     * Removes the listener first so later auth events cannot start MainActivity again; finish()
     * takes LogIn off the back stack.
     */
    private void openMainActivity() {
        auth.removeAuthStateListener(authListener);
        Boolean loginDone = true; //Return login was successful
        progressBar.setVisibility(View.GONE);
        Intent i = new Intent(LogIn.this, MainActivity.class);
        // MainActivity receives "Login_Done" as true on every call, including the paths where the
        // database read failed or data was missing.
        i.putExtra("Login_Done", loginDone);  //Send login result to MainActivity
        startActivity(i);
        finish();
    }

    /**
     * doInBackground does no I/O; it only builds a listener, and the database read starts from
     * that listener's callback once onPostExecute registers it on the main thread.
     */
    private class LoadUserTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            authListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                    // With no signed-in user the loader starts a fresh LogIn rather than reading
                    // data.
                    if (firebaseAuth.getCurrentUser() == null) {
                        startActivity(new Intent(LogIn.this, LogIn.class));
                    } else {
                        prefsEditor = prefs.edit();
                        displayName      = firebaseAuth.getCurrentUser().getDisplayName();
                        email            = firebaseAuth.getCurrentUser().getEmail();
                        userId           = firebaseAuth.getCurrentUser().getUid();
                        // The uid is stored under "userIdjay" before any database read, so it is
                        // kept even if the read below is cancelled.
                        prefsEditor.putString("userIdjay", userId);
                        prefsEditor.apply();
                        // The read below runs only for a non-empty uid.
                        if (!userId.isEmpty()|| userId.equals(null))
                        {


                        // Single-value read of the user's node; the listener is dropped after one
                        // callback.
                        databaseRef
                                .child("Business Card Users").child(userId)

                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // A cancelled read still proceeds to MainActivity, with
                                        // only the uid written to preferences.
                                        Log.d("", databaseError.getMessage());
                                        openMainActivity();
                                    }
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // getValue returns null when a child is absent, and each
                                        // of the three nested checks below depends on these
                                        // results.
                                        final UserProfile userInfo = dataSnapshot.child("Personal_Profile").getValue(UserProfile.class);
                                        final AppSettings settings = dataSnapshot.child("User_Setting_Options").getValue(AppSettings.class);
                                        final PurchaseInfo purchaseInfo = dataSnapshot.child("User_Premium_Options").getValue(PurchaseInfo.class);
                                        // Only when profile, settings and purchase info are all
                                        // present does control reach the early return; otherwise
                                        // it falls to the log and toast at the end. Example:
                                        // profile and settings present, purchase missing, network
                                        // up: name, email, id, profile fields and settings are
                                        // written, then "Null USer" is shown and MainActivity
                                        // opens anyway.
                                        if (userInfo != null) {
                                            contextHelper = new FirebaseSync(com.fennodor.millerapp.millerbcr.Activities.LogIn.this);
                                            contextHelper.init();

                                            userName = displayName;
                                            address= userInfo.address;
                                            companyName = userInfo.companyname;
                                            jobTitle = userInfo.jobtitle;
                                            phoneNumber = userInfo.phonenumber;
                                            website = userInfo.website;
                                            userEmail = email;
                                            prefsEditor = prefs.edit();
                                            // Name, email and id are written whatever the
                                            // connectivity; the other profile fields and the
                                            // password need a connected network.
                                            prefsEditor.putString("user_name", userName);
                                            prefsEditor.putString("user_email", userEmail);
                                            prefsEditor.putString("user_Id", userId);
                                            prefsEditor.apply();
                                            if (isNetworkAvailable()) {
                                            prefsEditor.putString("user_address", address);
                                            prefsEditor.putString("user_company", companyName);
                                            prefsEditor.putString("user_jobtitle", jobTitle);
                                            prefsEditor.putString("user_phonenumber", phoneNumber);
                                            prefsEditor.putString("user_website", website);
                                            prefsEditor.putString("user_password", password);
                                            prefsEditor.apply();}
                                            if (settings != null){
                                                if (isNetworkAvailable()) {
                                                    prefsEditor = prefs.edit();
                                                    prefsEditor.putString("defaultlingo_name", settings.defaultLangauge);
                                                    prefsEditor.putString("showgrouponcreate", settings.chooseGroup);
                                                    prefsEditor.putString("autobackprefrence", settings.autoBackup);
                                                    prefsEditor.putString("ordertype", settings.dispplayOrder);
                                                    prefsEditor.putString("contact_phone_save", settings.autoSaveMobile);
                                                    prefsEditor.putString("savemail_of_checkbox", settings.autoSaveGoogleMail);
                                                    prefsEditor.apply();}
                                                if (purchaseInfo != null) {
                                                    // The used-query count goes through String.valueOf
                                                    // and trim before parsing, so a stored 7 becomes "7"
                                                    // and then 7; text that is not an integer makes
                                                    // parseInt throw NumberFormatException inside this
                                                    // callback.
                                                    int p = Integer.parseInt(String.valueOf(purchaseInfo.quriesUsed).trim());
                                                    if (isNetworkAvailable()){
                                                    // The scan count lives in the separate "SCANS"
                                                    // preferences file under "your_int_key", not in the
                                                    // default preferences.
                                                    scansPrefs = getSharedPreferences("SCANS", 0);
                                                    prefsEditor = scansPrefs.edit();
                                                    prefsEditor.putInt("your_int_key", p);
                                                    prefsEditor.apply();
                                                    prefsEditor.commit();
                                                    prefsEditor = prefs.edit();
                                                    prefsEditor.putString("IsFreeUser", purchaseInfo.freeUser);
                                                    prefsEditor.putString("IsPurchased", purchaseInfo.isPurchased);
                                                    prefsEditor.putString("IsSubcribed", purchaseInfo.isSubcribed);
                                                    prefsEditor.apply();
                                                    prefsEditor.commit();
                                                    }
                                                    // Reached whether or not the network check passed;
                                                    // the return keeps the missing-data log and toast
                                                    // below from running.
                                                    openMainActivity();
                                                    return;
                                                }
                                            }
                                        }
                                        // reached when the profile, the settings or the premium options are missing
                                        Log.e("", "User data is null!");
                                        // Also reached when the profile itself is null, in which
                                        // case no profile fields or settings are written at all.
                                        Toast.makeText(getApplicationContext(), "Null USer", Toast.LENGTH_SHORT).show();
                                        openMainActivity();
                                    }
                                });


                        }
                    }
                }

            };
            // Returns at once; all loading happens later in the listener and database callbacks.
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Adding the listener makes Firebase call it with the current user, which starts the
            // load; this also replaces the onCreate listener, so onStop now removes this one.
            auth.addAuthStateListener(authListener);
            Log.d("", "signInWithEmail:success");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible until openMainActivity hides it on the way out.
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
