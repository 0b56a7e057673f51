/*
 * Writes the signed-in account's data into the default shared preferences. Each setter opens its
 * own editor and applies it asynchronously, so back-to-back calls are separate writes. setUser and
 * setPersonalProfile both write user_name and user_email, so whichever runs last decides those
 * values.
 */
package repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.model.AppSettings;
import app.model.UserProfile;

import com.google.firebase.auth.FirebaseUser;

/**
 * Keeps the signed-in user's account, profile and settings in the default preferences, under the
 * keys the other screens read (the same keys LogIn and UserProfile write).
 */
public class ProfileRepository {
    private final SharedPreferences prefs;

    public ProfileRepository(Context context) {
        // The default preferences are the same file that screens reading through PreferenceManager
        // see.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("Login_Done", loggedIn).apply();
    }

    /**
     * user must be non-null. The uid is written under both "userIdjay" and "user_Id", so readers
     * of either key find it.
     */
    public void setUser(FirebaseUser user) {
        prefs.edit()
                .putString("userIdjay", user.getUid())
                .putString("user_Id", user.getUid())
                .putString("user_email", user.getEmail())
                .putString("user_name", user.getDisplayName())
                .apply();
    }

    /**
     * Copies the profile fields as given, so a null field is stored under its key as null.
     */
    public void setPersonalProfile(UserProfile profile) {
        prefs.edit()
                .putString("user_name", profile.username)
                .putString("user_email", profile.email)
                .putString("user_address", profile.address)
                .putString("user_company", profile.companyname)
                .putString("user_jobtitle", profile.jobtitle)
                .putString("user_phonenumber", profile.phonenumber)
                .putString("user_website", profile.website)
                .apply();
    }

    /**
     * Key names do not follow the field names. For example, autoBackup goes to "autobackprefrence"
     * and autoSaveGoogleMail goes to "savemail_of_checkbox".
     */
    public void setUserSettings(AppSettings settings) {
        prefs.edit()
                .putString("defaultlingo_name", settings.defaultLangauge)
                .putString("showgrouponcreate", settings.chooseGroup)
                .putString("autobackprefrence", settings.autoBackup)
                .putString("ordertype", settings.dispplayOrder)
                .putString("contact_phone_save", settings.autoSaveMobile)
                .putString("savemail_of_checkbox", settings.autoSaveGoogleMail)
                .apply();
    }
}
