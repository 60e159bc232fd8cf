/*
 * Pages through the orders of request type "3" for the current account, fifteen at a time,
 * refreshed by pulling down and extended by load-more. Page is raised or reset before each list
 * request. getOrderListSuccess reads it to replace or append, and getOrderListFail steps it back.
 * The item button calls the presenter's sureOrder with the order number while a loading indicator
 * shows. OrderSureSuccess and OrderSureFail both hide the indicator, and a success then goes
 * through onRefresh.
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
import com.obretix.app.adapter.OrderAdapter;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.holder.ipl.OrderItemClick;
import com.obretix.app.model.OrderBean;
import com.obretix.app.present.OrderPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.OrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list tab that is also a sure-order view. Here the item button confirms the order instead of
 * opening payment, and a successful confirm reloads the list from page 1.
 */
public class TranslateFragment extends BaseFragment implements OrderView.OrderListView,
        SwipeRefreshLayout.OnRefreshListener , OrderView.OrderSureView {

    private SwipeRefreshLayout swipe_refresh_layout;
    private View empView ;

    private  LuRecyclerView   mRecyclerView = null;
    private  LuRecyclerViewAdapter  mLuRecyclerViewAdapter = null;

    private  OrderAdapter  orderAdapter;
    private  List<OrderBean> orderlist =new ArrayList<>();

    private  String  limit ="15" ;
    private  int    page =1;
    /**
     * Order type of this tab, sent with every list request.
     */
    private  String  type  ="3";

    private LoginBean mLoginBean ;
    /**
     * Gets this fragment, which implements both the list view and the sure view, as its only view.
     */
    private  OrderPresent<TranslateFragment> mPresent;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_complete_order_layout;
    }

    @Override
    protected void initView() {
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) rootView.findViewById(R.id.list);

        if(null != swipe_refresh_layout) {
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
                OrderDetailActivity.intentPage(getActivity(),bean.getOrder_sn());
            }
            @Override
            public void orderPayItemClick(OrderBean bean) {
                // The loading indicator stays until OrderSureSuccess or OrderSureFail dismisses
                // it.
                showLoading();
                // Confirms the tapped order using the user's token and the order number. The list
                // does not change until a successful confirm reloads it.
                mPresent.sureOrder(mLoginBean.getUser_token(),bean.getOrder_sn());
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(orderAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);

        // Built on the wrapper adapter, the same one set on the recycler view.
        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(),mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        initEmpView();
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before asking for it. getOrderListFail steps back if the
                // request fails.
                page +=1 ;
                mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839 ,android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

    }

    /**
     * Looks up the empty view with its icon and text in the root layout, fills them, and keeps the
     * view in empView for getOrderListSuccess.
     */
    private  View  initEmpView(){
        empView  = rootView.findViewById(R.id.empty_view);
        ImageView icon = (ImageView)rootView.findViewById(R.id.image_empty_icon);
        TextView text =(TextView)rootView.findViewById(R.id.text_empty_txt);
        text.setText("你的购物车空空如也");
        icon.setImageResource(R.drawable.icon_order_null);
        return empView;
    }

    @Override
    protected void initData() {
        // No request is made when nobody is logged in.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mPresent = new OrderPresent<>(getActivity(), this);
        if (null != mLoginBean ){
            mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
        }
    }
    @Override
    public void onUpdateAccount(LoginBean account) {
        // Swaps the account only, without reloading.
        mLoginBean = account;
    }
    @Override
    public void onLogin(LoginBean account) {
        mLoginBean = account;
        // Clearing first makes the check below always pass, so each login requests the list again,
        // from page 1.
        orderlist.clear();
        page = 1;
        if (orderlist.size()<=0){
            mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
        }
    }
    @Override
    public void onLogout(LoginBean account) {
    }
    @Override
    public void getOrderListSuccess(List<OrderBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        if (null != orderlist && null != bean){
            // Only a page-1 answer decides the empty view. For example, a refresh with 0 rows
            // empties the list and shows it, and one with 3 rows hides it. A null answer changes
            // no rows.
            if (page == 1){
                orderlist.clear();
                if (bean.size()>0){
                    empView.setVisibility(View.GONE);
                }else {
                    empView.setVisibility(View.VISIBLE);
                }
            }
            orderlist.addAll(bean);
        }
        // Later pages set or clear the no-more flag, based on whether they returned rows; a first
        // page clears it.
        if (page == 1){
            mRecyclerView.setNoMore(false);
        }else {
            if (null == bean || (bean != null &&bean.size() == 0)){
                mRecyclerView.setNoMore(true);
            }else  {
                mRecyclerView.setNoMore(false);
            }
        }
        orderAdapter.setDataList(orderlist);
    }
    @Override
    public void getOrderListFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Keeps page at the last page that loaded, and never below 1.
        if (page > 1) {
            page--;
        }
        // A failure message holding this character opens the login screen with argument 1.
        if (msg.contains("未")){
            LoginActivity.intentPage(getActivity(),1);
        }
    }

    @Override
    public void onRefresh() {
        // Reset first, so the answer that follows replaces the list instead of appending to it.
        page = 1;
        // Nothing to load without a logged-in user
        if (mLoginBean == null) {
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
    }

    @Override
    public void OrderSureSuccess(nullbean bean) {
        dismissLoading();
        // Fetches the list again from page 1. With no account, onRefresh only stops the spinner.
        onRefresh();
    }

    @Override
    public void OrderSureFail(String msg) {
        dismissLoading();
        // Shows the failure text from the presenter as it is, and the list is left unchanged.
        ToastUtil.show(msg);
    }
}
