/*
 * Wraps the Play Billing client: it connects, looks up product details for the registered in-app
 * and subscription ids, records which products are owned, and starts purchase flows. Details and
 * owned flags sit in two static parallel lists, so the static getters answer from whichever
 * instance filled them. After a successful connection, calculate chains the asynchronous steps:
 * in-app details, then subscription details, then owned in-app purchases, then owned
 * subscriptions, ending with OnCheckPurchaseFinished. Ids must be added before setup, and the
 * empty public hooks do nothing unless overridden.
 */
package com.beltevia.simplecircuit;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingClass {
    /**
     * Index s here matches index s in pembelian; the two lists are only appended together or
     * replaced together, so they stay the same length.
     */
    private static List<SkuDetails> skudetails = new ArrayList<>();
    private static List<Boolean> pembelian = new ArrayList<>();
    /**
     * True after ids are added or checks are reset, telling setup and calculate to run the lookups
     * again; cleared only when the subscription purchase query finishes.
     */
    private static boolean BERUBAH = true;
    private BillingClient billingClient;
    private Activity mActivity = null;
    private List<String> inappid = new ArrayList<>();
    private List<String> subappid = new ArrayList<>();

    // constructor
    public BillingClass(Activity activity) {
        this.mActivity = activity;
    }

    // Pengkondisian Billing Client
    public void setup() {
        if(mActivity==null)
            return;

        // The listener set here receives the results of purchase flows started by Buy.
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(new BillingListener()).build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // calculate only starts the first asynchronous query, so onSetupFinished runs
                    // before the lookups complete; OnCheckPurchaseFinished marks their end.
                    if(BERUBAH)
                        calculate();
                    onSetupFinished();
                } else {
                    requestSnackbar ("Billing Response failed!: " + billingResult.getResponseCode());
                    onSetupFailed();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                requestSnackbar ("Checking billing service disconnection!");
            }
        });
    }

    public void calculate() {
        // periksa inappid dan subappid
        // cari dulu produk yang terdaftar
        // simpan dalam skudetails
        // periksa status PURCHASEDnya
        if(BERUBAH) {
            // Each SubCheck is an anonymous subclass whose nextTask override starts the next step,
            // so the steps run strictly one after another. Because the query starts in the
            // constructor, nextTask has to be overridden inline as here.
            new SubCheck(inappid, BillingClient.SkuType.INAPP) {
                public void nextTask() {
                    new SubCheck(subappid, BillingClient.SkuType.SUBS) {
                        public void nextTask() {
                            checkPurchased();
                        }
                    };
                }
            };
        }
    }

    public void resetAllCheck() {
        // Fresh empty lists drop every known product and flag, and BERUBAH makes the next setup or
        // calculate query them again; the registered ids are kept.
        skudetails = new ArrayList<>();
        pembelian = new ArrayList<>();
        BERUBAH = true;
    }

    public void Buy(String sku) {
        // Buy works only for ids whose details the lookup has already stored; before the lookup,
        // or for an unknown id, it reports that the item is not available.
        int e = -1;
        for(int i=0; i<skudetails.size(); i++) {
            if(sku.equals(skudetails.get(i).getSku())) {
                e = i;
                break;
            }
        }

        if(e>=0) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skudetails.get(e)).build();
            // The outcome of the flow arrives later in BillingListener, not as a return value
            // here.
            billingClient.launchBillingFlow(mActivity, flowParams);
        }
        else {
            requestSnackbar("Item not available!");
        }
    }


    // check bought item
    private void checkPurchased() {
        checkPurchased(BillingClient.SkuType.INAPP);
    }

    private void checkPurchased(final String skuType) {
        // Runs once for INAPP, then once for SUBS from inside its own callback, so the two queries
        // never overlap.
        billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);

                    // A purchase can list several skus; each one that matches a stored product
                    // sets that product's flag, and this method only ever sets flags to true.
                    for (int j = 0; j < purchase.getSkus().size(); j++) {
                        for (int s = 0; s < skudetails.size(); s++) {
                            if (purchase.getSkus().get(j).equals(skudetails.get(s).getSku())) {
                                pembelian.set(s, true);
                            }
                        }
                    }
                }

                if(skuType.equals(BillingClient.SkuType.INAPP))
                    checkPurchased(BillingClient.SkuType.SUBS);
                else {
                    // Reached only after the SUBS query, so OnCheckPurchaseFinished fires once per
                    // full check.
                    BERUBAH = false;
                    OnCheckPurchaseFinished();
                }
            }
        });
    }


    // handle purchases
    private void handlePurchase(Purchase purchase) {
        // Only completed purchases count; other states leave both the flags and the
        // acknowledgement untouched.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            for (int j = 0; j < purchase.getSkus().size(); j++) {
                for (int s = 0; s < skudetails.size(); s++) {
                    if (purchase.getSkus().get(j).equals(skudetails.get(s).getSku())) {
                        pembelian.set(s, true);
                        // Stopping at the first match is enough, because SubCheck stores each sku
                        // only once.
                        break;
                    }
                }
            }
            // An unacknowledged purchase is acknowledged with its token, and the thank-you dialog
            // is requested from the acknowledgement callback.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        requestDialog("Thank you for purchased Computational Lab app. You need restart this app to hide all ads.");
                    }
                });
            }
        }
    }


    // add id inapp and subapp
    public void addInnAppId(String inappid) {
        // Setting BERUBAH makes the next calculate look up the new id; nothing is queried until
        // then.
        this.inappid.add(inappid);
        BERUBAH = true;
    }

    public void addSubAppId(String subappid) {
        this.subappid.add(subappid);
        BERUBAH = true;
    }


    // get purchase state
    public static boolean isPurchased(String sku) {
        // An id with no stored details counts as not purchased, and that includes every id before
        // the lookup has run.
        for(int i=0; i<skudetails.size(); i++) {
            if(skudetails.get(i).getSku().equals(sku))
                return pembelian.get(i);
        }
        return false;
    }

    // get title
    public static String getTitle(String sku) {
        // Returns an empty string for an id not yet looked up; getDescription and getPrice follow
        // the same rule.
        for(int i=0; i<skudetails.size(); i++) {
            if(skudetails.get(i).getSku().equals(sku))
                return skudetails.get(i).getTitle();
        }
        return "";
    }

    // get detail
    public static String getDescription(String sku) {
        for(int i=0; i<skudetails.size(); i++) {
            if(skudetails.get(i).getSku().equals(sku))
                return skudetails.get(i).getDescription();
        }
        return "";
    }

    // get price
    public static String getPrice(String sku) {
        for(int i=0; i<skudetails.size(); i++) {
            if(skudetails.get(i).getSku().equals(sku))
                return skudetails.get(i).getPrice();
        }
        return "";
    }

    public static String getPeriod(String sku) {
        for(int i=0; i<skudetails.size(); i++) {
            if(skudetails.get(i).getSku().equals(sku)) {
                // pasangan kode periode dan teksnya
                final String[] periods = {
                        "P1W","one week",
                        "P1M","one month",
                        "P3M","three months",
                        "P6M","six months",
                        "P1Y","one year"
                };

                // cek satu persatu
                int ts = -1;
                // t runs over the five code and text pairs. For example, a period of P3M matches
                // at t = 2 and returns periods[5], three months; a period not in the table gives
                // an empty string.
                for(int t=0; t<5; t++) {
                    if(periods[t*2+0].equals(skudetails.get(i).getSubscriptionPeriod())) {
                        ts = t;
                        break;
                    }
                }
                if(ts>=0)
                    return periods[ts*2+1];
            }
        }
        return "";
    }

    public void printSKU() {
        // Joins every product's details and owned flag into one string and hands it to
        // requestSnackbar.
        String str = "";
        for(int l=0; l<skudetails.size(); l++) {
            str = str + skudetails.get(l).toString();
            str = str + "pembelian:"+String.valueOf(pembelian.get(l));
        }
        requestSnackbar(str);
    }

    /**
     * These hooks do nothing here; an overriding subclass decides how messages and setup or check
     * results are shown.
     */
    public void requestSnackbar(String msg) { }
    public void requestDialog(String msg) { }
    public void onSetupFinished() { }
    public void onSetupFailed() { }
    public void OnCheckPurchaseFinished() { }

    private class BillingListener implements PurchasesUpdatedListener {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            // An OK code with a null list falls through to the last branch and reports a failed
            // purchase.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for(Purchase purchase: purchases) {
                    handlePurchase(purchase);
                }
            }
            else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED) {
                requestSnackbar("User canceled purchase");
            }
            else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                requestSnackbar("Item Owned");
            }
            else {
                requestSnackbar("Purchase failed!");
            }
        }
    }

    public class SubCheck {
        /**
         * Does nothing, not even nextTask, when setup has not built the client, so a calculate run
         * before setup ends the chain without any callback.
         */
        public SubCheck(List<String> id, String type) {
            // cek dulu, apakah id sudah tercatan dalam skudetails
            if(billingClient==null)
                return;

            SkuDetailsParams.Builder skuParams = SkuDetailsParams.newBuilder();
            skuParams.setSkusList(id).setType(type);
            billingClient.querySkuDetailsAsync(skuParams.build(),
            new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    // nextTask also runs after a failed or empty response, so a product type that
                    // cannot be looked up does not stop the chain.
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for(SkuDetails details : skuDetailsList) {
                            // Skips skus that are already stored, so repeated checks add no
                            // duplicates and the flag list stays aligned.
                            boolean tercatat = false;
                            for(int s=0; s<skudetails.size(); s++) {
                                if(skudetails.get(s).getSku().equals(details.getSku())) {
                                    tercatat = true;
                                    break;
                                }
                            }

                            if(!tercatat) {
                                skudetails.add(details);
                                pembelian.add(false);
                            }
                        }
                    }

                    // pindah ke antrian berikutnya
                    nextTask();
                }
            });
        }

        public void nextTask() { }
    }
}
