/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh, load-more and
 * swipe-to-delete. Requests go through UserPresent, and its answers come back on the MessageView
 * callbacks: getMessageSuccess or getMessageFail for pages, deleteMessageSuccess or
 * deleteMessageFail for deletes. Refresh, load-more and login share the page counter: page 1 makes
 * the next success replace dataList, while higher pages are appended. Delete answers are matched
 * to their messages in request order through the deleting queue. initData uses
 * swipe_refresh_layout, so it needs initView to have run first.
 */
package com.obretix.app.activity;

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
import com.obretix.app.adapter.MessageAdapter;
import com.obretix.app.base.BaseActivity;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.MessageBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */


public class MessageActivity extends BaseActivity implements UserView.MessageView, SwipeRefreshLayout.OnRefreshListener {

    private MessageAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter for LuRecyclerView; the divider builder takes this wrapper too, while row
     * removal works on mDataAdapter's own list.
     */
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private LuRecyclerView mRecyclerView = null;
    private boolean isRefresh = false;

    private List<MessageBean> dataList = new ArrayList<>();
    private LoginBean mLoginBean;
    private UserPresent<MessageActivity> mPresent;
    /**
     * Page size, sent as a string with every getMessage call.
     */
    private String limit = "15";
    /**
     * 1-based number of the page last asked for; load-more raises it before the request and
     * getMessageFail lowers it again, so a failed page is asked for again next time.
     */
    private int page = 1;
    private View empView;
    /** Messages whose delete is still waiting for its answer, oldest first. */
    private List<MessageBean> deleting = new ArrayList<>();
    private SwipeRefreshLayout swipe_refresh_layout;

    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, MessageActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    public void initView() {
        setTitle("消息中心");
        mRecyclerView = (LuRecyclerView) findViewById(R.id.list);
        mDataAdapter = new MessageAdapter(this);
        mDataAdapter.setDataList(dataList);
        mDataAdapter.setOnDelListener(new MessageAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The message id is read at the swiped position, and the message is queued so
                // deleteMessageSuccess removes its row, wherever it stands by then.
                mPresent.deleteMessage(mLoginBean.getUser_token(), mDataAdapter.getDataList().get(pos).getId());
                deleting.add(mDataAdapter.getDataList().get(pos));
            }

            @Override
            public void onTop(int pos) {

            }
        });
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (swipe_refresh_layout != null) {
            // The spinner is placed 48 dp from the top, converted to pixels for this screen's
            // density.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(this, 48));
            swipe_refresh_layout.setColorSchemeResources(
                    android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light
            );
            swipe_refresh_layout.setOnRefreshListener(this);
            swipe_refresh_layout.setEnabled(true);
        }
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        LuDividerDecoration divider = new LuDividerDecoration.Builder(this, mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.color_f1f1f1)
                .build();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if the request fails, getMessageFail
                // steps it back.
                page++;
                mPresent.getMessage(mLoginBean.getUser_token(), limit, "" + page);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff4a57, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        initEmpView();
    }

    /**
     * Finds the empty-state view and fills in its icon and text; empView has to be set here
     * because getMessageSuccess toggles its visibility on page 1.
     */
    private View initEmpView() {
        empView = findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_empty_icon);
        TextView text_empty_txt = (TextView) findViewById(R.id.text_empty_txt);
        text_empty_txt.setText("你还没有消息");
        imageView.setImageResource(R.drawable.logo_wuxx);
        return empView;
    }


    @Override
    public void initData() {
        // Without a logged-in account no request is made, and the list stays empty until onLogin
        // supplies one.
        mLoginBean = LYApplication.getInstance().getLoginBean();
        // The presenter is created whether or not anyone is logged in, so onLogin and onRefresh
        // can use it later.
        mPresent = new UserPresent<MessageActivity>(this_, this);
        if (mLoginBean != null) {
            // The spinner is switched on by hand for the first load; getMessageSuccess or
            // getMessageFail switches it off.
            swipe_refresh_layout.setRefreshing(true);
            mPresent.getMessage(mLoginBean.getUser_token(), limit, "" + page);
        }
    }

    @Override
    public void onUpdateAccount(LoginBean account) {

    }

    @Override
    public void onLogin(LoginBean account) {
        // The list is cleared, and the reload starts again from page 1.
        dataList.clear();
        mLoginBean = account;
        page = 1;
        mPresent.getMessage(mLoginBean.getUser_token(), limit, "" + page);
    }

    @Override
    public void onLogout(LoginBean account) {

    }


    @Override
    public void getMessageSuccess(List<MessageBean> bean) {
        // Either answer to a page request stops the spinner, whichever path started it.
        swipe_refresh_layout.setRefreshing(false);
        // A null result leaves the list and the empty view as they were.
        if (bean != null) {
            // Page 1 replaces the list: dataList is emptied, and the empty view shows only when
            // this page has no items. Later pages are appended; an empty later page, say page 3
            // with 0 items, sets noMore so the footer reports the end, and a non-empty one clears
            // it.
            if (page == 1) {
                dataList.clear();
                if (bean.size() > 0) {
                    empView.setVisibility(View.GONE);
                } else {
                    empView.setVisibility(View.VISIBLE);
                }
            } else if (bean != null && bean.size() > 0) {
                mRecyclerView.setNoMore(false);
            } else {
                mRecyclerView.setNoMore(true);
            }
            dataList.addAll(bean);
            mDataAdapter.setDataList(dataList);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Stepping back keeps page at the last page that loaded: a failed request for page 3
        // leaves page at 2, so the next load-more asks for 3 again. Page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);
    }

    @Override
    public void deleteMessageSuccess(nullbean nullbean) {
        // Each answer removes the oldest pending message, so all of them go however many are
        // pending. It also leaves dataList, which later pages are appended to. A row that a reload
        // has replaced in the meantime is no longer shown.
        MessageBean deleted = deleting.remove(0);
        dataList.remove(deleted);
        // indexOf goes by MessageBean.equals over the adapter's list; -1 means the row is no
        // longer there, and nothing is notified.
        int deletePos = mDataAdapter.getDataList().indexOf(deleted);
        if (deletePos < 0) {
            return;
        }
        mDataAdapter.getDataList().remove(deletePos);
        // The single removal animates the row out, and the range change below rebinds the rows
        // that moved up. Deleting position 2 of 10 leaves 9 rows and rebinds 9 - 2 = 7 of them,
        // positions 2 to 8.
        mDataAdapter.notifyItemRemoved(deletePos);
        // When the last row was removed, deletePos equals the new size and no row has shifted.
        if (deletePos != mDataAdapter.getDataList().size()) {
            mDataAdapter.notifyItemRangeChanged(deletePos, mDataAdapter.getDataList().size() - deletePos);
        }
    }

    @Override
    public void deleteMessageFail(String msg) {
        // A failed delete still takes its entry off the queue, which keeps later answers matched
        // to their own messages; the row stays.
        deleting.remove(0);
        ToastUtil.show(msg);
    }

    @Override
    public void onRefresh() {
        // Setting page to 1 makes the success handler replace the list instead of appending to it.
        page = 1;
        if (mLoginBean == null) {
            // With no account there is nothing to load, so the spinner started by the pull gesture
            // is stopped at once.
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getMessage(mLoginBean.getUser_token(), limit, "" + page);
    }
}
