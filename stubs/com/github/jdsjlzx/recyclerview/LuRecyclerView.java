// Stand-in for LRecyclerView's com.github.jdsjlzx.recyclerview.LuRecyclerView: a RecyclerView (used
// from XML) holding a LuRecyclerViewAdapter. When the user scrolls to the end of the list it shows
// the loading footer and calls the OnLoadMoreListener once; setNoMore ends that loading state. It can
// also show an empty view while the inner adapter has no items.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LuRecyclerView extends RecyclerView {
    private LuRecyclerViewAdapter mWrapAdapter;
    private OnLoadMoreListener mLoadMoreListener;
    private LoadingFooter mFooter;
    private View mEmptyView;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoading;
    private boolean mNoMore;
    /** Set when the user or the program moved the list; a plain relayout never loads more. */
    private boolean mMoved;

    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public LuRecyclerView(Context context) {
        this(context, null);
    }

    public LuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFooter = new LoadingFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        mWrapAdapter = adapter instanceof LuRecyclerViewAdapter ? (LuRecyclerViewAdapter) adapter : null;
        if (mWrapAdapter != null) {
            mWrapAdapter.setFooterView(mLoadMoreEnabled ? mFooter.getFootView() : null);
            mWrapAdapter.registerAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        updateEmptyView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setFooterView(enabled ? mFooter.getFootView() : null);
        }
    }

    /** Ends the loading state; true also shows the no-more hint and stops further loading. */
    public void setNoMore(boolean noMore) {
        mLoading = false;
        mNoMore = noMore;
        if (noMore) {
            mFooter.onNoMore();
        } else {
            mFooter.onComplete();
        }
    }

    public void setFooterViewColor(int indicatorColorRes, int hintColorRes, int bgColorRes) {
        mFooter.setColors(indicatorColorRes, hintColorRes, bgColorRes);
    }

    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        // The noNetwork hint is ignored in this stub, so no network-error text is ever shown,
        // whereas LRecyclerView keeps it as the footer's hint for its network-error state.
        mFooter.setHints(loading, noMore);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView != null && mWrapAdapter != null) {
            boolean empty = mWrapAdapter.getInnerAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mMoved = true;
        super.scrollToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        // When nothing is left to scroll (a short list) the scroll state never changes, so look
        // once the smooth scroll has had its turn.
        post(new Runnable() {
            @Override
            public void run() {
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mMoved && getScrollState() == SCROLL_STATE_IDLE) {
            mMoved = false;
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dx > 0 || dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            mMoved = true;
        } else if (mMoved) {
            mMoved = false;
            checkLoadMore();
        }
    }

    /** Starts loading when the last item of the inner adapter (or the footer) is on screen. */
    private void checkLoadMore() {
        if (mLoadMoreListener == null || !mLoadMoreEnabled || mNoMore || mLoading
                || mWrapAdapter == null || mWrapAdapter.getInnerAdapter().getItemCount() == 0) {
            return;
        }
        int lastVisible = -1;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                lastVisible = Math.max(lastVisible, getChildAdapterPosition(getChildAt(i)));
            }
        }
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            mLoading = true;
            mFooter.onLoading();
            mLoadMoreListener.onLoadMore();
        }
    }
}
