/*
 * Adds nothing to LinearLayoutManager but a constructor that passes the orientation and reverse
 * flag straight through.
 */
package com.obretix.app.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager for a list nested in another list; it measures itself to all its rows
 * (auto-measure, which LinearLayoutManager does).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
