package com.sylarex.remotebox.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarex.remotebox.R;

import java.util.List;

/**
 * Phone list of NeighboursList: one devicelist_item row per entry ("user(address)"), its check
 * box hidden. It shows the caller's list, so changes to it show after notifyDataSetChanged().
 */
public class NeighboursCheckbox extends BaseAdapter {
    private List<String> listData;
    Context context;

    public NeighboursCheckbox(Context c, List<String> data) {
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
            view.findViewById(R.id.selected).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.device_name)).setText(listData.get(position));
        return view;
    }
}
