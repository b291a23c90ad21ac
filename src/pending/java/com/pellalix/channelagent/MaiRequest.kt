package com.pellalix.channelagent

import json.JsonKey

class MaiRequest {
    /**
     * A Double prints with a decimal point in toString, for example 6.0.
     */
    @JsonKey("moneyAmount")
    var moneyAmount: Double? = null

    @JsonKey("currencyAmount")
    var currencyAmount: Int? = null

    @JsonKey("currencyName")
    var currencyName: String? = null

    @JsonKey("productId")
    var productId: String? = null

    @JsonKey("productName")
    var productName: String? = null

    @JsonKey("productDescription")
    var productDescription: String? = null

    @JsonKey("count")
    var count: Int? = null

    @JsonKey("orderId")
    var orderId: String? = null

    /**
     * This is a separate field, and nothing here derives it from orderId.
     */
    @JsonKey("orderIdShort")
    var orderIdShort: String? = null

    @JsonKey("type")
    var type: Int? = null

    @JsonKey("param1")
    var param1: Int? = null

    @JsonKey("param2")
    var param2: Int? = null

    /**
     * Null fields print as the text null, and string fields are wrapped in single quotes, for
     * example currencyName='null'.
     */
    override fun toString(): String {
        return ("MaiRequest{" +
                "moneyAmount=" + moneyAmount +
                ", currencyAmount=" + currencyAmount +
                ", currencyName='" + currencyName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", count=" + count +
                ", orderId='" + orderId + '\'' +
                ", orderIdShort='" + orderIdShort + '\'' +
                ", type=" + type +
                ", param1=" + param1 +
                ", param2=" + param2 +
                '}')
    }
}
