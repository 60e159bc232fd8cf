/*
 * One value, the splash image URL, returned unchanged by getUrl and possibly null.
 */
package com.obretix.app.model;

/**
 * The splash image: url is a full image URL.
 */
public class WelcomeBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
