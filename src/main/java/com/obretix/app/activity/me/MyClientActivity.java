/*
 * Shows the logged-in user's client list with pull-to-refresh and keyword search, and hands a
 * tapped client to the classic home page. initView reads the user token, wires the LuRecyclerView
 * around ClientAdapter and binds the buttons; initData creates the UserPresent and requests the
 * list. Every request goes through getClient with the token and the current keyword, whether it is
 * the first load, a refresh or a search. Each reply replaces dataList wholesale in
 * getClientSuccess. Tapping an item stores it in ConfigData.currentClient and switches home
 * through HomeChangeManager.
 */
package com.obretix.app.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jdsjlzx.ItemDecoration.LuDividerDecoration;
import com.github.jdsjlzx.recyclerview.LuRecyclerView;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.account.HomeChangeManager;
import com.obretix.app.adapter.ClientAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.common.ConfigData;
import com.obretix.app.model.ClientBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的客户
 */

public class MyClientActivity extends BaseActivity implements UserView.ClientView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ClientAdapter.ItemClickListener {

    private static final String TAG = "lzx";

    private static final int TOTAL_COUNTER = 64;

    private static final int REQUEST_COUNT = 10;

    private static int mCurrentCounter = 0;

    private ClientAdapter mDataAdapter = null;

    private UserPresent<MyClientActivity> mPrenent;

    private LuRecyclerView mRecyclerView = null;

    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;

    private boolean isRefresh = false;

    private SwipeRefreshLayout swipe_refresh_layout;

    private String limit = "15";

    private int page = 1;

    /**
     * Empty when no user is logged in. It is read in initView so that the request in initData
     * already has it.
     */
    private String token = "";

    private ImageView back_btn;

    private EditText search_edt;

    private TextView search;

    /**
     * Last search keyword. It is kept after a search, so pull-to-refresh repeats the same filtered
     * query; an empty string is what the first load sends.
     */
    private String key = "";

    /**
     * The single list shared with ClientAdapter. It is cleared and refilled in place, and
     * onItemClick indexes into it with the tapped position.
     */
    private List<ClientBean> dataList = new ArrayList<>();

    private LoginBean mLoginBean;

    private ImageView home;

    private View empView;

    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, MyClientActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_client_layout;
    }

    @Override
    public void initView() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        if (mLoginBean != null) {
            token = mLoginBean.getUser_token();
        }
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);
        if (swipe_refresh_layout != null) {
            // Moves the refresh spinner down by 48dp, converted to pixels for the screen density.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(this, 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
        }

        mDataAdapter = new ClientAdapter(this_);
        // The adapter is given this same list instance, so later changes to dataList only need a
        // notify.
        mDataAdapter.setDataList(dataList);
        mDataAdapter.setOnItemClickListener(MyClientActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataAdapter.setOnDelListener(new ClientAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
            }

            @Override
            public void onTop(int pos) {
            }
        });
        // The adapter is wrapped for LuRecyclerView, and the divider below is built against this
        // wrapper rather than mDataAdapter.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        LuDividerDecoration divider = new LuDividerDecoration.Builder(this, mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.color_f1f1f1)
                .build();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);

        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff8839, android.R.color.white);

        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        search_edt = (EditText) findViewById(R.id.search_edt);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(this);

        initEmpView();

    }

    /**
     * Sets the placeholder text and icon on the layout's empty view and keeps it in empView, whose
     * visibility getClientSuccess toggles.
     */
    private View initEmpView() {
        empView = findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_empty_icon);
        TextView emptText = (TextView) findViewById(R.id.text_empty_txt);

        emptText.setText("你还没有客户");
        imageView.setImageResource(R.drawable.logo_wuss);
        return empView;
    }

    @Override
    public void initData() {
        mPrenent = new UserPresent<MyClientActivity>(this_, this);
        // The loading dialog is shown after the request is issued, and both getClient callbacks
        // dismiss it.
        mPrenent.getClient(token,key);

        showLoading();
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
    public void getClientSuccess(List<ClientBean> bean) {
        dismissLoading();
        swipe_refresh_layout.setRefreshing(false);
        // Clearing first makes a refresh or search replace the list rather than append to it. An
        // empty reply shows the empty view; for example, a search that matches nothing shows the
        // "no clients" placeholder. A null reply leaves the list empty and the empty view's
        // visibility as it was.
        dataList.clear();
        if(bean != null){
            dataList.addAll(bean);
            if(bean.size()>0){
                empView.setVisibility(View.GONE);
            }else{
                empView.setVisibility(View.VISIBLE);
            }
        }
        mDataAdapter.setDataList(dataList);
        mDataAdapter.notifyDataSetChanged();
    }

    @Override
    public void getClientFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        dismissLoading();
        ToastUtil.show(msg);
    }

    @Override
    public void onRefresh() {
        // A refresh shows no loading dialog, and either callback stops the swipe spinner.
        mPrenent.getClient(token,key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home:
                HomeChangeManager.getInstance().goHome();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.search:
                showLoading();
                // The keyword is taken untrimmed, so spaces are sent as typed. An empty box sends
                // the same empty key as the first load.
                key = search_edt.getText().toString();
                mPrenent.getClient(mLoginBean.getUser_token(),key);
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes dataList, which the adapter displays unchanged, so the stored client is the
        // tapped row.
        ConfigData.currentClient = dataList.get(pos);
        HomeChangeManager.getInstance().goClassic();
    }
}
