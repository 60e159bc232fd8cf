// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.ILoadMoreFooter: the load-more footer's
// states and its view.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface ILoadMoreFooter {
    void onReset();

    void onLoading();

    void onComplete();

    void onNoMore();

    View getFootView();
}
