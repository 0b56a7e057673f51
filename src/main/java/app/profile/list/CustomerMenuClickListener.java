package app.profile.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.l0;

import com.business.card.scanner.reader.R;

import app.model.ContactListItem;

/**
 * Opens the menu for one customer row. It keeps the adapter, for its context and stores, and the
 * contact the chosen item acts on.
 */
class CustomerMenuClickListener implements View.OnClickListener {

    final CustomerAdapter adapter;
    final LinearLayout menuLayout;
    final ContactListItem contact;

    CustomerMenuClickListener(CustomerAdapter adapter, LinearLayout menuLayout, ContactListItem contact) {
        this.adapter = adapter;
        this.menuLayout = menuLayout;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on every click, anchored to the row's menu layout. Its items are
        // handled by CustomerMenuItemListener.
        l0 popupMenu = new l0(adapter.getContext(), menuLayout);
        popupMenu.b().inflate(R.menu.group_menu, popupMenu.a());
        popupMenu.c(new CustomerMenuItemListener(this));
        popupMenu.d();
    }
}
