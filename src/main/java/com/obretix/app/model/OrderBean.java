/*
 * Holds one order as it was read: its number, state, payment kind, money amounts, consignee and
 * courier text, plus three nested parts: the driver (car), who placed it (Business) and its goods
 * lines (Goods). It has getters only, so app code reads its values but never changes them. Each
 * getter returns its field as it is, nulls included.
 */
package com.obretix.app.model;

import java.util.List;

/**
 * An order of order/list and order/detail. status 1 unpaid, 3 delivering; pay_type 0 unpaid,
 * 1 cash on delivery, 2 deferred, 3 monthly, 4 WeChat, 5 Alipay. car and business may be null.
 */
public class OrderBean {
    private String order_sn;
    /**
     * Only codes 1 and 3 are named in the class comment; status_name carries the text that goes
     * with the code.
     */
    private int status;
    private String status_name;
    private int pay_type;
    /**
     * Money values are strings, not numbers, so any arithmetic must parse them first and cope with
     * null or malformed text.
     */
    private String amount;
    private String goods_amount;
    private String service_charge;
    private String exp_amount;
    private String created_at;
    private String cnee_name;
    private String courier_content;
    private DriverBean car;
    private Business business;
    /**
     * May be null or empty; getGoods hands back this same list, so changing the returned list
     * changes the order.
     */
    private List<Goods> goods;

    public String getOrder_sn() {
        return order_sn;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getExp_amount() {
        return exp_amount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCnee_name() {
        return cnee_name;
    }

    public String getCourier_content() {
        return courier_content;
    }

    public DriverBean getCar() {
        return car;
    }

    public Business getBusiness() {
        return business;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * Who placed the order; type 3 is an agent.
     */
    public static class Business {
        private int type;
        private String realname;
        private String mobile;
        private String avatar_url;

        public int getType() {
            return type;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar_url() {
            return avatar_url;
        }
    }

    /**
     * One goods line: num units of one spec at a unit price given as text. No line total is
     * stored; it is num times the parsed price, e.g. 3 at "2.50" gives 7.50.
     */
    public static class Goods {
        private String name;
        private String spec;
        private int num;
        private String price;
        private String img_url;

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
