/*
 * Home screen fragment: a list whose header holds an auto-turning image banner, a search entry and
 * a scan button, and whose rows are built from ad or section data. initData builds the list and
 * header and then calls onRefresh, which asks the presenter for banner and ad data. The results
 * come back through the success and fail callbacks, and each of them stops the swipe spinner. The
 * lists bannerdata and mHomeADBean are handed to the banner and row adapter, and the success
 * callbacks clear and refill those same lists in place. Row clicks go to the product list,
 * all-products, history or detail screens.
 */
package com.obretix.app.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.activity.WebCommonActivity;
import com.obretix.app.activity.product.ProductAllActivity;
import com.obretix.app.activity.product.ProductDetailActivity;
import com.obretix.app.activity.product.ProductHistoryListActivity;
import com.obretix.app.activity.product.ProductListActivity;
import com.obretix.app.activity.product.SearchActivity;
import com.obretix.app.adapter.DataAdapter;
import com.obretix.app.adapter.HomeReciclyDataAdapter;
import com.obretix.app.adapter.NetworkImageHolderView;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.holder.ipl.ListTypeFactory;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.model.BannerBean;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.present.ProductPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.ProductView;

import java.util.ArrayList;
import java.util.List;

import zxing.activity.CaptureActivity;

/**
 * @ClassName: HomeFragment
 */

