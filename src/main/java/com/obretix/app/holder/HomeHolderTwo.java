/*
 * Binds a section shown as five fixed tiles, each an image and a name, filled from the first five
 * items in list order. Glide loads each image from NetUrl.FILE_PATH followed by the item's image
 * path. The first tile uses a big placeholder and the rest a small one, both while loading and on
 * error. A tap on a tile image reports that item through productClick, and a tap on the more-view
 * reports the whole section through allClick, both through the listener that setSelectLisener
 * stores.
 */
package com.obretix.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.holder.ipl.HomeViewHolder;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.HomeAdBean;

import java.util.List;

public class HomeHolderTwo extends HomeViewHolder {

    TextView type_name_txt;
    TextView name_one;
    TextView name_two;
    TextView name_three;
    TextView name_four;
    TextView name_five;
    ImageView iamge_one;
    ImageView iamge_two;
    ImageView iamge_three;
    ImageView iamge_four;
    ImageView iamge_five;
    View ll_more_view;
    private itemClick click;
    private HomeAdBean visitable;
    private Context context;

    public HomeHolderTwo(View itemView) {
        super(itemView);
        ll_more_view=itemView.findViewById(R.id.ll_more_view);
        type_name_txt = itemView.findViewById(R.id.type_name_txt);
        name_one = itemView.findViewById(R.id.name_one);
        name_two = itemView.findViewById(R.id.name_two);
        name_three = itemView.findViewById(R.id.name_three);
        iamge_one = itemView.findViewById(R.id.iamge_one);
        iamge_two = itemView.findViewById(R.id.iamge_two);
        iamge_three = itemView.findViewById(R.id.iamge_three);
        iamge_four = itemView.findViewById(R.id.iamge_four);
        iamge_five = itemView.findViewById(R.id.iamge_five);
        name_four = itemView.findViewById(R.id.name_four);
        name_five = itemView.findViewById(R.id.name_five);
        // The handler reads click and visitable when tapped, so it uses whatever was stored last;
        // before a bind, it may report null.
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
        // The list is final so the tile listeners below can capture it; each tap looks up its item
        // in this list by a fixed index.
        final List<HomeAdBean.Items> products = visitable.getItems();
        type_name_txt.setText(visitable.getType_name());
        // The loop index picks the tile, so item i fills tile i+1. Items after the fifth fall to
        // default and are not shown. Tiles with no matching item are not touched in this call.
        for (int i = 0; i < products.size(); i++) {
            HomeAdBean.Items item = products.get(i);
            switch (i) {
                case 0:
                    // Example: an item whose image path is p loads NetUrl.FILE_PATH + p into the
                    // large first tile. Glide gets the application context, so the load is tied to
                    // the app and not to a screen's lifecycle.
                    Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + item.getImg()).apply(new RequestOptions().placeholder(R.drawable.home_ad_big_noimg)
                            .error(R.drawable.home_ad_big_noimg)).into(iamge_one);
                    name_one.setText(item.getName());
                    break;
                case 1:
                    // Tiles two to five share the small placeholder and error image.
                    Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + item.getImg()).apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg)
                            .error(R.drawable.home_ad_small_noimg)).into(iamge_two);
                    name_two.setText(item.getName());
                    break;
                case 2:
                    Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + item.getImg()).apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg)
                            .error(R.drawable.home_ad_small_noimg)).into(iamge_three);
                    name_three.setText(item.getName());
                    break;
                case 3:
                    Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + item.getImg()).apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg)
                            .error(R.drawable.home_ad_small_noimg)).into(iamge_four);
                    name_four.setText(item.getName());
                    break;
                case 4:
                    Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + item.getImg()).apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg)
                            .error(R.drawable.home_ad_small_noimg)).into(iamge_five);
                    name_five.setText(item.getName());
                    break;
                default:
                    break;
            }
        }
        //图片点击事件
        if (products.size() > 0) {
            iamge_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        // This handler captured the products list of the bind that set it, so
                        // index 0 refers to that list.
                        click.productClick(products.get(0));
                    }
                }
            });
        }
        if (products.size() > 1) {
            iamge_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        click.productClick(products.get(1));
                    }
                }
            });
        }
        if (products.size() > 2) {
            iamge_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        click.productClick(products.get(2));
                    }
                }
            });
        }
        if (products.size() > 3) {
            iamge_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        click.productClick(products.get(3));
                    }
                }
            });
        }
        if (products.size() > 4) {
            iamge_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        click.productClick(products.get(4));
                    }
                }
            });
        }


    }


    /**
     * There is no adapter to pass the listener to; the tile and more-view handlers read click when
     * tapped.
     */
    @Override
    public void setSelectLisener(itemClick click) {
        this.click = click;
    }


}
