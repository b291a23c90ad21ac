/*
 * Pairs an event type with a list of key/value strings, which Gson names type, param, k and v.
 */
package com.pellalix.event

import com.google.gson.annotations.SerializedName

class BehaveiousInfo(@field:SerializedName("type") var type: String, @field:SerializedName("param") var param: List<ParamDTO>) {

    class ParamDTO(@field:SerializedName("k") var k: String, @field:SerializedName("v") var v: String) {
    }

}
