/*
 * Shows each phone number of a card as a two-line row, the number above its category, for the call
 * and message chooser. It reuses the platform's built-in two-line list row, so it needs no layout
 * of its own.
 */
package app.profile.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.PhoneNumber;

import java.util.ArrayList;

/**
 * Rows of a card's phone numbers for the call and message chooser: the number, and under it its
 * category.
 */
public class PhoneNumberAdapter extends ArrayAdapter<PhoneNumber> {

    public PhoneNumberAdapter(Context context, ArrayList<PhoneNumber> numbers) {
        // The resource id is 0 because getView inflates its own row and never uses a default one.
        super(context, 0, numbers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its two texts are replaced, which holds because every
        // row this adapter makes has the same layout.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        PhoneNumber phoneNumber = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(phoneNumber.getNumber());
        ((TextView) row.findViewById(android.R.id.text2)).setText(phoneNumber.getCategory());
        return row;
    }
}
