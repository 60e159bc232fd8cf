/*
 * Lists ClientBean customers in swipeable rows that show the nickname and company name. Tapping
 * the row content or the commit-order button reports the row position to the ItemClickListener.
 * Tapping the delete button reports it to onSwipeListener.onDel. Both receivers are optional and
 * are set through their setters.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.base.ListBaseAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.model.ClientBean;
import com.obretix.app.widget.SwipeMenuView;

/**
 * @function:  适配器
 */
public class ClientAdapter extends ListBaseAdapter<ClientBean> {

    private onSwipeListener mOnSwipeListener;
    private ItemClickListener mItemClickListener;

    public ClientAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_client_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView name = holder.getView(R.id.name_txt);
        TextView company = holder.getView(R.id.company_txt);
        TextView commit_order = holder.getView(R.id.commit_order);
        View delete_view = holder.getView(R.id.btnDelete);
        /**添加左右滑动**/
        SwipeMenuView swipeMenu = (SwipeMenuView) holder.itemView;
        // The swipe menu is configured on every bind because rows are recycled; the setters chain
        // because each returns the view.
        swipeMenu.setIos(false).setLeftSwipe(true);
        final ClientBean item = getDataList().get(position);
        name.setText(item.getNickname());
        company.setText(item.getCompany_name());
        final View contentView = holder.getView(R.id.swipe_content);
        // The content tap and the order button call the same onItemClick, so a receiver cannot
        // tell them apart.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position);
            }
        });
        commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position);
            }


        });
        // Only reports the position; removing the client and refreshing the list are up to the
        // receiver.
        delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null)
                    mOnSwipeListener.onDel(position);

            }
        });


    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);

    }

    /**
     * 手势侧滑删除监听
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onTop(int pos);
    }
}
