/*
 * Lets each item's getItemType choose a registered row layout, and lets expandable items splice
 * their sub items into the shared data list. Subclasses register every type with addItemType
 * before any row is created. expand and collapse change mDataList directly and then refresh the
 * whole list.
 */
package com.obretix.app.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obretix.app.bean.IExpandable;
import com.obretix.app.bean.MultiItemEntity;

import java.util.List;

/**
 * List adapter with one row layout per item type (addItemType). Items that implement IExpandable
 * open and close their sub items in place with expand and collapse.
 */
public abstract class BaseMultiAdapter<T extends MultiItemEntity> extends ListBaseAdapter<T> {

    private SparseIntArray layouts = new SparseIntArray();

    public BaseMultiAdapter(Context context) {
        super(context);
    }

    /**
     * A type needs its layout here before its first row is inflated. Calling again with the same
     * type replaces the earlier layout.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /**
     * Rows take the layout of their type instead, see onCreateViewHolder.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getItemType();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get returns 0 for a type that was never registered, and that 0 is then
        // passed to inflate as the layout id.
        return createHolder(LayoutInflater.from(mContext).inflate(layouts.get(viewType), parent, false));
    }

    /**
     * Inserts the item's sub items after it and returns how many were inserted. All rows are
     * rebound, since rows keep the position of their last bind.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        T item = mDataList.get(position);
        // Items that are not expandable, or are already expanded, return 0 with no change, so
        // repeated taps never insert the children twice.
        if (!(item instanceof IExpandable) || ((IExpandable<T>) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            // Example: expanding position 2 with three sub items places them at 3, 4 and 5, and
            // every later item moves down by three.
            mDataList.addAll(position + 1, subItems);
        }
        notifyDataSetChanged();
        return count;
    }

    /**
     * Removes the item's sub items from after it and returns how many were removed.
     */
    @SuppressWarnings("unchecked")
    public int collapse(int position) {
        T item = mDataList.get(position);
        if (!(item instanceof IExpandable) || !((IExpandable<T>) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        expandable.setExpanded(false);
        List<T> subItems = expandable.getSubItems();
        // The count is capped by the items left after position: with 5 items, position 3 and 4 sub
        // items, only 1 is removed. The sub items must still sit right after their parent.
        int count = subItems == null ? 0 : Math.min(subItems.size(), mDataList.size() - position - 1);
        mDataList.subList(position + 1, position + 1 + count).clear();
        notifyDataSetChanged();
        return count;
    }
}
