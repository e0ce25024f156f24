/*
 * Lists the timers stored on the remote box, lets the user add, edit and delete them, and keeps
 * the list, the local database and the box in step. On create it shows the timers cached in the
 * database; a refresh asks the chat service for a sync, and ack 33 then replaces both the list and
 * the cache. Adding works in two steps. onActivityResult stores the schedule in the current*
 * fields and requests a timer ID. The broadcast receiver then builds a SetTimerData from those
 * fields with the granted ID and sends it. In combination and scene mode the receiver walks
 * `current` through codecList or sd, one step per granted ID. Edits and deletes act on the row
 * saved by the item click listener in currentListItem and currentItem.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.services.HeartBeatLogic;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.GlobalFuns;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.OfflineAdapter;
import com.sylarex.remotebox.util.SceneData;
import com.sylarex.remotebox.util.SceneSendData;
import com.sylarex.remotebox.util.SetTimerData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfflineTimingList extends Activity implements View.OnClickListener
{
	/**
	 * Pending schedule from TimeActivity's result, held until the ack with the new timer ID
	 * arrives and the receiver reads it.
	 */
	private byte currentDayOfWeek, currentHour, currentMinute;
	private String currentName;
	/**
	 * currentAddr 0 makes the receiver use the chosen device's password; any other value uses that
	 * slave's password.
	 */
	private byte currentTimerID, currentAddr;
	/**
	 * Raw command from TimeActivity. In single mode its byte 1 is rewritten in place before it is
	 * wrapped.
	 */
	private byte[] currentCodec;
	/**
	 * Menu entries for the row dialog, filled once by setCustom in the order delete, change,
	 * cancel.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	/**
	 * Copy of the tapped row's fields, read later by the change entry and the delete confirmation.
	 */
	private SetTimerData currentListItem;
	/**
	 * Position of the tapped row in offlineTiming, used to update or remove that entry.
	 */
	private int currentItem;
	private ListView list;
	/**
	 * Backing list shared with OfflineAdapter; every change is followed by notifyDataSetChanged so
	 * the ListView matches.
	 */
	public List<SetTimerData> offlineTiming;
	OfflineAdapter listItemAdapter;
	/**
	 * isScene is checked before isCombination in the receiver. isFirstTime hides the "no timers"
	 * dialog only for the first ack 33 that reports none.
	 */
	private boolean isCombination,isFirstTime,isScene;
	/**
	 * Elements are cast to byte[] when used, one per combination step.
	 */
	private ArrayList codecList;
	/**
	 * Index of the next combination or scene step to send. It is set to 0 before each run and
	 * advanced after each granted ID.
	 */
	private int current;
	// **********对话框类型***********//
	private final byte DIALOG_ADD_SUCCESS = 0;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final byte DIALOG_ADD_FAIL = 1;
	private final byte DIALOG_ADD_ASK = 2;
	private final byte DIALOG_NOT_SUPPORT = 3;
	private final byte DIALOG_NO_NETWORK = 4;
	private final byte DIALOG_SET_PASSWORD_SUCCESS = 5;
	private final byte DIALOG_SET_PASSWORD_FAILED = 6;
	private final byte DIALOG_TEST_PASSWORD_SUCCESS = 7;
	private final byte DIALOG_TEST_PASSWORD_FAILED = 8;	
	private final byte DIALOG_TIMER_GETINFO_NONE = 9;
	private final byte DIALOG_TIMERID_BUSY = 10;
	private final byte DIALOG_TIMERID_FULL = 11;
	private final byte DIALOG_TIMER_NOREMOTE = 12;
	private final byte DIALOG_CONFIRM_DELETE = 13;	
	/**
	 * Taken from GlobalVars.glchatService in onCreate; every request to the box goes through it.
	 */
	private IChatService chatService;
	
	private Handler handler = new Handler();
	public ProgressTool progressTool;
	/**
	 * Fallback that closes the waiting dialog after 3000 ms when no ack arrives. showWaitingDialog
	 * posts it; cancleWaitingDialog and the dialog's cancel listener remove it.
	 */
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			progressTool.showSuccess();
		}
	};
	
	/**
	 * Builds a 24-byte frame: ff ee header, d5 at byte 2, byte 3 set to 0 when power is true and 1
	 * otherwise, iname at 4, 0x0b at 9, value at 11, then the sum of bytes 2..20 at 21 and the ef
	 * fe trailer. The receiver always passes power false, so byte 3 is 1 there.
	 */
	private byte[] controlPanelPacket(byte iname,boolean power,byte value,byte crc) {
		byte[] data = new byte[24];
		data[0] = (byte) 0xff;
		data[1] = (byte) 0xee;
		data[2] = (byte) 0xd5;
		if(power){
			data[3] = 0x0;
		}else{
			data[3] = 0x1;
		}
		data[4] = iname;
		data[5] = 0x0;
		data[6] = 0x0;
		data[7] = 0x0;
		data[8] = 0x0;
		data[9] = 0xb;
		data[10] = 0x0;
		data[11] = value;
		data[12] = 0x0;
		data[13] = 0x0;
		data[14] = 0x0;
		data[15] = 0x0;
		data[16] = 0x0;
		data[17] = 0x0;
		data[18] = 0x0;
		data[19] = 0x0;
		data[20] = 0x0;
		data[21] = doCRC(data, 2, 20);
		data[22] = (byte) 0xef;
		data[23] = (byte) 0xfe;
		return data;
	}
	/**
	 * 8-bit additive checksum over sender[start..end] inclusive, wrapping at 256. For example,
	 * bytes 0xd5 and 0x40 sum to 0x115 and give 0x15.
	 */
	private byte doCRC(byte[] sender, int start, int end) {
		byte res = 0;
		for (int i = start; i <= end; i++) {
			res = (byte) ((res & 0xff) + (sender[i] & 0xff));
		}
		return res;
	}
	/**
	 * Given to OfflineAdapter. msg.what carries the timer ID and msg.arg1 selects the code sent
	 * with operateTimer: 0 sends 2 and 1 sends 1; any other arg1 is ignored.
	 */
	public  Handler mHandler = new Handler() {
		 public void handleMessage(Message msg) {
			 byte d = (byte)msg.what;
			 switch(msg.arg1) {
			 case 0:
				 chatService.operateTimer(d,(byte)2);
				 break;
			 case 1:
				 chatService.operateTimer(d,(byte)1);
				 break;
			 default:
				 break;
			 }
		 };
	};

	private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";

	//定时回调
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()//广播回调
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			
			// BROADCAST_ACK picks the reply type: 31 answers a timer-ID request, 32 says no timer
			// info exists, 33 ends a sync. Other values are ignored.
			if(intent.getAction().equals(ACTION_NAME))
			{
				int d = 0;
				byte broadvalue = intent.getExtras().getByte("BROADCAST_ACK");
				switch(broadvalue)
				{
				case 31://wifi设备设置定时时的返回
					
					byte isSuccess,timerID;
					// The three add modes share one ack: scene steps from sd, a single command
					// from currentCodec, or combination steps from codecList.
					if(isScene)
					{
						timerID = intent.getExtras()
		                 		.getByte("BROADCAST_ACK_VALUE");//定时任务ID
						isSuccess = intent.getExtras()
								.getByte("BROADCAST_ACK_VALUE2");//access or fail
						// Status 1 grants the ID, 2 shows the "full" dialog and 3 the "busy"
						// dialog. For any status other than 1 no new ID is requested, so a scene
						// or combination run stops at that step.
						if (isSuccess == 1)
						{
							
							currentTimerID=timerID;
							SetTimerData timer = new SetTimerData();
							timer.timerID = currentTimerID;
							timer.timerDays = currentDayOfWeek;
							timer.timerHour = currentHour;	
							timer.timerMinute = currentMinute;
							timer.timerAddr=(byte) sd.get(current).addr;
							timer.timerOpen=1;
							boolean isControlPanel = false;
							
							// The step's delay is divided by 60 and added to the minutes since
							// midnight. Example: 23:50 with delay 1200 gives 1430 + 20 = 1450, one
							// loop pass, and 00:10; repeat days 0x41 become (0x82 | 0x01) & 0x7f =
							// 0x03.
							short _time=(short) (timer.timerHour*60+timer.timerMinute+sd.get(current).delay/60);
							// Past midnight the step runs a day later: each repeat day (bit 0
							// Monday .. bit 6 Sunday) moves to the next one, Sunday to Monday.
							for (; _time >= 24 * 60; _time -= 24 * 60) {
								timer.timerDays = (byte) ((timer.timerDays << 1 | timer.timerDays >> 6) & 0x7f);
							}
			        		// Splits the wrapped minute count back into hour and minute: 10 gives
			        		// hour 0 and minute 10.
			        		timer.timerHour=(byte) (_time/60);
			        		timer.timerMinute=(byte) (_time-timer.timerHour*60);	        		
			        		int i;
			        		byte panelvalue=0;
			        		byte[] src = sd.get(current).data;
			        		byte[] codec = null;
			        		// A 3-byte step is a control-panel command. Byte 0 names the panel
			        		// frame, byte 1 is the panel number, and byte 2 selects the mode: 0
			        		// closed, 1 open, 2 closed with isB, 3 open with isB. Other modes
			        		// leave panelvalue at 0.
			        		if(src.length == 3){
			        			byte[] panel = { src[0],src[1],src[2] };
			        			isControlPanel = true;
				        		if(panel[2] == 0){
				        			panelvalue = excuteControlPanel(false, panel[1],false);
				        		}else if(panel[2] == 1){
				        			panelvalue = excuteControlPanel(true, panel[1],false);
				        		}else if(panel[2] == 2){
				        			panelvalue = excuteControlPanel(false, panel[1],true);
				        		}else if(panel[2] == 3){
				        			panelvalue = excuteControlPanel(true, panel[1],true);
				        		}
			        			codec = controlPanelPacket(panel[0], false, panelvalue, (byte) 0);
			        		}
			        		// For D1 commands the scene carrier goes into the high nibble of byte
			        		// 1; for example SCENE_CARRIER 3 gives 0x30.
			        		if(src[0] == (byte) 0xd1){
			        			src[1] = (byte) (GlobalVars.SCENE_CARRIER << 4);
			        		}
			        		// The low nibble of byte 1 is cleared and then set to 1 when
			        		// GlobalVars.ding is true. These writes change the array held in sd.
			        		if(!GlobalVars.ding){
			        			byte s = (byte) (src[1]&0xf0);
			        			src[1]=s;
			        		}else{
			        			byte s = (byte) ((src[1]&0xf0)|1);
			        			src[1]=s;
			        		}
			        		// Wrapped frame, src.length + 7 bytes long: ff ee, src[0..2] at 2..4
			        		// (byte 4 later overwritten by the address), password at 5..6,
			        		// src[3..] from 7, then checksum, ef, fe. A 10-byte src gives 17 bytes
			        		// with the checksum at 14.
			        		byte[] p = new byte[src.length + 2+5];
			        		int passwd;
			        		// The password follows the address: 0 uses the chosen device, anything
			        		// else the slave record. It is stored big-endian, so 0x1234 becomes
			        		// 0x12 at byte 5 and 0x34 at byte 6.
			        		if(timer.timerAddr == 0){
			        			passwd = GlobalVars.dbHelper.getChooseFromDeviceList().passwd;
			        		}else{
			        			passwd = GlobalVars.dbHelper.getOneFromSlaveList(timer.timerAddr).password;
			        		}
		        			System.arraycopy(src, 0, p, 2, 3);
		        			System.arraycopy(src, 3, p, 7, src.length - 3);
		        			p[5] = (byte) ((passwd & 0xff00) >> 8);
		        			p[6] = (byte) (passwd & 0xff);
		        			p[0] = (byte) 0xff;
		        			p[1] = (byte) 0xee;
		        			p[4] = (byte) timer.timerAddr;
		        			src=p;
		        			// The checksum starts from byte 2 and adds every byte up to the one
		        			// before the checksum slot. Each step is masked to 8 bits, and the
		        			// loop leaves i pointing at that slot.
		        			int crc=src[2];
		        			for(i=3;i<src.length-3;i++)
		        			{
		        				crc=(byte)((crc&0xff)+(src[i]&0xff));
		        			}
		        			src[i]=(byte)crc;
		        			i++;
		        			src[i]=(byte)0xef;
		        			i++;
		        			src[i]=(byte)0xfe;
		        	
		        			// Control-panel steps store the 24-byte panel frame; the wrapped frame
		        			// p is then unused.
		        			if(isControlPanel){
		        				timer.timerCodecData = codec;
		        			}else{
		        				timer.timerCodecData = p;
		        			}
		        			// Scene entries are named with their 1-based step number, so the
		        			// second step of "Night" becomes "2.Night".
		        			String str = String.format(Locale.ENGLISH,"%d.", current+1) + currentName;
		        			byte[] strArr = str.getBytes(StandardCharsets.UTF_8);
							d = 0;
							// Names go into a fixed 24-byte, zero-padded field; a longer UTF-8
							// name keeps only its first 24 bytes.
							byte[] nameArr = new byte[24];
							for (int k = 0; k < 24; k++) {
								nameArr[k] = 0;
							}
							if (strArr.length > 24) {
								for (int k = 0; k < 24; k++) {
									// The index is read before d++ takes effect, so each byte is
									// copied to the same position it came from.
									nameArr[d] = strArr[d++];
								}
							} else {
								for (int k = 0; k < strArr.length; k++) {
									nameArr[d] = strArr[d++];
								}
							}
							timer.timerNameBytes = nameArr;
		        			// The row is shown and sent without waiting for a reply to
		        			// sendSetTimer.
		        			offlineTiming.add(timer);
		        			listItemAdapter.notifyDataSetChanged();
		        			chatService.sendSetTimer(timer);
		        			// Requesting the next ID only after this one is used keeps the steps
		        			// sequential; the next ack 31 handles step current.
		        			current++;
							if(current<sd.size()) {
								chatService.getTimerID();
							}
							
						}
				        else if(isSuccess == 2)
				        {
				        	showDialog(DIALOG_TIMERID_FULL);
				        }
				        else if(isSuccess == 3)
				        {
				        	showDialog(DIALOG_TIMERID_BUSY);
				        }
					}
					else
					{
						// Single mode: one timer built from currentCodec.
						if(!isCombination)
						{				
							timerID = intent.getExtras()
			                 		.getByte("BROADCAST_ACK_VALUE");//定时任务ID
							isSuccess = intent.getExtras()
									.getByte("BROADCAST_ACK_VALUE2");//access or fail
							if (isSuccess == 1)
							{
								
								currentTimerID=timerID;
								SetTimerData timer = new SetTimerData();
								timer.timerID = currentTimerID;
								timer.timerDays = currentDayOfWeek;
								timer.timerHour = currentHour;
								timer.timerMinute = currentMinute;
								timer.timerAddr = currentAddr;
								timer.timerOpen = 1;
								// Copy taken before currentCodec is modified, so the d5 check
								// below sees the original bytes.
								byte[] codec=new byte[currentCodec.length];
								System.arraycopy(currentCodec, 0,codec, 0, currentCodec.length);
								// Single and combination modes put RC_TIMECARRIER into the D1
								// carrier nibble, where scene mode uses SCENE_CARRIER.
								if(currentCodec[0] == (byte) 0xd1){
									currentCodec[1] = (byte) (GlobalVars.RC_TIMECARRIER << 4);
								}
								if(!GlobalVars.ding){
									byte s = (byte) (currentCodec[1]&0xf0);
									currentCodec[1]=s;
								}else{
									byte s = (byte) ((currentCodec[1]&0xf0)|1);
									currentCodec[1]=s;
								}
				        		
				        		byte[] p = new byte[currentCodec.length + 2+5];
								int passwd;
								if(timer.timerAddr == 0){
									passwd = GlobalVars.dbHelper.getChooseFromDeviceList().passwd;
								}else{
									passwd = GlobalVars.dbHelper.getOneFromSlaveList(timer.timerAddr).password;
								}
					        	byte[] src = currentCodec;
								System.arraycopy(src, 0, p, 2, 3);
								System.arraycopy(src, 3, p, 7, src.length - 3);
								p[5] = (byte) ((passwd & 0xff00) >> 8);
								p[6] = (byte) (passwd & 0xff);
								p[0] = (byte) 0xff;
								p[1] = (byte) 0xee;
								p[4] = (byte) timer.timerAddr;
								src = p;
								int crc = src[2];
								int i;
								for (i = 3; i < src.length - 3; i++) {
									crc = (byte) ((crc & 0xff) + (src[i] & 0xff));
								}
								src[i] = (byte) crc;
								i++;
								src[i] = (byte)0xef;
								i++;
								src[i] = (byte)0xfe;
								// A command that already is a complete ff ee d5 panel frame is
								// stored unchanged; any other command is stored wrapped.
								if (codec[2] == (byte) 0xd5 && codec[0] == (byte) 0xff && codec[1] == (byte)0xee) {
									timer.timerCodecData = codec;
									GlobalFuns.printArray(codec);
								}
								else {
									timer.timerCodecData = p;
								}
								// In single mode the name gets no step prefix.
								byte[] strArr = currentName.getBytes(StandardCharsets.UTF_8);
								d = 0;
								byte[] nameArr = new byte[24];
								for (int k = 0; k < 24; k++) {
									nameArr[k] = 0;
								}
								if (strArr.length > 24) {
									for (int k = 0; k < 24; k++) {
										nameArr[d] = strArr[d++];
									}
								}
								else {
									for (int k = 0; k < strArr.length; k++) {
										nameArr[d] = strArr[d++];
									}
								}
								timer.timerNameBytes = nameArr;
					        	offlineTiming.add(timer);
			        			listItemAdapter.notifyDataSetChanged();		
			        			chatService.sendSetTimer(timer);	        			
					        }
							else if(isSuccess == 2)
							{
								showDialog(DIALOG_TIMERID_FULL);
							}
							else if(isSuccess == 3)
							{
								showDialog(DIALOG_TIMERID_BUSY);
							}
						}
						else
						{
							// Combination mode: each codecList entry becomes its own timer at the
							// same time, with no delay added, and is named with its step number.
							// Byte 1 of each entry is rewritten in place.
							timerID = intent.getExtras()
									.getByte("BROADCAST_ACK_VALUE");//定时任务ID
							isSuccess = intent.getExtras()
									.getByte("BROADCAST_ACK_VALUE2");//访问或失败
							if (isSuccess == 1)
							{
								currentTimerID = timerID;
								SetTimerData timer = new SetTimerData();
								timer.timerID = currentTimerID;
								timer.timerDays = currentDayOfWeek;
								timer.timerHour = currentHour;
								timer.timerMinute = currentMinute;
								timer.timerAddr = currentAddr;
								timer.timerOpen = 1;
								byte[] codec = (byte[]) codecList.get(current);
								if(codec[0] == (byte) 0xd1){
				        			codec[1] = (byte) (GlobalVars.RC_TIMECARRIER << 4);
				        		}
				        		if(!GlobalVars.ding){
				        			byte s = (byte) (codec[1]&0xf0);
				        			codec[1]=s;
				        		}else{
				        			byte s = (byte) ((codec[1]&0xf0)|1);
				        			codec[1]=s;
				        		}
				        		byte[] p = new byte[codec.length + 2+5];
								int passwd;
								if(timer.timerAddr == 0){
									passwd = GlobalVars.dbHelper.getChooseFromDeviceList().passwd;
								}else{
									passwd = GlobalVars.dbHelper.getOneFromSlaveList(timer.timerAddr).password;
								}
			        			System.arraycopy(codec, 0, p, 2, 3);
			        			System.arraycopy(codec, 3, p, 7, codec.length - 3);
			        			p[5] = (byte) ((passwd & 0xff00) >> 8);
			        			p[6] = (byte) (passwd & 0xff);
			        			p[0] = (byte) 0xff;
			        			p[1] = (byte) 0xee;
			        			p[4] = (byte) timer.timerAddr;
			        			byte[] src = p;
			        			int crc = src[2];
			        			int i;
			        			for(i = 3; i < src.length - 3; i++) {
			        				crc = (byte) ((crc & 0xff) + (src[i] & 0xff));
			        			}
			        			src[i] = (byte) crc;
			        			i++;
			        			src[i] = (byte) 0xef;
			        			i++;
			        			src[i] = (byte) 0xfe;
								timer.timerCodecData = p;
			        			String str = String.format(Locale.ENGLISH,"%d.", current+1) + currentName;
			        			byte[] strArr = str.getBytes(StandardCharsets.UTF_8);
								d = 0;
								byte[] nameArr = new byte[24];
								for (int k = 0; k < 24; k++) {
									nameArr[k] = 0;
								}
								if (strArr.length > 24) {
									for (int k = 0; k < 24; k++) {
										nameArr[d] = strArr[d++];
									}
								} else {
									for (int k = 0; k < strArr.length; k++) {
										nameArr[d] = strArr[d++];
									}
								}
								timer.timerNameBytes = nameArr;
								offlineTiming.add(timer);
			        			listItemAdapter.notifyDataSetChanged();
			        			chatService.sendSetTimer(timer);
			        			
			        			current++;
			        			if(current < codecList.size()) {
			        				chatService.getTimerID();
			        			}
							}
					        else if(isSuccess == 2)
					        {
					        	showDialog(DIALOG_TIMERID_FULL);
					        }
					        else if(isSuccess == 3)
					        {
					        	showDialog(DIALOG_TIMERID_BUSY);
					        }
					        
						}
					}
					break;
				// No timer info: warn, empty the list and close the waiting dialog. The database
				// cache is left untouched.
				case 32:
					showDialog(DIALOG_TIMER_GETINFO_NONE);
					offlineTiming.clear();
					listItemAdapter.notifyDataSetChanged();
					cancleWaitingDialog();//取消等待框
					break;
				case 33://wifi设备的定时信息
					byte isTimer = intent.getExtras()
							.getByte("BROADCAST_ACK_VALUE");//能否找到定时信息
					// Value 0 means no timers were found; the list is cleared only after the first
					// such reply.
					if(isTimer == 0)
					{
						if(!isFirstTime)
						{
							showDialog(DIALOG_TIMER_GETINFO_NONE);
							offlineTiming.clear();
			        		listItemAdapter.notifyDataSetChanged();
						}
					}
					else if(isTimer == 1)
					{
						// Deleting before inserting makes the cache hold exactly
						// HeartBeatLogic.allTimers. The refresh button clears that list before
						// syncing.
						GlobalVars.dbHelper.deleteAlarmData();
			        	offlineTiming.clear();
						for(int i=0; i<HeartBeatLogic.allTimers.size(); i++){
							offlineTiming.add(HeartBeatLogic.allTimers.get(i));
						}
						GlobalVars.dbHelper.insertToAlarmDataFaster(HeartBeatLogic.allTimers);
		        		listItemAdapter.notifyDataSetChanged();
					}
					// Cleared on every ack 33, whatever its value.
					isFirstTime=false;
					cancleWaitingDialog();//取消等待框
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Scene steps built in onActivityResult and consumed one per granted ID, by index current.
	 */
	private ArrayList<SceneSendData> sd;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.offline_list_main);
		// 获取按钮
		Button addButton = (Button) this.findViewById(R.id.add_offline);
		addButton.setOnClickListener(this);
		Button refreshButton = (Button) this.findViewById(R.id.refresh_offline);
		refreshButton.setOnClickListener(this);
		// The add mode starts as single; onActivityResult sets the flags for each add.
		isCombination=false;
		isFirstTime=true;
		isScene=false;
		// 获取list组件
		list = (ListView) findViewById(R.id.list);
		offlineTiming 	= new ArrayList<>();
		listItemAdapter = new OfflineAdapter(OfflineTimingList.this, mHandler, offlineTiming);
		list.setAdapter(listItemAdapter);
		// Copies the tapped row's ID, address, days, time and name (not its codec data) and
		// remembers its position before opening the row menu.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("offlineTiming", " position:" + position);
				currentListItem = new SetTimerData();
				currentListItem.timerID = offlineTiming.get(position).timerID;
				currentListItem.timerAddr = offlineTiming.get(position).timerAddr;
				currentListItem.timerDays = offlineTiming.get(position).timerDays;
				currentListItem.timerHour = offlineTiming.get(position).timerHour;
				currentListItem.timerMinute = offlineTiming.get(position).timerMinute;
				currentListItem.timerNameBytes = offlineTiming.get(position).timerNameBytes;
				currentItem = position;
				Tools.createCustomDialog(OfflineTimingList.this,
						mItems, R.style.CustomDialogNewT);
			}
		});
		ImageView imageBack = (ImageView)this.findViewById(R.id.image_header_back);
		imageBack.setOnClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_NAME);
		// RECEIVER_NOT_EXPORTED exists from API 33; it keeps broadcasts sent by other apps from
		// reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
		
		chatService = GlobalVars.glchatService;
		
		setCustom();

		// Without GlobalVars.dbHelper no cached timers can be loaded, so the app's process is
		// killed and a launch intent for this package is started.
		if(GlobalVars.dbHelper == null) {
			int currentPid = android.os.Process.myPid();
			android.os.Process.killProcess(currentPid);
			Intent intent = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		// Cached timers are shown immediately; a sync through the refresh button replaces them.
		List<SetTimerData> tmp = GlobalVars.dbHelper.getAllFromAlarmData();
		for (int i = 0; i < tmp.size(); i++) {
			offlineTiming.add(tmp.get(i));
		}
		listItemAdapter.notifyDataSetChanged();

		this.progressTool = new ProgressTool(this);
		ProgressToolOption option = new ProgressToolOption();
		// The 3000 ms timeout posted by showWaitingDialog runs separately from these options.
		option.longTimeout = 1600;
		option.shortTimeout = 1000;
		option.waittingTimeout = 0;
		option.showImage = true;
		this.progressTool.setOption(option);
	}
	
	/**
	 * Adds the three row-menu entries. Delete opens the confirmation dialog. Change opens
	 * TimeActivity with ACTION 1 and the row's fields under request code 22, and onActivityResult
	 * handles the reply.
	 */
	private void setCustom(){
		mItems.add(new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_top_normal){
			@Override
			public void onClick() {
				showDialog(DIALOG_CONFIRM_DELETE);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.timer_change_property,R.layout.custom_dialog_flat_bottom_normal){
			@Override
			public void onClick() {
				Intent mintent = new Intent();
				
				mintent.putExtra("ACTION", 1);
				mintent.putExtra("NAME", currentListItem.timerNameBytes);
				mintent.putExtra("DEVICE", currentListItem.timerAddr);
				mintent.putExtra("REPEAT", currentListItem.timerDays);
				mintent.putExtra("HOUR", currentListItem.timerHour);
				mintent.putExtra("MINUTE", currentListItem.timerMinute);
				mintent.setClass(GlobalVars.mContext, TimeActivity.class);
				startActivityForResult(mintent, 22);
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));	
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 22 is handled; the request code is not checked. ACTION 1 is an edit;
		// any other action adds, as chosen by COMBINATION.
		if(resultCode==22)
		{
			Bundle bundle = data.getExtras(); 
			byte action=bundle.getByte("ACTION");
			if(action==1)//是修改定时器
			{
				currentDayOfWeek=bundle.getByte("DAY_OF_WEEK");
				currentHour=bundle.getByte("HOUR");
				currentMinute=bundle.getByte("MINUTE");
				currentAddr=bundle.getByte("ADDR");
				currentName=bundle.getString("NAME");
				
				SetTimerData timer = new SetTimerData();
		    	// Reusing the row's timer ID lets changeTimer update the existing timer on the box
		    	// instead of creating a new one.
		    	timer.timerID=currentListItem.timerID;
		    	timer.timerDays=currentDayOfWeek;
		    	timer.timerHour=currentHour;
		    	timer.timerMinute=currentMinute;
		    	timer.timerAddr=currentAddr;
		    	timer.timerOpen=1;
				int i;
				String name = currentName;
				// Same 24-byte zero-padded name encoding as in the receiver, without a step
				// prefix.
				byte[] byteName = name.getBytes(StandardCharsets.UTF_8);
				i = 0;
				byte[] nameArr = new byte[24];
				for (int k = 0; k < 24; k++) {
					nameArr[k] = 0;
				}
				if (byteName.length > 24) {
					for (int k = 0; k < 24; k++) {
						nameArr[i] = byteName[i++];
					}
				}
				else {
					for (int k = 0; k < byteName.length; k++) {
						nameArr[i] = byteName[i++];
					}
				}
				timer.timerNameBytes = nameArr;
				
				//修改本地数据
				offlineTiming.get(currentItem).timerAddr=timer.timerAddr;
				offlineTiming.get(currentItem).timerCodecData=timer.timerCodecData;
				offlineTiming.get(currentItem).timerDays=timer.timerDays;
				offlineTiming.get(currentItem).timerHour=timer.timerHour;
				offlineTiming.get(currentItem).timerID=timer.timerID;
				offlineTiming.get(currentItem).timerMinute=timer.timerMinute;
				offlineTiming.get(currentItem).timerNameBytes=timer.timerNameBytes;
				offlineTiming.get(currentItem).timerOpen=timer.timerOpen;
				listItemAdapter.notifyDataSetChanged();
				
				chatService.changeTimer(timer);
			
			}
			else //是添加定时器
			{
				// COMBINATION 0 adds one command, 1 a list of commands, 2 a scene. Any other value
				// does nothing.
				byte combination=bundle.getByte("COMBINATION");
				if(combination==0)//不是组合命令
				{
					currentCodec=bundle.getByteArray("CODEC");
					currentDayOfWeek=bundle.getByte("DAY_OF_WEEK");
					currentHour=bundle.getByte("HOUR");
					currentMinute=bundle.getByte("MINUTE");
					currentAddr=bundle.getByte("ADDR");
					currentName=bundle.getString("NAME");
					// Setting the flags after getTimerID is fine: the receiver runs on the main
					// thread, so ack 31 cannot be handled before this method returns.
					chatService.getTimerID();
					isCombination=false;
					isScene=false;
				}
				else if(combination==1)//是组合命令
				{
					isCombination=true;
					isScene=false;
					current=0;
					currentCodec=bundle.getByteArray("CODEC");
					currentDayOfWeek=bundle.getByte("DAY_OF_WEEK");
					currentHour=bundle.getByte("HOUR");
					currentMinute=bundle.getByte("MINUTE");
					currentAddr=bundle.getByte("ADDR");
					currentName=bundle.getString("NAME");	
					// Each list entry is later cast to byte[] and sent as its own timer.
					codecList = bundle.getParcelableArrayList("LIST_CODEC");
					chatService.getTimerID();
				}
				else if(combination==2)//场景
				{
					isCombination=false;
					isScene=true;
					int sceneID=bundle.getInt("SCENE_ID");
			    	currentDayOfWeek=bundle.getByte("DAY_OF_WEEK");
					currentHour=bundle.getByte("HOUR");
					currentMinute=bundle.getByte("MINUTE");
					currentName=bundle.getString("NAME");	
				    // Scene steps come from the table "SCENE_DATA_" + sceneID. The scene's carrier
				    // goes into GlobalVars.SCENE_CARRIER, which the receiver reads for D1
				    // commands.
				    List<SceneData> l = GlobalVars.dbHelper.getAllSceneDataInfo("SCENE_DATA_" + sceneID);	
				    GlobalVars.SCENE_CARRIER = (byte) GlobalVars.dbHelper.getSceneCarrier(sceneID);
				    sd = new ArrayList<SceneSendData>();
					for(int i=0;i<l.size();i++)
			        {
						int _id=l.get(i).id;
			    		int _delay=l.get(i).delay;
			    		int _type=l.get(i).type;
			    		int _addr=l.get(i).addr;
			    		String _name="SCENE_DATA_" + sceneID;
			    		// For type 2 steps, bytes 0-1 give the virtual address, bytes 2-3 the
			    		// virtual key (both big-endian) and byte 4 the key code. Bytes 00 05 00 02
			    		// 07 give table KEY_5_2 and key code 7.
			    		if(_type == 2){
			    			byte[] keyInfo = GlobalVars.dbHelper.getSceneIrData(_name, _id);
			    			int _virtualAddr = ( keyInfo[0] & 0x00ff) << 8 | (keyInfo[1] & 0x00ff);
			    			int _virtualKey  = ( keyInfo[2] & 0x00ff) << 8 | (keyInfo[3] & 0x00ff);
			    			int _keyCode = keyInfo[4] & 0x00ff;
			    			String keyTableName = "KEY_" + _virtualAddr + "_" + _virtualKey;
							int vcount = GlobalVars.dbHelper.getOneRecordFromKey(keyTableName, _keyCode).vcount;
							boolean isstudy = GlobalVars.dbHelper.getKeyStudy(keyTableName, _keyCode) == 1;
							// When the key's study value is 1, one command is read from the table
							// ending in _1 and its address byte is not patched.
							if(isstudy){
								String dataTableName = "DATA_" + _virtualAddr + "_" + _virtualKey + "_" + _keyCode + 
										"_" + 1;
								byte[] irData = GlobalVars.dbHelper.getIrData(dataTableName);
								SceneSendData sceneData = new SceneSendData();
								sceneData.addr = l.get(i).addr;
								sceneData.delay = l.get(i).delay;
								sceneData.data = irData;
								sd.add(sceneData);
							}else{
								// Otherwise vcount commands are read, each from the table named by
								// the key's current pos, with refreshKeyPos called after each
								// read. Each step's delay is increased by j and its byte 2 is set
								// to the step's address.
								for(int j = 0; j < vcount; j++){
									String dataTableName = "DATA_" + _virtualAddr + "_" + _virtualKey + "_" + _keyCode + 
											"_" + GlobalVars.dbHelper.getOneRecordFromKey(keyTableName, _keyCode).pos;
									byte[] irData = GlobalVars.dbHelper.getIrData(dataTableName);
									irData[2] = (byte) l.get(i).addr;
									GlobalVars.dbHelper.refreshKeyPos(keyTableName, _keyCode);
									SceneSendData sceneData = new SceneSendData();
									sceneData.addr = l.get(i).addr;
									sceneData.delay = l.get(i).delay + j;
									sceneData.data = irData;
									sd.add(sceneData);
								}
							}
			    		}
			    		else if(_type ==3)
			    		{
			    			SceneSendData sceneData = new SceneSendData();
							sceneData.addr = l.get(i).addr;
							sceneData.delay = l.get(i).delay;
							sceneData.data = GlobalVars.dbHelper.getSceneIrData(_name, _id);
							sd.add(sceneData);
			    		}
			    		else{
			    			// For all other types, byte 2 of the stored data is overwritten with
			    			// the step's address.
			    			SceneSendData sceneData = new SceneSendData();
							sceneData.addr = l.get(i).addr;
							sceneData.delay = l.get(i).delay;
							sceneData.data = GlobalVars.dbHelper.getSceneIrData(_name, _id);
							sceneData.data[2] = (byte) sceneData.addr;
							sd.add(sceneData);
			    		}
			        }
					// Starts the chain: this ID request makes ack 31 handle sd[0].
					current=0;
					chatService.getTimerID();					
				}
			}
		}
		
	}
	
	/**
	 * Removes the pending timeout before showing success, so the dialog is finished once, not
	 * again 3 s later.
	 */
	public void cancleWaitingDialog(){
		handler.removeCallbacks(task);
		progressTool.showSuccess();
	}

	public void showWaitingDialog() {
		// Cancelling the dialog also removes the timeout, so the fallback does not fire on a
		// closed dialog.
		progressTool.showDialog(this.getResources().getString(R.string.wait_a_monent), new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.removeCallbacks(task);
			}
			
		});
		handler.postDelayed(task, 3000);
	}

	/**
	 * Computes the panel value byte. Without isB, bit panel+3 is a marker and bit panel-1 is the
	 * channel: panel 2 gives 0x22 when open and 0x20 when closed. With isB the result is -16
	 * (0xF0) when closed and -1 (0xFF) when open.
	 */
	public byte excuteControlPanel(boolean isOpen,int panel,boolean isB){
		int i = (1<<(panel-1));
		byte res = -1;
		byte a = (byte) (1<<(panel+3));
		if(isB){
			a = -16;
			if(!isOpen){
				res = a;
			}
		}else{
			if(isOpen){
				res = (byte) (a | i);
			}else{
				res = (byte) (a & ~i);
			}
		}
		return res;
	}
	
	// 当某个点击事件触发时回调此方法
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.add_offline://点击添加按钮
				Intent mintent = new Intent();	
				Bundle bundle = new Bundle();
				// NUMBER is one more than the current row count.
				bundle.putByte("NUMBER", (byte)(offlineTiming.size()+1));
				mintent.putExtras(bundle);
				mintent.setClass(GlobalVars.mContext, TimeActivity.class);
				startActivityForResult(mintent, 22);
				
				break;
			case R.id.refresh_offline://点击刷新按钮
				// allTimers is cleared before the sync, so ack 33 copies only timers reported by
				// this sync.
				showWaitingDialog();
				HeartBeatLogic.allTimers.clear();
				chatService.syncTimersInfo();
				break;
			case R.id.image_header_back://点击返回按钮
				finish();
				break;
			case R.id.image_header_tick:
				break;
		}	
	}
	
	// 当键盘上的按钮被点击时回调此方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// HOME is consumed. BACK finishes the activity on its first press; the method still
		// returns false, so default key handling continues.
		if (keyCode == KeyEvent.KEYCODE_HOME)//点击Home键
		{
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {	
				finish();
			}
		}
		return false;
	}
	
	protected void onDestroy()
	{
		// Matches the registerReceiver call in onCreate; the receiver must not outlive the
		// activity.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	// 创建对话框
	@Override
	public Dialog onCreateDialog(int id)
	{
		
		// Dialog ids shown through showDialog are built here once and then reused by the Activity.
		Dialog dlg = null;
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		switch (id)
		{
		case DIALOG_ADD_SUCCESS:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.dialog_add_device_success));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							// After confirmation the slave-online check is started and the waiting
							// dialog with its 3 s fallback is shown.
							chatService.isSlaveDeviceOnline();
							showWaitingDialog();
						}
					});
			dlg = builder.create();
			break;
		}
		case DIALOG_ADD_FAIL:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.dialog_add_device_fail));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							chatService.isSlaveDeviceOnline();
							showWaitingDialog();
						}
					});

			dlg = builder.create();
			break;
		}
		case DIALOG_ADD_ASK:
		{
			builder.setTitle(R.string.home_common_tip)
					.setMessage(
							getResources().getString(
									R.string.dialog_ask_add_device));
			builder.setPositiveButton(
					getResources().getString(R.string.dialog_add_device_sure),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							// Adding the slave runs only after the user confirms.
							chatService.addSlaveDevice();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.dialog_add_device_cancle),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
			dlg = builder.create();
			break;
		}
		case DIALOG_NOT_SUPPORT:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.dialog_network_unsupport));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});

			dlg = builder.create();
			break;
		}
		case DIALOG_NO_NETWORK:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.dialog_network_invalid));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();

						}
					});
			dlg = builder.create();
			break;
		}
		case DIALOG_SET_PASSWORD_SUCCESS:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.change_ykb_passwd_success));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});
			dlg = builder.create();
			break;
		}
		case DIALOG_SET_PASSWORD_FAILED:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.change_ykb_passwd_failed));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});

			dlg = builder.create();
			break;
		}
		case DIALOG_TEST_PASSWORD_SUCCESS:
		{
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.get_ykb_permission_success));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();

						}
					});

			dlg = builder.create();
			break;
		}
		case DIALOG_TEST_PASSWORD_FAILED:
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.get_ykb_permission_failed));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();

						}
					});

			dlg = builder.create();
			break;
		case DIALOG_TIMER_GETINFO_NONE:
			builder.setTitle(getResources().getString(R.string.home_common_tip))
					.setMessage(
							getResources().getString(
									R.string.no_timers_info));
			builder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();

						}
					});

			dlg = builder.create();
			break;
		case DIALOG_TIMERID_BUSY:
			builder.setTitle(getResources().getString(R.string.home_common_tip))
				.setMessage(
						getResources().getString(
								R.string.get_timerid_busy));
			builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
			dlg = builder.create();
			break;
		case DIALOG_TIMERID_FULL:
			builder.setTitle(getResources().getString(R.string.home_common_tip))
				.setMessage(
						getResources().getString(
								R.string.get_timerid_full));
			builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
			dlg = builder.create();
			break;
		case DIALOG_TIMER_NOREMOTE:
			builder.setTitle(getResources().getString(R.string.home_common_tip))
				.setMessage(
						getResources().getString(
								R.string.text_noremote_settime));
			builder.setPositiveButton(
				getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
			dlg = builder.create();
			break;
		case DIALOG_CONFIRM_DELETE:
			builder.setTitle(R.string.home_common_tip)
				.setMessage(
						getResources().getString(
								R.string.confirm_to_delete));
			builder.setPositiveButton(
				getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						// Sends operateTimer with code 3 for the saved timer ID. The row and its
						// cache entry are then removed without waiting for a reply; the removal
						// uses the position saved at tap time.
						chatService.operateTimer(currentListItem.timerID,(byte)3);
						offlineTiming.remove(currentItem);
						listItemAdapter.notifyDataSetChanged();		 
						GlobalVars.dbHelper.deleteAlarmData(currentListItem.timerID);
					}
				});
			builder.setNegativeButton(
				getResources().getString(R.string.no),
				new DialogInterface.OnClickListener()
				{
		
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		dlg = builder.create();
		break;
	}
		return dlg;
	}
}
