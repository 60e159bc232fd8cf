/*
 * Satisfies the load-more footer interface with empty callbacks and no footer view, since
 * getFootView returns null.
 */
package com.obretix.app.view;

import android.view.View;

import com.github.jdsjlzx.interfaces.ILoadMoreFooter;

public class LoadFootView implements ILoadMoreFooter {
    @Override
    public void onReset() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNoMore() {

    }

    @Override
    public View getFootView() {
        return null;
    }
}
