/*
 * A screen with no layout (resource id 0) and no behaviour: each lifecycle and account hook it
 * takes from BaseActivity is overridden with an empty body.
 */
package com.obretix.app.activity;

import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;

public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {

    }

    @Override
    public void onLogout(LoginBean account) {

    }
}
