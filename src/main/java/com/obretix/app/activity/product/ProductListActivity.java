/*
 * Shows a paged, pull-to-refresh list of the products of one type passed in the launching intent,
 * and lets each row add or remove cart items. initView wires the header, badge, list and adapters;
 * initData creates the presenter and loads page 1 through onRefresh. The presenter answers through
 * getAdSuccess or getAdFail, which merge rows into dataList and adjust page. The refresh,
 * load-more and callback paths all share page, and the cart badge red_icon is recomputed from
 * ShopCarDao after each cart change. The load-more listener set in initView calls mPrenent, which
 * only exists once initData has run.
 */
package com.obretix.app.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.activity.login.LoginActivity;
import com.obretix.app.adapter.ProductTypeAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.db.ShopCarDao;
import com.obretix.app.holder.ipl.ProductDetailClick;
import com.obretix.app.holder.ipl.ShopCarCreateClick;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.present.ProductPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.ProductView;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类
 */

public class ProductListActivity extends BaseActivity implements ProductView.AllProcuctView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ShopCarCreateClick, ProductDetailClick {
    private LuRecyclerView mRecyclerView = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Page size, sent as a string with every request: 15 rows per page.
     */
    private String limit = "15";
    /**
     * 1-based page number: reset to 1 by refresh, raised by load more, and stepped back by
     * getAdFail so the next load more asks for the same page again.
     */
    private int page = 1;
    /**
     * One list instance shared with mDataAdapter; it is cleared and refilled, never replaced.
     */
    private List<ProductDetailBean> dataList = new ArrayList<>();
    private ProductTypeAdapter mDataAdapter;
    private ProductPresent<ProductListActivity> mPrenent;
    private LoginBean mLoginBean;
    /**
     * Stays empty when nobody is logged in; it is read once in initView and sent with every
     * product request.
     */
    private String token = "";
    private ImageView red_icon;
    private View empView;
    private String title;
    private String type;

    /**
     * Opens this screen; title goes into the header text and type chooses which products the
     * presenter asks for.
     */
    public static void intentPage(Activity mContext, String title,String type) {
        Intent mIntent = new Intent(mContext, ProductListActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("type", type);
        mContext.startActivity(mIntent);
    }

    private void setTitles(String title) {
        ImageView back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView home = (ImageView) findViewById(R.id.home_img);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon also only closes this screen.
                finish();
            }
        });

        View car = findViewById(R.id.home_shop);
        red_icon = (ImageView) findViewById(R.id.red_icon);
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is read again on each tap, since it can change while the screen is open.
                mLoginBean = LYApplication.getInstance().getLoginBean();
                if (mLoginBean != null) {
                    // A login of type "3" with no ConfigData.currentClient gets a toast instead of
                    // the cart.
                    if (mLoginBean.getType().equals("3") && ConfigData.currentClient == null) {
                        ToastUtil.show("请选择下单用户");
                    } else {
                        HomeChangeManager.getInstance().goShopcar();
                    }
                } else {
                    // With no login, the login screen opens instead of the cart.
                    LoginActivity.intentPage(ProductListActivity.this);
                }
            }
        });

        TextView title_txt = (TextView) findViewById(R.id.title_txt);
        title_txt.setText(title);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_all_product_layout;
    }

    @Override
    public void initView() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            token = mLoginBean.getUser_token();
        }
        title = getIntent().getStringExtra("title");
        type =getIntent().getStringExtra("type");

        setTitles(title);
        // The badge shows only when someone is logged in and the cart store holds goods for that
        // user id.
        if (mLoginBean != null && ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())) {
            red_icon.setVisibility(View.VISIBLE);
        } else {
            red_icon.setVisibility(View.GONE);
        }
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);
        if (swipe_refresh_layout != null) {/**设置进度view*/
            // Moves the refresh spinner's end position to 48dp converted to pixels.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil
                    .dip2px(this, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        mDataAdapter = new ProductTypeAdapter(this_);
        mDataAdapter.setDataList(dataList);
        mDataAdapter.setCreateListener(this);
        mDataAdapter.setItemClick(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The wrapper adds the load-more footer around ProductTypeAdapter, and the divider is
        // built on the wrapper so the footer is counted.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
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
                // The page is raised before the request, so after page 1 the value 2 is sent as
                // "2".
                page++;
                mPrenent.getAllProduct(type, token, limit, page + "");
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        /**底部提示*/
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        initEmpView();

    }

    private View initEmpView() {
        empView = findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_empty_icon);
        TextView textView = (TextView) findViewById(R.id.text_empty_txt);
        textView.setText("没有任何搜索结果");
        imageView.setImageResource(R.drawable.logo_wujg);

        return empView;
    }

    @Override
    public void initData() {
        // The presenter must exist before onRefresh and load more can send requests.
        mPrenent = new ProductPresent<>(this_, this);
        onRefresh();
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {

    }


    @Override
    public void onLogout(LoginBean account) {
        if (red_icon != null) {
            red_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void shopCar() {
        // After the base handling, this screen closes.
        super.shopCar();
        finish();
    }

    @Override
    public void getAdSuccess(List<ProductDetailBean> bean) {
        // Stops the spinner on every success, whichever path started the request.
        swipe_refresh_layout.setRefreshing(false);
        if (dataList != null && bean != null) {
            // Only page 1 clears the old rows and decides whether the empty view shows; later
            // pages append.
            if (page == 1) {
                dataList.clear();
                if (bean.size() > 0) {
                    empView.setVisibility(View.GONE);
                } else {
                    empView.setVisibility(View.VISIBLE);
                }
            }
            dataList.addAll(bean);
        }

        // A later page that comes back null or empty ends paging, so page 3 with 0 rows shows the
        // end hint; page 1 always clears the flag so paging works again after a refresh.
        if (page != 1) {
            if (bean == null || bean.size() == 0) {
                mRecyclerView.setNoMore(true);
            } else {
                mRecyclerView.setNoMore(false);
            }
        } else {
            mRecyclerView.setNoMore(false);
        }

        // Hands the same list back to the adapter so it redraws the merged rows.
        mDataAdapter.setDataList(dataList);
    }

    @Override
    public void getAdFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Undoes the load-more increment; page 1 is left as it is.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onRefresh() {
        // Page 1 makes getAdSuccess replace the rows instead of appending.
        page = 1;
        mPrenent.getAllProduct(type, token, limit, page + "");
    }

    @Override
    public void allClick(ProductDetailBean bean) {
        ProductDetailActivity.intentPage(this, bean.getName(), bean.getId());
    }


    @Override
    public void create(ShopCarItemBean item) {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        Log.e("ssss", item.getSpecs() + item.getNum() + "");
        if (mLoginBean != null) {
            // A count above zero stores the item under this user with the current time; zero
            // deletes that good and spec from the cart. With no login the change is ignored.
            if (item.getNum() > 0) {
                item.setUser_id(mLoginBean.getId());
                ShopCarDao.getsInstance(LYApplication.getAppContext()).replace(mLoginBean.getId(), item, System.currentTimeMillis());

            } else {

                ShopCarDao.getsInstance(LYApplication.getAppContext()).deleteProductspecs(mLoginBean.getId(), item.getGood_id(), item.getSpecs() + "");
            }
            // The badge is rechecked after every cart change, so deleting the last item hides it.
            if (mLoginBean != null && ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())) {
                red_icon.setVisibility(View.VISIBLE);
            } else {
                red_icon.setVisibility(View.GONE);
            }
        }
    }
}
