/*
 * Feeds a ListView with timer rows built from a list of SetTimerData. Each row shows the name
 * decoded as UTF-8, the repeat days read from a bitmask and the time. Each row also has a
 * checkbox; clicking it writes timerOpen back into the entry and tells the given Handler which
 * timer changed and whether it is now on. Label text comes from GlobalVars.mContext's resources,
 * while rows are inflated with the context passed to the constructor.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.remotebox.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class OfflineAdapter extends BaseAdapter {
	Context context;
	List<SetTimerData> listData;
	Handler handler;
	public HashMap<Integer, Boolean> state = new HashMap<>();

	public OfflineAdapter(Context context, Handler handler, List<SetTimerData> listData) {
		this.context = context;
		this.listData = listData;
		this.handler = handler;
	}

	/**
	 * Only swaps the list reference; rows change when the list view next asks for them, as after
	 * notifyDataSetChanged.
	 */
	public void setData(List<SetTimerData> data) {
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
	public View getView(final int position, View view, ViewGroup arg2) {
		// Rows are recycled, so each call sets the views again, including a fresh click listener
		// for this position.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.offline_list_item, null);

		}
		TextView timerName = (TextView) view.findViewById(R.id.offline_name);
		try {
			timerName.setText(GlobalVars.mContext.getResources().getString(R.string.timer_name)
					+ new String(listData.get(position).timerNameBytes, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		TextView timerDay = (TextView) view.findViewById(R.id.offline_day);
		// Adding 0 widens the byte to int; bits 0 to 6 stand for Monday to Sunday, so a value of
		// 0x05 lists Monday and Wednesday.
		int tAlarmDay = 0 + listData.get(position).timerDays;
		String repeatString = "";
		if (((byte) (tAlarmDay & 0x01)) == 0x01) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.monday_dot) + ",";
		}
		if (((byte) (tAlarmDay & 0x02)) == 0x02) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.tuesday_dot) + ",";
		}
		if (((byte) (tAlarmDay & 0x04)) == 0x04) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.wednesday_dot) + ",";
		}
		if (((byte) (tAlarmDay & 0x08)) == 0x08) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.thursday_dot) + ",";
		}
		if (((byte) (tAlarmDay & 0x10)) == 0x10) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.friday_dot) + ",";
		}
		if (((byte) (tAlarmDay & 0x20)) == 0x20) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.saturday_dot) + ",";
		}
		if (((byte) (tAlarmDay & 0x40)) == 0x40) {
			repeatString += GlobalVars.mContext.getResources().getString(R.string.sunday_dot) + ",";
		}
		// The substring drops the trailing comma; with no day bit set the row shows the
		// today-or-tomorrow text instead.
		if (!repeatString.equals("")) {
			timerDay.setText(GlobalVars.mContext.getResources().getString(R.string.timer_repeat)
					+ repeatString.substring(0, repeatString.length() - 1));
		} else {
			timerDay.setText(GlobalVars.mContext.getResources().getString(R.string.timer_repeat)
					+ GlobalVars.mContext.getResources().getString(R.string.timer_today_tomorrow));
		}

		TextView timerTime = (TextView) view.findViewById(R.id.offline_time);
		timerTime.setText(String.format(GlobalVars.mContext.getResources().getString(R.string.timer_time) + "",
				listData.get(position).timerHour, listData.get(position).timerMinute));

		final CheckBox check = (CheckBox) view.findViewById(R.id.checkbox_open);
		// The listener captures this call's position, so it writes to the entry the row currently
		// shows; the message carries timerID, sign-extended from its byte, in what, and 1 for on
		// or 0 for off in arg1.
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listData.get(position).timerOpen = (byte) (check.isChecked() ? 1 : 0);
				if (check.isChecked()) {
					Message message = new Message();
					message.arg1 = 1;
					message.what = listData.get(position).timerID;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.arg1 = 0;
					message.what = listData.get(position).timerID;
					handler.sendMessage(message);
				}
			}
		});
		check.setClickable(true);
		// Values 1 and 3 show as checked, and 0 and 2 show as unchecked; any other value keeps the
		// state the recycled checkbox already had.
		if (listData.get(position).timerOpen == 1 || listData.get(position).timerOpen == 3) {
			check.setChecked(true);
		} else if (listData.get(position).timerOpen == 0 || listData.get(position).timerOpen == 2) {
			check.setChecked(false);
		}
		// The tag is the timer ID boxed as a Byte.
		view.setTag((listData.get(position).timerID));
		return view;
	}

}
