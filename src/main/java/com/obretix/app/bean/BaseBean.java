/*
 * Gson fills these fields from the reply body and the class only reads them. RxHelper.handleResult
 * turns the code into either data or an error.
 */
package com.obretix.app.bean;

/**
 * Envelope of every server reply: code 200 means success and data holds the result; any other
 * code is a failure and msg says why.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
