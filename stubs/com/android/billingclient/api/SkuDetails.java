// Stand-in for the Play billing client (com.android.billingclient.api), which needs Google Play
// and cannot run here; see BillingClient. Only the members the app calls.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final String description;
    private final String price;
    private final String subscriptionPeriod;

    /**
     * Unlike the Play billing library, whose SkuDetails is built from the product's JSON string,
     * this stub takes the six fields directly.
     */
    public SkuDetails(String sku, String type, String title, String description, String price, String subscriptionPeriod) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + sku + " (" + type + ") " + title + ", " + price + " " + subscriptionPeriod + " ";
    }
}
