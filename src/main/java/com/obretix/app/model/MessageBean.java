/*
 * Read-only message record filled by Gson. created_at is kept as the server's text and is not
 * parsed.
 */
package com.obretix.app.model;

/**
 * A message of user/message.
 */
public class MessageBean {
    private String id;
    private String f_title;
    private String f_content;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getF_title() {
        return f_title;
    }

    public String getF_content() {
        return f_content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
