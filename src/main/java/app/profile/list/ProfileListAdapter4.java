/*
 * Shows saved contacts as list rows with name, job title, company, and either a picture or a name
 * placeholder, and wires each row's clicks. A click on the name or card opens VipGroup with the
 * contact's id. The delete control removes the profile from ProfileDatabase and starts
 * MainActivity, and the menu control hands the row to ProfileMenuListener. Pictures load from a
 * local file half a second after the row is built; a missing path or file shows the first word of
 * the name instead.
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
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.fennodor.millerapp.millerbcr.Activities.VipGroup;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileListAdapter4 extends ArrayAdapter<ContactListItem> {

    final Context context;
    /**
     * The empty list is replaced in the constructor by the caller's list, which the superclass
     * also holds.
     */
    private List<ContactListItem> profiles = new ArrayList<>();
    ProfileDatabase store;
    BusinessCardDatabase database;

    public ProfileListAdapter4(Context context, ArrayList<ContactListItem> profiles) {
        super(context, 0, profiles);
        this.database = BusinessCardDatabase.getInstance(context);
        this.store = ProfileDatabase.getInstance(context);
        this.context = context;
        this.profiles = profiles;
    }

    /**
     * Inflates a fresh row on each call and ignores convertView, so each delayed image load
     * targets its own row's ImageView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_profile, parent, false);

        TextView name = (TextView) view.findViewById(R.id.profile_text);
        TextView title = (TextView) view.findViewById(R.id.profile_text_job);
        TextView company = (TextView) view.findViewById(R.id.profile_text_compnay);
        final ImageView imageView = (ImageView) view.findViewById(R.id.profile_image);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.cardlisst);
        RelativeLayout delete = (RelativeLayout) view.findViewById(R.id.delete_profile);
        LinearLayout menu = (LinearLayout) view.findViewById(R.id.list_menu);
        ImageView placeImage = (ImageView) view.findViewById(R.id.sample_imageview);
        final LinearLayout imageByLayout = (LinearLayout) view.findViewById(R.id.text_layout);

        // Captured as final so the click listeners and delayed loads act on this position's
        // contact.
        final ContactListItem profile = profiles.get(position);

        name.setText(profile.getName());
        title.setText(profile.getJobTitle());
        company.setText(profile.getCompany());

        final TextView shortText = (TextView) view.findViewById(R.id.textshort);
        final String nameShort = profile.getName();
        // The try covers only the code that runs now. For example, a null name in the placeholder
        // branch throws NullPointerException at nameShort.contains; it is logged and the row is
        // still returned. The delayed runnables catch only OutOfMemoryError themselves.
        try {
            String pathname = profile.getImagepath();


            // A null or empty path skips loading and shows the placeholder at once.
            if (pathname != null && !pathname.isEmpty() && !pathname.equals("")) {

                // Only the part before the first "_-_-_" is used as the file path, so
                // "a.jpg_-_-_b.jpg" loads "a.jpg". A path that starts with the marker leaves an
                // empty path, which does not exist and so shows the placeholder.
                if (pathname.contains("_-_-_")) {
                    String parts[] = pathname.split("_-_-_");
                    pathname = parts[0];
                    final File file = new File(pathname);
                    // Loading starts 500 ms later on the thread that built the row. In this branch
                    // a missing file shows the name placeholder instead.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (file.exists()) {
                                    RequestCreator requestCreator = Picasso.get().load(file);
                                    // Scaled to 250 by 170 pixels and center-cropped to fill that
                                    // box.
                                    requestCreator.resize(250, 170);
                                    requestCreator.centerCrop();
                                    requestCreator.into(imageView);//Setting the actual bitmap to the layout image view

                                } else {
                                    shortText.setVisibility(View.VISIBLE);
                                    placeImage.setVisibility(View.VISIBLE);
                                    imageByLayout.setVisibility(View.VISIBLE);
                                    // Takes the first word directly; a name without whitespace
                                    // yields the whole name, the same result the other branches
                                    // reach with their contains check.
                                    shortText.setText(nameShort.trim().split("\\s+")[0]);
                                }
                            } catch (java.lang.OutOfMemoryError e) {
                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);
                            }


                        }
                    }, 500);

                } else {
                    final File file = new File(pathname);
                    // The same delayed load as the branch above, but with the path used whole.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (file.exists()) {
                                    RequestCreator requestCreator = Picasso.get().load(file);
                                    requestCreator.resize(250, 170);
                                    requestCreator.centerCrop();
                                    requestCreator.into(imageView);
                                    //Setting the actual bitmap to the layout image view

                                } else {
                                    shortText.setVisibility(View.VISIBLE);
                                    placeImage.setVisibility(View.VISIBLE);
                                    imageByLayout.setVisibility(View.VISIBLE);

                                    // The placeholder is the first whitespace-separated word, so
                                    // "Ann Lee" shows "Ann". Leading whitespace is ignored.
                                    if (nameShort.contains(" ")) {
                                        String parts[] = nameShort.trim().split("\\s+");

                                        shortText.setText(parts[0]);
                                    } else {

                                        shortText.setText(nameShort);
                                    }
                                }
                            } catch (java.lang.OutOfMemoryError e) {
                                Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);
                            }

                        }
                    }, 500);
                }

            } else {

                // Shown at once: the text, the placeholder image and its layout are made visible,
                // and the text is set to the first word of the name.
                shortText.setVisibility(View.VISIBLE);
                placeImage.setVisibility(View.VISIBLE);
                imageByLayout.setVisibility(View.VISIBLE);


                if (nameShort.contains(" ")) {
                    String parts[] = nameShort.trim().split("\\s+");

                    shortText.setText(parts[0]);
                } else {

                    shortText.setText(nameShort);
                }
            }
        } catch (NullPointerException e) {
            Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);
        }

        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and the card area open the same screen, passing the contact id under
                // "profile_id_key".
                Intent intent = new Intent(context, VipGroup.class);
                intent.putExtra("profile_id_key", profile.getId());
                context.startActivity(intent);
            }
        });

        //For the nameanimage
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VipGroup.class);
                intent.putExtra("profile_id_key", profile.getId());
                context.startActivity(intent);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes only from ProfileDatabase; the adapter's list keeps the item, so
                // notifyDataSetChanged redraws the same items before MainActivity is started in a
                // new task.
                ProfileListAdapter4.this.store.deleteProfile(profile.getId());
                notifyDataSetChanged();
                Intent intent = new Intent(ProfileListAdapter4.this.context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        // The menu layout also serves as the popup's anchor, and ProfileMenuListener keeps this
        // adapter to reach its context.
        menu.setOnClickListener(new ProfileMenuListener(this,menu,profile));

        return view;
    }


}
