/*
 * Carries one purchase notification as six string fields, filled through setters and read back
 * through matching getters. Nothing is computed, validated or defaulted, so each field stays null
 * until its setter runs. The caller decides which fields to fill before the body is read.
 */
package com.elmeza.sdk.net.req.ReqNotifyServer;

/**
 * 通知订单信息
 */
public class ReqNotifyServerBody {

    /**
     * 谷歌支付订单数据
     */
    private String inAppPurchaseData;

    /**
     * 谷歌支付订单签名
     */
    private String inAppSignature;

    /**
     * 谷歌支付订单商品ID
     */
    private String itemId;

    /**
     * 谷歌支付订单号
     */
    private String orderId;


    /**
     * 谷歌支付订单Token
     */
    private String purchaseToken;

    /**
     * 当前时间戳
     */
    private String timestamp;


    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public String getInAppSignature() {
        return inAppSignature;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public void setInAppSignature(String inAppSignature) {
        this.inAppSignature = inAppSignature;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /**
     * Takes the timestamp as a String, so the caller chooses its format and unit; no conversion or
     * range check happens here.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
