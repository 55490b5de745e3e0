// Stand-in for the Google Play Billing Library's SkuDetails (a product the store offers).
package com.android.billingclient.api;

/**
 * One product as the store lists it. Only the store stand-in (PlayStore) makes these.
 */
public class SkuDetails {
    private final String sku;
    private final String type;
    private final String title;
    private final String price;
    private final String description;

    /**
     * Takes its fields directly, while the library's SkuDetails parses them from a JSON string.
     */
    SkuDetails(String sku, String type, String title, String price, String description) {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    // BillingClient.SkuType.INAPP or SUBS
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    // The price as the store formats it for display, e.g. "$1.00"
    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
