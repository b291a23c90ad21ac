/*
 * Holds one purchase record as flat fields: package name, client id, purchase token, product id,
 * store order id, purchase time, acknowledged flag, order id, price, currency and a request type,
 * plus a timestamp. It has no app, device, sdk or user parts.
 */
package com.elmeza.sdk.net.req.ReqServerNotifyCheckOrder;

public class ReqServerNotifyCheckOrderBody {

    private String packageName;
    private String clientId;
    private String purchaseToken;
    private String productId;
    /**
     * googleOrderId and orderId are separate fields; setting one does not fill the other.
     */
    private String googleOrderId;
    private String purchaseTime;
    /**
     * The only primitive field, so it is false when never set, while every other field defaults to
     * null.
     */
    private boolean acknowledged;
    private String orderId;
    /**
     * Price is text, so "0.99" is sent as given; currency is set separately and nothing here
     * checks that the two match.
     */
    private String price;
    private String currency;
    private String req_type;
    private String timestamp;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setReq_type(String req_type) {
        this.req_type = req_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
