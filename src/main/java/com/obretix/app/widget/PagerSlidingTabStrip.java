/*
 * Builds a row of equal-width TextView tabs from a ViewPager's adapter and draws an underline
 * beneath them. setViewPager must be called once the pager has its adapter: it registers the page
 * listener, rebuilds the tabs and colours them. The listener then stores the page position and
 * scroll fraction and invalidates, and onDraw moves the line between the current tab and the next
 * by that fraction. onPageSelected also recolours the text.
 */
package com.obretix.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obretix.app.R;

/**
 * Tab strip over a ViewPager: one tab per page title of the pager's adapter, sharing the width,
 * with a line under the current page that follows the paging. Tapping a tab shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds the tabs in pager order, so a child index equals a page index; onDraw and
     * updateTabStyles rely on that.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float currentPositionOffset;
    private int textColor;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0;
            updateTabStyles();
            invalidate();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width so the weight-1 tabs share
        // it. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // line would never appear.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textColor = getResources().getColor(R.color.color_333333);
        indicatorPaint.setColor(getResources().getColor(R.color.color_ff8839));
        // 2 dp converted to pixels once; at density 3.0 the line is 6 px tall.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing first keeps a repeated setViewPager on the same pager from registering the
        // listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        tabsContainer.removeAllViews();
        // The pager must already have an adapter, or this throws NullPointerException.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly: 4 tabs on 1080 px get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    /**
     * Only the tabs other than the current one take this colour; the current tab keeps the
     * indicator colour.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /**
     * The current tab's text takes the indicator colour, the others the text colour.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? indicatorPaint.getColor() : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tabs exist before setViewPager, so there is nothing to underline.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        // currentPosition must be below the tab count, so call setViewPager again when the
        // adapter's count changes.
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The last tab has no next one, so the line stays under it.
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges move toward the next tab: at offset 0.25, with the tab at 0–270 and the
            // next at 270–540, the line runs from 67.5 to 337.5.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // Drawn along the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
