/*
 * Compact goods list nested inside each OrderAdapter row, showing each item's name, spec and
 * quantity. OrderAdapter makes one per bound order, passes that order's goods through setData,
 * then calls notifyDataSetChanged.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.model.OrderBean;

import java.util.List;

public class OrderListItemAdapter extends RecyclerView.Adapter<OrderListItemAdapter.OrderListItemHolder> {
    /**
     * Kept by reference, and null until setData runs; getItemCount treats null as an empty list.
     */
    private List<OrderBean.Goods> goods;
    private Context context;

    public void setData(List<OrderBean.Goods> goods) {
        this.goods = goods;
    }

    @Override
    public OrderListItemAdapter.OrderListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent view and is used here to inflate the row layout.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_item_layout, parent, false);
        return new OrderListItemAdapter.OrderListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderListItemAdapter.OrderListItemHolder holder, int position) {
        final OrderBean.Goods product = goods.get(position);
        holder.type_one_name_txt.setText(product.getName());
        holder.type_one_txt.setText(product.getSpec());
        // Quantity is prefixed with the multiplication sign and two spaces, so num 3 shows "×  3".
        holder.num_one_xt.setText("×  " + product.getNum());

    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list means onBindViewHolder never indexes into a list that is
        // missing.
        return goods != null ? goods.size() : 0;
    }

    public static class OrderListItemHolder extends RecyclerView.ViewHolder {
        private TextView  type_one_name_txt, num_one_xt, type_one_txt;

        OrderListItemHolder(View itemView) {
            super(itemView);
            type_one_name_txt = itemView.findViewById(R.id.type_one_name_txt);
            num_one_xt = itemView.findViewById(R.id.num_one_xt);
            type_one_txt = itemView.findViewById(R.id.type_one_txt);

        }
    }
}
