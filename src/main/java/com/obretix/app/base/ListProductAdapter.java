/*
 * Sets ProductTypeAdapter.ProductViewHolder as the holder, so product lists bind through its typed
 * fields while the list and inflation stay in ListHolderAdapter.
 */
package com.obretix.app.base;

import android.content.Context;
import android.view.View;

import com.obretix.app.adapter.ProductTypeAdapter;

/**
 * List adapter whose rows are product rows (ProductTypeAdapter.ProductViewHolder).
 */
public abstract class ListProductAdapter<T> extends ListHolderAdapter<T, ProductTypeAdapter.ProductViewHolder> {

    public ListProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProductTypeAdapter.ProductViewHolder createHolder(View itemView) {
        return new ProductTypeAdapter.ProductViewHolder(itemView);
    }
}
