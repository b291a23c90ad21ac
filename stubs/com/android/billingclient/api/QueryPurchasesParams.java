// Stand-in for Google Play Billing's QueryPurchasesParams: the product type to query.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private String productType;

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Unchecked; the library throws when no product type was set.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
