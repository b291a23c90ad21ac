/*
 * Holds dialog text and button labels read by Gson; isReStart is a plain Boolean that defaults to
 * false when the key is absent.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

class TipInfo {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("ID")
    var ID: String? = null

    @SerializedName("textCencel")
    var textCencel: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("textConfirm")
    var textConfirm: String? = null

    @SerializedName("isReStart")
    var isReStart = false
}
