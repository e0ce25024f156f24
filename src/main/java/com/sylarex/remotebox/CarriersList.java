/*
 * Lets the user pick one carrier value for a stored record and saves the choice. onCreate reads
 * which kind of record (CHOOSE_CARRIER 1 or 2) and its ID from the intent, loads the stored
 * carrier through GlobalVars.dbHelper, and builds four fixed entries with the matching one
 * checked. Row taps keep at most one entry checked; the tick button writes the choice back and
 * returns result 18, while the back button or key just closes.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylarex.remotebox.util.CarrierCheckbox;
import com.sylarex.remotebox.util.CarrierData;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;

public class CarriersList extends Activity implements View.OnClickListener {

	private List<CarrierData> carriers = new ArrayList<CarrierData>();// 列表数据

	private ListView list;

	CarrierCheckbox listItemAdapter;

	CarrierData current;

	private ImageView sure;

	private int carrierType;

	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.carrierslist_main);

		// The launching intent must carry extras, since getExtras() returns null when none were
		// put; CHOOSE_CARRIER selects the RC (1) or scene (2) table and ID the row in it.
		carrierType = this.getIntent().getExtras().getInt("CHOOSE_CARRIER");
		id = this.getIntent().getExtras().getInt("ID");

		list = (ListView) findViewById(R.id.list);

		// Everything below needs GlobalVars.dbHelper, so when it is null the process is killed and
		// the package's launch activity is requested.
		if (GlobalVars.dbHelper == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(
							getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		
		// Stays 0 when carrierType is neither 1 nor 2, so no entry starts checked.
		int carrier = 0;
		if (carrierType == 1) {
			carrier = GlobalVars.dbHelper.getRCCarrier(id);
		}
		else if (carrierType == 2) {
			carrier = GlobalVars.dbHelper.getSceneCarrier(id);
		}
		// 添加数据
		if (carrier == 7) {
			
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_38k),
					(byte) 7, true));
		} else {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_38k),
					(byte) 7, false));
		}
		
		
		if (carrier == 9) {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_42k),
					(byte) 9, true));
		} else {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_42k),
					(byte) 9, false));
		}

		
		if (carrier == 10) {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_54k),
					(byte) 10, true));
		} else {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_54k),
					(byte) 10, false));
		}
		
		
		if (carrier == 12) {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_64k),
					(byte) 12, true));
		} else {
			carriers.add(new CarrierData(
					getResources().getString(R.string.carrier_64k),
					(byte) 12, false));
		}

		// Picks the preselected entry; e.g. a stored carrier of 10 marks the third entry, which
		// becomes current, while a value matching none of 7, 9, 10 or 12 leaves current null.
		for (int i = 0; i < carriers.size(); i++) {
			if (carriers.get(i).choose) {
				current = carriers.get(i);
			}
		}

		listItemAdapter = new CarrierCheckbox(this, carriers);// 创建
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Keeps the single-choice rule: the tapped row becomes current and every other row
				// is unchecked, then the adapter redraws all checkboxes.
				current = carriers.get(position);
				for (int i = 0; i < carriers.size(); i++) {
					if (i == position) {
						carriers.get(i).choose = true;
					} else {
						carriers.get(i).choose = false;
					}
				}

				listItemAdapter.notifyDataSetChanged();
			}

		});// 响应点击事件
		((ImageView) findViewById(R.id.image_header_back))
				.setOnClickListener(this);

		sure = (ImageView) findViewById(R.id.image_header_tick);
		sure.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			finish();
			break;
		case R.id.image_header_tick:
			// With nothing chosen the tick is ignored and the screen stays open.
			if (current == null) {
				break;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("CHOOSE_CARRIER", carrierType);
			bundle.putInt("ID", id);
			intent.putExtras(bundle);
			// Only types 1 and 2 are written; any other type still returns the result without
			// saving.
			if (carrierType == 1) {
				GlobalVars.dbHelper.updateRCCarrier(id, current.carrier);
			} else if (carrierType == 2) {
				GlobalVars.dbHelper.updateSceneCarrier(id, current.carrier);
			}
			// The returned extras echo the incoming CHOOSE_CARRIER and ID so the caller can tell
			// which record changed.
			this.setResult(18, intent);
			this.finish();
			break;
		default:
			break;
		}

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();

	}
	
	/**
	 * HOME is swallowed by returning true; BACK finishes only on its first press, not on
	 * auto-repeat, and every other key returns false without calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent actionkey) {
		int repeatCount = actionkey.getRepeatCount();

		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && repeatCount == 0) {
			finish();
		}
		return false;
	}

}
