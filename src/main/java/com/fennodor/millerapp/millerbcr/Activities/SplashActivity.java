/*
 * Shows the splash through its base splash activity, then opens MainActivity, waiting three
 * seconds more when the splash result is a success. Meanwhile an auth state listener, registered
 * in onCreate and removed in onDestroy, records the signed-in user in ProfileRepository, loads
 * that user's stored profile and settings from the realtime database into it, and uploads values
 * from default shared preferences for whichever of the two nodes is missing. All database work
 * uses one reference built in the constructor.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import result.Result;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import app.model.UserProfile;
import app.model.AppSettings;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import repository.ProfileRepository;
import splash.SplashResult;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends PHSplashActivity {

    /**
     * Shared FirebaseAuth instance; the lambda parameter in listenForAuthState has the same name
     * and shadows it inside the lambda.
     */
    private FirebaseAuth auth = FirebaseAuth.getInstance();
    private DatabaseReference database;
    /**
     * Kept so onDestroy can unregister the same listener instance.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    public SplashActivity (){

        String myDatabaseUrl= "https://realtime-db.example/";

        // Database root taken from an explicit URL, built in the constructor and so ready before
        // onCreate registers the listener.
        database = FirebaseDatabase.getInstance().getReferenceFromUrl(myDatabaseUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listenForAuthState();
    }

    @Override
    protected void onDestroy() {
        if (authStateListener != null) {
            auth.removeAuthStateListener(authStateListener);
        }
        super.onDestroy();
    }

    // Continues after a three second delay on a successful splash result, at once otherwise
    @Override
    protected void onSplashResult(Result<SplashResult> splashResult) {
        if (splashResult instanceof Result.Success) {
            new Handler().postDelayed(() -> proceedAfterSplash(splashResult), 3000);
        } else {
            proceedAfterSplash(splashResult);
        }
    }

    /**
     * Starts MainActivity, then lets the base class complete its own handling of the result.
     */
    private void proceedAfterSplash(Result<SplashResult> splashResult) {
        startActivity(new Intent(this, MainActivity.class));
        super.onSplashResult(splashResult);
    }

    public void listenForAuthState() {
        ProfileRepository profileRepository = new ProfileRepository(SplashActivity.this);

        // Firebase calls the listener once on registration with the current state and again on
        // each sign-in or sign-out, so the loading and seeding below can run more than once.
        authStateListener = auth -> onAuthStateChecked(profileRepository, auth);
        this.auth.addAuthStateListener(authStateListener);


    }

    /**
     * With no current user nothing is changed, so a signed-out state is not written to the
     * repository here.
     */
    private void onAuthStateChecked(ProfileRepository profileRepository, FirebaseAuth auth) {
        try {
            if (auth.getCurrentUser() != null) {
                final String userId = auth.getCurrentUser().getUid();

                profileRepository.setLoggedIn(true);
                profileRepository.setUser(auth.getCurrentUser());

                if (!userId.isEmpty()) {


                    // One-time read of the user's node: each of the two subnodes is mapped to its
                    // model class and stored only when present, so missing data leaves the
                    // repository as it was.
                    database.child("Business Card Users").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {


                            UserProfile myPersonalProfileInfo = snapshot.child("Personal_Profile").getValue(UserProfile.class);
                            AppSettings myUserSettingInfo = snapshot.child("User_Setting_Options").getValue(AppSettings.class);
                            if (myPersonalProfileInfo != null) {
                                profileRepository.setPersonalProfile(myPersonalProfileInfo);
                            }
                            if (myUserSettingInfo != null) {

                                profileRepository.setUserSettings(myUserSettingInfo);


                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            Log.d("REALTIME DATABASE ISSUE", error.getMessage());
                        }
                    });


                    // These start as soon as the read above is registered, not after it completes;
                    // each makes its own one-time read of the same node.
                    seedPersonalProfile(userId);
                    seedUserSettings(userId);


                }
            }
        } catch (NullPointerException e) {

            e.printStackTrace();
        }


    }

    // Uploads the locally stored profile when the user has none in the database yet
    public void seedPersonalProfile(String user_uid) {

            database.child("Business Card Users").child(user_uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    // hasChild checks only that the node exists, so a partly filled profile is
                    // left as it is.
                    if (!dataSnapshot.hasChild("Personal_Profile")) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);


                        // Each field is written by its own setValue under the key named in child;
                        // a preference missing from storage is written as a single space.
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("address").setValue(sharedPref.getString("user_address", " "));
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("companyname").setValue(sharedPref.getString("user_company", " "));
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("email").setValue(sharedPref.getString("user_email", " "));
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("jobtitle").setValue(sharedPref.getString("user_jobtitle", " "));
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("phonenumber").setValue(sharedPref.getString("user_phonenumber", " "));
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("username").setValue(sharedPref.getString("user_name", " "));
                        database.child("Business Card Users").child(user_uid).child("Personal_Profile").child("website").setValue(sharedPref.getString("user_website", " ").toString());


                    }
                }

                // Cancellation is ignored, so nothing is uploaded when the read fails.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

    }

    // Uploads the locally stored settings when the user has none in the database yet
    public void seedUserSettings(String user_uid) {

            // Same pattern as seedPersonalProfile, for the settings node; all six values are read
            // from preferences as strings, with a single space when absent.
            database.child("Business Card Users").child(user_uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    if (!dataSnapshot.hasChild("User_Setting_Options")) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                        database.child("Business Card Users").child(user_uid).child("User_Setting_Options").child("autoBackup").setValue(sharedPref.getString("autobackprefrence", " "));
                        database.child("Business Card Users").child(user_uid).child("User_Setting_Options").child("autoSaveGoogleMail").setValue(sharedPref.getString("savemail_of_checkbox", " "));
                        database.child("Business Card Users").child(user_uid).child("User_Setting_Options").child("autoSaveMobile").setValue(sharedPref.getString("contact_phone_save", " "));
                        database.child("Business Card Users").child(user_uid).child("User_Setting_Options").child("chooseGroup").setValue(sharedPref.getString("showgrouponcreate", " "));
                        database.child("Business Card Users").child(user_uid).child("User_Setting_Options").child("defaultLangauge").setValue(sharedPref.getString("defaultlingo_name", " "));
                        database.child("Business Card Users").child(user_uid).child("User_Setting_Options").child("dispplayOrder").setValue(sharedPref.getString("ordertype", " "));

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

}
