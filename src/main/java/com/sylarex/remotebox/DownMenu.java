package com.sylarex.remotebox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarex.remotebox.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list shown under a view, one text row per item; a touch outside closes it. Rows are
 * passed to the item click listener by position in the order they were added.
 */
public class DownMenu extends PopupWindow {

	private Context mContext;
	private List<String> mItems = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private ListView mListView;

	public DownMenu(Context context) {
		super(context);
		mContext = context;
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(Color.WHITE);
				return row;
			}
		};
		mListView = new ListView(context);
		mListView.setAdapter(mAdapter);
		setContentView(mListView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xEE333333));
	}

	public void addItem(String item) {
		mItems.add(item);
		mAdapter.notifyDataSetChanged();
	}

	public void clearItems() {
		mItems.clear();
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * As wide as the anchor, but no narrower than 160 dp.
	 */
	@Override
	public void showAsDropDown(View anchor) {
		setWidth(Math.max(anchor.getWidth(), DensityUtil.dip2px(mContext, 160)));
		super.showAsDropDown(anchor);
	}
}
