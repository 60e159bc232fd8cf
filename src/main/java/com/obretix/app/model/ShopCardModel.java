/*
 * Groups the cart rows of one good for display. beanList holds its ShopCarItemBean rows, one per
 * spec, and name and good_id are repeated here for the group header.
 */
package com.obretix.app.model;

import java.util.List;

/**
 * One good in the cart with all its spec rows. seclet is the group's checkbox, allMon its total.
 */
public class ShopCardModel {
    private String name;
    private String good_id;
    private String user_id;
    private List<ShopCarItemBean> beanList;
    /**
     * Only a flag: this class does not tick or untick the rows in beanList.
     */
    private boolean seclet;
    /**
     * A boxed Double, so it stays null until setAllMon is called. It is not recomputed when
     * beanList changes.
     */
    private Double allMon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGood_id() {
        return good_id;
    }

    public void setGood_id(String good_id) {
        this.good_id = good_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public List<ShopCarItemBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<ShopCarItemBean> beanList) {
        this.beanList = beanList;
    }

    public boolean isSeclet() {
        return seclet;
    }

    public void setSeclet(boolean seclet) {
        this.seclet = seclet;
    }

    public void setAllMon(Double allMon) {
        this.allMon = allMon;
    }
}
