/*
 * Holds one string per named entry (login, auth, payment-notify, report and similar keys) in a
 * plain mutable bean with no logic of its own. Each of its 26 private fields has exactly one
 * getter, which returns the stored reference, and one setter, which replaces it. Values go in
 * through setters and come out through getters unchanged. Nothing is validated or defaulted, and
 * no accessor depends on another being called first.
 */
package com.elmeza.sdk.net.result.ResultInit;

public class ResultInitApiList {
    /**
     * Every field starts as null by Java's default and stays null until its setter runs, so
     * callers must treat any getter result as possibly null. The snake_case names are the same in
     * fields and accessors, so a field's name matches its accessor suffix character for character.
     */
    private String role;
    private String login;
    private String login_guest;
    private String login_token;
    private String login_mobile;
    private String login_one_click;
    private String google_auth;
    private String facebook_auth;
    private String vk_auth;
    private String sms_code;
    private String password_reset;
    private String password_change;
    private String translate;
    private String account_remove;
    private String subscribe;
    private String order;
    private String order_check;
    private String adview;
    private String test_report;
    private String google_pay_notify;
    private String huawei_pay_notify;
    private String rustore_pay_notify;
    private String xiaomi_pay_notify;
    private String id_report;
    private String mobile;
    private String register;

    /**
     * Getters return the field reference directly. An entry that was never set yields null, and a
     * stored empty string comes back unchanged rather than as null.
     */
    public String getAccount_remove() {
        return account_remove;
    }

    public String getAdview() {
        return adview;
    }

    public String getFacebook_auth() {
        return facebook_auth;
    }

    public String getGoogle_auth() {
        return google_auth;
    }

    public String getGoogle_pay_notify() {
        return google_pay_notify;
    }

    public String getHuawei_pay_notify() {
        return huawei_pay_notify;
    }

    public String getId_report() {
        return id_report;
    }

    public String getLogin() {
        return login;
    }

    public String getLogin_guest() {
        return login_guest;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public String getLogin_one_click() {
        return login_one_click;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_check() {
        return order_check;
    }

    public String getPassword_change() {
        return password_change;
    }

    public String getPassword_reset() {
        return password_reset;
    }

    public String getRole() {
        return role;
    }

    public String getRustore_pay_notify() {
        return rustore_pay_notify;
    }

    public String getSms_code() {
        return sms_code;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getTest_report() {
        return test_report;
    }

    public String getTranslate() {
        return translate;
    }

    public String getVk_auth() {
        return vk_auth;
    }

    public String getXiaomi_pay_notify() {
        return xiaomi_pay_notify;
    }

    /**
     * register comes after the alphabetical run of getters but behaves like the rest.
     */
    public String getRegister() {
        return register;
    }

    /**
     * Setters accept any value, including null or empty, and overwrite without checks. They can be
     * called repeatedly, and the last call wins.
     */
    public void setAccount_remove(String account_remove) {
        this.account_remove = account_remove;
    }

    public void setAdview(String adview) {
        this.adview = adview;
    }

    public void setFacebook_auth(String facebook_auth) {
        this.facebook_auth = facebook_auth;
    }

    public void setGoogle_auth(String google_auth) {
        this.google_auth = google_auth;
    }

    public void setGoogle_pay_notify(String google_pay_notify) {
        this.google_pay_notify = google_pay_notify;
    }

    public void setHuawei_pay_notify(String huawei_pay_notify) {
        this.huawei_pay_notify = huawei_pay_notify;
    }

    public void setId_report(String id_report) {
        this.id_report = id_report;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setLogin_guest(String login_guest) {
        this.login_guest = login_guest;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public void setLogin_one_click(String login_one_click) {
        this.login_one_click = login_one_click;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrder_check(String order_check) {
        this.order_check = order_check;
    }

    public void setPassword_change(String password_change) {
        this.password_change = password_change;
    }

    public void setPassword_reset(String password_reset) {
        this.password_reset = password_reset;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRustore_pay_notify(String rustore_pay_notify) {
        this.rustore_pay_notify = rustore_pay_notify;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setTest_report(String test_report) {
        this.test_report = test_report;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setVk_auth(String vk_auth) {
        this.vk_auth = vk_auth;
    }

    public void setXiaomi_pay_notify(String xiaomi_pay_notify) {
        this.xiaomi_pay_notify = xiaomi_pay_notify;
    }

    /**
     * A new entry needs a field, a getter and a setter in the same pattern. No other method in
     * this class refers to the fields, so nothing else here needs updating.
     */
    public void setRegister(String register) {
        this.register = register;
    }
}
