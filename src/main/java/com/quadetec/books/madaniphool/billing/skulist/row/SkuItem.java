/*
 * Pairs a product's SkuDetails with the row type the adapter reports and the product type the
 * purchase flow needs. No setters exist, so an item never changes after construction.
 */
package com.quadetec.books.madaniphool.billing.skulist.row;

import com.android.billingclient.api.SkuDetails;

/**
 * One product row: the store's details, the row's view type and the product type used to buy it.
 */
public class SkuItem {
    private SkuDetails skuDetails;
    private int rowType;
    /**
     * Passed with the product id to initiatePurchaseFlow when the row is tapped.
     */
    private String skuType;

    public SkuItem(SkuDetails details, int rowType, String skuType) {
        this.skuDetails = details;
        this.rowType = rowType;
        this.skuType = skuType;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public int getRowType() {
        return rowType;
    }

    public String getSkuType() {
        return skuType;
    }
}
