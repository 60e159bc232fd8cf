/*
 * Callback contract that receives a numeric tag, the response text and one extra object.
 */
package com.obretix.app.http;

public interface IResponseHandle {
    void onResponse(int what, String response, Object o);
}
