/*
 * Shows the yearly plan's price, currency and original per-year price from the PricesandCurrencies
 * preferences. It reveals the discount layout and yearly label only when all three are stored.
 * Unlike the monthly plan fragment, missing values open no dialog and simply leave the views as
 * the layout defines them.
 */
package app.pricing.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.business.card.scanner.reader.R;

public class YearlyPlanFragment extends Fragment {
    TextView yearlyPriceText, yearlyCurrencyText, yearlyYearlyText, yearlyOriginalPriceText;
    LinearLayout yearlyOffLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yearly_plan, container, false);
        yearlyPriceText = v.findViewById(R.id.yearlyPlanPriceText);
        yearlyCurrencyText = v.findViewById(R.id.yearlyPlanCurrencyText);
        yearlyYearlyText = v.findViewById(R.id.yearlyPlanYearlyText);
        yearlyOffLayout = v.findViewById(R.id.yearlyOffText_Layout);
        yearlyOriginalPriceText = v.findViewById(R.id.yearlyOriginalPriceText);
        // The file is read each time the view is created, so any update saved in between shows on
        // the next rebuild.
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("PricesandCurrencies", Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("yearlyPlanCurrency", "No Network");
        String price = sharedPreferences.getString("yearlyPlanPrice", "No Network");
        String originalPrice = sharedPreferences.getString("yearlyPlanOriginalPrice", "No Network");
        // All three keys must have been found, because a single "No Network" fallback skips every
        // update below.
        if (!currency.equals("No Network") && !price.equals("No Network") && !originalPrice.equals("No Network")) {
            yearlyCurrencyText.setText(currency + " ");
            yearlyPriceText.setText(price);
            // A "/Year" suffix is added, so a stored "49.99" shows as "49.99/Year".
            yearlyOriginalPriceText.setText(originalPrice + "/Year");
            // The discount layout and yearly label are made visible only once real prices are
            // shown.
            yearlyOffLayout.setVisibility(View.VISIBLE);
            yearlyYearlyText.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
