/*
 * Lets the signed-in user change their password. initView wires the commit button, and initData
 * creates the UserPresent that sends the request. A click first validates the three fields, then
 * calls the presenter. The presenter answers through changeSuccess or changeFail, and on success
 * the new password is kept in SpfUtil.
 */
package com.obretix.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.SpfUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

public class SafeActivity extends BaseActivity implements View.OnClickListener, UserView.ChangePassView {

    /**
     * 启动当前界面
     * @param mContext
     */
    public static void intentPage(Activity mContext){
        Intent mIntent = new Intent(mContext, SafeActivity.class);
        mContext.startActivity(mIntent);
    }

    private TextView btn_commit;
    private EditText edit_old_pass,edit_new_pass,edit_new_pass_again;
    private LoginBean mAccount;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_safe_layout;
    }

    @Override
    public void initView() {
        edit_old_pass = (EditText) findViewById(R.id.edit_old_pass);
        edit_new_pass = (EditText) findViewById(R.id.edit_new_pass);
        edit_new_pass_again = (EditText) findViewById(R.id.edit_new_pass_again);

        btn_commit= (TextView) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        setTitle("修改密码");
    }
    private UserPresent<SafeActivity> mPresent;
    @Override
    public void initData() {
        mPresent = new UserPresent<SafeActivity>(this_,this);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Reads the current account on every click. When it is null, the click does
                // nothing and no toast appears.
                mAccount = LYApplication.getInstance().getLoginBean();
                if (mAccount != null && checkPassword()) {
                    // The argument order is token, new password, old password. Both passwords are
                    // the trimmed values that checkPassword has just stored.
                    mPresent.changePassword(mAccount.getUser_token(),password,oldpass);
                }
                break;
        }

    }

    /**
     * Kept as fields so that changeSuccess can save the new password after the answer arrives.
     */
    private String oldpass,password,againpassword;
    /**
     * Checks run in order and only the first problem is shown: empty old, empty new, empty repeat,
     * then mismatch. Spaces alone count as empty because of the trim. Example: old "abc", new
     * "123", repeat "124" fail on the mismatch and return false.
     */
    private boolean checkPassword() {
        oldpass = edit_old_pass.getText().toString().trim();
        password = edit_new_pass.getText().toString().trim();
        againpassword = edit_new_pass_again.getText().toString().trim();
        if (TextUtils.isEmpty(oldpass)) {
            ToastUtil.show(this_,"请输入原始密码");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this_,"请输入新密码");
        } else if (TextUtils.isEmpty(againpassword)) {
            ToastUtil.show(this_,"请再次输入密码");
        } else if (!password.equals(againpassword)) {
            ToastUtil.show(this_,"两次密码输入不一致");
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void changeSuccess(nullbean bean) {
        // Saves the new password under the key "password", taken from the most recent validated
        // click.
        SpfUtil.getInstance().put("password",password);
        ToastUtil.show(this_,"修改密码成功");
    }

    @Override
    public void changeFail(String msg) {
        ToastUtil.show(this_,msg);
    }
}
