/*
 * Shows a pull-to-refresh, load-more history list of products fetched through
 * ProductPresent.getHistory, fifteen per page, and lets each row change the local shopping cart.
 * initView wires the title bar, cart badge, adapter and footer. initData creates the presenter and
 * requests page 1, and getAdSuccess or getAdFail then merge the result or roll back the page
 * counter. Quantity changes from rows arrive in create, which writes ShopCarDao and then
 * recomputes the red badge, and row taps open the product's detail screen. The page, token and
 * dataList fields are shared across the refresh, load-more and result callbacks.
 */
package com.obretix.app.activity.product;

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

public class ProductHistoryListActivity extends BaseActivity implements ProductView.AllProcuctView, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ShopCarCreateClick, ProductDetailClick {

    private LoginBean mLoginBean;
    private String title;
    private String type;
    /**
     * Starts this screen with a title for the bar and a type extra; initView reads both back under
     * the keys "title" and "type".
     */
    public static void intentPage(Activity mContext, String title,String type) {
        Intent mIntent = new Intent(mContext, ProductHistoryListActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("type", type);
        mContext.startActivity(mIntent);
    }

    private SwipeRefreshLayout swipe_refresh_layout;
    private LuRecyclerView mRecyclerView = null;

    private ProductTypeAdapter mDataAdapter;

    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private ProductPresent<ProductHistoryListActivity> mPrenent;

    private String limit = "15";
    private int page = 1;

    private List<ProductDetailBean> dataList = new ArrayList<>();
    private String token = "";
    private View empView;
    private ImageView red_icon;
    /**
     * Back and home both finish this screen. The cart icon re-reads the login on every tap, so it
     * reflects a login or logout made after the screen opened.
     */
    private void setTitles(String title){
        ImageView back_btn=(ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView home=(ImageView)findViewById(R.id.home_img);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View   car=findViewById(R.id.home_shop);

        red_icon=(ImageView)findViewById(R.id.red_icon);
       
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginBean= LYApplication.getInstance().getLoginBean();
                if(mLoginBean!=null){
                    // A logged-in account of type "3" may open the cart only once
                    // ConfigData.currentClient is set; otherwise a toast is shown. Other logged-in
                    // types go straight to the cart, and a guest is sent to the login screen.
                    if(mLoginBean.getType().equals("3")){
                        if(ConfigData.currentClient==null){
                            ToastUtil.show("请选择下单用户");
                        }else {
                            HomeChangeManager.getInstance().goShopcar();
                        }
                    }else {
                        HomeChangeManager.getInstance().goShopcar();
                    }
                   
                }else{
                    LoginActivity.intentPage(ProductHistoryListActivity.this);
                }



            }
        });
        TextView  title_txt=(TextView)findViewById(R.id.title_txt);
        title_txt.setText(title);

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_all_product_layout;
    }

    @Override
    public void initView() {
        // The token is read only here, once, and every later refresh and load-more on this screen
        // sends that value; with no login it stays empty.
        mLoginBean= LYApplication.getInstance().getLoginBean();
        if(mLoginBean!=null){
            token=mLoginBean.getUser_token();
        }
        title=getIntent().getStringExtra("title");
        type=getIntent().getStringExtra("type");
        setTitles(title);
        // The badge shows only when a user is logged in and ShopCarDao holds goods for that user's
        // id.
        if(mLoginBean!=null&&ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())){
            red_icon.setVisibility(View.VISIBLE);
        }else {
            red_icon.setVisibility(View.GONE);
        }
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);

        //init swipe refresh layout
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(this, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);

            swipe_refresh_layout.setOnRefreshListener(this);
        }

        // The adapter shares dataList by reference and reports row taps to allClick and cart
        // changes to create.
        mDataAdapter = new ProductTypeAdapter(this_);
        mDataAdapter.setDataList(dataList);
        mDataAdapter.setCreateListener(this);
        mDataAdapter.setItemClick(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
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
                // Advances page before requesting it, and getAdFail steps it back on error. For
                // example, with page 2 loaded, a failed request for page 3 leaves page at 2, so
                // the next load-more asks for 3 again.
                page++;
                mPrenent.getHistory(token,limit,page + "");
            }
        });


        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        initEmpView();
    }
    private View initEmpView() {
        empView= findViewById(R.id.empty_view);

        ImageView   imageView=(ImageView) findViewById(R.id.image_empty_icon);
        TextView  textView=(TextView) findViewById(R.id.text_empty_txt);
        textView.setText("没有购买记录哦");
        imageView.setImageResource(R.drawable.logo_wujg);
        return empView;
    }

    @Override
    public void initData() {
        // Both onRefresh and the load-more listener call the presenter, so it must exist before
        // either runs; it is created here and page 1 is requested at once.
        mPrenent= new ProductPresent<>(this_, this);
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
        // Only the badge reacts to logout; the list and the token are left as they are.
        if(red_icon!=null){
            red_icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAdSuccess(List<ProductDetailBean> bean) {

        // Stops the refresh spinner for both refresh and load-more results.
        swipe_refresh_layout.setRefreshing(false);
        if (dataList != null && bean != null) {
            // Only a first-page result clears the list and decides whether the empty view shows;
            // an empty later page keeps the existing rows. A null result skips the merge but still
            // sets the no-more state below.
            if (page == 1) {
                dataList.clear();
                if(bean.size()>0){
                    empView.setVisibility(View.GONE);
                }else {
                    empView.setVisibility(View.VISIBLE);
                }

            }

            dataList.addAll(bean);
        }
        // Later pages change the no-more state, and only an empty page ends it; a first page clears
        // it. A short but non-empty page still allows another load.
        if (page == 1) {
            mRecyclerView.setNoMore(false);
        } else {
            if (bean != null && bean.size() != 0) {
                mRecyclerView.setNoMore(false);
            } else {
                mRecyclerView.setNoMore(true);
            }
        }
        mDataAdapter.setDataList(dataList);
    }

    @Override
    public void getAdFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // A failed page 1 keeps page at 1, while a failed later page undoes the increment made in
        // onLoadMore.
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

        // Resets paging so that getAdSuccess treats the reply as a first page and replaces
        // dataList.
        page = 1;

        mPrenent.getHistory(token,limit,page+"");
    }

    @Override
    public void allClick(ProductDetailBean bean) {
        // Opens the detail screen with the tapped product's name and id.
        ProductDetailActivity.intentPage(this,bean.getName(),bean.getId());
    }

    @Override
    public void create(ShopCarItemBean item) {
        // The cart changes only for a logged-in user, and a guest's change is dropped. A positive
        // quantity stamps the item with the user id and replaces its stored entry, recording the
        // current time. Zero or less deletes that good's entry for the item's specs, which are
        // passed as a string.
        mLoginBean= LYApplication.getInstance().getLoginBean();
        if(mLoginBean!=null) {
            if(item.getNum()>0){
                item.setUser_id(mLoginBean.getId());
                ShopCarDao.getsInstance(LYApplication.getAppContext()).replace(mLoginBean.getId(),item, System.currentTimeMillis());
            }else {
                ShopCarDao.getsInstance(LYApplication.getAppContext()).deleteProductspecs(mLoginBean.getId(),item.getGood_id(),"" + item.getSpecs());
               
            }
            // The badge is recomputed from ShopCarDao after every change, so removing the last
            // item hides it.
            if(mLoginBean!=null&&ShopCarDao.getsInstance(LYApplication.getInstance()).hasGoods(mLoginBean.getId())){
                red_icon.setVisibility(View.VISIBLE);
            }else {
                red_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void shopCar() {
        // Once the base class has handled the cart action, this screen closes.
        super.shopCar();
        finish();
    }
}
