/*
 * Searches the signed-in user's orders by typed text and shows the results in a paged list with
 * pull-to-refresh and load-more. The search button, pull-to-refresh and order confirmation each
 * reset page to 1 and call the presenter's getOrderSearchList, while scrolling to the end
 * increments page and asks for the next page. The presenter answers through getOrderListSuccess or
 * getOrderListFail. Those use the shared page counter to decide whether to replace or append
 * orderlist and whether to undo the increment. Tapping an order's action button either confirms
 * the order through the presenter or opens one of three checkout screens.
 */
package com.obretix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.activity.shopcar.CommitOrderActivity;
import com.obretix.app.activity.shopcar.CommitOrderDaiActivity;
import com.obretix.app.activity.shopcar.CommitOrderYueActivity;
import com.obretix.app.adapter.OrderAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.holder.ipl.OrderItemClick;
import com.obretix.app.model.CommitOrderBean;
import com.obretix.app.model.OrderBean;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity implements OrderView.OrderListView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OrderView.OrderSureView {

    private ImageView back_btn, home;
    /**
     * User token sent with each search request. It stays empty when no login bean is available and
     * is reread on login or account update.
     */
    private String token = "";
    private LoginBean mLoginBean;
    private OrderPresent<OrderSearchActivity> mPresent;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private OrderAdapter orderAdapter;
    private List<OrderBean> orderlist = new ArrayList<>();
    /**
     * Page size sent with every request, passed as a string like page.
     */
    private String limit = "8";
    /**
     * 1-based page of the last request: 1 means the next success replaces the list, anything
     * higher means it appends.
     */
    private int page = 1;
    private TextView search;
    private EditText search_edt;
    private String type="";
    /**
     * Current text of the search box, kept in step by the text watcher. It is null until the user
     * first types.
     */
    private String textSearch;
    private View empView;
    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, OrderSearchActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_search_layout;
    }

    @Override
    public void initView() {
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(this);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        search_edt = (EditText) findViewById(R.id.search_edt);

        search_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read on every edit so that the search button, refresh and load-more all use the
                // latest typed text.
                textSearch = search_edt.getText().toString();
            }
        });
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null)
            token = mLoginBean.getUser_token();

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(this_, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
            swipe_refresh_layout.setEnabled(true);
        }
        orderAdapter = new OrderAdapter(this_);
        orderAdapter.setDataList(orderlist);
        orderAdapter.setItemClick(new OrderItemClick() {
            @Override
            public void orderItemDetail(OrderBean bean) {
                OrderDetailActivity.intentPage(this_, bean.getOrder_sn());
            }

            @Override
            public void orderPayItemClick(OrderBean bean) {

                // Status 3 orders go to the presenter's sureOrder. The reply arrives in
                // OrderSureSuccess or OrderSureFail, and both dismiss the loading dialog shown
                // here.
                if (bean.getStatus() == 3) {
                    showLoading();
                    mPresent.sureOrder(mLoginBean.getUser_token(), bean.getOrder_sn());
                } else {
                    // A type "3" account cannot go to checkout until ConfigData.currentClient is
                    // set, so the toast asks the user to pick the ordering user first.
                    if (mLoginBean.getType().equals("3")&& ConfigData.currentClient==null) {
                        ToastUtil.show("请选择下单用户");
                    } else {
                        //去付款
                        CommitOrderBean comimmit = new CommitOrderBean();
                        comimmit.setOrder_sn(bean.getOrder_sn());
                        comimmit.setAmount(bean.getAmount());
                        comimmit.setGoods_amount(bean.getGoods_amount());
                        comimmit.setService_charge(bean.getService_charge());
                        comimmit.setExp_amount(bean.getExp_amount());
                        // vip is checked before type, so a vip "1" account of type "3" still gets
                        // CommitOrderYueActivity.
                        if (mLoginBean.getVip().equals("1")) {
                            CommitOrderYueActivity.intentPage(this_, comimmit);
                        } else if (mLoginBean.getType().equals("3")) {
                            CommitOrderDaiActivity.intentPage(this_, comimmit);
                        } else {
                            CommitOrderActivity.intentPage(this_, comimmit);
                        }
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this_));
        // Wraps orderAdapter so LuRecyclerView can add its load-more footer, whose colours and
        // hint texts are set below.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(orderAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);

        LuDividerDecoration divider = new LuDividerDecoration.Builder(this_, mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request. If that page fails, getOrderListFail steps
                // it back: page 2 fails, page becomes 1, and the next scroll asks for page 2
                // again.
                page++;
                mPresent.getOrderSearchList(token, textSearch, "", page + "", limit);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        initEmpView();
    }

    /**
     * Sets the empty-state icon and text. The returned view is the one stored in empView, whose
     * visibility getOrderListSuccess toggles.
     */
    private View initEmpView() {
        empView = findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_empty_icon);
        TextView textempty = (TextView) findViewById(R.id.text_empty_txt);

        textempty.setText("你的购物车空空如也");
        imageView.setImageResource(R.drawable.icon_order_null);

        return empView;
    }

    @Override
    public void initData() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        // Created here, not in initView. The load-more, refresh, search and item-click callbacks
        // all call through mPresent.
        mPresent = new OrderPresent<>(this_, this);
    }

    @Override
    public void onUpdateAccount(LoginBean account) {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null)
            token = mLoginBean.getUser_token();
    }

    @Override
    public void onLogin(LoginBean account) {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null)
            token = mLoginBean.getUser_token();
    }

    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void getOrderListSuccess(List<OrderBean> bean) {
        // Stops both the pull-to-refresh spinner and the loading dialog, since a request may start
        // from either.
        swipe_refresh_layout.setRefreshing(false);
        dismissLoading();
        if (orderlist != null && bean != null) {
            // On page 1 the old results are dropped, and the empty view shows only when this page
            // has no orders. A null bean skips this, so the previous list and empty view stay as
            // they were.
            if (page == 1) {
                orderlist.clear();
                if (bean.size() > 0) {
                    empView.setVisibility(View.GONE);
                } else {
                    empView.setVisibility(View.VISIBLE);
                }
            }

            orderlist.addAll(bean);
        }


        // Only later pages set the footer state, and an empty or null page marks the end. With 11
        // orders, page 2 returns 3 and keeps loading on; page 3 then returns none and sets
        // no-more.
        if (page != 1) {
            if (bean == null || bean.size() == 0) {
                //没有更多
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
        }
        // Hands orderlist back to the adapter after it was changed in place.
        orderAdapter.setDataList(orderlist);
    }

    @Override
    public void getOrderListFail(String msg) {
        dismissLoading();
        swipe_refresh_layout.setRefreshing(false);
        // Undoes the load-more increment so the failed page is requested again next time; page 1
        // is left as it is.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);
    }

    @Override
    public void goHome() {
        // Closes this screen after the base class handles going home.
        super.goHome();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                HomeChangeManager.getInstance().goHome();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.search:
                // TextUtils.isEmpty treats both null (nothing typed yet) and "" as empty, so no
                // request is sent without text.
                if(!TextUtils.isEmpty(textSearch)){
                    showLoading();
                    // A new search starts at page 1 with no-more cleared.
                    page = 1;
                    mRecyclerView.setNoMore(false);
                    mPresent.getOrderSearchList(token,textSearch,"",page+"",limit);
                    // Hides the keyboard once the request is sent.
                    closeKeybord(search_edt,this_);
                }else{
                    ToastUtil.show("请输入订单名称");
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reset first so the success handler clears the list instead of appending, and it can page
        // on again.
        page = 1;
        mRecyclerView.setNoMore(false);
        // Reuses the last typed text, which can differ from the last searched text if the box was
        // edited without pressing search.
        mPresent.getOrderSearchList(token, textSearch,"", page + "", limit);
    }

    @Override
    public void OrderSureSuccess(nullbean bean) {
        dismissLoading();
        // Searches again from page 1 so the confirmed order shows its new status.
        onRefresh();
    }

    @Override
    public void OrderSureFail(String msg) {
        dismissLoading();
        ToastUtil.show(msg);
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        // Hides the soft keyboard attached to the edit text's window; the flags argument 0
        // requests no extra hide options.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
