/*
 * Shows the basic plan's price and currency, read from the PricesandCurrencies preferences file
 * each time the view is built. If either value is absent, the views keep whatever text the layout
 * gives them.
 */
package app.pricing.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.business.card.scanner.reader.R;

public class BasicPlanFragment extends Fragment {
    TextView basicPriceText , basicCurrencyText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_basic_plan, container, false);
        basicPriceText = v.findViewById(R.id.basicPlanPriceText);
        basicCurrencyText = v.findViewById(R.id.basicPlanCurrencyText);
        // The file is read on every view creation, so prices saved later appear the next time this
        // view is built.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("PricesandCurrencies", Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("basicPlanCurrency","No Network");
        String price = sharedPreferences.getString("basicPlanPrice","No Network");
        // "No Network" is the fallback returned for a missing key. Both values must be present
        // before either is shown, so a pair saved with only one half shows nothing.
        if (!currency.equals("No Network") && !price.equals("No Network")){
            // The trailing space separates currency from price: a currency "X" with price "4.99"
            // reads as "X " followed by "4.99".
            basicCurrencyText.setText(currency+" ");
            basicPriceText.setText(price);
        }
        return v;
    }
}
