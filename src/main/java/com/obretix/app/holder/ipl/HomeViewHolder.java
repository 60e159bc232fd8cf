/*
 * Base class for home-page holders: each subclass binds one HomeAdBean section and sends its taps
 * to the itemClick listener it is given.
 */
package com.obretix.app.holder.ipl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obretix.app.model.HomeAdBean;

public abstract class HomeViewHolder<T extends HomeAdBean> extends RecyclerView.ViewHolder {
    public HomeViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItem(T visitable);

    public abstract void setSelectLisener(itemClick click);

}
