/*
 * Serializable, so the whole order fits in an intent extra. Every field has a setter, so the order
 * can also be built or changed on the client. Amounts keep the server's exact decimal text, so any
 * arithmetic must parse them first.
 */
package com.obretix.app.model;

import java.io.Serializable;

/**
 * A placed order awaiting payment (order/place); travels as extra "order". Amounts are numeric
 * strings.
 */
public class CommitOrderBean implements Serializable {
    private String order_sn;
    /**
     * amount is stored apart from goods_amount, service_charge and exp_amount, and nothing here
     * checks that they add up.
     */
    private String amount;
    private String goods_amount;
    private String service_charge;
    private String exp_amount;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getExp_amount() {
        return exp_amount;
    }

    public void setExp_amount(String exp_amount) {
        this.exp_amount = exp_amount;
    }
}
