/*
 * Gson fills link from the reply, and the class only exposes it.
 */
package com.obretix.app.model;

/**
 * link is the signed order string handed to PayTask.
 */
public class AliPayBean {
    private String link;

    public String getLink() {
        return link;
    }
}
