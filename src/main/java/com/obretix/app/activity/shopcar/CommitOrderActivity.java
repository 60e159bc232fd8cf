/*
 * Confirms an order passed in through the intent, lets the user settle a delivery address, a
 * dispatch option and one of four payment types, then submits it through OrderPresent. initView
 * wires the views, initData reads the order and login, fills in the default address and registers
 * a receiver for WeChat pay results, and onActivityResult stores the chosen dispatch. On commit,
 * checkSubmit gates the request and the selected type picks the presenter call; its callbacks
 * either start WeChat or Alipay payment or finish at once. The fields type, driver and the cached
 * address values carry state between clicks, results and callbacks, and each success path
 * broadcasts "orderRefresh" and asks HomeChangeManager to go to the orders page.
 */
package com.obretix.app.activity.shopcar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.obretix.app.activity.me.AddressActivity;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.Map;

/**
 * Acts both as the presenter's OrderCommitView callback target and as the click listener shared by
 * the payment icons, their rows and the commit button.
 */
public class CommitOrderActivity extends BaseActivity implements OrderView.OrderCommitView, View.OnClickListener {

    private TextView order_money_txt;
    private TextView shops_money_txt;
    private TextView shouxu_money_txt;

    private TextView product_name_txt;
    private TextView phone_txt;
    private TextView product_num_stly_txt;
    private View head_view, dispatch_view;

    private TextView peisong_name_txt;
    /**
     * Stays null until a dispatch result arrives in onActivityResult; checkSubmit refuses to
     * submit while it is null.
     */
    private ChooseDispatchBean driver = null;

    private CheckBox check_btn;

    private ImageView weixin;
    private ImageView ali;
    private ImageView xianxia;
    private ImageView yanqi;
    private TextView btn_commit;

    private View weixin_view, ali_view, xianxia_view, yanqi_view;

    private LoginBean mLoginBean;
    private OrderPresent<CommitOrderActivity> mPresent;

