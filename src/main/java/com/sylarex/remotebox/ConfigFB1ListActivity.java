/*
 * Lists devices from GlobalVars.elements of type 3 or 4 and, on a tap, shows a dialog whose key
 * entries depend on the element's extraInfo: 1 gives key A, 2 gives A and B, 3 gives A to C, and
 * any other value A to D, always with a one-state entry first and cancel last. A key entry sends
 * configScene through GlobalVars.chatService for the scene slot from the "road" extra and the
 * device in GlobalVars.configdev, then closes with CONFIG_OK after 500 ms. The one-state entry
 * hands the element over in GlobalVars.configfb1 and opens ConfigOneStateActivity; when that
 * returns CONFIG_STATUE_OK this screen also closes with CONFIG_OK.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.util.GlobalVars;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景添加  FB1 页面
 * 
 * **/
public class ConfigFB1ListActivity extends Activity{
	/**
	 * Filled once in onCreate; list positions index straight into it, so its order must match the
	 * adapter.
	 */
	private List<DeviceElement> allfb1 = new ArrayList<DeviceElement>();
	private ListView listview;
	private Fb1Adapter adapter;
	/**
	 * Shared by all setCustom methods, each of which clears it first, so the dialog only ever
	 * shows entries for the element last tapped.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Created on the main thread, so mfinish's delayed close runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Defaults to 0 when the "road" extra is absent; forwarded to configScene and to
	 * ConfigOneStateActivity.
	 */
	private int load;// 获取当前序号
	/**
	 * Used both as the request code for ConfigOneStateActivity and as this screen's result code to
	 * its caller.
	 */
	private int CONFIG_OK = 4;// 设置返回值 给父窗口
	private int CONFIG_STATUE = 5;// 设置返回值页面

	/**
	 * The result code from ConfigOneStateActivity that makes this screen close too.
	 */
	private int CONFIG_STATUE_OK = 6;// 设置返回值页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, otherwise Android throws when the feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_config_fb1_layout);
		for (int i = 0; i < GlobalVars.elements.size(); i++) {
			DeviceElement element = GlobalVars.elements.get(i);
			// Only types 3 and 4 are listed; all other elements are skipped.
			if (element.type == 3 || element.type ==4) {
				allfb1.add(element);
			}
		}
		load = getIntent().getIntExtra("road", 0);

		listview = (ListView) findViewById(R.id.fb1_list);
		adapter = new Fb1Adapter();
		listview.setAdapter(adapter);

