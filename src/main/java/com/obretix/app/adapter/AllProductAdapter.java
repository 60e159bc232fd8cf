/*
 * Binds ProductDetailBean items into rows of item_ad_all_two_layout through ListBaseAdapter, which
 * holds the data list and the view holders. Each row shows the product image and name. A tap on
 * the all_view area hands the item to the ProductDetailClick receiver registered with
 * setItemClick.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.base.ListBaseAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.holder.ipl.ProductDetailClick;
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.ProductDetailBean;

/**
 * @function:  适配器
 */
public class AllProductAdapter extends ListBaseAdapter<ProductDetailBean> {

    private onSwipeListener mOnSwipeListener;
    private ProductDetailClick mProductClick;
    /**
     * The context is passed to ListBaseAdapter, which uses it for inflation.
     */
    public AllProductAdapter(Context context) {
        super(context);
    }

    public void setItemClick(ProductDetailClick mProductClick){
        this.mProductClick=mProductClick;
    }

    @Override
    public int getLayoutId() {
        // The base adapter inflates this layout for every row.
        return R.layout.item_ad_all_two_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView name = holder.getView(R.id.name_txt);
        ImageView image = holder.getView(R.id.image);
        View all_view = holder.getView(R.id.all_view);
        // Declared final so the click listener below can capture the item bound at this position.
        final ProductDetailBean item = getDataList().get(position);
        //将图片加载出来

        Glide.with(LYApplication.getAppContext()).load(NetUrl.FILE_PATH + item.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.home_ad_small_noimg).error(R.drawable.home_ad_small_noimg))
                .into(image);
        // The image request uses the application context, so it is not tied to any one screen's
        // lifecycle.
        name.setText(item.getName());
        // The listener is re-attached on every bind, and the null check lets rows be tapped safely
        // before a receiver is registered.
        all_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mProductClick!=null)
                    mProductClick.allClick(item);
            }
        });
    }




    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * 手势侧滑删除监听
     */
    public interface onSwipeListener {
        /**
         * Both callbacks take the adapter position of the row involved.
         */
        void onDel(int pos);

        void onTop(int pos);
    }

}
