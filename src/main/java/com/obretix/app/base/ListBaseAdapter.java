/*
 * Supplies SuperViewHolder as the holder for ListHolderAdapter, so subclasses only provide the
 * layout and the binding.
 */
package com.obretix.app.base;

import android.content.Context;
import android.view.View;

/**
 * List adapter whose rows use the plain SuperViewHolder.
 */
public abstract class ListBaseAdapter<T> extends ListHolderAdapter<T, SuperViewHolder> {

    public ListBaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected SuperViewHolder createHolder(View itemView) {
        return new SuperViewHolder(itemView);
    }
}
