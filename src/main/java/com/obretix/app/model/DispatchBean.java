/*
 * Delivery mode record from the server, with a local select flag marking the chosen row and a
 * settable prompting text. It is Serializable so it can travel in an intent.
 */
package com.obretix.app.model;

import java.io.Serializable;

/**
 * A delivery mode: type 1 needs an order amount of at least price, type 2 a dedicated driver.
 * select is local only.
 */
public class DispatchBean implements Serializable {
    private int type;
    /**
     * price is a numeric string, so the type 1 minimum check must parse it before comparing.
     */
    private String price;
    private String value;
    private String prompting;
    private boolean select;

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getValue() {
        return value;
    }

    public String getPrompting() {
        return prompting;
    }

    public void setPrompting(String prompting) {
        this.prompting = prompting;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
