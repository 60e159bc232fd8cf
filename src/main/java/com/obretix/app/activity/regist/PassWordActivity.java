/*
 * Runs a password-recovery form that takes a phone number, an SMS code and a new password typed
 * twice. Tapping the code button checks the phone number, starts a one-second Handler countdown
 * that keeps the button disabled, and asks the presenter to send a code. Tapping submit checks
 * every field and passes the phone, password and code to the presenter, which answers through the
 * success or failure callback. The click handler and the Handler share currentTime, and onDestroy
 * drops any pending tick.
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
import com.obretix.app.present.GetPassBackPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

/**
 * 文件描述：  找回密码页面
 */

public class PassWordActivity extends BaseActivity implements View.OnClickListener, UserView.PassWordBackView {
    
    private TextView btn_get_code;
    private EditText edit_rigist_phone;
    private EditText edit_rigist_code;
    private EditText edit_rigist_password;
    private EditText edit_rigist_pass_word_again;
    private TextView btn_regist;
    
    /**
     * checkPhone and checkRegist fill these fields. The submit call reads them, so a successful
     * checkRegist must refresh them just before use.
     */
    private String phone;
    private String passWord;
    private String passWordAgain;
    private String registCode;
    
    private GetPassBackPresent<PassWordActivity> mPresent;
    
    //倒计时
    private int currentTime = 60;
    /**
     * Message code for the countdown tick. onDestroy removes pending messages by this same code.
     */
    private static final int RUN_TIME = 8801;
    
    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, PassWordActivity.class);
        mContext.startActivity(mIntent);
    }
    
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_password_back_layout;
    }
    
    @Override
    public void initView() {
        edit_rigist_phone = (EditText) findViewById(R.id.edit_rigist_phone);
        edit_rigist_code = (EditText) findViewById(R.id.edit_rigist_code);
        edit_rigist_password = (EditText) findViewById(R.id.edit_rigist_password);
        edit_rigist_pass_word_again = (EditText) findViewById(R.id.edit_rigist_pass_word_again);
        btn_regist = (TextView) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        
        btn_get_code = (TextView) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        
        setTitle("找回密码");
    }
    
    @Override
    public void initData() {
        mPresent = new GetPassBackPresent<>(this_, this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (checkPhone()) {
                    // Shows 60s at once and then drops currentTime to 59, so the first delayed
                    // tick shows 59s. The tick that shows 1s leaves currentTime at 0, and the next
                    // tick re-enables the button about 60 seconds after the tap.
                    btn_get_code.setText(currentTime + "s");
                    btn_get_code.setTextColor(getResources().getColor(R.color.color_ff8839));
                    currentTime--;
                    countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
                    // Disabling the button stops a second tap from starting another chain of ticks
                    // while one is running.
                    btn_get_code.setEnabled(false);
                    phone = edit_rigist_phone.getText().toString().trim();
                    // The second argument is "2" on this screen, while the registration screen
                    // passes "1".
                    mPresent.getMsg(phone, "2");
                    
                }
                break;
            case R.id.btn_regist:
                if (checkRegist()) {
                    // Relies on checkRegist having just stored phone, passWord and registCode from
                    // the inputs.
                    mPresent.doGetBack(phone, passWord, registCode);
                }
                break;
            
        }
    }
    
    //检测电话号码
    private boolean checkPhone() {
        boolean result = false;
        phone = edit_rigist_phone.getText().toString().trim();
        
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this_, "请输入电话号码");
        } else if (phone.length() < 11) {
            ToastUtil.show(this_, "请输入正确电话号码");
        } else {
            result = true;
        }
        return result;
    }
    
    //检测找回密码
    private boolean checkRegist() {
        boolean result = false;
        
        phone = edit_rigist_phone.getText().toString().trim();
        registCode = edit_rigist_code.getText().toString().trim();
        passWord = edit_rigist_password.getText().toString().trim();
        passWordAgain = edit_rigist_pass_word_again.getText().toString().trim();
        
        // Checks run in this order, and only the first failure shows a toast. For example, an
        // empty code together with mismatched passwords reports just the missing code.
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
        // Removing queued ticks stops the handler from touching views of a destroyed activity.
        countDownHandler.removeMessages(RUN_TIME);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so ticks may update views.
     */
    private Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RUN_TIME:
                    if (currentTime > 0) {
                        btn_get_code.setEnabled(false);
                        btn_get_code.setText(currentTime + "s");
                        // The tag marks the button as counting ("1") or idle ("0").
                        btn_get_code.setTag("1");
                        btn_get_code.setTextColor(getResources().getColor(R.color.color_ff8839));
                        currentTime--;
                        countDownHandler.sendEmptyMessageDelayed(RUN_TIME, 1000);
                    } else {
                        btn_get_code.setText("获取验证码");
                        btn_get_code.setTag("0");
                        btn_get_code.setTextColor(getResources().getColor(R.color.color_999999));
                        btn_get_code.setEnabled(true);
                        // Resetting to 60 prepares the next tap's countdown.
                        currentTime = 60;
                    }
                    break;
            }
        }
    };
    
    @Override
    public void getPassWordBackSuccess(nullbean bean) {
        ToastUtil.show(this_, "找回密码成功");
        // Closes the screen after success, returning to the activity that opened it.
        finish();
    }
    
    @Override
    public void getPassWordBackFail(String msg) {
        // Shows the failure text from the presenter unchanged.
        ToastUtil.show(this_, msg);
    }
    
    /**
     * The view interface requires these account callbacks, and this screen leaves them empty.
     */
    @Override
    public void onLogin(LoginBean account) {
        
    }
    
    @Override
    public void onUpdateAccount(LoginBean account) {
        
    }
    
    @Override
    public void onLogout(LoginBean account) {
        
    }
}
