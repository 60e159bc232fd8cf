/*
 * Binds one home-page section: its title, plus a horizontal list whose rows a HotsAdapter draws
 * from the section's items. setSelectLisener stores the itemClick listener and passes it to the
 * adapter. A tap on the more-view reports the whole bound section through allClick.
 */
package com.obretix.app.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.adapter.HotsAdapter;
import com.obretix.app.holder.ipl.HomeViewHolder;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.model.HomeAdBean;

import java.util.List;

/**
 * 首页的热门
 */

public class HomeHolderOne extends HomeViewHolder {

    private TextView type_name_txt;
    private RecyclerView recyclerView;
    private HotsAdapter adapter;
    private itemClick click;
    private HomeAdBean visitable;
    View ll_more_view;

    public HomeHolderOne(View itemView) {
        super(itemView);
        ll_more_view=itemView.findViewById(R.id.ll_more_view);
        type_name_txt = itemView.findViewById(R.id.type_name_txt);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The constructor already asked for horizontal, so this call leaves the orientation as it
        // was.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotsAdapter();
        recyclerView.setAdapter(adapter);
        // The listener reads click and visitable when tapped, so it sees what bindItem and
        // setSelectLisener stored last; before either runs, a tap does nothing or reports null.
        ll_more_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.allClick(visitable);
                }
            }
        });
    }


    @Override
    public void bindItem(HomeAdBean visitable) {
        this.visitable = visitable;
        final List<HomeAdBean.Items> products = visitable.getItems();
        type_name_txt.setText(visitable.getType_name());
        // The listener is passed again on each bind, so the adapter has the current listener along
        // with the new data.
        adapter.setClickLisener(click);
        adapter.setData(products);
        // The holder is reused for other sections, so the inner list must be told to redraw for
        // the new items.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setSelectLisener(itemClick click) {
        this.click = click;
        adapter.setClickLisener(click);
    }

}
