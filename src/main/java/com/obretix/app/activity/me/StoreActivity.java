/*
 * Shows the signed-in user's favourite products as a paged list with pull-to-refresh, load-more
 * and swipe-to-delete. initData asks UserPresent for page 1. Load-more and refresh change page and
 * ask again. getStoreProdectSuccess then either replaces dataList (page 1) or appends to it, and
 * decides the empty view and the end-of-list footer. Each delete is sent at once, and its item is
 * queued in deleting. The delete callbacks take items from the front of that queue.
 */
package com.obretix.app.activity.me;

import android.app.Activity;
import android.content.Intent;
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
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.adapter.StoreAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.StoreProductBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends BaseActivity implements UserView.StoreProductView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 启动当前界面
     * @param mContext
     */
    public static void intentPage(Activity mContext){
        Intent mIntent = new Intent(mContext, StoreActivity.class);
        mContext.startActivity(mIntent);
    }

    private UserPresent<StoreActivity> mPresent;
    private StoreAdapter mDataAdapter = null;
    //是否在刷新
    private boolean isRefresh = false;
    private LoginBean mLoginBean;

    /**
     * Page size, sent as text alongside the page number.
     */
    private String limit ="15";
    private int page = 1;
    private List<StoreProductBean> dataList = new ArrayList<>();
    /** Favourites whose delete is still waiting for its answer, oldest first. */
    private List<StoreProductBean> deleting = new ArrayList<>();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_store_layout;
    }

    @Override
    public void initView() {
        setTitle("我的收藏");

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);

        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(this, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        mDataAdapter = new StoreAdapter(this);
        mDataAdapter.setDataList(dataList);
        mDataAdapter.setOnDelListener(new StoreAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The request is sent before the item is queued. Both use the item at pos in the
                // adapter's list, so deleting holds the same object that the success callback
                // later removes by equality.
                mPresent.deleteStoreProduct(mLoginBean.getUser_token(),mDataAdapter.getDataList().get(pos).getModel_obj().getId());
                deleting.add(mDataAdapter.getDataList().get(pos));
            }

            @Override
            public void onTop(int pos) {

            }

            @Override
            public void itemClick(int postion) {
                // Opens the product page with the name and id from the item's model object.
                ProductDetailActivity.intentPage(StoreActivity.this,mDataAdapter.getDataList().get(postion).getModel_obj().getName(),
                        mDataAdapter.getDataList().get(postion).getModel_obj().getId());
            }
        });
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        LuDividerDecoration divider = new LuDividerDecoration.Builder(this, mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before asking, so from page 1 the next request is for page 2.
                // getStoreProdectFail steps it back if the request fails.
                page++;
                mPresent.getCollectGoods(mLoginBean.getUser_token(),limit,page + "");
                isRefresh = true;
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff4a57 ,android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");

        // Fills in the empty view's icon and text. Its visibility is set later by the load and
        // delete callbacks.
        initEmpView();
    }

    private View empView;
    private View initEmpView(){
        empView = findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_empty_icon);
        TextView textView = (TextView) findViewById(R.id.text_empty_txt);
        textView.setText("你还没有收藏");
        imageView.setImageResource(R.drawable.logo_wusc);
        return empView;
    }

    @Override
    public void initData() {
        mPresent = new UserPresent<>(this_,this);
        // Without a signed-in account no request is made and the list stays empty. onRefresh
        // checks the same field.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            mPresent.getCollectGoods(mLoginBean.getUser_token(),limit,page + "");
        }
    }

    private static final String TAG = "lzx";

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {

    }

    @Override
    public void onLogout(LoginBean account) {

    }

    private SwipeRefreshLayout swipe_refresh_layout;

    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;

    /**
     * 初始加载多少条目
     */
    private static final int TOTAL_COUNTER = 64;
    /**
     * 每次请求多少条目
     */
    private static final int REQUEST_COUNT = 15;

    //当前从多少条目开始查询
    private static int mCurrentCounter = 0;

    @Override
    public void getStoreProdectSuccess(List<StoreProductBean> bean) {
        // Stops the refresh spinner whether the answer came from a pull, the first load or
        // load-more.
        swipe_refresh_layout.setRefreshing(false);
        if (bean != null) {
            // Page 1 (first load or refresh) replaces the list and decides the empty view. Later
            // pages only tell the list whether more data exists.
            if (page == 1) {
                dataList.clear();
                if (bean.size() > 0) {
                    empView.setVisibility(View.GONE);
                } else {
                    empView.setVisibility(View.VISIBLE);
                }
            } else {
                if (bean != null && bean.size() > 0) {
                    // An empty later page sets no-more so the footer shows its end message; a
                    // non-empty one clears it. Example: page 3 returns 0 items, so setNoMore(true)
                    // is called.
                    mRecyclerView.setNoMore(false);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
            // Appends for every page. On page 1 the list was just cleared, so it ends up holding
            // exactly the new items.
            dataList.addAll(bean);
            mDataAdapter.setDataList(dataList);
        }
    }

    @Override
    public void getStoreProdectFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Undoes the load-more increment so the same page is asked for next time. Page 1 is never
        // lowered. Example: page 3 fails and page becomes 2.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);
    }

    @Override
    public void deleteStoreProdectSuccess(nullbean nullbean) {
        // Each answer removes the oldest pending favourite, so all of them go however many are
        // pending. Later pages are added to dataList, so it leaves that list too.
        StoreProductBean deleted = deleting.remove(0);
        dataList.remove(deleted);
        // Removing from both lists keeps them in step whether or not the adapter holds the same
        // list object.
        mDataAdapter.getDataList().remove(deleted);
        mDataAdapter.notifyDataSetChanged();
        // Shows the empty view once the last favourite is gone.
        if (mDataAdapter.getDataList().size() > 0) {
            empView.setVisibility(View.GONE);
        } else {
            empView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void deleteStoreProdectFail(String msg) {
        // Drops the oldest pending entry without touching the list, so the item stays on screen.
        deleting.remove(0);
        ToastUtil.show(msg);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 first, so the success callback clears the list instead of appending.
        page = 1;
        if (mLoginBean == null) {
            // Stops the spinner that the pull started, since no request will answer it.
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getCollectGoods(mLoginBean.getUser_token(),limit,page + "");
    }
}
