/*
 * Holds device identifier strings that Gson maps to and from JSON under each SerializedName key.
 * Every field defaults to an empty string, so a value that was never set is written as empty
 * rather than null.
 */
package com.pellalix.event

import com.google.gson.annotations.SerializedName

class AllDeviceInfo {
    @SerializedName("aid") var aid:String= ""
    /**
     * JvmField exposes these five as plain public Java fields, while aid, os and the last two stay
     * behind Kotlin getters and setters.
     */
    @JvmField @SerializedName("cid") var cid:String= ""
    @JvmField @SerializedName("imei") var imei:String= ""
    @JvmField @SerializedName("mac") var mac:String= ""
    @JvmField @SerializedName("oaid") var oaid:String= ""
    @JvmField @SerializedName("androidid") var androidid:String= ""
    @SerializedName("os") var os:String= ""
    @SerializedName("TIMESTAMP") var tIMESTAMP:String= ""
    @SerializedName("UUIDNoPer") var uUIDNoPer:String= ""

    override fun toString(): String {
        return "AllDeviceInfo{" +
                "aid='" + aid + '\'' +
                ", cid='" + cid + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", oaid='" + oaid + '\'' +
                ", androidid='" + androidid + '\'' +
                ", os='" + os + '\'' +
                ", TIMESTAMP='" + tIMESTAMP + '\'' +
                ", UUIDNoPer='" + uUIDNoPer + '\'' +
                '}';
    }
}
