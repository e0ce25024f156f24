/*
 * Keeps two parallel lists, display strings in cameras and DeviceInfo rows in mDevices, filled by
 * the same loop in load so a clicked position finds its camera. Every menu goes through showMenu,
 * which appends a cancel row and hands the items to Tools.createCustomDialog. StartItem puts the
 * DBID extra on every screen it opens, -1 for adding, and AddDeviceActivity reads it to choose add
 * or edit. Since load runs in onResume, changes made on that screen show up when the user returns,
 * without any result being read.
 */
package com.sylarex.remotebox.p2pcam264;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.addcamera.SmartConfigCameraAndGuideAty;
import com.sylarex.remotebox.camera.DeviceInfo;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera list: one row per camera of the cameras' own database (DatabaseManager), its name over
 * its UID, read again on every resume. Add offers adding by UID (AddDeviceActivity) or by Wi-Fi
 * smart config (SmartConfigCameraAndGuideAty); a row offers editing and deleting its camera.
 */
public class CamerasListActivity extends Activity {

	/**
	 * The adapter holds this very list, so load clears and refills it rather than replacing it.
	 */
	private List<String> cameras = new ArrayList<String>();// 列表数据

	private List<DeviceInfo> mDevices = new ArrayList<DeviceInfo>();

	private ArrayAdapter<String> listItemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button add = new Button(this);
		add.setText(R.string.text_add_camera);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both add entries pass -1, so AddDeviceActivity opens in add mode.
				showMenu(new StartItem(R.string.text_camera_add_uid,
						R.layout.custom_dialog_flat_top_normal, AddDeviceActivity.class, -1),
						new StartItem(R.string.text_camera_smart_config,
								R.layout.custom_dialog_flat_bottom_normal,
								SmartConfigCameraAndGuideAty.class, -1));
			}
		});
		root.addView(add);
		ListView list = new ListView(this);
		listItemAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cameras);
		list.setAdapter(listItemAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Valid because load fills mDevices and cameras together, index for index.
				final DeviceInfo device = mDevices.get(position);
				DialogItem delete = new DialogItem(R.string.custom_delete,
						R.layout.custom_dialog_flat_bottom_normal) {
					@Override
					public void onClick() {
						delete(device);
						super.onClick();
					}
				};
				delete.setSpecial(true);
				showMenu(new StartItem(R.string.custom_edit, R.layout.custom_dialog_flat_top_normal,
						AddDeviceActivity.class, device.DBID), delete);
			}
		});
		// Zero height with weight 1 gives the list all the height left below the Add button.
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				0, 1));
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so the first fill of the list happens here too.
		load();
	}

	private void load() {
		cameras.clear();
		mDevices = new DatabaseManager(this).getAllDevices();
		for (DeviceInfo camera : mDevices) {
			cameras.add(camera.NickName + "\n" + camera.UID);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	/**
	 * The camera leaves the list and, as NeighboursList.updataAllPositions leaves it, CAMERA_DATA.
	 */
	private void delete(DeviceInfo device) {
		new DatabaseManager(this).removeDevice(device.DBID);
		if (GlobalVars.dbHelper.isTableExist("CAMERA_DATA")) {
			GlobalVars.dbHelper.deleteCameraInfo(device.UID);
		}
		// Reloads so row positions match mDevices again after the removal.
		load();
	}

	private void showMenu(DialogItem first, DialogItem second) {
		ArrayList<DialogItem> items = new ArrayList<DialogItem>();
		items.add(first);
		items.add(second);
		// Cancel always comes third, after the two given rows.
		items.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
		Tools.createCustomDialog(this, items, R.style.CustomDialogNewT);
	}

	/**
	 * A menu row that opens a screen, with the camera row id DBID when it is one.
	 */
	private class StartItem extends DialogItem {
		private final Class<?> mScreen;
		private final long mDBID;

		StartItem(int textId, int layoutId, Class<?> screen, long dbId) {
			super(textId, layoutId);
			mScreen = screen;
			mDBID = dbId;
		}

		@Override
		public void onClick() {
			// DBID goes in as a long because AddDeviceActivity reads it with getLongExtra, which
			// would fall back to -1 for an int extra.
			startActivity(new Intent(CamerasListActivity.this, mScreen).putExtra("DBID", mDBID));
			super.onClick();
		}
	}
}
