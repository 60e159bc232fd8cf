/*
 * Reports and clears the image disk cache. getCacheSize walks Glide's photo cache directory, adds
 * up the file lengths and formats the byte count; clearImageDiskCache asks Glide to empty it. The
 * instance keeps no state, so the unlocked lazy getInstance at worst builds two interchangeable
 * objects.
 */
package com.obretix.app.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.obretix.app.LYApplication;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of Glide's disk cache of images.
 */
public class ImageCatchUtil {
    private static ImageCatchUtil instance;

    public static ImageCatchUtil getInstance() {
        if (instance == null) {
            instance = new ImageCatchUtil();
        }
        return instance;
    }

    /**
     * The cache size as text, such as "0.00B", "12.50KB" or "3.20MB".
     */
    public String getCacheSize(Context context) {
        // Runs on the calling thread and visits every file, so a large cache makes it slow.
        return formatSize(folderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * Glide clears its disk cache only off the main thread, so from there it runs on a new thread.
     */
    public void clearImageDiskCache() {
        final Context context = LYApplication.getAppContext();
        // The new thread is not joined, so the call returns before the cache is empty, and a size
        // read straight after may still show the old value.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    private long folderSize(File file) {
        // A missing directory counts as 0 bytes instead of failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for an unreadable directory, which then adds nothing.
        if (files != null) {
            for (File child : files) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 while the value is at least 1024, up to GB: 3,355,443 bytes → 3276.8 KB
        // → 3.20 MB. Anything larger stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot on every device.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
