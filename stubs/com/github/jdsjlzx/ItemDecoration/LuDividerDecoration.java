// Stand-in for LRecyclerView's com.github.jdsjlzx.ItemDecoration.LuDividerDecoration: a plain
// horizontal divider line below each item of the inner adapter (none for headers and the footer),
// set up through its Builder with dimension and colour resources.
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

public class LuDividerDecoration extends RecyclerView.ItemDecoration {
    private final LuRecyclerViewAdapter mAdapter;
    private final int mHeight;
    private final int mPadding;
    private final Paint mPaint = new Paint();

    private LuDividerDecoration(Builder builder) {
        mAdapter = builder.mAdapter;
        mHeight = builder.mHeight;
        mPadding = builder.mPadding;
        mPaint.setColor(builder.mColor);
    }

    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION
                && !mAdapter.isHeader(position) && !mAdapter.isFooter(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent, view) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - mPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent, child)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + mHeight, mPaint);
            }
        }
    }

    public static class Builder {
        private final Context mContext;
        private final LuRecyclerViewAdapter mAdapter;
        private int mHeight = 1;
        private int mPadding;
        private int mColor = 0xFFDDDDDD;

        public Builder(Context context, LuRecyclerViewAdapter adapter) {
            mContext = context;
            mAdapter = adapter;
        }

        public Builder setHeight(int heightRes) {
            mHeight = mContext.getResources().getDimensionPixelSize(heightRes);
            return this;
        }

        public Builder setPadding(int paddingRes) {
            mPadding = mContext.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public LuDividerDecoration build() {
            return new LuDividerDecoration(this);
        }
    }
}
