/*
 * Maps a section's type name to a layout resource, then uses that same layout id as the view type
 * to build the matching holder.
 */
package com.obretix.app.holder.ipl;

import android.view.View;

import com.obretix.app.R;
import com.obretix.app.holder.HomeHolderOne;
import com.obretix.app.holder.HomeHolderThree;
import com.obretix.app.holder.HomeHolderTwo;

public class ListTypeFactory implements TypeFactory {


    public ListTypeFactory() {
    }

    @Override
    public int type(String type, boolean isvisiable) {
        int layoutid;
        // The checks run in order and test substrings, so a name that contains both words picks
        // the first layout. Any other name, including an empty one, falls through to the ones
        // layout.
        if (type.contains("新品")) {
            layoutid = R.layout.item_home_two_layout;
        } else if (type.contains("全部")) {
            layoutid = R.layout.itme_home_threes_layout;
        } else {
            layoutid = R.layout.item_home_ones_layout;
        }
        return layoutid;
    }


    @Override
    public HomeViewHolder onCreateViewHolder(View itemView, int viewType) {
        HomeViewHolder viewHolder = null;
        switch (viewType) {
            case R.layout.item_home_ones_layout:
                viewHolder = new HomeHolderOne(itemView);
                break;
            case R.layout.item_home_two_layout:
                viewHolder = new HomeHolderTwo(itemView);
                break;
            case R.layout.itme_home_threes_layout:
                viewHolder = new HomeHolderThree(itemView);
                break;
            // A view type that is not one of the three layouts makes this method return null.
            default:
                break;
        }
        return viewHolder;
    }

}
