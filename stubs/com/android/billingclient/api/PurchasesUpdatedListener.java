// Stand-in for the Google Play Billing Library's PurchasesUpdatedListener (old int-code API).
package com.android.billingclient.api;

import java.util.List;

/**
 * Told how a purchase flow ended; purchases is null unless the response is OK.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
