// Test hook of the billing stand-in; stands in for the Play Store side behind BillingClient and
// is no part of the Google Play Billing Library.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The store every BillingClient of the stand-in talks to. It starts unpaid: a connection answers
 * OK, it knows no products and no purchases, and every purchase flow ends cancelled. Only tests
 * call the public methods, to give it products, payments and faults; reset() returns it to the
 * start.
 */
public final class PlayStore {
    private static final List<SkuDetails> products = new ArrayList<>();
    // Skus whose next purchase flow is paid
    private static final Set<String> paidSkus = new HashSet<>();
    // Purchases made and not consumed yet, by purchase token
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static boolean billingUnavailable;
    private static boolean consumeFails;
    // Never reset, so every purchase gets a token not seen before
    private static int purchaseCount;

    private PlayStore() {
    }

    /**
     * Lists a product; skuType is BillingClient.SkuType.INAPP or SUBS.
     */
    public static void addProduct(String sku, String skuType, String title, String price, String description) {
        products.add(new SkuDetails(sku, skuType, title, price, description));
    }

    /**
     * The next purchase flow for sku ends OK with a new Purchase instead of cancelled.
     */
    public static void markPaid(String sku) {
        paidSkus.add(sku);
    }

    /**
     * While true, every consume answers ERROR and the purchase stays owned.
     */
    public static void setConsumeFails(boolean fails) {
        consumeFails = fails;
    }

    /**
     * While true, a connection answers BILLING_UNAVAILABLE and the client does not become ready.
     */
    public static void setBillingUnavailable(boolean unavailable) {
        billingUnavailable = unavailable;
    }

    public static void reset() {
        products.clear();
        paidSkus.clear();
        owned.clear();
        billingUnavailable = false;
        consumeFails = false;
    }

    static int connect() {
        return billingUnavailable ? BillingClient.BillingResponse.BILLING_UNAVAILABLE : BillingClient.BillingResponse.OK;
    }

    // The listed products of skuType whose sku is in skuList, in the order they were added
    static List<SkuDetails> findProducts(String skuType, List<String> skuList) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (details.getType().equals(skuType) && skuList.contains(details.getSku())) {
                found.add(details);
            }
        }
        return found;
    }

    static boolean hasProduct(String sku, String skuType) {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        return !findProducts(skuType, skuList).isEmpty();
    }

    /**
     * Takes the payment for sku if it was marked paid, and returns the new owned purchase; null
     * when it was not, which is a cancelled flow.
     */
    static Purchase pay(String sku) {
        // Unlike Google Play, which answers ITEM_ALREADY_OWNED while an in-app product is still
        // owned, this never looks at owned, so a sku marked paid again is bought again before any
        // consume.
        if (!paidSkus.remove(sku)) {
            return null;
        }
        purchaseCount += 1;
        Purchase purchase = new Purchase(sku, "purchase-token-" + purchaseCount);
        owned.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    static int consume(String purchaseToken) {
        if (consumeFails) {
            return BillingClient.BillingResponse.ERROR;
        }
        if (owned.remove(purchaseToken) == null) {
            return BillingClient.BillingResponse.ITEM_NOT_OWNED;
        }
        return BillingClient.BillingResponse.OK;
    }
}
