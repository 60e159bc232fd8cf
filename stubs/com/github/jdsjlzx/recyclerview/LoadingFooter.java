// Part of the stand-in for LRecyclerView (com.github.jdsjlzx): the default load-more footer shown by
// LuRecyclerView, a spinner and a hint line built in code; empty (no height) when idle.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

class LoadingFooter implements ILoadMoreFooter {
    private final LinearLayout mView;
    private final ProgressBar mProgress;
    private final TextView mHint;
    private String mLoadingHint = "Loading...";
    private String mNoMoreHint = "No more";

    LoadingFooter(Context context) {
        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER);
        mView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHint = new TextView(context);
        mHint.setPadding(pad, pad, pad, pad);
        mView.addView(mProgress);
        mView.addView(mHint);
        onReset();
    }

    void setColors(int indicatorColorRes, int hintColorRes, int bgColorRes) {
        Context context = mView.getContext();
        mProgress.setIndeterminateTintList(
                ColorStateList.valueOf(ContextCompat.getColor(context, indicatorColorRes)));
        mHint.setTextColor(ContextCompat.getColor(context, hintColorRes));
        mView.setBackgroundColor(ContextCompat.getColor(context, bgColorRes));
    }

    void setHints(String loading, String noMore) {
        mLoadingHint = loading;
        mNoMoreHint = noMore;
    }

    @Override
    public void onReset() {
        mProgress.setVisibility(View.GONE);
        mHint.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mHint.setText(mLoadingHint);
        mHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        onReset();
    }

    @Override
    public void onNoMore() {
        mProgress.setVisibility(View.GONE);
        mHint.setText(mNoMoreHint);
        mHint.setVisibility(View.VISIBLE);
    }

    @Override
    public View getFootView() {
        return mView;
    }
}
