/*
 * Shows each contact's email in a row with a checkbox and lets the user pick one contact as the
 * auto-save target. The choice is stored as "email---position" in the default shared preferences
 * under "savemail_of_checkbox", and the same value goes to the user's settings node in the
 * Firebase Realtime Database. getView reads the stored value again for every row, so only the row
 * whose position matches is checked. An auth-state listener fills in userId, which the click
 * handler uses as the database key.
 */
package com.fennodor.millerapp.millerbcr.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.fennodor.millerapp.millerbcr.Model.Contact_Model;
import com.fennodor.millerapp.millerbcr.R;

import java.util.ArrayList;
import java.util.List;

//This is Google Autosave Adapter Class

public class ContactsAdapter extends ArrayAdapter<Contact_Model> {

    private final Context context;

    private DatabaseReference mDatabase;
    FirebaseAuth mAuth;
    FirebaseAuth.AuthStateListener mAuthListner;
    String usernamestring;
    String emailstring;
    String userId;

    /**
     * This is the same list handed to the superclass, so adapter positions index it directly.
     */
    private List<Contact_Model> hsList = new ArrayList<>();

    SharedPreferences.Editor sharedpreferenceditor;
    SharedPreferences sharedPreferences;
    String idofEmailUser;
    String emailofuser;

    /*
     * Constructor
     **/
    public ContactsAdapter(Context context, ArrayList<Contact_Model> List) {
        super(context, 0, List);
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.sharedpreferenceditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // This reference replaces the one above, and all writes in the click handler go through
        // it.
        mDatabase = FirebaseDatabase.getInstance().
                getReferenceFromUrl("https://your-project-id.firebaseio.com/");

        this.context = context;
        hsList = List;
        mAuth = FirebaseAuth.getInstance();

        // The user fields stay null until a signed-in user is reported, so userId depends on this
        // listener having run before a checkbox is clicked.
        mAuthListner = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() != null) {
                    usernamestring = firebaseAuth.getCurrentUser().getDisplayName();
                    emailstring = firebaseAuth.getCurrentUser().getEmail();
                    userId = firebaseAuth.getCurrentUser().getUid();
                }
            }
        };
        mAuth.addAuthStateListener(mAuthListner);

    }

    /* View of Adapter Class*/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row, so no checkbox state is carried over from a recycled view.
        final View rowView = infalter.inflate(R.layout.autosavecontacts_box, parent, false);

        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.contact_layout);

        final CheckBox contactcheckbox = (CheckBox) rowView.findViewById(R.id.checkbox_phone_contacts);

       final Contact_Model object = hsList.get(position);

        //Reading the saved value of the checked box.
        String myStrValue = this.sharedPreferences.getString("savemail_of_checkbox", "defaultValue");


        if (myStrValue.contains("---")) {
            String[] paths = myStrValue.split("---");//split with the delimiter "---" and retrive the E-mail and id.
            emailofuser = paths[0];
            idofEmailUser = paths[1];
        } else {
            idofEmailUser = "";
        }

        // Only a non-empty id reaches parseInt. Otherwise the checkbox keeps its inflated state.
        if (!(idofEmailUser.equals("defaultValue")) && !(idofEmailUser.equals("null")) && !(idofEmailUser.equals(""))) {

            if(position == Integer.parseInt(idofEmailUser)){
                contactcheckbox.setChecked(true);
            }else{
                contactcheckbox.setChecked(false);
            }
        }

        final TextView contacttext = (TextView) rowView.findViewById(R.id.textview_contacts);

        contacttext.setText(object.getContact_mail()); //Contact E-mail

        contactcheckbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled isChecked, so this
                // branch handles a fresh selection.
                if (contactcheckbox.isChecked()) {
                    contactcheckbox.setChecked(true);
                    sharedpreferenceditor.putString("savemail_of_checkbox", object.getContact_mail() + "---" + String.valueOf(position));
                    sharedpreferenceditor.apply();
                    mDatabase.child("Business Card Users").child(userId).child("User_Setting_Options").child("autoSaveGoogleMail").setValue(object.getContact_mail() + "---" + String.valueOf(position));
                    // Redrawing every row unchecks the previously selected row, because its
                    // position no longer matches the stored id.
                    notifyDataSetChanged();
                } else {
                    // The value "null" has no "---", so on redraw no row is forced checked.
                    sharedpreferenceditor.putString("savemail_of_checkbox", "null");
                    sharedpreferenceditor.apply();
                        notifyDataSetChanged();
                    // The remote value "NOT SELECTED" differs from the local "null" but marks the
                    // same cleared state.
                    mDatabase.child("Business Card Users").child(userId).child("User_Setting_Options").child("autoSaveGoogleMail").setValue("NOT SELECTED");

                    contactcheckbox.setChecked(false);
                }
            }
        });

        contactcheckbox.setTag(position);


        return rowView;
    }
}
