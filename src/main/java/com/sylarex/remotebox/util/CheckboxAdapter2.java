package com.sylarex.remotebox.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.remotebox.R;

import java.util.List;

/**
 * Gateway list of DevicesTab: one devicelist_item row per gateway, its name with the box checked
 * for the chosen one (choose == 1). It shows the caller's list, so changes to it show after
 * notifyDataSetChanged().
 */
public class CheckboxAdapter2 extends BaseAdapter {
    private List<DeviceData> listData;
    Context context;

    public CheckboxAdapter2(Context c, List<DeviceData> data) {
        this.context = c;
        listData = data;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.devicelist_item, null);
        }
        ((TextView) view.findViewById(R.id.device_name)).setText(listData.get(position).name);
        ((CheckBox) view.findViewById(R.id.selected)).setChecked(listData.get(position).choose == 1);
        return view;
    }
}