    /**
     * Stores the order under the key "order", the same key initData reads back with
     * getSerializableExtra.
     */
    public static void intentPage(Activity mContext, CommitOrderBean orderBean) {
        Intent mIntent = new Intent(mContext, CommitOrderActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("order", orderBean);
        mIntent.putExtras(mBundle);
        mContext.startActivity(mIntent);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_commit_order_layout;
    }

    @Override
    public void initView() {
        setTitle("订单确认");
        order_money_txt = findViewById(R.id.order_money_txt);
        shops_money_txt = findViewById(R.id.shops_money_txt);
        shouxu_money_txt = findViewById(R.id.shouxu_money_txt);

        product_name_txt = findViewById(R.id.product_name_txt);
        phone_txt = findViewById(R.id.phone_txt);
        product_num_stly_txt = findViewById(R.id.product_num_stly_txt);
        head_view = findViewById(R.id.head_view);
        head_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressActivity.intentPage(CommitOrderActivity.this, 1);
            }
        });

        dispatch_view = findViewById(R.id.dispatch_view);
        dispatch_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order amount parsed as a double, so a non-numeric amount throws
                // NumberFormatException; the dispatch choice is read back in onActivityResult when
                // the result code is 200.
                DispatchActivity.intentPage(CommitOrderActivity.this, Double.valueOf(orderBean.getAmount()));
            }
        });

        peisong_name_txt = findViewById(R.id.peisong_name_txt);

        check_btn = findViewById(R.id.check_btn);
        // Mirrors the checkbox into ischeckAddress, which starts true; unchecking it makes
        // checkSubmit block submission.
        check_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischeckAddress = isChecked;
            }
        });

        // Each icon and its surrounding row route to the same onClick case, so tapping either
        // selects the same payment type.
        weixin = findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        ali = findViewById(R.id.ali);
        ali.setOnClickListener(this);
        xianxia = findViewById(R.id.xianxia);
        xianxia.setOnClickListener(this);
        yanqi = findViewById(R.id.yanqi);
        yanqi.setOnClickListener(this);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);


        weixin_view = findViewById(R.id.weixin_view);
        weixin_view.setOnClickListener(this);
        ali_view = findViewById(R.id.ali_view);
        ali_view.setOnClickListener(this);
        xianxia_view = findViewById(R.id.xianxia_view);
        xianxia_view.setOnClickListener(this);
        yanqi_view = findViewById(R.id.yanqi_view);
        yanqi_view.setOnClickListener(this);
    }


    private CommitOrderBean orderBean;
    private IWXAPI api;

    @Override
    public void initData() {
        //注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The registered api instance is the one getOrderWeChatSuccess later uses to send the pay
        // request.
        api.registerApp("YOUR_WECHAT_APP_ID");//注册到微信
        mLoginBean = LYApplication.getInstance().getLoginBean();
        orderBean = (CommitOrderBean) getIntent().getSerializableExtra("order");
        if (orderBean != null) {
            // Without an order these labels keep whatever text the layout gives them.
            order_money_txt.setText("￥" + orderBean.getGoods_amount());
            shops_money_txt.setText("￥" + orderBean.getAmount());
            shouxu_money_txt.setText("￥" + orderBean.getExp_amount());
        }
        mPresent = new OrderPresent<>(this_, this);

        // Login type "3" hides the WeChat and Alipay rows and takes the address from
        // ConfigData.currentClient; any other type shows both rows and uses the account's own
        // default address.
        if (mLoginBean.getType().equals("3")) {
            weixin_view.setVisibility(View.GONE);
            ali_view.setVisibility(View.GONE);
            initAddress(ConfigData.currentClient.getDefault_address());
        } else {
            weixin_view.setVisibility(View.VISIBLE);
            ali_view.setVisibility(View.VISIBLE);
            initAddress(mLoginBean.getDefault_address());
        }
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it; onDestroy unregisters it.
        IntentFilter counterActionFilter = new IntentFilter("weichatpay");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wechatpay, counterActionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wechatpay, counterActionFilter);
        }
    }

    /**
     * Fills both the labels and the fields that every pay call sends; a null address changes
     * nothing, so address_id can stay null and checkSubmit then asks for an address.
     */
    private void initAddress(LoginBean.DefaultAddress address) {
        if (address != null) {
            product_name_txt.setText(address.getF_name());
            phone_txt.setText(address.getF_mobile());
            product_num_stly_txt.setText(address.getF_address());

            cname = address.getF_name();
            caddress = address.getF_address();
            cmobile = address.getF_mobile();
            address_id = address.getId();
            // Joins the three region ids with commas, e.g. province 11, city 1101 and area 110101
            // give "11,1101,110101".
            cityids = address.getF_provinces_id() + "," + address.getF_city_id() + "," + address.getF_area_id();
        }
    }


    private String cname;
    private String caddress;
    private String cmobile;
    private String address_id;
    private String cityids;
    /**
     * These start empty and are filled from the dispatch result; car_id stays empty unless the
     * chosen dispatch carries a driver.
     */
    private String delivery_mode = "";
    private String courier_content = "";
    private String car_id = "";

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {
        // Replaces the cached login and reapplies its default address, whatever the account type.
        if (account != null) {
            mLoginBean = account;
            initAddress(account.getDefault_address());
        }
    }

    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wechatpay);
    }

    @Override
    public void goHome() {
        // Both navigation callbacks simply close this screen.
        finish();
    }

    @Override
    public void goOrder() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            driver = (ChooseDispatchBean) data.getExtras().getSerializable("dispatch");
            if (driver != null) {
                peisong_name_txt.setText(driver.getDispatchBean().getValue());
            }
            // Concatenation turns the numeric type into text, e.g. 2 becomes "2".
            delivery_mode = driver.getDispatchBean().getType() + "";
            courier_content = driver.getBeizhu();
            if (driver.getDriverBean() != null) {
                car_id = driver.getDriverBean().getId();
            }
            // Dispatch types 1 and 2 hide the yanqi and xianxia payment rows, and drop either as the
            // chosen payment; any other type shows them again.
            if (driver.getDispatchBean().getType() == 1 || driver.getDispatchBean().getType() == 2) {
                yanqi_view.setVisibility(View.GONE);
                xianxia_view.setVisibility(View.GONE);
                // setDefaultCheck also resets type to -1, so checkSubmit will ask for a payment
                // method again.
                if (type == 3 || type == 4) {
                    setDefaultCheck();
                }
            } else {
                yanqi_view.setVisibility(View.VISIBLE);
                xianxia_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean ischeckAddress = true;
    /**
     * -1 means no payment chosen; 1 is WeChat, 2 is Alipay, and 3 and 4 go through otherPay with
     * the flags "1" and "2".
     */
    private int type = -1;

    /**
     * Every selection calls this first, so exactly one icon ends up shown as selected and type is
     * set only by the caller afterwards.
     */
    private void setDefaultCheck() {
        type = -1;
        weixin.setImageResource(R.drawable.login_btn_unpre);
        ali.setImageResource(R.drawable.login_btn_unpre);
        xianxia.setImageResource(R.drawable.login_btn_unpre);
        yanqi.setImageResource(R.drawable.login_btn_unpre);
    }

    /**
     * Checks run in a fixed order and only the first failing one shows a toast; the result is true
     * only with an address id, the checkbox ticked, a payment type and a dispatch choice.
     */
    private boolean checkSubmit() {
        boolean flag = false;

        if (address_id == null) {
            ToastUtil.show("请先填写地址");
        } else if (!ischeckAddress) {
            ToastUtil.show("请选择地址");
        } else if (type == -1) {
            ToastUtil.show("请选择支付方式");
        } else if (driver == null) {
            ToastUtil.show("请选择配送方式");
        } else {
            flag = true;
        }
        return flag;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                if (checkSubmit()) {
                    // The loading state is dismissed in the fail callbacks and in the WeChat and
                    // commit success callbacks.
                    showLoading();
                    // type is 1 to 4 here, since checkSubmit rejects -1.
                    switch (type) {
                        case 1:
                            mPresent.WeiChatPAY(mLoginBean.getUser_token(), orderBean.getOrder_sn(),
                                    address_id, cname, cmobile, caddress, cityids, delivery_mode, courier_content, car_id);
                            break;
                        case 2:
                            mPresent.ALIPAY(mLoginBean.getUser_token(), orderBean.getOrder_sn(),
                                    address_id, cname, cmobile, caddress, cityids, delivery_mode, courier_content, car_id);
                            break;
                        case 3:
                            // Types 3 and 4 make the same call and differ only in the last
                            // argument, "1" or "2".
                            mPresent.otherPay(mLoginBean.getUser_token(), orderBean.getOrder_sn(),
                                    address_id, cname, cmobile, caddress, cityids, delivery_mode, courier_content, car_id, "1");
                            break;
                        case 4:
                            mPresent.otherPay(mLoginBean.getUser_token(), orderBean.getOrder_sn(),
                                    address_id, cname, cmobile, caddress, cityids, delivery_mode, courier_content, car_id, "2");
                            break;
                    }
                }
                break;
            case R.id.weixin:
            case R.id.weixin_view:
                setDefaultCheck();
                type = 1;
                weixin.setImageResource(R.drawable.login_btn_pre);
                // WeChat, Alipay and xianxia all show the service charge as received.
                shouxu_money_txt.setText("￥" + orderBean.getService_charge());
                break;
            case R.id.ali:
            case R.id.ali_view:
                setDefaultCheck();
                type = 2;
                ali.setImageResource(R.drawable.login_btn_pre);
                shouxu_money_txt.setText("￥" + orderBean.getService_charge());
                break;
            case R.id.xianxia:
            case R.id.xianxia_view:
                setDefaultCheck();
                type = 3;
                xianxia.setImageResource(R.drawable.login_btn_pre);
                shouxu_money_txt.setText("￥" + orderBean.getService_charge());
                break;
            case R.id.yanqi:
            case R.id.yanqi_view:
                setDefaultCheck();
                type = 4;
                yanqi.setImageResource(R.drawable.login_btn_pre);
                // Shows the service charge plus 0.6 for this option, e.g. "2" becomes "￥2.60"; only
                // the label changes, not what is sent. A non-numeric charge throws
                // NumberFormatException.
                Double price = Double.valueOf(orderBean.getService_charge());
                price = price + 0.6;
                shouxu_money_txt.setText("￥" + String.format(Locale.US, "%.2f", price));
                break;
        }
    }

    @Override
    public void getOrderCommitSuccess(AliPayBean bean) {
        dismissLoading();
        ToastUtil.show("订单提交成功");
        // Only Alipay acts further here, passing the returned link to payV3 as the order string;
        // other types only get the toast.
        switch (type) {
            case 2:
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
    public void getOrderOtherSuccess(nullbean bean) {
        // No third-party step is needed for these types, so the refresh broadcast and navigation
        // happen as soon as the server accepts.
        updateOrder();
        HomeChangeManager.getInstance().goOrder();
    }

    @Override
    public void getOrderOtherFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void getOrderWeChatSuccess(WeiXinPayBean bean) {
        dismissLoading();
        // Copies each server-supplied field into the PayReq; within this class the pay outcome is
        // handled only by the wechatpay receiver on the "weichatpay" broadcast.
        PayReq req = new PayReq();
        req.appId = bean.getLink().getAppid();//你的微信appid
        req.partnerId = bean.getLink().getPartnerid();//商户号
        req.prepayId = bean.getLink().getPrepayid();//预支付交易会话ID
        req.nonceStr = bean.getLink().getNoncestr();//随机字符串
        req.timeStamp = bean.getLink().getTimestamp();//时间戳
        req.packageValue = bean.getLink().getSpackage();//扩展字段
        req.sign = bean.getLink().getSign();//签名
        req.extData = "app data"; // optional
        Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
        api.sendReq(req);
    }

    @Override
    public void getOrderWeChatFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CommitOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        updateOrder();
                        HomeChangeManager.getInstance().goOrder();
                    } else {
                        // Any other status, including a missing one, is treated as a failure.
                        Toast.makeText(CommitOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 开始支付
     */
    public void payV3(final String orderinfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread rather than the UI
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(CommitOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the raw result map to mHandler under SDK_PAY_FLAG, where PayResult
                // extracts the status.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends an implicit broadcast with the "orderRefresh" action and no extras after each
     * successful payment.
     */
    private void updateOrder() {
        Intent intents = new Intent();
        intents.setAction("orderRefresh");
        sendBroadcast(intents);
    }

    private BroadcastReceiver wechatpay = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("weichatpay")) {
                // A missing code defaults to -1, so only an explicit 0 counts as success.
                int errorcode = intent.getIntExtra("code", -1);
                if (errorcode == 0) {
                    updateOrder();
                    Toast.makeText(CommitOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    HomeChangeManager.getInstance().goOrder();
                } else {
                    Toast.makeText(CommitOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
