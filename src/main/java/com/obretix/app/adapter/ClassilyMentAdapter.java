/*
 * Builds a two-level expandable category menu on BaseMultiAdapter. The constructor maps each item
 * type to a row layout, and binding dispatches on getItemType, casting each item to MenuLevelOne
 * or MenuLevelTwo. Tapping a level-one row expands or collapses it at its position through the
 * base class. Level-two rows show only their name.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.base.BaseMultiAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.bean.MultiItemEntity;
import com.obretix.app.model.MenuLevelOne;
import com.obretix.app.model.MenuLevelTwo;

/**
 * @function: 分类适配器
 */

public class ClassilyMentAdapter extends BaseMultiAdapter<MultiItemEntity> {
    /**
     * An item that reports type 0 must be a MenuLevelOne and one reporting type 1 a MenuLevelTwo,
     * because binding casts on that basis.
     */
    public static final int TYPE_LEVEL_ZERO = 0;
    public static final int TYPE_LEVEL_ONE = 1;


    public ClassilyMentAdapter(Context context) {
        super(context);
        // These registrations tell the base adapter which layout to inflate for each type.
        addItemType(TYPE_LEVEL_ZERO, R.layout.item_menu_leavel_one_layout);
        addItemType(TYPE_LEVEL_ONE, R.layout.item_menu_leavel_two_layout);
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MultiItemEntity item = getDataList().get(position);
        // Items of any other type are left unbound.
        switch (item.getItemType()) {
            case TYPE_LEVEL_ZERO:
                bindLevel0Item(holder, position, (MenuLevelOne) item);
                break;
            case TYPE_LEVEL_ONE:
                bindLevel1Item(holder, position, (MenuLevelTwo) item);
                break;
        }

    }
    private void bindLevel0Item(SuperViewHolder holder, final int position, final MenuLevelOne item) {
        holder.getView(R.id.select_tag);
        TextView name_txt = holder.getView(R.id.name_txt);
        name_txt.setText(item.getNamel());
        // The toggle reads the item's isExpanded state at tap time but uses the position captured
        // when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ssss",""+position);
                if (item.isExpanded()) {
                    collapse(position);
                    Log.e("ssss","isExpanded"+position);
                } else {
                    expand(position);
                }
            }
        });
    }
    private void bindLevel1Item(SuperViewHolder holder, int position, final MenuLevelTwo item) {
        TextView name_txt = holder.getView(R.id.name_txt);
        name_txt.setText(item.getName());
        // Setting a listener makes the row clickable, but the tap triggers no action.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
