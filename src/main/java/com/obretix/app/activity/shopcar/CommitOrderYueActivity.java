/*
 * Shows a monthly-settlement order confirmation for the order passed in the intent, using the
 * logged-in user's default address and a single payment option. Clicking that option sets type to
 * 4. Commit then checks the address, the check box and the option in that order before calling
 * OrderPresent.otherPay with "3". Tapping the address header opens AddressActivity, and the form
 * is refilled when onLogin delivers an account. A successful submission broadcasts "orderRefresh"
 * and goes to the orders page.
 */
package com.obretix.app.activity.shopcar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.activity.me.AddressActivity;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.AliPayBean;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.WeiXinPayBean;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

public class CommitOrderYueActivity extends BaseActivity implements OrderView.OrderCommitView, View.OnClickListener {
    private View head_view;
    private View yuejie_view;
    private TextView product_name_txt;
    private TextView phone_txt;
    private TextView product_num_stly_txt;
    private CheckBox check_btn;
    private ImageView yanqi;
    private TextView btn_commit;//提交按钮

    private CommitOrderBean orderBean;
    private LoginBean mLoginBean;
    private OrderPresent<CommitOrderYueActivity> mPresent;

    private String cname;//收货人
    private String caddress;//收货地址
    private String cmobile;
    private String address_id;

    //支付方式 -1：未选择 4：月结
    private int type = -1;

    /**
     * Follows the check box; checkSubmit rejects the order while it is false.
     */
    private boolean ischeckAddress = true;

    /**
     * This screen has no dispatch step, so these stay as empty strings when they are sent to
     * otherPay.
     */
    private String delivery_mode = "";    //配送类型
    private String courier_content = "";//留言
    private String car_id = ""; //汽车

    private String cityids;

    public static void intentPage(Activity mContext, CommitOrderBean order) {
        Intent mIntent = new Intent(mContext, CommitOrderYueActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("order", order);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_commit_order_yuejie_layout;
    }

    @Override
    public void initView() {
        setTitle("订单确认");

        product_name_txt = (TextView) findViewById(R.id.product_name_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        product_num_stly_txt = (TextView) findViewById(R.id.product_num_stly_txt);
        head_view = findViewById(R.id.head_view);
        head_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address screen with argument 1.
                AddressActivity.intentPage(CommitOrderYueActivity.this, 1);
            }
        });

        check_btn = (CheckBox) findViewById(R.id.check_btn);
        check_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeckAddress = isChecked;
            }
        });

        yanqi = (ImageView) findViewById(R.id.yanqi);
        yanqi.setOnClickListener(this);

        btn_commit = (TextView) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        yuejie_view = findViewById(R.id.yuejie_view);
        yuejie_view.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        orderBean = (CommitOrderBean) getIntent().getSerializableExtra("order");

        mPresent = new OrderPresent<CommitOrderYueActivity>(this_, this);

        // Needs a logged-in user, because initAddress dereferences mLoginBean directly.
        initAddress(mLoginBean);
    }

    /**
     * A user without a default address leaves the fields unset; checkSubmit then stops the order
     * with the "fill in address" toast.
     */
    private void initAddress(LoginBean loginBean) {
        if (loginBean.getDefault_address() != null) {
            product_name_txt.setText(loginBean.getDefault_address().getF_name());
            phone_txt.setText(loginBean.getDefault_address().getF_mobile());
            product_num_stly_txt.setText(loginBean.getDefault_address().getF_address());

            cname = loginBean.getDefault_address().getF_name();
            caddress = loginBean.getDefault_address().getF_address();
            cmobile = loginBean.getDefault_address().getF_mobile();
            address_id = loginBean.getDefault_address().getId();
            // Province, city and area ids joined with commas; for example 1, 2 and 3 give "1,2,3".
            cityids=loginBean.getDefault_address().getF_provinces_id()+","+loginBean.getDefault_address().getF_city_id()+","+loginBean.getDefault_address().getF_area_id();
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {
        if (account != null) {
            mLoginBean = account;

            initAddress(mLoginBean);
        }
    }

    @Override
    public void onLogout(LoginBean account) {

    }

    private void setDefaultCheck() {
        type = -1;
        yanqi.setImageResource(R.drawable.login_btn_unpre);
    }

    /**
     * Checks run in order and only the first failure is shown. The address check reads mLoginBean,
     * not the text views.
     */
    private boolean checkSubmit() {
        boolean canSubmit = false;
        if (mLoginBean.getDefault_address() == null) {
            ToastUtil.show("请先填写地址");
        } else if (!ischeckAddress) {
            ToastUtil.show("请选择地址");
        } else if (type == -1) {
            ToastUtil.show("请选择支付方式");
        } else
            canSubmit = true;

        return canSubmit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                if (checkSubmit())//判断正确性
                {
                    showLoading();

                    // Every commit uses otherPay with mode "3", whatever the value of type, as
                    // long as type is no longer -1.
                    mPresent.otherPay(mLoginBean.getUser_token(), orderBean.getOrder_sn(), address_id, cname, cmobile, caddress, cityids, delivery_mode,
                            courier_content, car_id, "3");
                }

                break;
            case R.id.yuejie_view:
                // Selecting is one-way: a second click leaves type at 4 and the icon marked.
                type = 4;
                yanqi.setImageResource(R.drawable.login_btn_pre);
                break;

        }
    }

    @Override
    public void getOrderCommitSuccess(AliPayBean bean) {
        // This screen only closes the dialog and confirms here; it starts no payment SDK.
        dismissLoading();
        ToastUtil.show("订单提交成功");
    }

    @Override
    public void getOrderCommitFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void getOrderWeChatSuccess(WeiXinPayBean bean) {

    }

    @Override
    public void getOrderWeChatFail(String msg) {

    }

    @Override
    public void getOrderOtherSuccess(nullbean bean) {
        // Listeners for "orderRefresh" can reload their order lists before navigation moves to the
        // orders page.
        updateOrder();
        HomeChangeManager.getInstance().goOrder();
    }

    @Override
    public void getOrderOtherFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    private void updateOrder() {
        Intent intents = new Intent();
        intents.setAction("orderRefresh");
        sendBroadcast(intents);
    }
}
