/*
 * Shows a list of HomeAdBean.Items in a RecyclerView, one row per item, with an image loaded from
 * NetUrl.FILE_PATH plus the item's image path, its name, a spec line and a price line. Whether the
 * price line shows depends on the logged-in user. Callers hand in the list with setData and an
 * optional itemClick receiver with setClickLisener. A tap on a row passes that row's item to
 * productClick. The context captured when a row is created is reused later to load images into it.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.HomeAdBean;

import java.util.List;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.ProductViewHolder> {
    /**
     * Held by reference, not copied, and may stay null until setData is called.
     */
    private List<HomeAdBean.Items> products;
    private Context context;
    private itemClick click;


    /**
     * Replaces the list without notifying the adapter, so the caller must trigger a refresh
     * afterwards.
     */
    public void setData(List<HomeAdBean.Items> products) {
        this.products = products;
    }

    public void setClickLisener(itemClick click) {
        this.click = click;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the Glide call in onBindViewHolder and refreshed each time a row is created.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to the RecyclerView.
        View view = inflater.inflate(R.layout.itme_home_three_item_layout, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final HomeAdBean.Items product = products.get(position);
       Glide.with(context).load(NetUrl.FILE_PATH + product.getImg()).
                    into(holder.cover);
        // The placeholder shows while the image loads, and the same drawable replaces it if the
        // load fails.
        Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + product.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg).error(R.drawable.home_ad_small_noimg))
                .into(holder.cover);
        holder.title.setText(product.getName());
        holder.spec_txt.setText("规格："+product.getSpecs_item());
        // The price starts hidden and is shown only when a user is logged in and the vip value is
        // not "1". A vip value of "0" shows it; "1" or no login hides it. Every branch sets
        // visibility explicitly because rows are recycled.
        holder.price_txt.setVisibility(View.GONE);
        if (LYApplication.getInstance().getLoginBean() != null) {
            if (LYApplication.getInstance().getLoginBean().getVip().equals("1"))
                holder.price_txt.setVisibility(View.GONE);
            else
                holder.price_txt.setVisibility(View.VISIBLE);


        } else {
            holder.price_txt.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so that a recycled row reports the item now bound
        // to it through the captured final product.
        holder.itemclick_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click!=null){
                    click.productClick(product);
                }
            }
        });
        // The price text is filled in even when the view is hidden, with a price label and a yuan
        // sign in front.
        holder.price_txt.setText("价格："+"￥"+product.getPrice());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing before setData.
        return products != null ? products.size() : 0;
    }



    /**
     * Looks up the child views once per inflated row, so binding only writes values into them.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView spec_txt;
        TextView price_txt;
        View itemclick_view;

        ProductViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iamge_one);
            title = (TextView) itemView.findViewById(R.id.name_txt);
            spec_txt=(TextView)itemView.findViewById(R.id.spec_txt);
            price_txt=(TextView)itemView.findViewById(R.id.price_txt);
            itemclick_view=itemView.findViewById(R.id.itemclick_view);
        }
    }
}
