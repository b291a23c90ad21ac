/*
 * Describes one purchase as ten strings: the server, the item and item_id, the role's id, level
 * and name, cp_order_id, cp_extra_info, the amount and pay_config. Each field has a plain getter
 * and setter and there is no logic, so the object keeps whatever the caller sets, null included.
 */
package com.elmeza.sdk.net.req.ReqCreateOrder;

public class ReqCreateOrder {

    private String server;
    private String item;
    private String item_id;
    private String role_id;
    /**
     * role_level is text, so a level of 10 travels as "10"; nothing here checks that it is
     * numeric.
     */
    private String role_level;
    private String role_name;
    /**
     * cp_order_id and cp_extra_info are stored unchanged and independently; no check ties one to
     * the other.
     */
    private String cp_order_id;
    private String cp_extra_info;
    /**
     * amount is a String, so its form, say "0.99" or "99", is whatever the caller passes; nothing
     * here parses, rounds or checks it.
     */
    private String amount;
    /**
     * pay_config is an opaque string that this class neither parses nor validates.
     */
    private String pay_config;

    public String getServer() {
        return server;
    }

    public String getItem() {
        return item;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getCp_extra_info() {
        return cp_extra_info;
    }

    public String getAmount() {
        return amount;
    }

    public String getPay_config() {
        return pay_config;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setCp_extra_info(String cp_extra_info) {
        this.cp_extra_info = cp_extra_info;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPay_config(String pay_config) {
        this.pay_config = pay_config;
    }
}