		findViewById(R.id.fb1_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						finish();
					}
				});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				// Dispatches on extraInfo exactly as getView picks icons, so the icon shown
				// matches how many keys the dialog offers.
				final DeviceElement element = allfb1.get(position);
				if (element.extraInfo == 1) {
					setCustom(element);
				} else if (element.extraInfo == 2) {
					setCustom1(element);
				} else if (element.extraInfo == 3) {
					setCustom2(element);
				} else {
					setCustom3(element);
				}
				// Must follow the setCustom call, because the dialog is built from whatever mItems
				// holds at this moment.
				Tools.createCustomDialog(ConfigFB1ListActivity.this,
						mItems, R.style.CustomDialogNewT);
			}
		});

	}

	/**
	 * getItem and getItemId are not used by this screen; the click listener reads allfb1 by
	 * position instead.
	 */
	class Fb1Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allfb1.size();
		}

		/**
		 * One holder field is reused and reassigned on every getView call rather than kept per
		 * row.
		 */
		Holder holder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and tags a row only when no recycled view is offered; a recycled view
			// already carries its Holder in the tag.
			if (convertView == null) {
				convertView = View.inflate(ConfigFB1ListActivity.this,
						R.layout.fb1_list_item, null);
				holder = new Holder();
				holder.fb1img = (ImageView) convertView.findViewById(R.id.fb1_img);
				holder.fb1name = (TextView) convertView.findViewById(R.id.text_name_fb1);
				convertView.setTag(holder);
			} else {

				holder = (Holder) convertView.getTag();
			}
			DeviceElement element = allfb1.get(position);
			holder.fb1name.setText(element.name);
			if (element.extraInfo == 1) {
				holder.fb1img
						.setBackgroundResource(R.drawable.shebei_add_fb1_a);
			} else if (element.extraInfo == 2) {
				holder.fb1img.setBackgroundResource(R.drawable.shebei_add_fb1_ab);
			} else if (element.extraInfo == 3) {
				holder.fb1img
						.setBackgroundResource(R.drawable.shebei_add_fb1_abc);
			} else {
				holder.fb1img.setBackgroundResource(R.drawable.io_icon);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	class Holder {
		ImageView fb1img;


		TextView fb1name;
	}

	/**
	 * Builds the dialog for extraInfo 1: one-state, key A, then cancel.
	 */
	private void setCustom(final DeviceElement e) {
		mItems.clear();
		DialogItem item0 = new DialogItem(R.string.text_ctrl_one_state,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				// The element travels through GlobalVars.configfb1 rather than the intent; only
				// the road number goes in the extras.
				GlobalVars.configfb1 = e;
				Intent mIntent = new Intent(ConfigFB1ListActivity.this,
						ConfigOneStateActivity.class);
				mIntent.putExtra("road", load);
				startActivityForResult(mIntent, CONFIG_OK);
				super.onClick();
			}
		};

		mItems.add(item0);

		DialogItem item1 = new DialogItem(R.string.text_bind_key_A,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				// Key entries differ only in the fourth argument: A, B, C and D send 0x10, 0x20,
				// 0x40 and 0x80, one bit each, while 0x03, the scene slot, the configured device
				// address and the element's type and address are the same.
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x10, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item1);

		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Builds the dialog for extraInfo 2: one-state, keys A and B, then cancel.
	 */
	private void setCustom1(final DeviceElement e) {
		mItems.clear();
		DialogItem item0 = new DialogItem(R.string.text_ctrl_one_state,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				GlobalVars.configfb1 = e;

				Intent mIntent = new Intent(ConfigFB1ListActivity.this,
						ConfigOneStateActivity.class);
				mIntent.putExtra("road", load);
				startActivityForResult(mIntent, CONFIG_OK);
				super.onClick();
			}
		};
		mItems.add(item0);

		DialogItem item1 = new DialogItem(R.string.text_bind_key_A,
				R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x10, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item1);

		DialogItem item2 = new DialogItem(R.string.text_bind_key_B,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {

				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x20, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item2);

		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));

	}

	/**
	 * Builds the dialog for extraInfo 3: one-state, keys A to C, then cancel.
	 */
	private void setCustom2(final DeviceElement e) {
		mItems.clear();
		DialogItem item0 = new DialogItem(R.string.text_ctrl_one_state,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				GlobalVars.configfb1 = e;

				Intent mIntent = new Intent(ConfigFB1ListActivity.this,
						ConfigOneStateActivity.class);
				mIntent.putExtra("road", load);
				startActivityForResult(mIntent, CONFIG_OK);
				super.onClick();
			}
		};
		mItems.add(item0);

		DialogItem item1 = new DialogItem(R.string.text_bind_key_A,
				R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x10, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item1);

		DialogItem item2 = new DialogItem(R.string.text_bind_key_B,
				R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {

				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x20, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item2);

		DialogItem item3 = new DialogItem(R.string.text_bind_key_C,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x40, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item3);

		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Builds the dialog for any other extraInfo: one-state, keys A to D, then cancel.
	 */
	private void setCustom3(final DeviceElement e) {
		mItems.clear();
		DialogItem item0 = new DialogItem(R.string.text_ctrl_one_state,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				GlobalVars.configfb1 = e;

				Intent mIntent = new Intent(ConfigFB1ListActivity.this,
						ConfigOneStateActivity.class);
				mIntent.putExtra("road", load);

				startActivityForResult(mIntent, CONFIG_OK);
				super.onClick();
			}
		};
		mItems.add(item0);

		DialogItem item1 = new DialogItem(R.string.text_bind_key_A,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x10, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item1);

		DialogItem item2 = new DialogItem(R.string.text_bind_key_B,
				R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x20, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item2);

		DialogItem item3 = new DialogItem(R.string.text_bind_key_C,
				R.layout.custom_dialog_flat_mid_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x40, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item3);

		DialogItem item4 = new DialogItem(R.string.text_bind_key_D,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				GlobalVars.chatService.configScene(
						load,
						GlobalVars.configdev.address,
						(byte) 0x80, (byte) 0x03, e.type,
						e.address);
				mfinish();
				super.onClick();
			}
		};
		mItems.add(item4);

		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Closes the screen with CONFIG_OK 500 ms after a key is bound, instead of at once, by posting
	 * to the main-thread handler.
	 */
	private void mfinish() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				setResult(CONFIG_OK);
				finish();
			}
		}, 500);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as the child being backed out of, leaves this list open so
		// another element can be chosen; super is only called on the closing path.
		if (resultCode == CONFIG_STATUE_OK) {
			setResult(CONFIG_OK);
			super.onActivityResult(requestCode, resultCode, data);
			finish();
		}
	}

}
