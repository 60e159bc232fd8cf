/*
 * Holds the logged-in user for the whole process. On start it reads the "activeUserId" preference
 * and, if it is non-empty, rebuilds the LoginBean from the JSON stored under that id; then it
 * starts JPush. The static instance is set in onCreate, so getInstance returns null before that.
 * AccountManager updates both fields on login and logout.
 */
package com.obretix.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.util.SpfUtil;

public class LYApplication extends Application {

    private static LYApplication instance = null;
    private static Context appContext;

    private Gson mGson = new Gson();
    /**
     * Restored from "activeUserId". AccountManager sets it to an empty string on logout.
     */
    private String uerid;
    private LoginBean loginBean;

    public static LYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        uerid = SpfUtil.getInstance().get("activeUserId", "");
        if (!TextUtils.isEmpty(uerid)) {
            loginBean = mGson.fromJson(SpfUtil.getInstance().get(uerid), LoginBean.class);
        }
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);  		// 初始化 JPush
    }

    public static Context getAppContext() {
        return appContext;
    }

    public String getUerid() {
        return uerid;
    }

    public void setUerid(String uerid) {
        this.uerid = uerid;
    }


    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
    }


}
