/*
 * Lets the user build or edit a timer (name, target address, time, optional weekdays and an
 * action) and returns it to the caller with result code 22. The action can come from three places:
 * a learned code delivered by broadcast after a study request through the shared chat service, a
 * codec, codec list or scene picked in MainActivityChoose, or a panel packet built locally by
 * controlPanelPacket. The flags hasStudy, isScene and isCombination, together with receiveData,
 * codecList and sceneId, record which action is current. The tick button reads them to decide
 * which of four bundle shapes it returns. Global state such as the chat service, the database
 * helper and the choose-mode flags is shared with other screens through GlobalVars.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalFuns;
import com.sylarex.remotebox.util.GlobalVars;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * Implements OnClickListener itself so the weekday rows, the time row and the action row all go to
 * onClick at the bottom. The device row, the header buttons and the dialogs use anonymous
 * listeners instead.
 */
public class TimeActivity extends Activity implements OnClickListener{
	
	/**
	 * Entries of the bottom action menu. setCustom fills it once, and Tools.createCustomDialog
	 * shows it when the action row is tapped.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private DownMenu downSlave;
	private IChatService chatService;
	private String timerName;
	/**
	 * Target address for the timer: -1 means none chosen yet and blocks saving, 0 is the gateway
	 * entry, and any other value is a slave device address read from the database.
	 */
	private byte timerAddr;
	/**
	 * Time picked on the time wheel or loaded from the edit intent; returned as the bytes HOUR and
	 * MINUTE.
	 */
	private int chooseHour, chooseMinute;
	/**
	 * Dialog ids passed to showDialog and turned into messages by onCreateDialog; the framework
	 * builds each id's dialog once and reuses it afterwards.
	 */
	private final byte OVERWRITE_STUDY = 1;
	private final byte CHOOSE_FREQUENCE = 2;
	private final byte STUDY_TIMEOUT = 3;
	private final byte NO_STUDY = 4;
	private final byte NO_CHECK = 5;
	private final byte NAME_BLANK = 6;
	private final byte DEVICE_BLANK = 7;
	private final byte DIALOG_NO_CAMERA = 8;
	private final byte DIALOG_NO_DATA = 9;
	private final byte DIALOG_NO_SETTIME = 10;
	/**
	 * Becomes true once a time exists, either from the edit intent or from OK in the time dialog;
	 * saving is refused until then.
	 */
	private boolean isSetTimer;
	
	private boolean hasStudy;//判断是否已学习
	private boolean isStudyIR;
	
	private WheelView hourW;
	private WheelView minuteW;
	private int curHours;
	private int curMinutes;
	
	/**
	 * Single action packet returned as CODEC. It holds a learned code from the broadcast, one
	 * chosen codec, or a packet from controlPanelPacket.
	 */
	private byte[] receiveData;
	
	private EditText itemEtName;
	private RelativeLayout itemDev, itemTime, itemAction;
	private CheckBox itemSettime; 
	private TextView itemTvDev, itemTvTime, itemTvAction;
	
	/**
	 * When true, codecList holds several codecs and the save returns them as LIST_CODEC with
	 * COMBINATION 1.
	 */
	private boolean isCombination;
	/**
	 * When true the action is a scene identified by sceneId and is returned with COMBINATION 2.
	 */
	private boolean isScene;
	private int sceneId;
	private ArrayList codecList;
	
	/**
	 * Wheel position in the device dialog: 0 is the gateway row and position k refers to dList
	 * entry k-1.
	 */
	private int index;
	private List<DeviceElement> dList;
	/**
	 * ACTION extra of the launching intent: 1 means an existing timer is being edited, and -1
	 * means the extra is absent.
	 */
	private int action;
	
	public ProgressTool progressTool;
	
	/**
	 * Fills mItems with the action menu. The first entry opens the codec chooser, the next three
	 * send a study request with different byte pairs, and the last entry only cancels.
	 */
	private void setCustom(){
		
		mItems.add(new DialogItem(R.string.timer_choose_codec,R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				// Read elsewhere through GlobalVars; the tick handler sets it back to false.
				GlobalVars.isTimerChooseState=true;
				Intent intent = new Intent(TimeActivity.this, MainActivityChoose.class);
				// Uses request code 24, although onActivityResult tests only the result code,
				// which must also be 24 to be handled.
				startActivityForResult(intent, 24);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.learn_ir,R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				// The waiting dialog is shown before the keep-alive check, so it appears even when
				// no study request is sent.
				showWaitingDialog();
				if(chatService.getKeepAlive()){
					chatService.sendStudy((byte)0xB1, (byte)0x00);
				}
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.study_rf315_text,R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if(chatService.getKeepAlive()){
					chatService.sendStudy((byte)0xB3, (byte)0x00);
				}
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.study_rf433_text,R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				showWaitingDialog();
				if(chatService.getKeepAlive()){
					chatService.sendStudy((byte)0xB3, (byte)0x01);
				}
				super.onClick();
			}
		});
		// The cancel entry overrides no onClick and relies only on DialogItem's own behaviour.
		mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reset on every creation so that a recreated activity starts without a chosen action.
		hasStudy = false;
		isCombination = false;
		isScene = false;
		
