/*
 * Shows saved business cards as a list of date header rows and card rows, and holds the helpers
 * that the row menu's listeners reach through it: local databases, preferences, Firebase handles,
 * the group list and a share bitmap. cards is the displayed list and the one the filter rewrites;
 * fullList and originalList are copies taken at construction that the filter reads. Each card row
 * shows the name in the preferred order, job title, company, an image loaded after a delay or a
 * first-word placeholder, a selection checkbox in selection mode, a quick delete button and the
 * popup menu.
 */
package app.profile.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.business.card.scanner.reader.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.ProfileViewActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;
import app.model.GroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProfileListAdapter2 extends ArrayAdapter<ContactListItem> {
    /**
     * Also used by the row listeners to start activities and build dialogs and popups.
     */
    final Context context;
    /**
     * The caller's list, also handed to ArrayAdapter; publishResults clears and refills this same
     * object.
     */
    private List<ContactListItem> cards = new ArrayList<>();
    /**
     * Scratch values overwritten each time getView builds a card row.
     */
    String firstName = "", lastName = " ";
    /**
     * Holds the row most recently built by getView, which returns it.
     */
    View currentView;
    Boolean selectionMode = false;
    BusinessCardDatabase dbHelper;

    ProfileDatabase profileStore;
    SharedPreferences prefs;
    /**
     * Snapshots taken once in the constructor: an empty search restores fullList and any other
     * search scans originalList, so neither follows later changes to cards.
     */
    private List<ContactListItem> fullList;
    private List<ContactListItem> originalList;
    DatabaseReference databaseReference;
    FirebaseAuth auth;
    /**
     * Filled by authStateListener from the signed-in user; userPhoneNumber receives the user's
     * UID.
     */
    String userName, userEmail, userPhoneNumber;
    FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Loaded here and reloaded by DeleteConfirmListener before it walks the group tables.
     */
    ArrayList<GroupItem> groups;
    Bitmap shareBitmap;
    /**
     * Storage reference of the file DeleteConfirmListener deletes for a contact.
     */
    StorageReference uploadTask;
    FirebaseStorage storage;

    public ProfileListAdapter2(Context context, ArrayList<ContactListItem> cards, Boolean mode) {
        super(context, 0, cards);
        this.context = context;
        this.selectionMode = mode;//used to enable or disable the selection mode which will be reflected by checkboxes
        dbHelper = BusinessCardDatabase.getInstance(context);
        ProfileViewActivity profileActivity = new ProfileViewActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        profileStore = ProfileDatabase.getInstance(context);
        this.cards = cards;
        fullList = new ArrayList<>();
        originalList = new ArrayList<>();
        fullList.addAll(cards);
        originalList.addAll(cards);
        MainActivity mainActivity = new MainActivity();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference = FirebaseDatabase.getInstance().getReferenceFromUrl("https://contacts-db.example/");
        auth = FirebaseAuth.getInstance();
        groups = new ArrayList<>();
        groups = dbHelper.getAllGroups();
        storage = FirebaseStorage.getInstance();

        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // Details are copied only while a user is signed in; after sign-out the fields
                // keep their last values.
                if (firebaseAuth.getCurrentUser() != null) {
                    userName = firebaseAuth.getCurrentUser().getDisplayName();
                    userEmail = firebaseAuth.getCurrentUser().getEmail();
                    userPhoneNumber = firebaseAuth.getCurrentUser().getUid();
                }
            }
        };
        auth.addAuthStateListener(authStateListener);

    }

    /** The list lets go of this adapter when it is replaced or leaves the screen; the auth listener goes with it. */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        auth.removeAuthStateListener(authStateListener);
    }


    @Override
    public int getCount() {
        // Counts header rows as well as card rows, and follows the current search since
        // publishResults rewrites cards.
        return cards.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Each call builds a new filter; all of them share this adapter's lists.
        return new ProfileFilter();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull final ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//inflates the row views
        final ContactListItem itemm = cards.get(position) ;
        // Header rows get a non-clickable view showing only their date.
        if (itemm.isSectionHeader()){

            currentView = li.inflate(R.layout.section_header,null);
            currentView.setClickable(false);
            TextView tv = ( TextView ) currentView.findViewById( R.id.section_header );
            tv.setText(itemm.getProfileDate());
        }
        else{
            // Clears any bitmap a share left behind, so each card row starts without one.
            shareBitmap = null;
            currentView = li.inflate(R.layout.list_profile, parent, false);//every position is loaded with layout list_profile
            TextView name = (TextView) currentView.findViewById(R.id.profile_text);//name text of list_profile via currentview
            final LinearLayout menuLayout =  currentView.findViewById(R.id.list_menu);
            LinearLayout mainShapeLayout = currentView.findViewById(R.id.mainListitemLayout);
            TextView jobTitle = (TextView) currentView.findViewById(R.id.profile_text_job);
            TextView company = (TextView) currentView.findViewById(R.id.profile_text_compnay);
            final ImageView imageView = (ImageView) currentView.findViewById(R.id.profile_image);//image in list item
            final TextView short_text = (TextView) currentView.findViewById(R.id.textshort);//text shown in place of a missing card image
            RelativeLayout cardrl = (RelativeLayout) currentView.findViewById(R.id.cardlisst);

            RelativeLayout darkbackground = (RelativeLayout) currentView.findViewById(R.id.darklistbackground);
            RelativeLayout deelete = (RelativeLayout) currentView.findViewById(R.id.delete_profile);
            final ImageView sample_imageview = (ImageView) currentView.findViewById(R.id.sample_imageview);
            View marginView = (View) currentView.findViewById(R.id.viewForMargin);
            TextView headerText = currentView.findViewById(R.id.headerText);
            TextView itemNumberText = (TextView) currentView.findViewById(R.id.itemNumberText);
            final LinearLayout textLayout = currentView.findViewById(R.id.text_layout);
            CheckBox checkBox = currentView.findViewById(R.id.listview_checkedbox);
            final ContactListItem item = itemm;

            String currentItem = item.getName();

            // The extra margin view appears only under the last row.
            if (position == cards.size() - 1) {
                marginView.setVisibility(View.VISIBLE);
            }

            if(selectionMode){
                checkBox.setVisibility(View.VISIBLE);

                // Checking adds the id to MainActivity.selectedContactIds and unchecking removes
                // every copy of it; the label then reads e.g. "2 card(s) selected". With
                // totalCardCount 3, reaching 3 sets the toggle to "Unselected All" and reaching 0
                // to "Select All"; when a check leaves the count in between, the toggle text stays
                // as it was.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(checkBox.isChecked()){
                            checkBox.setChecked(true);
                            MainActivity.selectedContactIds.add(item.getId());

                            String selectedText = String.valueOf(MainActivity.selectedContactIds.size());
                            MainActivity.selectedCountText.setText(selectedText+" card(s) selected");

                            if(selectedText.equals("0")) {
                                MainActivity.selectAllText.setText("Select All");
                            }
                            else if(selectedText.equals(String.valueOf(MainActivity.totalCardCount))){
                                MainActivity.selectAllText.setText("Unselected All");
                            }
                        }
                        else {
                            checkBox.setChecked(false);
                            MainActivity.selectedContactIds.removeAll(Arrays.asList(item.getId()));

                            String selectedText = String.valueOf(MainActivity.selectedContactIds.size());
                            MainActivity.selectedCountText.setText(selectedText+" card(s) selected");

                            if(selectedText.equals("0")) {
                                MainActivity.selectAllText.setText("Select All");
                            }
                            else if(selectedText.equals(String.valueOf(MainActivity.totalCardCount))){
                                MainActivity.selectAllText.setText("Unselected All");
                            }
                            else {
                                MainActivity.selectAllText.setText("Select All");
                            }
                        }

                    }
                });

                // Restores the check mark for ids already selected, since getView builds a new
                // unchecked checkbox every time.
                for(int itemId : MainActivity.selectedContactIds) {
                    if(item.getId() == itemId){
                        checkBox.setChecked(true);
                    }
                }
            }

            // A one-word name keeps no parts of the row before it.
            firstName = currentItem;
            lastName = "";
            try {
                // Only names with a space are split, e.g. "Ann Lee Smith" gives first "Ann" and
                // last "Smith"; the middle word is dropped.
                if(currentItem.contains(" ")) {
                    String substr[] = currentItem.split("\\s+");
                    firstName = substr[0];
                    if (substr.length>=2)
                        lastName = substr[substr.length - 1];
                }
            }
            catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }

            // Only the value "box_last_first" shows the last name first, e.g. "Ann Lee Smith" as
            // "Smith Ann", and a one-word "Ann" as " Ann"; the default, "box_first_last" and any
            // other value show the stored name.
            String order_type = prefs.getString("ordertype","defaultValue");

            if(order_type.equals("box_first_last") || !order_type.equals("box_last_first"))
                name.setText(item.getName());
            else
                name.setText(lastName + " " + firstName);
            jobTitle.setText(item.getJobTitle());
            company.setText(item.getCompany());

            try {
                String imagePath = item.getImagepath();
                // A single space counts as no image, the same as null or empty.
                if (null != imagePath && !imagePath.isEmpty() && !imagePath.equals(" ")) {

                    // Only the file before the marker is shown, as in the share menu.
                    if (imagePath.contains("_-_-_")) {
                        String[] parts = imagePath.split("_-_-_");
                        final File file = new File(parts[0]);
                        // The existence check and load run 500 ms later on the looper of the
                        // thread that built the row, so the row first appears without its image.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    if (file.exists()) {

                                        // Resized to 250 by 170 and centre-cropped, skipping
                                        // Picasso's memory and network caches, so the file is
                                        // decoded again on each load.
                                        RequestCreator creator = Picasso.get().load(file);
                                        creator.resize(250, 170);
                                        creator.centerCrop();
                                        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
                                        creator.networkPolicy(NetworkPolicy.NO_CACHE);
                                        creator.into(imageView);

                                    } else {
                                        // With no file, the placeholder shows the name's first
                                        // word, e.g. "Ann Lee" gives "Ann"; a one-word name is
                                        // shown whole.
                                        short_text.setVisibility(View.VISIBLE);
                                        sample_imageview.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.VISIBLE);
                                        if (currentItem.contains(" ")) {
                                            try {
                                                String[] nameArray = currentItem.split("\\s+");
                                                String firstString = nameArray[0];
                                                short_text.setText(firstString);
                                            } catch (IndexOutOfBoundsException e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (StringIndexOutOfBoundsException f) {
                                                    f.printStackTrace();
                                                }
                                            }

                                        } else {
                                            short_text.setText(currentItem);
                                        }
                                    }
                                }catch (OutOfMemoryError e){
                                    // An OutOfMemoryError while loading is logged and the row
                                    // keeps no image.
                                    Log.e(ProfileListAdapter2.this.getContext().getClass().getSimpleName(), "Error writing file", e);
                                }
                            }
                        }, 500);
                    } else {
                        final File file = new File(imagePath);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    if (file.exists()) {

                                        RequestCreator creator = Picasso.get().load(file);
                                        creator.resize(250, 170);
                                        creator.centerCrop();
                                        creator.memoryPolicy(MemoryPolicy.NO_CACHE);
                                        creator.networkPolicy(NetworkPolicy.NO_CACHE);
                                        creator.into(imageView);

                                    } else {
                                        short_text.setVisibility(View.VISIBLE);
                                        sample_imageview.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.VISIBLE);
                                        if (currentItem.contains(" ")) {
                                            try {
                                                String[] nameArray = currentItem.split("\\s+");
                                                String firstString = nameArray[0];
                                                short_text.setText(firstString);
                                            } catch (IndexOutOfBoundsException e) {
                                                try {
                                                    e.printStackTrace();
                                                } catch (StringIndexOutOfBoundsException f) {
                                                    f.printStackTrace();
                                                }
                                            }

                                        } else {
                                            short_text.setText(currentItem);
                                        }
                                    }
                                }catch (OutOfMemoryError e){
                                    Log.e(ProfileListAdapter2.this.getContext().getClass().getSimpleName(), "Error writing file", e);
                                }
                            }
                        }, 500);
                    }
                }

                else {
                    // With no usable path the placeholder is shown at once, without the delay.
                    short_text.setVisibility(View.VISIBLE);
                    sample_imageview.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    if (currentItem.contains(" ")){
                        try{
                            String[] nameArray = currentItem.split("\\s+");
                            String firstString = nameArray[0];
                            short_text.setText(firstString);
                        }
                        catch (IndexOutOfBoundsException e){
                            try {
                                e.printStackTrace();
                            }catch (StringIndexOutOfBoundsException f){
                                f.printStackTrace();
                            }
                        }

                    }
                    else {
                        short_text.setText(currentItem);
                    }

                }

            } catch (NullPointerException npee) {
                // A NullPointerException while choosing the image or placeholder is logged, and
                // the row is returned as built so far.
                Log.e(this.getContext().getClass().getSimpleName(), "Error writing file", npee);
            }

            // The quick delete removes only the profile store record, then notifies and restarts
            // MainActivity; unlike the menu's delete, it leaves category tables, favourites,
            // groups, image files and remote copies as they are.
            deelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    profileStore.deleteProfile(item.getId());
                    notifyDataSetChanged();

                    Intent mintent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mintent);
                }
            });

            // Each row gets its own menu listener bound to its item, so the menu acts on the row
            // it was opened from.
            menuLayout.setOnClickListener(new ProfileMenuClickListener(ProfileListAdapter2.this,menuLayout,item));
        }

        return currentView;
    }

    public class ProfileFilter extends Filter {

        /**
         * Filter calls this on a worker thread and passes the result to publishResults on the main
         * thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String filterPattern = constraint.toString().toLowerCase();

            List<ContactListItem> filteredList = new ArrayList<>();

            // An empty query restores fullList, headers included; any other query searches
            // originalList case-insensitively.
            if (constraint.equals("")) {
                filteredList.clear();
                filteredList.addAll(fullList);
            }
            else {
                for (int i = 0; i < originalList.size(); i++) {
                    // Date header rows hold no fields and are left out of the results.
                    if (originalList.get(i).isSectionHeader()) continue;
                    // Matches the four fields joined with no separator, so a query can span a
                    // boundary: name "Ann" and job "Dev" form "anndev", which "nd" matches; a null
                    // field joins as "null".
                    if ((originalList.get(i).getName() + originalList.get(i).getJobTitle() + originalList.get(i).getCompany() + originalList.get(i).getNickname()).toLowerCase().contains(filterPattern)) {
                        // Rows whose four fields are each exactly one character long are left out
                        // even when they match.
                        if (!(originalList.get(i).getName().length() == 1 && originalList.get(i).getJobTitle().length() == 1 && originalList.get(i).getCompany().length() == 1 && originalList.get(i).getNickname().length() == 1)) {
                            filteredList.add(originalList.get(i));
                        }
                    }
                }
            }
            // The list is handed to publishResults through results.
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            // Replaces the displayed rows in place, which also changes the caller's list object.
            cards.clear();
            cards.addAll((List<ContactListItem>) results.values);
            notifyDataSetChanged();
        }
    }
}
