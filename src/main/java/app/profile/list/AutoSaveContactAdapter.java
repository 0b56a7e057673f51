/*
 * Shows each contact email as a row with a checkbox, and marks as checked the row whose email
 * matches a single auto-save email stored in shared preferences under "savemail_of_checkbox".
 * getView reads that stored value each time a row is built, strips any "---" suffix, and compares
 * it with the row's email. A checkbox click is gated by entitlement. When a Firebase user is
 * signed in, the isPremium flag decides; otherwise the BillingProcessor's purchase and
 * subscription checks decide, and a refusal shows an upgrade dialog. An allowed click stores the
 * email or the string "null", mirrors it under the signed-in user's settings in the realtime
 * database, and calls notifyDataSetChanged so every row rechecks against the new value. An auth
 * listener added in the constructor keeps the user fields current until a data set observer is
 * unregistered.
 */
package app.profile.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fennodor.millerapp.millerbcr.Activities.PremiumPlans;
import com.anjlab.android.iab.v3.BillingProcessor;
import app.model.ContactPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * @apiNote Custom adapter to show the list of contants view
 */
public class AutoSaveContactAdapter extends ArrayAdapter<ContactPreferences> {
    /**
     * One editor is reused for every click; apply() updates the in-memory preferences at once and
     * writes to disk in the background, so the redraw started by notifyDataSetChanged right after
     * already reads the new value.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Same list object given to the superclass, so positions passed to getView index it directly.
     */
    private List<ContactPreferences> contacts = new ArrayList();
    private DatabaseReference database;
    private SharedPreferences prefs;
    private final Context context;
    private BillingProcessor purchaseManager;
    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;
    /**
     * userId is the database key for the saved choice and is set only once the listener has seen a
     * signed-in user.
     */
    private String userName, userEmail, userId;
    /**
     * Shared across rows and overwritten on each getView call, so it only holds the value for the
     * row being built.
     */
    private String savedMail;
    private Boolean isPremium;

    /**
     * These four product ids are checked only on the branch where auth.getCurrentUser() returns null. Any one
     * of them passing is enough.
     */
    public String adsRemoveProductId = "bussinesscard.adsremove";
    public String adsLifetimeProductId = "bussinesscard.adsremoveforlifetime";
    private String adsMonthlyProductId = "bussinesscard.adsremovemonthly";
    private String adsYearlyProductId = "bussinesscard.adsremoveyearly";

    /**
     * The billing processor must be able to answer purchase queries by the time a signed-out user
     * taps a checkbox; isPremium is stored as given and only assigned here.
     */
    public AutoSaveContactAdapter(Context context, ArrayList<ContactPreferences> list, BillingProcessor purchaseManager, Boolean isPremium) {
        super(context, 0, list);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        database = FirebaseDatabase.getInstance().getReference();
        database = FirebaseDatabase.getInstance().getReferenceFromUrl("https://contacts-db.example/");
        this.context = context;
        this.contacts = list;
        this.purchaseManager = purchaseManager;
        this.isPremium = isPremium;

        auth = FirebaseAuth.getInstance();
        // The fields are copied only when firebaseAuth.getCurrentUser() is non-null, so on a null result they
        // keep their last values rather than being cleared.
        authListener = firebaseAuth -> {
            if (firebaseAuth.getCurrentUser() != null) {
                userName = firebaseAuth.getCurrentUser().getDisplayName();
                userEmail = firebaseAuth.getCurrentUser().getEmail();
                userId = firebaseAuth.getCurrentUser().getUid();
            }

        };
        // Added per adapter instance, so each adapter relies on its own matching removal below.
        auth.addAuthStateListener(authListener);
    }

