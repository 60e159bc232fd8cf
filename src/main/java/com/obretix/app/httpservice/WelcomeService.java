package com.obretix.app.httpservice;

import com.obretix.app.bean.BaseBean;
import com.obretix.app.model.WelcomeBean;

import retrofit2.http.GET;

import rx.Observable;

public interface WelcomeService {
    @GET("http://203.0.113.10/api/global/coopen")
    Observable<BaseBean<WelcomeBean>> getWelcome();
}
