/*
 * Shows orders of type "4" in a pull-to-refresh, paged list of 15 per page, with an empty-state
 * view and no confirm step. OrderPresent fetches each page with the user token from mLoginBean.
 * Page 1 replaces orderlist and decides the empty view, and later pages, requested by raising page
 * when the list is scrolled to the end, are appended. A failed load steps page back so the next
 * scroll retries it. The pay action on a row copies the order's amounts into a CommitOrderBean and
 * opens one of three commit screens, chosen by vip and type.
 */
package com.obretix.app.fragment.orderfragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.activity.OrderDetailActivity;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.activity.shopcar.CommitOrderActivity;
import com.obretix.app.activity.shopcar.CommitOrderDaiActivity;
import com.obretix.app.activity.shopcar.CommitOrderYueActivity;
import com.obretix.app.adapter.OrderAdapter;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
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

public class CompleteFragment extends BaseFragment implements OrderView.OrderListView, SwipeRefreshLayout.OnRefreshListener{

    /**
     * Built in initData and called from the load-more listener, from onLogin and from onRefresh.
     */
    private OrderPresent<CompleteFragment> mPresent;
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LoginBean mLoginBean;
    /**
     * Shared with orderAdapter by reference: first-page results clear it, and later pages are
     * added to its end.
     */
    private List<OrderBean> orderlist = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Each request asks for up to 15 orders, sent as a string.
     */
    private String limit = "15";
    /**
     * Page number (1-based) of the page last asked for, raised by load-more and lowered again on
     * failure.
     */
    private int page = 1;
    /**
     * Filter sent as the order type on every request from this fragment.
     */
    private String type = "4";
    private View empView;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_complete_order_layout;
    }

    @Override
    protected void initView() {

        swipe_refresh_layout = rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.list);
        if (swipe_refresh_layout != null) {
            // The refresh spinner stops 48dp from the top, converted to pixels.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
            swipe_refresh_layout.setEnabled(true);
        }
        orderAdapter = new OrderAdapter(getActivity());
        orderAdapter.setDataList(orderlist);
        orderAdapter.setItemClick(new OrderItemClick() {
            @Override
            public void orderItemDetail(OrderBean bean) {
                OrderDetailActivity.intentPage(getActivity(), bean.getOrder_sn());
            }

            @Override
            public void orderPayItemClick(OrderBean bean) {
                // A type "3" user with no client chosen in ConfigData.currentClient gets a toast
                // and the method returns before any screen opens.
                if (mLoginBean.getType().equals("3") && ConfigData.currentClient == null) {
                    ToastUtil.show("请选择下单用户");
                    return;
                }
                // Copies the order number and its amount, goods, service charge and express
                // amounts for the commit screen.
                CommitOrderBean comimmit = new CommitOrderBean();
                comimmit.setOrder_sn(bean.getOrder_sn());
                comimmit.setAmount(bean.getAmount());
                comimmit.setGoods_amount(bean.getGoods_amount());
                comimmit.setService_charge(bean.getService_charge());
                comimmit.setExp_amount(bean.getExp_amount());
                // The vip check comes first, so type is only consulted for non-vip users.
                if(mLoginBean.getVip().equals("1")){
                    CommitOrderYueActivity.intentPage(getActivity(), comimmit);
                }else {
                    if(mLoginBean.getType().equals("3")){
                        CommitOrderDaiActivity.intentPage(getActivity(), comimmit);
                    }else {
                        CommitOrderActivity.intentPage(getActivity(), comimmit);
                    }
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Wrapping orderAdapter adds the footer row, and the divider uses the wrapper so its
        // positions include that row.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(orderAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);

        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(), mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with page 1 shown this requests "2"; if the request fails,
                // getOrderListFail sets page back to 1.
                page++;
                mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        // Footer texts for loading, everything loaded and network error, in the library's order.
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        initEmpView();
    }

    /**
     * Finds empView, which getOrderListSuccess shows or hides, and fills in its text and icon.
     */
    private View initEmpView() {
        empView = rootView.findViewById(R.id.empty_view);
        ImageView imageView = rootView.findViewById(R.id.image_empty_icon);
        TextView textView = rootView.findViewById(R.id.text_empty_txt);
        textView.setText("你的购物车空空如也");
        imageView.setImageResource(R.drawable.icon_order_null);
        return empView;
    }

    @Override
    protected void initData() {
        // Without a stored login, nothing loads until onLogin or a pull-down.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mPresent = new OrderPresent<>(getActivity(),this);
        if(mLoginBean!=null){
            mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {
        // Later requests use the new token, but the shown list is kept.
        mLoginBean = account;
    }
    
    @Override
    public void onLogin(LoginBean account) {
        // After this clear the size check is always true, so login always refetches from page 1.
        orderlist.clear();
        mLoginBean = account;
        page = 1;
        if (orderlist.size() <= 0) {
            mPresent.getOrderList(mLoginBean.getUser_token(), type, page + "", limit);
        }
    }

    /**
     * Logging out clears nothing here.
     */
    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void getOrderListSuccess(List<OrderBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        // When bean is null the list keeps its rows, but the footer and adapter steps below still
        // run.
        if (orderlist != null && bean != null) {
            // Only a first page replaces the rows and sets the empty view; for example, 0 orders
            // on page 1 shows it, while 0 orders on page 2 just marks the end.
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

        // Only later pages set the no-more footer; a null or empty page means nothing further to
        // load. A first page clears it.
        if (page != 1) {
            if (bean == null || bean.size() == 0) {
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
        } else {
            mRecyclerView.setNoMore(false);
        }

        // The adapter gets the same list instance back and redraws from it.
        orderAdapter.setDataList(orderlist);
    }

    @Override
    public void getOrderListFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Reverses onLoadMore's increment so the next scroll retries that page; page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }
        // Any failure message with this character sends the user to LoginActivity with 1.
        if(msg.contains("未")){
            LoginActivity.intentPage(getActivity(), 1);
        }
    }


    @Override
    public void onRefresh() {
        // Reset even when no request follows, so the next load-more asks for page 2.
        page = 1;
        // Nothing to load without a logged-in user
        if (mLoginBean == null) {
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
    }
}
