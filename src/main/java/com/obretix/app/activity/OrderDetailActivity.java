/*
 * Shows one order, named by the order number passed in the sn_id extra, and lets the user pay for
 * it while it is unpaid. initData asks OrderPresent for the detail. getOrderDetailSuccess stores
 * the returned OrderBean and fills the goods list and text fields from it, while
 * getOrderDetailFail only ends the loading state and shows the message. The pay button later
 * copies the stored order's amounts into a CommitOrderBean, and the account's vip and type fields
 * choose which of three checkout screens opens. The account callbacks are empty, so a login change
 * does not reload the order.
 */
package com.obretix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.activity.shopcar.CommitOrderActivity;
import com.obretix.app.activity.shopcar.CommitOrderDaiActivity;
import com.obretix.app.activity.shopcar.CommitOrderYueActivity;
import com.obretix.app.adapter.OrderDetailItemAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements OrderView.OrderDetailView {

    /**
     * Text fields for the order; initView looks each one up, and initData(OrderBean) writes them.
     */
    private TextView order_txt, time_txt, shouxu_txt, pay_stauts_txt, all_num_xt, peisong_name_txt, pay_way_txt,
            peisong_people_txt, car_num_txt, car_style_txt, beizhu_txt, daili_order_txt, mendian_order_txt, pay_type_txt;
    private OrderPresent<OrderDetailActivity> mPresent;
    private RecyclerView recycler_view;
    private OrderDetailItemAdapter mAdapter;
    private List<OrderBean.Goods> listGoods = new ArrayList<>();
    /**
     * Order number from the sn_id extra; it is the only key that getOrderDetail receives.
     */
    private String snStr;
    private LoginBean mLoginBean;
    /**
     * The order last loaded; it stays null until getOrderDetailSuccess, and while it is null the
     * pay button opens nothing.
     */
    private OrderBean bean;

    /**
     * The order number travels under the sn_id key, which initData reads back.
     */
    public static void intentPage(Activity mContext, String snStr) {
        Intent mIntent = new Intent(mContext, OrderDetailActivity.class);
        mIntent.putExtra("sn_id", snStr);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_order_detail_layout;
    }

    @Override
    public void initView() {
        setTitle("订单详情");
        order_txt = (TextView) findViewById(R.id.order_txt);
        time_txt = (TextView) findViewById(R.id.time_txt);
        shouxu_txt = (TextView) findViewById(R.id.shouxu_txt);
        pay_stauts_txt = (TextView) findViewById(R.id.pay_stauts_txt);
        pay_type_txt = (TextView) findViewById(R.id.pay_type_txt);
        all_num_xt = (TextView) findViewById(R.id.all_num_xt);
        peisong_name_txt = (TextView) findViewById(R.id.peisong_name_txt);
        pay_way_txt = (TextView) findViewById(R.id.pay_way_txt);
        peisong_people_txt = (TextView) findViewById(R.id.peisong_people_txt);
        car_num_txt = (TextView) findViewById(R.id.car_num_txt);
        car_style_txt = (TextView) findViewById(R.id.car_style_txt);
        beizhu_txt = (TextView) findViewById(R.id.beizhu_txt);
        daili_order_txt = (TextView) findViewById(R.id.daili_order_txt);
        mendian_order_txt = (TextView) findViewById(R.id.mendian_order_txt);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        //去支付
        pay_stauts_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "3" accounts must pick a current client before paying; otherwise a toast is
                // shown and nothing opens. Without a login no detail has loaded.
                if (mLoginBean != null && mLoginBean.getType().equals("3")) {
                    if (ConfigData.currentClient == null) {
                        ToastUtil.show("请选择下单用户");
                        return;
                    }
                }
                // Only the order number and the amount fields are copied into the new
                // CommitOrderBean; the goods list is not.
                if (bean != null) {
                    CommitOrderBean comimmit = new CommitOrderBean();
                    comimmit.setOrder_sn(bean.getOrder_sn());
                    comimmit.setAmount(bean.getAmount());
                    comimmit.setGoods_amount(bean.getGoods_amount());
                    comimmit.setService_charge(bean.getService_charge());
                    comimmit.setExp_amount(bean.getExp_amount());
                    // The checkout screen is chosen in this order: vip "1" opens
                    // CommitOrderYueActivity whatever the type; otherwise type "3" opens
                    // CommitOrderDaiActivity and every other type CommitOrderActivity. A type "3"
                    // account with vip "1" therefore opens CommitOrderYueActivity, after passing
                    // the client check above.
                    if (mLoginBean.getVip().equals("1")) {
                        //VIP权限
                        CommitOrderYueActivity.intentPage(OrderDetailActivity.this, comimmit);
                    } else {
                        if (mLoginBean.getType().equals("3")) {
                            //代理账户
                            CommitOrderDaiActivity.intentPage(OrderDetailActivity.this, comimmit);
                        } else {
                            CommitOrderActivity.intentPage(OrderDetailActivity.this, comimmit);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        mPresent = new OrderPresent<>(this_, this);
        snStr = getIntent().getStringExtra("sn_id");
        mLoginBean = LYApplication.getInstance().getLoginBean();
        // Without a login no request is sent and no loading state appears, so the fields stay
        // empty.
        if (mLoginBean != null) {
            showLoading();
            mPresent.getOrderDetail(mLoginBean.getUser_token(), snStr);
        }
        //订单商品列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        mAdapter = new OrderDetailItemAdapter();
        // The adapter starts on the empty listGoods; on success it is switched to the order's own
        // goods list, and listGoods itself stays empty.
        mAdapter.setData(listGoods);
        recycler_view.setAdapter(mAdapter);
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
    public void getOrderDetailSuccess(OrderBean bean) {
        // Kept for the pay button; dismissLoading ends the loading state that initData started
        // with showLoading.
        this.bean = bean;
        dismissLoading();
        initData(bean);
    }

    /**
     * Overload of the lifecycle initData that renders one loaded order. It reads the login from
     * LYApplication again, so it expects an account to be set still.
     */
    private void initData(OrderBean bean) {
        //设置商品参数
        mAdapter.setData(bean.getGoods());
        mAdapter.notifyDataSetChanged();

        order_txt.setText("订单号：" + bean.getOrder_sn());
        time_txt.setText(bean.getCreated_at());
        shouxu_txt.setText("￥" + bean.getExp_amount());
        pay_stauts_txt.setText(bean.getStatus_name());
        // For vip "1" accounts a total of exactly "0.00" hides the total line (INVISIBLE, so its
        // space is kept); any other string, such as "12.50", is shown as ￥12.50. Other accounts
        // always see the total, ￥0.00 included, and its visibility is left alone.
        if (LYApplication.getInstance().getLoginBean().getVip().equals("1")) {
            if (bean.getAmount().equals("0.00")) {
                all_num_xt.setVisibility(View.INVISIBLE);
            } else {
                all_num_xt.setText("￥" + bean.getAmount());
                all_num_xt.setVisibility(View.VISIBLE);
            }
        } else {
            all_num_xt.setText("￥" + bean.getAmount());
        }
        // pay_type sets up the payment row. 0 (unpaid) turns the status field into an enabled pay
        // button and hides the type line; 1, 2, 4 and 5 hide that button and show the type line
        // with the method's name. Case 3 only sets the two texts and changes no visibility, and a
        // value outside 0 to 5 changes nothing, so the status name written above stays.
        switch (bean.getPay_type()) {
            case 0:
//                未支付
                pay_stauts_txt.setText("立即支付");
                pay_stauts_txt.setEnabled(true);
                pay_stauts_txt.setVisibility(View.VISIBLE);
                pay_type_txt.setVisibility(View.GONE);
                pay_way_txt.setText("");
                break;
            case 1:
//                货到付款
                pay_type_txt.setText("货到付款");
                pay_way_txt.setText("货到付款");
                pay_stauts_txt.setVisibility(View.GONE);
                pay_type_txt.setVisibility(View.VISIBLE);
                break;
            case 2:
//                延期支付
                pay_type_txt.setText("延期支付");
                pay_way_txt.setText("延期支付");
                pay_stauts_txt.setVisibility(View.GONE);
                pay_type_txt.setVisibility(View.VISIBLE);
                break;
            case 3:
//                月结支付
                pay_type_txt.setText("月结支付");
                pay_way_txt.setText("月结支付");
                break;
            case 4:
//                微信支付
                pay_type_txt.setText("微信支付");
                pay_way_txt.setText("微信支付");
                pay_stauts_txt.setVisibility(View.GONE);
                pay_type_txt.setVisibility(View.VISIBLE);
                break;
            case 5:
//                支付宝支付
                pay_type_txt.setText("支付宝支付");
                pay_way_txt.setText("支付宝支付");
                pay_stauts_txt.setVisibility(View.GONE);
                pay_type_txt.setVisibility(View.VISIBLE);
                break;
        }
        // Driver, plate and vehicle type are written only when a car is attached; without one,
        // these fields keep their layout text.
        if (bean.getCar() != null) {
            peisong_people_txt.setText(bean.getCar().getDriver());
            car_num_txt.setText(bean.getCar().getCar_code());
            car_style_txt.setText(bean.getCar().getCar_type());
        }
        peisong_name_txt.setText(bean.getCnee_name());
        beizhu_txt.setText(bean.getCourier_content());
        // A business of type 3 goes to the agent field and any other type to the store field, as
        // name and mobile joined by a space; only one of the two fields is written.
        if (bean.getBusiness() != null) {
            if (bean.getBusiness().getType() == 3) {
                daili_order_txt.setText(bean.getBusiness().getRealname() + " " + bean.getBusiness().getMobile());
            } else {
                mendian_order_txt.setText(bean.getBusiness().getRealname() + " " + bean.getBusiness().getMobile());
            }
        }
    }

    @Override
    public void getOrderDetailFail(String msg) {
        // The fields stay unfilled and bean stays null, so the pay button opens nothing.
        dismissLoading();
        ToastUtil.show(msg);
    }
}
