/*
 * Shows one tab of the user's orders in a paged list, and refresh and load-more both feed that one
 * list. initData reads the logged-in account and creates the presenter, which answers through
 * getOrderListSuccess or getOrderListFail. onRefresh and onLogin restart at page 1, and the
 * load-more listener moves to the next page. The page field is changed before each request and
 * read again when the answer arrives, and from it the callbacks decide whether to replace or
 * extend the list. Tapping an item opens its detail page, and the item button opens one of three
 * payment screens chosen from the account.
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

/**
 * Order list with pull-to-refresh and paged loading. Every request sends type "1", limit "15" and
 * the current page. The order tabs differ in that type, in the page size and in what the item
 * button does.
 */
public class NoPayFragment extends BaseFragment implements OrderView.OrderListView,
        SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout swipe_refresh_layout;
    private View empView ;

    private  LuRecyclerView   mRecyclerView = null;
    private  LuRecyclerViewAdapter  mLuRecyclerViewAdapter = null;

    private  OrderAdapter  orderAdapter;
    /**
     * The one list the adapter shows. Page-1 answers and logins empty it, and later pages are
     * appended to it.
     */
    private  List<OrderBean> orderlist =new ArrayList<>();

    private  String  limit ="15" ;
    /**
     * Page of the latest request, starting at 1. It is sent as text through page+"" and goes back
     * by one when a later page fails.
     */
    private  int    page =1;
    private  String  type  ="1";

    /**
     * Account of the current user. initData reads it and onUpdateAccount and onLogin replace it,
     * and its token goes with each list request.
     */
    private LoginBean mLoginBean ;
    private  OrderPresent<NoPayFragment> mPresent;
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_complete_order_layout;
    }

    @Override
    protected void initView() {
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) rootView.findViewById(R.id.list);

        if(null != swipe_refresh_layout) {
            // Moves the end of the refresh spinner 48dp down, converted to pixels for the screen
            // density.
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
                // An account of type "3" must first have a client set in ConfigData.currentClient.
                // Without one, only a toast is shown and no screen opens.
                if (mLoginBean.getType().equals("3") &&  ConfigData.currentClient ==null){
                    ToastUtil.show("请选择下单用户");
                }else {
                    // The order number, amount, goods amount, service charge and delivery fee are
                    // carried to the payment screen.
                    CommitOrderBean  comimmit  = new CommitOrderBean();
                    comimmit.setOrder_sn(bean.getOrder_sn());
                    comimmit.setAmount(bean.getAmount());
                    comimmit.setGoods_amount(bean.getGoods_amount());
                    comimmit.setService_charge(bean.getService_charge());
                    comimmit.setExp_amount(bean.getExp_amount());
                    // The vip check comes first, so an account with vip "1" opens the Yue screen
                    // even when its type is "3". Only non-vip type "3" accounts reach the Dai
                    // screen, and all others get the plain one.
                    if (mLoginBean.getVip().equals("1")){
                        CommitOrderYueActivity.intentPage(getActivity(),comimmit);
                    }else if (mLoginBean.getType().equals("3")){
                        CommitOrderDaiActivity.intentPage(getActivity(),comimmit);
                    }else {
                        CommitOrderActivity.intentPage(getActivity(),comimmit);
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The wrapper adapter adds the load-more footer around orderAdapter, so the recycler view
        // and the divider builder are both given the wrapper.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(orderAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);

        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(),mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setEmptyView(initEmpView());
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request so the callbacks see the page being
                // loaded. If page 2 fails, getOrderListFail sets it back to 1, and the next
                // load-more asks for page 2 again.
                page +=1 ;
                mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839 ,android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        initEmpView();
    }
    /**
     * Looks up the empty view in the root layout and sets its icon and text. It keeps the view in
     * empView for getOrderListSuccess to show or hide, and returns it.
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
        // The account is null when nobody is logged in. Then no first request is made, and the
        // list stays empty until onLogin supplies an account.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mPresent = new OrderPresent<>(getActivity(), this);
        if (null != mLoginBean ){
            mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
        }
    }
    @Override
    public void onUpdateAccount(LoginBean account) {
        // Only the stored account changes here, and the list is not reloaded.
        mLoginBean = account;
    }
    @Override
    public void onLogin(LoginBean account) {
        mLoginBean = account;
        // Clearing first keeps the size check below true, so onLogin always requests the list
        // again for the new account, from page 1.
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
        // Stops the spinner whether the answer came from a refresh, a login or a load-more.
        swipe_refresh_layout.setRefreshing(false);
        if (null != orderlist && null != bean){
            // A page-1 answer replaces the list, and only page-1 answers show or hide the empty
            // view: 0 rows shows it and any rows hide it. A null result leaves the list as it was.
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
        // The no-more flag is set only for pages after the first. An empty or null later page
        // marks the end, and a non-empty one or a first page clears the flag.
        if (page == 1){
            mRecyclerView.setNoMore(false);
        }else {
            if (null == bean || (bean != null && bean.size() == 0)) {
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
        // Only pages above 1 go back, so page never drops below 1. For example, a failed page 3
        // leaves page 2, the last one loaded.
        if (page > 1) {
            page--;
        }
        // A failure message that contains this character opens the login screen with argument 1,
        // after the spinner has stopped.
        if (msg.contains("未")){
            LoginActivity.intentPage(getActivity(),1);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the coming answer replace the list instead of adding to it.
        page = 1;
        // Nothing to load without a logged-in user
        if (mLoginBean == null) {
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getOrderList(mLoginBean.getUser_token(),type,page+"",limit);
    }
}
