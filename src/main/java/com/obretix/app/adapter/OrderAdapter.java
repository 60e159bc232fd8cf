/*
 * Binds OrderBean items into order rows: order number, creation time, amount, a payment label, an
 * action button, the business avatar and name, and a nested RecyclerView listing the order's goods
 * through OrderListItemAdapter. Row taps and action-button taps go to an optional OrderItemClick,
 * which receives the whole order bean. How the amount shows depends on the logged-in user held by
 * LYApplication; for a user whose vip field is "1", an amount of "0.00" hides the amount view. The
 * action button's text, enabled state and background come from the order's status and pay type.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.base.ListOrderAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.holder.ipl.OrderItemClick;
import com.obretix.app.model.OrderBean;
import com.obretix.app.widget.CircleImageView;

public class OrderAdapter extends ListOrderAdapter<OrderBean> {

    /**
     * Optional: both click listeners check it for null, so rows still render without it.
     */
    private OrderItemClick mItemClick;

    public void setItemClick(OrderItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_layout;
    }

    @Override
    public void onBindItemHolder(OrderViewHolder holders, int position) {
        final OrderBean order = getDataList().get(position);
        // The listener captures this row's order, so binding again after recycling swaps in the
        // current order.
        holders.all_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.orderItemDetail(order);
                }
            }
        });
        holders.order_txt.setText("订单号：" + order.getOrder_sn());
        holders.time_txt.setText(order.getCreated_at());
        // With no logged-in user the amount view is left as it is. The zero test compares strings,
        // so "0.00" hides the amount while "0" or "0.0" still shows it.
        if (LYApplication.getInstance().getLoginBean() != null) {
            if (LYApplication.getInstance().getLoginBean().getVip().equals("1")) {
                if (order.getAmount().equals("0.00")) {
                    holders.all_num_xt.setVisibility(View.GONE);
                } else {
                    holders.all_num_xt.setText("￥" + order.getAmount());
                    holders.all_num_xt.setVisibility(View.VISIBLE);
                }
            } else {
                holders.all_num_xt.setText("￥" + order.getAmount());
            }
        }
        // Pay type picks the status label: 0 shows the awaiting-payment text only when status is
        // 1, and 1 to 5 map to cash on delivery, deferred, monthly settlement and two online
        // payment labels. Any other pay type, or type 0 with another status, leaves the text the
        // view already had.
        switch (order.getPay_type()) {
            case 0:
                if (order.getStatus() == 1) {
                    holders.status_txt.setText("等待付款");
                }
                break;
            case 1:
                holders.status_txt.setText("货到付款");
                break;
            case 2:
                holders.status_txt.setText("延期支付");
                break;
            case 3:
                holders.status_txt.setText("月结支付");
                break;
            case 4:
                holders.status_txt.setText("微信支付");
                break;
            case 5:
                holders.status_txt.setText("支付宝支付");
                break;
        }
        // The order of the checks matters. Status 3 wins over pay type and gives an enabled done
        // button. Pay type 0 at status 1 gets an enabled pay-now button. Everything else shows the
        // server's status name on a disabled button with the disabled background; for example pay
        // type 4 at status 2 falls to the last branch.
        if (order.getStatus() == 3) {
            holders.pay_num_xt.setEnabled(true);
            holders.pay_num_xt.setBackgroundResource(R.drawable.shape_login_bg);
            holders.pay_num_xt.setText("完成");
        } else if (order.getPay_type() == 0 && order.getStatus() == 1) {
            holders.pay_num_xt.setText("立即支付");
            holders.pay_num_xt.setEnabled(true);
            holders.pay_num_xt.setBackgroundResource(R.drawable.shape_login_bg);
        } else {
            holders.pay_num_xt.setText(order.getStatus_name());
            holders.pay_num_xt.setEnabled(false);
            holders.pay_num_xt.setBackgroundResource(R.drawable.shape_login_enable_bg);
        }
        // The listener is set for every status, but a disabled button delivers no clicks, so only
        // the first two branches above can reach orderPayItemClick.
        holders.pay_num_xt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClick != null) {
                    mItemClick.orderPayItemClick(order);
                }
            }
        });
        // Avatar and name are set only when a business object is present; Glide shows the
        // placeholder while the image loads.
        if (order.getBusiness() != null) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.home_ad_small_noimg);
            Glide.with(mContext).load(order.getBusiness().getAvatar_url()).apply(options).into(holders.head_img);
            holders.name.setText(order.getBusiness().getRealname());
        }
        // A new layout manager and OrderListItemAdapter are made on each bind, so the nested list
        // always shows this order's goods.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置 recyclerview 布局方式为纵向布局
        holders.recycler_view.setLayoutManager(layoutManager);
        OrderListItemAdapter adapter = new OrderListItemAdapter();
        adapter.setData(order.getGoods());
        holders.recycler_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //商品列表，需要嵌套
    }

    /**
     * Looks up every child view once when the row is created, so onBindItemHolder only writes
     * values.
     */
    public static class OrderViewHolder extends SuperViewHolder {

        private TextView order_txt, time_txt, pay_num_xt, all_num_xt, status_txt, all_txt, name;
        private RecyclerView recycler_view;
        private View all_view;
        private CircleImageView head_img;

        public OrderViewHolder(View itemView) {
            super(itemView);
            order_txt = itemView.findViewById(R.id.order_txt);
            time_txt = itemView.findViewById(R.id.time_txt);
            pay_num_xt = itemView.findViewById(R.id.pay_num_xt);
            all_num_xt = itemView.findViewById(R.id.all_num_xt);
            status_txt = itemView.findViewById(R.id.status_txt);
            all_txt = itemView.findViewById(R.id.all_txt);
            recycler_view = itemView.findViewById(R.id.recycler_view);
            all_view = itemView.findViewById(R.id.all_view);
            head_img = itemView.findViewById(R.id.head_img);
            name = itemView.findViewById(R.id.name);
        }
    }
}
