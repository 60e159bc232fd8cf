/*
 * Read-only pair filled by Gson. The banner holder appends the img id to the file endpoint.
 */
package com.obretix.app.model;

/**
 * A home banner: img is a file id, link a web page opened on tap (may be empty).
 */
public class BannerBean {
    private String link;
    private String img;

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }
}
