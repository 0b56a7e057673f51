/*
 * Tests that the plans screen pages four plans and shows a price only where one is stored; it also
 * offers setPaid to other tests. setPaid writes a purchase record into default shared preferences
 * under a key made from the package name and a cache suffix. The value holds the product id, a
 * JSON purchase and a signature, joined by ">>>>>". The plans test stores only the basic plan's
 * currency and price. It expects a dialog for the missing prices and "--" for the lifetime plan.
 */
package com.fennodor.millerapp.millerbcr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.business.card.scanner.reader.R;
import com.fennodor.millerapp.millerbcr.Activities.PremiumPlans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PremiumPlansTest {
    @Before
    public void setUp() {
        // Clears shared singletons so state from earlier tests does not carry over.
        TestSupport.resetSingletons();
    }

    /** Test-only: records a purchase in the billing library's own cache, the way the library reads it back. */
    public static void setPaid(String productId, boolean subscription) {
        Context context = RuntimeEnvironment.getApplication();
        // For a subscription the key is "<package>_preferences.subscriptions.cache.v2_6"; for a
        // one-time product it ends in ".products.cache.v2_6" instead.
        String key = context.getPackageName() + "_preferences" + (subscription ? ".subscriptions.cache.v2_6" : ".products.cache.v2_6");
        String purchase = "{\"productId\":\"" + productId + "\",\"orderId\":\"test-order\",\"purchaseState\":0,\"purchaseTime\":0,\"purchaseToken\":\"test-token\"}";
        // commit() writes synchronously, so the record is in place before any screen the caller
        // opens next reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, productId + ">>>>>" + purchase + ">>>>>test-signature").commit();
    }

    @Test
    public void pagesTheFourPlansWithTheStoredPrices() {
        // Only the basic plan gets values in "PricesandCurrencies". The monthly and lifetime plans
        // have none stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("PricesandCurrencies", Context.MODE_PRIVATE).edit()
                .putString("basicPlanCurrency", "USD").putString("basicPlanPrice", "2.99").commit();
        // Opened with the intent AccountsTest.fromHome builds for the premium button.
        PremiumPlans plans = Robolectric.buildActivity(PremiumPlans.class, AccountsTest.fromHome(R.id.premiumButton)).setup().get();
        ViewPager pager = plans.findViewById(R.id.plansPager);

        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Basic", pager.getAdapter().getPageTitle(0));
        assertEquals("Lifetime", pager.getAdapter().getPageTitle(3));
        // The expected "USD 2.99" has a space, but the stored values have none, so one of the two
        // views adds it.
        assertEquals("USD 2.99", ((TextView) plans.findViewById(R.id.basicPlanCurrencyText)).getText().toString()
                + ((TextView) plans.findViewById(R.id.basicPlanPriceText)).getText());
        // the monthly plan has no stored price: it says so
        AlertDialog noPrices = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(noPrices.isShowing());

        pager.setCurrentItem(3);
        // Runs the queued page change so the pages around the lifetime page are created before
        // their views are looked up.
        ShadowLooper.idleMainLooper();
        assertNotNull(plans.findViewById(R.id.yearlyPlanPriceText));
        // No lifetime price is stored, so its view shows "--".
        assertEquals("--", ((TextView) plans.findViewById(R.id.lifeTimePlanPriceText)).getText().toString());
    }
}
