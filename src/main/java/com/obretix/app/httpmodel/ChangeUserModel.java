/*
 * Wraps two user-profile calls, avatar and profile edit, and passes each through the shared result
 * transformer before handing it to the caller's subscriber.
 */
package com.obretix.app.httpmodel;

import com.obretix.app.bean.user.nullbean;
import com.obretix.app.http.net.NetHttpApi;
import com.obretix.app.http.net.RxHelper;
import com.obretix.app.http.net.RxSubscribe;
import com.obretix.app.httpservice.UserService;

public class ChangeUserModel {
    /**
     * Fetched from the NetHttpApi instance when the model is constructed and reused by both
     * methods.
     */
    private UserService mService = NetHttpApi.getInstance().getService(UserService.class);

    public void editPhoto(String user_token, String avatar_id, RxSubscribe<nullbean> subscribe) {
        mService.editHeadInfo(user_token, avatar_id).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

    //编辑个人信息
    public void editCompany(String user_token,
                            String nickname,
                            String sex,
                            String city_id,
                            String provinces_id,
                            String area_id,
                            String company_name,
                            String birthday,
                            RxSubscribe<nullbean> subscribe) {
        // Arguments go to editCompanyInfo in declaration order; all are strings, so swapping two,
        // such as city_id and provinces_id, still compiles.
        mService.editCompanyInfo(user_token,
                nickname,
                sex,
                city_id,
                provinces_id,
                area_id,
                company_name,
                birthday).compose(RxHelper.<nullbean>handleResult()).subscribe(subscribe);
    }

}
