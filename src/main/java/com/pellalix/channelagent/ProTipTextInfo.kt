/*
 * Holds progress tip text; title is a JvmField for direct Java access, and pro defaults to 0.0.
 */
package com.pellalix.channelagent

import com.google.gson.annotations.SerializedName

class ProTipTextInfo {
    @SerializedName("title")
    @JvmField
    var title: String? = null

    @SerializedName("speed")
    var speed: String? = null

    @SerializedName("proText")
    var proText: String? = null

    @SerializedName("pro")
    var pro: Double = 0.0
}
