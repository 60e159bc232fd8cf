/*
 * ListView adapter for DispatchBean delivery options. Each row shows the option's name and prompt
 * text, a check mark when the option is selected, and a highlight for type 2 options. Type 1
 * options are greyed out while the order amount from setAmount is below their price. setDataCheck
 * selects exactly one option, setDataDriver writes prompt text for one option, and both refresh
 * the list.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.model.DispatchBean;

import java.util.List;

public class DispatchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<DispatchBean> mList;
    /**
     * Starts at 0.0, so until setAmount is called every type 1 option with a positive price is
     * greyed.
     */
    private Double amount = 0.0d;

    public DispatchAdapter(Context mContext, List<DispatchBean> mList) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Does not refresh by itself; call it before a refresh such as setDataCheck for the new
     * colours to show.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for new rows; reused rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dispatch_layout, parent, false);
            holder = new ViewHolder();
            holder.dispath_name_txt = (TextView) convertView.findViewById(R.id.dispath_name_txt);
            holder.check_btn = (ImageView) convertView.findViewById(R.id.check_btn);
            holder.back_ligth = (ImageView) convertView.findViewById(R.id.back_ligth);
            holder.driver_detail = (TextView) convertView.findViewById(R.id.driver_detail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.dispath_name_txt.setText(mList.get(position).getValue());

        if (mList.get(position).isSelect()) {
            holder.check_btn.setVisibility(View.VISIBLE);
        } else {
            holder.check_btn.setVisibility(View.GONE);
        }
        // The price string is parsed with Double.valueOf. With amount 30.0 and price "50", 30 < 50
        // gives the grey colour; with amount 60.0 it gives the dark one. A non-numeric price
        // throws NumberFormatException.
        if (mList.get(position).getType() == 1) {//代表是否起送
            if (amount < Double.valueOf(mList.get(position).getPrice())) {
                holder.dispath_name_txt.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else
                holder.dispath_name_txt.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.dispath_name_txt.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        // Both branches set visibility so a recycled row does not keep another option's highlight.
        if (mList.get(position).getType() == 2) {//专属司机
            holder.back_ligth.setVisibility(View.VISIBLE);
        } else {
            holder.back_ligth.setVisibility(View.GONE);
        }

        holder.driver_detail.setText(mList.get(position).getPrompting());
        return convertView;
    }

    /**
     * Leaves exactly one option selected. For example, position 2 in a four-item list sets only
     * index 2 to true. A position outside the list clears every selection.
     */
    public void setDataCheck(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setSelect(true);
            } else {
                mList.get(i).setSelect(false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only the option at the given position gets the new prompt text. Because the loop compares
     * indexes, an out-of-range position changes nothing instead of throwing.
     */
    public void setDataDriver(int position, String driver) {//对选中的配送方式取值
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setPrompting(driver);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the looked-up child views of one row, stored as that row's tag.
     */
    private static class ViewHolder {
        TextView dispath_name_txt, driver_detail;
        ImageView check_btn, back_ligth;
    }
}
