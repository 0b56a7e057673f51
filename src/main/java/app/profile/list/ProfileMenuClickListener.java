/*
 * Opens the popup menu for one contact row when its menu area is tapped, anchored to that area. It
 * holds the adapter, the anchor layout and the row's item; MenuItemClickListener and
 * DeleteConfirmListener reach all three through it.
 */
package app.profile.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.business.card.scanner.reader.R;

import app.model.ContactListItem;

class ProfileMenuClickListener implements View.OnClickListener {

    final ProfileListAdapter2 adapter;
    final LinearLayout menuLayout;
    final ContactListItem item;

    ProfileMenuClickListener(ProfileListAdapter2 adapter, LinearLayout menuLayout, ContactListItem item){

        this.adapter = adapter;
        this.menuLayout = menuLayout;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        PopupMenu popupMenu = new PopupMenu(adapter.context, menuLayout);
        popupMenu.getMenuInflater().inflate(R.menu.list_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(ProfileMenuClickListener.this));
        popupMenu.show();
    }
}
