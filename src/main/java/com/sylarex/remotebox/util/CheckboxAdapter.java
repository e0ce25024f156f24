/*
 * ListView adapter that renders DeviceElement entries as rows, each with a name, a status line, a
 * type label and a lock icon. Rows are recycled when the list passes in a convertView, so the
 * views that vary are set again on every call. A status of 0, 1 or 2 selects the offline, local or
 * remote text and colour. At those statuses, position 0 gets the host label, and later positions
 * get a slave type label plus, for status 1 or 2, a temperature suffix on the name. Text resources
 * come from GlobalVars.mContext, while the remote colour comes from the adapter's own context.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.services.DeviceElement;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CheckboxAdapter extends BaseAdapter {
    private List<DeviceElement> listData;
    Context context;

    public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

    public CheckboxAdapter(Context c, List<DeviceElement> data) {
        this.context = c;
        listData = data;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller has to notify
     * the adapter before the ListView redraws with the new data.
     */
    public void setData(List<DeviceElement> data) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        View view_item;
        
        // A recycled row is reused when one is passed in; the name, the address text, the
        // status-dependent views and the lock icon are set again below for the new position.
        if(view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view_item = layoutInflater.inflate(R.layout.slavelist_item, null);
        } else {
            view_item = view;
        }

        TextView device_name = (TextView) view_item.findViewById(R.id.device_name);
        device_name.setText(listData.get(position).name);

        TextView device_mac = (TextView) view_item.findViewById(R.id.device_key);
        // Masking keeps the low 8 bits, so a value of -1 prints as 255. A status of 0, 1 or 2
        // replaces this text further down.
        device_mac.setText(String.format(Locale.ENGLISH, "%d", listData.get(position).address & 0xff));

        TextView device_type = (TextView) view_item.findViewById(R.id.device_type);

        byte status = listData.get(position).status;
        // Status 0 writes the offline text in opaque red, ARGB 0xffff0000. The name keeps no
        // temperature suffix, and only position 0 is labelled as the host.
        if(status == 0) {
            device_mac.setTextColor(0xffff0000);
            device_mac.setText(GlobalVars.mContext.getResources().getString(R.string.text_status_offline));
            if(position > 0) {
                device_type.setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_type));
            } else {
                device_type.setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_host));
            }
        } else if(status == 1) {
            device_mac.setTextColor(0xff00ff00);
            device_mac.setText(GlobalVars.mContext.getResources().getString(R.string.text_status_local));
            if(position > 0) {
                // Locale.ENGLISH makes the decimal separator a dot, and one decimal place is kept,
                // so 23.456 becomes 23.5.
                String tem = String.format(Locale.ENGLISH, "%.1f", listData.get(position).temperature);
                // Type 5 also appends the humidity cast to int, which truncates: 55.9 shows as 55,
                // giving name(23.5 plus the temperature string, then ,55%).
                if(listData.get(position).type == 5) {
                    device_name.setText(listData.get(position).name + "(" + tem
                            + GlobalVars.mContext.getResources().getString(R.string.temperature) + ","
                            + (int) listData.get(position).humidity + "%)");
                } else {
                    device_name.setText(listData.get(position).name + "(" + tem
                            + GlobalVars.mContext.getResources().getString(R.string.temperature) + ")");
                }
                byte slaveType = listData.get(position).type;
                // Types 3 and 4 share the panel label, 5 gets the power label, 11 the scene-panel
                // label and any other type the normal label. Each label is appended to the slave
                // type prefix.
                if(slaveType == 4 || slaveType == 3) {
                    device_type.setText(
                            GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                                    + GlobalVars.mContext.getResources().getString(R.string.text_slave_panel));

                } else if(slaveType == 5) {
                    device_type
                            .setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                                    + GlobalVars.mContext.getResources().getString(R.string.text_slava_power));

                } else if(slaveType == 11) {
                    device_type.setText(
                            GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                                    + GlobalVars.mContext.getResources().getString(R.string.text_Scene_panel));

                } else {
                    device_type.setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                            + GlobalVars.mContext.getResources().getString(R.string.text_slave_normal));
                }
            } else {
                device_type.setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_host));
            }
        } else if(status == 2) {
            // Status 2 repeats the status-1 layout with the remote text. Its colour comes from the
            // tuhao_yellow resource, read through context rather than GlobalVars.mContext.
            device_mac.setTextColor(context.getResources().getColor(R.color.tuhao_yellow));
            device_mac.setText(GlobalVars.mContext.getResources().getString(R.string.text_status_remote));
            if(position > 0) {
                String tem = String.format(Locale.ENGLISH, "%.1f", listData.get(position).temperature);
                if(listData.get(position).type == 5) {
                    device_name.setText(listData.get(position).name + "(" + tem
                            + GlobalVars.mContext.getResources().getString(R.string.temperature) + ","
                            + (int) listData.get(position).humidity + "%)");
                } else {
                    device_name.setText(listData.get(position).name + "(" + tem
                            + GlobalVars.mContext.getResources().getString(R.string.temperature) + ")");
                }
                byte slaveType = listData.get(position).type;
                if(slaveType == 4 || slaveType == 3) {
                    device_type.setText(
                            GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                                    + GlobalVars.mContext.getResources().getString(R.string.text_slave_panel));
                } else if(slaveType == 5) {
                    device_type
                            .setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                                    + GlobalVars.mContext.getResources().getString(R.string.text_slava_power));
                } else if(slaveType == 11) {
                    device_type.setText(
                            GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                                    + GlobalVars.mContext.getResources().getString(R.string.text_Scene_panel));
                } else {
                    device_type.setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_type)
                            + GlobalVars.mContext.getResources().getString(R.string.text_slave_normal));
                }
            } else {
                device_type.setText(GlobalVars.mContext.getResources().getString(R.string.text_slave_host));
            }
        }

        ImageView lockStatus = (ImageView) view_item.findViewById(R.id.lock_status);
        // The lock icon is set as the background resource after the status branches, whatever the
        // status is.
        if(listData.get(position).lock) {
            lockStatus.setBackgroundResource(R.drawable.lock);
        } else {
            lockStatus.setBackgroundResource(R.drawable.unlock);
        }

        return view_item;
    }
}
