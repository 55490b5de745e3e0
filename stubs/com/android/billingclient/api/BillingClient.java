// Stand-in for the Google Play Billing Library's BillingClient (old int-code API). It talks to
// PlayStore instead of Google Play, so it answers unpaid unless a test gives PlayStore products
// and payments.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Client for the store. Every answer is computed when the call is made and delivered later on the
 * main thread, as the real asynchronous client does.
 */
public class BillingClient {

    /**
     * Response codes given to the listeners and returned by launchBillingFlow.
     */
    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponse() {
        }
    }

    /**
     * Product types: one-time in-app products and subscriptions.
     */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    // True from an OK connection answer until endConnection
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        // Receives the end of every purchase flow this client launches
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is accepted here, while the library's build() throws
         * IllegalArgumentException when no purchases-updated listener was set.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * This stub never calls onBillingServiceDisconnected, whereas the library calls it when the
     * connection to Google Play is lost.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int responseCode = PlayStore.connect();
                ready = responseCode == BillingResponse.OK;
                listener.onBillingSetupFinished(responseCode);
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Looks up the store's products of skuType named in skuList; an unconnected client, or one on
     * a device without network, answers SERVICE_UNAVAILABLE.
     */
    public void querySkuDetailsAsync(String skuType, List<String> skuList, final SkuDetailsResponseListener listener) {
        final int responseCode;
        final List<SkuDetails> found;
        if (isReady() && isOnline()) {
            responseCode = BillingResponse.OK;
            found = PlayStore.findProducts(skuType, skuList);
        } else {
            responseCode = BillingResponse.SERVICE_UNAVAILABLE;
            found = null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(responseCode, found);
            }
        });
    }

    // The store answers product queries over the network
    private boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Starts a purchase flow and returns OK; its end goes to the PurchasesUpdatedListener, OK with
     * the new purchase when PlayStore was told the product is paid, USER_CANCELED otherwise. A
     * product the store does not list gives ITEM_UNAVAILABLE and no flow.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return BillingResponse.SERVICE_UNAVAILABLE;
        }
        if (!PlayStore.hasProduct(params.getSku(), params.getSkuType())) {
            return BillingResponse.ITEM_UNAVAILABLE;
        }
        final Purchase purchase = PlayStore.pay(params.getSku());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    /**
     * Consumes an owned purchase so it can be bought again: OK and the purchase is gone,
     * ITEM_NOT_OWNED for a token the store does not hold.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int responseCode = isReady() ? PlayStore.consume(purchaseToken) : BillingResponse.SERVICE_UNAVAILABLE;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }
}
