/*
 * Stores a device's user profile, settings and purchase record in a Firebase Realtime Database
 * tree. init must run before any save method, because it is what sets the shared database
 * reference. Each save method packs its arguments into a model object and writes it with setValue
 * under "Business Card Users", then the device ID, then a section name. The three sections are
 * sibling nodes, so writing one leaves the other two untouched.
 */
package app.data;

import android.content.Context;

import app.model.AppSettings;
import app.model.PurchaseInfo;
import app.model.UserProfile;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class FirebaseSync {

    /**
     * Null until init runs, and every save method dereferences it, so a save called before init
     * throws a NullPointerException.
     */
    private DatabaseReference databaseRef;

    public FirebaseSync(Context context) {
    }

    public void init() {

        databaseRef = FirebaseDatabase.getInstance().getReference();

        // This assignment replaces the reference obtained on the line above, so all saves go to
        // the database named by this URL.
        databaseRef = FirebaseDatabase.getInstance().getReferenceFromUrl("https://sync-store.example/");

    }

    /**
     * Builds the profile from the arguments and replaces the whole Personal_Profile node for this
     * device with it, so children not carried by the new object are removed.
     */
    public void saveUser (String user_deviceID,
                                      String user_name,
                                      String user_jobTitle,
                                      String user_company,
                                      String user_mobile,
                                      String user_email,
                                      String user_website,
                                      String user_address,
                                      String user_nickname) {


        UserProfile personal = new UserProfile(user_name, user_jobTitle, user_company, user_mobile, user_email, user_website, user_address,
                user_nickname);

        // For device ID "abc" the write lands at Business Card Users/abc/Personal_Profile.
        databaseRef.child("Business Card Users")
                .child(user_deviceID)
                .child("Personal_Profile")
                .setValue(personal);

    }

    /**
     * Same replace-the-node pattern as saveUser, writing the settings object under
     * User_Setting_Options for the device.
     */
    public void saveSettings (String user_deviceID,
                                     String user_emails,
                                     String user_payment_method,
                                     String last_backup_date,
                                     String user_startup_backup,
                                     String user_auto_backup,
                                     String user_backup_interval) {


        AppSettings app_settings = new AppSettings(user_emails, user_payment_method, last_backup_date,
                user_startup_backup, user_auto_backup, user_backup_interval);

        databaseRef.child("Business Card Users")
                .child(user_deviceID)
                .child("User_Setting_Options")
                .setValue(app_settings);

    }

    /**
     * Writes the purchase object under User_Premium_Options for the device; purchaseTime is a
     * boxed Long, so null can be passed for it.
     */
    public void savePurchaseStatus (String user_deviceID,
                                      String products,
                                      String orderId,
                                      Long purchaseTime,
                                      String purchaseToken,
                                      String signature,
                                      String state,
                                      String developerPayload,
                                      String isConsumable,
                                      String isSubscription,
                                      String sku) {


        PurchaseInfo purchase_info = new PurchaseInfo(products, orderId, purchaseTime,
                purchaseToken, signature, state, developerPayload, isConsumable, isSubscription, sku);

        databaseRef.child("Business Card Users")
                .child(user_deviceID)
                .child("User_Premium_Options")
                .setValue(purchase_info);

    }

}
