/*
 * Shows the user's orders in a pull-to-refresh, paged list with an empty-state view, and fetches
 * them through OrderPresent. A first page, from the initial load, a login or a pull-down, replaces
 * the shared orderlist. Scrolling to the end raises page and appends the result, and a failed
 * request steps page back so the next scroll retries it. A row tap opens the order detail. The pay
 * action either confirms a status 3 order through sureOrder, which refreshes the list on success,
 * or copies the order's amounts into a CommitOrderBean and opens one of three commit screens,
 * chosen by the user's vip and type.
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

public class AllOrderFragment extends BaseFragment implements OrderView.OrderListView, SwipeRefreshLayout.OnRefreshListener, OrderView.OrderSureView {

    /**
     * Created in initData and used by the load-more and pay listeners set up in initView.
     */
    private OrderPresent<AllOrderFragment> mPresent;
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private SwipeRefreshLayout swipe_refresh_layout;
    private LoginBean mLoginBean;
    /**
     * One list instance is handed to the adapter and changed in place: page 1 results clear it,
     * and later pages append to it.
     */
    private List<OrderBean> orderlist = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Page size is sent as a string with each request, as page is, via page + "".
     */
    private String limit = "8";
    /**
     * Page number (1-based) of the last requested page: load-more raises it before the request,
     * and a failure lowers it back.
     */
    private int page = 1;
    /**
     * The empty filter is sent as the order type on every request of this list.
     */
    private String type = "";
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
            // The spinner ends 48dp below the top, converted to pixels for the device.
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
                // Status 3 orders are confirmed in place instead of paid, and the loading dialog
                // stays until OrderSureSuccess or OrderSureFail dismisses it.
                if (bean.getStatus() == 3) {

                    showLoading();

                    mPresent.sureOrder(mLoginBean.getUser_token(), bean.getOrder_sn());

                } else {
                    // A type "3" user must first have a client set in ConfigData.currentClient;
                    // without one, only a toast is shown and no screen opens.
                    if (mLoginBean.getType().equals("3") && ConfigData.currentClient == null) {
                        ToastUtil.show("请选择下单用户");
                        return;
                    }
                    // Only the order number and the four amount fields are passed on to the commit
                    // screens.
                    CommitOrderBean comimmit = new CommitOrderBean();
                    comimmit.setOrder_sn(bean.getOrder_sn());
                    comimmit.setAmount(bean.getAmount());
                    comimmit.setGoods_amount(bean.getGoods_amount());
                    comimmit.setService_charge(bean.getService_charge());
                    comimmit.setExp_amount(bean.getExp_amount());
                    // vip "1" is checked before type, so a vip user of type "3" still goes to
                    // CommitOrderYueActivity.
                    if (mLoginBean.getVip().equals("1")) {
                        CommitOrderYueActivity.intentPage(getActivity(), comimmit);
                    } else {
                        if (mLoginBean.getType().equals("3")) {
                            CommitOrderDaiActivity.intentPage(getActivity(), comimmit);
                        } else {
                            CommitOrderActivity.intentPage(getActivity(), comimmit);
                        }
                    }

                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The wrapper adds the load-more footer around orderAdapter, and the divider is built on
        // the wrapper so it accounts for that footer.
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
                // Raised before the request so page names the page being fetched. For example,
                // after page 2 is shown this requests "3", and getOrderListFail returns page to 2
                // if that request fails.
                page++;
                mPresent.getOrderList(mLoginBean.getUser_token(), type, page + "", limit);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        // Texts for the footer's loading, all-loaded and network-error states, in that order.
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        initEmpView();

    }

    /**
     * Sets the empty-state text and icon; getOrderListSuccess later only toggles the visibility of
     * the empView found here.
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
        // Without a login no initial request is made; onLogin or a pull-down loads the list later.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mPresent = new OrderPresent<>(getActivity(), this);
        if (mLoginBean != null) {
            mPresent.getOrderList(mLoginBean.getUser_token(), type, page + "", limit);
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {
        // Only swaps the account used by later requests; the shown list is not reloaded.
        mLoginBean = account;
    }


    @Override
    public void onLogin(LoginBean account) {
        mLoginBean = account;
        // Clearing first makes the size check always pass, so a login always triggers a request,
        // from page 1 again.
        orderlist.clear();
        page = 1;
        if (orderlist.size() <= 0) {
            mPresent.getOrderList(mLoginBean.getUser_token(), type, page + "", limit);
        }
    }

    /**
     * Logout leaves the list and mLoginBean unchanged.
     */
    @Override
    public void onLogout(LoginBean account) {

    }

    @Override
    public void getOrderListSuccess(List<OrderBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        // A null result leaves the list untouched but still reaches the footer and adapter steps
        // below.
        if (orderlist != null && bean != null) {
            // The empty view depends on the first page only. For example, page 1 with 0 orders
            // shows it, while an empty page 3 leaves it hidden and only marks no more.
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

        // The no-more footer is only set for later pages; an empty later page marks the end of the
        // list, and a first page clears it.
        if (page != 1) {
            if (bean == null || bean.size() == 0) {
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
        } else {
            mRecyclerView.setNoMore(false);
        }
        // Handing back the same list makes the adapter redraw with the merged contents.
        orderAdapter.setDataList(orderlist);
    }

    @Override
    public void getOrderListFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Undoes the increment from onLoadMore so the next scroll asks for the failed page again;
        // a failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        // A failure message containing this character opens LoginActivity with 1; any other
        // failure only stops the spinner.
        if (msg.contains("未")) {
            LoginActivity.intentPage(getActivity(), 1);
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the login check, so after a refused refresh the next load-more still asks
        // for page 2.
        page = 1;
        // Nothing to load without a logged-in user
        if (mLoginBean == null) {
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getOrderList(mLoginBean.getUser_token(), type, page + "", limit);
    }

    @Override
    public void OrderSureSuccess(nullbean bean) {
        dismissLoading();

        onRefresh();
    }

    @Override
    public void OrderSureFail(String msg) {
        // The message is shown as received, and the list is kept as it was.
        dismissLoading();
        ToastUtil.show(msg);
    }
}
