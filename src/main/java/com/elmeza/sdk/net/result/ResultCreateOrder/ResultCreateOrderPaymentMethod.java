/*
 * Describes one payment method offered for an order: its name, logo, type and pay URL; display
 * hints such as note, popup, the back-button flag and orientation; its own price, amount and
 * discount texts; and a ResultCreateOrderPaymentMethodParam with order details. Flags such as
 * is_show_back and is_discount are strings, so callers compare text values rather than booleans.
 * It is Serializable, and apart from toString it only stores and returns values.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;

public class ResultCreateOrderPaymentMethod implements Serializable {

    /**
     * 支付方式全称
     */
    private String name;

    /**
     * 支付方式图标
     */
    private String logo;

    /**
     * 支付类型
     */
    private String type;

    /**
     * 支付URL
     */
    private String order_url;

    /**
     * 支付方式提示文案
     */
    private String note;

    /**
     * 是否显示返回
     */
    private String is_show_back;

    /**
     * 支付界面打开方式
     */
    private String orientation;

    /**
     * 具体内部详情
     * {@link ResultCreateOrderPaymentMethodParam}
     */
    private ResultCreateOrderPaymentMethodParam param;

    /**
     * 弹窗消息
     */
    private String popup;

    /**
     * 当前支付方式是否支持折扣
     */
    private String is_discount;

    /**
     * 支付方式总金额
     */
    private String price;

    /**
     * 当前币种
     */
    private String currency;

    /**
     * 当前支付金额
     */
    private String amount;

    /**
     * 当前支付金额文本
     */
    private String amount_text;

    /**
     * 当前订单折扣文本
     */
    private String discount_text;

    public String getAmount() {
        return amount;
    }

    public String getAmount_text() {
        return amount_text;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDiscount_text() {
        return discount_text;
    }

    /**
     * Returns the discount flag as raw text; nothing here parses it into a boolean, and null means
     * the field was never set.
     */
    public String getIs_discount() {
        return is_discount;
    }

    public String getIs_show_back() {
        return is_show_back;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    /**
     * The pay URL is kept as given; no URL parsing or check is done here.
     */
    public String getOrder_url() {
        return order_url;
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * Returns the nested param object by reference, so changing it also changes this payment
     * method's details.
     */
    public ResultCreateOrderPaymentMethodParam getParam() {
        return param;
    }

    public String getPopup() {
        return popup;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscount_text(String discount_text) {
        this.discount_text = discount_text;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public void setIs_show_back(String is_show_back) {
        this.is_show_back = is_show_back;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    /**
     * Orientation is held as text, and this class does not interpret it.
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setParam(ResultCreateOrderPaymentMethodParam param) {
        this.param = param;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Builds a one-line description by string concatenation, so a null field prints as null. Most
     * values are wrapped in single quotes, while param and is_discount are appended bare.
     * ResultCreateOrderPaymentMethodParam has no toString of its own, so param prints in Object's
     * default class-name-and-hash form. popup is not part of the text.
     */
    @Override
    public String toString() {
        return "ResultCreateOrderPaymentMethod{" +
                "name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", type='" + type + '\'' +
                ", order_url='" + order_url + '\'' +
                ", note='" + note + '\'' +
                ", is_show_back='" + is_show_back + '\'' +
                ", orientation='" + orientation + '\'' +
                ", param=" + param +
                ", is_discount=" + is_discount +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", amount='" + amount + '\'' +
                ", amount_text='" + amount_text + '\'' +
                ", discount_text='" + discount_text + '\'' +
                '}';
    }
}
