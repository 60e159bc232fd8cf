/*
 * Lists store products in swipeable rows, each showing the product name, a creation time and an
 * image. The image path is NetUrl.FILE_PATH joined with the model's image value. A tap on the
 * delete button or on the content area reports the bound position to the onSwipeListener, which
 * the host supplies through setOnDelListener.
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
import com.obretix.app.http.net.NetUrl;
import com.obretix.app.model.StoreProductBean;
import com.obretix.app.widget.SwipeMenuView;

public class StoreAdapter extends ListBaseAdapter<StoreProductBean> {

    /**
     * The listener is optional, and both click handlers check it for null.
     */
    private onSwipeListener mOnSwipeListener;

    public StoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // The item root is cast to SwipeMenuView below, so the layout's root must be that view.
        // Left swipe is enabled again on every bind.
        View contentView = holder.getView(R.id.swipe_content);
        TextView name = holder.getView(R.id.name_txt);
        TextView time = holder.getView(R.id.time_txt);
        View btnDelete = holder.getView(R.id.btnDelete);
        ImageView image = holder.getView(R.id.image);

        ((SwipeMenuView) holder.itemView).setIos(false)
                .setLeftSwipe(true);

        StoreProductBean item = getDataList().get(position);
        name.setText(item.getModel_obj().getName());
        time.setText(item.getCreated_at());
        // Glide uses the application context, so the load is not tied to an activity. The same
        // drawable serves as placeholder and error image.
        Glide.with(LYApplication.getAppContext())
                .load(NetUrl.FILE_PATH + item.getModel_obj().getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.home_ad_small_noimg)
                        .error(R.drawable.home_ad_small_noimg))
                .into(image);

        // The position reported is the one captured at bind time.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                }
            }
        });

        // Only the content view carries the item click, not the whole row, so a tap on the swipe
        // menu area does not count as an item click.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.itemClick(position);
                }
            }
        });
    }

    /**
     * Every callback identifies the row by its adapter position.
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onTop(int pos);

        void itemClick(int pos);
    }

    /**
     * This sets the whole listener, not just the delete callback.
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

}
