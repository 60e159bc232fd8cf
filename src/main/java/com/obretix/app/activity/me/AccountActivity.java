/*
 * Lets a logged-in user edit their company profile: company name, own name, sex, birthday and
 * region. initView binds the views and registers with Addressmanager, and initData fills the form
 * from the application's LoginBean. Clicks open the sex dialog, the date picker or
 * AddressActivity. On commit, check() copies the trimmed inputs into fields, and UserPresent sends
 * them with the chosen region ids; the presenter answers through updateCompanySuccess or
 * updateCompanyFail. On success the same fields are written back into the cached LoginBean and
 * handed to AccountManager.login.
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
import com.obretix.app.account.AccountManager;
import com.obretix.app.activity.address.Addressmanager;
import com.obretix.app.activity.address.IAddressObserver;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.AddressBean;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.dialog.ChoseSexDialog;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;
import com.obretix.app.view.library.AlertView;
import com.obretix.app.view.library.OnConfirmeListener;

public class AccountActivity extends BaseActivity
        implements View.OnClickListener, OnConfirmeListener,
        ChoseSexDialog.onDialogClickLisener, UserView.UpdateCompanyView, IAddressObserver {

    private EditText company_name_edt;

    private EditText self_name_edt;

    private TextView self_address_edt;

    private TextView sex, brithday;

    private TextView btn_commit;

    private AlertView datePicker;//时间选择器

    private ChoseSexDialog dialog;

    /**
     * Sex code sent to the server and stored in LoginBean: "1" pairs with the label 男 and "2" with
     * 女. initData and both dialog callbacks always set the label and the code together.
     */
    private String sexs = "1";

    private View my_sex_ll, my_brithday_ll, my_address_ll;

    /**
     * Filled by check() on each commit and read again in updateCompanySuccess, so the cached bean
     * gets exactly the values that were submitted.
     */
    private String  companyName,name,brithdayStr;

    private UserPresent<AccountActivity> mPresnet;

    private LoginBean mLoginBean;

    /**
     * Holds the region ids sent on commit. It stays a fresh AddressBean until onUpdateAddress
     * replaces it, so committing without picking a region sends that fresh bean's values.
     */
    private AddressBean mAddress = new AddressBean();

    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, AccountActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_account_layout;
    }

    @Override
    public void initView() {
        company_name_edt = (EditText) findViewById(R.id.company_name_edt);
        self_name_edt = (EditText) findViewById(R.id.self_name_edt);
        self_address_edt = (TextView) findViewById(R.id.self_address_edt);
        sex = (TextView) findViewById(R.id.sex);
        brithday = (TextView) findViewById(R.id.brithday);

        btn_commit = (TextView) findViewById(R.id.btn_commit);

        my_sex_ll = findViewById(R.id.my_sex_ll);
        my_brithday_ll = findViewById(R.id.my_brithday_ll);
        btn_commit.setOnClickListener(this);
        my_sex_ll.setOnClickListener(this);
        my_brithday_ll.setOnClickListener(this);
        my_address_ll = findViewById(R.id.my_address_ll);
        my_address_ll.setOnClickListener(this);
        // Registration lets onUpdateAddress receive the region chosen further down the address
        // flow; onDestroy removes it again.
        Addressmanager.getInstance().registerObserver(this);

    }

    @Override
    public void initData() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mPresnet = new UserPresent<AccountActivity>(this_, this);
        if (mLoginBean != null) {
            self_name_edt.setText(mLoginBean.getNickname());
            company_name_edt.setText(mLoginBean.getCompany_name());
            // Any sex code other than "1" is shown as 女 and normalised to "2", so a bean holding
            // "0" would be submitted as "2".
            if (mLoginBean.getSex().equals("1")) {
                sex.setText("男");
                sexs = "1";
            } else {
                sex.setText("女");
                sexs = "2";
            }

            brithday.setText(mLoginBean.getBirthday());
        }
        datePicker = new AlertView("请选择日期", AccountActivity.this, 1890, 2100, this);
        //设置当前日期
        datePicker.setCurrentDay(1890);

        setTitle("账号信息");
        dialog = new ChoseSexDialog();
        dialog.setmDialogClickLisener(this);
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
            case R.id.my_sex_ll:
                dialog.getDialog(this);
                break;
            case R.id.my_brithday_ll:
                datePicker.show();
                break;
            case R.id.my_address_ll:
                // Type 1 is forwarded by AddressActivity to the server as the string "1".
                AddressActivity.intentPage(this,1);
                break;
            case R.id.btn_commit:
                if(check()){
                    showLoading();
                    // The bean is fetched again at commit time, so the token sent is the one
                    // current when the button is pressed.
                    LoginBean mLoginben = LYApplication.getInstance().getLoginBean();
                    mPresnet.editeCompanyInfo(mLoginben.getUser_token(),name,sexs,mAddress.getCid(),mAddress.getPid(),mAddress.getAreaID(),companyName,brithdayStr);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order: company name, then name, then birthday, and toasts only the
     * first empty one. With both names blank, only the company-name prompt appears. Region and sex
     * are not checked here.
     */
    private boolean check() {
        boolean mCheck = false;
        companyName = company_name_edt.getText().toString().trim();
        name = self_name_edt.getText().toString().trim();
        brithdayStr = brithday.getText().toString().trim();
        if(TextUtils.isEmpty(companyName)){
            ToastUtil.show("请输入企业名称");
        }else if(TextUtils.isEmpty(name)){
            ToastUtil.show("请输入姓名");
        }else if(TextUtils.isEmpty(brithdayStr)){
            ToastUtil.show("请选择生日");
        }else{
            mCheck = true;
        }

        return mCheck;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Addressmanager.getInstance().unRegisterObserver(this);
    }

    @Override
    public void result(String s) {
        // The birthday text is set only from the picker, and check() reads it back from this
        // TextView.
        brithday.setText(s);
    }

    @Override
    public void onChooseMan() {
        sex.setText("男");
        sexs = "1";
    }

    @Override
    public void onChooseFeman() {
        sex.setText("女");
        sexs = "2";
    }

    @Override
    public void updateCompanySuccess(nullbean bean) {
        dismissLoading();
        ToastUtil.show("提交成功");

        mLoginBean.setBirthday(brithdayStr);
        mLoginBean.setCompany_name(companyName);
        // the bean keeps the sex code ("1"/"2"), not the displayed text
        mLoginBean.setSex(sexs);
        mLoginBean.setNickname(name);
        mLoginBean.setRealname(name);
        AccountManager.getInstance().login(mLoginBean);
    }

    @Override
    public void updateCompanyFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void onUpdateAddress(AddressBean addressBean) {
        mAddress = addressBean;
        self_address_edt.setText(addressBean.getPname() + " " + addressBean.getCname() + " " + addressBean.getAreaName());
    }
}
