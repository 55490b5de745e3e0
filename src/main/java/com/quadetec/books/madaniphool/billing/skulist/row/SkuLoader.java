/*
 * Forwards row taps to the host's billing helper. Each tap fetches the helper through
 * BillingCallback and starts a purchase with the item's product id and type.
 */
package com.quadetec.books.madaniphool.billing.skulist.row;

import com.quadetec.books.madaniphool.billing.helper.BillingCallback;
import com.quadetec.books.madaniphool.billing.helper.BillingHelper;
import com.quadetec.books.madaniphool.billing.skulist.SkuAdapter;

/**
 * Connects the rows of a SkuAdapter to the host screen's BillingHelper.
 */
public class SkuLoader {
    private BillingCallback callback;

    public SkuLoader(SkuAdapter adapter, BillingCallback callback) {
        this.callback = callback;
    }

    // Asks the host each time, so the helper it holds at that moment is used.
    public BillingHelper getBillingHelper() {
        return callback.getBillingHelper();
    }

    /**
     * A tapped row starts the purchase of its product; the result reaches the host's
     * BillingListener.
     */
    public void onSkuRowClicked(SkuItem item) {
        // The host must hold a helper when a row is tapped, because a null helper would throw
        // here. The type comes from the item, not from SkuDetails.
        getBillingHelper().initiatePurchaseFlow(item.getSkuDetails().getSku(), item.getSkuType());
    }
}
