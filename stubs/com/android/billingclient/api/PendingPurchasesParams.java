// Stand-in for Google Play Billing's PendingPurchasesParams (which pending purchases the app accepts).
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    private boolean oneTimeProducts;

    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final PendingPurchasesParams params = new PendingPurchasesParams();

        public Builder enableOneTimeProducts() {
            params.oneTimeProducts = true;
            return this;
        }

        /**
         * Returns the same instance on every call, unlike Play Billing, which builds a new one.
         */
        public PendingPurchasesParams build() {
            return params;
        }
    }
}
