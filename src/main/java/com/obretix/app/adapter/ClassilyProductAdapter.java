/*
 * Supplies item_classicly_detail_layout as the row layout for ClassilyProductModel items through
 * ListBaseAdapter; binding writes no data into the rows.
 */
package com.obretix.app.adapter;

import android.content.Context;

import com.obretix.app.R;
import com.obretix.app.base.ListBaseAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.model.ClassilyProductModel;

/**
 * @function:  适配器
 */
public class ClassilyProductAdapter extends ListBaseAdapter<ClassilyProductModel> {
    public ClassilyProductAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // The base adapter inflates this layout for each row.
        return R.layout.item_classicly_detail_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
    }



}
