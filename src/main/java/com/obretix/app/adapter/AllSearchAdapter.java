/*
 * Shows ProductDetailBean search results in a RecyclerView, with an image, a name, and spec and
 * price text taken from the item's specs_price.big entry. The price line follows the same login
 * and vip rule as the home list. Callers supply the list with setData and a ProductDetailClick
 * receiver with setClickLisener. A row tap reports the item to allClick.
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
import com.obretix.app.holder.ipl.ProductDetailClick;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.ProductDetailBean;

import java.util.List;

public class AllSearchAdapter extends RecyclerView.Adapter<AllSearchAdapter.ProductViewHolder> {
    private List<ProductDetailBean> products;
    private Context context;
    private ProductDetailClick click;


    public void setData(List<ProductDetailBean> products) {
        this.products = products;
    }

    public void setClickLisener(ProductDetailClick click) {
        this.click = click;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null root, the layout's own root layout attributes are not turned into layout
        // params, so the RecyclerView gives the row default ones.
        View view = inflater.inflate(R.layout.itme_home_three_item_layout, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final ProductDetailBean product = products.get(position);
        Glide.with(context).load(NetUrl.FILE_PATH + product.getImg()).
                into(holder.cover);
        Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + product.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg).error(R.drawable.home_ad_small_noimg))
                .into(holder.cover);
        holder.title.setText(product.getName());
        //规格价格
        if(product.getSpecs_price()!=null&&product.getSpecs_price().getBig()!=null){
            holder.spec_txt.setText("规格："+product.getSpecs_price().getBig().getSpecs());
            holder.price_txt.setText("价格："+"￥"+ product.getSpecs_price().getBig().getPrice());
        } else {
            holder.spec_txt.setText("");
            holder.price_txt.setText("");
        }


        // The price is hidden unless a user is logged in whose vip value is not "1".
        holder.price_txt.setVisibility(View.GONE);
        if (LYApplication.getInstance().getLoginBean() != null) {
            if (LYApplication.getInstance().getLoginBean().getVip().equals("1"))
                holder.price_txt.setVisibility(View.GONE);
            else
                holder.price_txt.setVisibility(View.VISIBLE);


        } else {
            holder.price_txt.setVisibility(View.GONE);
        }

        // Re-bound on each bind so the tap reports the item currently shown in the row.
        holder.itemclick_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click!=null){
                    click.allClick(product);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return products != null ? products.size() : 0;
    }



    /**
     * Caches the row's child views; the title uses name_txt and the image uses iamge_one.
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
