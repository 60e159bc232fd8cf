/*
 * Declares a single parameterless Retrofit GET that fetches the welcome data as a BaseBean-wrapped
 * Observable.
 */
package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.WelcomeBean;

import retrofit2.http.GET;

import rx.Observable;

public interface WelcomeService {
    @GET(NetUrl.WELCOME_URL)
    Observable<BaseBean<WelcomeBean>> getWelcome();
}
