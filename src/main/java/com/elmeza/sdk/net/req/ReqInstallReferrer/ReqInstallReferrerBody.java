/*
 * Holds install-referrer details as strings: the referrer, the click and install-begin times in
 * client and server form, the install version and a Play instant flag. It adds the app, device and
 * sdk descriptions and a timestamp, with setters only, so nothing in Java reads the values back.
 */
package com.elmeza.sdk.net.req.ReqInstallReferrer;

import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyApp;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodyDevice;
import com.elmeza.sdk.net.req.ReqPublicBody.ReqBodySdk;

public class ReqInstallReferrerBody {

    private String install_referrer;
    /**
     * All four time fields are strings whose names say seconds, so a 12-second value goes in as
     * "12"; passing milliseconds would give "12000", a value 1000 times too large, and nothing
     * here converts it.
     */
    private String referrer_click_timestamp_seconds;
    private String install_begin_timestamp_seconds;
    private String referrer_click_timestamp_server_seconds;
    private String install_begin_timestamp_server_seconds;
    /**
     * install_version is a free string, stored as passed.
     */
    private String install_version;
    /**
     * The Play instant flag is a String, not a boolean, so a true/false value has to be turned
     * into text first.
     */
    private String google_play_instant;
    private ReqBodyApp app;
    private ReqBodyDevice device;
    private ReqBodySdk sdk;
    private String timestamp;

    public void setInstall_referrer(String install_referrer) {
        this.install_referrer = install_referrer;
    }

    public void setReferrer_click_timestamp_seconds(String referrer_click_timestamp_seconds) {
        this.referrer_click_timestamp_seconds = referrer_click_timestamp_seconds;
    }

    public void setInstall_begin_timestamp_seconds(String install_begin_timestamp_seconds) {
        this.install_begin_timestamp_seconds = install_begin_timestamp_seconds;
    }

    public void setReferrer_click_timestamp_server_seconds(String referrer_click_timestamp_server_seconds) {
        this.referrer_click_timestamp_server_seconds = referrer_click_timestamp_server_seconds;
    }

    public void setInstall_begin_timestamp_server_seconds(String install_begin_timestamp_server_seconds) {
        this.install_begin_timestamp_server_seconds = install_begin_timestamp_server_seconds;
    }

    public void setInstall_version(String install_version) {
        this.install_version = install_version;
    }

    public void setGoogle_play_instant(String google_play_instant) {
        this.google_play_instant = google_play_instant;
    }

    public void setApp(ReqBodyApp app) {
        this.app = app;
    }

    public void setDevice(ReqBodyDevice device) {
        this.device = device;
    }

    public void setSdk(ReqBodySdk sdk) {
        this.sdk = sdk;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
