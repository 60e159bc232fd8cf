/*
 * Edits the user's default address together with company contact details, then refreshes the
 * cached login. initData fills the form from the LoginBean's default address, and a region picked
 * through ChooseProvinceActivity comes back via onUpdateAddress into mAddressBean. Commit
 * validates the personal fields and sends everything through UserPresent.updateAddress, along with
 * the existing address id and the page type. After updateAddressSuccess the screen logs in again
 * with the username and password kept in SpfUtil. getLoginSuccess passes the fresh LoginBean to
 * AccountManager, toasts success and closes the screen.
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
import com.obretix.app.activity.address.ChooseProvinceActivity;
import com.obretix.app.activity.address.IAddressObserver;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.AddressBean;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.FileBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.SpfUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements View.OnClickListener, IAddressObserver, UserView.UpdateAddrssView, UserView.MeView {

    private EditText edit_name, edit_phone, edit_detail_address, edit_company_phone;

    private EditText edit_company_detail_address, edit_company_people;

    private TextView btn_commit;

    private TextView province_txt;

    private View my_province_ll;

    private UserPresent<AddressActivity> mPrensent;

    /**
     * Set by checkAddrss() on each commit and read right after it in onClick. The three company
     * values are sent even when they are empty.
     */
    private String detailaddress, name, phone, companyPhone, companyAddress, compeople;

    /**
     * Province names for which the region label drops the province and shows only the city and
     * area. The list is filled by initShiData() before any label is built.
     */
    private List<String> quList = new ArrayList<>();

    private LoginBean mLoginBean;

    /**
     * Region ids and names sent on commit. They are seeded from the default address in
     * initAddress, and onUpdateAddress replaces the whole bean.
     */
    private AddressBean mAddressBean = new AddressBean();

    /**
     * Page type read from the intent, defaulting to 1, and sent to the server as a string, so 1
     * becomes "1".
     */
    private int type = 1;

    public static void intentPage(Activity mContext, int type) {
        Intent mIntent = new Intent(mContext, AddressActivity.class);
        mIntent.putExtra("type", type);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_address_layout;
    }

    @Override
    public void initView() {
        my_province_ll = findViewById(R.id.my_province_ll);
        my_province_ll.setOnClickListener(this);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_detail_address = (EditText) findViewById(R.id.edit_detail_address);
        edit_company_phone = (EditText) findViewById(R.id.edit_company_phone);
        edit_company_detail_address = (EditText) findViewById(R.id.edit_company_detail_address);
        edit_company_people = (EditText) findViewById(R.id.edit_company_people);

        btn_commit = (TextView) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        province_txt = (TextView) findViewById(R.id.province_txt);
        setTitle("地址管理");
        // Registration is what routes the region picked under ChooseProvinceActivity to
        // onUpdateAddress; onDestroy removes it.
        Addressmanager.getInstance().registerObserver(this);
    }

    @Override
    public void initData() {
        // This must run first, because the quList check below depends on the list being filled.
        initShiData();
        type = getIntent().getIntExtra("type", 1);
        mPrensent = new UserPresent<AddressActivity>(this_, this);
        mLoginBean = LYApplication.getInstance().getLoginBean();
        initAddress(mLoginBean);
        // Label choice: a province in quList such as 上海 yields "city area", and any other non-null
        // province yields "province city area". A null province (no default address, or one
        // without a province) fails both tests and leaves the layout's text unchanged.
        if (quList.contains(mAddressBean.getPname())) {
            province_txt.setText(mAddressBean.getCname() + " " + mAddressBean.getAreaName());
        } else if (mAddressBean.getPname() != null) {
            province_txt.setText(mAddressBean.getPname() + " " + mAddressBean.getCname() + " " + mAddressBean.getAreaName());
        }
    }

    /**
     * Expects a non-null bean. Province, city and area are each copied only when present, so a
     * missing part leaves the matching fields of mAddressBean at the fresh bean's values.
     */
    private void initAddress(LoginBean mLoginBean) {
        if (mLoginBean.getDefault_address() != null) {
            edit_name.setText(mLoginBean.getDefault_address().getF_name());
            edit_phone.setText(mLoginBean.getDefault_address().getF_mobile());
            edit_detail_address.setText(mLoginBean.getDefault_address().getF_address());
            if (mLoginBean.getDefault_address().getProvinces() != null) {
                mAddressBean.setPname(mLoginBean.getDefault_address().getProvinces().getName());
                mAddressBean.setPid(mLoginBean.getDefault_address().getProvinces().getId());
            }
            if (mLoginBean.getDefault_address().getCity() != null) {
                mAddressBean.setCname(mLoginBean.getDefault_address().getCity().getName());
                mAddressBean.setCid(mLoginBean.getDefault_address().getCity().getId());
            }
            if (mLoginBean.getDefault_address().getArea() != null) {
                mAddressBean.setAreaName(mLoginBean.getDefault_address().getArea().getName());
                mAddressBean.setAreaID(mLoginBean.getDefault_address().getArea().getId());
            }
            edit_company_phone.setText(mLoginBean.getDefault_address().getCompany_mobile());
            edit_company_detail_address.setText(mLoginBean.getDefault_address().getCompany_address());
            edit_company_people.setText(mLoginBean.getDefault_address().getCompany_contacts());
        }
    }

    private void initShiData() {
        quList.add("北京");
        quList.add("天津");
        quList.add("上海");
        quList.add("重庆");
        quList.add("香港");
        quList.add("台湾");
        quList.add("澳门");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Addressmanager.getInstance().unRegisterObserver(this);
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
                if (checkAddrss()) {
                    LoginBean mLoginbean = LYApplication.getInstance().getLoginBean();
                    if (mLoginbean != null) {
                        showLoading();
                        String addressid = "";
                        if (mLoginbean.getDefault_address() != null) {
                            // An empty id is sent when the user has no default address yet;
                            // otherwise the existing address's id goes with the update.
                            addressid = mLoginbean.getDefault_address().getId();
                        }
                        mPrensent.updateAddress(mLoginbean.getUser_token(), name, detailaddress, phone, mAddressBean.getCid(), mAddressBean.getPid(), mAddressBean.getAreaID(), addressid, "" + type,
                        compeople,companyAddress,companyPhone);
                    }
                }
                break;
            case R.id.my_province_ll:
                ChooseProvinceActivity.intentPage(this);
                break;
        }
    }

    /**
     * Checks in order: name, phone, phone length, then detail address, and toasts only the first
     * failure. A phone such as "12345", with fewer than 11 characters, is rejected; 11 or more
     * characters pass with no other format check. Company fields are read but never validated.
     */
    private boolean checkAddrss() {
        boolean canIssave = false;
        name = edit_name.getText().toString().trim();
        phone = edit_phone.getText().toString().trim();
        detailaddress = edit_detail_address.getText().toString().trim();
        companyPhone = edit_company_phone.getText().toString().trim();
        companyAddress = edit_company_detail_address.getText().toString().trim();
        compeople = edit_company_people.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this_, "请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this_, "请输入电话号码");
        } else if (phone.length() < 11) {
            ToastUtil.show(this_, "请输入正确的电话号码");
        } else if (TextUtils.isEmpty(detailaddress)) {
            ToastUtil.show(this_, "请输入地址");
        } else {
            canIssave = true;
        }

        return canIssave;
    }

    @Override
    public void onUpdateAddress(AddressBean addressBean) {
        mAddressBean = addressBean;
        // Same label rule as initData: a province listed in quList is left out of the displayed
        // text.
        if (quList.contains(addressBean.getPname())) {
            province_txt.setText(addressBean.getCname() + " " + addressBean.getAreaName());
        } else {
            province_txt.setText(addressBean.getPname() + " " + addressBean.getCname() + " " + addressBean.getAreaName());
        }
    }

    @Override
    public void updateAddressSuccess(nullbean bean) {
        dismissLoading();
        // The saved address is picked up by logging in again with the stored username and
        // password. The reply arrives in getLoginSuccess or getLoginFail.
        String username = SpfUtil.getInstance().get("username");
        String password = SpfUtil.getInstance().get("password");
        mPrensent.doLogin(username, password, "");
    }

    @Override
    public void updateAddressFail(String msg) {
        dismissLoading();
        ToastUtil.show(this_, msg);
    }

    @Override
    public void getUploadSuccess(FileBean bean) {

    }

    @Override
    public void getUploadFail(String msg) {

    }

    @Override
    public void logoutSuccess(nullbean nullbean) {

    }

    @Override
    public void logoutFail(String msg) {

    }

    @Override
    public void updateSuccess(nullbean nullbean) {

    }

    @Override
    public void updateFail(String msg) {

    }

    @Override
    public void getLoginSuccess(LoginBean bean) {
        // Passes the refreshed bean to AccountManager before closing. On failure, getLoginFail
        // only toasts, and the screen stays open.
        AccountManager.getInstance().login(bean);
        ToastUtil.show("保存成功");
        finish();
    }

    @Override
    public void getLoginFail(String msg) {
        ToastUtil.show(this_, msg);
    }
}
