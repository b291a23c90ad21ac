package com.pellalix.event

import json.JsonKey

class AllDeviceInfo {
    @JsonKey("aid") var aid:String= ""
    @JvmField @JsonKey("cid") var cid:String= ""
    @JvmField @JsonKey("imei") var imei:String= ""
    @JvmField @JsonKey("mac") var mac:String= ""
    @JvmField @JsonKey("oaid") var oaid:String= ""
    @JvmField @JsonKey("androidid") var androidid:String= ""
    @JsonKey("os") var os:String= ""
    @JsonKey("TIMESTAMP") var tIMESTAMP:String= ""
    @JsonKey("UUIDNoPer") var uUIDNoPer:String= ""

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
