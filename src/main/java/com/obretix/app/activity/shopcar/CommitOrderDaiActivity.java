/*
 * Shows an order confirmation screen for the order passed in the intent, lets the user pick a
 * delivery option and one payment option, then submits the order through OrderPresent. initData
 * loads the login and the order. For login type "3" it hides the WeChat and Alipay rows and uses
 * the current client's address instead of the user's own. A click on commit checks the address,
 * the payment option and the delivery option in that order, then calls the presenter method for
 * the chosen payment type. On success, Alipay starts the SDK on a worker thread and posts the
 * result to a main-thread handler; offline and deferred payment broadcast "orderRefresh" and go to
 * the orders page.
 */
package com.obretix.app.activity.shopcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.activity.shopcar.lipay.PayResult;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.model.AliPayBean;
import com.obretix.app.model.ChooseDispatchBean;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.WeiXinPayBean;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommitOrderDaiActivity extends BaseActivity implements OrderView.OrderCommitView, View.OnClickListener, OrderView.CLientAddressView {
    private View head_view;
    private View xianxia_view;
    private View dispatch_view, weixin_view, ali_view;
    private TextView order_money_txt, shops_money_txt, shouxu_money_txt;
    private TextView product_name_txt;
    private TextView phone_txt;
    private TextView product_num_stly_txt;
    private TextView peisong_name_txt;
    private CheckBox check_btn;
    private ImageView weixin, ali, xianxia, yanqi;
    private TextView btn_commit;//提交按钮

    private CommitOrderBean orderBean;
    private LoginBean mLoginBean;
    private OrderPresent<CommitOrderDaiActivity> mPresent;

    private String cname;//收货人
    private String caddress;//收货地址
    private String cmobile;
    private String address_id;
    /**
     * Stays null until DispatchActivity returns a choice with result code 200; checkSubmit refuses
     * to submit while it is null.
     */
    private ChooseDispatchBean driver = null;
    //支付方式 -1：未选择 1：微信 2：支付宝 3：线下 4：延期
    private int type = -1;

    /**
     * Follows the address check box through its change listener and starts out true.
     */
    private boolean ischeckAddress = true;

    /**
     * These three start as empty strings and are only filled from a dispatch result; every payment
     * request sends them as they are at that moment.
     */
    private String delivery_mode = "";    //配送类型
    private String courier_content = "";//留言
    private String car_id = ""; //汽车

    /**
     * Province, city and area ids joined with commas by initAddress; for example ids 1, 2 and 3
     * give "1,2,3".
     */
    private String cityids;

    /**
     * Puts the order into the "order" extra, which initData reads back; if the extra is missing,
     * initData leaves the amount fields blank.
     */
    public static void intentPage(Activity mContext, CommitOrderBean order) {
        Intent mIntent = new Intent(mContext, CommitOrderDaiActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("order", order);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_commit_order_dai_layout;
    }

    @Override
    public void initView() {
        setTitle("订单确认");

        order_money_txt = (TextView) findViewById(R.id.order_money_txt);
        shops_money_txt = (TextView) findViewById(R.id.shops_money_txt);
        shouxu_money_txt = (TextView) findViewById(R.id.shouxu_money_txt);

        product_name_txt = (TextView) findViewById(R.id.product_name_txt);
        phone_txt = (TextView) findViewById(R.id.phone_txt);
        product_num_stly_txt = (TextView) findViewById(R.id.product_num_stly_txt);
        head_view = findViewById(R.id.head_view);
        head_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs ConfigData.currentClient to be set. The reply arrives in
                // CLientAddressSuccess or CLientAddressFail, and both of them dismiss the loading
                // dialog shown here.
                if (LYApplication.getInstance().getLoginBean() != null)
                {
                    showLoading();
                    mPresent.getClientAddress(LYApplication.getInstance().getLoginBean().getUser_token(), ConfigData.currentClient.getId());
                }

            }
        });

        dispatch_view = findViewById(R.id.dispatch_view);
        dispatch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double.valueOf needs getAmount to hold a numeric string, otherwise it throws
                // NumberFormatException. The chosen dispatch comes back through onActivityResult.
                DispatchActivity.intentPage(CommitOrderDaiActivity.this, Double.valueOf(orderBean.getAmount()));
            }
        });
        peisong_name_txt = (TextView) findViewById(R.id.peisong_name_txt);

        check_btn = (CheckBox) findViewById(R.id.check_btn);
        check_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeckAddress = isChecked;
            }
        });

        weixin = (ImageView) findViewById(R.id.weixin);
        weixin.setOnClickListener(this);

        ali = (ImageView) findViewById(R.id.ali);
        ali.setOnClickListener(this);

        xianxia = (ImageView) findViewById(R.id.xianxia);
        xianxia.setOnClickListener(this);

        yanqi = (ImageView) findViewById(R.id.yanqi);
        yanqi.setOnClickListener(this);

        btn_commit = (TextView) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);

        weixin_view = findViewById(R.id.weixin_view);
        weixin_view.setOnClickListener(this);
        ali_view = findViewById(R.id.ali_view);
        ali_view.setOnClickListener(this);
        xianxia_view = findViewById(R.id.xianxia_view);
        xianxia_view.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        orderBean = (CommitOrderBean) getIntent().getSerializableExtra("order");
        if (orderBean != null) {
            // The fee line starts with the exp amount; choosing any payment option replaces it
            // with the service charge.
            order_money_txt.setText("￥" + orderBean.getGoods_amount());
            shops_money_txt.setText("￥" + orderBean.getAmount());
            shouxu_money_txt.setText("￥" + orderBean.getExp_amount());
        }

        mPresent = new OrderPresent<CommitOrderDaiActivity>(this_, this);

        // A login of type "3" sees only the offline row and is served from the current client's
        // default address; every other login sees all three rows and its own default address.
        if (mLoginBean.getType().equals("3")) {
            weixin_view.setVisibility(View.GONE);
            ali_view.setVisibility(View.GONE);
            xianxia_view.setVisibility(View.VISIBLE);

            initAddress(ConfigData.currentClient.getDefault_address());
        } else {
            weixin_view.setVisibility(View.VISIBLE);
            ali_view.setVisibility(View.VISIBLE);
            xianxia_view.setVisibility(View.VISIBLE);

            initAddress(mLoginBean.getDefault_address());
        }
    }

    /**
     * A null address leaves both the text views and the cached fields as they were. With an empty
     * name view, checkSubmit then blocks submission.
     */
    private void initAddress(LoginBean.DefaultAddress defaultAddress) {
        if (defaultAddress != null) {
            product_name_txt.setText(defaultAddress.getF_name());
            phone_txt.setText(defaultAddress.getF_mobile());
            product_num_stly_txt.setText(defaultAddress.getF_address());

            cname = defaultAddress.getF_name();
            caddress = defaultAddress.getF_address();
            cmobile = defaultAddress.getF_mobile();
            address_id = defaultAddress.getId();
            cityids=defaultAddress.getF_provinces_id()+","+defaultAddress.getF_city_id()+","+defaultAddress.getF_area_id();
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {
        // Uses the account's own default address, even when the form was filled from the client's
        // address.
        if (account != null) {
            mLoginBean = account;

            initAddress(account.getDefault_address());
        }
    }

    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void goHome() {
        finish();
    }

    @Override
    public void goOrder() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 counts as a dispatch choice; any other result, such as backing out,
        // keeps the previous choice and fields.
        if (resultCode == 200) {
            driver = (ChooseDispatchBean) data.getExtras().getSerializable("dispatch");

            if (driver != null)
                peisong_name_txt.setText(driver.getDispatchBean().getValue());

            // delivery_mode becomes the dispatch type number turned into a string. car_id only
            // changes when a driver was chosen, so an earlier car id stays otherwise.
            delivery_mode = driver.getDispatchBean().getType() + "";
            courier_content = driver.getBeizhu();
            if (driver.getDriverBean() != null)
                car_id = driver.getDriverBean().getId();
        }
    }

    /**
     * Clears the selection and resets all four icons, so that the option clicked next is the only
     * one marked as selected.
     */
    private void setDefaultCheck() {
        type = -1;
        weixin.setImageResource(R.drawable.login_btn_unpre);
        ali.setImageResource(R.drawable.login_btn_unpre);
        xianxia.setImageResource(R.drawable.login_btn_unpre);
        yanqi.setImageResource(R.drawable.login_btn_unpre);
    }

    /**
     * Each check only runs if the one before it passed, so only the first problem is shown. The
     * address check reads the name text view rather than the cached fields.
     */
    private boolean checkSubmit() {
        boolean canSubmit = false;
        if (TextUtils.isEmpty(product_name_txt.getText().toString().trim())) {
            ToastUtil.show("请先填写地址");
        } else if (type == -1) {
            ToastUtil.show("请选择支付方式");
        } else if (driver == null) {
            ToastUtil.show("请选择配送方式");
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
                    // Types 3 and 4 both go through otherPay and differ only in the last argument:
                    // "1" for offline payment and "2" for deferred payment. Every branch sends the
                    // same address and delivery fields.
                    switch (type) {
                        case 1:
                            //支付方式 1：微信支付 2：支付宝支付 3：现金支付
                            mPresent.WeiChatPAY(mLoginBean.getUser_token(), orderBean.getOrder_sn(), address_id, cname, cmobile, caddress,cityids,
                                    delivery_mode, courier_content, car_id);
                            break;
                        case 2:
                            mPresent.ALIPAY(mLoginBean.getUser_token(), orderBean.getOrder_sn(), address_id, cname, cmobile, caddress,cityids,
                                    delivery_mode, courier_content, car_id);
                            break;
                        case 3:
                            mPresent.otherPay(mLoginBean.getUser_token(), orderBean.getOrder_sn(), address_id, cname, cmobile, caddress, cityids,delivery_mode,
                                    courier_content, car_id, "1");
                            break;
                        case 4:
                            mPresent.otherPay(mLoginBean.getUser_token(), orderBean.getOrder_sn(), address_id, cname, cmobile, caddress, cityids,delivery_mode,
                                    courier_content, car_id, "2");
                            break;
                    }
                }

                break;
            case R.id.weixin_view:
                setDefaultCheck();
                type = 1;
                weixin.setImageResource(R.drawable.login_btn_pre);
                // WeChat, Alipay and offline payment all show the plain service charge; only
                // deferred payment adds the extra amount.
                shouxu_money_txt.setText("￥" + orderBean.getService_charge());

                break;
            case R.id.ali_view:
                setDefaultCheck();
                type = 2;
                ali.setImageResource(R.drawable.login_btn_pre);
                shouxu_money_txt.setText("￥" + orderBean.getService_charge());

                break;
            case R.id.xianxia_view:
                setDefaultCheck();
                type = 3;
                xianxia.setImageResource(R.drawable.login_btn_pre);
                shouxu_money_txt.setText("￥" + orderBean.getService_charge());
                break;
            // The deferred option listens on the icon itself, because there is no row view for it
            // in initView.
            case R.id.yanqi:
                setDefaultCheck();
                type = 4;
                yanqi.setImageResource(R.drawable.login_btn_pre);

                // Deferred payment shows the service charge plus 0.6, e.g. a charge of "2"
                // displays ￥2.60. The charge must be a numeric string.
                Double price=Double.valueOf(orderBean.getService_charge())+0.6;
                shouxu_money_txt.setText("￥" + String.format(Locale.US, "%.2f", price));
                break;
        }
    }

    @Override
    public void getOrderCommitSuccess(AliPayBean bean) {
        dismissLoading();
        ToastUtil.show("订单提交成功");
        // Only Alipay goes on to a further step here, using the returned link as the SDK order
        // string; other types stop after the toast.
        switch (type) {
            case 2://支付宝
                payV3(bean.getLink());
                break;
        }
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

        // Listeners registered for "orderRefresh" can reload their order lists before navigation
        // moves to the orders page. The loading dialog is not dismissed on this path.
        Intent intents = new Intent();
        intents.setAction("orderRefresh");
        sendBroadcast(intents);

        HomeChangeManager.getInstance().goOrder();
    }

    @Override
    public void getOrderOtherFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created while the activity is being built on the main thread, so
     * handleMessage runs there and can show Toasts and navigate.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The SDK result map is wrapped in PayResult. A status of "9000" counts as
                    // success and leads to the orders page; any other status shows a failure toast
                    // and the user stays on this screen.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CommitOrderDaiActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        HomeChangeManager.getInstance().goOrder();
                    } else {
                        Toast.makeText(CommitOrderDaiActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow finishes, so it runs on a new thread. Its result map is
     * handed to mHandler under SDK_PAY_FLAG to get back onto the main thread.
     */
    public void payV3(final String orderinfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(CommitOrderDaiActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void CLientAddressSuccess(List<LoginBean.DefaultAddress> bean) {
        dismissLoading();
        if (bean != null&&bean.size()>0)
        {
            ConfigData.currentClient.setDefault_address(bean.get(0));
            initAddress( ConfigData.currentClient.getDefault_address());
        }
    }

    @Override
    public void CLientAddressFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }
}
