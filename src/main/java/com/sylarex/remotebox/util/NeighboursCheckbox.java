package com.sylarex.remotebox.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.sylarex.remotebox.R;

import java.util.List;

/**
 * Phone list of NeighboursList: one devicelist_item row per entry ("user(address)"), its check
 * box hidden. It shows the caller's list, so changes to it show after notifyDataSetChanged().
 */
public class NeighboursCheckbox extends ArrayAdapter<String> {

    public NeighboursCheckbox(Context c, List<String> data) {
        super(c, R.layout.devicelist_item, R.id.device_name, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        view.findViewById(R.id.selected).setVisibility(View.GONE);
        return view;
    }
}
