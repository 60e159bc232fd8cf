/*
 * RecyclerView adapter in which subclasses give one layout id, bind rows in onBindItemHolder and
 * build holders in createHolder. Each inflated row goes straight into createHolder. The adapter
 * owns its data list, and the list's size is the row count.
 */
package com.obretix.app.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The list adapters' shared part: a list of T shown with one row layout and a holder of type VH.
 * ListBaseAdapter, ListOrderAdapter, ListProductAdapter and ListShopCarAdapter only choose the
 * holder.
 */
public abstract class ListHolderAdapter<T, VH extends SuperViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public ListHolderAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(VH holder, int position);

    protected abstract VH createHolder(View itemView);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // while leaving RecyclerView to attach it.
        return createHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live list, so edits made through it show only after a notify call.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    /**
     * Copies the items, so callers may keep changing their own list.
     */
    public void setDataList(Collection<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }
}
