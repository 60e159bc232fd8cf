/*
 * Shows the signed-in user's messages as a swipe-to-refresh, paged list whose rows can be swiped
 * away to delete them. Requests go out through a UserPresent, and answers come back through the
 * MessageView callbacks. getMessage results fill dataList page by page, and delete answers are
 * matched to their rows through the deleting queue. One page counter is shared by refresh,
 * load-more and login, and the fail path steps it back so a failed page is asked for again.
 * initView must run before initData, since initData uses the refresh layout that initView looks
 * up.
 */
package com.obretix.app.fragment;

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
import com.obretix.app.activity.me.StoreActivity;
import com.obretix.app.adapter.MessageAdapter;
import com.obretix.app.base.BaseFragment;
import com.obretix.app.bean.user.LoginBean;
import com.obretix.app.bean.user.nullbean;
import com.obretix.app.model.MessageBean;
import com.obretix.app.present.UserPresent;
import com.obretix.app.util.DensityUtil;
import com.obretix.app.util.ToastUtil;
import com.obretix.app.view.UserView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements UserView.MessageView, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "lzx";

    private MessageAdapter mDataAdapter = null;
    private LuRecyclerViewAdapter mLuRecyclerViewAdapter = null;
    private LuRecyclerView mRecyclerView = null;

    private boolean isRefresh = false;

    private View empView;

    private static final int TOTAL_COUNTER = 64;
    private static final int REQUEST_COUNT = 10;

    private static int mCurrentCounter = 0;

    private List<MessageBean> dataList = new ArrayList<>();

    private LoginBean mLoginBean;
    private UserPresent<MessageFragment> mPresent;
    /**
     * Page size and 1-based page number sent as strings with every getMessage call.
     */
    private String limit = "15";
    private int page = 1;
    /** Messages whose delete is still waiting for its answer, oldest first. */
    private List<MessageBean> deleting = new ArrayList<>();

    private SwipeRefreshLayout swipe_refresh_layout;

    /**
     * Starts StoreActivity from the given activity; nothing of this fragment's state is passed
     * along.
     */
    public static void intentPage(Activity mContext) {
        Intent mIntent = new Intent(mContext, StoreActivity.class);
        mContext.startActivity(mIntent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_message_layout;
    }

    @Override
    public void initView() {
        rootView.findViewById(R.id.back_btn).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title_txt)).setText("消息");
        mRecyclerView = (LuRecyclerView) rootView.findViewById(R.id.list);
        mDataAdapter = new MessageAdapter(getActivity());
        mDataAdapter.setDataList(dataList);
        // A swipe sends the delete request at once, but the row stays until deleteMessageSuccess
        // removes it.
        mDataAdapter.setOnDelListener(new MessageAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The adapter hands back a row position; its message is queued so
                // deleteMessageSuccess knows which row to drop, however many swipes follow.
                mPresent.deleteMessage(mLoginBean.getUser_token(), mDataAdapter.getDataList().get(pos).getId());
                deleting.add(mDataAdapter.getDataList().get(pos));
            }

            @Override
            public void onTop(int pos) {
            }
        });
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipe_refresh_layout != null) {
            // Pushes the refresh spinner 48 dp down from the top; a layout without the refresh
            // view leaves swipe-to-refresh off.
            swipe_refresh_layout.setProgressViewOffset(false, 0, DensityUtil.dip2px(getActivity(), 48));
            swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_blue_light,
                    android.R.color.holo_red_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipe_refresh_layout.setOnRefreshListener(this);
            swipe_refresh_layout.setEnabled(true);
        }
        // The wrapper adapter adds the load-more footer around the message adapter, and the
        // divider is built from that wrapper so it spaces the same rows the list shows.
        mLuRecyclerViewAdapter = new LuRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLuRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LuDividerDecoration divider = new LuDividerDecoration.Builder(getActivity(), mLuRecyclerViewAdapter)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.color_f1f1f1)
                .build();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances the page before asking. getMessageFail steps it back so the same page
                // is retried: if page 2 fails, page returns to 1 and the next load-more asks for 2
                // again.
                page++;
                mPresent.getMessage(mLoginBean.getUser_token(), limit, page + "");
            }
        });

        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.color_ff4a57, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        initEmpView();
    }

    private View initEmpView() {
        empView = rootView.findViewById(R.id.empty_view);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.image_empty_icon);
        TextView textView = (TextView) rootView.findViewById(R.id.text_empty_txt);
        textView.setText("你还没有消息");
        imageView.setImageResource(R.drawable.logo_wuxx);
        return empView;
    }

    @Override
    public void initData() {
        mLoginBean = LYApplication.getInstance().getLoginBean();
        mPresent = new UserPresent<MessageFragment>(getActivity(), this);
        // Without a logged-in account nothing loads until onLogin or a refresh supplies one.
        if (mLoginBean != null) {
            swipe_refresh_layout.setRefreshing(true);
            mPresent.getMessage(mLoginBean.getUser_token(), limit, page + "");
        }
    }


    @Override
    public void onUpdateAccount(LoginBean account) {
    }

    @Override
    public void onLogin(LoginBean account) {
        // Drops the previous account's rows and restarts from page 1 for the new token.
        dataList.clear();
        mLoginBean = account;
        page = 1;
        mPresent.getMessage(mLoginBean.getUser_token(), limit, page + "");
    }

    @Override
    public void onLogout(LoginBean account) {
    }

    @Override
    public void getMessageSuccess(List<MessageBean> bean) {
        swipe_refresh_layout.setRefreshing(false);
        if (bean != null) {
            // Page 1 comes from initData, onLogin or a refresh, so its answer replaces the whole
            // list and decides whether the empty view shows.
            if (page == 1) {
                dataList.clear();
                if (bean.size() > 0) {
                    empView.setVisibility(View.GONE);
                } else {
                    empView.setVisibility(View.VISIBLE);
                }
            } else {
                // For later pages an empty answer marks the end and switches the footer to its
                // all-loaded hint. For example, 15 rows on page 3 then 0 on page 4 gives
                // setNoMore(true), and nothing is appended.
                if (bean != null && bean.size() > 0) {
                    mRecyclerView.setNoMore(false);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
            dataList.addAll(bean);
            mDataAdapter.setDataList(dataList);
        }
    }

    @Override
    public void getMessageFail(String msg) {
        swipe_refresh_layout.setRefreshing(false);
        // Only load-more raises page above 1, so only a failed load-more is rolled back; a failed
        // first page stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtil.show(msg);
    }

    @Override
    public void deleteMessageSuccess(nullbean nullbean) {
        // Removes the row of the oldest message queued in onDel, then animates just that row. It
        // also leaves dataList, which later pages are appended to. A row that a reload has
        // replaced in the meantime is no longer shown.
        MessageBean deleted = deleting.remove(0);
        dataList.remove(deleted);
        int deletePos = mDataAdapter.getDataList().indexOf(deleted);
        if (deletePos < 0) {
            return;
        }
        mDataAdapter.getDataList().remove(deletePos);
        mDataAdapter.notifyItemRemoved(deletePos);
        // Rows after the removed one moved up one place, so their bound positions are refreshed.
        // For example, with 5 rows and deletePos 1, 4 remain and the range is (1, 3). When the
        // last row went, deletePos equals the new size and no row follows it.
        if (deletePos != (mDataAdapter.getDataList().size())) { // 如果移除的是最后一个，忽略
            mDataAdapter.notifyItemRangeChanged(deletePos, mDataAdapter.getDataList().size() - deletePos);
        }
    }

    @Override
    public void deleteMessageFail(String msg) {
        // Drops the oldest queued message so the queue stays in step with the answers, which it
        // expects in the order the deletes were sent; the row itself stays.
        deleting.remove(0);
        ToastUtil.show(msg);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the answer replace the list in getMessageSuccess. Without an
        // account no answer will come, so the spinner is stopped at once.
        page = 1;
        if (mLoginBean == null) {
            swipe_refresh_layout.setRefreshing(false);
            return;
        }
        mPresent.getMessage(mLoginBean.getUser_token(), limit, page + "");
    }
}
