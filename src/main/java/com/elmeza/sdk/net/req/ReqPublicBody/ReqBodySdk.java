/*
 * Describes the SDK by platform, type, version and campaign strings, with a getter and setter
 * each; the same bodies that carry ReqBodyApp hold one of these.
 */
package com.elmeza.sdk.net.req.ReqPublicBody;

public class ReqBodySdk {

    private String platform;
    private String type;
    private String version;
    /**
     * campaign is optional here: it stays null unless setCampaign is called.
     */
    private String campaign;

    public String getPlatform() {
        return platform;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getCampaign() {
        return campaign;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }
}
