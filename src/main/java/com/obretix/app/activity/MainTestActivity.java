/*
 * A test screen whose single button opens HomeActivity and which does nothing else; its data and
 * account callbacks are empty. Other screens open it through intentPage, which passes no extras.
 */
package com.obretix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obretix.app.HomeActivity;
import com.obretix.app.R;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;

public class MainTestActivity extends BaseActivity {
    private Button push_login;

    /**
     * Starts this screen with an explicit intent from the given activity, without extras, so the
     * screen needs no input.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, MainTestActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.main_text_layout;
    }

    @Override
    public void initView() {
        // The cast needs main_text_layout to hold a Button under this id; the click only forwards
        // to HomeActivity.intentPage.
        push_login = (Button) findViewById(R.id.push_login);
        push_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.intentPage(MainTestActivity.this);
            }
        });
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
