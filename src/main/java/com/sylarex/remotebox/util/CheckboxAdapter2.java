package com.sylarex.remotebox.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.remotebox.R;

import java.util.List;

/**
 * Gateway list of DevicesTab: one devicelist_item row per gateway, its name with the box checked
 * for the chosen one (choose == 1). It shows the caller's list, so changes to it show after
 * notifyDataSetChanged().
 */
public class CheckboxAdapter2 extends ArrayAdapter<DeviceData> {

    public CheckboxAdapter2(Context c, List<DeviceData> data) {
        super(c, R.layout.devicelist_item, R.id.device_name, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        ((TextView) view.findViewById(R.id.device_name)).setText(getItem(position).name);
        ((CheckBox) view.findViewById(R.id.selected)).setChecked(getItem(position).choose == 1);
        return view;
    }
}
