/*
 * Lists other devices found on the network, lets the user offer a share to one of them, and
 * imports data that another device sends. IP discovery and file transfer go through the shared
 * chat service. Its replies arrive as ACTION_NAME broadcasts, and the BROADCAST_ACK byte picks the
 * branch in the receiver, which fills the IP list, drives the progress bar and dialogs, and
 * answers share requests. A received database pair is opened and checked first. If it is valid it
 * replaces the app's own databases in GlobalVars, and a background thread then migrates the
 * schema, rescales stored control rectangles to this screen and signals the main-thread handler to
 * reload the UI.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.p2pcam264.DatabaseManager;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.CameraInfo;
import com.sylarex.remotebox.util.CameraRawInfo;
import com.sylarex.remotebox.util.ComponentData;
import com.sylarex.remotebox.util.DBHelper;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IMGDBHelper;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.NeighboursCheckbox;
import com.sylarex.remotebox.util.RightItemData;
import com.sylarex.remotebox.util.ScreenInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//点击资源列表分享
public class NeighboursList extends Activity implements View.OnClickListener {

	/**
	 * Display strings made of the user label, a number and the IP in parentheses, such as label +
	 * "3(a.b.c.d)"; the same list is handed to the adapter, and the receiver calls
	 * notifyDataSetChanged after each change.
	 */
	private List<String> ips = new ArrayList<String>();
	private ListView list;
	
	NeighboursCheckbox listItemAdapter;

	/**
	 * Scheduled once a second, but LocalTimerTask cancels it after its first run, so tickCount
	 * only reaches 1.
	 */
	private Timer localTimer;
	private int tickCount;

	public IChatService chatService;

	private ProgressBar mProgress;
	public ProgressTool progressTool;

	final byte DIALOG_ASK_SHARE = 1;			//询问是否选中的IP分享资源
	final byte DIALOG_ASK_RECEIVE = 2;			//接收分享的资源

	private final byte FIND = 0x11;
    private final byte FIND_ACK = 0x12;     	//查找另一部手机ip地址回复
    private final byte READY_SEND = 0x13; 		// 在发送之前询问对方是否准备好
    private final byte READY_RECEIVE = 0x14;	//是否同意分享资源
    private final byte REFUSE_RECEIVE = 0x15; 	//接收方拒绝资源发送
    private final byte PROGRESS_ACK = 0x16; 	//返回发送文件的进度值
    private final byte GET_ALL_IPS_ACK = 0x25; 					//回复所有的IP
    private final byte SEND_FILE_DONE = 0x17; 					//文件发送结束


    /**
     * IP cut from between the parentheses of the tapped row; the share dialog shows it and the
     * READY_RECEIVE branch sends to it.
     */
    String shareTail;
	private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng2";

	/**
	 * Sender IP carried by an incoming 0x18 request, used when DIALOG_RECEIVE_ASK answers yes or
	 * no.
	 */
	private String ackIP;

	private boolean interceptFlag = false;

	
	/**
	 * Usable height is the screen height minus the main header and the status bar; for example
	 * 1920 - 150 - 72 = 1698. The result is stored both in Configure and in the database's screen
	 * info.
	 */
	private void calculateScreen() {
		
		 Rect frame = new Rect(); getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); int statusBarHeight = frame.top; 
		 int header = GlobalVars.mContext.viewPageFragment.header.getHeight();
		 

	     DisplayMetrics dm = new DisplayMetrics();
	     GlobalVars.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
	     
	     int screenWidth = dm.widthPixels;
	     int screenHeight = dm.heightPixels;
	     
	     Configure.screenWidth = screenWidth;
	     Configure.screenHeight = screenHeight;
	     Configure.realScreenWidth = screenWidth;
	     Configure.realScreenHeight = screenHeight - header - statusBarHeight;
	     
	     GlobalVars.dbHelper.updateInfo(screenWidth, screenHeight, Configure.realScreenWidth, Configure.realScreenHeight);
	}
	
	/**
	 * Reads at most 20 device rows in _id order (the LIMIT rides in the orderBy argument) and
	 * keeps only nickname, uid, viewing account and password, at projection indexes 1, 2, 5 and 6.
	 */
	public List<CameraRawInfo> getAllCameraInfomation() {
		DatabaseManager d = new DatabaseManager(this);
		SQLiteDatabase db = d.getReadableDatabase();
		
		Cursor cursor = db.query("device", 
		           new String[] { "_id", "dev_nickname", "dev_uid", "dev_name", "dev_pwd", "view_acc", "view_pwd", "event_notification",
		        		   "camera_channel", "snapshot", "ask_format_sdcard"}, 
		           null, 
		           null, 
		           null, null,
		           "_id LIMIT 20");		
		
		List<CameraRawInfo> infos = new ArrayList<CameraRawInfo>();
		
		while(cursor.moveToNext()) {
			CameraRawInfo info = new CameraRawInfo();
			
			String dev_nickname = cursor.getString(1);
			String dev_uid = cursor.getString(2);
			String view_acc = cursor.getString(5);
			String view_pwd = cursor.getString(6);

			info.nickName = dev_nickname;
			info.uid = dev_uid;
			info.account = view_acc;
			info.password = view_pwd;
			
			infos.add(info);
		}
		cursor.close();
		db.close();
		
		return infos;
	}
	
	/**
	 * Brings received data in line with this device: it syncs camera rows with the device table,
	 * runs the schema upgrades, rescales every component rectangle of each RC_<id> table from the
	 * stored screen to this one, and stores the new screen size. It runs on a background thread
	 * after an import.
	 */
	public void updataAllPositions() {

		List<CameraRawInfo> cameraInfos = getAllCameraInfomation();
		
		// With no device rows the CAMERA_DATA table is dropped, and updateDatabase recreates it
		// empty; otherwise each camera row whose uid matches no device uid is deleted.
		if(cameraInfos.size() <= 0) {
			if(GlobalVars.dbHelper.isTableExist("CAMERA_DATA") != false) {
				GlobalVars.dbHelper.deleteATable("CAMERA_DATA");
			}
		} else {
			List<CameraInfo> dbCameraInfos = GlobalVars.dbHelper.getAllCameraInfo();
			for(int i = 0; i < dbCameraInfos.size(); i++) {
				CameraInfo info = dbCameraInfos.get(i);
				boolean find = false;
				for(int j = 0; j < cameraInfos.size(); j++) {
					CameraRawInfo targetInfo = cameraInfos.get(j);
					if(targetInfo.uid.equals(info.uid)) {
						find = true;
						break;
					}
				}
				
				if(find == false) {
					GlobalVars.dbHelper.deleteCameraInfo(info.uid);
				}
			}
		}
		
		updateDatabase();
		
		// Must be read before calculateScreen, which overwrites the stored info; reading it
		// afterwards would give a ratio of 1 and leave every rectangle unchanged.
		ScreenInfo curScreen = GlobalVars.dbHelper.getInfo();
		
		calculateScreen();
		
		ScreenInfo sharedScreen = new ScreenInfo();
		sharedScreen.width = Configure.screenWidth;
		sharedScreen.height = Configure.screenHeight;
		sharedScreen.realWidth = Configure.realScreenWidth;
		sharedScreen.realHeight = Configure.realScreenHeight;
		
		//根据下载下来的分辨率来进行转换
		List<LeftItemData> confLists = GlobalVars.dbHelper.getAllFromRC_MAIN();
		for(int i = 0; i < confLists.size(); i++) {
			int targetId = confLists.get(i).id;
			List<ComponentData> components = GlobalVars.dbHelper.getAllFromComponentTable("RC_" + targetId);
			for(int n = 0; n < components.size(); n++) {
				ComponentData componentData = components.get(n);
				
				Rect prect = componentData.prect;
				Rect orect = new Rect();
				
				// Example: prect 100,50 to 300,150 has centre (200,100) and size 200x100. With
				// realWidth going from 480 to 720 and realHeight from 700 to 1050, the centre
				// becomes (300,150), the width 300 and the height 100/200*300 = 150, so orect is
				// 150,75 to 450,225.
				int origin_centre_x = (int) Math.rint((prect.right - prect.left) / 2.0f + prect.left);
				int origin_centre_y = (int) Math.rint((prect.bottom - prect.top) / 2.0f + prect.top);
				
				int new_centre_x = (int) Math.rint((float)origin_centre_x * (float)sharedScreen.realWidth / (float)curScreen.realWidth);
				int new_centre_y = (int) Math.rint((float)origin_centre_y * (float)sharedScreen.realHeight / (float)curScreen.realHeight);
				
				int new_width = (int) Math.rint((float)(prect.right - prect.left) * (float)sharedScreen.realWidth / (float)curScreen.realWidth);
				// Height keeps the rectangle's old aspect ratio rather than scaling by the height
				// ratio; only the centre's y uses realHeight.
				int new_height = (int) Math.rint((float)(prect.bottom - prect.top) / (float)(prect.right - prect.left) * (float)new_width);
				
				orect.left = (int) Math.rint((float)new_centre_x - (float)new_width / 2.0f);
				orect.right = (int) Math.rint((float)new_centre_x + (float)new_width / 2.0f);
				
				orect.top = (int) Math.rint((float)new_centre_y - (float)new_height / 2.0f);
				orect.bottom = (int) Math.rint((float)new_centre_y + (float)new_height / 2.0f);
				
				GlobalVars.dbHelper.updateComponentRect("RC_" + targetId, componentData.id, orect);
			}
		}
		
		// Stores the same values calculateScreen already wrote, so a later import treats this
		// screen as its source size.
		GlobalVars.dbHelper.updateInfo(sharedScreen.width, sharedScreen.height, sharedScreen.realWidth, sharedScreen.realHeight);
	}
	
	/**
	 * Upgrades stored data in place; each step is guarded by a column, table or value check, so it
	 * acts only once.
	 */
	private void updateDatabase() {
		List<RightItemData> rightItemDatas = GlobalVars.dbHelper.getAllFromSCENE_MAINX();
		if(rightItemDatas.size() > 0) {
			// Only the first scene table is probed. When it lacks description, every
			// SCENE_DATA_<id> table is checked and given the column inside one begin/end block.
			if(GlobalVars.dbHelper.checkColumnNotExist("SCENE_DATA_" + rightItemDatas.get(0).id, "description")) {
				GlobalVars.dbHelper.begin();
				for(int i = 0; i < rightItemDatas.size(); i++) {
					int targetId = rightItemDatas.get(i).id;
					
					if(GlobalVars.dbHelper.checkColumnNotExist("SCENE_DATA_" + targetId, "description")) {
						GlobalVars.dbHelper.addColumn("SCENE_DATA_" + targetId, "description");
					}
				}
				GlobalVars.dbHelper.end();
			}	
		}
		
		// The new sequence column is filled with 0, 1, 2 and so on, in the order getAllFromRC_MAIN
		// returns its rows; SCENE_MAIN below works the same way.
		if(GlobalVars.dbHelper.checkColumnNotExist("RC_MAIN", "sequence")) {
			GlobalVars.dbHelper.addIntColumn("RC_MAIN", "sequence");
			
			List<LeftItemData> leftItemDatas = GlobalVars.dbHelper.getAllFromRC_MAIN();
			GlobalVars.dbHelper.begin();
			for(int i = 0; i < leftItemDatas.size(); i++) {
				LeftItemData leftItemData = leftItemDatas.get(i);
				GlobalVars.dbHelper.updateSequence("RC_MAIN", leftItemData.id, i);
			}
			GlobalVars.dbHelper.end();
		}
		
		if(GlobalVars.dbHelper.checkColumnNotExist("SCENE_MAIN", "sequence")) {
			GlobalVars.dbHelper.addIntColumn("SCENE_MAIN", "sequence");
			
			List<RightItemData> rightItem = GlobalVars.dbHelper.getAllFromSCENE_MAIN();
			GlobalVars.dbHelper.begin();
			for(int i = 0; i < rightItem.size(); i++) {
				GlobalVars.dbHelper.updateSequence("SCENE_MAIN", rightItem.get(i).id, i);
			}
			GlobalVars.dbHelper.end();
		}
		
		List<DeviceData> devices = GlobalVars.dbHelper.getAllFromDeviceList();
		// A lone device still named "blank" and not chosen is marked chosen and renamed to the
		// device_name label followed by its id, so id 1 gives label + "1".
		if(devices.size() == 1) {
			DeviceData deviceData = devices.get(0);
			if(deviceData.name.equals("blank") && deviceData.choose == 0) {
				GlobalVars.dbHelper.updateDeviceChoose(deviceData.id, 1);
				GlobalVars.dbHelper.updateDeviceName(deviceData.id, getResources().getString(R.string.device_name) + deviceData.id);
			}
		}
		
		if(GlobalVars.dbHelper.isTableExist("CAMERA_DATA") == false) {
			GlobalVars.dbHelper.createCameraTable();
		}
	}

	/**
	 * The receiver is registered before the timer's first getAllIPs request at 1 s, so the reply
	 * can be caught; the header shows the local IPv4 address under the share title.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.neighbours_list_main);


		list = (ListView)findViewById(R.id.list);
		mProgress = (ProgressBar)findViewById(R.id.progress);
		listItemAdapter = new NeighboursCheckbox(this, ips);
		list.setAdapter(listItemAdapter);


		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				String targetShare = ips.get(position);

				// Row text ends in "(ip)"; the first pair of parentheses gives the target.
				int start = targetShare.indexOf("(");
				int end = targetShare.indexOf(")");

				shareTail = targetShare.substring(start + 1, end);
				showDialog(DIALOG_ASK_SHARE);
			}
		});


		((ImageView) findViewById(R.id.image_header_back))
			.setOnClickListener(this);

		((Button) findViewById(R.id.refresh_neighbours))
			.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter(); 
         
		filter.addAction(ACTION_NAME); 
        // From API 33 a registered receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering ACTION_NAME here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
        
        // Taken from GlobalVars; the refresh button and the timer skip their request when it is
        // null.
        chatService = GlobalVars.glchatService;
        
        tickCount = 0;
        LocalTimerTask task = new LocalTimerTask();
        // A daemon timer, so it does not keep the process alive; its first run comes after 1000
        // ms.
        localTimer = new Timer(true);
        localTimer.schedule(task, 1000, 1000);

        TextView header = ((TextView) findViewById(R.id.text_header_name));
		header.setText(getResources().getString(R.string.action_share) + "\n" + getLocalIpAddress());
        
        progressTool = new ProgressTool(this);
        ProgressToolOption po = new ProgressToolOption();
        po.longTimeout = 400 * 4;
        po.shortTimeout = 1000;
        po.waittingTimeout = 0;
        po.showImage = true;
        progressTool.setOption(po);
	}

	/**
	 * Back closes the screen; refresh asks again for the full IP list, and the GET_ALL_IPS_ACK
	 * reply replaces every row.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.image_header_back:
				finish();
				break;
			case R.id.refresh_neighbours:
                if(chatService != null) {
                	chatService.getAllIPs();
                }
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Timer.cancel may be called more than once, so stopping a timer that has already
		// cancelled itself does nothing.
		localTimer.cancel();
	}

	/**
	 * HOME is consumed. BACK on its first press finishes the activity and then falls through to
	 * default, so false is still returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// 拦截HOME按钮点击事件，让他无任何操作
			case KeyEvent.KEYCODE_HOME:
				return true;
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					finish();
				}
			default:
				break;
		}
		return false;
	}

	/**
	 * Requests the IP list once, then cancels the timer because tickCount reaches 1 on the first
	 * run.
	 */
	public class LocalTimerTask extends TimerTask {
		@Override
		public void run() {
            if(chatService != null) {
            	chatService.getAllIPs();
            }

            tickCount++;
            
            if(tickCount >= 1) {
            	localTimer.cancel();
            }
		}
	}

	/**
	 * Branches on the BROADCAST_ACK byte; BROADCAST_ACK_VALUE holds an IP, a ';'-joined IP list or
	 * a percent, depending on the branch.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {		          
                byte broadCastAck = intent.getExtras().getByte("BROADCAST_ACK");

                if (broadCastAck == FIND_ACK) {
                	String host_address = intent.getExtras().getString("BROADCAST_ACK_VALUE");
                    
                	//判断现在IP列表里是否存在这个IP
                	int i = 0;
                	boolean find = false;
                	for(i = 0; i < ips.size(); i++) {
                		String targetIP = ips.get(i);
                		// Duplicates are found by the "(ip)" suffix. A new host is numbered
                		// size+1, so the third row becomes label + "3(ip)".
                		if(targetIP.endsWith("(" + host_address + ")")) {
                			find = true;
                			break;
                		}
                	}
                	
                	//不存在 -> 添加到现在的ip列表
                	if(find != true) {
                		ips.add(getResources().getString(R.string.user) + (ips.size() + 1) + "(" + host_address + ")");
                		listItemAdapter.notifyDataSetChanged();
                	}
                
                } else if (broadCastAck == GET_ALL_IPS_ACK) { 
                	String back = intent.getExtras().getString("BROADCAST_ACK_VALUE"); 
                	
                	// Rebuilds the list from scratch and skips this device's own address. Numbers
                	// come from each entry's position in the reply, so a skipped entry leaves a
                	// gap: for "A;B;C" with B local, the rows are label1(A) and label3(C). When
                	// getLocalIpAddress returns null, nothing is skipped.
                	String totalIPS[] = back.split(";");
                	ips.clear();
                	for(int i = 0; i < totalIPS.length; i++) {
                		if(totalIPS[i].equals(getLocalIpAddress())) {
                			continue;
                		}
                		ips.add(
                				getResources().getString(R.string.user) + (i + 1) + "(" + totalIPS[i] + ")"
                				);
                	}

                	listItemAdapter.notifyDataSetChanged();
                	
                } else if(broadCastAck == PROGRESS_ACK) {//进度显示
                	// The percent goes straight to the progress bar in the layout.
                	int totalPercent = intent.getExtras().getInt("BROADCAST_ACK_VALUE");
                	mProgress.setProgress(totalPercent);
                } else if(broadCastAck == SEND_FILE_DONE) {//发送资源成功
                	cancleWaitingDialog();
                } else if(broadCastAck == REFUSE_RECEIVE) {
                	cancleWaitingDialog();
                } else if(broadCastAck == 0x18) {   //对方请求分享资源
                	ackIP = intent.getExtras().getString("BROADCAST_ACK_VALUE");
                	showDialog(DIALOG_RECEIVE_ASK);
                } else if(broadCastAck == READY_RECEIVE) {
                	// The peer agreed, so the TCP sender is opened and the share is pushed to the
                	// chosen IP.
                	chatService.initTCPSendFile();
                	chatService.notifySenFile(shareTail);
                	interceptFlag = false;
                } else if(broadCastAck == 0x1e) {   //资源接收完毕
    				System.out.println("receive file done..................");
    				
    				// Received copies sit beside the live databases under fixed names.
    				File oriSimpleHomeDB = getDatabasePath("smart_copy.db");
    				File oriImageDB = getDatabasePath("smart_img_copy.db");
    				
    				boolean oriScreenInfo = false;
    				boolean oriTableExist = false;
    				// The app's own helpers, pointed at again when the received copies are invalid.
    				DBHelper ownDbHelper = GlobalVars.dbHelper;
    				IMGDBHelper ownImgdbHelper = GlobalVars.imgdbHelper;
    				
    				try {
    					boolean simpleHomeDBexists = oriSimpleHomeDB.exists();
    					boolean oriImageDBExist = oriImageDB.exists();
    					
    					//文件分享来的数据库 copy
    					GlobalVars.dbHelper = new DBHelper();
    					GlobalVars.dbHelper.createDataBase(oriSimpleHomeDB, simpleHomeDBexists);
    					
    					ScreenInfo sinfo = GlobalVars.dbHelper.getInfo();
    				
    					GlobalVars.imgdbHelper = new IMGDBHelper();
    					GlobalVars.imgdbHelper.createDataBase(oriImageDB, oriImageDBExist);
    				
    					// Valid only when the copy has a positive stored screen size and the image
    					// copy has an IMAGE_DATA table; an exception leaves both flags false.
    					if(sinfo != null && sinfo.width > 0 && sinfo.height > 0) {
    						oriScreenInfo = true;
    					}
    				
    					oriTableExist = GlobalVars.imgdbHelper.isTableExist("IMAGE_DATA");
    				} catch(Exception e) {
    					e.printStackTrace();
    				} finally {
    					//分享来的数据无效时提示失败
    					if(oriScreenInfo != true || oriTableExist != true) {
    						GlobalVars.dbHelper = ownDbHelper;
    						GlobalVars.imgdbHelper = ownImgdbHelper;
    						showDialog(DIALOG_RECEIVE_FALSE);
    						progressTool.showSuccess();
    					}
    				}
    				
    				if(oriScreenInfo == true && oriTableExist == true) {
    				
    				       File neededFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("smart_copy.db");
    			     	   File dstFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("SmartHome.db");
    			     	   File oldImageFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("smart_img_copy.db");
    					   File desImageFile = GlobalVars.mContext.getApplicationContext().getDatabasePath("SmartHomeIMAGE.db");
    					   
    				       // The rename happens only when both the copy and the destination exist;
    				       // otherwise the helper opened on the copy above stays in GlobalVars.
    				       if(neededFile.exists() && dstFile.exists()) {
    				           neededFile.renameTo(dstFile);
    				           GlobalVars.dbHelper = new DBHelper();
    				           GlobalVars.dbHelper.createDataBase(dstFile, dstFile.exists());
    				       } 
    				       
    				       if(oldImageFile.exists() && desImageFile.exists()) {
    				    	   oldImageFile.renameTo(desImageFile);
    				    	   GlobalVars.imgdbHelper = new IMGDBHelper();
    				    	   GlobalVars.imgdbHelper.createDataBase(desImageFile, desImageFile.exists());
    				       }
    				       
    				         // Migration and rescaling run off the main thread, and the handler
    				         // message brings the dialog and fragment updates back to it.
    				         new Thread() {
    				        	 @Override
    				        	 public void run() {
    				        		 updataAllPositions();
    				        		 mHandler.sendEmptyMessage(FRESH_TCP_SUCCESS);
							}
    				         }.start();
    				       
    				       return;
    				}
                }       			
			}		
		}
	};
	
	/**
	 * Created with the activity on the main thread and bound to its looper, so UI work is allowed
	 * here. On FRESH_TCP_SUCCESS it shows success, reloads the left fragment's RC data and closes
	 * the progress dialog.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == FRESH_TCP_SUCCESS) {
				showDialog(DIALOG_RECEIVE_SUCCESS);
				GlobalVars.mContext.leftFragment.clearRCData();
				GlobalVars.mContext.leftFragment.loadRCData();
				GlobalVars.mContext.leftFragment.loadDefaultRC();
				progressTool.showSuccess();
			}
		}
	};

	public void cancleWaitingDialog() {
		progressTool.showSuccess();
	}

	/**
	 * Cancelling the wait stops the timer and tells the chat service to abort the pending send.
	 */
	public void showWaitingDialog() {
		progressTool.showDialog(getResources().getString(R.string.wait_a_monent), new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				localTimer.cancel();
                chatService.cancelSendFile();
			}
		});
	}

	/**
	 * Ids passed to showDialog; they share one int space with DIALOG_ASK_SHARE, which is 1.
	 */
	public final static int DIALOG_RECEIVE_ASK = 19;
	public final static int DIALOG_RECEIVE_SUCCESS = 21;
	public final static int DIALOG_RECEIVE_FALSE = 20;
	//共享数据导入完成的主线程消息标识
	public final static int FRESH_TCP_SUCCESS = 17;
	/**
	 * Managed dialogs: Activity calls this once per id and reuses the result on later showDialog
	 * calls.
	 */
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		switch (id) {		
			case DIALOG_RECEIVE_FALSE:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.share_data_failed));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener()  {   
					public void onClick(DialogInterface dialog, int id) {   
						dialog.cancel();   
					}   
				});
				dialog = builder.create();
				break;
			case DIALOG_RECEIVE_SUCCESS:
				builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.share_data_success));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener()  {   
					public void onClick(DialogInterface dialog, int id) {   
						dialog.cancel();   
					}   
				});
				dialog = builder.create();
				break;
			case DIALOG_RECEIVE_ASK:
				builder.setTitle(R.string.home_common_tip).setMessage(getResources().getString(R.string.dialog_ask_receive));
				// Accepting answers the sender with true and shows a wait dialog, which the import
				// result then closes through showSuccess.
				builder.setPositiveButton(getResources().getString(R.string.dialog_receive_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						chatService.sendAckSendFile(true, ackIP);
						//显示进度条
						progressTool.showDialog(getResources().getString(R.string.wait_a_monent), false, false, null, null);
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.dialog_receive_no),  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
                        chatService.sendAckSendFile(false, ackIP);
					}
				});
				dialog = builder.create();
				break;
			case DIALOG_ASK_SHARE:
				builder.setTitle(R.string.home_common_tip).setMessage(getResources().getString(R.string.dialog_ask_share) + "\n"+ shareTail + "\n");
				// Confirm asks the peer whether it will accept; its READY_RECEIVE or
				// REFUSE_RECEIVE reply arrives in the receiver.
				builder.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						//向远程计算机发出是否同意接收文件的请求
	                    chatService.readyToSendNeighbour(shareTail);
						//显示等待
	                    showWaitingDialog();
					}
				});
				// Declining tells the chat service through updateIsBreak, and no request is sent.
				builder.setNegativeButton(getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
                        chatService.updateIsBreak();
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
	 * Returns the first non-loopback address without ':', which is the first IPv4 in interface
	 * order, or null when there is none or listing the interfaces fails.
	 */
	public String getLocalIpAddress() { 
        try { 
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) { 
                NetworkInterface intf = en.nextElement(); 
                for (Enumeration<InetAddress> enIpAddr = intf.getInetAddresses(); enIpAddr.hasMoreElements();) { 
                    InetAddress inetAddress = enIpAddr.nextElement(); 
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) { 
                        return inetAddress.getHostAddress().toString(); 
                    }                     
                } 
            } 
        } catch (SocketException ex) {
        }  
        return null; 
    }

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
}
