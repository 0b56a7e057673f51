/*
 * Shows the lifetime plan's price and currency, taken from the shared PricesandCurrencies
 * preferences when the view is created. If either value is absent, the layout's own text is left
 * unchanged.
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

public class LifetimePlanFragment extends Fragment {
    TextView lifetimePriceText, lifetimeCurrencyText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_life_time_plan, container, false);
        lifetimePriceText = v.findViewById(R.id.lifeTimePlanPriceText);
        lifetimeCurrencyText = v.findViewById(R.id.lifeTimePlanCurrencyText);
        // This is the same preferences file the other plan fragments read, each of them under its
        // own lifetime-, basic-, monthly- or yearly-prefixed keys.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("PricesandCurrencies", Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("lifetimePlanCurrency", "No Network");
        String price = sharedPreferences.getString("lifetimePlanPrice", "No Network");
        // The check only passes when both keys were found. A missing key yields the "No Network"
        // default, and that skips the update of both views.
        if (!currency.equals("No Network") && !price.equals("No Network")) {
            // The space keeps the currency text apart from the price shown in the neighbouring
            // view.
            lifetimeCurrencyText.setText(currency + " ");
            lifetimePriceText.setText(price);
        }
        return v;
    }
}
