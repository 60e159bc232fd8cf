/*
 * Serializable holder that pairs one DispatchBean with one DriverBean and carries a beizhu string.
 * It exposes them through plain getters and setters.
 */
package com.obretix.app.model;

import java.io.Serializable;

public class ChooseDispatchBean implements Serializable {

    private DispatchBean dispatchBean;
    private DriverBean driverBean;
    /**
     * Starts as an empty string, so getBeizhu returns non-null until setBeizhu(null) is called.
     */
    private String beizhu="";

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public DispatchBean getDispatchBean() {
        return dispatchBean;
    }

    public void setDispatchBean(DispatchBean dispatchBean) {
        this.dispatchBean = dispatchBean;
    }

    public DriverBean getDriverBean() {
        return driverBean;
    }

    public void setDriverBean(DriverBean driverBean) {
        this.driverBean = driverBean;
    }
}