public class HomeFragment extends BaseFragment implements ProductView.HomeView,
        OnRefreshListener, itemClick,
        SwipeRefreshLayout.OnRefreshListener {

    private DataAdapter mDataAdapter = null;

    private ConvenientBanner<BannerBean> mConvenitBanner;

    /**
     * Filled only by getBannerSuccess; banner clicks index into it by page position.
     */
    private List<BannerBean> bannerdata = new ArrayList<>();
    /**
     * Row data for the home adapter, starting empty until the first getAdSuccess.
     */
    private List<HomeAdBean> mHomeADBean = new ArrayList<>();
    private LuRecyclerView mRecyclerView = null;

    private LuRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private HomeReciclyDataAdapter mHomeAdapter;
    private ImageView scan_image;
    private View home_search_ll;

    private ProductPresent<HomeFragment> mPresent;
    private LoginBean mLoginBean;
    private View BannerView;

    private int itemWidth;

    private SwipeRefreshLayout swipe_refresh_layout;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView() {
        itemWidth = (DensityUtil.getScreenWidth(getActivity()));
        // initView must run before initData, which uses mRecyclerView.
        mRecyclerView = (LuRecyclerView) rootView.findViewById(R.id.list);
    }

    @Override
    protected void initData() {
        // Created here, so onRefresh and the login and logout callbacks need initData to have run
        // first.
        mPresent = new ProductPresent<>(getActivity(), this);
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipe_refresh_layout != null) {
            // The pull-down spinner travels from the top edge to 48dp below it.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
        }
        mHomeAdapter = new HomeReciclyDataAdapter(new ListTypeFactory(),
                mHomeADBean, this);
        // The wrapper is what holds the banner header, so header and divider are tied to this
        // wrapper, not to mHomeAdapter.
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(mHomeAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(), mLRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The view is inflated with no parent because it is attached later as the wrapper's
        // header, and the same view is reused on every rebuild.
        BannerView = LayoutInflater.from(activity).inflate(R.layout.banner_view_layout, null, false);
        mConvenitBanner = (ConvenientBanner) BannerView.findViewById(R.id.convenientBanner);
        home_search_ll = BannerView.findViewById(R.id.home_search_ll);
        scan_image=(ImageView)BannerView.findViewById(R.id.scan_image);

        scan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });

        home_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.intentPage(getActivity());
            }
        });
        // Pages change every 4000 ms.
        mConvenitBanner.startTurning(4000);
        mConvenitBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerdata)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A page with an empty or null link does nothing on click; otherwise its
                        // link opens in the web screen with a fixed title.
                        if (!TextUtils.isEmpty(bannerdata.get(position).getLink())) {
                            Intent itWeb = new Intent(getActivity(), WebCommonActivity.class);
                            itWeb.putExtra("title", "详情");
                            itWeb.putExtra("url", bannerdata.get(position).getLink());
                            startActivity(itWeb);
                        }
                    }
                })
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        mLRecyclerViewAdapter.addHeaderView(BannerView);
        // With load-more off, the list is only reloaded as a whole through refresh.
        mRecyclerView.setLoadMoreEnabled(false);
        // Makes the first request as soon as the views are set up.
        onRefresh();

    }


    @Override
    public void onUpdateAccount(LoginBean account) {
        // Redraws the rows with the current data and makes no new request.
        mHomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLogin(LoginBean account) {
        // Both login and logout refetch, because the ad request sends the current user token.
        onRefresh();
    }

    @Override
    public void onLogout(LoginBean account) {
        onRefresh();
    }

    @Override
    public void getAdSuccess(List<HomeAdBean> bean) {
        // Both the loading dialog and the pull-down spinner are cleared.
        dismissLoading();
        swipe_refresh_layout.setRefreshing(false);
        // A null result leaves the previous rows in place; otherwise the old rows are replaced
        // with the new ones.
        if (mHomeADBean != null && bean != null) {
            mHomeADBean.clear();
            mHomeADBean.addAll(bean);
        }
        // Instead of only notifying, the whole chain is rebuilt: new adapter, wrapper, divider and
        // layout manager. The banner header is then added again because it lived on the old
        // wrapper.
        mHomeAdapter = new HomeReciclyDataAdapter(new ListTypeFactory(),
                mHomeADBean, this);
        mLRecyclerViewAdapter = new LuRecyclerViewAdapter(mHomeAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(), mLRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        // The divider of the previous wrapper goes, so dividers don't stack up.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The same BannerView goes onto the new wrapper, so the banner keeps its pages and its
        // turning state.
        mLRecyclerViewAdapter.addHeaderView(BannerView);
        mRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void getAdFail(String msg) {
        // On failure the rows already shown stay in place, and only the message is shown.
        swipe_refresh_layout.setRefreshing(false);
        ToastUtil.show(msg);
    }

    @Override
    public void getBannerSuccess(List<BannerBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        // As with the ads, a null result keeps the old pages.
        if (bannerdata != null && bean != null) {
            bannerdata.clear();
            bannerdata.addAll(bean);
        }
        // The banner is only notified, not rebuilt, because it reads the same bannerdata list it
        // was given.
        mConvenitBanner.notifyDataSetChanged();
    }

    @Override
    public void getBannerFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        ToastUtil.show(msg);
    }

    @Override
    public void onRefresh() {
        // The banner and ad requests go out together. Either callback turns the spinner off, so it
        // can stop before the second reply arrives.
        mPresent.getBanner();
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            // The ad request is sent with the user token when logged in, or with an empty token
            // when logged out.
            mPresent.getAD(mLoginBean.getUser_token());
        } else {
            mPresent.getAD("");
        }
    }

    @Override
    public void allClick(HomeAdBean bean) {
        Log.e("ALLL",bean.getType_name());
        // The target screen is chosen by a substring of type_name, and the all-products check
        // comes first. A name containing both keywords opens ProductAllActivity, and a name with
        // neither opens the plain list. The numeric type is passed on as a string, for example 3
        // becomes "3".
        if (bean.getType_name().contains("全部")) {
            ProductAllActivity.intentPage(getActivity(), bean.getType_name(), bean.getType() + "");
        } else if (bean.getType_name().contains("历史")) {
            ProductHistoryListActivity.intentPage(getActivity(), bean.getType_name(), bean.getType() + "");
        } else {
            ProductListActivity.intentPage(getActivity(), bean.getType_name(), bean.getType() + "");
        }
    }

    @Override
    public void productClick(HomeAdBean.Items item) {
        // This click and itemClick below open the same detail screen by id and differ only in
        // their log tag.
        ProductDetailActivity.intentPage(getActivity(), item.getName(), item.getId());
        Log.e("item",item.getName());
    }

    @Override
    public void itemClick(HomeAdBean.Items  item) {
        ProductDetailActivity.intentPage(getActivity(), item.getName(), item.getId());
        Log.e("item1",item.getName());
    }
}
