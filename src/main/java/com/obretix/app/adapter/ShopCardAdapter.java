/*
 * Binds each cart group row: the first variant's image, the group name, a nested list of its
 * variants, a computed total, a selection checkbox and a delete button. Each bind creates a fresh
 * ShopCarItemAdapter over the group's bean list. It forwards that adapter's count changes to
 * ShopCarNoticeCreateClick together with the outer position. The total is worked out from the
 * beans on every bind, so the host must rebind the row for a new count to show in the total.
 * Selection is written into the model before the listener is told.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.base.ListShopCarAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.holder.ipl.ShopCarCreateClick;
import com.obretix.app.holder.ipl.ShopCarNoticeCreateClick;
import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.model.ShopCardModel;

import java.util.Locale;

public class ShopCardAdapter extends ListShopCarAdapter<ShopCardModel> {

    /**
     * The listener is optional, and every call site checks it for null.
     */
    private ShopCarNoticeCreateClick mShopcarClick;

    public void setClickLisener(ShopCarNoticeCreateClick mShopcarClick) {
        this.mShopcarClick = mShopcarClick;
    }


    private Context mContext;

    /**
     * The context is kept for Glide loads and for the nested layout manager.
     */
    public ShopCardAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shop_cars_layout;
    }

    @Override
    public void onBindItemHolder(ShopCarViewHolder holders, final int position) {
        // The position is captured as final so that the listeners below report the position of
        // this bind.
        final ShopCardModel shopcar = getDataList().get(position);

        // The group must hold at least one bean, since get(0) throws on an empty list. The image
        // comes from that first bean only.
        final ShopCarItemBean itemBean = shopcar.getBeanList().get(0);
        Glide.with(mContext).load(itemBean.getImg_url()).into(holders.product_img);

        holders.product_name_txt.setText(shopcar.getName());

        // A new layout manager and item adapter are made on each bind. The nested adapter's
        // remembered focus row therefore starts again at -1 whenever the group row rebinds.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holders.recyclerView.setLayoutManager(layoutManager);
        final ShopCarItemAdapter adapter = new ShopCarItemAdapter();
        holders.recyclerView.setAdapter(adapter);
        adapter.setData(shopcar.getBeanList());
        // Count changes in any variant row reach the host as the changed bean plus this group's
        // position.
        adapter.setClickLisener(new ShopCarCreateClick() {
            @Override
            public void create(ShopCarItemBean bean) {

        if(mShopcarClick!=null){
            mShopcarClick.create(bean,position);
        }

            }
        });
        // The group total is each count times its price parsed from text. For example, 2 × "12.5"
        // + 1 × "3" gives 28.0. It is kept on the model and shown to the cent, "￥28.00".
        Double allMon = 0.00;
        for(int i=0;i<shopcar.getBeanList().size();i++) {
            ShopCarItemBean bean = shopcar.getBeanList().get(i);
            Double money = bean.getNum() * Double.valueOf(bean.getPrice());
            allMon += money;
        }
        // The total is stored on the model at this position as well as shown, so the host can read
        // it without adding it up again.
        if (getDataList().size() > 0 && getDataList().size() >= position)
            getDataList().get(position).setAllMon(allMon);
        // Locale.US keeps a dot as the decimal mark on any device locale.
        holders.all_money_txt.setText("￥" + String.format(Locale.US, "%.2f", allMon));

        // The listener of the row's previous bind is dropped before the state is set.
        holders.check_btn.setOnCheckedChangeListener(null);
        holders.check_btn.setChecked(shopcar.isSeclet());

        // A user toggle updates the model's selection first, then calls itemSelect with the
        // position and the new state.
        holders.check_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getDataList().size() > 0 && getDataList().size() >= position)
                 getDataList().get(position).setSeclet(isChecked);

            if(mShopcarClick!=null){
                mShopcarClick.itemSelect(position,isChecked);
            }

            }
        });

        // Delete passes the position, the group's good id and its name to the host.
        holders.delete_all_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShopcarClick!=null){
                    mShopcarClick.itemDelete(position,shopcar.getGood_id(),shopcar.getName());
                }
            }
        });

        // The total is hidden under the same vip "1" rule that ShopCarItemAdapter applies to
        // prices.
        if (LYApplication.getInstance().getLoginBean() != null && LYApplication.getInstance().getLoginBean().getVip().equals("1")) {
            holders.all_money_txt.setVisibility(View.GONE);
        } else {
            holders.all_money_txt.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Caches the group row's views. The nested RecyclerView is reused across binds, but it gets a
     * new adapter each time.
     */
    public static class ShopCarViewHolder extends SuperViewHolder {
        ImageView product_img;
        TextView product_name_txt;
        private ImageView delete_all_btn;
        private TextView all_money_txt;
        private CheckBox check_btn;
        private RecyclerView recyclerView;

        public ShopCarViewHolder(View itemView) {
            super(itemView);

            product_img = (ImageView) itemView.findViewById(R.id.product_img);
            product_name_txt = (TextView) itemView.findViewById(R.id.product_name_txt);

            check_btn = (CheckBox) itemView.findViewById(R.id.check_btn);
            all_money_txt = (TextView) itemView.findViewById(R.id.all_money_txt);

            delete_all_btn = (ImageView) itemView.findViewById(R.id.delete_all_btn);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);

        }
    }


}
