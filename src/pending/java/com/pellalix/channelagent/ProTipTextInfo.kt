package com.pellalix.channelagent

import json.JsonKey

class ProTipTextInfo {
    @JsonKey("title")
    @JvmField
    var title: String? = null

    @JsonKey("speed")
    var speed: String? = null

    @JsonKey("proText")
    var proText: String? = null

    /**
     * Non-null, and defaults to 0.0.
     */
    @JsonKey("pro")
    var pro: Double = 0.0
}
