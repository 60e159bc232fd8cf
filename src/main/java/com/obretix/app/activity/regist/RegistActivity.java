/*
 * Runs a sign-up form that takes a phone number, an SMS code, a password typed twice and an
 * optional invite code. The code button checks the phone number, starts a per-second Handler
 * countdown that keeps the button disabled until it expires, and asks the presenter for a code.
 * The submit button checks the fields and hands phone, password, code and invite code to the
 * presenter, whose success callback closes the screen. currentTime is shared between the click
 * handler and the Handler ticks, and onDestroy drops any pending tick so no tick fires after the
 * activity is gone.
 */
package com.obretix.app.activity.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.present.RegistPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

/**
 * 文件描述：  注册页面
 */

public class RegistActivity extends BaseActivity implements View.OnClickListener, UserView.RegistView {
    
    private TextView btn_get_code;
    private EditText phoneEdit;
    private EditText edit_rigist_code;
    private EditText edit_rigist_password;
    private EditText edit_rigist_pass_word_again;
    private EditText edit_rigist_invite_code;
    private TextView btn_regist;
    
    /**
     * Written by checkPhone or checkRegist and read by the presenter calls, so the submit path
     * depends on checkRegist running right before it.
     */
    private String phone;
    private String passWord;
    private String passWordAgain;
    private String inviteCode;
    private String registCode;
    
    private RegistPresent<RegistActivity> mPresent;
    
    //倒计时
    private int currentTime = 60;
    /**
     * What value of the tick messages. onDestroy removes them by this code.
     */
    private static final int RUN_TIME = 8801;
    
    /**
     * Launches registration from the given activity with no extras.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, RegistActivity.class);
        mContext.startActivity(mIntent);
    }
    
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_regist_layout;
    }
    
    @Override
    public void initView() {
        phoneEdit = (EditText) findViewById(R.id.edit_rigist_phone);
        edit_rigist_code = (EditText) findViewById(R.id.edit_rigist_code);
        edit_rigist_password = (EditText) findViewById(R.id.edit_rigist_password);
        edit_rigist_pass_word_again = (EditText) findViewById(R.id.edit_rigist_pass_word_again);
        edit_rigist_invite_code = (EditText) findViewById(R.id.edit_rigist_invite_code);
        btn_regist = (TextView) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        
        setTitle("用户注册");
    }
    
    @Override
    public void initData() {
        mPresent = new RegistPresent<>(this_, this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (checkPhone()) {
                    // Displays 60s and then decrements to 59 before scheduling the first tick.
                    // Later ticks count down to 1s, and when a tick finds currentTime at 0 the
                    // button is restored, about 60 seconds after the tap.
                    btn_get_code.setText(currentTime + "s");
                    btn_get_code.setTextColor(getResources().getColor(R.color.color_ff8839));
                    currentTime--;
                    countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
                    // The disabled button prevents a repeat tap from queuing a parallel chain of
                    // ticks.
                    btn_get_code.setEnabled(false);
                    phone = phoneEdit.getText().toString().trim();
                    // Passes "1" as the second argument, while the password-recovery screen passes
                    // "2".
                    mPresent.getMsg(phone, "1");
                    
                }
                break;
            case R.id.btn_regist:
                if (checkRegist()) {
                    // Uses the values checkRegist just read, including an invite code that may be
                    // empty.
                    mPresent.doRegist(phone, passWord, registCode, inviteCode);
                }
                break;
            
        }
    }
    
    //检测电话号码
    private boolean checkPhone() {
        boolean result = false;
        phone = phoneEdit.getText().toString().trim();
        
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this_, "请输入电话号码");
        } else if (phone.length() < 11) {
            // Only short input fails: 10 characters are rejected, while 11 or more, including
            // non-digits, pass.
            ToastUtil.show(this_, "请输入正确电话号码");
        } else {
            result = true;
        }
        return result;
    }
    
    //检测注册
    private boolean checkRegist() {
        boolean result = false;
        
        phone = phoneEdit.getText().toString().trim();
        registCode = edit_rigist_code.getText().toString().trim();
        passWord = edit_rigist_password.getText().toString().trim();
        passWordAgain = edit_rigist_pass_word_again.getText().toString().trim();
        // The invite code is read but never checked, so an empty value goes through.
        inviteCode = edit_rigist_invite_code.getText().toString().trim();
        
        // The first failing check shows its toast and the rest are skipped. A missing phone hides
        // every later problem.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this_, "请输入电话号码");
        } else if (phone.length() < 11) {
            ToastUtil.show(this_, "请输入正确电话号码");
        } else if (TextUtils.isEmpty(registCode)) {
            ToastUtil.show(this_, "请输入短信验证码");
        } else if (TextUtils.isEmpty(passWord)) {
            ToastUtil.show(this_, "请输入密码");
        } else if (TextUtils.isEmpty(passWordAgain)) {
            ToastUtil.show(this_, "请再次输入密码");
        } else if (!passWord.equals(passWordAgain)) {
            ToastUtil.show(this_, "两次密码输入不一致");
        } else {
            result = true;
        }
        
        
        return result;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a queued tick could still run after destroy and update detached views.
        countDownHandler.removeMessages(RUN_TIME);
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RUN_TIME:
                    if (currentTime > 0) {
                        btn_get_code.setEnabled(false);
                        btn_get_code.setText(currentTime + "s");
                        // The tag records counting ("1") versus idle ("0") on the button.
                        btn_get_code.setTag("1");
                        btn_get_code.setTextColor(getResources().getColor(R.color.color_ff8839));
                        currentTime--;
                        countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
                    } else {
                        btn_get_code.setText("获取验证码");
                        btn_get_code.setTag("0");
                        btn_get_code.setTextColor(getResources().getColor(R.color.color_999999));
                        // Re-enables the button and refills currentTime so the next request counts
                        // from 60 again.
                        btn_get_code.setEnabled(true);
                        currentTime = 60;
                    }
                    break;
            }
        }
    };
    
    @Override
    public void getRegistSuccess(nullbean bean) {
        ToastUtil.show(this_, "注册成功");
        // Closes registration once the presenter reports success.
        finish();
    }
    
    @Override
    public void getRegistFail(String message) {
        // Displays whatever message the presenter supplies on failure.
        ToastUtil.show(this_, message);
    }
    
    /**
     * These account callbacks come from the view interface and do nothing on this screen.
     */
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
