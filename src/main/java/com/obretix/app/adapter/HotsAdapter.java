/*
 * Shows HomeAdBean.Items in a RecyclerView, with an image and a name per row. A tap passes the
 * item to the itemClick receiver's productClick. Callers supply data with setData, which does not
 * refresh by itself, and an optional receiver with setClickLisener.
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
import com.obretix.app.R;
import com.obretix.app.holder.ipl.itemClick;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.HomeAdBean;

import java.util.List;

public class HotsAdapter extends RecyclerView.Adapter<HotsAdapter.ProductViewHolder> {
    private List<HomeAdBean.Items> products;
    private Context context;
    private itemClick click;


    public void setClickLisener(itemClick click) {
        this.click = click;
    }

    public void setData(List<HomeAdBean.Items> products) {
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Captured here and reused by Glide when rows are bound.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent without attaching, so the parent's layout params apply.
        View view = inflater.inflate(R.layout.item_home_ones_item_layout, parent, false);



        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final HomeAdBean.Items product = products.get(position);
        // The request URL is NetUrl.FILE_PATH followed by the item's image path, for example
        // FILE_PATH plus "a.jpg". home_all_noimg shows while loading and again if the load fails.
        Glide.with(context).load(NetUrl.FILE_PATH + product.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.home_all_noimg).error(R.drawable.home_all_noimg))

                .into(holder.cover);
        holder.title.setText(product.getName());
        // Re-attached on every bind so a recycled row reports the item it now shows.
        holder.itemclick_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click!=null){
                    click.productClick(product);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return products != null ? products.size() : 0;
    }


    /**
     * Caches the row's views; the title here is looked up by name_one and the image by iamge_one.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        View itemclick_view;

        ProductViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iamge_one);
            title = (TextView) itemView.findViewById(R.id.name_one);
            itemclick_view=itemView.findViewById(R.id.itemclick_view);


        }
    }
}
