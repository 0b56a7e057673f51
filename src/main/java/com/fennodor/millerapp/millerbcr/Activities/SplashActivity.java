package com.fennodor.millerapp.millerbcr.Activities;

import android.annotation.SuppressLint;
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
import com.fennodor.millerapp.millerbcr.Model.PersonalProfile;
import com.fennodor.millerapp.millerbcr.Model.UserSettings;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import repository.ProfileRepository;
import splash.SplashResult;

import realtime.DatabaseError;
import realtime.ValueEventListener;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends PHSplashActivity {

    private FirebaseAuth auth = FirebaseAuth.getInstance();
    private DatabaseReference database;

    public SplashActivity (){

        String myDatabaseUrl= "https://realtime-db.example/";

        database = FirebaseDatabase.c().g(myDatabaseUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listenForAuthState();
    }

    // Continues only on a successful splash result, after a three second delay
    @Override
    protected void m(Result<SplashResult> splashResult) {
        if (splashResult instanceof Result.Success) {
            new Handler().postDelayed(() -> proceedAfterSplash(splashResult), 3000);
        }
    }

    private void proceedAfterSplash(Result<SplashResult> splashResult) {
        super.m(splashResult);
    }

    public void listenForAuthState() {
        ProfileRepository profileRepository = new ProfileRepository(SplashActivity.this);

        FirebaseAuth.a_2 authStateListener = auth -> onAuthStateChecked(profileRepository, auth);
        this.auth.c(authStateListener);


    }

    private void onAuthStateChecked(ProfileRepository profileRepository, FirebaseAuth auth) {
        try {
            if (auth.f() != null) {
                final String userId = auth.f().d1();

                profileRepository.setLoggedIn(true);
                profileRepository.setUser(auth.f());

                if (!userId.isEmpty()) {


                    database.h("Business Card Users").h(userId).c(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {


                            PersonalProfile myPersonalProfileInfo = snapshot.b("Personal_Profile").f(PersonalProfile.class);
                            UserSettings myUserSettingInfo = snapshot.b("User_Setting_Options").f(UserSettings.class);
                            if (myPersonalProfileInfo != null) {
                                profileRepository.setPersonalProfile(myPersonalProfileInfo);
                            }
                            if (myUserSettingInfo != null) {

                                profileRepository.setUserSettings(myUserSettingInfo);


                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            Log.d("REALTIME DATABASE ISSUE", error.g());
                        }
                    });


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

            database.h("Business Card Users").h(user_uid).b(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    if (!dataSnapshot.h("Personal_Profile")) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);


                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("address").l(sharedPref.getString("UserAddress", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("companyname").l(sharedPref.getString("UserCompanyName", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("email").l(sharedPref.getString("UserEmail", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("jobtitle").l(sharedPref.getString("UserJobTitle", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("password").l(sharedPref.getString("UserPassword", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("phonenumber").l(sharedPref.getString("UserPhoneNumber", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("username").l(sharedPref.getString("UserUsername", " "));
                        database.h("Business Card Users").h(user_uid).h("Personal_Profile").h("website").l(sharedPref.getString("UserWebsite", " ").toString());


                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

    }

    // Uploads the locally stored settings when the user has none in the database yet
    public void seedUserSettings(String user_uid) {

            database.h("Business Card Users").h(user_uid).b(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {


                    if (!dataSnapshot.h("User_Setting_Options")) {
                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                        database.h("Business Card Users").h(user_uid).h("User_Setting_Options").h("autoBackup").l(sharedPref.getString("autobackprefrence", " "));
                        database.h("Business Card Users").h(user_uid).h("User_Setting_Options").h("autoSaveGoogleMail").l(sharedPref.getString("savemail_of_checkbox", " "));
                        database.h("Business Card Users").h(user_uid).h("User_Setting_Options").h("autoSaveMobile").l(sharedPref.getString("settingAutoSaveMobile", " "));
                        database.h("Business Card Users").h(user_uid).h("User_Setting_Options").h("chooseGroup").l(sharedPref.getString("settingChooseGroup", " "));
                        database.h("Business Card Users").h(user_uid).h("User_Setting_Options").h("defaultLangauge").l(sharedPref.getString("settingDefaultLanguage", " "));
                        database.h("Business Card Users").h(user_uid).h("User_Setting_Options").h("dispplayOrder").l(sharedPref.getString("settingDisplayOrder", " "));

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

}
