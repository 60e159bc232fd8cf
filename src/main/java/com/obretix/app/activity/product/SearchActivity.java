/*
 * Searches products by the text typed into search_edt and shows the matches in a paged,
 * pull-to-refresh list. afterTextChanged keeps textSearch current. The search button,
 * pull-to-refresh and load more all send textSearch with limit and page to the presenter, whose
 * getAdSuccess and getAdFail callbacks merge results into dataList and adjust page. Nothing loads
 * when the screen opens: initData only creates the presenter. With empty text, the search button
 * shows a toast and refresh only stops its spinner.
 */
package com.obretix.app.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.adapter.AllProductAdapter;
import com.obretix.app.adapter.AllSearchAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.holder.ipl.ProductDetailClick;
import com.obretix.app.model.ProductDetailBean;
import com.obretix.app.present.ProductPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.ProductView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, ProductView.AllProcuctView, SwipeRefreshLayout.OnRefreshListener, ProductDetailClick {
    private AllSearchAdapter mSearchAdapter;
    private ImageView back_btn, home;
    private TextView search;
    private EditText search_edt;
    /**
     * Latest text of the search field, null until the first edit; the search button, refresh and
     * load more all read it.
     */
    private String textSearch;
    private LuRecyclerView mRecyclerView = null;
    private String limit = "15";
    /**
     * 1-based page number: reset to 1 by a new search or refresh, raised by load more, and stepped
     * back on failure.
     */
    private int page = 1;
    /**
     * One list instance shared with mSearchAdapter; it is cleared and refilled, never replaced.
     */
    private List<ProductDetailBean> dataList = new ArrayList<>();
    private AllProductAdapter mDataAdapter;
    private ProductPresent<SearchActivity> mPresent;
    private LoginBean mLoginBean;
    private String token = "";
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private SwipeRefreshLayout swipe_refresh_layout;
    private View empView;

    /**
     * Opens the search screen with no extras.
     */
    public static void intentPage(Activity mContext){
        Intent mIntent = new Intent(mContext,SearchActivity.class);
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
                // Caches the field text on every edit, so the click, refresh and load-more paths
                // all send the same value.
                textSearch = search_edt.getText().toString();
            }
        });

        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            token = mLoginBean.getUser_token();
        }

        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);
        if (swipe_refresh_layout != null) {/**设置进度view*/
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil
                    .dip2px(this, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                    android.R.color.holo_orange_light, android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        // Row taps come back to allClick; the adapter is wrapped so the list can show the
        // load-more footer.
        mSearchAdapter = new AllSearchAdapter();
        mSearchAdapter.setClickLisener(this);
        mSearchAdapter.setData(dataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mSearchAdapter);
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
                // Asks for the next page with the current text, so after page 1 the value "2" is
                // sent.
                page++;
                mPresent.getSearchProduct(textSearch,limit, page + "");
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        /**底部提示*/
        mRecyclerView.setFooterViewHint("拼命加载中", "没有更多了", "网络不给力啊，点击再试一次吧");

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
        // Only the presenter is created here; no query runs until the user searches.
        mPresent  = new ProductPresent<>(this_,this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                finish();
                break;
            case R.id.back_btn:
                finish();

                break;
            case R.id.search:
                if (!TextUtils.isEmpty(textSearch)) {
                    // The loading dialog is closed again in both getAdSuccess and getAdFail.
                    showLoading();
                    // A new search starts again at page 1 with no-more cleared, so its first
                    // result replaces the previous rows and it can page on.
                    page = 1;
                    mRecyclerView.setNoMore(false);
                    mPresent.getSearchProduct(textSearch, limit, "" + page);
                } else {
                    ToastUtil.show("请输入商品名称");
                }
                break;
        }
    }

    @Override
    public void getAdSuccess(List<ProductDetailBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        dismissLoading();
        // Page 1 clears the old rows and shows the empty view when nothing matched; later pages
        // append.
        if (dataList != null && bean != null) {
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
        // Only later pages change the no-more flag; before page 1 is requested, onClick and
        // onRefresh have already cleared it.
        if (page != 1) {
            if (bean == null || bean.size() == 0) {
                mRecyclerView.setNoMore(true);
            }else{
                mRecyclerView.setNoMore(false);
            }
        }
        mSearchAdapter.setData(dataList);
        // Tells the adapter to redraw all rows after the list is handed back.
        mSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getAdFail(String msg) {
        dismissLoading();
        swipe_refresh_layout.setRefreshing(false);
        // Undoes the load-more increment so the next load more asks for the same page again.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);
    }

    @Override
    public void onRefresh() {
        // Refresh only queries when there is text; otherwise the spinner is just stopped.
        if (!TextUtils.isEmpty(textSearch)) {
            page = 1;
            mRecyclerView.setNoMore(false);
            mPresent.getSearchProduct(textSearch,limit, page + "");
        }else{
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void allClick(ProductDetailBean bean) {
        // Opens the product details with the tapped row's name and id.
        ProductDetailActivity.intentPage(this, bean.getName(), bean.getId());
    }
}
