/*
 * Flat set of extra init parameters, all strings except one list. Most are adjust-prefixed, with
 * af, fire and fb prefixed keys beside them; the class only stores and returns them. Every getter
 * returns null for a key that was never set.
 */
package com.elmeza.sdk.net.result.ResultInit;

import java.util.List;

public class ResultInitExtraParams {

    /**
     * Each adjust key holds one string of its own; none is derived from or checked against
     * another.
     */
    private String adjustAppToken;
    private String adjustSecret;
    private String adjustRegister;
    private String adjustCreateRole;
    private String adjustSignIn;
    private String adjustLogin;
    private String adjustClickPay;
    private String adjustPay;
    /**
     * Level keys exist only for 5, 60, 95, 100, 200, 300, 400 and 500; any other level has no
     * field, and supporting one means a new field and getter.
     */
    private String adjustLv5;
    private String adjustLv60;
    private String adjustLv95;
    private String adjustLv100;
    private String adjustLv200;
    private String adjustLv300;
    private String adjustLv400;
    private String adjustLv500;
    private String adjustAdClick;
    private String adjustAdImpression;
    private String fbAdsPlaceMentId;
    /**
     * The only list here; null rather than empty when unset, and its items are strings.
     */
    private List<String> fbGamingPm;
    private String afDevKey;
    /**
     * Pay keys come in af, fire and fb forms beside adjustPay; click-pay keys exist for af and
     * fire but not fb.
     */
    private String afPay;
    private String firePay;
    private String fbPay;
    private String afClickPay;
    private String fireClickPay;
    /**
     * The three activate keys, one each for af, fire and adjust, sit apart from the other adjust
     * keys but work the same way.
     */
    private String afActivate;
    private String fireActivate;
    private String adjustActivate;

    public String getAdjustAppToken() {
        return adjustAppToken;
    }

    public String getAdjustSecret() {
        return adjustSecret;
    }

    public String getAdjustRegister() {
        return adjustRegister;
    }

    public String getAdjustCreateRole() {
        return adjustCreateRole;
    }

    public String getAdjustSignIn() {
        return adjustSignIn;
    }

    public String getAdjustLogin() {
        return adjustLogin;
    }

    public String getAdjustClickPay() {
        return adjustClickPay;
    }

    public String getAdjustPay() {
        return adjustPay;
    }

    public String getAdjustLv5() {
        return adjustLv5;
    }

    public String getAdjustLv60() {
        return adjustLv60;
    }

    public String getAdjustLv95() {
        return adjustLv95;
    }

    public String getAdjustLv100() {
        return adjustLv100;
    }

    public String getAdjustLv200() {
        return adjustLv200;
    }

    public String getAdjustLv300() {
        return adjustLv300;
    }

    public String getAdjustLv400() {
        return adjustLv400;
    }

    public String getAdjustLv500() {
        return adjustLv500;
    }

    public String getAdjustAdClick() {
        return adjustAdClick;
    }

    public String getAdjustAdImpression() {
        return adjustAdImpression;
    }

    public String getFbAdsPlaceMentId() {
        return fbAdsPlaceMentId;
    }

    /**
     * Returns the stored list itself with no copy, so changes made through it show up in later
     * calls.
     */
    public List<String> getFbGamingPm() {
        return fbGamingPm;
    }

    public String getAfDevKey() {
        return afDevKey;
    }

    public String getAfPay() {
        return afPay;
    }

    public String getFirePay() {
        return firePay;
    }

    public String getFbPay() {
        return fbPay;
    }

    public String getAfClickPay() {
        return afClickPay;
    }

    public String getFireClickPay() {
        return fireClickPay;
    }

    public String getAfActivate() {
        return afActivate;
    }

    public String getFireActivate() {
        return fireActivate;
    }

    public String getAdjustActivate() {
        return adjustActivate;
    }
}
