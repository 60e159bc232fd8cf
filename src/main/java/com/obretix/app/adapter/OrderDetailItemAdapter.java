/*
 * Lists the goods of one order on a detail screen, with each row showing name, price, quantity
 * with spec, and the product image loaded with Glide. setData must supply the goods list before
 * rows bind, and a null list gives zero items. Price display follows the logged-in user's vip
 * field: for vip "1" a price of "0.00" hides the price view, and any other value shows it with a
 * currency sign.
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
import com.obretix.app.model.OrderBean;

import java.util.List;

public class OrderDetailItemAdapter extends RecyclerView.Adapter<OrderDetailItemAdapter.OrderListItemHolder> {
    /**
     * setData only swaps this reference and does not notify, so the caller must trigger a refresh
     * afterwards.
     */
    private List<OrderBean.Goods> goods;
    private Context context;
    private String url;

    public void setData(List<OrderBean.Goods> goods) {
        this.goods = goods;
    }

    @Override
    public OrderDetailItemAdapter.OrderListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the parent so that Glide has a context in onBindViewHolder, which
        // RecyclerView runs only after a holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.itme_order_detail_item_layout, parent, false);
        return new OrderDetailItemAdapter.OrderListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderDetailItemAdapter.OrderListItemHolder holder, int position) {

        final OrderBean.Goods product = goods.get(position);
        holder.name_txt.setText(product.getName());
        // The login bean is read without a null check, so rows expect a logged-in user when they
        // bind.
        if (LYApplication.getInstance().getLoginBean().getVip().equals("1")) {
            if (product.getPrice().equals("0.00")) {
                holder.price_txt.setVisibility(View.GONE);
            } else {
                holder.price_txt.setText("￥" + product.getPrice());
                holder.price_txt.setVisibility(View.VISIBLE);
            }
        } else {
            holder.price_txt.setText("￥" + product.getPrice());
        }
        // For example, num 2 with spec 500g shows "×  2  500g".
        holder.spec_txt.setText("×  " + product.getNum() + "  " + product.getSpec());
        // The same drawable covers both loading and a failed load.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.home_ad_big_noimg).error(R.drawable.home_ad_big_noimg);
        Glide.with(context).asBitmap().load(product.getImg_url()).apply(options).into(holder.iamge_one);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never reached before setData.
        return goods != null ? goods.size() : 0;
    }

    public static class OrderListItemHolder extends RecyclerView.ViewHolder {
        private TextView  name_txt,price_txt, spec_txt;
        private ImageView iamge_one;

        OrderListItemHolder(View itemView) {
            super(itemView);
            name_txt = itemView.findViewById(R.id.name_txt);
            price_txt = itemView.findViewById(R.id.price_txt);
            spec_txt = itemView.findViewById(R.id.spec_txt);
            iamge_one = itemView.findViewById(R.id.iamge_one);

        }
    }
}
