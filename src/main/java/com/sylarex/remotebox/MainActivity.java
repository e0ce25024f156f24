package com.sylarex.remotebox;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.sylarex.remotebox.camera.DeviceInfo;
import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.p2pcam264.DatabaseManager;
import com.sylarex.remotebox.p2pcam264.MonitorExt;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.services.HeartBeatLogic;
import com.sylarex.remotebox.services.HeartBeatService;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.socket.SoLibraryInit;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.ACIRCodePointData;
import com.sylarex.remotebox.util.AppManager;
import com.sylarex.remotebox.util.CameraInfo;
import com.sylarex.remotebox.util.CameraRawInfo;
import com.sylarex.remotebox.util.ComponentData;
import com.sylarex.remotebox.util.DBHelper;
import com.sylarex.remotebox.util.DensityUtil;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.FormatsTableData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IMGDBHelper;
import com.sylarex.remotebox.util.IRLibDBManager;
import com.sylarex.remotebox.util.IRLibRCDBManager;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.LoadRcDefaultComonentUtil;
import com.sylarex.remotebox.util.ModelTableData;
import com.sylarex.remotebox.util.MyListItemClickListener;
import com.sylarex.remotebox.util.PullACIRCode;
import com.sylarex.remotebox.util.RCTemplate;
import com.sylarex.remotebox.util.ScreenInfo;
import com.sylarex.remotebox.util.TvAndStbCodeFileCopy;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYABButton;
import com.sylarex.remotebox.views.GYABCButton;
import com.sylarex.remotebox.views.GYABCDButton;
import com.sylarex.remotebox.views.GYAButton;
import com.sylarex.remotebox.views.GYACButton;
import com.sylarex.remotebox.views.GYCamera;
import com.sylarex.remotebox.views.GYDirController;
import com.sylarex.remotebox.views.GYFanButton;
import com.sylarex.remotebox.views.GYOutletButton;
import com.sylarex.remotebox.views.GYRectButton;
import com.sylarex.remotebox.views.GYRectShapeButton;
import com.sylarex.remotebox.views.GYRoundButton;
import com.sylarex.remotebox.views.GYRoundRectButton;
import com.sylarex.remotebox.views.GYRoundShapeButton;
import com.sylarex.remotebox.views.GYSylarexSwitchButton;
import com.sylarex.remotebox.views.GYTwoButton;
import com.sylarex.remotebox.views.TransparentButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The main screen: the current remote's pages of keys, the remotes, scenes and panels on the left
 * menu and the remote's actions on the right one. It opens both databases and receives the
 * gateway's replies.
 */
