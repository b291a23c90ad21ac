/*
 * Holds eight independent named string values, such as fb_home, tel, privacy and url, in a mutable
 * bean with one getter and one setter per field and no other logic.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitService {
    /**
     * Fields default to null and stay null until set, so every getter may return null.
     */
    private String fb_home;
    private String vk_home;
    private String tel;
    private String qq;
    private String agreement;
    private String privacy;
    private String one_click_agreement;
    private String url;

    public String getAgreement() {
        return agreement;
    }

    public String getFb_home() {
        return fb_home;
    }

    public String getOne_click_agreement() {
        return one_click_agreement;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getQq() {
        return qq;
    }

    public String getTel() {
        return tel;
    }

    public String getUrl() {
        return url;
    }

    public String getVk_home() {
        return vk_home;
    }

    /**
     * Setters store any value, null included, without checks, and the last call wins.
     */
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setFb_home(String fb_home) {
        this.fb_home = fb_home;
    }

    public void setOne_click_agreement(String one_click_agreement) {
        this.one_click_agreement = one_click_agreement;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVk_home(String vk_home) {
        this.vk_home = vk_home;
    }
}
