// Stand-in for the Play billing client (com.android.billingclient.api), which needs Google Play
// and cannot run here. It plays the billing service itself: it knows only the products and
// purchases that a test's own call registers, so by default the user is unpaid. Callbacks answer
// at once, on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: offers a product. */
    public static void registerProduct(SkuDetails product) {
        products.add(product);
    }

    /** For tests only: records a purchase, returned by queries and by a billing flow for its sku. */
    public static void registerPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only: forgets every product and purchase. */
    public static void clearRegistered() {
        products.clear();
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : products)
            if (product.getType().equals(params.getType()) && params.getSkusList().contains(product.getSku()))
                found.add(product);
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * Play returns owned purchases of the type without looking at products. This stub lists a
     * purchase only if a product with its sku and type is registered, and once per such product.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases)
            for (SkuDetails product : products)
                if (product.getType().equals(skuType) && purchase.getSkus().contains(product.getSku()))
                    found.add(purchase);
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /** The user buys only what a test registered as a purchase for that sku; else they cancel. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : purchases)
            if (purchase.getSkus().contains(params.getSkuDetails().getSku())) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
                return new BillingResult(BillingResponseCode.OK);
            }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken()))
                purchase.acknowledged = true;
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play's build throws without a listener or without enablePendingPurchases. This stub
         * builds either way.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
