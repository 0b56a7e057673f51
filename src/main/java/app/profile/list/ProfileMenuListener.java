package app.profile.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.business.card.scanner.reader.R;

import app.model.ContactListItem;

/**
 * Click Listener to show the pop up menu for the profile
 * options in the profiles card view
 */
class ProfileMenuListener implements View.OnClickListener {

    /**
     * VipMenuItemClickListener reaches the adapter's context, databases and the chosen contact
     * through these fields.
     */
    final ProfileListAdapter4 adapter;
    final LinearLayout layout;
    final ContactListItem profile;

    ProfileMenuListener(ProfileListAdapter4 adapter, LinearLayout layout, ContactListItem profile) {
        this.adapter = adapter;
        this.layout = layout;
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Uses the androidx PopupMenu, which matches the listener type VipMenuItemClickListener
        // implements.
        PopupMenu popupMenu = new PopupMenu(this.adapter.getContext(), this.layout);
        popupMenu.getMenuInflater().inflate(R.menu.group_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new VipMenuItemClickListener(this));
        popupMenu.show();
    }
}
