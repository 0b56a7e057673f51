/*
 * Shows the saved profiles in a searchable list and lets the user open one of five contact groups
 * (business, family, colleague, customer, VIP), each in a second list with its own adapter. The
 * three screens (profile list with search and filter icon, group picker, group contact list) are
 * switched only by changing view visibility, and back steps through them in reverse order. Views
 * and group flags are static, so other code can reach them and can ask the next onCreate to reopen
 * a group. onCreate binds all views first, then replays any flag, wires the listeners and finally
 * fills the profile list from ProfileDatabase.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;
import app.profile.list.CardListAdapter;
import app.profile.list.ColleagueAdapter;
import app.profile.list.CustomerAdapter;
import app.profile.list.ProfileListAdapter;
import app.profile.list.ProfileListAdapter3;
import app.profile.list.ProfileListAdapter4;

import com.business.card.scanner.reader.R;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ProfileListActivity extends AppCompatActivity {

    /**
     * Holds the list loaded last; each group open and the final step of onCreate replace it, and
     * each adapter is built from the list held at that moment.
     */
    private ArrayList<ContactListItem> contacts;
    private ProfileDatabase profileManager;
    /**
     * Static so code outside this instance can reach the views; onCreate assigns them, so any
     * method that uses them fails with a NullPointerException if it runs before the first
     * onCreate.
     */
    public static SearchView searchView;
    public static ListView profileListView;
    public static ImageView filterImage;
    public static LinearLayout groupLayout;
    public static LinearLayout groupButtons;
    public static CardView familyGroupCard;
    public static CardView businessGroupCard;
    public static CardView vipGroupCard;
    public static CardView colleaguesGroupCard;
    public static CardView customerGroupCard;
    public static ListView groupListView;
    /**
     * Fetched again from BusinessCardDatabase.getInstance on every group open rather than once in
     * onCreate.
     */
    public static BusinessCardDatabase groupStore;
    public static TextView titleView;

    /**
     * Becomes true when the business group card is clicked.
     */
    public static Boolean businessOpened;

    /**
     * Each show method sets its flag, and onCreate reads and then clears all five; calling
     * showFamilyGroups on a live instance leaves familyFlag true, so the next onCreate reopens the
     * family list.
     */
    public static Boolean familyFlag = false, colleagueFlag= false, businessFlag = false, customerFlag = false, vipFlag = false;

    /**
     * Switches straight to the business group list, hiding the profile list, filter icon, picker
     * and its buttons, then shows the business contacts through CardListAdapter.
     */
    public void showBusinessGroups(){
        filterImage.setVisibility(View.GONE);
        profileListView.setVisibility(View.GONE);
        businessFlag = true;
        groupLayout.setVisibility(View.GONE);
        filterImage.setVisibility(View.GONE);
        titleView.setText(R.string.businaess_group);
        groupButtons.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
        groupStore = BusinessCardDatabase.getInstance(this);

        // The adapter below is built on this freshly loaded list.
        contacts = groupStore.getBusinessContacts();
        final ArrayAdapter<ContactListItem> adapter = new CardListAdapter(this, contacts);
        groupListView.setAdapter(adapter);
        // setNotifyOnChange(true) makes later add, insert, remove or clear calls on the adapter
        // redraw the list on their own.
        adapter.notifyDataSetChanged();
        adapter.setNotifyOnChange(true);
    }

    /**
     * Same steps as showBusinessGroups, using the family contacts and ProfileListAdapter3.
     */
    public void showFamilyGroups(){
        filterImage.setVisibility(View.GONE);
        profileListView.setVisibility(View.GONE);
        familyFlag = true;
        groupLayout.setVisibility(View.GONE);
        filterImage.setVisibility(View.GONE);
        titleView.setText(R.string.family_group);
        groupButtons.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
        groupStore = BusinessCardDatabase.getInstance(this);
        contacts = groupStore.getFamilyContacts();

        final ArrayAdapter<ContactListItem> adapter = new ProfileListAdapter3(this, contacts);
        groupListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setNotifyOnChange(true);
    }
    /**
     * Same steps as showBusinessGroups, using getCollegeContacts and ColleagueAdapter.
     */
    public void showColleagueGroups(){
        filterImage.setVisibility(View.GONE);
        profileListView.setVisibility(View.GONE);
        colleagueFlag = true;
        groupLayout.setVisibility(View.GONE);
        filterImage.setVisibility(View.GONE);
        titleView.setText(R.string.collegue_group);
        groupButtons.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
        groupStore = BusinessCardDatabase.getInstance(this);
        contacts = groupStore.getCollegeContacts();

        final ArrayAdapter<ContactListItem> adapter = new ColleagueAdapter(this, contacts);
        groupListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setNotifyOnChange(true);
    }
    /**
     * Same steps as showBusinessGroups, using the customer contacts and CustomerAdapter.
     */
    public void showCustomerGroups(){
        filterImage.setVisibility(View.GONE);
        profileListView.setVisibility(View.GONE);
        customerFlag = true;
        groupLayout.setVisibility(View.GONE);
        filterImage.setVisibility(View.GONE);
        titleView.setText(R.string.customer_group);
        groupButtons.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
        groupStore = BusinessCardDatabase.getInstance(this);
        contacts = groupStore.getCustomerContacts();

        final ArrayAdapter<ContactListItem> adapter = new CustomerAdapter(this, contacts);
        groupListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setNotifyOnChange(true);
    }

    /**
     * Same steps as showBusinessGroups, using the VIP contacts and ProfileListAdapter4.
     */
    public void showVipGroups(){
        // The visibility calls come in a different order than in the other show methods, but they
        // all run before the next draw, so the final screen is the same.
        filterImage.setVisibility(View.GONE);
        vipFlag = true;
        groupLayout.setVisibility(View.GONE);
        filterImage.setVisibility(View.GONE);
        titleView.setText(R.string.vip_group);
        groupButtons.setVisibility(View.GONE);
        profileListView.setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
        groupStore = BusinessCardDatabase.getInstance(this);
        contacts = groupStore.getVipContacts();

        final ArrayAdapter<ContactListItem> adapter = new ProfileListAdapter4(this, contacts);
        groupListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setNotifyOnChange(true);
    }

    @Override
    public void onBackPressed() {
        // Picker screen: go back to the profile list and restore the search box and filter icon
        // hidden by the filter click.
        if(groupLayout.getVisibility() == View.VISIBLE){
            titleView.setText(R.string.profiles);;
            searchView.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.GONE);
            filterImage.setVisibility(View.VISIBLE);
            profileListView.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
        }else if (groupListView.getVisibility() == View.VISIBLE) {
            titleView.setText(R.string.groups);
            groupListView.setVisibility(View.GONE);
            groupButtons.setVisibility(View.VISIBLE);
            groupLayout.setVisibility(View.VISIBLE);
        }else{
            // Profile list screen: open MainActivity and finish this one, so back leaves this
            // activity rather than returning to it.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drop the shared views if they still belong to this instance.
        if (profileListView != null && profileListView == findViewById(R.id.list_view)) {
            searchView = null;
            profileListView = null;
            filterImage = null;
            groupLayout = null;
            groupButtons = null;
            familyGroupCard = null;
            businessGroupCard = null;
            vipGroupCard = null;
            colleaguesGroupCard = null;
            customerGroupCard = null;
            groupListView = null;
            titleView = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every static view below is looked up in this layout, so it must be set before any of
        // them are read.
        setContentView(R.layout.activity_profile_list);

        Toolbar toolbar;
        toolbar = findViewById(R.id.toolbar);
        // An empty toolbar title leaves titleView as the only visible title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleView = findViewById(R.id.toolbar_title);
        profileListView = findViewById(R.id.list_view);
        AdView adView = findViewById(R.id.ad_View);
        groupListView = findViewById(R.id.groupsofcontacts);
        groupLayout = findViewById(R.id.group_layout);
        groupButtons = findViewById(R.id.group_buttons);
        familyGroupCard = findViewById(R.id.family_new_group);
        businessGroupCard = findViewById(R.id.business_new_group);
        vipGroupCard = findViewById(R.id.vip_new_group);
        colleaguesGroupCard = findViewById(R.id.colleagues_new_group);
        customerGroupCard = findViewById(R.id.customer_new_group);

        searchView = findViewById(R.id.serach);
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchPlate = searchView.findViewById(searchPlateId);

        // The flags are replayed only after every view is bound, since each show method uses them.
        filterImage = findViewById(R.id.filter_group);
        // Reopen the group list that was requested before this activity was created
        if(businessFlag){
            showBusinessGroups();
        }
        // Each flag is cleared even if it was false. If several are set, each matching show method
        // runs in turn on the same groupListView, so the last one wins: with businessFlag and
        // vipFlag both true, the VIP list and its title remain.
        businessFlag = false;

        if(familyFlag){
            showFamilyGroups();
        }
        familyFlag = false;

        if(colleagueFlag){
            showColleagueGroups();
        }
        colleagueFlag = false;

        if(customerFlag){
            showCustomerGroups();
        }
        customerFlag = false;

        if(vipFlag){
            showVipGroups();
        }
        vipFlag = false;


        // Opens the group picker, hiding the search box, profile list and any open group list.
        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titleView.setText(R.string.groups);
                searchView.setVisibility(View.GONE);
                groupLayout.setVisibility(View.VISIBLE);
                profileListView.setVisibility(View.GONE);
                filterImage.setVisibility(View.GONE);
                groupListView.setVisibility(View.GONE);
            }
        });

        // Same steps as showFamilyGroups without setting familyFlag or hiding the profile list,
        // which the filter click has already hidden.
        familyGroupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupLayout.setVisibility(View.GONE);
                filterImage.setVisibility(View.GONE);
                titleView.setText(R.string.family_group);
                groupButtons.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
                groupStore = BusinessCardDatabase.getInstance(ProfileListActivity.this);
                contacts = groupStore.getFamilyContacts();

                final ArrayAdapter<ContactListItem> adapter = new ProfileListAdapter3(ProfileListActivity.this, contacts);
                groupListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setNotifyOnChange(true);


            }
        });
        // Same steps as showCustomerGroups without setting customerFlag.
        customerGroupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupLayout.setVisibility(View.GONE);
                filterImage.setVisibility(View.GONE);
                titleView.setText(R.string.customer_group);
                groupButtons.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
                groupStore = BusinessCardDatabase.getInstance(ProfileListActivity.this);
                contacts = groupStore.getCustomerContacts();

                final ArrayAdapter<ContactListItem> adapter = new CustomerAdapter(ProfileListActivity.this, contacts);
                groupListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setNotifyOnChange(true);


            }
        });
        businessGroupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the business card sets businessOpened; the other cards have no matching
                // field.
                businessOpened = true;
                groupLayout.setVisibility(View.GONE);
                filterImage.setVisibility(View.GONE);
                titleView.setText(R.string.businaess_group);
                groupButtons.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
                groupStore = BusinessCardDatabase.getInstance(ProfileListActivity.this);
                contacts = groupStore.getBusinessContacts();

                final ArrayAdapter<ContactListItem> adapter = new CardListAdapter(ProfileListActivity.this, contacts);
                groupListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setNotifyOnChange(true);

            }
        });vipGroupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupLayout.setVisibility(View.GONE);
                filterImage.setVisibility(View.GONE);
                titleView.setText(R.string.vip_group);
                groupButtons.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
                groupStore = BusinessCardDatabase.getInstance(ProfileListActivity.this);
                contacts = groupStore.getVipContacts();

                final ArrayAdapter<ContactListItem> adapter = new ProfileListAdapter4(ProfileListActivity.this, contacts);
                groupListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setNotifyOnChange(true);
            }
        });
        // Same steps as showColleagueGroups without setting colleagueFlag.
        colleaguesGroupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupLayout.setVisibility(View.GONE);
                filterImage.setVisibility(View.GONE);
                titleView.setText(R.string.collegue_group);
                groupButtons.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
                groupStore = BusinessCardDatabase.getInstance(ProfileListActivity.this);
                contacts = groupStore.getCollegeContacts();

                final ArrayAdapter<ContactListItem> adapter = new ColleagueAdapter(ProfileListActivity.this, contacts);
                groupListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                adapter.setNotifyOnChange(true);
            }
        });

        // Runs last, so contacts ends up holding all profiles even when a flag reopened a group
        // above; the group adapter was built from the earlier list, and reassigning the field does
        // not change what it shows.
        profileManager = ProfileDatabase.getInstance(this);

        contacts = profileManager.getAllProfiles(this);
        profileListView.setAdapter(new ProfileListAdapter(this, contacts));

    }
}
