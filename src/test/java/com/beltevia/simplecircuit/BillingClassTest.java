/*
 * Drives BillingClass in a Robolectric activity against products and purchases registered on
 * BillingClient. setUp clears that registry, registers one in-app product and one monthly
 * subscription, and overrides the snackbar, dialog and purchase-check callbacks to append to said.
 * Details and purchase flags are read through static getters, so setUp calls resetAllCheck to
 * clear what an earlier test left.
 */
package com.beltevia.simplecircuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * BillingClass's calls against the billing stand-in, with products and purchases this test
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingClassTest {
    private final List<String> said = new ArrayList<>();
    private BillingClass billing;

    @Before
    public void setUp() {
        // The registry is static, so each test starts from a cleared one.
        BillingClient.clearRegistered();
        BillingClient.registerProduct(new SkuDetails("noads", BillingClient.SkuType.INAPP, "No ads", "Hides all ads", "$4.99", ""));
        BillingClient.registerProduct(new SkuDetails("monthly", BillingClient.SkuType.SUBS, "Monthly", "No ads each month", "$0.99", "P1M"));
        billing = new BillingClass(Robolectric.buildActivity(Activity.class).setup().get()) {
            @Override
            public void requestSnackbar(String msg) {
                said.add(msg);
            }

            @Override
            public void requestDialog(String msg) {
                said.add("dialog: " + msg);
            }

            @Override
            public void OnCheckPurchaseFinished() {
                said.add("checked");
            }
        };
        billing.resetAllCheck();
        billing.addInnAppId("noads");
        billing.addSubAppId("monthly");
    }

    @Test
    public void setupLoadsDetailsAndOwnedPurchasesUntilReset() {
        BillingClient.registerPurchase(new Purchase("noads", "t1", Purchase.PurchaseState.PURCHASED));
        // setup finishes before returning here, calling OnCheckPurchaseFinished once.
        billing.setup();
        assertEquals(Arrays.asList("checked"), said);
        assertEquals("No ads", BillingClass.getTitle("noads"));
        assertEquals("No ads each month", BillingClass.getDescription("monthly"));
        assertEquals("$0.99", BillingClass.getPrice("monthly"));
        assertTrue(BillingClass.isPurchased("noads"));
        assertFalse(BillingClass.isPurchased("monthly"));
        // An id that was never added reads as empty strings, not null.
        assertEquals("", BillingClass.getTitle("other") + BillingClass.getPrice("other") + BillingClass.getPeriod("other"));

        billing.printSKU();
        // printSKU's snackbar carries one purchase flag that is true and one that is false.
        assertTrue(said.get(1).contains("pembelian:true") && said.get(1).contains("pembelian:false"));

        billing.resetAllCheck();
        assertEquals("", BillingClass.getPrice("noads"));
        // After resetAllCheck the stored details and flags read as unset.
        assertFalse(BillingClass.isPurchased("noads"));
    }

    @Test
    public void periodCodesReadAsText() {
        // Pairs of a period code and its expected text; P2Y has no text and reads as empty.
        String[] codes = {"P1W", "one week", "P1M", "one month", "P3M", "three months", "P6M", "six months",
                "P1Y", "one year", "P2Y", ""};
        for (int i = 0; i < codes.length; i += 2) {
            // i steps by 2, so the ids run sub0, sub2 and so on up to sub10.
            BillingClient.registerProduct(new SkuDetails("sub" + i, BillingClient.SkuType.SUBS, "", "", "$1", codes[i]));
            billing.addSubAppId("sub" + i);
        }
        billing.setup();
        for (int i = 0; i < codes.length; i += 2)
            assertEquals(codes[i + 1], BillingClass.getPeriod("sub" + i));
    }

    @Test
    public void buyingHandlesAndAcknowledgesOnlyACompletedPurchase() {
        billing.setup();
        said.clear();
        billing.Buy("other");
        billing.Buy("noads");
        // An unknown id and a registered product with no purchase give different messages.
        assertEquals(Arrays.asList("Item not available!", "User canceled purchase"), said);

        said.clear();
        BillingClient.registerPurchase(new Purchase("monthly", "t2", Purchase.PurchaseState.PENDING));
        billing.Buy("monthly");
        assertFalse(BillingClass.isPurchased("monthly"));
        // A pending purchase neither marks the product owned nor says anything.
        assertEquals(Arrays.asList(), said);

        Purchase purchase = new Purchase("noads", "t3", Purchase.PurchaseState.PURCHASED);
        BillingClient.registerPurchase(purchase);
        billing.Buy("noads");
        assertTrue(BillingClass.isPurchased("noads"));
        // A completed purchase is marked owned and acknowledged.
        assertTrue(purchase.isAcknowledged());
        billing.Buy("noads");
        // Over both purchases of noads, the only message is the thank-you dialog.
        assertEquals(Arrays.asList("dialog: Thank you for purchased Computational Lab app. You need restart this app to hide all ads."), said);
    }
}