		// 设置没有title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 设置显示内容
		setContentView(R.layout.time_layout);
		// Without the global context the app's launch intent is started again and this process is
		// killed, because the later steps read GlobalVars.
		if (null == GlobalVars.mContext) {
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		downSlave = new DownMenu(GlobalVars.mContext);
		
		timerName="";
		// -1 marks that no device has been chosen; both branches further down normally replace it.
		timerAddr=-1;
		isSetTimer=false;
		
		itemDev=(RelativeLayout)findViewById(R.id.item_rl_dev);
		itemTime=(RelativeLayout)findViewById(R.id.item_rl_time);
		itemAction=(RelativeLayout) findViewById(R.id.item_rl_action);
		itemSettime=(CheckBox)findViewById(R.id.item_timing_sw);
		itemEtName=(EditText)findViewById(R.id.item_et_timing_name);
		itemTvDev=(TextView) findViewById(R.id.item_tv_dev);
		itemTvTime=(TextView) findViewById(R.id.item_tv_time);
		itemTvAction=(TextView) findViewById(R.id.item_tv_action);
		
		// The checkbox only shows or hides the weekday block; the save reads combineWeek only
		// while the box is checked.
		itemSettime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LinearLayout ll = (LinearLayout) findViewById(R.id.ll_settime);
				if (isChecked) {
					ll.setVisibility(View.VISIBLE);
				}
				else {
					ll.setVisibility(View.GONE);
				}
			}
		});
		((RelativeLayout) findViewById(R.id.item_mon)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.item_tues)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.item_wed)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.item_thur)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.item_fri)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.item_sat)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.item_sun)).setOnClickListener(this);
		
		// Opens the device wheel, whose OK button writes timerAddr and the device label.
		itemDev.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createCustomDialogSW(TimeActivity.this , R.style.CustomDialogNewEx);
			}
		});
		
		((ImageView)findViewById(R.id.image_header_back)).setOnClickListener(new OnClickListener() {		
		@Override
		public void onClick(View v) {
			finish();
		}
		});
		
		((ImageView)findViewById(R.id.image_header_tick)).setOnClickListener(new OnClickListener() {		
			// Validates in a fixed order (name, device, action, time) and stops at the first
			// failure with that failure's dialog, setting no result.
			@Override
			public void onClick(View v) {		
				// Both choose-mode flags are cleared whenever save is pressed, even if the
				// validation below then fails.
				GlobalVars.isSceneChooseState=false;
				GlobalVars.isTimerChooseState=false;
				
				timerName=itemEtName.getText().toString();
				if(timerName.equals("")){
					showDialog(NAME_BLANK);
					return;
				}
				if(timerAddr==-1)
				{
					showDialog(DEVICE_BLANK);
					return;
				}
				if(hasStudy==false)
				{
					showDialog(DIALOG_NO_DATA);
					return;
				}
				if(isSetTimer==false)
				{
					showDialog(DIALOG_NO_SETTIME);
					return;
				}
				// With the weekday block off the repeat byte is 0. For example, Monday, Friday and
				// Sunday checked give 0x01|0x10|0x40 = 0x51.
				byte repeat = itemSettime.isChecked() ? combineWeek() : 0;
				
				// Edit mode is tested first. The action row is disabled there, so only the
				// schedule, address and name go back, with ACTION 1 and no codec.
				if(action == 1)
				{
					Bundle bundle = new Bundle();
					bundle.putByte("DAY_OF_WEEK", (byte)repeat);
					
					bundle.putByte("HOUR", (byte)chooseHour);
					bundle.putByte("MINUTE", (byte)chooseMinute);
					
					bundle.putByte("ADDR", (byte)timerAddr);
					bundle.putString("NAME", timerName);
					
					bundle.putByte("ACTION", (byte)action);

					Intent intent=new Intent();
					intent.putExtras(bundle);
					
					TimeActivity.this.setResult(22, intent);
				}
				else if(isScene)
				{
					// Scene result: it carries SCENE_ID instead of codec bytes, with ACTION 0 and
					// COMBINATION 2.
					Bundle bundle = new Bundle();
					bundle.putByte("DAY_OF_WEEK", (byte)repeat);
					
					bundle.putByte("HOUR", (byte)chooseHour);
					bundle.putByte("MINUTE", (byte)chooseMinute);
					
					bundle.putInt("SCENE_ID", (int)sceneId);
					bundle.putByte("ADDR", (byte)timerAddr);
					bundle.putString("NAME", timerName);
					
					bundle.putByte("ACTION", (byte)0);
					bundle.putByte("COMBINATION", (byte)2);

					Intent intent=new Intent();
					intent.putExtras(bundle);
					
					TimeActivity.this.setResult(22, intent);
				}
				else
				{
					if(isCombination==false)
					{
						// Single-codec result, built from receiveData with COMBINATION 0.
						Bundle bundle = new Bundle();
						bundle.putByte("DAY_OF_WEEK", (byte)repeat);
						
						bundle.putByte("HOUR", (byte)chooseHour);
						bundle.putByte("MINUTE", (byte)chooseMinute);
						
						// The three compared values are the signed forms of 0xD5, 0xFF and 0xEE,
						// the header bytes controlPanelPacket writes. If any one of them matches,
						// byte 2 is left alone; otherwise byte 2 is overwritten with the device
						// address.
						if(receiveData[2]==-43||receiveData[0]==-1||receiveData[1]==-18){
							
						}else{
							receiveData[2]=timerAddr;
						}
						// receiveData is changed in place, so the same array, if kept, already
						// carries this address.
						bundle.putByteArray("CODEC", receiveData);
						bundle.putByte("ADDR", (byte)timerAddr);
						bundle.putString("NAME", timerName);

						bundle.putByte("ACTION", (byte)0);
						bundle.putByte("COMBINATION", (byte)0);
						
						Intent intent=new Intent();
						intent.putExtras(bundle);
						
						TimeActivity.this.setResult(22, intent);
					}
					else
					{
						Bundle bundle = new Bundle();
						bundle.putByte("DAY_OF_WEEK", (byte)repeat);
						
						bundle.putByte("HOUR", (byte)chooseHour);
						bundle.putByte("MINUTE", (byte)chooseMinute);
						// Byte 2 of every codec in the list is overwritten in place with the
						// chosen address before the list goes out as a parcelable list.
						for(int i=0;i<codecList.size();i++){
							((byte[]) codecList.get(i))[2]=timerAddr;
						}
						bundle.putParcelableArrayList("LIST_CODEC", codecList);
						
						bundle.putByte("ADDR", (byte)timerAddr);
						bundle.putString("NAME", timerName);

						bundle.putByte("ACTION", (byte)0);
						bundle.putByte("COMBINATION", (byte)1);

						Intent intent=new Intent();
						intent.putExtras(bundle);
						
						TimeActivity.this.setResult(22, intent);
					}
				}
				// Reached after any of the four result shapes; the caller gets result code 22 with
				// the bundle.
				TimeActivity.this.finish();
			}
		});
		
		
		itemTime.setOnClickListener(this);
		itemAction.setOnClickListener(this);
		// The handler and study type are published globally before any study request can be issued
		// from the menu.
		GlobalVars.studyHandler=handler;
		GlobalVars.studyType=1;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_NAME);
		// From Android 13 the receiver is registered as not exported, so only this app and the
		// system can deliver to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
		// Taken from GlobalVars once; every later study request and cancel goes through this
		// reference.
		chatService = GlobalVars.glchatService;
		
		action=getIntent().getIntExtra("ACTION", -1);	
		if(action==1)
		{
			// An edited timer counts as already having an action, so the save check passes without
			// picking a new one.
			hasStudy = true;
			byte[] nameUTF8 = getIntent().getByteArrayExtra("NAME");

			// Defaults to 0xFF, which is -1 as a byte, when the extra is absent.
			byte addr=getIntent().getByteExtra("DEVICE", (byte)0xFF);
			
			byte bitRepeat = getIntent().getByteExtra("REPEAT", (byte)0xFF);

			byte hour=getIntent().getByteExtra("HOUR", (byte)0xFF);
			byte minute=getIntent().getByteExtra("MINUTE", (byte)0xFF);
			try {
				// The name arrives as UTF-8 bytes; trim removes surrounding spaces and control
				// characters, including zero bytes.
				timerName=new String(nameUTF8,"UTF-8");
				itemEtName.setText(timerName.trim());
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			List<DeviceElement> slaveList = GlobalVars.dbHelper.getAllFromSlaveList();
			// A non-zero address is looked up among the slave devices. If nothing matches,
			// timerAddr stays -1 and saving will ask for a device.
			if (addr != 0) {
				for (int i = 0; i < slaveList.size(); i++) {
					if (addr == slaveList.get(i).address) {							
						itemTvDev.setText(getString(R.string.timer_device)+slaveList.get(i).name);
						timerAddr=slaveList.get(i).address;
						break;
					}
				}
			} else {
				DeviceData device = GlobalVars.dbHelper.getChooseFromDeviceList();
				if (device != null) {
					itemTvDev.setText(getString(R.string.timer_device)+device.name);
				} else {
					itemTvDev.setText(getString(R.string.timer_device)+getString(R.string.create_rc_gateway));
				}
				timerAddr=0;
			}
			
			// bitRepeat is signed, so only 0x01 to 0x7F pass this test, and the 0xFF default (-1)
			// leaves every day unchecked. For example, 0x15 ticks Monday, Wednesday and Friday.
			if (bitRepeat > 0) {
				((CheckBox)findViewById(R.id.item_timing_sw)).setChecked(true);
				decomposeWeek(bitRepeat);
			}
			String strH = String.format(Locale.ENGLISH, "%02d", hour);  
			String strM = String.format(Locale.ENGLISH, "%02d", minute);  
			chooseHour=hour;
			chooseMinute=minute;
			
			isSetTimer=true;
			itemTvTime.setText(getString(R.string.timer_time)+ strH + getResources().getString(R.string.time_hour) + strM + getResources().getString(R.string.time_minute));
			// Disabling the action row keeps the action fixed while editing, which matches the
			// edit branch of the save handler.
			itemAction.setEnabled(false);
			itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.text_no_change_timecontrol));
		}
		else
		{
			// A new timer is named with the timing label followed by the NUMBER extra, and its
			// device defaults to the gateway entry, address 0.
			byte number = getIntent().getExtras().getByte("NUMBER");
			timerName = getResources().getString(R.string.timing)+number;
			
			itemEtName.setText(timerName);
			
			DeviceData device = GlobalVars.dbHelper.getChooseFromDeviceList();
			if (device != null) {
				itemTvDev.setText(getString(R.string.timer_device)+device.name);
			} else {
				itemTvDev.setText(getString(R.string.timer_device)+getString(R.string.create_rc_gateway));
			}
			timerAddr=0;
		}
		setCustom();
		
		// Progress dialog shown while a study is pending; its timeouts and image display are set
		// through the option object before first use.
		progressTool = new ProgressTool(this);
		ProgressToolOption option = new ProgressToolOption();
		option.longTimeout = 1600;
		option.shortTimeout = 1000;
		option.waittingTimeout = 0;
		option.showImage = true;
		progressTool.setOption(option);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(mBroadcastReceiver);
	}
	
	
	/**
	 * Builds the repeat byte from the visible check images, with Monday as bit 0 up to Sunday as
	 * bit 6. For example, Tuesday and Saturday give 0x02|0x20 = 0x22. The largest value, 0x7F,
	 * stays positive as a signed byte.
	 */
	public byte combineWeek()
	{
		byte week = 0x00;
		boolean weekFlag = ((ImageView) findViewById(R.id.iv_mon_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week = 0x01;
		}
		weekFlag = ((ImageView) findViewById(R.id.iv_tues_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week |= 0x02;
		}
		weekFlag = ((ImageView) findViewById(R.id.iv_wed_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week |= 0x04;
		}
		weekFlag = ((ImageView) findViewById(R.id.iv_thur_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week |= 0x08;
		}
		weekFlag = ((ImageView) findViewById(R.id.iv_fri_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week |= 0x10;
		}
		weekFlag = ((ImageView) findViewById(R.id.iv_sat_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week |= 0x20;
		}
		weekFlag = ((ImageView) findViewById(R.id.iv_sun_check)).getVisibility() == View.VISIBLE;
		if (weekFlag) {
			week |= 0x40;
		}
		return week;
	}

	/**
	 * Reverse of combineWeek: it makes the check image visible for each set bit from 0 to 6. Bit 7
	 * is ignored, and clear bits leave their images unchanged, so this method only adds ticks.
	 */
	public void decomposeWeek(byte bitRepeat)
	{
		ImageView iv = null;
		byte week = 0x00;

		week = (byte) (bitRepeat & 0x01);
		if (week == 0x01) {
			iv = (ImageView) findViewById(R.id.iv_mon_check);
			iv.setVisibility(View.VISIBLE);
		}
		week = (byte) (bitRepeat & 0x02);
		if (week == 0x02) {
			iv = (ImageView) findViewById(R.id.iv_tues_check);
			iv.setVisibility(View.VISIBLE);
		}
		week = (byte) (bitRepeat & 0x04);
		if (week == 0x04) {
			iv = (ImageView) findViewById(R.id.iv_wed_check);
			iv.setVisibility(View.VISIBLE);
		}
		week = (byte) (bitRepeat & 0x08);
		if (week == 0x08) {
			iv = (ImageView) findViewById(R.id.iv_thur_check);
			iv.setVisibility(View.VISIBLE);
		}
		week = (byte) (bitRepeat & 0x10);
		if (week == 0x10) {
			iv = (ImageView) findViewById(R.id.iv_fri_check);
			iv.setVisibility(View.VISIBLE);
		}
		week = (byte) (bitRepeat & 0x20);
		if (week == 0x20) {
			iv = (ImageView) findViewById(R.id.iv_sat_check);
			iv.setVisibility(View.VISIBLE);
		}
		week = (byte) (bitRepeat & 0x40);
		if (week == 0x40) {
			iv = (ImageView) findViewById(R.id.iv_sun_check);
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows a bottom wheel that lists the gateway or chosen device first and every slave device
	 * after it, and on OK stores the picked address in timerAddr and updates the label. When there
	 * are no slave devices it shows the DIALOG_NO_CAMERA message instead and returns null.
	 */
	public Dialog createCustomDialogSW(Context context, int theme) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout dialogRL = (LinearLayout) inflater.inflate(R.layout.custom_dialog_layout,null);
		final Dialog customDialog = new Dialog(context, theme);
		
		
		LayoutInflater inflate = LayoutInflater.from(context);
		LinearLayout wheelContainer = (LinearLayout) inflate.inflate(R.layout.custom_dialogsw_layout, null);
		dialogRL.addView(wheelContainer);

		TextView titleTV = (TextView) wheelContainer.findViewById(R.id.wheel_title);
		titleTV.setText(R.string.text_device_list);
		
		// Reset on each opening so that pressing OK without scrolling picks the gateway entry.
		index = 0;
		dList = GlobalVars.dbHelper.getAllFromSlaveList();
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < dList.size(); i++) {
			data.add(dList.get(i).name);
		}
		
		// Reuses the hourW field for the device wheel; createCustomDialog assigns it again before
		// its own use.
		hourW = (WheelView) wheelContainer.findViewById(R.id.hour);
		
		// One extra slot at position 0 holds the gateway or chosen device, so slave i sits at
		// position i+1.
		String[] displayList = new String[data.size() + 1];
		DeviceData device = GlobalVars.dbHelper.getChooseFromDeviceList();
		if (device != null) {
			displayList[0] = device.name;
		} else {
			displayList[0] = getResources().getString(R.string.create_rc_gateway);
		}
		if (data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				displayList[i + 1] = data.get(i);
			}
			hourW.setViewAdapter(new ArrayWheelAdapter<String>(this, displayList));
			hourW.setCurrentItem(0);
			hourW.addChangingListener(new OnWheelChangedListener() {//滚轮 wheel 变化监听器用于监听 wheel 的变化

				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					index = newValue;
				}
			});

			TextView okTv = (TextView) wheelContainer.findViewById(R.id.settime_ok);
			TextView cancleTv = (TextView) wheelContainer.findViewById(R.id.settime_cancle);

			okTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// For example, with slaves A and B, wheel position 2 maps to dList.get(1),
					// device B, while position 0 selects address 0.
					if (index <= 0) {
						timerAddr = 0;

						DeviceData tmpData = GlobalVars.dbHelper.getChooseFromDeviceList();
						if (tmpData != null) {
							itemTvDev.setText(getString(R.string.timer_device) + tmpData.name);
						} else {
							itemTvDev.setText(getString(R.string.timer_device)+getResources().getString(R.string.create_rc_gateway));
						}
					} else {
						timerAddr = dList.get(index - 1).address;
						itemTvDev.setText(getString(R.string.timer_device)+ dList.get(index - 1).name);
					}
					customDialog.dismiss();
				}
			});
			cancleTv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			});

			Window dialogWindow = customDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.x = 0;
			lp.y = -1000;
			// Anchors the sheet to the bottom; the attributes take effect through
			// onWindowAttributesChanged before the content view is set.
			lp.gravity = Gravity.BOTTOM;
			dialogRL.setMinimumWidth(10000);
			customDialog.onWindowAttributesChanged(lp);
			customDialog.setCanceledOnTouchOutside(true);
			customDialog.setCancelable(true);
			customDialog.setContentView(dialogRL);
			
			// Shown only when the context is an activity that is not finishing, so that no dialog
			// window is attached to an activity on its way out.
			if(context instanceof Activity )
		    {
		        if (!((Activity)context).isFinishing())
		        {
		        	customDialog.show();
		        }
		    }
			return customDialog;
		} else {
			showDialog(DIALOG_NO_CAMERA);
		}

		return null;
	}
	
	/**
	 * Time picker with an hour wheel from 0 to 23 and a minute wheel from 0 to 59. Both adapters
	 * start at 0, so a wheel position equals its value. OK stores the time, sets isSetTimer and
	 * writes a label such as "07 : 05".
	 */
	public Dialog createCustomDialog(Context context, int theme) {
		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout dialogRL = (LinearLayout) inflater.inflate(R.layout.custom_dialog_layout,null);
		final Dialog customDialog = new Dialog(context, theme);
		
		LayoutInflater inflate = LayoutInflater.from(context);
		LinearLayout wheelContainer = (LinearLayout) inflate.inflate(R.layout.custom_dialogex_layout, null);
		dialogRL.addView(wheelContainer);

		hourW = (WheelView) wheelContainer.findViewById(R.id.hour);
		hourW.setViewAdapter(new NumericWheelAdapter(this, 0, 23));//滚轮适配器参数

		minuteW = (WheelView) wheelContainer.findViewById(R.id.minute);
		minuteW.setViewAdapter(new NumericWheelAdapter(this, 0, 59));

		TextView okTv = (TextView) wheelContainer.findViewById(R.id.settime_ok);
		TextView cancleTv = (TextView) wheelContainer.findViewById(R.id.settime_cancle);

		okTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSetTimer=true;
				
				chooseHour=hourW.getCurrentItem();
				chooseMinute=minuteW.getCurrentItem();
				
				String strH = String.format(Locale.ENGLISH, "%02d", chooseHour);  
				String strM = String.format(Locale.ENGLISH, "%02d", chooseMinute);  

				itemTvTime.setText(getString(R.string.timer_time)+" "+ strH + " : " + strM);
				customDialog.dismiss();
			}
		});
		cancleTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

		Window dialogWindow = customDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dialogRL.setMinimumWidth(10000);
		customDialog.onWindowAttributesChanged(lp);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setCancelable(true);
		customDialog.setContentView(dialogRL);
		if(context instanceof Activity )
	    {
	        if (!((Activity)context).isFinishing())
	        {
	        	customDialog.show();
	        }
	    }
		// The wheels move to the current clock time after the dialog is shown, so each opening
		// starts at the present time rather than at the last choice.
		Calendar c = Calendar.getInstance();
		curHours = c.get(Calendar.HOUR_OF_DAY);
		curMinutes = c.get(Calendar.MINUTE);
		hourW.setCurrentItem(curHours);
		minuteW.setCurrentItem(curMinutes);
		return customDialog;
	}

	
	
	/**
	 * Fades the view from opaque to transparent over 200 ms. The set does not fill after, so the
	 * view is drawn normally again once the animation ends.
	 */
	public void doScale(View v) {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(200);

		set.addAnimation(alpha);
		v.startAnimation(set);
	}

	/**
	 * Shows the studying progress dialog. Its button cancels the pending study on the service and
	 * closes through showSuccess, and cancelling the dialog also cancels the study and stops its
	 * timeout.
	 */
	private void showWaitingDialog() {
		progressTool.showDialog(getString(R.string.dialog_studying),false, true, null,new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(chatService != null){
					chatService.cancleStudy();
				}
				progressTool.showSuccess();
			}
		},new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.e("TimeActivity", "  onCancel");
				if(chatService != null){
					chatService.cancleStudy();
				}
				progressTool.cancelTimeOut();
			}
		});
	}
	
	/**
	 * Closes the waiting dialog through showSuccess, the same way as the dialog's own button.
	 */
	private void hideWaitingDialog() {
		progressTool.showSuccess();
	}
	
	/**
	 * Back finishes only on the first key event (repeat count 0), so holding the key does not act
	 * repeatedly. Returning false still lets the default handling run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
		}
		return false;
	}

	private final static String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
	/**
	 * Receives study results on ACTION_NAME. Ack 23 ends the wait with the timeout dialog. Acks 1
	 * and 2 carry the learned code in DATA, whose byte 0 is overwritten with -47 or -45 before the
	 * array becomes receiveData. Other ack values are ignored.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				byte[] data;
				switch (intent.getExtras().getByte("BROADCAST_ACK")) {
					case 23:// 学习失败
						hideWaitingDialog();
						showDialog(STUDY_TIMEOUT);
						break;
					case 1:// 发送学习成功
						data = intent.getExtras().getByteArray("DATA");
						data[0] = -47;
						receiveData=data;
						hasStudy = true;
						// Clearing both flags routes the next save down the single CODEC path.
						isCombination = false;
						isScene = false;
						hideWaitingDialog();
						itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.settime_studyir_tip));
						GlobalVars.RC_TIMECARRIER=7;
						break;
					case 2:// 发送学习成功
						data = intent.getExtras().getByteArray("DATA");
						data[0] = -45;
						receiveData=data;
						hasStudy = true;
						isCombination = false;
						isScene = false;
						hideWaitingDialog();
						itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.settime_studyrf_tip));
						GlobalVars.RC_TIMECARRIER=7;
						break;
				}
			}
		}
	};

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {	
			
		}
	};
	
	/**
	 * Builds the dialog for a showDialog id. Every id except OVERWRITE_STUDY gets one confirm
	 * button that only cancels, and an id without a built dialog returns null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		switch (id) {
			case OVERWRITE_STUDY:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_cover_study));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// With isStudyIR set, confirming sends the same study request as the first
						// study entry of the action menu.
						if(isStudyIR){
							showWaitingDialog();	
							if(chatService.getKeepAlive()){
								chatService.sendStudy((byte)0xB1, (byte)0x00);
							}
						} else {
							showDialog(CHOOSE_FREQUENCE);
						}
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			case CHOOSE_FREQUENCE:
				
				break;
			case STUDY_TIMEOUT:
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.dialog_study_timeout));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			case NO_STUDY:
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.text_action_no_action));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			case NO_CHECK:
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.dialog_no_check));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			case NAME_BLANK:
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.timer_name_blank));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
			case DEVICE_BLANK:
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.timer_device_blank));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;			
				
			case DIALOG_NO_CAMERA:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.no_ykb_tip));
				builder.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
				});
				dialog = builder.create();
				break;
				
			case DIALOG_NO_DATA:
				// Same message as NO_STUDY; the save check shows it when no action is set.
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.text_action_no_action));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
				
			case DIALOG_NO_SETTIME:
				builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(getResources().getString(R.string.text_action_no_timer));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
				
			default:
				break;
		}
		return dialog;
	}
	
	

	/**
	 * Builds a 24-byte panel command: header 0xFF 0xEE 0xD5, byte 3 from on, the address at byte
	 * 4, 0x0B at byte 9, the status at byte 11, a checksum of bytes 2 to 20 at byte 21, and the
	 * trailer 0xEF 0xFE. For example, addr 0x05, on false and status 0x11 give
	 * 0xD5+0x01+0x05+0x0B+0x11 = 247, so byte 21 is 0xF7.
	 */
	private byte[] controlPanelPacket(byte addr, boolean on, byte status, byte scene) {
		byte[] returnByte = new byte[24];
		returnByte[0] = (byte) 0xFF;
		returnByte[1] = (byte) 0xEE;
		returnByte[2] = (byte) 0xD5;
		if (on) {
			returnByte[3] = 0x00;
		} else {
			returnByte[3] = 0x01;
		}

		returnByte[4] = addr;
		returnByte[5] = 0x00;

		returnByte[6] = 0x00;
		returnByte[7] = 0x00;
		returnByte[8] = 0x00;
		returnByte[9] = 0x0B;

		returnByte[10] = 0x00;
		returnByte[11] = status;
		returnByte[12] = 0x00;
		returnByte[13] = 0x00;
		returnByte[14] = 0x00;
		returnByte[15] = 0x00;
		returnByte[16] = 0x00;
		returnByte[17] = 0x00;
		returnByte[18] = 0x00;
		returnByte[19] = 0x00;
		returnByte[20] = 0x00;

		returnByte[21] = doCRC(returnByte, 2, 20);
		returnByte[22] = (byte) 0xEF;
		returnByte[23] = (byte) 0xFE;
		return returnByte;

	}

	// 从 from 到 to（含）按无符号字节累加的校验和
	private byte doCRC(byte[] data, int from, int to) {
		// Summing into an int and then casting keeps only the low 8 bits; for example, a total of
		// 0x1F7 gives 0xF7.
		int result = 0;
		for (int i = from; i <= to; i++) {
			result += data[i] & 0xFF;
		}
		return (byte) result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 24 from the chooser is acted on; requestCode is not checked.
		if(resultCode == 3){
			
		}else if(resultCode == 24){//选取码库
			// Every branch starts with both flags cleared. hasStudy then says only whether a
			// single packet from earlier is still held.
			isScene = isCombination = false;
			hasStudy = receiveData != null;
			byte sceneType=data.getExtras().getByte("IS_SCENE");
			boolean isSwitch=data.getExtras().getBoolean("CHOOSE_SW");
			if(sceneType==0)//不是情景
			{
				// A switch choice arrives as one array [address, index, state]. State maps to (on,
				// exist) as 0:(off,no), 1:(on,no), 2:(off,yes), 3:(on,yes), and any other state
				// gives status 0. The built packet replaces receiveData.
				if(isSwitch){
					ArrayList list = data.getExtras().getParcelableArrayList("LIST_CODEC");
					// A list of any other size leaves the action unchanged, apart from the flag
					// reset above.
					if(list.size()==1){
						byte status;
						byte[] model = (byte[]) list.get(0);
						if (model[2] == 0) {
							status = excuteControlPanel(false, model[1], false);
						} else if (model[2] == 1) {
							status = excuteControlPanel(true, model[1], false);
						} else if (model[2] == 2) {
							status = excuteControlPanel(false, model[1], true);
						} else if (model[2] == 3) {
							status = excuteControlPanel(true, model[1], true);

						} else {
							status = 0x00;
						}
						byte[] tmp = controlPanelPacket(model[0], false, status, (byte) 0x00);	
						GlobalFuns.printArray(tmp);
						receiveData=tmp;
						hasStudy = true;
						
						itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.settime_chooseirrf_tip));
					}
				}else{
					isScene = false;
					ArrayList list = data.getExtras().getParcelableArrayList("LIST_CODEC");
					// One codec becomes receiveData for the CODEC path; several become codecList
					// and move the save to the LIST_CODEC path.
					if(list.size()==1){
						receiveData=(byte[])list.get(0);
						hasStudy = true;
						itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.settime_chooseirrf_tip));
					}else{
						for(int i=0;i<list.size();i++){
							byte[] model = (byte[]) list.get(i);
						}
						codecList=list;
						hasStudy = true;
						itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.settime_chooseirrf_tip));
						isCombination=true;
					}
				}
			}else{//情景
				// Only scene type 1 is taken; any other non-zero type leaves only the flag reset
				// above.
				if(sceneType==0x01){
					isScene=true;
					sceneId = data.getExtras().getInt("SCENE_ID"); 
					hasStudy = true;

					itemTvAction.setText(getString(R.string.timer_action)+getString(R.string.settime_chooseirrf_tip));
				}
			}
		}
	}
	
	/**
	 * Status byte for a panel slot: bit (3+index) marks the slot and bit (index-1) carries on or
	 * off. For example, index 2 with on gives 0x20|0x02 = 0x22, and with off gives 0x20.
	 */
	public byte excuteControlPanel(boolean on, int index) {
		byte status = 0x00;
		status = (byte) (status | (0x08 << index));
		if (on) {
			status = (byte) (status | (0x01 << (index - 1)));
		} else {
			status = (byte) (status & (~(0x01 << (index - 1))));
		}
		return status;
	}
	
	/**
	 * Works like the two-argument form when exist is false. When exist is true it ignores index
	 * and returns 0xFF for on or 0xF0 for off.
	 */
	public byte excuteControlPanel(boolean on, int index, boolean exist) {
		byte status = (byte) 0xFF;
		if (!exist) {
			status = 0x00;
			status = (byte) (status | (0x08 << index));
			if (on) {
				status = (byte) (status | (0x01 << (index - 1)));
			} else {
				status = (byte) (status & (~(0x01 << (index - 1))));
			}
		} else if (!on) {
			status = (byte) 0xF0;
		}
		return status;
	}
	
	@Override
	public void onClick(View v) {
		// The weekday rows toggle their check image between GONE and VISIBLE, and combineWeek
		// later reads those visibilities.
		switch (v.getId()) {
			case R.id.item_mon:
				ImageView iv = (ImageView) findViewById(R.id.iv_mon_check);
				if (iv.getVisibility() == View.GONE) {
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
				break;
			case R.id.item_tues:
				ImageView iv1 = (ImageView) findViewById(R.id.iv_tues_check);
				if (iv1.getVisibility() == View.GONE) {
					iv1.setVisibility(View.VISIBLE);
				} else {
					iv1.setVisibility(View.GONE);
				}
				break;
			case R.id.item_wed:
				ImageView iv2 = (ImageView) findViewById(R.id.iv_wed_check);
				if (iv2.getVisibility() == View.GONE) {
					iv2.setVisibility(View.VISIBLE);
				} else {
					iv2.setVisibility(View.GONE);
				}
				break;
			case R.id.item_thur:
				ImageView iv3 = (ImageView) findViewById(R.id.iv_thur_check);
				if (iv3.getVisibility() == View.GONE) {
					iv3.setVisibility(View.VISIBLE);
				} else {
					iv3.setVisibility(View.GONE);
				}
				break;
			case R.id.item_fri:
				ImageView iv4 = (ImageView) findViewById(R.id.iv_fri_check);
				if (iv4.getVisibility() == View.GONE) {
					iv4.setVisibility(View.VISIBLE);
				} else {
					iv4.setVisibility(View.GONE);
				}
				break;
			case R.id.item_sat:
				ImageView iv5 = (ImageView) findViewById(R.id.iv_sat_check);
				if (iv5.getVisibility() == View.GONE) {
					iv5.setVisibility(View.VISIBLE);
				} else {
					iv5.setVisibility(View.GONE);
				}
				break;
			case R.id.item_sun:
				ImageView iv6 = (ImageView) findViewById(R.id.iv_sun_check);
				if (iv6.getVisibility() == View.GONE) {
					iv6.setVisibility(View.VISIBLE);
				} else {
					iv6.setVisibility(View.GONE);
				}
				break;
			case R.id.item_rl_time:
				// Opens the time wheel; chooseHour and chooseMinute change only when OK is
				// pressed.
				createCustomDialog(this, R.style.CustomDialogNewEx);
				break;
			case R.id.item_rl_action:
				// Shows the action menu that setCustom filled in onCreate.
				Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);
			default:
				
				break;
		}
	}
}
