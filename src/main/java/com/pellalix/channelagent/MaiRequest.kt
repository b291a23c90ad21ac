/*
 * Carries purchase order fields that Gson maps by their camelCase JSON keys. Every field is
 * nullable, so a key missing from the JSON leaves its field null rather than zero or empty.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

class MaiRequest {
    @SerializedName("moneyAmount")
    var moneyAmount: Double? = null

    @SerializedName("currencyAmount")
    var currencyAmount: Int? = null

    @SerializedName("currencyName")
    var currencyName: String? = null

    @SerializedName("productId")
    var productId: String? = null

    @SerializedName("productName")
    var productName: String? = null

    @SerializedName("productDescription")
    var productDescription: String? = null

    @SerializedName("count")
    var count: Int? = null

    @SerializedName("orderId")
    var orderId: String? = null

    @SerializedName("orderIdShort")
    var orderIdShort: String? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("param1")
    var param1: Int? = null

    @SerializedName("param2")
    var param2: Int? = null

    /**
     * Builds a debug string in which null fields print as null, and string fields are wrapped in
     * single quotes, so productId "p1" appears as productId='p1' while a missing one appears as
     * productId='null'.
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
