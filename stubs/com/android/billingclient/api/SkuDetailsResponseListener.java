// Stand-in for the Google Play Billing Library's SkuDetailsResponseListener (old int-code API).
package com.android.billingclient.api;

import java.util.List;

/**
 * Receives the products found by a product query; skuDetailsList is null unless the response is OK.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
