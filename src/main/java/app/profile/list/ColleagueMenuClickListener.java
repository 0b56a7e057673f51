/*
 * Shows a colleague row's popup menu from group_menu, anchored to the row's menu layout, and
 * passes the chosen item to a ColleagueMenuItemListener built from this object.
 */
package app.profile.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.business.card.scanner.reader.R;

import app.model.ContactListItem;

class ColleagueMenuClickListener implements View.OnClickListener {

    /**
     * All three fields are package-visible so ColleagueMenuItemListener reads the adapter's
     * context and stores, and the row's contact, through them.
     */
    final ColleagueAdapter adapter;
    final LinearLayout menuLayout;
    final ContactListItem contact;

    ColleagueMenuClickListener(ColleagueAdapter adapter, LinearLayout menuLayout, ContactListItem contact) {
        this.adapter = adapter;
        this.menuLayout = menuLayout;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.getContext(), menuLayout);
        popupMenu.getMenuInflater().inflate(R.menu.group_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new ColleagueMenuItemListener(this));
        popupMenu.show();
    }
}
