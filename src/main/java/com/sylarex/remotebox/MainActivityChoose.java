/*
 * Runs the remote-control chooser screen: a sliding left menu fragment lists remotes and a content
 * fragment shows the controls of the selected one. onCreate must run first, because it stores this
 * activity in GlobalVars and opens the two database helpers that everything else reads. The first
 * onResume then restores the last used remote through listItemClick, which is also the menu's
 * click callback. listItemClick builds one BaseView per stored component into
 * GlobalVars.allBaseViewsChoose, titles the content fragment, has it lay the views out and sets
 * its background. mHandler, which the sliding menu receives, repaints those same views on message
 * 91.
 */
package com.sylarex.remotebox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.util.ComponentData;
import com.sylarex.remotebox.util.DBHelper;
import com.sylarex.remotebox.util.DensityUtil;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.IMGDBHelper;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.MyListItemClickListener;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYABButton;
import com.sylarex.remotebox.views.GYABCButton;
import com.sylarex.remotebox.views.GYABCDButton;
import com.sylarex.remotebox.views.GYAButton;
import com.sylarex.remotebox.views.GYACButton;
import com.sylarex.remotebox.views.GYDirController;
import com.sylarex.remotebox.views.GYFanButton;
import com.sylarex.remotebox.views.GYSylarexSwitchButton;
import com.sylarex.remotebox.views.GYOutletButton;
import com.sylarex.remotebox.views.GYRectButton;
import com.sylarex.remotebox.views.GYRoundButton;
import com.sylarex.remotebox.views.GYRoundRectButton;
import com.sylarex.remotebox.views.GYRoundShapeButton;
import com.sylarex.remotebox.views.GYTwoButton;
import com.sylarex.remotebox.views.TransparentButton;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 主页，智能设备
 *
 */
