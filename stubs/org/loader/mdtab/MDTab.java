// Stand-in for MDTab's org.loader.mdtab.MDTab: a row of bottom tabs (icon above text) built from a
// TabAdapter. itemChecked recolours the tabs without telling the listener; a tap on another tab
// tells the listener first, then checks it; setupWithViewPager checks the tab of each selected page.
package org.loader.mdtab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MDTab extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF888888;

    private OnItemCheckedListener mListener;
    private int mCheckedPosition;
    private final int mCheckedColor;
    private final float mTextSize;

    public MDTab(Context context) {
        this(context, null);
    }

    public MDTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.textSize, android.R.attr.colorAccent});
        mTextSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mCheckedColor = a.getColor(1, 0xFFFF5722);
        a.recycle();
    }

    public void setAdapter(TabAdapter adapter) {
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setText(adapter.getText(i));
            Drawable icon = adapter.getDrawable(i);
            if (icon != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(null, icon.mutate(), null, null);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != mCheckedPosition) {
                        if (mListener != null) {
                            mListener.onItemChecked(position, v);
                        }
                        itemChecked(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        itemChecked(mCheckedPosition);
    }

    public void itemChecked(int position) {
        mCheckedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            int color = i == position ? mCheckedColor : NORMAL_COLOR;
            tab.setSelected(i == position);
            tab.setTextColor(color);
            Drawable icon = tab.getCompoundDrawables()[1];
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        mListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                itemChecked(position);
            }
        });
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, View view);
    }

    public static abstract class TabAdapter {
        public abstract int getItemCount();

        public abstract Drawable getDrawable(int position);

        public abstract CharSequence getText(int position);
    }
}
