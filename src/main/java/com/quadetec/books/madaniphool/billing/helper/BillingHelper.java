/*
 * Wraps the billing library's BillingClient for one activity. The constructor builds the client,
 * registers this helper as its purchase listener and starts connecting at once. Callers should
 * wait for onConnected before calling querySkuDetails or initiatePurchaseFlow. They should pass
 * each purchase token they receive to consumePurchase, and call endConnection when the screen is
 * done. The setup response code is kept, so the host can tell a setup that failed (any code other
 * than -1 and OK) from one still pending.
 */
package com.quadetec.books.madaniphool.billing.helper;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Owns the BillingClient of one screen. The connection starts in the constructor; its answer,
 * finished purchases and consume results are passed on to the BillingListener.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Billing events for the host screen.
     */
    public interface BillingListener {
        // The connection answered OK
        void onConnected();

        /**
         * Reports the result of consumePurchase with the token the library hands back and its
         * response code, and failing codes are passed on too.
         */
        void onConsumed(String purchaseToken, int result);

        // A purchase flow ended OK with these purchases
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    // The in-app donation products the store sells
    private static final List<String> IN_APP_SKUS = Arrays.asList("madani_phool_donate_01", "madani_phool_donate_02", "madani_phool_donate_03", "madani_phool_donate_04");

    private final Activity activity;
    private final BillingListener listener;
    /**
     * Built once in the constructor and never rebuilt, and only the constructor starts a
     * connection. Nothing in this class reconnects after endConnection or after a disconnect.
     */
    private final BillingClient billingClient;
    // -1 until the connection answers, then its response code
    private int billingResponseCode = -1;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // setListener(this) routes every finished purchase flow to onPurchasesUpdated below.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        startServiceConnection();
    }

    private void startServiceConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // The code is stored before the OK check, so a failing code is kept as well. Only
                // OK notifies the listener.
                billingResponseCode = responseCode;
                if (responseCode == BillingClient.BillingResponse.OK) {
                    listener.onConnected();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing to do; later requests answer with an error code.
            }
        });
    }

    /**
     * Returns -1 until onBillingSetupFinished has run, and the setup's code after that.
     */
    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    /**
     * The product ids of one type; there are no subscriptions, only in-app donations.
     */
    public List<String> getSkus(String skuType) {
        if (BillingClient.SkuType.INAPP.equals(skuType)) {
            // Each call returns a fresh copy, so a caller may change the list without touching
            // IN_APP_SKUS, which Arrays.asList keeps fixed in size.
            return new ArrayList<>(IN_APP_SKUS);
        }
        // Any other type gives an empty list, including SUBS or null, because INAPP.equals(null)
        // is false.
        return new ArrayList<>();
    }

    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        // The answer arrives asynchronously in the listener passed here, not in the
        // BillingListener.
        billingClient.querySkuDetailsAsync(skuType, skuList, listener);
    }

    /**
     * Opens the store's purchase flow for one product; its end arrives in onPurchasesUpdated.
     */
    public void initiatePurchaseFlow(String skuId, String skuType) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(skuId)
                .setType(skuType)
                .build();
        // The flow is launched on the activity given to the constructor. Its outcome is reported
        // only through onPurchasesUpdated, never through this return.
        billingClient.launchBillingFlow(activity, params);
    }

    public void consumePurchase(String purchaseToken) {
        billingClient.consumeAsync(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                // Every response code is forwarded, so onConsumed must check for OK itself.
                // Consuming is what lets the same donation product be bought again.
                listener.onConsumed(purchaseToken, responseCode);
            }
        });
    }

    public void endConnection() {
        // Nothing in this class reconnects afterwards, so a screen that comes back needs a new
        // BillingHelper.
        billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Cancelled or failed flows are not passed on.
        if (responseCode == BillingClient.BillingResponse.OK) {
            // The list is forwarded as received. The listener takes each purchase token from it
            // and passes it to consumePurchase.
            listener.onPurchasesUpdated(purchases);
        }
    }
}