public class MainActivityChoose extends SlidingFragmentActivity implements
		MyListItemClickListener {

	/**
	 * Receives mHandler at the end of onCreate, so messages the menu posts reach the handler
	 * below.
	 */
	public SlidingMenu mSlidingMenu;
	public int num = 1;

	public MenuFragmentChoose leftFragment;
	public SmartMainChoose viewPageFragment;
	public IChatService chatService;
	public Context setting;
	/**
	 * Set true in onCreate and cleared by the first onResume, so the last remote is restored once
	 * per activity instance, not on every return to the screen.
	 */
	public boolean isLoadRC;
	public Dialog studying;
	public Dialog waiting;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Every BaseView built in listItemClick is constructed with this context, so this must be
		// set before any remote is loaded.
		GlobalVars.mContextChoose = this;

		// Window features must be requested before setContentView adds content; Android throws if
		// the order is reversed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setTitle("Home");
		setContentView(R.layout.frame_content);
	
		// set the Behind View
		setBehindContentView(R.layout.frame_left_menu);
		// customize the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		// 设置触摸屏幕的模式
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		viewPageFragment = new SmartMainChoose();
		leftFragment = new MenuFragmentChoose();

		// 加载左侧的fragment
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		// Both containers come from the two layouts set above, so the transaction must follow
		// setContentView and setBehindContentView.
		t.replace(R.id.left_menu, leftFragment);
		t.replace(R.id.content, viewPageFragment);
		// commit only schedules the transaction, so the fragments' views may not exist yet;
		// listItemClick therefore checks getView before touching the background.
		t.commit();

		// 注册监听
		leftFragment.setListItemClickListener(this);

		isLoadRC = true;

		File dbFile = this.getDatabasePath("SmartHome.db");
		File dbFilePic = this.getDatabasePath("SmartHomeIMAGE.db");
		// finish does not end onCreate, so database setup below still runs even when both files
		// are missing.
		if (!dbFile.exists() && !dbFilePic.exists()) {
			this.finish();
		}

		// The SQLCipher native libraries must be loaded before either helper creates or opens a
		// database.
		SQLiteDatabase.loadLibs(this);

		File smartDBFile = this.getDatabasePath("SmartHome.db");
		// mkdirs on the file path creates the database folder plus a folder with the file's own
		// name; delete removes only that last folder, leaving the parent in place and the flag
		// below false.
		if (!smartDBFile.exists()) {
			// 目录不存在就建立一个
			smartDBFile.mkdirs();
			// 先清除下目录、文件
			smartDBFile.delete();
		}
		// 判断文件是否存在
		boolean isExistSmartDataBase = smartDBFile.exists();

		GlobalVars.dbHelper = new DBHelper();
		// The flag is false whenever the file was absent above, so createDataBase is told whether
		// it is creating or opening.
		GlobalVars.dbHelper.createDataBase(smartDBFile, isExistSmartDataBase);

		File imageDBFile = this.getDatabasePath("SmartHomeIMAGE.db");
		if (!imageDBFile.exists()) {
			// 目录不存在就建立一个
			imageDBFile.mkdirs();
			// 先清除下目录、文件
			imageDBFile.delete();
		}
		// 判断文件是否存在
		boolean isExistImageDataBase = imageDBFile.exists();

		GlobalVars.imgdbHelper = new IMGDBHelper();
		GlobalVars.imgdbHelper
				.createDataBase(imageDBFile, isExistImageDataBase);

		GlobalVars.isSharing = false;
		// With id -1 no remote counts as chosen until listItemClick assigns one; currentRCChoose
		// must already be non-null here.
		GlobalVars.currentRCChoose.id = -1;

		mSlidingMenu.setHandler(mHandler);
	}

	// 91: refresh the background of all loaded controls
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Repaints exactly the views listItemClick last stored, so it acts on the currently
			// shown remote only.
			case 91:
				for (int i = 0; i < GlobalVars.allBaseViewsChoose.size(); i++) {
					GlobalVars.allBaseViewsChoose.get(i).refreshBackground();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item gets no special handling and falls through to the superclass.
		case android.R.id.home:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// HOME is consumed; BACK with repeat count 0 reacts only to the first press, not to
		// auto-repeats while held.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Leaving clears both choose flags so later screens do not stay in scene or timer
			// choosing mode.
			GlobalVars.isSceneChooseState = false;
			GlobalVars.isTimerChooseState = false;
			finish();
		}

		// Returned without calling super, so other keys get none of Activity's default key
		// handling.
		return false;
	}

	// 点击左侧的列表项后的处理
	@Override
	public void listItemClick(LeftItemData rc) {

		// Cleared first so views of the previously chosen remote are neither laid out again nor
		// repainted by message 91.
		GlobalVars.allBaseViewsChoose.clear();
		GlobalVars.currentRCChoose = rc;
		// Each newly chosen remote starts on its first page.
		Configure.curentPageChoose = 0;

		// Table and key names embed the remote id: rc.id 5 gives table "RC_5" and keys like
		// "KEY_5_12" for component 12.
		String rcname = "RC_" + rc.id;

		// Recorded so the next onResume after a restart restores this remote.
		GlobalVars.dbHelper.updateSettingLast(rc.id);

		// 设置网关的载波模式
		GlobalVars.RC_CARRIER = (byte) GlobalVars.dbHelper.getRCCarrier(rc.id);
		GlobalVars.RC_TIMECARRIER = (byte) GlobalVars.dbHelper
				.getRCCarrier(rc.id);

		// Address 0 ties the remote to the gateway, whose name or a fallback string goes in
		// parentheses; otherwise the slave at that address names it, or the remote name stands
		// alone if none is found.
		if (GlobalVars.currentRCChoose.addr == 0) {
			DeviceData currentGateway = GlobalVars.dbHelper
					.getChooseFromDeviceList();
			if (currentGateway != null) {
				viewPageFragment.setTitle(GlobalVars.currentRCChoose.name + "("
						+ currentGateway.name + ")");
			} else {
				viewPageFragment.setTitle(GlobalVars.currentRCChoose.name + "("
						+ this.getResources().getString(R.string.create_rc_gateway) + ")");
			}
		} else {
			DeviceElement currentDevice = GlobalVars.dbHelper
					.getOneFromSlaveList(GlobalVars.currentRCChoose.addr);
			if (currentDevice != null) {
				viewPageFragment
						.setTitle(GlobalVars.currentRCChoose.name + "("
								+ currentDevice.name + ")");
			} else {
				viewPageFragment.setTitle(GlobalVars.currentRCChoose.name);
			}
		}

		List<ComponentData> rcData;

		// remote types 8 and 11 have no component table
		if (GlobalVars.currentRCChoose.type == 8
				|| GlobalVars.currentRCChoose.type == 11) {
			rcData = new ArrayList<ComponentData>();
		} else {
			rcData = GlobalVars.dbHelper.getAllFromComponentTable(rcname);
		}


		BaseView bv = null;
		// Converts 18 dp to pixels through DensityUtil; the same size is passed to every control
		// built below.
		int len = DensityUtil.dip2px(getApplicationContext(), 18);
		for (ComponentData c : rcData) {
			System.out.println("JJBUTTON.values()[c.type] => "
					+ JJBUTTON.values()[c.type]);

			// The stored type is an ordinal into JJBUTTON; an out-of-range value throws, and a
			// constant without a case yields null and is skipped.
			switch (JJBUTTON.values()[c.type]) {
			case GYROUND:
				bv = new GYRoundButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYSW:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYSW);
				break;
			case GYROUNDSW:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYROUNDSW);
				break;
			case GYROUNDRECT:
				bv = new GYRoundRectButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYRECT:
				bv = new GYRectButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYOUTLET:
				bv = new GYOutletButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYTRANSPARENT:
				bv = new TransparentButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYGEEKLINKA:
				bv = new GYSylarexSwitchButton(GlobalVars.mContextChoose,
						true, len, JJBUTTON.GYGEEKLINKA);
				break;
			case GYGEEKLINKB:
				bv = new GYSylarexSwitchButton(GlobalVars.mContextChoose,
						true, len, JJBUTTON.GYGEEKLINKB);
				break;
			case GYGEEKLINKC:
				bv = new GYSylarexSwitchButton(GlobalVars.mContextChoose,
						true, len, JJBUTTON.GYGEEKLINKC);
				break;
			case GYABUTTON:
				bv = new GYAButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYABBUTTON:
				bv = new GYABButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYABCBUTTON:
				bv = new GYABCButton(GlobalVars.mContextChoose, true, len);
				break;
			case GYABCDBUTTON:
				bv = new GYABCDButton(GlobalVars.mContextChoose, true, len);
				break;

			case GYACDRY:
				bv = new GYACButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYACDRY);
				break;
			case GYACCOOL:
				bv = new GYACButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYACCOOL);
				break;
			case GYACHEAT:
				bv = new GYACButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYACHEAT);
				break;
			case GYACSW:
				bv = new GYACButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYACSW);
				break;
			case GYACWIND:
				bv = new GYACButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYACWIND);
				break;
			case GYACAUTO:
				bv = new GYACButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYACAUTO);
				break;

			case GYFANWIND:
				bv = new GYFanButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYFANWIND);
				break;
			case GYFANO2:
				bv = new GYFanButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYFANO2);
				break;
			case GYFANDIR:
				bv = new GYFanButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYFANDIR);
				break;
			case GYFANTIME:
				bv = new GYFanButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYFANTIME);
				break;
			case GYFANCOOLWIND:
				bv = new GYFanButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYFANCOOLWIND);
				break;
			case GYFANSPEED:
				bv = new GYFanButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYFANSPEED);
				break;

			case GYTVROUNDNOSOUND:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYTVROUNDNOSOUND);
				break;
			case GYTVDIR:
				bv = new GYDirController(GlobalVars.mContextChoose, true, len);
				break;
			case GYTVCH:
				bv = new GYTwoButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYTVCH);
				break;
			case GYTVVOL:
				bv = new GYTwoButton(GlobalVars.mContextChoose, true, len,
						JJBUTTON.GYTVVOL);
				break;

			case GYDVDBACKWARD:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDBACKWARD);
				break;
			case GYDVDFORWARD:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDFORWARD);
				break;
			case GYDVDMINUS:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDMINUS);
				break;
			case GYDVDMOVEOUT:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDMOVEOUT);
				break;
			case GYDVDNEXT:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDNEXT);
				break;
			case GYDVDPLAYSTOP:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDPLAYSTOP);
				break;
			case GYDVDPLUS:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDPLUS);
				break;
			case GYDVDPREVIOUS:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDPREVIOUS);
				break;
			case GYDVDREPEAT:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDREPEAT);
				break;
			case GYDVDRANDOM:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDRANDOM);
				break;
			case GYDVDVOLMINUS:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDVOLMINUS);
				break;
			case GYDVDVOLPLUS:
				bv = new GYRoundShapeButton(GlobalVars.mContextChoose, true,
						len, JJBUTTON.GYDVDVOLPLUS);
				break;

			default:
				// Resetting to null stops the previous iteration's view from being stored a second
				// time.
				bv = null;
				break;
			}

			if (null != bv) {
				bv.viewPage = c.page;
				bv.viewRect = c.prect;
				bv.viewRealId = c.id;
				// Stores the enum's own value, which need not equal the ordinal used for lookup.
				bv.viewType = JJBUTTON.values()[c.type].getValue();

				// Ordinary controls keep their default state; the seven switch-like types first
				// load their saved state from the remote's component table. Both paths add the
				// view.
				if (JJBUTTON.values()[c.type] != JJBUTTON.GYGEEKLINKA
						&& JJBUTTON.values()[c.type] != JJBUTTON.GYGEEKLINKB
						&& JJBUTTON.values()[c.type] != JJBUTTON.GYGEEKLINKC
						&& JJBUTTON.values()[c.type] != JJBUTTON.GYABUTTON
						&& JJBUTTON.values()[c.type] != JJBUTTON.GYABBUTTON
						&& JJBUTTON.values()[c.type] != JJBUTTON.GYABCBUTTON
						&& JJBUTTON.values()[c.type] != JJBUTTON.GYABCDBUTTON) {
					GlobalVars.allBaseViewsChoose.add(bv);
				} else {
					bv.viewState = GlobalVars.dbHelper
							.getComponentState("RC_" + GlobalVars.currentRCChoose.id,
									bv.viewRealId);
					GlobalVars.allBaseViewsChoose.add(bv);
				}
			}

			if (null != bv) {
				// The name is looked up with viewState, so switch-like buttons get the label for
				// the state just loaded.
				String keyName = "KEY_" + GlobalVars.currentRCChoose.id + "_"
						+ bv.viewRealId;
				bv.viewName = GlobalVars.dbHelper.getKeyName(keyName,
						bv.viewState);

				// 判断controler是否有学习键值
				if (GlobalVars.dbHelper.isThisComponentStudied("KEY_"
						+ GlobalVars.currentRCChoose.id + "_" + bv.viewRealId) > 0) {
					// Only ever set to true here; a fresh view keeps its default when no learned
					// key exists.
					bv.isStudy = true;
				}
			}
		}

		// Runs after every view is built, and before the background is set.
		viewPageFragment.setScrollLayout();
		viewPageFragment.setViewsLayout();

		// The background is updated only once the fragment has a view; otherwise only the layout
		// calls above take effect.
		if (viewPageFragment != null && viewPageFragment.getView() != null) {
			// A positive bg is an id in the image database whose bitmap becomes the background;
			// otherwise the default drawable is used. Header and title colour are the same in both
			// branches.
			if (GlobalVars.currentRCChoose.bg > 0) {
				viewPageFragment.header
						.setBackgroundResource(R.drawable.main_title);
				Bitmap mb = GlobalVars.imgdbHelper
						.getFromIMAGE_DATA(GlobalVars.currentRCChoose.bg);
				viewPageFragment.getView().findViewById(R.id.smart_home_bg)
						.setBackgroundDrawable(new BitmapDrawable(mb));

				viewPageFragment.title.setTextColor(getResources().getColor(
						R.color.tuhao_title));

			} else {
				viewPageFragment.header
						.setBackgroundResource(R.drawable.main_title);
				viewPageFragment.getView().findViewById(R.id.smart_home_bg)
						.setBackgroundResource(R.drawable.main_bg_mid);

				viewPageFragment.title.setTextColor(getResources().getColor(
						R.color.tuhao_title));
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Only on the first resume after onCreate.
		if (isLoadRC == true) {

			isLoadRC = false;

			int rcid = 0;
			rcid = GlobalVars.dbHelper.getSettingLast();
			LeftItemData data = GlobalVars.dbHelper.getOneFromRC_MAIN(rcid);
			// Falls back to the no-argument lookup when the saved remote no longer exists; if that
			// is also null nothing is loaded and the view list is left unchanged.
			if (data == null) {
				data = GlobalVars.dbHelper.getOneFromRC_MAIN();
			}

			if (data != null) {
				this.listItemClick(data);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(
				this);
		switch (id) {
		case 28:
			customBuilder.setTitle(
					getResources().getString(R.string.certification_common_tip))
					.setMessage(
							getResources().getString(
									R.string.dialog_not_study));
			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							dialog.cancel();
						}
					});
			dialog = customBuilder.create();
			break;

		default:
			break;
		}

		return dialog;
	}
}
