/*
 * Feeds a list view from the caller's list of CityBean. It inflates item_city_layout only when no
 * recycled row is offered, then writes the bean's name into the row. Each position doubles as its
 * item id.
 */
package com.obretix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obretix.app.R;
import com.obretix.app.model.CityBean;

import java.util.List;

/**
 * Province, city or area rows, one name each. The caller's list is kept, so the caller refills it
 * and calls notifyDataSetChanged.
 */
public class CityAdapter extends BaseAdapter {
    private List<CityBean> cityList;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<CityBean> cityList) {
        this.inflater = LayoutInflater.from(context);
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call, so refilled contents appear after
        // notifyDataSetChanged. The list must not be null.
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is rewritten, so every row shows
        // just the name at its current position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_layout, parent, false);
        }
        TextView name = convertView.findViewById(R.id.city_name_txt);
        name.setText(cityList.get(position).getName());
        return convertView;
    }
}
