/*
 * Login screen that validates phone and password input, sets a JPush alias and submits the
 * credentials through LoginPresent. onCreate inflates the layout and builds the HUD, initView
 * wires the buttons, and initData reads the optional "position" extra and creates the presenter.
 * The presenter reports back through getLoginSuccess or getLoginFail. On success, the account goes
 * to AccountManager and the entered phone and password are stored through SpfUtil before the
 * screen closes. The hardware back key is swallowed, so leaving without logging in goes through
 * back_btn, which may broadcast the position first.
 */
package com.obretix.app.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.obretix.app.R;
import com.obretix.app.account.AccountManager;
import com.obretix.app.activity.WebCommonActivity;
import com.obretix.app.activity.regist.PassWordActivity;
import com.obretix.app.activity.regist.RegistActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.present.LoginPresent;
import com.obretix.app.util.SpfUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.Set;

public class LoginActivity extends Activity implements View.OnClickListener,UserView.LoginView {

    private TextView regist, registTxt, passwordTxt;
    private EditText edit_login_name;
    private EditText edit_login_password;
    private TextView btn_login;
    private ImageView back_btn;
    private CheckBox checkBox;
    private boolean isCheck = true;
    private String phone;
    private String passWord;
    private LoginPresent<LoginActivity> mPresent;
    private SVProgressHUD mSv;
    /**
     * Stays -1 unless a caller used the two-argument intentPage; -1 means no "login.back"
     * broadcast is sent.
     */
    private int position = -1;
    /**
     * Rebuilt on each login attempt and passed to both JPush and doLogin, so both receive the same
     * value.
     */
    private String alias = "";

    /**
     * 跳转页面
     *
     * @param mContext
     */
    public static void intentPage(Activity mContext, int position) {
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mIntent.putExtra("position", position);
        mContext.startActivity(mIntent);
    }

    /**
     * 跳转页面
     *
     * @param mContext
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(mIntent);
    }

    protected Activity this_ = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // The HUD is built before initView and initData, so showLoading works from the first
        // click.
        mSv = new SVProgressHUD(this);
        initView();
        initData();
    }

    public void initView() {
        registTxt = (TextView) findViewById(R.id.regist_txt);
        registTxt.setOnClickListener(this);
        passwordTxt = (TextView) findViewById(R.id.password_txt);
        passwordTxt.setOnClickListener(this);
        edit_login_name = (EditText) findViewById(R.id.edit_login_name);
        edit_login_password = (EditText) findViewById(R.id.edit_login_password);
        btn_login = (TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.check_btn);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isCheck starts true and afterwards follows the agreement checkbox; checkData
                // refuses login while it is false.
                isCheck = isChecked;
            }
        });
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a screen opened with a position sends a broadcast with action "login.back"
                // carrying that position; otherwise the button just finishes.
                if (position != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    intent.setAction("login.back");
                    sendBroadcast(intent);
                }
                finish();
            }
        });
        regist = (TextView) findViewById(R.id.regist);
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WebCommonActivity and passes title and url extras.
                Intent itWeb = new Intent(LoginActivity.this, WebCommonActivity.class);
                itWeb.putExtra("title","注册协议");
                itWeb.putExtra("url","http://203.0.113.10/api/web-page?type=2");
                startActivity(itWeb);
            }
        });
    }

    /**
     * 获取数据
     */
    public void initData() {
        position = getIntent().getIntExtra("position", -1);
        mPresent = new LoginPresent<>(this_, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://客户登陆

                // checkData also stores phone and passWord in fields that the alias, doLogin and
                // getLoginSuccess read later, so it must run first.
                if (checkData()) {
                    showLoading();
                    // Example: phone "12345678901" with a millisecond count of 42 gives
                    // "1234567890142android", so repeated logins from the same phone get different
                    // aliases.
                    alias = phone + System.currentTimeMillis() + "android";
                    // The callback only logs the status code; login goes ahead without waiting for
                    // it.
                    JPushInterface.setAlias(this, alias, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.i("JPush", "Jpush status: " + code);
                        }
                    });
                    mPresent.doLogin(phone, passWord, alias);
                }
                break;
            case R.id.regist_txt: //注册
                RegistActivity.intentPage(this_);
                break;
            case R.id.password_txt://忘记密码
                PassWordActivity.intentPage(this_);
                break;

        }
    }

    private boolean checkData() {
        // The checks run in order and stop at the first failure, each with its own toast: empty
        // phone, phone shorter than 11 characters, empty password, agreement unchecked. Example:
        // "12345" passes the empty check but fails the length check, while a 12-character phone
        // passes because only a minimum length is enforced.
        boolean isPass = false;
        // Trimming means input made only of spaces counts as empty.
        phone = edit_login_name.getText().toString().trim();
        passWord = edit_login_password.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this_, "请输入电话号码");
        } else if (phone.length() < 11) {
            ToastUtil.show(this_, "请输入正确电话号码");
        } else if (TextUtils.isEmpty(passWord)) {
            ToastUtil.show(this_, "请输入密码");
        }  else if (!isCheck) {
            ToastUtil.show(this_, "请同意协议");
        } else {
            isPass = true;
        }
        return isPass;
    }


    @Override
    public void getLoginSuccess(LoginBean bean) {
        dismissLoading();
        ToastUtil.show(this_, "登陆成功");
        AccountManager.getInstance().login(bean);
        // The stored values are the trimmed phone and password captured by checkData for this
        // attempt.
        SpfUtil.getInstance().put("username",phone);
        SpfUtil.getInstance().put("password",passWord);
        finish();
    }

    @Override
    public void getLoginFail(String msg) {
        dismissLoading();
        ToastUtil.show(this_, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system never closes this screen; only
        // back_btn or a successful login does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showLoading() {
        // Shows the HUD without a mask.
        mSv.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.None);
    }

    public void dismissLoading() {
        mSv.dismiss();
    }
}
