// Stand-in for the Google Play Billing Library's Purchase (one bought, not yet consumed product).
package com.android.billingclient.api;

/**
 * A purchase the store made; the token names it when it is consumed.
 */
public class Purchase {
    private final String sku;
    private final String purchaseToken;

    /**
     * Built from a sku and a token only; the library's Purchase is built from the purchase JSON
     * and a signature.
     */
    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
