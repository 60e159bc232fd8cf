/*
 * ViewGroup that lays its content and menu side by side and reveals the menu by scrolling itself
 * with scrollTo, not by moving children. onMeasure sums the visible menu widths into menuWidth,
 * and onLayout places the menu beyond the content's edge. onInterceptTouchEvent decides when a
 * touch turns into a horizontal drag and takes it from the children. onTouchEvent follows the
 * finger, clamped to the menu width, then snaps open or shut. A static field remembers the one
 * open row so another row can close it.
 */
package com.obretix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row that slides open a menu. The first child is the row content and fills the width; the
 * following children are the menu buttons, laid out beside it out of sight (to the right with a
 * left swipe, else to the left). A horizontal swipe reveals them; a release past half the menu
 * width leaves the menu open, otherwise it closes. A tap on the content of an open row closes it.
 * With the ios option, touching any other row first closes the row that is open.
 */
public class SwipeMenuView extends ViewGroup {
    /**
     * Static, so every row in the process shares it; it keeps a reference to the open row until
     * that row closes or detaches.
     */
    private static SwipeMenuView sOpenView;

    /**
     * Defaults are ios on and left swipe; the setters return this, so they can be chained.
     */
    private boolean ios = true;
    private boolean leftSwipe = true;
    private int menuWidth;
    private int touchSlop;
    /**
     * downX and downY mark where the touch began, for the slop test; lastX is the previous x, for
     * step-by-step scrolling.
     */
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuView setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    /**
     * Closes the menu at once.
     */
    public void quickClose() {
        // It clears sOpenView only when that points at this row, so closing one row never forgets
        // another open row.
        scrollTo(0, 0);
        if (sOpenView == this) {
            sOpenView = null;
        }
    }

    private void open() {
        // A positive scroll shows what lies to the right (left swipe) and a negative one what lies
        // to the left; with menuWidth 200 the scroll is 200 or -200.
        scrollTo(leftSwipe ? menuWidth : -menuWidth, 0);
        sOpenView = this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs at least one child; with none, getChildAt returns null and measuring fails.
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        // The row's height is the content's, and the menus are forced to exactly that height.
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            // Each menu's width follows its own layout width within the parent's spec; GONE menus
            // add nothing to menuWidth and get no place.
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // The width comes from the content alone, so the menus lie outside the measured bounds and
        // show only when scrolled into view.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // With content 1080 wide and menus of 150 and 200, a left swipe places them at 1080–1230
        // and 1230–1430; otherwise they go at -150–0 and -350–-150.
        int left = leftSwipe ? content.getMeasuredWidth() : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            if (leftSwipe) {
                menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
                left += menu.getMeasuredWidth();
            } else {
                menu.layout(left - menu.getMeasuredWidth(), 0, left, menu.getMeasuredHeight());
                left -= menu.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Returning true on DOWN sends the rest of this touch to this row's onTouchEvent,
                // so its children get no click from it.
                if (ios && sOpenView != null && sOpenView != this) {
                    sOpenView.quickClose();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only when the horizontal move passes the slop and also beats the
                // vertical one, so vertical list scrolling still goes through. The parent is then
                // told not to intercept, so the list cannot take the gesture back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Restarting lastX here stops the first scroll step from jumping by the slop
                    // distance.
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row closes it instead of clicking the content.
                boolean onContent = leftSwipe ? ev.getX() < getWidth() - getScrollX() : ev.getX() > -getScrollX();
                // With a left swipe, width 1080 and scroll 200, the visible content ends at x 880:
                // an up at 500 closes the row, and one at 950 lands on a menu button and reaches
                // it.
                if (getScrollX() != 0 && onContent) {
                    quickClose();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN makes the following MOVE and UP come here when no child takes the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that arrive here without the intercept having marked a drag;
                // only the horizontal distance is tested.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left makes lastX minus x positive, so the scroll grows:
                    // from 300 to 280 adds 20. It is clamped to 0..menuWidth for a left swipe, or
                    // -menuWidth..0 otherwise.
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    x = leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.max(-menuWidth, Math.min(0, x));
                    scrollTo(x, 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Half the menu decides, in integer pixels: with menuWidth 200, a release at
                    // 120 opens fully, while 100 or 90 closes. CANCEL settles the same way, so a
                    // gesture taken away never leaves the row half open.
                    if (Math.abs(getScrollX()) > menuWidth / 2) {
                        open();
                    } else {
                        quickClose();
                    }
                }
                dragging = false;
                return true;
        }
        // Other actions get the default View handling.
        return super.onTouchEvent(ev);
    }

    /**
     * A row that leaves the list (for instance to be reused) comes back closed.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Also clears sOpenView when this was the open row, so the static field does not keep a
        // detached view.
        quickClose();
        super.onDetachedFromWindow();
    }
}
