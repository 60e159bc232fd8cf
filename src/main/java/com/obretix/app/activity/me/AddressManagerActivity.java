/*
 * Opens a screen that only inflates activity_address_manager_layout. Its view, data and account
 * hooks are all empty, so it shows just what the layout itself holds.
 */
package com.obretix.app.activity.me;

import android.app.Activity;
import android.content.Intent;

import com.obretix.app.R;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;

public class AddressManagerActivity extends BaseActivity {

    /**
     * Starts the screen with no extras, since nothing is read from the intent.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, AddressManagerActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_address_manager_layout;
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
