package com.sylarex.remotebox.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.been.IntelligentMatchBeen;
import com.sylarex.remotebox.custom.ViewCommonViewPager;
import com.sylarex.remotebox.util.FormatsTableData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IRLibDBManager;
import com.sylarex.remotebox.util.ModelTableData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Second page of the intelligent match: lists the best library formats for the learned code
 * (GlobalVars.resultList) and returns the one tapped to the caller, with the same result code and
 * extras as SelectIRLib. Its views are built in code.
 */
@SuppressLint("ValidFragment")
public class IntelligentMatchResultFrg extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private View view ;
	private ViewCommonViewPager mViewPager ;
	private IRLibDBManager manager ;
	private int rcType ;
	private int remoteType = 0 ;
	private ArrayAdapter<String> mAdapter ;
	private List<String> mNames = new ArrayList<String>() ;
	private List<IntelligentMatchBeen> mResults = new ArrayList<IntelligentMatchBeen>() ;
	private String ACTION_NAME = "matchListdatachange" ;
	
	public IntelligentMatchResultFrg() {}
	
	public IntelligentMatchResultFrg(ViewCommonViewPager viewpager ,IRLibDBManager irlibmanager ,int rcType ) {
		this.mViewPager = viewpager ;
		this.manager = irlibmanager ;
		this.rcType = rcType ;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
		ViewGroup container,Bundle savedInstanceState) {
		if (manager == null) {
			manager = new IRLibDBManager(getActivity());
		}
		// Taken from the activity, so a page the system recreates through the empty constructor
		// has it as well.
		rcType = getActivity().getIntent().getExtras().getInt("rcType");
		// The same library type IntelligentMatchFrg matched against, so the model lookup reads
		// the rows of that type.
		switch (rcType) {
		case 0:
		case 8:
			remoteType = 2 ;
			break;
		case 1:
		case 9:
			remoteType = 1 ;
			break;
		case 10:
		case 11:
			remoteType = 3 ;
			break;
		default:
			break;
		}
		view = createView(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_NAME) ;
		// Unregistered in onDestroyView. The two calls must stay paired.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
		}
		showResults() ;
		return view;
	}
	
	/**
	 * A header with back button and title, then the result list. The list shows the failure text
	 * when the match found nothing.
	 */
	private View createView(Context context) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout header = new RelativeLayout(context);
		root.addView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
		ImageView back = new ImageView(context);
		back.setId(R.id.image_header_back);
		back.setScaleType(ImageView.ScaleType.CENTER);
		back.setImageResource(android.R.drawable.ic_menu_revert);
		back.setOnClickListener(this);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(48), dp(48));
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		header.addView(back, backParams);
		TextView title = new TextView(context);
		title.setText(R.string.text_intelligent_match);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		header.addView(title, titleParams);
		
		FrameLayout body = new FrameLayout(context);
		root.addView(body, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		ListView listView = new ListView(context);
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mNames);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		body.addView(listView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		TextView empty = new TextView(context);
		empty.setText(R.string.text_intelligentmatch_fail);
		empty.setGravity(Gravity.CENTER);
		empty.setPadding(dp(16), dp(16), dp(16), dp(16));
		body.addView(empty, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(empty);
		return root;
	}
	
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * Copies GlobalVars.resultList, best match first, into the list as "1. name", "2. name", ...
	 */
	private void showResults() {
		mResults.clear() ;
		mNames.clear() ;
		if (GlobalVars.resultList != null) {
			mResults.addAll(GlobalVars.resultList) ;
		}
		for (int i = 0; i < mResults.size(); i++) {
			mNames.add(String.format(Locale.ENGLISH, "%d. %s", i + 1, mResults.get(i).getFormatName())) ;
		}
		mAdapter.notifyDataSetChanged() ;
	}
	
	/**
	 * IntelligentMatchFrg sends this after storing a new GlobalVars.resultList.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_NAME.equals(intent.getAction())) {
				showResults() ;
			}
		}
	};
	
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mBroadcastReceiver) ;
		super.onDestroyView();
	}

	/**
	 * Returns the tapped format: its name as BRAND_NAME, its fid with the key file of that format
	 * as CURRENT_MODEL_DATA and its format string and c3rv as CURRENT_FORMATS_DATA, under result
	 * code 26 as SelectIRLib does.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		IntelligentMatchBeen been = mResults.get(position) ;
		
		ModelTableData modelTableData = manager.getKeyfile(been.getFid(), remoteType) ;
		modelTableData.m_format_id = Integer.parseInt(been.getFid()) ;
		FormatsTableData formatsTableData = new FormatsTableData() ;
		formatsTableData.format_string = been.getFormatString() ;
		formatsTableData.crv3 = been.getC3rv() ;
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("BRAND_NAME", been.getFormatName());
		bundle.putSerializable("CURRENT_MODEL_DATA", modelTableData);
		bundle.putSerializable("CURRENT_FORMATS_DATA", formatsTableData);
		intent.putExtras(bundle);
		getActivity().setResult(26, intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
}
