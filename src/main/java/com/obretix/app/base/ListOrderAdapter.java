/*
 * Fixes the holder type to OrderAdapter.OrderViewHolder, so subclasses receive that holder already
 * typed in onBindItemHolder and only add a layout and the binding.
 */
package com.obretix.app.base;

import android.content.Context;
import android.view.View;

import com.obretix.app.adapter.OrderAdapter;

/**
 * List adapter whose rows are order rows (OrderAdapter.OrderViewHolder).
 */
public abstract class ListOrderAdapter<T> extends ListHolderAdapter<T, OrderAdapter.OrderViewHolder> {

    public ListOrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected OrderAdapter.OrderViewHolder createHolder(View itemView) {
        return new OrderAdapter.OrderViewHolder(itemView);
    }
}
