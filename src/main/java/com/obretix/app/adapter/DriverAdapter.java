/*
 * ListView adapter for DriverBean rows. Each row shows a check mark when the bean's isSeclect flag
 * is set, the driver name, a line joining mobile number, car code and car type, and the bean's
 * region text. notificateDate swaps in a new list and redraws.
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
import com.obretix.app.model.DriverBean;

import java.util.List;

public class DriverAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<DriverBean> mList;

    public DriverAdapter(Context mContext, List<DriverBean> mList) {
        this.inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mList = mList;
    }
    /**
     * Replaces the list by reference and refreshes. The new list must be non-null because getCount
     * calls size on it.
     */
    public void notificateDate(List<DriverBean> mLists){//适配器更新页面
        this.mList=mLists;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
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
        // Rows are inflated and their children looked up only once; recycled rows reuse the holder
        // stored as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_driver_layout, parent, false);
            holder = new ViewHolder();
            holder.check_btn = (ImageView) convertView.findViewById(R.id.check_btn);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.car_detal = (TextView) convertView.findViewById(R.id.car_detal);
            holder.car_address = (TextView) convertView.findViewById(R.id.car_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility so a recycled row does not keep another driver's check
        // mark.
        if (mList.get(position).isSeclect()) {
            holder.check_btn.setVisibility(View.VISIBLE);
        } else {
            holder.check_btn.setVisibility(View.GONE);
        }
        holder.name.setText(mList.get(position).getDriver());
        // Fields are joined with single spaces: mobile "555", car code "X1" and type "van" give
        // "555 X1 van". Any null field appears as the text "null" through string concatenation.
        holder.car_detal.setText(mList.get(position).getMobile() + " " + mList.get(position).getCar_code() + " " +
                mList.get(position).getCar_type());
        holder.car_address.setText(mList.get(position).getBetween_regions());

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row.
     */
    private static class ViewHolder {
        TextView name, car_detal, car_address;
        ImageView check_btn;

    }
}