public class MainActivity extends SlidingFragmentActivity implements
		MyListItemClickListener, MenuFragment.SLMenuListOnItemClickListener,
		SensorEventListener {

	public static MonitorExt monitor;

	public SlidingMenu mSlidingMenu;
	public MenuFragment leftFragment;
	public SmartMain viewPageFragment;
	public IChatService chatService;
	public ProgressTool progressTool;
	public Context setting;
	public RCTemplate template;
	public boolean isGenerate;
	public boolean isEditState;
	public int clickCount;

	private static final String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
	private static final String IR_LIB_FILE = "irlibnew.db";
	/** A shake is an acceleration above this, in m/s², on any axis. */
	private static final float SHAKE_ACCELERATION = 19f;
	/** Shakes within this many milliseconds of a voice start are one shake. */
	private static final long SHAKE_GAP = 2000;
	private boolean isStudying;
	/** Whether the key learns a combination, and how many codes it has learned so far. */
	private boolean mCombination;
	private int mComboCount;
	private long lastShake;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalVars.mContext = this;
		AppManager.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		SQLiteDatabase.loadLibs(this);
		File smartDBFile = getDatabasePath("SmartHome.db");
		isGenerate = !smartDBFile.exists();
		openDatabases();
		installIRLib();
		new SoLibraryInit().init(this);

		progressTool = new ProgressTool(this);
		ProgressToolOption option = new ProgressToolOption();
		option.longTimeout = 1000;
		option.shortTimeout = 1000;
		option.showImage = true;
		progressTool.setOption(option);
		setContentView(R.layout.frame_content);
		setBehindContentView(R.layout.frame_left_menu);
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setSecondaryMenu(R.layout.frame_right_menu);
		mSlidingMenu.setHandler(mHandler);

		viewPageFragment = new SmartMain();
		leftFragment = new MenuFragment();
		leftFragment.setListItemClickListener(this);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.left_menu, leftFragment);
		t.replace(R.id.content, viewPageFragment);
		t.replace(R.id.right_menu, new RightMenuFragment());
		t.commit();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_NAME), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, new IntentFilter(ACTION_NAME));
		}
		bindService(new Intent(this, HeartBeatService.class), mConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Hands the gateway link to the screens (chatService here, GlobalVars.glchatService and
	 * GlobalVars.chatService for the others) and asks for the gateway's state.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (!(service instanceof HeartBeatLogic.ServiceBinder)) {
				return;
			}
			chatService = ((HeartBeatLogic.ServiceBinder) service).getService();
			GlobalVars.glchatService = chatService;
			GlobalVars.chatService = chatService;
			chatService.sendCheck1(false);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			chatService = null;
		}
	};

	/**
	 * Opens SmartHome.db and SmartHomeIMAGE.db and loads the settings and screen sizes they hold.
	 */
	private void openDatabases() {
		File smartDBFile = getDatabasePath("SmartHome.db");
		smartDBFile.getParentFile().mkdirs();
		boolean isExistSmartDataBase = smartDBFile.exists();
		GlobalVars.dbHelper = new DBHelper();
		GlobalVars.dbHelper.createDataBase(smartDBFile, isExistSmartDataBase);
		File imageDBFile = getDatabasePath("SmartHomeIMAGE.db");
		GlobalVars.imgdbHelper = new IMGDBHelper();
		GlobalVars.imgdbHelper.createDataBase(imageDBFile, imageDBFile.exists());

		GlobalVars.ding = GlobalVars.dbHelper.getSettingDing() == 1;
		GlobalVars.vibrate = GlobalVars.dbHelper.getSettingVibrate() == 1;
		GlobalVars.buttonFrame = GlobalVars.dbHelper.getSettingFrame() == 1;
		GlobalVars.shakeForVoice = GlobalVars.dbHelper.getSettingShake() == 1;
		GlobalVars.textSize = GlobalVars.dbHelper.getSettingTextsize();
		ScreenInfo info = GlobalVars.dbHelper.getInfo();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Configure.screenWidth = info.width > 0 ? info.width : dm.widthPixels;
		Configure.screenHeight = info.height > 0 ? info.height : dm.heightPixels;
		Configure.realScreenWidth = info.realWidth > 0 ? info.realWidth : dm.widthPixels;
		Configure.realScreenHeight = info.realHeight > 0 ? info.realHeight : dm.heightPixels;
	}

	/**
	 * Copies the IR library into the databases folder once: irlibnew.db and the ir_N.db code
	 * files from the assets, the TV and set-top box code files from the raw resources.
	 */
	private void installIRLib() {
		if (getDatabasePath(IR_LIB_FILE).exists()) {
			return;
		}
		try {
			for (String name : getAssets().list("")) {
				if (name.endsWith(".db")) {
					InputStream in = getAssets().open(name);
					try {
						OutputStream out = new FileOutputStream(getDatabasePath(name));
						try {
							byte[] buffer = new byte[8192];
							int count;
							while ((count = in.read(buffer)) > 0) {
								out.write(buffer, 0, count);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			getDatabasePath(IR_LIB_FILE).delete();
		}
		new TvAndStbCodeFileCopy(this).execute();
	}

	/**
	 * Creates the first remote of a fresh install, a TV remote with its default keys, and shows it.
	 */
	public void createDefault() {
		int id = GlobalVars.dbHelper.insertToRC_MAIN(GlobalVars.RCTYPE_TV, 0,
				getResources().getString(R.string.default_tv_name), 2, (byte) 0, 0, 0, 0);
		GlobalVars.dbHelper.createComponentTable("RC_" + id);
		GlobalVars.currentRC = GlobalVars.dbHelper.getOneFromRC_MAIN(id);
		LoadRcDefaultComonentUtil.loadDefaultRCComponent(this,
				DensityUtil.dip2px(getApplicationContext(), 18));
		leftFragment.loadRCData();
		listItemClick(GlobalVars.currentRC);
	}

	/**
	 * Makes rc the current remote and shows its keys.
	 */
	@Override
	public void listItemClick(LeftItemData rc) {
		viewPageFragment.removeMonitor();
		GlobalVars.allBaseViews.clear();
		GlobalVars.currentRC = rc;
		Configure.curentPage = 0;
		GlobalVars.dbHelper.updateSettingLast(rc.id);
		GlobalVars.RC_CARRIER = (byte) GlobalVars.dbHelper.getRCCarrier(rc.id);
		GlobalVars.RC_TIMECARRIER = GlobalVars.RC_CARRIER;
		template = GlobalVars.dbHelper.getRCCodeInfo(rc.id);

		String owner = getResources().getString(R.string.create_rc_gateway);
		if (rc.addr == 0) {
			DeviceData gateway = GlobalVars.dbHelper.getChooseFromDeviceList();
			if (gateway != null) {
				owner = gateway.name;
			}
		} else {
			DeviceElement slave = GlobalVars.dbHelper.getOneFromSlaveList(rc.addr);
			owner = slave != null ? slave.name : null;
		}
		viewPageFragment.setTitle(owner != null ? rc.name + "(" + owner + ")" : rc.name);

		GlobalVars.allBaseViews.addAll(loadBaseViews(this, rc.id));
		CameraRawInfo camera = getRemoteCamera(rc.id);
		if (camera != null) {
			viewPageFragment.initCamera(camera);
		}

		if (rc.type == GlobalVars.RC_AIR_CODE) {
			viewPageFragment.setLibViewsLayout();
		} else {
			viewPageFragment.setScrollLayout();
			viewPageFragment.setViewsLayout();
			for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
				viewPageFragment.showAllBaseViews(i);
			}
		}

		if (viewPageFragment.getView() != null) {
			viewPageFragment.header.setBackgroundResource(R.drawable.main_title);
			if (rc.bg > 0) {
				Bitmap mb = GlobalVars.imgdbHelper.getFromIMAGE_DATA(rc.bg);
				viewPageFragment.r.setBackgroundDrawable(new BitmapDrawable(getResources(), mb));
			} else {
				viewPageFragment.r.setBackgroundResource(R.drawable.main_bg_mid);
			}
		}
	}

	/**
	 * The camera that remote rcId shows (tied to it in CAMERA_DATA) with its login from the
	 * cameras' database, or null when it shows none.
	 */
	private CameraRawInfo getRemoteCamera(int rcId) {
		if (!GlobalVars.dbHelper.isTableExist("CAMERA_DATA")) {
			return null;
		}
		for (CameraInfo tie : GlobalVars.dbHelper.getAllCameraInfo()) {
			for (DeviceInfo device : new DatabaseManager(this).getAllDevices()) {
				if (tie.rcId == rcId && device.UID.equals(tie.uid)) {
					CameraRawInfo camera = new CameraRawInfo();
					camera.nickName = device.NickName;
					camera.uid = device.UID;
					camera.account = device.View_Account;
					camera.password = device.View_Password;
					return camera;
				}
			}
		}
		return null;
	}

	/**
	 * Builds a key view for each component of remote rcId that the main screen shows, with its
	 * place, state, name and study state from the database.
	 */
	public static List<BaseView> loadBaseViews(Context context, int rcId) {
		List<BaseView> views = new ArrayList<BaseView>();
		int len = DensityUtil.dip2px(context, 18);
		for (ComponentData c : GlobalVars.dbHelper.getAllFromComponentTable("RC_" + rcId)) {
			BaseView bv = newBaseView(context, JJBUTTON.values()[c.type], len);
			if (bv == null) {
				continue;
			}
			bv.viewPage = c.page;
			bv.viewRect = c.prect;
			bv.viewRealId = c.id;
			bv.viewType = JJBUTTON.values()[c.type].getValue();
			bv.viewState = GlobalVars.dbHelper.getComponentState("RC_" + rcId, bv.viewRealId);
			String keyName = "KEY_" + rcId + "_" + bv.viewRealId;
			bv.viewName = GlobalVars.dbHelper.getKeyName(keyName, bv.viewState);
			bv.isStudy = GlobalVars.dbHelper.isThisComponentStudied(keyName) > 0;
			views.add(bv);
		}
		return views;
	}

	/**
	 * The key view for a stored component type, or null for a type the main screen does not show.
	 */
	private static BaseView newBaseView(Context context, JJBUTTON type, int len) {
		switch (type) {
		case GYROUND:
			return new GYRoundButton(context, true, len);
		case GYROUNDRECT:
			return new GYRoundRectButton(context, true, len);
		case GYRECT:
			return new GYRectButton(context, true, len);
		case GYOUTLET:
			return new GYOutletButton(context, true, len);
		case GYTRANSPARENT:
			return new TransparentButton(context, true, len);
		case GYTVDIR:
			return new GYDirController(context, true, len);
		case GYTVCH:
		case GYTVVOL:
			return new GYTwoButton(context, true, len, type);
		case GYTVEXIT:
		case GYTVRETURN:
			return new GYRectShapeButton(context, true, len, type);
		case GYACDRY:
		case GYACCOOL:
		case GYACHEAT:
		case GYACSW:
		case GYACWIND:
		case GYACAUTO:
			return new GYACButton(context, true, len, type);
		case GYFANWIND:
		case GYFANO2:
		case GYFANDIR:
		case GYFANTIME:
		case GYFANCOOLWIND:
		case GYFANSPEED:
			return new GYFanButton(context, true, len, type);
		case GYGEEKLINKA:
		case GYGEEKLINKB:
		case GYGEEKLINKC:
			return new GYSylarexSwitchButton(context, true, len, type);
		case GYABUTTON:
			return new GYAButton(context, true, len);
		case GYABBUTTON:
			return new GYABButton(context, true, len);
		case GYABCBUTTON:
			return new GYABCButton(context, true, len);
		case GYABCDBUTTON:
			return new GYABCDButton(context, true, len);
		case GYCAMERA:
			return new GYCamera(context, true, len);
		case GYSW:
		case GYROUNDSW:
		case GYTVROUNDNOSOUND:
		case GYDVDBACKWARD:
		case GYDVDFORWARD:
		case GYDVDMINUS:
		case GYDVDMOVEOUT:
		case GYDVDNEXT:
		case GYDVDPLAYSTOP:
		case GYDVDPLUS:
		case GYDVDPREVIOUS:
		case GYDVDREPEAT:
		case GYDVDRANDOM:
		case GYDVDVOLMINUS:
		case GYDVDVOLPLUS:
		case GYTVCODEAVTV:
		case GYTVCODESLEEP:
		case GYTVCODEMODEL:
		case GYTVCODEMENU:
		case GYTVCODESET:
		case GYSTBCODELOVE:
		case GYSTBCODERETURN:
		case GYSTBCODEEXIT:
			return new GYRoundShapeButton(context, true, len, type);
		default:
			return null;
		}
	}

	/**
	 * Empties the main screen after the current remote was deleted.
	 */
	public void clearUI() {
		GlobalVars.allBaseViews.clear();
		viewPageFragment.clearUI();
	}

	/**
	 * The study menu for the pressed key (GlobalVars.base) that has no code yet: learn IR, RF
	 * 315 MHz or RF 433 MHz through the gateway, or a combination of IR codes that the key sends
	 * in turn: its codes are learned one after another until the wait is cancelled or times out.
	 */
	public void showStudyMenu() {
		ArrayList<DialogItem> items = new ArrayList<DialogItem>();
		items.add(new StudyItem(R.string.learn_ir, R.layout.custom_dialog_flat_top_normal,
				GlobalVars.STUDY_IR, GlobalVars.STUDY_IR_SUB, false));
		items.add(new StudyItem(R.string.study_rf315_text, R.layout.custom_dialog_flat_mid_normal,
				GlobalVars.STUDY_RF, GlobalVars.STUDY_RF_SUB315, false));
		items.add(new StudyItem(R.string.study_rf433_text, R.layout.custom_dialog_flat_mid_normal,
				GlobalVars.STUDY_RF, GlobalVars.STUDY_RF_SUB433, false));
		items.add(new StudyItem(R.string.study_combination_text,
				R.layout.custom_dialog_flat_bottom_normal, GlobalVars.STUDY_IR,
				GlobalVars.STUDY_IR_SUB, true));
		items.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
		Tools.createCustomDialog(this, items, R.style.CustomDialogNewT);
	}

	private class StudyItem extends DialogItem {
		private final byte command;
		private final byte sub;
		private final boolean combination;

		StudyItem(int textRes, int layoutRes, byte command, byte sub, boolean combination) {
			super(textRes, layoutRes);
			this.command = command;
			this.sub = sub;
			this.combination = combination;
		}

		@Override
		public void onClick() {
			GlobalVars.studyType = GlobalVars.STUDY_TYPE_RC;
			isStudying = true;
			mCombination = combination;
			mComboCount = 0;
			progressTool.showDialog(getResources().getString(R.string.dialog_studying), false,
					true, null, null, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							isStudying = false;
							if (chatService != null) {
								chatService.cancleStudy();
							}
						}
					});
			if (chatService != null) {
				chatService.sendStudy(command, sub);
			}
			super.onClick();
		}
	}

	/**
	 * Stores a learned code on the key that opened the study menu: as its only code (study 1), or
	 * as the next code of a combination (study 2 from the second code on), sent from code 1.
	 */
	private void saveStudy(byte[] data) {
		BaseView bv = GlobalVars.base;
		if (bv == null || data == null) {
			return;
		}
		int count = mCombination ? ++mComboCount : 1;
		String keyTable = "KEY_" + GlobalVars.currentRC.id + "_" + bv.viewRealId;
		String dataTable = "DATA_" + GlobalVars.currentRC.id + "_" + bv.viewRealId + "_"
				+ bv.viewState + "_" + count;
		if (GlobalVars.dbHelper.isTableExist(dataTable)) {
			GlobalVars.dbHelper.deleteATable(dataTable);
		}
		GlobalVars.dbHelper.createDataTable(dataTable);
		GlobalVars.dbHelper.insertToData(dataTable, data);
		GlobalVars.dbHelper.updateKeyCount(keyTable, bv.viewState, count);
		GlobalVars.dbHelper.updateKeyPos(keyTable, bv.viewState, 1);
		GlobalVars.dbHelper.updateKeyStudy(keyTable, bv.viewState, count > 1 ? 2 : 1);
		bv.isStudy = true;
		bv.refreshBackground();
		bv.invalidate();
	}

	/**
	 * The code of an air-conditioner library remote for the panel state in pointer and the
	 * pressed key, built from the template and its code file.
	 */
	public byte[] getIRLibRealCode(RCTemplate rcTemplate, IRLibRCDBManager dbMan,
			ACIRCodePointData pointer, int keyCode) {
		pointer.cKey = keyCode;
		IRLibDBManager lib = new IRLibDBManager(this);
		int index = rcTemplate.squency == 15000
				? lib.getP15000Index(PullACIRCode.getP15000ACIndex(pointer))
				: lib.getP3000Index(PullACIRCode.getP3000ACIndex(pointer));
		String irCode = dbMan.getIRLibKeyCode(index);
		if (irCode == null) {
			return null;
		}
		return PullACIRCode.codeTranslate(rcTemplate.model, irCode, rcTemplate.rules);
	}

	@Override
	public void selectItem(int ButtonId, String str) {
		leftFragment.sendScene(str);
	}

	/**
	 * Shows the channel states that switch addr answered (bit 0 is channel A) on the shown keys
	 * that switch it: its panel remote's channel keys (states 2/3) and the A to ABCD keys aimed at
	 * it (states 12 to 19), so their next tap sends the opposite.
	 */
	private void showSwitchStates(byte addr, byte channels) {
		for (BaseView bv : GlobalVars.allBaseViews) {
			if (bv instanceof GYSylarexSwitchButton && GlobalVars.currentRC.addr == addr) {
				bv.refreshState((channels >> (bv.viewRealId - 1) & 1) != 0 ? 2 : 3);
			} else if ((bv instanceof GYAButton || bv instanceof GYABButton
					|| bv instanceof GYABCButton || bv instanceof GYABCDButton)
					&& (byte) GlobalVars.dbHelper.getComponentExtra("RC_"
							+ GlobalVars.currentRC.id, bv.viewRealId) == addr) {
				for (int i = 0; i < 4; i++) {
					bv.refreshState(12 + 2 * i + ((channels >> i & 1) != 0 ? 0 : 1));
				}
			}
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			byte ack = intent.getByteExtra("BROADCAST_ACK", (byte) 0);
			switch (ack) {
			case GlobalVars.BROADCAST_RED_LED:
				viewPageFragment.headerLed.setBackgroundResource(R.drawable.red);
				break;
			case GlobalVars.BROADCAST_GREEN_LED:
				viewPageFragment.headerLed.setBackgroundResource(R.drawable.green);
				break;
			case GlobalVars.BROADCAST_YELLOW_LED:
				viewPageFragment.headerLed.setBackgroundResource(R.drawable.yellow);
				break;
			case GlobalVars.BROADCAST_CONTROL_RESPONSE:
				showSwitchStates(intent.getByteExtra("BROADCAST_ACK_VALUE", (byte) 0),
						intent.getByteExtra("BROADCAST_ACK_VALUE2", (byte) 0));
				if (viewPageFragment.isClickFeedback) {
					viewPageFragment.isClickFeedback = false;
					viewPageFragment.showFeedbackSuccess();
				}
				break;
			case GlobalVars.BROADCAST_STUDYIR_ACK:
			case GlobalVars.BROADCAST_STUDYRF_ACK:
				if (GlobalVars.studyType != GlobalVars.STUDY_TYPE_RC || !isStudying) {
					break;
				}
				byte[] data = intent.getByteArrayExtra("DATA");
				if (data != null && data.length > 0) {
					data[0] = ack == GlobalVars.BROADCAST_STUDYIR_ACK ? (byte) 0xD1 : (byte) 0xD3;
				}
				saveStudy(data);
				if (mCombination && chatService != null) {
					chatService.sendStudy(GlobalVars.STUDY_IR, GlobalVars.STUDY_IR_SUB);
					break;
				}
				isStudying = false;
				progressTool.showSuccess();
				break;
			case 23:
				if (isStudying) {
					isStudying = false;
					progressTool.showFail(getResources().getString(R.string.dialog_study_timeout),
							false);
				}
				break;
			default:
				break;
			}
		}
	};

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				viewPageFragment.updating = false;
				String version = msg.getData().getString("VERSION");
				String current = viewPageFragment.hg.getAppVersion();
				if (version != null && viewPageFragment.hg.isNumeric(version)
						&& isNewer(version, current)) {
					String info = msg.getData().getString("INFO");
					Toast.makeText(MainActivity.this, getResources().getString(
							R.string.update_tip_new, version)
							+ (info != null ? "\n" + info : ""), Toast.LENGTH_LONG).show();
				} else if (GlobalVars.isSettingUpate) {
					Toast.makeText(MainActivity.this, getResources().getString(version != null
							&& viewPageFragment.hg.isNumeric(version) ? R.string.update_tip_latest
							: R.string.update_tip_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 19:
				Toast.makeText(MainActivity.this, getResources().getString(
						R.string.create_rc_slave_blank), Toast.LENGTH_SHORT).show();
				break;
			case 21:
				restoreDatabases();
				break;
			case 24:
			case 25:
				if (chatService != null) {
					chatService.cancleStudy();
				}
				progressTool.showSuccess();
				break;
			case 28:
				progressTool.showFail(getResources().getString(
						R.string.text_action_code_invalid), false);
				break;
			case 30:
				progressTool.showDialog(getResources().getString(R.string.wait_a_monent),
						false, false, null, null);
				break;
			case 31:
				progressTool.showSuccess();
				break;
			case 91:
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					GlobalVars.allBaseViews.get(i).refreshBackground();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Whether dotted version a is above b, part by part: "1.10" is above "1.9".
	 */
	static boolean isNewer(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length && pa[i].length() > 0 ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length && pb[i].length() > 0 ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/**
	 * Puts the restored copies (smart_copy.db, smart_img_copy.db) in place of the databases and
	 * reopens them.
	 */
	private void restoreDatabases() {
		File copy = getDatabasePath("smart_copy.db");
		File imageCopy = getDatabasePath("smart_img_copy.db");
		if (!copy.exists() || !imageCopy.exists()) {
			return;
		}
		GlobalVars.dbHelper.close();
		GlobalVars.imgdbHelper.close();
		copy.renameTo(getDatabasePath("SmartHome.db"));
		imageCopy.renameTo(getDatabasePath("SmartHomeIMAGE.db"));
		openDatabases();
		leftFragment.loadRCData();
		clearUI();
		leftFragment.loadDefaultRC();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		customBuilder.setTitle(R.string.certification_common_tip);
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		};
		switch (id) {
		case 17:
		case 24:
			customBuilder.setMessage(R.string.wait_a_monent);
			break;
		case 22:
		case 23:
			customBuilder.setMessage(R.string.text_need_LAN);
			break;
		case 28:
			customBuilder.setMessage(R.string.dialog_not_study);
			break;
		case 31:
			customBuilder.setMessage(R.string.no_ykb_tip);
			break;
		case 35:
		case 36:
			final boolean current = id == 36;
			customBuilder.setMessage(R.string.confirm_to_delete);
			customBuilder.setNegativeButton(R.string.cancle, close);
			customBuilder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if (current) {
								leftFragment.currentListItem = GlobalVars.currentRC;
								leftFragment.operateType = leftFragment.LIST_RC;
							}
							leftFragment.deleteTask();
						}
					});
			return customBuilder.create();
		default:
			return null;
		}
		customBuilder.setPositiveButton(R.string.confirm, close);
		return customBuilder.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		super.onPause();
	}

	/**
	 * A shake with "shake for voice" on opens a speech recognizer, when the device has one; the
	 * text it hears comes back to onActivityResult under GlobalVars.REQUEST_VOICE.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		if (!GlobalVars.shakeForVoice || Math.max(Math.abs(v[0]), Math.max(Math.abs(v[1]),
				Math.abs(v[2]))) < SHAKE_ACCELERATION
				|| System.currentTimeMillis() - lastShake < SHAKE_GAP
				|| viewPageFragment.queryList == null || viewPageFragment.queryList.isEmpty()) {
			return;
		}
		lastShake = System.currentTimeMillis();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		try {
			startActivityForResult(intent, GlobalVars.REQUEST_VOICE);
		} catch (ActivityNotFoundException e) {
			// no speech recognizer on this device
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The screens started from the menus answer here, told apart by their result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 2:
			// back from the layout editor: the remote's pages and keys as it left them
			listItemClick(GlobalVars.dbHelper.getOneFromRC_MAIN(GlobalVars.currentRC.id));
			break;
		case 3:
			// the gateway password the layout editor asks for
			if (data.getIntExtra("INPUT_TYPE", 0) == 8) {
				openEditor(data.getStringExtra("INPUT_TEXT"));
			}
			break;
		case 5:
			saveRemote(data.getExtras());
			break;
		case 18:
			// a remote's carrier: the shown remote sends with it from now on
			if (data.getIntExtra("CHOOSE_CARRIER", 0) == GlobalVars.CHOOSE_RC_CARRIER
					&& data.getIntExtra("ID", -1) == GlobalVars.currentRC.id) {
				GlobalVars.RC_CARRIER = (byte) GlobalVars.dbHelper.getRCCarrier(
						GlobalVars.currentRC.id);
				GlobalVars.RC_TIMECARRIER = GlobalVars.RC_CARRIER;
			}
			break;
		case 16:
			// back from the devices screen: its panels, names and gateway
			leftFragment.loadRCData();
			leftFragment.loadDefaultRC();
			break;
		case 4: {
			// back from CreateScene: a new scene, or with ACTION 1 the long-pressed one renamed
			int icon = data.getIntExtra("SCENE_ICON_ID", -100);
			String name = data.getStringExtra("SCENE_NAME");
			if (data.getIntExtra("ACTION", 0) == 1) {
				GlobalVars.dbHelper.updateScene_MAIN(leftFragment.currentListSceneItem.id, name,
						icon);
				leftFragment.sceneListData.get(leftFragment.currentItem).icon = icon;
				leftFragment.changeSceneItemName(name);
			} else {
				int sequence = GlobalVars.dbHelper.getSequenceMax("SCENE_MAIN") + 1;
				int id = GlobalVars.dbHelper.insertToSCENE_MAIN(icon, name, sequence);
				// its actions' table, empty until SceneStudy fills it; editing reads it and
				// deleting the scene drops it
				GlobalVars.dbHelper.createSceneDataTable("SCENE_DATA_" + id);
				leftFragment.addSceneItem(id, icon, name, sequence);
			}
			break;
		}
		case RESULT_OK:
			// the speech recognizer's answer: the scene named by the best match runs
			if (requestCode == GlobalVars.REQUEST_VOICE) {
				ArrayList<String> heard = data.getStringArrayListExtra(
						RecognizerIntent.EXTRA_RESULTS);
				if (heard != null && !heard.isEmpty()) {
					selectItem(0, heard.get(0));
				}
			}
			break;
		case 20:
			// Mysetting saved the settings: the keys are shown anew, with frames or without.
			leftFragment.loadDefaultRC();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the layout editor on the shown remote when typed is the chosen gateway's password,
	 * its pages emptied here as the right menu does when no password is set.
	 */
	private void openEditor(String typed) {
		DeviceData gateway = GlobalVars.dbHelper.getChooseFromDeviceList();
		if (gateway == null || !String.valueOf(gateway.passwd).equals(typed)) {
			Toast.makeText(this, R.string.get_ykb_permission_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		viewPageFragment.calculateScreen();
		Configure.curentEditPage = 0;
		for (RelativeLayout page : viewPageFragment.mainLinearList) {
			page.removeAllViews();
		}
		startActivityForResult(new Intent(this, EditMain.class), 2);
	}

	/**
	 * Stores the remote CreateRC returns and shows it: a new one (ACTION 0) with the default keys
	 * of its type and, for a library remote, the template of the chosen model; or the new
	 * properties of the remote the menus chose (ACTION 1).
	 */
	private void saveRemote(Bundle result) {
		String name = result.getString("RC_NAME");
		int icon = result.getInt("RC_ICON_ID");
		int type = result.getInt("RC_TYPE");
		byte addr = result.getByte("RC_SLAVE");
		int bg = result.getInt("RC_BACKGROUND");
		if (result.getInt("ACTION") == 1) {
			LeftItemData item = leftFragment.currentListItem;
			GlobalVars.dbHelper.updateRC_MAIN(item.id, name, icon, type, addr, bg, item.theme);
			leftFragment.loadRCData();
			if (item.id == GlobalVars.currentRC.id) {
				listItemClick(GlobalVars.dbHelper.getOneFromRC_MAIN(item.id));
			}
			return;
		}
		int sequence = GlobalVars.dbHelper.getSequenceMax("RC_MAIN") + 1;
		int id = GlobalVars.dbHelper.insertToRC_MAIN(type, icon, name, 3, addr, bg, 0, sequence);
		GlobalVars.dbHelper.createComponentTable("RC_" + id);
		GlobalVars.currentRC = GlobalVars.dbHelper.getOneFromRC_MAIN(id);
		ModelTableData model = (ModelTableData) result.getSerializable("CURRENT_MODEL_DATA");
		FormatsTableData format = (FormatsTableData) result.getSerializable("CURRENT_FORMATS_DATA");
		if (model != null && format != null) {
			RCTemplate libTemplate = new RCTemplate();
			libTemplate.id = id;
			libTemplate.model = format.format_string;
			libTemplate.rules = format.crv3;
			libTemplate.file = model.m_keyfile;
			libTemplate.squency = model.m_key_sequence;
			GlobalVars.dbHelper.createRCCodeTable();
			GlobalVars.dbHelper.insertRCCodeInfo(libTemplate);
		}
		int len = DensityUtil.dip2px(getApplicationContext(), 18);
		switch (type) {
		case GlobalVars.RCTYPE_TV:
		case GlobalVars.RCTYPE_STB:
			LoadRcDefaultComonentUtil.loadDefaultRCComponent(this, len);
			break;
		case GlobalVars.RCTYPE_AIR:
			LoadRcDefaultComonentUtil.loadDefaultAirComponent(this, len);
			break;
		case GlobalVars.RCTYPE_SOUND:
			LoadRcDefaultComonentUtil.loadDefaultSoundComponent(this, len);
			break;
		case GlobalVars.RCTYPE_OUTLET:
			LoadRcDefaultComonentUtil.loadDefaultOutletComponent(this, len);
			break;
		case GlobalVars.RCTYPE_SW:
			LoadRcDefaultComonentUtil.loadDefaultSWComponent(this, len);
			break;
		case GlobalVars.RCTYPE_FAN:
			LoadRcDefaultComonentUtil.loadDefaultFanComponent(this, len);
			break;
		case GlobalVars.RC_TV_CODE:
			LoadRcDefaultComonentUtil.createRCTVLibDefault(this, len);
			break;
		case GlobalVars.RC_STB_CODE:
			LoadRcDefaultComonentUtil.createRCSTBLibDefault(this, len);
			break;
		default:
			// a custom remote gets its keys in the layout editor; the air-conditioner library
			// remote shows its panel
			break;
		}
		leftFragment.addItem(id, type, icon, name, 3, addr, bg, 0, sequence);
		listItemClick(GlobalVars.currentRC);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		unbindService(mConnection);
		super.onDestroy();
	}
}
