package com.sylarex.remotebox.p2pcam264;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.remotebox.util.CameraInfo;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera list: one row per camera in the CAMERA_DATA table, its name over its UID. The list is
 * read again on every resume; it is empty while the table does not exist.
 */
public class CamerasListActivity extends Activity {

	private List<String> cameras = new ArrayList<String>();// 列表数据

	private ArrayAdapter<String> listItemAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ListView list = new ListView(this);
		listItemAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cameras);
		list.setAdapter(listItemAdapter);
		setContentView(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameras.clear();
		if (GlobalVars.dbHelper.isTableExist("CAMERA_DATA")) {
			for (CameraInfo camera : GlobalVars.dbHelper.getAllCameraInfo()) {
				cameras.add(camera.name + "\n" + camera.uid);
			}
		}
		listItemAdapter.notifyDataSetChanged();
	}
}
