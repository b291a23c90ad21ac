/*
 * Holds device and advertising identifiers and OS details as a bean, with a getter and setter for
 * each of its eight fields. toString does not follow those fields one to one. It mixes in values
 * read from SdkConfig at call time, always writes empty text for oaid and oaid2 without reading
 * the oaid field, leaves out afid, lang, simulator and os, and separates entries with blank lines.
 */
package com.elmeza.sdk.net.req.ReqInit;

import app.login.SdkConfig;

public class ReqInitExtend {

    private String adid;
    private String adjid;
    private String afid;
    private String oaid;
    private String lang;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdjid() {
        return adjid;
    }

    public void setAdjid(String adjid) {
        this.adjid = adjid;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getSimulator() {
        return simulator;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    private String simulator;
    private String os;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    private String osv;

    @Override
    public String toString() {
        // Example: with adid "a1" and osv "13", the text contains " adid='a1'" and ends with "
        // osv='13". Null fields print as "null".
        String devicesId = "devicesId='" + SdkConfig.phone + '\'' +"\n\n"+
                            " adid='" + adid + '\'' +"\n\n"+
                            " g_adid='" + SdkConfig.ballText + '\'' +"\n\n"+
                            " adjust_adid='" + adjid + '\'' +"\n\n"+
                            " oaid='" + "" + '\'' +"\n\n"+
                            " oaid2='" + "" + '\'' +"\n\n" +
                            " hw_oaid='" + SdkConfig.hwOaid + '\'' +"\n\n"+
                            " osv='" + osv ;

        return devicesId;
    }

}
