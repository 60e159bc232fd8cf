/*
 * Holds only the type of a push message, read through its getter.
 */
package com.obretix.app.bean;

/**
 * The extras of a push message, e.g. {"type":"login"}.
 */
public class PushBean {
    private String type;

    public String getType() {
        return type;
    }
}
