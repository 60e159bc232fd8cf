/*
 * Holds one shared public static code string named for login requests.
 */
package com.obretix.app.http;

/**
 * 说明：通用常量类
 */
public class HttpConst {
    public static String LOGIN_REQUES_CODE = "2001";
}
