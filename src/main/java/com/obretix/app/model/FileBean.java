package com.obretix.app.model;

/**
 * An uploaded file: file_id names it in api/file?id=.
 */
public class FileBean {
    private String file_id;

    public String getFile_id() {
        return file_id;
    }
}
