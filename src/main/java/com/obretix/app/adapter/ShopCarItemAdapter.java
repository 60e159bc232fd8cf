/*
 * Binds the variant rows of one cart group: each row shows a spec name, a ￥ price and an editable
 * count with plus and minus buttons. The plus button, the minus button and the editor's Done
 * action each write the new count into the row's bean and then pass that bean to the
 * ShopCarCreateClick listener. ShopCardAdapter sets that listener to forward the bean together
 * with the group's position. The indexs field is shared across binds so that a rebind can give
 * focus back to the row last touched. setData must supply the list, because getItemCount reports 0
 * while it is null.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obretix.app.LYApplication;
import com.obretix.app.R;
import com.obretix.app.holder.ipl.ShopCarCreateClick;
import com.obretix.app.model.ShopCarItemBean;

import java.util.List;

public class ShopCarItemAdapter extends RecyclerView.Adapter<ShopCarItemAdapter.ShopCarItemViewHolder> {

    private Context context;
    /**
     * Holds the position of the last row touched in the count field, or -1 if none has been
     * touched yet. It is written by the touch listener and read in onBindViewHolder.
     */
    private int indexs = -1;
    // 监听
    private ShopCarCreateClick mShopcarClick;
    /**
     * The listener is optional, and every handler checks it for null before calling it.
     */
    public void setClickLisener(ShopCarCreateClick mShopcarClick) {
        this.mShopcarClick = mShopcarClick;
    }


    private List<ShopCarItemBean> products;

    /**
     * The list reference is kept as given. The count handlers change its beans in place, so the
     * caller's list sees the new counts.
     */
    public void setData(List<ShopCarItemBean> data) {
        this.products = data;
    }

    @Override
    public ShopCarItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on each view creation.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_car_item_layout, parent, false);
        return new ShopCarItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopCarItemViewHolder holder,final int position) {
        // All listeners below capture this bean and position. Because the setOn... calls replace
        // the old listeners, a recycled row always acts on the bean it was last bound to.
        final ShopCarItemBean product = products.get(position);
        holder.type_name_txt.setText(product.getSpecs());
        // The price is joined to the text as it is. ShopCardAdapter parses the same value with
        // Double.valueOf, so it is expected to be numeric text.
        holder.type_price_txt.setText("￥" + product.getPrice());

        holder.one_num.setText(product.getNum() + "");

        // The touched row's position goes into this adapter's indexs, as each group has its own
        // adapter. When this adapter binds its rows again, the row at that position takes focus
        // back. Returning false lets the EditText still handle the touch, so the cursor and
        // keyboard keep working.
        holder.one_num.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                //点击事件，是否获取焦点
                //根据这个position，之后获取焦点之后的用requestFocus即可
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    indexs = position;
                }

                return false;
            }
        });
        // Focus is cleared first so that a recycled view does not keep focus from another row.
        // Only the row whose position equals indexs takes it back.
        holder.one_num.clearFocus();

        // While indexs is -1, no row requests focus.
        if (indexs != -1)
            if (indexs == position)
                holder.one_num.requestFocus();
        //设置指针置后
        holder.one_num.setSelection(holder.one_num.getText().toString().length());

            // When a login exists and its vip value is "1", the price is hidden. With no login,
            // the price is shown.
            if (LYApplication.getInstance().getLoginBean() != null && LYApplication.getInstance().getLoginBean().getVip().equals("1")) {
                holder.type_price_txt.setVisibility(View.GONE);
            } else {
                holder.type_price_txt.setVisibility(View.VISIBLE);
            }


        holder.one_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding one has no upper bound: 3 becomes 4. The text is updated, then the bean,
                // then the listener is called.
                int num = product.getNum();
                num = num + 1;
                holder.one_num.setText(num + "");
                product.setNum(num);
                if (mShopcarClick != null) {
                    mShopcarClick.create(product);
                }
            }
        });

        holder.one_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracting stops at zero: 2 becomes 1 and 0 stays 0. The listener is still
                // called when the count was already 0.
                int num = product.getNum();
                if (num != 0) {
                    num = num - 1;
                }
                holder.one_num.setText(num + "");
                product.setNum(num);
                if (mShopcarClick != null) {
                    mShopcarClick.create(product);
                }
            }
        });

        holder.one_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, a "0" is cleared so that typing replaces it. On losing focus,
                // an empty field goes back to "0". Any exception from these updates is caught and
                // dropped.
                try {
                    if (hasFocus) {
                        //产生焦点
                        if (holder.one_num.getText().toString().equals("0"))
                            holder.one_num.setText("");
                    } else {
                        //失去焦点
                        if (TextUtils.isEmpty(holder.one_num.getText().toString()))
                            holder.one_num.setText("0");
                    }
                } catch (Exception e) {
                }
            }
        });

        holder.one_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action commits the text. "5" is parsed to 5 and empty text becomes
                // 0. Returning false leaves the action to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String num = holder.one_num.getText().toString();
                    if (!TextUtils.isEmpty(num)) {
                        product.setNum(Integer.valueOf(num));
                        if (mShopcarClick != null) {
                            mShopcarClick.create(product);
                        }
                    } else {
                        product.setNum(0);
                        if (mShopcarClick != null) {
                            mShopcarClick.create(product);
                        }
                    }
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter rather than an exception.
        return products != null ? products.size() : 0;
    }


    /**
     * Looks up each row view once, at creation, so binds do not search the layout again.
     */
    public static class ShopCarItemViewHolder extends RecyclerView.ViewHolder {
        private View one_view, rl_type_one;
        private TextView one_jian, one_jia;
        private EditText one_num;
        private TextView type_name_txt, type_price_txt;

        ShopCarItemViewHolder(View itemView) {
            super(itemView);
            one_view = itemView.findViewById(R.id.one_view);
            rl_type_one = itemView.findViewById(R.id.rl_type_one);
            type_price_txt = (TextView) itemView.findViewById(R.id.type_price_txt);
            type_name_txt = (TextView) itemView.findViewById(R.id.type_name_txt);
            one_jian = (TextView) itemView.findViewById(R.id.one_jian);
            one_num = (EditText) itemView.findViewById(R.id.one_num);
            one_jia = (TextView) itemView.findViewById(R.id.one_jia);
        }
    }


}
