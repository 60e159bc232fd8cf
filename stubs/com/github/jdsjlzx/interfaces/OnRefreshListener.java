// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnRefreshListener (pull-to-refresh callback).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
