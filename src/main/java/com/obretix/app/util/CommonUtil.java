/*
 * Static debounce shared by the whole app. One timestamp on the elapsed-since-boot clock, which
 * changes to the wall clock do not affect.
 */
package com.obretix.app.util;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class CommonUtil {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts one delay in the past so the first tap is accepted even when elapsedRealtime is near
     * 0.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * True when the last accepted tap was less than a second ago; otherwise the tap is accepted.
     */
    public static boolean isFastClick() {
        long curClickTime = SystemClock.elapsedRealtime();
        // E.g. after a tap accepted at 5000 ms, a tap at 5600 gives 600 < 1000 and is rejected
        // without moving lastClickTime, so a tap at 6000 is accepted.
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }
}
