// Stand-in for the Play billing client (com.android.billingclient.api), which needs Google Play
// and cannot run here; see BillingClient. Only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
