/*
 * Binds ContactListItem entries to rows built from list_profile for the customer list, in the same
 * way as ColleagueAdapter. Each row shows the name, job title and company, then the card image or
 * a text placeholder. The image is loaded by Picasso from a runnable posted 500 ms later, so the
 * row is returned before its image is set. Tapping the name or the card area opens CustomerGroup
 * with the item's id. The delete button removes the item through ProfileDatabase and restarts
 * MainActivity, and the menu button passes the row's contact to CustomerMenuClickListener.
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
import com.fennodor.millerapp.millerbcr.Activities.CustomerGroup;
import com.fennodor.millerapp.millerbcr.Activities.MainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

    /**
     * The fields are package-visible so the customer menu listeners can reach context and
     * contactDatabase through the adapter.
     */
    public class CustomerAdapter extends ArrayAdapter<ContactListItem> {
        final Context context;
        /**
         * The constructor replaces this empty list with the list handed to super, so profiles and
         * the adapter's own list are the same object.
         */
        private List<ContactListItem> profiles = new ArrayList<ContactListItem>();
        BusinessCardDatabase contactDatabase;
        ProfileDatabase groupStore;
        public CustomerAdapter(Context context, ArrayList<ContactListItem> data) {
            // Resource id 0 is given because getView inflates list_profile itself instead of
            // relying on ArrayAdapter's default row.
            super(context, 0 , data);
            // Both stores come from getInstance on the given context. groupStore backs the row's
            // delete button and contactDatabase backs the menu's delete item.
            contactDatabase = BusinessCardDatabase.getInstance(context);
            groupStore = ProfileDatabase.getInstance(context);
            this.context = context;
            this.profiles = data;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Every call inflates a new row without reusing convertView, so all views and
            // listeners below belong to that new row.
            View rowView = inflater.inflate(R.layout.list_profile, parent,
                    false);
            TextView profileName = (TextView) rowView.findViewById(R.id.profile_text);
            TextView profileJobTitle = (TextView) rowView.findViewById(R.id.profile_text_job);
            TextView profileCompany = (TextView) rowView.findViewById(R.id.profile_text_compnay);
            final ImageView profileImage = (ImageView) rowView.findViewById(R.id.profile_image);
            RelativeLayout cardlist = (RelativeLayout)rowView.findViewById(R.id.cardlisst);
            RelativeLayout btnDeleteGroup = (RelativeLayout) rowView.findViewById(R.id.delete_profile);
            LinearLayout btn_menu = (LinearLayout) rowView.findViewById(R.id.list_menu);

            final ImageView sampleImageView = (ImageView) rowView.findViewById(R.id.sample_imageview);
            final LinearLayout text_layout = (LinearLayout) rowView.findViewById(R.id.text_layout);

            // position indexes profiles directly, which matches the adapter's count because both
            // use the one list.
            final ContactListItem contact = profiles.get(position);
            profileName.setText(contact.getName());
            profileJobTitle.setText(contact.getJobTitle());
            profileCompany.setText(contact.getCompany());

            final TextView textshort = (TextView) rowView.findViewById(R.id.textshort);
            // src holds the name for the placeholder label, which the delayed runnable reads after
            // getView returns.
            final String src = contact.getName();
            // Only the code that runs now is inside this try; the posted runnables execute later,
            // outside it.
            try {
                String filePath = contact.getImagepath();
                // A null or empty path skips file loading and shows the placeholder straight away.
                if (filePath != null && !filePath.isEmpty() && !filePath.equals("")) {

                    if (filePath.contains("_-_-_")) {
                        // The text before the first separator is the file path.
                        // "card.jpg_-_-_extra" splits into ["card.jpg", "extra"], so card.jpg is
                        // loaded. A leading separator gives an empty element 0, which names no
                        // existing file.
                        String[] MyImage = filePath.split("_-_-_");
                        String ImageURL = MyImage[0];
                        final File file = new File(ImageURL);
                        // Handler() uses the calling thread's looper, the UI thread for getView,
                        // so the runnable sets the views there 500 ms later.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A missing file in this branch leaves the image view
                                    // untouched and shows no placeholder.
                                    if (file.exists()) {
                                        Picasso mPicasso = Picasso.get();
                                        RequestCreator mRequest = mPicasso.load(file);
                                        // Picasso scales the image to 250 by 170 pixels and crops
                                        // it to fill that box before putting it into profileImage.
                                        mRequest.resize(250, 170);
                                        mRequest.centerCrop();
                                        mRequest.into(profileImage);
                                    }
                                } catch (OutOfMemoryError OOM) {
                                    Log.e(getContext().getClass().getSimpleName(), "Error writing file", OOM);
                                }

                            }
                        }, 500);
                    } else {
                        final File file = new File(filePath);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Here a missing file falls back to the same text placeholder
                                    // as an empty path.
                                    if (file.exists()) {

                                        Picasso mPicasso = Picasso.get();
                                        RequestCreator mRequest = mPicasso.load(file);
                                        mRequest.resize(250, 170);
                                        mRequest.centerCrop();
                                        mRequest.into(profileImage);
                                    } else {
                                        textshort.setVisibility(View.VISIBLE);
                                        sampleImageView.setVisibility(View.VISIBLE);
                                        text_layout.setVisibility(View.VISIBLE);
                                        // The null check on src matters here because the runnable
                                        // runs outside the surrounding try.
                                        if (src != null && src.contains(" ")) {
                                            // Splitting on runs of whitespace keeps the first
                                            // word: "Sales Team" gives ["Sales", "Team"], so the
                                            // label reads "Sales". Leading whitespace makes
                                            // element 0 empty and the label blank.
                                            String[] seperateWords = src.split("\\s+");
                                            String concaWords = seperateWords[0];
                                            textshort.setText(concaWords);
                                        } else {
                                            textshort.setText(src);
                                        }
                                    }
                                } catch (OutOfMemoryError OOM) {
                                    Log.e(getContext().getClass().getSimpleName(), "Error writing file", OOM);
                                }
                            }
                        }, 500);

                    }
                } else {
                    textshort.setVisibility(View.VISIBLE);
                    sampleImageView.setVisibility(View.VISIBLE);
                    text_layout.setVisibility(View.VISIBLE);
                    // A null name throws NullPointerException here; the catch logs it, and the
                    // placeholder views stay visible with no label set.
                    if (src.contains(" ")) {
                        String[] seperateWords = src.split("\\s+");
                        String concaWords = seperateWords[0];
                        textshort.setText(concaWords);
                    } else {
                        textshort.setText(src);
                    }
                }
            } catch (NullPointerException NPE) {
                // The log tag is the simple class name of the adapter's context.
                Log.e(getContext().getClass().getSimpleName(), "Error writing file", NPE);
            }

            // The name and the card area both open CustomerGroup, passing the item's id under
            // profile_id_key.
            profileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showContactIntent = new Intent(context, CustomerGroup.class);
                    showContactIntent.putExtra("profile_id_key", contact.getId());
                    context.startActivity(showContactIntent);
                }
            });
            cardlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent showContactIntent = new Intent(context, CustomerGroup.class);
                    showContactIntent.putExtra("profile_id_key", contact.getId());
                    context.startActivity(showContactIntent);
                }
            });
            btnDeleteGroup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The item is removed from the store and from profiles, and
                    // notifyDataSetChanged redraws the remaining rows.
                    groupStore.deleteProfile(contact.getId());
                    profiles.remove(contact);
                    notifyDataSetChanged();
                    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                    // Activity; FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity instead of
                    // stacking one.
                    Intent i = new Intent(context, MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                }
            });

            //Setting the menu for every business card
            btn_menu.setOnClickListener(new CustomerMenuClickListener(this, btn_menu, contact));


            return rowView;
        }
    }
