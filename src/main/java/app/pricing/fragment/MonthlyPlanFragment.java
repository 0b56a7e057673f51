/*
 * Shows the monthly plan's current price, currency and original per-month price from the
 * PricesandCurrencies preferences. It reveals the discount layout and month label only when all
 * three values are present. Otherwise it opens a dialog that can only be closed by its button, and
 * onDestroyView closes that dialog if it is still open when the view goes away.
 */
package app.pricing.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class MonthlyPlanFragment extends Fragment {
    TextView monthlyPriceText, monthlyCurrencyText, monthlyMonthText, monthlyOriginalPriceText;
    LinearLayout monthlyOffLayout;
    /**
     * Kept as a field so onDestroyView can close the dialog. It is only set on the branch where a
     * value is missing.
     */
    AlertDialog priceDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_monthly_plan, container, false);
        monthlyPriceText = v.findViewById(R.id.monthlyPlanPriceText);
        monthlyCurrencyText = v.findViewById(R.id.monthlyPlanCurrencyText);
        monthlyMonthText = v.findViewById(R.id.monthlyPlanMonthText);
        monthlyOffLayout = v.findViewById(R.id.monthlyOffText_Layout);
        monthlyOriginalPriceText = v.findViewById(R.id.monthlyOriginalPriceText);
        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("PricesandCurrencies", Context.MODE_PRIVATE);
        String currency = sharedPreferences.getString("monthlyPlanCurrency", "No Network");
        String price = sharedPreferences.getString("monthlyPlanPrice", "No Network");
        String originalPrice = sharedPreferences.getString("monthlyPlanOriginalPrice", "No Network");
        // Needs three values here, not two. If any one of them falls back to "No Network", no
        // price text is shown and the dialog opens instead.
        if (!currency.equals("No Network") && !price.equals("No Network") && !originalPrice.equals("No Network")) {
            monthlyCurrencyText.setText(currency + " ");
            monthlyPriceText.setText(price);
            // The original price gets a "/Month" suffix, so a stored "9.99" shows as "9.99/Month".
            monthlyOriginalPriceText.setText(originalPrice + "/Month");
            // The discount layout and month label are made visible only on this branch, so with
            // missing prices they stay as the layout defines them.
            monthlyOffLayout.setVisibility(View.VISIBLE);
            this.monthlyMonthText.setVisibility(View.VISIBLE);
        } else {
            // requireActivity is valid here because onCreateView runs while the fragment is
            // attached.
            AlertDialog.Builder alertdialog = new AlertDialog.Builder(this.requireActivity());
            // With cancel disabled, back presses and outside taps leave the dialog open, and only
            // the positive button dismisses it.
            alertdialog.setCancelable(false);
            priceDialog = alertdialog.setTitle(requireContext().getResources().getString(R.string.no_network)).setMessage(requireContext().getResources().getString(R.string.check_your_network_toget_price)).setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                }
            }).setIcon(R.drawable.bell_icon).show();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog that is still showing so it does not outlive the view it was opened
        // over.
        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
        // Clearing the reference means a later onDestroyView, after the view is rebuilt without a
        // dialog, does not act on an old dialog.
        priceDialog = null;
        super.onDestroyView();
    }
}
