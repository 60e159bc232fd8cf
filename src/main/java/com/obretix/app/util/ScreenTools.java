/*
 * Reads the display height in pixels from the context's resources on every call, so the value
 * follows the current orientation.
 */
package com.obretix.app.util;

import android.content.Context;

/**
 * The screen height, in pixels.
 */
public class ScreenTools {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
