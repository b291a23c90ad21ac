/*
 * Carries the game-side order details attached to a payment method: version, area, currency, order
 * ids, price, role data, a notify id, a sign and a subject. Each value is stored and returned
 * unchanged through its own setter and getter. The class implements Serializable so it can travel
 * inside ResultCreateOrderPaymentMethod.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

/**
 * Game-side order details sent with a payment method. Every field is a string with no checks.
 */
public class ResultCreateOrderPaymentMethodParam implements Serializable {

    /**
     * SDK版本
     */
    private String game_access_version;

    /**
     * 游戏区服
     */
    private String game_area;

    /**
     * 当前币种
     */
    private String game_currency;

    /**
     * 订单唯一标识
     */
    private String game_guid;

    /**
     * 当前等级
     */
    private String game_level;


    /**
     * 游戏方订单
     */
    private String game_orderid;

    /**
     * 当前价格
     */
    private String game_price;

    /**
     * 游戏方角色ID
     */
    private String game_role_id;

    /**
     * 游戏方角色名
     */
    private String game_role_name;

    /**
     * 订单ID
     */
    private String notify_id;

    /**
     * 订单签名
     */
    private String sign;

    /**
     * 当前订单描述
     */
    private String subject;

    public String getGame_access_version() {
        return game_access_version;
    }

    public String getGame_area() {
        return game_area;
    }

    public String getGame_currency() {
        return game_currency;
    }

    public String getGame_guid() {
        return game_guid;
    }

    public String getGame_level() {
        return game_level;
    }

    public String getGame_orderid() {
        return game_orderid;
    }

    /**
     * Price is text, and no number parsing happens here, so its format and decimals are whatever
     * the sender supplied.
     */
    public String getGame_price() {
        return game_price;
    }

    public String getGame_role_id() {
        return game_role_id;
    }

    public String getGame_role_name() {
        return game_role_name;
    }

    public String getNotify_id() {
        return notify_id;
    }

    /**
     * The sign is held as an opaque string; this class neither computes nor verifies it, and
     * nothing here ties it to the other fields.
     */
    public String getSign() {
        return sign;
    }

    public String getSubject() {
        return subject;
    }

    public void setGame_access_version(String game_access_version) {
        this.game_access_version = game_access_version;
    }

    public void setGame_area(String game_area) {
        this.game_area = game_area;
    }

    public void setGame_currency(String game_currency) {
        this.game_currency = game_currency;
    }

    /**
     * game_guid is stored as given; nothing here enforces uniqueness.
     */
    public void setGame_guid(String game_guid) {
        this.game_guid = game_guid;
    }

    public void setGame_level(String game_level) {
        this.game_level = game_level;
    }

    public void setGame_orderid(String game_orderid) {
        this.game_orderid = game_orderid;
    }

    public void setGame_price(String game_price) {
        this.game_price = game_price;
    }

    public void setGame_role_id(String game_role_id) {
        this.game_role_id = game_role_id;
    }

    public void setGame_role_name(String game_role_name) {
        this.game_role_name = game_role_name;
    }

    /**
     * notify_id and game_orderid are separate fields; this class keeps no link between them.
     */
    public void setNotify_id(String notify_id) {
        this.notify_id = notify_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
