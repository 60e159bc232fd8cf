/*
 * Sets ShopCardAdapter.ShopCarViewHolder as the holder, so cart subclasses bind through that typed
 * holder and reuse ListHolderAdapter's list handling.
 */
package com.obretix.app.base;

import android.content.Context;
import android.view.View;

import com.obretix.app.adapter.ShopCardAdapter;

/**
 * List adapter whose rows are cart groups (ShopCardAdapter.ShopCarViewHolder).
 */
public abstract class ListShopCarAdapter<T> extends ListHolderAdapter<T, ShopCardAdapter.ShopCarViewHolder> {

    public ListShopCarAdapter(Context context) {
        super(context);
    }

    @Override
    protected ShopCardAdapter.ShopCarViewHolder createHolder(View itemView) {
        return new ShopCardAdapter.ShopCarViewHolder(itemView);
    }
}
