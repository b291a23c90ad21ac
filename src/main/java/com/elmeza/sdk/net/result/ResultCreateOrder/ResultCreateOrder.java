/*
 * Receives the result of creating an order: the order id, currency, price and amount with their
 * display texts, a view hint and the list of payment methods offered. It implements Serializable,
 * as does ResultCreateOrderPaymentMethod, whose entries it holds. All values are strings taken as
 * given, with no parsing.
 */
package com.elmeza.sdk.net.result.ResultCreateOrder;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单返回值
 */
public class ResultCreateOrder implements Serializable {


    /**
     * 订单当前总金额
     */
    private String amount;

    /**
     * 订单当前总金额文本
     */
    private String amount_text;

    /**
     * 当前币种
     */
    private String currency;

    /**
     * 当前总优惠文本
     */
    private String discount_text;

    /**
     * 显示视图
     */
    private String display_view;

    /**
     * 订单ID
     */
    private String id;

    /**
     * 支付方式
     * 结构{@link ResultCreateOrderPaymentMethod}
     */
    private List<ResultCreateOrderPaymentMethod> pay_method;

    /**
     * 当前价格
     */
    private String price;


    /**
     * Amount and price are strings; this class does no arithmetic on them, so any sum or
     * comparison needs the caller to parse them first.
     */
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

    public String getDisplay_view() {
        return display_view;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself; it is null if the list was never set and may also be empty.
     */
    public List<ResultCreateOrderPaymentMethod> getPay_method() {
        return pay_method;
    }

    public String getPrice() {
        return price;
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

    public void setDisplay_view(String display_view) {
        this.display_view = display_view;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPay_method(List<ResultCreateOrderPaymentMethod> pay_method) {
        this.pay_method = pay_method;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
