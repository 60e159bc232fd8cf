/*
 * Binds MessageBean items into swipeable rows that have a content area and a delete button. Each
 * row shows the bean's title, creation time and content text, with the swipe set to open from the
 * left and the iOS-style effect off. A tap on delete passes the row position to the registered
 * onSwipeListener, and the host decides what to remove from the data returned by getDataList().
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.base.ListBaseAdapter;
import com.obretix.app.base.SuperViewHolder;
import com.obretix.app.model.MessageBean;
import com.obretix.app.widget.SwipeMenuView;

public class MessageAdapter extends ListBaseAdapter<MessageBean> {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_layout;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        View contentView = holder.getView(R.id.swipe_content);
        TextView name = holder.getView(R.id.name_txt);
        TextView time = holder.getView(R.id.time_txt);
        TextView order_num = holder.getView(R.id.order_num_txt);
        TextView order_status = holder.getView(R.id.order_status_txt);
        View btnDelete = holder.getView(R.id.btnDelete);
        ((SwipeMenuView) holder.itemView).setIos(false)// 是否开启ios效果，默认开启
                .setLeftSwipe(true);// 是否开启左滑，false为右滑
        // The row's bean is read at the bound position; the final position captured below is the
        // index as of this bind.
        final MessageBean item = getDataList().get(position);
        name.setText(item.getF_title());
        time.setText(item.getCreated_at());
        order_num.setText(item.getF_content());
        // The listener is set again on every bind, so a recycled row reports its current position;
        // with no listener registered the tap does nothing.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(position);
                }
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the content area only writes a debug log line.
                Log.d("TAG", "onClick() called with: v = [" + v + "]");
            }
        });


    }

    /**
     * Null until setOnDelListener is called, and checked before each delete callback.
     */
    private onSwipeListener mOnSwipeListener;

    /**
     * onDel is the callback the delete button fires, carrying the adapter position.
     */
    public interface onSwipeListener {
        void onDel(int pos);

        void onTop(int pos);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }
}
