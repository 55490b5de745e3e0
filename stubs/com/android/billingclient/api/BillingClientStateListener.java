// Stand-in for the Google Play Billing Library's BillingClientStateListener (old int-code API).
package com.android.billingclient.api;

/**
 * Told when the connection to the store has been set up, or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
