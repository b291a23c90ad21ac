/*
 * Nullable message text and type, mapped by Gson from msg and type.
 */
package com.pellalix.event

import com.google.gson.annotations.SerializedName

class MessageInfo {
    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("type")
    var type: String? = null
}
