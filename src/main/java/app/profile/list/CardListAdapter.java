/*
 * Fills each row of a profile list from a ContactListItem and wires up the row's taps. getView
 * inflates a fresh row and sets the name, job and company. It then either shows a placeholder with
 * the first word of the name or loads the stored image with Picasso half a second later. Taps on
 * the name or the card area open BusinessGroup with the profile id, and the delete area removes
 * the profile through ProfileDatabase and reopens ProfileListActivity. The row's menu is handed to
 * CardMenuClickListener, which reaches back into this adapter's context and cardDatabase fields.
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

import app.data.BusinessCardDatabase;
import app.data.ProfileDatabase;
import app.model.ContactListItem;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.BusinessGroup;
import com.fennodor.millerapp.millerbcr.Activities.ProfileListActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
Adapter for the list of profiles; each row opens its business card group.
*/
public class CardListAdapter extends ArrayAdapter<ContactListItem> {

    /**
     * The constructor replaces this with the list it hands to the superclass, so getView and the
     * base adapter's count read the same items by position.
     */
    private List<ContactListItem> cards = new ArrayList<>();
    /**
     * Package-private so CardMenuItemListener can start activities and request permissions with
     * it; that listener casts it to Activity for the permission request.
     */
    final Context context;
    ProfileDatabase profileStore;
    /**
     * Read by CardMenuItemListener to delete a business contact from the row menu; within this
     * class only profileStore is used.
     */
    BusinessCardDatabase cardDatabase;


    public CardListAdapter(Context context, ArrayList<ContactListItem> list) {
        super(context, 0, list);
        cardDatabase = BusinessCardDatabase.getInstance(context);
        profileStore = ProfileDatabase.getInstance(context);
        this.context = context;
        this.cards = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in view is overwritten, so no
        // visibility or image from an earlier row carries over.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.list_profile, parent, false);

        TextView name = (TextView) view.findViewById(R.id.profile_text);
        TextView job = (TextView) view.findViewById(R.id.profile_text_job);
        TextView company = (TextView) view.findViewById(R.id.profile_text_compnay);
        ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);
        RelativeLayout cardList = (RelativeLayout) view.findViewById(R.id.cardlisst);
        RelativeLayout deleteProfile = (RelativeLayout) view.findViewById(R.id.delete_profile);
        LinearLayout moreMenu = (LinearLayout) view.findViewById(R.id.list_menu);
        final ImageView sampleImageView = (ImageView) view.findViewById(R.id.sample_imageview);
        final LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.text_layout);

        // Position comes from the list view and stays below getCount, which the superclass takes
        // from this same list.
        final ContactListItem contact = cards.get(position);

        name.setText(contact.getName());
        job.setText(contact.getJobTitle());
        company.setText(contact.getCompany());

        final TextView shortName = (TextView) view.findViewById(R.id.textshort);
        final String fullName = contact.getName();

        // There are three cases. A null path and an empty path both show the name placeholder
        // right away, while a non-empty path loads the image after a delay. A null name on the
        // immediate placeholder branches throws inside contains and lands in the catch below,
        // which leaves the placeholder visible without text.
        try {
            String filePath = contact.getImagepath();
            if (filePath != null) {
                if (filePath.isEmpty() || filePath.equals("")) {
                    shortName.setVisibility(View.VISIBLE);
                    sampleImageView.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.VISIBLE);
                    // Only the first whitespace-separated word is shown, e.g. "Ann Marie Lee"
                    // gives "Ann".
                    if (fullName.contains(" ")) {
                        String[] shortname = fullName.split("\\s+");
                        shortName.setText(shortname[0]);
                    } else {
                        shortName.setText(fullName);
                    }
                } else {
                    // For a path containing "_-_-_", only the part before the first marker is
                    // loaded, e.g. "a.jpg_-_-_b.jpg" loads "a.jpg". Unlike the single-path branch,
                    // a missing file here leaves the row without the placeholder.
                    if (filePath.contains("_-_-_")) {
                        String[] imagePath = filePath.split("_-_-_");
                        final File file = new File(imagePath[0]);
                        // The Handler binds to the calling thread's looper, which is the UI thread
                        // for getView, so the runnable may touch the row's views when it runs 500
                        // ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (file.exists()) {
                                        RequestCreator requestCreator = Picasso.get().load(file);
                                        // Fixes the decoded size at 250 by 170 pixels and crops to
                                        // fill it, so each row's bitmap has a bounded size.
                                        requestCreator.resize(250, 170);
                                        requestCreator.centerCrop();
                                        requestCreator.into(profileImage);
                                    }
                                } catch (OutOfMemoryError e) {
                                    Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);
                                }
                            }
                        }, 500);

                    } else {
                        final File file = new File(filePath);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (file.exists()) {
                                        RequestCreator requestCreator = Picasso.get().load(file);
                                        requestCreator.resize(250, 170);
                                        requestCreator.centerCrop();
                                        requestCreator.into(profileImage);
                                    } else {
                                        shortName.setVisibility(View.VISIBLE);
                                        sampleImageView.setVisibility(View.VISIBLE);
                                        textLayout.setVisibility(View.VISIBLE);
                                        // Null-checked here, unlike the immediate branches,
                                        // because an exception thrown in this runnable would not
                                        // reach getView's catch.
                                        if (fullName != null && fullName.contains(" ")) {
                                            String[] shortname = fullName.split("\\s+");
                                            shortName.setText(shortname[0]);
                                        } else {
                                            shortName.setText(fullName);
                                        }
                                    }
                                } catch (OutOfMemoryError e) {
                                    Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);
                                }
                            }
                        }, 500);
                    }
                }
            } else {
                shortName.setVisibility(View.VISIBLE);
                sampleImageView.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);
                if (fullName.contains(" ")) {
                    String[] shortname = fullName.split("\\s+");
                    shortName.setText(shortname[0]);
                } else {
                    shortName.setText(fullName);
                }
            }
        } catch (NullPointerException e) {
            Log.e(getContext().getClass().getSimpleName(), "Error writing file", e);
        }

        // The name and the card area both open the same screen, passing the profile id under
        // "profile_id_key".
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, BusinessGroup.class);
                intent.putExtra("profile_id_key", contact.getId());
                context.startActivity(intent);
            }
        });

        cardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BusinessGroup.class);
                intent.putExtra("profile_id_key", contact.getId());
                context.startActivity(intent);
            }
        });

        deleteProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row stays in cards, and notifyDataSetChanged only redraws the list. The list
                // screen is then reopened by starting ProfileListActivity, and
                // FLAG_ACTIVITY_NEW_TASK allows that start even when context is not an Activity.
                profileStore.deleteProfile(contact.getId());
                notifyDataSetChanged();
                Intent intent = new Intent(context, ProfileListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // A new listener per row binds the popup to this row's contact and to its menu view as
        // anchor.
        moreMenu.setOnClickListener(new CardMenuClickListener(this, moreMenu, contact));

        return view;

    }
}