    /** The list lets go of this adapter when it is replaced or leaves the screen; the auth listener goes with it. */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        auth.removeAuthStateListener(authListener);
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so the listener and check
     * state belong only to the returned view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.autosavecontacts_box, parent, false);
        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.contact_layout);
        CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.checkbox_phone_contacts);
        ContactPreferences cPrefs = contacts.get(position);
        // The default and the "null" string written on uncheck are compared like any email, so no
        // row is checked unless its email is literally that text.
        String preferencesSaved = prefs.getString("savemail_of_checkbox", "defaultValue");
        if(preferencesSaved.contains("---")) {
            String[] savedArray = preferencesSaved.split("---");
            savedMail = savedArray[0];
            String savedSuffix = savedArray[1];
        }else{
            savedMail = preferencesSaved;
        }
        // The check state mirrors the stored email, not the last tap: after a click,
        // notifyDataSetChanged redraws every row, so checking row B clears row A because only B
        // now matches.
        if (cPrefs.getContact_mail().equals(savedMail)) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }
        TextView textView = (TextView) rowView.findViewById(R.id.textview_contacts);
        textView.setText(cPrefs.getContact_mail());
        // CompoundButton toggles itself before the click listener runs, so isChecked() below
        // already reports the new state.
        checkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With auth.getCurrentUser() non-null, entitlement comes from isPremium alone. isPremium is a
                // Boolean, so a null value throws when it is unboxed here.
                if (auth.getCurrentUser() != null) {
                    if (isPremium) {
                        FirebaseUser user = auth.getCurrentUser();
                        if (checkbox.isChecked()) {
                            checkbox.setChecked(true);
                            prefsEditor.putString("savemail_of_checkbox", cPrefs.getContact_mail());
                            prefsEditor.apply();
                            if (user != null) {
                                // The choice is mirrored under Business Card Users, then userId,
                                // then User_Setting_Options, then autoSaveGoogleMail, only while a
                                // user is signed in.
                                database.child("Business Card Users").child(userId).child("User_Setting_Options").child("autoSaveGoogleMail").setValue(cPrefs.getContact_mail());
                            }
                            AutoSaveContactAdapter.this.notifyDataSetChanged();
                        } else {
                            // The literal string "null" is stored rather than removing the key,
                            // and getView compares against it.
                            prefsEditor.putString("savemail_of_checkbox", "null");
                            prefsEditor.apply();
                            AutoSaveContactAdapter.this.notifyDataSetChanged();
                            if (user != null) {
                                // The database gets the marker "NOT SELECTED", while preferences
                                // hold "null".
                                database.child("Business Card Users").child(userId).child("User_Setting_Options").child("autoSaveGoogleMail").setValue("NOT SELECTED");
                            }
                            checkbox.setChecked(false);
                        }
                    } else {
                        // Without entitlement nothing is written; the positive button opens the
                        // plans screen.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setTitle("Upgrade").setMessage("This Feature is available only in Premium version.Please upgrade to Premium version to use these features")
                                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        context.startActivity(new Intent (context, PremiumPlans.class));
                                    }
                                });
                        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setIcon(context.getResources().getDrawable(R.drawable.premium))
                                .show();
                    }
                } else {
                    // The two one-time products are checked with isPurchased, the monthly and
                    // yearly ids with isSubscribed.
                    if (purchaseManager.isPurchased(adsRemoveProductId) || purchaseManager.isPurchased(adsLifetimeProductId) || purchaseManager.isSubscribed(adsMonthlyProductId) || purchaseManager.isSubscribed(adsYearlyProductId)) {
                        // Re-read after the null check above, so the database writes below run
                        // only if a sign-in happened in between; otherwise the choice is kept only
                        // in preferences.
                        FirebaseUser user = auth.getCurrentUser();
                        if (checkbox.isChecked()) {
                            checkbox.setChecked(true);
                            prefsEditor.putString("savemail_of_checkbox", cPrefs.getContact_mail());
                            prefsEditor.apply();
                            if (user != null) {
                                database.child("Business Card Users").child(userId).child("User_Setting_Options").child("autoSaveGoogleMail").setValue(cPrefs.getContact_mail());
                            }
                            AutoSaveContactAdapter.this.notifyDataSetChanged();
                        } else {
                            prefsEditor.putString("savemail_of_checkbox", "null");
                            prefsEditor.apply();
                            AutoSaveContactAdapter.this.notifyDataSetChanged();
                            if (user != null) {
                                database.child("Business Card Users").child(userId).child("User_Setting_Options").child("autoSaveGoogleMail").setValue("NOT SELECTED");
                            }
                            checkbox.setChecked(false);
                        }

                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context).setTitle("Upgrade").setMessage("This Feature is available only in Premium version.Please upgrade to Premium version to use these features")
                                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        context.startActivity(new Intent(context, PremiumPlans.class));
                                    }
                                });
                        alertDialog.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setIcon(context.getResources().getDrawable(R.drawable.premium))
                                .show();
                    }
                }
            }
        });
        checkbox.setTag(Integer.valueOf(position));
        return rowView;
    }


}
