// Stand-in for LRecyclerView's com.github.jdsjlzx.interfaces.OnLoadMoreListener: called by
// LuRecyclerView when the user has scrolled to the end of the list.
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
