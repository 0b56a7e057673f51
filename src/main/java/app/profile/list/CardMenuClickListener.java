/*
 * Opens the row's popup menu, inflated from group_menu and anchored on the row's menu layout. It
 * passes itself to CardMenuItemListener, which reads the adapter and contact held here to act on
 * the chosen item.
 */
package app.profile.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import app.model.ContactListItem;

import com.business.card.scanner.reader.R;

class CardMenuClickListener implements View.OnClickListener {
    /**
     * Package-private so CardMenuItemListener can read these fields directly.
     */
    final LinearLayout anchor;
    final ContactListItem contact;
    final CardListAdapter cardListAdapter;

    CardMenuClickListener(CardListAdapter cardListAdapter, LinearLayout anchor, ContactListItem contact) {
        this.cardListAdapter = cardListAdapter;
        this.anchor = anchor;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(cardListAdapter.getContext(), anchor);
        popup.getMenuInflater().inflate(R.menu.group_menu,
                popup.getMenu());

        popup.setOnMenuItemClickListener(new CardMenuItemListener(this));
        popup.show();
    }
}
