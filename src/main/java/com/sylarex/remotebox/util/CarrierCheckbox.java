/*
 * ListView adapter that shows each CarrierData entry as a row, with its name and a checkbox ticked
 * from its choose flag. getView inflates a new devicelist_item row on each call instead of reusing
 * the view passed in. The public state map is neither read nor written in this class.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.remotebox.R;

import java.util.HashMap;
import java.util.List;

public class CarrierCheckbox extends BaseAdapter {
    List<CarrierData> listData;
    Context context;

    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public CarrierCheckbox(Context c, List<CarrierData> data) {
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
        // The item id is the position, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View view_item;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view_item = layoutInflater.inflate(R.layout.devicelist_item, null);
        TextView name = (TextView) view_item.findViewById(R.id.device_name);
        name.setText((String) listData.get(position).name);

        CheckBox check = (CheckBox) view_item.findViewById(R.id.selected);
        // The box is set from the data on every bind. No listener is attached, so ticking it does
        // not write back into choose.
        if(listData.get(position).choose) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }
        return view_item;
    }
}
