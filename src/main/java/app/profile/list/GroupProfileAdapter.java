/*
 * Builds the rows of a group's contact list. Each getView call inflates a new row, fills in the
 * name, job and company, and wires its click handlers. After a delay it loads the contact's image,
 * or it shows the first word of the name as a placeholder. Row and name clicks open
 * GeneralGroupsProfileGroup with the group extras, the delete area removes the profile and returns
 * to MainActivity, and the menu view opens a GroupMenuOpener. The group name, id and count kept
 * here are shared with GroupMenuItemListener, which may rewrite groupName and parses
 * groupItemCount.
 */
package app.profile.list;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.GeneralGroupsProfileGroup;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupProfileAdapter extends ArrayAdapter<ContactListItem> {

    private List<ContactListItem> items = new ArrayList<>();
    String groupName = " ";
    /**
     * Kept as a String, and the menu's delete action parses it as an integer.
     */
    String groupItemCount = " ";
    ProfileDatabase profileStore;
    final Context context;

    BusinessCardDatabase cardDatabase;
    int groupId;

    public GroupProfileAdapter(Context context, ArrayList<ContactListItem> items, String groupName, String itemcount, int groupId) {
        super(context, 0, items);
        cardDatabase = BusinessCardDatabase.getInstance(context);
        profileStore = ProfileDatabase.getInstance(context);
        this.context = context;
        this.items = items;
        this.groupName = groupName;
        groupItemCount = itemcount;
        this.groupId = groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so every call builds a new row and its own delayed image
        // load.
        final View rowview = inflater.inflate(R.layout.list_profile, parent, false);
        TextView profileName = rowview.findViewById(R.id.profile_text);
        TextView profileJob = rowview.findViewById(R.id.profile_text_job);
        TextView profileCompany = rowview.findViewById(R.id.profile_text_compnay);
        ImageView profileImage = rowview.findViewById(R.id.profile_image);
        RelativeLayout cardRelativeLayout = rowview.findViewById(R.id.cardlisst);
        RelativeLayout profileDeleteLayout = rowview.findViewById(R.id.delete_profile);

        LinearLayout menu_open = rowview.findViewById(R.id.list_menu);

        final ImageView sampleImage = rowview.findViewById(R.id.sample_imageview);
        final LinearLayout textLayout = rowview.findViewById(R.id.text_layout);
        final ContactListItem item = items.get(position);

        profileName.setText(item.getName());
        profileJob.setText(item.getJobTitle());
        profileCompany.setText(item.getCompany());
        final TextView shortText = rowview.findViewById(R.id.textshort);


        // In the synchronous branch, a null name is caught by the outer catch. The delayed task
        // handles only OutOfMemoryError, so it checks the name for null itself.
        String name = item.getName();
        try {
            String imagePath = item.getImagepath();

            // The isEmpty and equals("") checks test the same condition.
            if (imagePath != null && !imagePath.isEmpty() && !imagePath.equals("")) {


                // As in sharing, only the part before the first "_-_-_" is used as the file path.
                if (imagePath.contains("_-_-_")) {
                    String splitedpath[] = imagePath.split("_-_-_");
                    final File imgfile = new File(splitedpath[0]);
                    // The Handler is bound to the calling thread's looper, which is the UI thread
                    // for getView. Picasso's into therefore runs there 500 ms later, by which time
                    // the row may no longer be on screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Unlike the plain-path branch, a missing file here leaves no
                                // placeholder set.
                                if (imgfile.exists()) {

                                    RequestCreator Sampl = Picasso.get().load(imgfile);
                                    // Picasso needs resize before centerCrop. The image is scaled
                                    // to cover 250x170, and the overflow is cropped.
                                    Sampl.resize(250, 170);
                                    Sampl.centerCrop();
                                    Sampl.into(profileImage);

                                }

                            } catch (OutOfMemoryError ex) {
                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", ex);

                            }
                        }
                    }, 500);
                } else {

                    final File imgfile = new File(imagePath);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (imgfile.exists()) {

                                    RequestCreator Sampl = Picasso.get().load(imgfile);
                                    Sampl.resize(250, 170);
                                    Sampl.centerCrop();
                                    Sampl.into(profileImage);

                                } else {

                                    shortText.setVisibility(View.VISIBLE);
                                    sampleImage.setVisibility(View.VISIBLE);
                                    textLayout.setVisibility(View.VISIBLE);

                                    // Only the first whitespace-separated word is shown. For
                                    // example, "Ana Maria Lopez" shows "Ana". A name with a
                                    // leading space, such as " Ana", splits to an empty first word
                                    // and shows nothing.
                                    if (name != null && name.contains(" ")) {
                                        String arry[] = name.split("\\s+");
                                        String shorter = arry[0];
                                        shortText.setText(shorter);
                                    } else {
                                        shortText.setText(name);
                                    }
                                }

                            } catch (OutOfMemoryError ex) {
                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", ex);

                            }
                        }
                    }, 500);
                }


            } else {
                // With no image path, the placeholder is shown at once rather than after a delay.
                shortText.setVisibility(View.VISIBLE);
                sampleImage.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);

                if (name.contains(" ")) {
                    String arry[] = name.split("\\s+");
                    String shorter = arry[0];
                    shortText.setText(shorter);
                } else {
                    shortText.setText(name);
                }
            }
        } catch (NullPointerException e) {
            Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);

        }


        // Extras are read when the click happens, so they carry any group name that the menu's
        // delete action rewrote after this row was built.
        profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileIntent = new Intent(context, GeneralGroupsProfileGroup.class);
                profileIntent.putExtra("groupNAme", groupName);
                profileIntent.putExtra("idofgroupname", groupId);
                profileIntent.putExtra("groupItemcount", groupItemCount);
                profileIntent.putExtra("profile_id_key", item.getId());
                context.startActivity(profileIntent);
            }
        });

        // The card area does the same as the name click.
        cardRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileIntent = new Intent(context, GeneralGroupsProfileGroup.class);
                profileIntent.putExtra("groupNAme", groupName);
                profileIntent.putExtra("idofgroupname", groupId);
                profileIntent.putExtra("groupItemcount", groupItemCount);
                profileIntent.putExtra("profile_id_key", item.getId());
                context.startActivity(profileIntent);
            }
        });

        profileDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Deletes the profile from ProfileDatabase by id, but the adapter's list still
                // holds the item. MainActivity is then started with NEW_TASK, so the call works
                // from a non-Activity context.
                profileStore.deleteProfile(item.getId());
                notifyDataSetChanged();
                Intent mainSCreen = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainSCreen);
            }
        });

        // Each row gets its own opener bound to that row's item, so menu actions apply to the
        // clicked contact.
        menu_open.setOnClickListener(new GroupMenuOpener(this, menu_open, item));

        return rowview;
    }
}
