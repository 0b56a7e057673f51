/*
 * Writes a user's profile, card details, settings and purchase state to the Firebase Realtime
 * Database. It also reads single fields back through one-shot listeners. Every method works from
 * the shared mDatabase reference, so createDataBase must run before any write or read except
 * getUsernumber, which assigns the reference itself. All data sits below Business Card
 * Users/<userId>: whole objects go into named child nodes, and the update methods overwrite
 * individual direct children of the user node. Each read method stores its listener's result in a
 * field and returns that field.
 */
package com.fennodor.millerapp.millerbcr.DataBase;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.fennodor.millerapp.millerbcr.Model.PurchaseModel;
import com.fennodor.millerapp.millerbcr.Model.SettingModel;
import com.fennodor.millerapp.millerbcr.Model.User;

public class FireBaseDao {

    /**
     * Held only so getUsernumber can show a toast when the user node has no data.
     */
    Context context;

    public FireBaseDao(Context context1) {
        this.context = context1;
    }

    /**
     * Root reference shared by every method. It is null until createDataBase or getUsernumber
     * assigns it, so any write or read that goes through it before then throws a
     * NullPointerException.
     */
    private DatabaseReference mDatabase;
    /**
     * Fields filled by the read listeners in onDataChange. Each getter returns the matching field
     * as it stands at the moment the getter returns.
     */
    String returnname;
    String returnemail;
    String returnnumber;

    /**
     * The second assignment replaces the default reference with one built from an explicit
     * database URL, so only the URL-based reference is kept.
     */
    public void createDataBase() {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mDatabase = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR-PROJECT-ID.firebaseio.com/");
    }


    /**
     * The password argument is not passed on: the fourth User argument is null. setValue replaces
     * the whole Personal_Profile node with this object.
     */
    public void writeNewUser(String userId, String name, String email, String phonenum, String password, String website, String address, String jobtitle, String companyname) {

        User user = new User(name, email, phonenum, null, website, address, jobtitle, companyname);
        mDatabase.child("Business Card Users").child(userId).child("Personal_Profile").setValue(user);


    }

    /**
     * The card goes under the fixed key detailone, so each call replaces the card details saved by
     * the previous call instead of adding an entry.
     */
    public void writeNewUser_Scans(String userId, String name, String email, String phonenum, String password, String website, String address, String jobtitle, String companyname) {

        User user = new User(name, email, phonenum, null, website, address, jobtitle, companyname);

        mDatabase.child("Business Card Users").child(userId).child("Cards_Details").child("detailone").setValue(user);

    }


    /**
     * setValue replaces the whole User_Setting_Options node with the six values wrapped in
     * SettingModel.
     */
    public void writeNewUser_GroupSetting(String userId, String defaultLangauge, String autoSaveMobile, String autoSaveGoogleMail, String chooseGroup, String dispplayOrder, String autoBackup) {

        SettingModel settingModel = new SettingModel(defaultLangauge, autoSaveMobile, autoSaveGoogleMail, chooseGroup, dispplayOrder, autoBackup);
        mDatabase.child("Business Card Users").child(userId).child("User_Setting_Options").setValue(settingModel);

    }

    /**
     * Writes purchase, subscription, query-count and token state as one object. A later call
     * overwrites every field of User_Premium_Options at once.
     */
    public void writeUserpremiumFeatures(String userId, String isPurchased, String isSubcribed, Long quriesUsed, String freeUser, String purchaseToken) {

        PurchaseModel purchaseModel = new PurchaseModel(isPurchased, isSubcribed, quriesUsed, freeUser, purchaseToken);
        mDatabase.child("Business Card Users").child(userId).child("User_Premium_Options").setValue(purchaseModel);

    }

    /**
     * Each updateOlDUser method sets one direct child of the user node (username, phonenumber,
     * email, jobtitle, companyname, address or website). Sibling nodes such as Personal_Profile
     * are left untouched.
     */
    public void updateOlDUser_Name(String name, String userid){
        mDatabase.child("Business Card Users").child(userid).child("username").setValue(name);
    }
    public void updateOlDUser_Number(String number, String userid){
        mDatabase.child("Business Card Users").child(userid).child("phonenumber").setValue(number);
    }
    public void updateOlDUser_Email(String email, String userid){
        mDatabase.child("Business Card Users").child(userid).child("email").setValue(email);
    }
    public void updateOlDUser_JobTitle(String jobtitle, String userid){
        mDatabase.child("Business Card Users").child(userid).child("jobtitle").setValue(jobtitle);
    }
    public void updateOlDUser_CompanyName(String companyname, String userid){
        mDatabase.child("Business Card Users").child(userid).child("companyname").setValue(companyname);
    }
    public void updateOlDUser_Address(String address, String userid){
        mDatabase.child("Business Card Users").child(userid).child("address").setValue(address);
    }
    public void updateOlDUser_Website(String website, String userid){
        mDatabase.child("Business Card Users").child(userid).child("website").setValue(website);
    }

    /**
     * addListenerForSingleValueEvent reads the username child once. onDataChange stores it in
     * returnname, and the method returns whatever returnname holds when it reaches its return
     * statement.
     */
    public String getUsername(String valueid) {
        mDatabase.child("Business Card Users").child(valueid).child("username").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue(String.class) yields null when the node does not exist, and that null
                // is stored as well.
                String post = dataSnapshot.getValue(String.class);
                returnname = post;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.e("ContentValues", "Failed to read username", error.toException());

            }


        });
        return returnname;
    }

    /**
     * Works like getUsername but for the email child. Read failures reach onCancelled and are
     * ignored without logging.
     */
    public String getUseremail(String valueid) {
        mDatabase.child("Business Card Users").child(valueid).child("email").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String post = dataSnapshot.getValue(String.class);
                returnemail = post;
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value

            }


        });
        return returnemail;
    }

    /**
     * Rebuilds the root reference itself, so it works without a prior createDataBase call. It also
     * replaces whatever reference the other methods were using.
     */
    public String getUsernumber(String valueid) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mDatabase = FirebaseDatabase.getInstance().getReferenceFromUrl("https://YOUR-PROJECT-ID.firebaseio.com/");


        // Reads the whole user node, not just one child, so the snapshot can be mapped onto a
        // User.
        mDatabase.child("Business Card Users").child(valueid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue(User.class) returns null when nothing is stored at this path.
                User user = dataSnapshot.getValue(User.class);
                if (user == null) {
                    // User data is null, just return
                    Log.e("ContentValues", "User data is null!");
                    // Shows a short toast using the stored context. In this branch returnnumber
                    // keeps its previous value.
                    Toast.makeText(context, "Null USer", Toast.LENGTH_SHORT).show();

                } else {
                    returnnumber = user.phonenumber;
                }

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        return returnnumber;
    }


}
