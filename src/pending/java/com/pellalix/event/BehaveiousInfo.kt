package com.pellalix.event

import json.JsonKey

/**
 * Sent as a type plus a list of k/v string pairs.
 */
class BehaveiousInfo(@field:JsonKey("type") var type: String, @field:JsonKey("param") var param: List<ParamDTO>) {

    class ParamDTO(@field:JsonKey("k") var k: String, @field:JsonKey("v") var v: String) {
    }

}
