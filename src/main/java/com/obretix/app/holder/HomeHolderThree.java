/*
 * Binds the home page's all-items section: a title, and a vertical list that an AllAdapter draws
 * from the section's items. It follows the same flow as HomeHolderOne: setSelectLisener stores the
 * listener and passes it to the adapter, and bindItem stores the section, sets the title and gives
 * the items to the adapter. Two tap targets, the title row and the more-see text, both report the
 * bound section through allClick.
 */
package com.obretix.app.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.adapter.AllAdapter;
import com.obretix.app.holder.ipl.HomeViewHolder;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.model.HomeAdBean;
import com.obretix.app.widget.FullyLinearLayoutManager;

import java.util.List;

/**
 * 首页的全部
 */

public class HomeHolderThree extends HomeViewHolder {

    View all_title_ll;
    private RecyclerView recyclerView;
    private AllAdapter adapter;
    private itemClick click;
    private HomeAdBean visitable;
    TextView type_name_txt;
    TextView more_see;

    public HomeHolderThree(View itemView) {
        super(itemView);
        all_title_ll = itemView.findViewById(R.id.all_title_ll);
        type_name_txt = itemView.findViewById(R.id.type_name_txt);
        more_see = itemView.findViewById(R.id.more_see);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView size itself from its children, so this nested
        // vertical list can wrap its rows.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AllAdapter();
        recyclerView.setAdapter(adapter);
        // Both tap handlers read click and visitable when tapped, not when created; before
        // setSelectLisener or bindItem runs, a tap does nothing or sends null.
        all_title_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.allClick(visitable);
                }
            }
        });
        more_see.setOnClickListener(new View.OnClickListener() {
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
        // The listener is passed again with each bind, so the adapter holds the current listener
        // alongside the new items.
        adapter.setClickLisener(click);
        adapter.setData(products);
        // The holder is reused across sections, so the nested list is redrawn for the newly bound
        // items.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectLisener(itemClick click) {
        this.click = click;
        adapter.setClickLisener(click);
    }

}
