// Stand-in for the Google Play Billing Library's ConsumeResponseListener (old int-code API).
package com.android.billingclient.api;

/**
 * Told how consuming the purchase with purchaseToken ended.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
