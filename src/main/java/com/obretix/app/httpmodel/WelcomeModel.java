/*
 * Fetches the welcome-screen data with no arguments, composing RxHelper.handleResult for
 * WelcomeBean and subscribing the caller's RxSubscribe, through a WelcomeService obtained at
 * construction.
 */
package com.obretix.app.httpmodel;

import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.http.net.RxHelper;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpservice.WelcomeService;
import com.obretix.app.model.WelcomeBean;

public class WelcomeModel {
    private WelcomeService mService = NetHttpApi.getInstance().getService(WelcomeService.class);

    public void getWelcome(RxSubscribe<WelcomeBean> subscribe) {
        mService.getWelcome().compose(RxHelper.<WelcomeBean>handleResult()).subscribe(subscribe);
    }
}
