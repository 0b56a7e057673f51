/*
 * Shows the four premium plans as swipeable pages, starts a purchase for the page on show, and
 * caches the store's prices for other screens. The page index is the plan index everywhere: the
 * pager, buyPlan and onBillingInitialized all use it to pick from PLAN_IDS, PLAN_KEYS and
 * PLAN_TITLES. onCreate builds the BillingProcessor with this activity as its callback handler.
 * That processor later calls onBillingInitialized to store prices, and onProductPurchased to thank
 * the user and close. Activity results are offered to the processor first, and onDestroy releases
 * it.
 */
package com.fennodor.millerapp.millerbcr.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pricing.fragment.BasicPlanFragment;
import app.pricing.fragment.LifetimePlanFragment;
import app.pricing.fragment.MonthlyPlanFragment;
import app.pricing.fragment.YearlyPlanFragment;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.business.card.scanner.reader.R;

/**
 * Premium plans: pages the four plan fragments, stores the store's prices where they read them
 * ("PricesandCurrencies") and buys the plan on show through the billing library.
 */
public class PremiumPlans extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    /** Page order: basic and lifetime are one-time purchases, monthly and yearly subscriptions. */
    static final String[] PLAN_IDS = {"bussinesscard.adsremove", "bussinesscard.adsremovemonthly",
            "bussinesscard.adsremoveyearly", "bussinesscard.adsremoveforlifetime"};
    /**
     * Preference key prefixes, indexed like PLAN_IDS. Index 1 yields the keys
     * "monthlyPlanCurrency", "monthlyPlanPrice" and "monthlyPlanOriginalPrice".
     */
    static final String[] PLAN_KEYS = {"basicPlan", "monthlyPlan", "yearlyPlan", "lifetimePlan"};
    /**
     * Tab titles, indexed like PLAN_IDS. The three arrays must keep the same length and order,
     * since getCount uses PLAN_IDS.length while getPageTitle indexes this array.
     */
    static final int[] PLAN_TITLES = {R.string.plan_basic, R.string.plan_monthly, R.string.plan_yearly, R.string.plan_lifetime};

    /**
     * Handed to the BillingProcessor constructor in onCreate as the app's licensing key.
     */
    public String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlLdSGiPxtShLrgxSJQF0CgweWqFWxXC6TNaVLHeV0r5n+a0PCexHko1EgnDGS/ZlUPXJCh8Bx2joG549hKx9zTWH+xJjVbOi6NWxAHIlD4aRKNnO4lDzJ0X7ckHUp74izZ8ljShMUN6BfD6CujrGm35MPQLcruF24vNyHPIlGD3GT6kgiLwyGl7fOrCoMDk1Q7MCjnj7d1bs0HoxnD0BNhnpsUpe0Yf6Rg4Z0T8x9T905SLjtFma2mqiV89B89P7RKb5YBtZtmS68xLmS0g/RO1en8dKah37Pnc7DGAmg8nZn8w7CGh9lIDLe77oRrtD58LpgkRzLhqct2Kp+D2CXwIDAQAB";
    BillingProcessor bp;
    ViewPager plansPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_plans);
        // Passing this activity as the handler routes the initialized, purchased and error
        // callbacks below to this screen.
        bp = new BillingProcessor(this, publicKey, this);

        plansPager = findViewById(R.id.plansPager);
        // With this behaviour only the visible plan fragment is resumed, and the others stop at
        // started.
        plansPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // These cases must follow the PLAN_IDS order, because the buy button sends the
                // current page index to buyPlan. Position 0, and any unexpected index, shows the
                // basic plan.
                switch (position) {
                    case 1: return new MonthlyPlanFragment();
                    case 2: return new YearlyPlanFragment();
                    case 3: return new LifetimePlanFragment();
                    default: return new BasicPlanFragment();
                }
            }

            @Override
            public int getCount() {
                return PLAN_IDS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(PLAN_TITLES[position]);
            }
        });

        Button buyButton = findViewById(R.id.buyPlanButton);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible page decides what is bought: page 2 buys the yearly subscription.
                buyPlan(plansPager.getCurrentItem());
            }
        });
    }

    void buyPlan(int plan) {
        // Indices 1 and 2 (monthly, yearly) are subscriptions and the rest are one-time purchases.
        // onBillingInitialized repeats this test, so both must change together. Plan 2 calls
        // subscribe with the yearly id, and plan 3 calls purchase with the lifetime id.
        boolean subscription = plan == 1 || plan == 2;
        boolean started = subscription ? bp.subscribe(this, PLAN_IDS[plan]) : bp.purchase(this, PLAN_IDS[plan]);
        // A false return means the purchase flow did not start, and the user is told to check the
        // network.
        if (!started) {
            Toast.makeText(this, R.string.check_your_network_toget_price, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor returns true for results that belong to its purchase flow. Every other
        // result goes to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Toast.makeText(this, R.string.thanksfor, Toast.LENGTH_SHORT).show();
        // The screen closes after any successful purchase, whichever productId it was.
        finish();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    /** Stores each plan's currency and price (monthly and yearly also the price before an introductory offer). */
    @Override
    public void onBillingInitialized() {
        // One editor gathers every plan's values, and they are written together by the single
        // apply at the end.
        SharedPreferences.Editor prices = getSharedPreferences("PricesandCurrencies", MODE_PRIVATE).edit();
        for (int plan = 0; plan < PLAN_IDS.length; plan++) {
            boolean subscription = plan == 1 || plan == 2;
            // A null result, for a product the store did not list, skips that plan, so its
            // previously stored keys stay as they were.
            SkuDetails details = subscription ? bp.getSubscriptionListingDetails(PLAN_IDS[plan]) : bp.getPurchaseListingDetails(PLAN_IDS[plan]);
            if (details != null) {
                String price = String.valueOf(details.priceValue);
                prices.putString(PLAN_KEYS[plan] + "Currency", details.currency);
                // With an introductory offer the stored Price is the intro price. For a monthly
                // plan at 4.99 with a 0.99 intro, Price is "0.99" and OriginalPrice is "4.99".
                // One-time plans store only Price.
                prices.putString(PLAN_KEYS[plan] + "Price", details.haveIntroductoryPeriod ? String.valueOf(details.introductoryPriceValue) : price);
                if (subscription) {
                    prices.putString(PLAN_KEYS[plan] + "OriginalPrice", price);
                }
            }
        }
        // apply writes in the background, so a screen reading these prices right away may still
        // see the old values.
        prices.apply();
    }

    @Override
    protected void onDestroy() {
        if (bp != null) {
            // Releases the billing connection made in onCreate when the screen is destroyed.
            bp.release();
        }
        super.onDestroy();
    }
}
