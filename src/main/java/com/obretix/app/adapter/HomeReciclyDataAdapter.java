/*
 * Drives a mixed home-page list. Each HomeAdBean reports its view type by calling type on the
 * shared TypeFactory. That same value serves as the layout resource to inflate, and the factory
 * builds the matching HomeViewHolder for it. Binding hands the bean and the itemClick receiver to
 * the holder.
 */
package com.obretix.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obretix.app.holder.ipl.HomeViewHolder;
import com.obretix.app.holder.ipl.TypeFactory;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.model.HomeAdBean;

import java.util.List;

/**
 * @function:  适配器
 */
public class HomeReciclyDataAdapter extends RecyclerView.Adapter<HomeViewHolder> {
    private TypeFactory mTypeFactory;
    private List<HomeAdBean> mVisitables;
  private     itemClick click;

    public HomeReciclyDataAdapter(TypeFactory typeFactory, List<HomeAdBean> visitables,itemClick click) {
        this.mTypeFactory = typeFactory;
        this.mVisitables = visitables;
        this.click=click;
    }



    @Override
    public int getItemViewType(int position) {
        // The returned value is also used as a layout id in onCreateViewHolder, so type must
        // return a valid layout resource id.
        return mVisitables.get(position).type(mTypeFactory);
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but not attached, then lets the factory choose the holder class
        // for the type.
        return mTypeFactory.onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        holder.bindItem(mVisitables.get(position));
        // The listener is set after bindItem on every bind, so a recycled holder always gets the
        // current receiver.
        holder.setSelectLisener(click);

    }

    @Override
    public int getItemCount() {
        // The list from the constructor must be non-null.
        return mVisitables.size();
    }

}
