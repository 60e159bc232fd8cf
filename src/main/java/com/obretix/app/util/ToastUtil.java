/*
 * Shows toasts with any caught exception printed rather than thrown. Overloads without a context
 * use the application instance, and every text overload skips null or empty text.
 */
package com.obretix.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.obretix.app.LYApplication;

/**
 * 介绍：Toast工具
 */

public class ToastUtil {

    /**
     * Uses the short duration, while the other show overloads use the long one; showShort is the
     * short variant without a context.
     */
    public static void show(Context context, String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a missing resource is caught here; other exceptions from makeText propagate to the
     * caller.
     */
    public static void show(Context context, int resId) {
        try {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void show(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(LYApplication.getInstance(), text, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(int resId) {
        try {
            // The string is resolved before showing, so a missing resource is caught and an empty
            // string is skipped, as in the text overloads.
            String text = LYApplication.getInstance().getString(resId);
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(LYApplication.getInstance(), text, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showShort(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(LYApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
