package com.sylarex.remotebox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;

/**
 * Sets one state for scene key "road" of GlobalVars.configdev: one key of the panel
 * GlobalVars.configfb1 switched on or off. The gateway's ack 60 returns CONFIG_STATUE_OK (6).
 */
public class ConfigOneStateActivity extends Activity {
	private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
	private int CONFIG_STATUE_OK = 6;// 设置返回值页面
	private int road;
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private ProgressTool progressTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_config_fb1_layout);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ACTION_NAME);
		// Unregistered in onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, mIntentFilter);
		}
		road = getIntent().getIntExtra("road", 0);

		findViewById(R.id.fb1_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// extraInfo 1, 2 and 3 give that many keys, any other value four, as in ConfigFB1ListActivity.
		int count = GlobalVars.configfb1.extraInfo;
		if (count < 1 || count > 3) {
			count = 4;
		}
		ArrayList<String> keys = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			keys.add(getResources().getString(R.string.text_name_key) + ((char) (65 + i)));
		}
		ListView listview = (ListView) findViewById(R.id.fb1_list);
		listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, keys));
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				setCustom((byte) (0x10 << position));
				Tools.createCustomDialog(ConfigOneStateActivity.this, mItems,
						R.style.CustomDialogNewT);
			}
		});

		progressTool = new ProgressTool(this);
		ProgressToolOption option = new ProgressToolOption();
		option.longTimeout = 1600;
		option.shortTimeout = 1000;
		option.waittingTimeout = 2000;
		option.showImage = true;
		option.timeoutText = getResources().getString(R.string.text_req_timeout);
		progressTool.setOption(option);
	}

	/**
	 * On and Off for one key bit (0x10 A to 0x80 D). As all on (0xFF) and all off (0xF0) in
	 * SceneConfigSecond, the lower nibble holds the state, sent in the same switch-state mode
	 * 0x01, but aimed at this switch instead of all (0xFF).
	 */
	private void setCustom(final byte key) {
		mItems.clear();
		mItems.add(new DialogItem(R.string.text_choose_open,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				send((byte) (key | ((key & 0xF0) >> 4)));
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.text_choose_close,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				send(key);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * With no chat service nothing is sent and no progress dialog appears.
	 */
	private void send(byte state) {
		if (GlobalVars.chatService != null) {
			progressTool.showDialog(getResources().getString(R.string.wait_a_monent),
					new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							progressTool.cancelTimeOut();
						}
					});
			GlobalVars.chatService.configScene(road, GlobalVars.configdev.address,
					state, (byte) 0x01, GlobalVars.configfb1.type,
					GlobalVars.configfb1.address);
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (ACTION_NAME.equals(intent.getAction())) {
				byte cmdAck = intent.getExtras().getByte("BROADCAST_ACK");
				if (cmdAck == GlobalVars.BROADCAST_SCENE_CONFIG_OK) {
					progressTool.hintDialog();
					ConfigOneStateActivity.this.setResult(CONFIG_STATUE_OK);
					finish();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		progressTool.hintDialog();
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
