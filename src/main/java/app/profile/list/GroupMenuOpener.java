/*
 * Opens a row's popup menu: each click inflates group_menu anchored to the row's menu view and
 * passes item clicks to a new GroupMenuItemListener, which reads this object's adapter and item.
 */
package app.profile.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.business.card.scanner.reader.R;

import app.model.ContactListItem;

class GroupMenuOpener implements View.OnClickListener
{
    final GroupProfileAdapter adapter;
    final LinearLayout menuLayout;
    /**
     * The contact of the row this opener was created for.
     */
    final ContactListItem item;

    GroupMenuOpener(GroupProfileAdapter adapter, LinearLayout menuOpen, ContactListItem item)
    {
        this.adapter = adapter;
        this.menuLayout = menuOpen;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popup = new PopupMenu(adapter.getContext(), menuLayout);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.group_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new GroupMenuItemListener(this));
        popup.show();
    }
}
