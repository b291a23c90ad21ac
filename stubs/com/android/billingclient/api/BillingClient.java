// Stand-in for Google Play Billing's BillingClient: connects at once, owns no purchases and finds no
// product, so every purchase attempt ends unpaid. Listeners run on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        // ready is true at once, before the posted OK callback; the library's is true only after
        // setup succeeds.
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        main.post(() -> listener.onQueryPurchasesResponse(result, new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        StringBuilder ids = new StringBuilder();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ids.append(ids.length() == 0 ? "" : ",").append(product.getProductId());
        }
        Log.d("BillingStandIn", "no product for " + ids);
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable: " + ids);
        main.post(() -> listener.onProductDetailsResponse(result, new QueryProductDetailsResult(new ArrayList<>())));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        main.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * The listener is ignored, so no purchase update is ever delivered.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * No checks; the library's build() throws without a purchases listener or
         * pending-purchases support.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }
}
