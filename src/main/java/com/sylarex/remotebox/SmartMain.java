/*
 * Drives the main remote screen: it fills a ScrollLayout with one container per page, places the
 * saved key views or a generated air-conditioner panel on them, and turns taps into commands sent
 * through the activity's chat service. A tap drives a switch panel through excuteControlPanel,
 * sends an IR library code, or replays learned codes with the device password inserted; a long
 * press repeats a learned code on a thread until release sets quit. It also runs one camera in the
 * shared MainActivity.monitor, stopping it on pause and restarting it on resume, and routes camera
 * callbacks through handler to the camera key.
 */
package com.sylarex.remotebox;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sylarex.remotebox.animations.EnlargeAnimationOut;
import com.sylarex.remotebox.animations.ShrinkAnimationOut;
import com.sylarex.remotebox.camera.DeviceInfo;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.p2pcam264.MonitorExt;
import com.sylarex.remotebox.p2pcam264.MyCamera;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.ACIRCodePointData;
import com.sylarex.remotebox.util.CameraRawInfo;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.HttpClientGet;
import com.sylarex.remotebox.util.IRLibRCDBManager;
import com.sylarex.remotebox.util.KeyData;
import com.sylarex.remotebox.util.LibCodeUtil;
import com.sylarex.remotebox.util.MyAnimations;
import com.sylarex.remotebox.util.MyLongClickListener;
import com.sylarex.remotebox.util.MyLongClickReleaseListener;
import com.sylarex.remotebox.util.MySingleClickListener;
import com.sylarex.remotebox.util.RCTemplate;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYCamera;
import com.sylarex.remotebox.views.RectView;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click, long-click and release listener of its key views and as the IOTC listener
 * of mCamera; showAllBaseViews and setViewsLayout2 register it on each BaseView they place,
 * connectCamera registers it on the camera, and quit unregisters it.
 */
public class SmartMain extends Fragment implements IRegisterIOTCListener,
		MySingleClickListener, MyLongClickListener, MyLongClickReleaseListener {
	/**
	 * 主界面显示顶部状态栏按钮
	 */
	public LinearLayout left;
	public LinearLayout right;
	public LinearLayout headerLed;

	/**
	 * Composer menu parts toggled by hideMenus; areButtonsShowing records which way the next
	 * toggle goes.
	 */
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;
	public RelativeLayout header;
	private RelativeLayout composerButtonsWrapper;
	private boolean areButtonsShowing = false;
	/**
	 * One RelativeLayout per page, in page order; a BaseView's viewPage indexes this list, so
	 * every rebuild clears it and refills it together with scrollLayout's children.
	 */
	public List<RelativeLayout> mainLinearList = new ArrayList<RelativeLayout>();

	/**
	 * Static, so setTitle, getTitle and clearUI act on the header text of the latest onCreateView.
	 */
	public static TextView title;
	private static View view;

	/**
	 * Holds the page containers; its page listener forwards swipes to setCurPage.
	 */
	private static ScrollLayout scrollLayout;

	private MyPageChangeListener myPageChangeListener;
	public RelativeLayout r;

	/**
	 * Air-conditioner state (power, mode, temperature, wind, direction and last key) loaded from
	 * the saved template in setLibViewsLayout and changed by the panel's buttons before each send.
	 */
	private ACIRCodePointData pointer;
	public List<ResolveInfo> queryList;

	public HttpClientGet hg;

	public boolean isClickFeedback;
	public ProgressTool progressToolFeedback;

	/**
	 * Names for the title dropdown: slaves collects them, array copies them so a clicked position
	 * maps back to a name, and allDevices holds the slave rows they came from. Entry 0 is the
	 * chosen gateway or the create-gateway text.
	 */
	private List<String> slaves = new ArrayList<String>();
	private String[] array;
	private DownMenu downSlave;
	List<DeviceElement> allDevices;
	/**
	 * True until the first onResume, which loads the default remote once and clears it.
	 */
	private boolean onlyLoadOnce;
	/**
	 * Which half of the temperature button was last pressed: 1 for the upper half (raise), 2 for
	 * the lower half (lower). Set by the touch listener and read by the click listener that
	 * follows it.
	 */
	private int clickStatus;
	/**
	 * Frame drawn around the last pressed key when GlobalVars.buttonFrame is on; the click paths
	 * remove the old one before adding a new one, so at most one is shown.
	 */
	private RectView rectView;
	public static final int CAMERA_MAX_LIMITS = 20;

	public boolean isFirstUpdate;
	public boolean updating;
	/**
	 * Set by the combination-send thread while it runs; without keep-alive a second combination
	 * tap is refused while it is set.
	 */
	private boolean isCombinationSending;
	public boolean isChooseDevice;

	public MyCamera mCamera = null; // 当前页面所代表的camera实例
	public DeviceInfo mDevice = null;
	private String mDevUUID;
	/**
	 * Name of a string resource, not display text; showConnStatus looks it up by name.
	 */
	private String mConnStatus = "";
	/**
	 * Replayed by loadMonitor, onResume and the reconnect in handler case 6, and mapped to
	 * LastAudioMode by quit.
	 */
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;

	/**
	 * Size of the last frame from the selected channel, updated when a frame arrives with a
	 * different size.
	 */
	private int mVideoWidth;
	private int mVideoHeight;

	/**
	 * Latest stream statistics copied from receiveFrameInfo for the selected camera and channel.
	 */
	private int mVideoFPS;
	private long mVideoBPS;
	private int mOnlineNm;
	private int mFrameCount;
	private String mDevUID;
	public final int DB_ID = 1;
	public final int CHANNEL = 0;
	public final int EVENT_NOTIFY = 3;
	public final int ASK_FOR_FORMATSD = 0;
	private int mMonitorHeight = 0;
	private int mMonitorWidth = 0;

	/**
	 * Private message codes for handler; STS_RECIEVE_DATA is sent for every incoming frame.
	 */
	private static final int STS_RECIEVE_DATA = 97;
	private static final int STS_SNAPSHOT_SCANED = 98;
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;

	/**
	 * Stop flag for the long-press repeat thread; myLongClick clears it and myLongClickRelease
	 * sets it.
	 */
	private boolean quit;
	/**
	 * isResume is true between onResume and onPause; the delayed task in onResume checks it, so a
	 * pause within 500 ms skips the camera restart.
	 */
	private boolean isAttach;
	private boolean isResume;
	private int mIncompleteFrameCount;
	/**
	 * Reconnect attempts counted by handler case 6; set back to 0 on the third consecutive
	 * arrival.
	 */
	private int connectTime = 0;
	/**
	 * Channel used by every show, listen and speak call; taken from DeviceInfo.ChannelIndex in
	 * connectCamera.
	 */
	private int mSelectedChannel;

	/**
	 * Inflates the screen, wires the header buttons and title dropdown, builds the default pages
	 * through setScrollLayout and prepares the feedback dialog; onlyLoadOnce is armed here so the
	 * next onResume loads the default remote.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the static view so setScrollLayout and clearUI can find child views later.
		view = inflater.inflate(R.layout.activity_smart_home, null);

		/**
		 * 获取标题栏控件
		 */
		left = (LinearLayout) view.findViewById(R.id.image_header_remote);
		// The left and right header areas open the two sides of the activity's sliding menu.
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalVars.mContext.mSlidingMenu.showMenu(false);
			}
		});
		right = (LinearLayout) view.findViewById(R.id.image_header_scene);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalVars.mContext.mSlidingMenu.showSecondaryMenu(false);
			}
		});
		headerLed = (LinearLayout) view.findViewById(R.id.header_led);
		title = (TextView) view.findViewById(R.id.text_header_name);

		// Rebuilds the dropdown from the database on every tap, so newly added slaves appear
		// without reloading the screen.
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slaves.clear();
				allDevices = GlobalVars.dbHelper.getAllFromSlaveList();
				DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
				// The chosen gateway's name comes first; with no gateway chosen a create-gateway
				// entry takes its place, so slave names always start at index 1.
				if (dev != null) {
					slaves.add(dev.name);
				} else {
					slaves.add(getResources()
							.getString(R.string.create_rc_gateway));
				}
				for (int i = 0; i < allDevices.size(); i++) {
					DeviceElement de = allDevices.get(i);
					slaves.add(de.name);
				}
				array = new String[slaves.size()];
				for (int i = 0; i < array.length; i++) {
					array[i] = slaves.get(i);
				}

				// Old items and the listener are removed before refilling, so repeated taps don't
				// stack entries; the listener is set again only after all items are added.
				if (downSlave != null) {
					downSlave.clearItems();
					downSlave.setOnItemClickListener(null);
				}
				for (int i = 0; i < array.length; i++) {
					downSlave.addItem(array[i]);
				}
				downSlave.setOnItemClickListener(popslaveItemClickListener);
				downSlave.showAsDropDown(v);
			}
		});
		header = (RelativeLayout) view.findViewById(R.id.linearLayout_header);

		setScrollLayout();

		isChooseDevice = false;
		isCombinationSending = false;
		updating = false;
		isFirstUpdate = false;
		
		r = (RelativeLayout) view.findViewById(R.id.smart_home_bg);

		// Activities able to handle speech recognition; an empty list means none is installed.
		queryList = GlobalVars.mContext.getPackageManager()
				.queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
						0);
		// 设置背景
		int iconId = GlobalVars.currentRC.bg;
		// A positive bg is an image id in the image database used as page background; otherwise
		// the built-in middle background is used. Header image and title colour are the same
		// either way.
		if (iconId > 0) {
			header.setBackgroundResource(R.drawable.main_title);
			r.setBackgroundDrawable(new BitmapDrawable(
					GlobalVars.imgdbHelper.getFromIMAGE_DATA(iconId)));
			title.setTextColor(getResources().getColor(R.color.tuhao_title));
		} else {
			header.setBackgroundResource(R.drawable.main_title);
			r.setBackgroundResource(R.drawable.main_bg_mid);
			title.setTextColor(getResources().getColor(R.color.tuhao_title));
		}
		header.setBackgroundResource(R.drawable.main_title);
		title.setTextColor(getResources().getColor(R.color.tuhao_title));
		// Created here, before any title tap can use it.
		downSlave = new DownMenu(GlobalVars.mContext);
		isClickFeedback = false;
		// isGenerate is consumed once; posting to header runs calculateScreen and createDefault
		// from the UI queue after this view is in the window, so the sizes it reads come from
		// views already laid out.
		if (GlobalVars.mContext.isGenerate) {
			GlobalVars.mContext.isGenerate = false;
			header.post(new Runnable() {

				@Override
				public void run() {
					calculateScreen();
					GlobalVars.mContext.createDefault();
				}
			});
		}
		// 用于确认是否反馈成功
		progressToolFeedback = new ProgressTool(GlobalVars.mContext);
		// Timeouts in milliseconds; the timeout text reports a failed control when no success
		// arrives in time.
		ProgressToolOption option = new ProgressToolOption();
		option.longTimeout = 1000;
		option.shortTimeout = 1000;
		option.waittingTimeout = 2000;
		option.showImage = true;
		option.timeoutText = getResources().getString(R.string.text_control_fail);
		progressToolFeedback.setOption(option);

		onlyLoadOnce = true;
		pointer = new ACIRCodePointData();
		return view;
	}

	/**
	 * Swaps in a camera without connecting: the old one is stopped in the order speak, listen,
	 * show, channel, session before it is dropped, then a MyCamera and DeviceInfo are built from
	 * the raw info and published in GlobalVars. Connecting is left to firstConnectCamera or
	 * onResume.
	 */
	public void initCamera(CameraRawInfo camera) {

		if (mCamera != null) {
			// 释放camera的监听和实体对象
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mCamera.stopShow(mSelectedChannel);
			mCamera.stop(mSelectedChannel);
			mCamera.disconnect();
			mCamera = null;
		}

		mCamera = new MyCamera(camera.nickName, camera.uid, camera.account,
				camera.password);
		// DeviceInfo takes its UUID from the new camera; the other values are fixed here, and
		// ShowTipsForFormatSDCard is turned off right after.
		mDevice = new DeviceInfo(1L, mCamera.getUUID(), camera.nickName,
				camera.uid, camera.account, camera.password, "", 3, 0, null);
		mDevice.ShowTipsForFormatSDCard = false;
		MyCamera.init();
		GlobalVars.glCamera = mCamera;
		GlobalVars.mSelectedChannel = mDevice.ChannelIndex;
	}

	/**
	 * Same teardown and setup as initCamera, but connects at once through connectCamera before
	 * publishing the camera in GlobalVars.
	 */
	public void initCameraAndConnect(CameraRawInfo camera) {

		if (mCamera != null) {
			// 释放camera的监听和实体对象
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mCamera.stopShow(mSelectedChannel);
			mCamera.stop(mSelectedChannel);
			mCamera.disconnect();
			mCamera = null;
		}

		mCamera = new MyCamera(camera.nickName, camera.uid, camera.account,
				camera.password);
		mDevice = new DeviceInfo(1L, mCamera.getUUID(), camera.nickName,
				camera.uid, camera.account, camera.password, "", 3, 0, null);
		mDevice.ShowTipsForFormatSDCard = false;
		MyCamera.init();
		connectCamera(mCamera, mDevice);
		GlobalVars.glCamera = mCamera;
		GlobalVars.mSelectedChannel = mDevice.ChannelIndex;
	}

	/**
	 * Registers this fragment for callbacks; only when no session is up does it connect, start
	 * channel 0 with the view account and send the three device queries. startShow runs either
	 * way, so an already connected camera simply resumes showing.
	 */
	public void connectCamera(MyCamera camera, DeviceInfo device) {
		mDevUID = camera.getUID();
		mSelectedChannel = device.ChannelIndex;
		if (camera != null) {
			camera.registerIOTCListener(SmartMain.this);
			if (!camera.isSessionConnected()) {
				camera.connect(mDevUID);
				camera.start(0, device.View_Account, device.View_Password);
				// 查询支持的码流、设备信息和音频输出格式
				camera.sendIOCtrl(0, 808, AVIOCTRLDEFs
						.SMsgAVIoctrlGetSupportStreamReq.parseContent());
				camera.sendIOCtrl(0, 816, AVIOCTRLDEFs
						.SMsgAVIoctrlDeviceInfoReq.parseContent());
				camera.sendIOCtrl(0, 810,
						AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
								.parseContent());
			}
			camera.startShow(mSelectedChannel, true, true, true);
		}
	}

	/**
	 * Fades the view from opaque to transparent over 200 ms; fillAfter is not set, so the view
	 * draws opaque again when the animation ends.
	 */
	public void doScale(View v) {
		// 透明度渐隐动画
		final AnimationSet animSet = new AnimationSet(true);

		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(200L);
		animSet.addAnimation(alphaAnimation);

		v.startAnimation(animSet);
	}

	/**
	 * Stores the full display size as screenWidth and screenHeight, and the height minus the
	 * status bar (top of the visible frame) and header as realScreenHeight, then saves all four
	 * through updateInfo. Example: a 1080 x 1920 display with status bar 72 and header 150 gives
	 * realScreenHeight 1920 - 150 - 72 = 1698 and realScreenWidth 1080.
	 */
	public void calculateScreen() {
		// 计算当前操作的屏幕实际尺寸
		Rect frame = new Rect();
		GlobalVars.mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int titleHeight = GlobalVars.mContext.viewPageFragment.header
				.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		GlobalVars.mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;

		Configure.realScreenWidth = screenWidth;
		Configure.realScreenHeight = screenHeight - titleHeight - statusBarHeight;

		Configure.screenWidth = screenWidth;
		Configure.screenHeight = screenHeight;
		Configure.realScreenWidth = screenWidth;
		Configure.realScreenHeight = screenHeight - titleHeight
				- statusBarHeight;
		GlobalVars.dbHelper.updateInfo(Configure.screenWidth,
				Configure.screenHeight, Configure.realScreenWidth,
				Configure.realScreenHeight);
	}

	/**
	 * Toggles the composer menu: when hidden it plays the spring animation on the toggle button,
	 * animates the buttons in and rotates the icon from 0 to -270 degrees; when showing it
	 * animates them out and rotates back. Each runs 300 ms, and the flag flips afterwards either
	 * way.
	 */
	public void hideMenus() {
		if (!areButtonsShowing) {
			// Show menu
			startSpringMenuAnimations(composerButtonsShowHideButton);

			MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
			composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
					.getRotateAnimation(0, -270, 300));
			composerButtonsWrapper.setVisibility(View.VISIBLE);
		} else {
			// Hide menu
			MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
			composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
					.getRotateAnimation(-270, 0, 300));
		}
		areButtonsShowing = !areButtonsShowing;

	}

	public void setTitle(String str) {
		title.setText(str);
	}

	/**
	 * Trimmed, so padding spaces in the title don't affect comparisons.
	 */
	public String getTitle() {
		return title.getText().toString().trim();
	}

	/**
	 * Starts a 300 ms EnlargeAnimationOut on the given view.
	 */
	private void startSpringMenuAnimations(View toInvisible) {
		Animation shrink = new ShrinkAnimationOut(300);
		Animation rotateAni = new EnlargeAnimationOut(300);
		shrink.setInterpolator(new AnticipateInterpolator(2));
		shrink.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		toInvisible.startAnimation(rotateAni);
	}

	/**
	 * Rebuilds empty page containers for the current remote. A page count of 0 in RC_MAIN means
	 * none was saved, so 3 pages are used; the current page resets to 0. Views on the old pages
	 * are dropped by removeAllViews, so callers place key views again afterwards.
	 */
	public void setScrollLayout() {

		scrollLayout = (ScrollLayout) view.findViewById(R.id.views);

		scrollLayout.removeAllViews();
		scrollLayout.invalidate();
		// 设置滚动监听器
		scrollLayout.setPageListener(new ScrollLayout.PageListener() {

			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
		if (GlobalVars.dbHelper
				.getPagesFromRC_MAIN(GlobalVars.currentRC.id) == 0) {
			Configure.countPages = 3;
		} else {
			Configure.countPages = GlobalVars.dbHelper
					.getPagesFromRC_MAIN(GlobalVars.currentRC.id);
		}
		Configure.curentPage = 0;
		mainLinearList.clear();

		// 添加View
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		for (int i = 0; i < Configure.countPages; i++) {
			RelativeLayout rl = new RelativeLayout(GlobalVars.mContext);
			rl.setLayoutParams(layoutParams);
			mainLinearList.add(rl);
			scrollLayout.addView(rl);

		}
	}

	/**
	 * Same rebuild as setScrollLayout, but with exactly one page whatever RC_MAIN holds.
	 */
	public void setScrollLayout(int i) {
		scrollLayout = (ScrollLayout) view.findViewById(R.id.views);

		scrollLayout.removeAllViews();
		scrollLayout.invalidate();
		// 设置滚动监听器
		scrollLayout.setPageListener(new ScrollLayout.PageListener() {

			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
		if (GlobalVars.dbHelper
				.getPagesFromRC_MAIN(GlobalVars.currentRC.id) == 0) {
			Configure.countPages = 1;
		} else {
			Configure.countPages = 1;
		}
		Configure.curentPage = 0;
		mainLinearList.clear();

		// 添加View
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		for (int j = 0; j < Configure.countPages; j++) {
			RelativeLayout rl = new RelativeLayout(GlobalVars.mContext);
			rl.setLayoutParams(layoutParams);
			mainLinearList.add(rl);
			scrollLayout.addView(rl);

		}
	}

	/**
	 * Both read the shared Configure page state; with countPages 3, isEnd is true only on page 2.
	 */
	public boolean isFirst() {
		return Configure.curentPage == 0;
	}

	public boolean isEnd() {
		return Configure.curentPage == Configure.countPages - 1;
	}

	/**
	 * Forwards a page change; nothing happens until setMyPageChangeListener has supplied a
	 * listener.
	 */
	public void setCurPage(int position) {
		if (myPageChangeListener != null) {
			myPageChangeListener.onPageSelected(position);
		}
	}

	public void setMyPageChangeListener(
			MyPageChangeListener myPageChangeListener) {
		this.myPageChangeListener = myPageChangeListener;
	}

	/**
	 * Removes the shared monitor from every page that holds a key view; a page that doesn't
	 * contain it is left as is, and a viewPage beyond mainLinearList is skipped.
	 */
	public void removeMonitor() {
		for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
			BaseView bv = GlobalVars.allBaseViews.get(i);
			if (bv.viewPage < mainLinearList.size()) {
				mainLinearList.get(bv.viewPage).removeView(MainActivity.monitor);
			}
		}
	}

	/**
	 * Places key view i of GlobalVars.allBaseViews on its page: its rectangle becomes margins and
	 * size, so left 10, top 20, right 110, bottom 70 gives margins 10 and 20 and a 100 x 50 view.
	 * It binds this fragment's listeners, restores state and image from the RC_ table and leaves
	 * edit mode; viewPage must be below mainLinearList's size or get throws.
	 */
	public void showAllBaseViews(int i) {
		BaseView bv = GlobalVars.allBaseViews.get(i);
		LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rllp.leftMargin = bv.viewRect.left;
		rllp.topMargin = bv.viewRect.top;
		rllp.width = bv.viewRect.right - bv.viewRect.left;
		rllp.height = bv.viewRect.bottom - bv.viewRect.top;
		RelativeLayout rl = mainLinearList.get(bv.viewPage);
		bv.setOnTouchListener(null);
		bv.setSingleClickListener(this);
		bv.setLongClickListener(this);
		bv.setLongClickReleaseListener(this);
		bv.refreshState(GlobalVars.dbHelper.getComponentState(
				"RC_" + GlobalVars.currentRC.id, bv.viewRealId));
		bv.refresh(GlobalVars.dbHelper.getComponentImgId("RC_"
				+ GlobalVars.currentRC.id, bv.viewRealId));
		bv.isEditState = false; // 是否执行编辑状态

		// viewType -1 is checked first because JJBUTTON.values()[-1] would throw; such views are
		// added as they are.
		if (bv.viewType == -1) {
			rl.addView(bv, rllp);
		} else if (JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
			// One monitor is shared by all remotes; it is created on first need with the
			// activity's handler.
			if (MainActivity.monitor == null) {
				MainActivity.monitor = new MonitorExt(GlobalVars.mContext, null);
				MainActivity.monitor.setHandler(GlobalVars.mContext.mHandler);
				MainActivity.monitor.setIsvisible(true);
			}

			LayoutParams lp = new LayoutParams(bv.viewRect.right
					- bv.viewRect.left, bv.viewRect.bottom - bv.viewRect.top);
			lp.setMargins(bv.viewRect.left, bv.viewRect.top, bv.viewRect.right,
					bv.viewRect.bottom);
			LayoutParams lp2 = new LayoutParams(bv.viewRect.right
					- bv.viewRect.left, bv.viewRect.bottom - bv.viewRect.top);
			// In a RelativeLayout only the left and top margins place the monitor, so it covers
			// exactly the key's rectangle.
			lp2.setMargins(bv.viewRect.left, bv.viewRect.top, 0, 0);
			// The monitor goes in before the key view, so the key draws on top of it until handler
			// hides the key once frames arrive.
			rl.addView(MainActivity.monitor, lp2);
			rl.addView(bv, rllp);
			// Runs from the UI queue, after the monitor has been added to the page, so the camera
			// connects into a placed monitor.
			MainActivity.monitor.post(new Runnable() {
				public void run() {
					firstConnectCamera();
				}
			});
		} else {
			rl.addView(bv, rllp);
		}

		// Keeps scrollLayout on the current page after the new view is added.
		scrollLayout.setToTop(Configure.curentPage);

	}

	/**
	 * Clears the three status icons, then sets each from pointer: mode 0 to 4, direction 0 to 4
	 * and speed 0 to 3 each have an icon, and any other value leaves that icon blank. These ranges
	 * match the cycles the panel's buttons step through.
	 */
	public void changeStatusLogo(ACIRCodePointData pointer, ImageView model,
			ImageView windDir, ImageView windSpeed) {
		windDir.setBackgroundDrawable(null);
		windSpeed.setBackgroundDrawable(null);
		model.setBackgroundDrawable(null);
		switch (pointer.cMode) {
		case 0:
			model.setBackgroundResource(R.drawable.irlib_ac_model_auto);
			break;
		case 1:
			model.setBackgroundResource(R.drawable.irlib_ac_model_cold);
			break;
		case 2:
			model.setBackgroundResource(R.drawable.irlib_ac_model_wet);
			break;
		case 3:
			model.setBackgroundResource(R.drawable.irlib_ac_model_wind);
			break;
		case 4:
			model.setBackgroundResource(R.drawable.irlib_ac_model_heat);
			break;
		default:
			break;
		}

		switch (pointer.cWinddir) {
		case 0:
			windDir.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
			break;
		case 1:
			windDir.setBackgroundResource(R.drawable.irlib_ac_dir_1);
			break;
		case 2:
			windDir.setBackgroundResource(R.drawable.irlib_ac_dir_2);
			break;
		case 3:
			windDir.setBackgroundResource(R.drawable.irlib_ac_dir_3);
			break;
		case 4:
			windDir.setBackgroundResource(R.drawable.irlib_ac_dir_4);
			break;
		default:
			break;
		}

		switch (pointer.cWind) {
		case 0:
			windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
			break;
		case 1:
			windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
			break;
		case 2:
			windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
			break;
		case 3:
			windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the library code for keyCode from the template, the IR library database and pointer,
	 * and sends it to addr with the device password. The database is named from the template's
	 * file number, so file 12 opens ir_12.db; when that file is missing or the chat service is not
	 * bound, nothing is sent and nothing is shown.
	 */
	public void sendIRLibCode(short ifid, byte addr, int keyCode) {
		short devPass = getDevPass();
		final String fileinfo = String
				.format(Locale.ENGLISH, "ir_%d.db",
						GlobalVars.mContext.template.file);
		File file = GlobalVars.mContext.getDatabasePath(fileinfo);
		if (file.exists()) {
			IRLibRCDBManager dbMan = new IRLibRCDBManager(
					GlobalVars.mContext, fileinfo);

			if (GlobalVars.mContext.chatService != null) {
				GlobalVars.mContext.chatService
						.sendTestIrCode(
								GlobalVars.mContext.getIRLibRealCode(
										GlobalVars.mContext.template, dbMan,
										pointer, keyCode), devPass, addr);
			}
		}
	}

	/**
	 * Password of the sending device: remote address 0 means the gateway itself, so the chosen
	 * gateway's passwd is used, otherwise that of the slave at the address; a missing record
	 * yields 0. The cast keeps the low 16 bits, so 0x1234 stays 0x1234.
	 */
	private short getDevPass() {
		short devPass = 0;
		if (GlobalVars.currentRC.addr == 0) {
			DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
			if (dev != null) {
				devPass = (short) dev.passwd;
			} else {
				devPass = 0;
			}
		} else {
			DeviceElement de = GlobalVars.dbHelper
					.getOneFromSlaveList(GlobalVars.currentRC.addr);
			if (de != null) {
				devPass = (short) de.password;
			} else {
				devPass = 0;
			}
		}
		return devPass;
	}

	/**
	 * Builds the air-conditioner panel for a library remote: copies the saved template's switch,
	 * mode, temperature, wind and direction into pointer, computes positions from the screen size
	 * and rebuilds the pages with the panel on page 0. Returns early, leaving the pages untouched,
	 * when the remote has no template.
	 */
	public void setLibViewsLayout() {
		int type = GlobalVars.currentRC.id;

		RCTemplate temp = GlobalVars.dbHelper.getRCCodeInfo(type);
		if (temp == null) {
			return;
		}
		pointer.cOnoff = temp.sswitch;
		pointer.cMode = temp.smode;
		pointer.cTemp = temp.stemp;
		pointer.cWind = temp.swind;
		pointer.cWinddir = temp.swinddir;

		// Sizes as ratios of realScreenWidth and realScreenHeight. With 1080 x 1698: padding (1080
		// - 1023) / 2 = 28, panelHeight 650, temperatureHeight 786, remainingHeight (1698 - 786 -
		// 28 - 650) / 2 = 117, temperatureWidth 237 and buttonSize about 212.
		int padding = (int) ((Configure.realScreenWidth - Configure.realScreenWidth
				* 0.94722223f) / 2.0f);
		int panelHeight = (int) (Configure.realScreenHeight * 0.38333333f);
		int temperatureHeight = (int) (Configure.realScreenHeight * 0.46313727f);
		int remainingHeight = (int) ((Configure.realScreenHeight
				- temperatureHeight - padding - panelHeight) / 2.0f);
		int temperatureWidth = (int) (Configure.realScreenWidth * 0.22006641f);
		int buttonSize = (int) (Configure.realScreenWidth * 0.19722222f);
		// Space left after two button rows and the panel, split three ways down and four ways
		// across: with the numbers above, heightPadding (1698 - 424 - 650 - 28) / 3 = 198 and
		// widthPadding (1080 - 424 - 237) / 4 = 104.
		int heightPadding = (int) ((Configure.realScreenHeight - buttonSize
				* 2 - panelHeight - padding) / 3.0f);
		int widthPadding = (int) ((Configure.realScreenWidth
				- buttonSize * 2 - temperatureWidth) / 4.0f);
		// The temperature control is centred across and sits remainingHeight above the bottom: x
		// (1080 - 237) / 2 = 421 and y 1698 - 786 - 117 = 795 in the example.
		int temperatureX = (int) ((Configure.realScreenWidth - temperatureWidth) / 2.0f);
		int temperatureY = Configure.realScreenHeight - temperatureHeight
				- remainingHeight;
		// Switch and mode form the left column, direction and speed the right, with the second row
		// one button plus heightPadding below the first: switch at (104, 878), mode at (104,
		// 1288), direction at (764, 878) and speed at (764, 1288) in the example.
		int switchX = widthPadding;
		int switchY = (Configure.realScreenHeight - buttonSize * 2) - 2
				* heightPadding;
		int modelX = switchX;
		int modelY = switchY + buttonSize + heightPadding;
		int dirX = Configure.realScreenWidth - buttonSize - widthPadding;
		int dirY = Configure.realScreenHeight - buttonSize * 2 - 2 * heightPadding;
		int speedX = dirX;
		int speedY = dirY + buttonSize + heightPadding;

		// Old pages and their views are dropped before the rebuild; Configure.countPages is kept
		// as it is.
		scrollLayout.removeAllViews();
		scrollLayout.invalidate();
		mainLinearList.clear();

		// 添加View
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Each page inflates its own views and listeners, but only page 0 adds them, so the other
		// pages stay empty.
		for (int i = 0; i < Configure.countPages; i++) {
			RelativeLayout rl = new RelativeLayout(GlobalVars.mContext);
			rl.setLayoutParams(layoutParams);

			final LayoutInflater inflater = GlobalVars.mContext
					.getLayoutInflater();
			final View rlPanel = inflater.inflate(
					R.layout.irlib_ac_panel_view, null);
			final View switchBtn = inflater.inflate(
					R.layout.irlib_ac_switch_btn, null);
			final View model = inflater.inflate(
					R.layout.irlib_ac_model_btn, null);
			final View windDir = inflater.inflate(
					R.layout.irlib_ac_winddir_btn, null);
			final View windSpeed = inflater.inflate(
					R.layout.irlib_ac_windspeed_btn, null);
			final View temperature = inflater.inflate(
					R.layout.irlib_ac_temperature_btn, null);

			final TextView temperatureNum = (TextView) rlPanel
					.findViewById(R.id.irlib_tv_temperature);
			final ImageView status_wind_dir = (ImageView) rlPanel
					.findViewById(R.id.irlib_iv_winddir);
			final ImageView status_wind_speed = (ImageView) rlPanel
					.findViewById(R.id.irlib_iv_windspeed);
			final ImageView status_model = (ImageView) rlPanel
					.findViewById(R.id.irlib_iv_model);
			temperatureNum
					.setText("24"
							+ GlobalVars.mContext
									.getResources()
									.getString(
											R.string.text_irlib_temperature_letter));
			// 1 表示关机
			if (pointer.cOnoff == 1) {
				temperatureNum
						.setText("--"
								+ GlobalVars.mContext
										.getResources()
										.getString(
												R.string.text_irlib_temperature_letter));

				status_wind_dir.setBackgroundDrawable(null);
				status_wind_speed.setBackgroundDrawable(null);
				status_model.setBackgroundDrawable(null);

			} else {
				temperatureNum
						.setText(pointer.cTemp
								+ GlobalVars.mContext
										.getResources()
										.getString(
												R.string.text_irlib_temperature_letter));

				changeStatusLogo(pointer, status_model, status_wind_dir,
						status_wind_speed);
			}

			// Picks raise or lower by where the press lands: y up to half the button's height
			// means raise. With a 200 px tall button, y 80 gives 1 and y 150 gives 2; other
			// actions restore the normal image. Returning false leaves the event to the view, so
			// the click listener below still fires and reads clickStatus.
			temperature.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					final int imageHeight = temperature.getHeight();
					final int imageWidth = temperature.getWidth();
					// 按下时根据位置选择升温或降温
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						int x = (int) event.getX();
						int y = (int) event.getY();
						if (x >= 0 && x <= imageWidth && y >= 0
								&& y <= imageHeight) {
							if (y <= imageHeight / 2) { // 温度加
								clickStatus = 1;
								temperature
										.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
							} else { // 温度减
								temperature
										.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
								clickStatus = 2;
							}
						}
					} else { // 恢复图片原来状态
						temperature
								.setBackgroundResource(R.drawable.irlib_ac_temperature_normal);
					}

					return false;
				}
			});
			// 温度加减
			temperature.setOnClickListener(new View.OnClickListener() {
				// Steps the temperature by one within 16 to 30: at 30 a raise, and at 16 a lower,
				// changes, saves and sends nothing. Otherwise the value goes into the template, is
				// saved and is sent with cKey 2 and key code 1 for raise or 0 for lower.
				public void onClick(View v) {
					if (clickStatus == 1) {
						if (pointer.cTemp < 30) {
							pointer.cTemp++;
							pointer.cKey = 2;
							GlobalVars.mContext.template.stemp = pointer.cTemp;
							GlobalVars.dbHelper
									.updateRCCodeStatus(GlobalVars.mContext.template);
							sendIRLibCode((short) 0,
									GlobalVars.currentRC.addr, 1);
							temperatureNum
									.setText(pointer.cTemp
											+ GlobalVars.mContext
													.getResources()
													.getString(
															R.string.text_irlib_temperature_letter));
						}

					} else if (clickStatus == 2) {
						if (pointer.cTemp > 16) {
							pointer.cTemp--;
							pointer.cKey = 2;
							GlobalVars.mContext.template.stemp = pointer.cTemp;
							GlobalVars.dbHelper
									.updateRCCodeStatus(GlobalVars.mContext.template);
							sendIRLibCode((short) 0,
									GlobalVars.currentRC.addr, 0);
							temperatureNum
									.setText(pointer.cTemp
											+ GlobalVars.mContext
													.getResources()
													.getString(
															R.string.text_irlib_temperature_letter));
						}
					}
				}
			});

			// 开关机
			switchBtn.setOnClickListener(new View.OnClickListener() {
				// Toggles power, where cOnoff 1 means off: turning on shows the temperature and
				// status icons, turning off shows -- and blank icons. Either way the template is
				// saved and the code is sent with cKey 0.
				public void onClick(View v) {
					if (pointer.cOnoff == 1) {
						pointer.cOnoff = 0;
						GlobalVars.mContext.template.sswitch = 0;
						temperatureNum
								.setText(pointer.cTemp
										+ GlobalVars.mContext
												.getResources()
												.getString(
														R.string.text_irlib_temperature_letter));
						changeStatusLogo(pointer, status_model,
								status_wind_dir, status_wind_speed);
					} else {
						pointer.cOnoff = 1;
						GlobalVars.mContext.template.sswitch = 1;
						temperatureNum
								.setText("--"
										+ GlobalVars.mContext
												.getResources()
												.getString(
														R.string.text_irlib_temperature_letter));
						status_wind_dir.setBackgroundDrawable(null);
						status_wind_speed.setBackgroundDrawable(null);
						status_model.setBackgroundDrawable(null);
					}
					pointer.cKey = 0;
					GlobalVars.dbHelper
							.updateRCCodeStatus(GlobalVars.mContext.template);
					sendIRLibCode((short) 0, GlobalVars.currentRC.addr, 0);

				}
			});

			// 模式
			model.setOnClickListener(new View.OnClickListener() {
				// Cycles the mode 0, 1, 2, 3, 4 and back to 0, saves it, sends with cKey 1 and
				// refreshes the icons.
				public void onClick(View v) {
					if (pointer.cMode == 4) {
						pointer.cMode = 0;
					} else {
						pointer.cMode++;
					}
					GlobalVars.mContext.template.smode = pointer.cMode;
					pointer.cKey = 1;
					GlobalVars.dbHelper
							.updateRCCodeStatus(GlobalVars.mContext.template);
					sendIRLibCode((short) 0, GlobalVars.currentRC.addr, 0);

					changeStatusLogo(pointer, status_model, status_wind_dir,
							status_wind_speed);
				}
			});

			// 风向
			windDir.setOnClickListener(new View.OnClickListener() {
				// Direction cycles 0 to 4 like the mode and is sent with cKey 4.
				public void onClick(View v) {
					if (pointer.cWinddir == 4) {
						pointer.cWinddir = 0;
					} else {
						pointer.cWinddir++;
					}
					GlobalVars.mContext.template.swinddir = pointer.cWinddir;
					pointer.cKey = 4;
					GlobalVars.dbHelper
							.updateRCCodeStatus(GlobalVars.mContext.template);
					sendIRLibCode((short) 0, GlobalVars.currentRC.addr, 0);
					changeStatusLogo(pointer, status_model, status_wind_dir,
							status_wind_speed);
				}
			});

			// 风速
			windSpeed.setOnClickListener(new View.OnClickListener() {
				// Speed cycles 0 to 3, so 3 wraps to 0; it is sent with cKey 3.
				public void onClick(View v) {
					if (pointer.cWind == 3) {
						pointer.cWind = 0;
					} else {
						pointer.cWind++;
					}
					GlobalVars.mContext.template.swind = pointer.cWind;
					pointer.cKey = 3;
					GlobalVars.dbHelper
							.updateRCCodeStatus(GlobalVars.mContext.template);
					sendIRLibCode((short) 0, GlobalVars.currentRC.addr, 0);

					changeStatusLogo(pointer, status_model, status_wind_dir,
							status_wind_speed);
				}
			});

			// Labels are centred under their buttons by measuring the text with a Paint set to
			// each label's text size: a 60 px wide label under a 212 px button at x 104 starts at
			// 104 + (212 - 60) / 2 = 180, and its top sits half a line height below the button.
			Paint pFont = new Paint();
			TextView switchLabel = new TextView(GlobalVars.mContext);
			switchLabel
					.setText(GlobalVars.mContext
							.getString(R.string.text_irlib_label_switch));
			switchLabel.setSingleLine(true);

			pFont.setTextSize(switchLabel.getTextSize());
			int switchLabelLineHeight = switchLabel.getLineHeight();
			int switchLabelWidth = (int) pFont.measureText(switchLabel
					.getText().toString());
			int switchLabelX = (int) ((buttonSize - switchLabelWidth) / 2.0f) + switchX;
			int switchLabelY = (int) (switchY + buttonSize + switchLabelLineHeight / 2.0f);

			TextView modelLabel = new TextView(GlobalVars.mContext);
			modelLabel.setText(GlobalVars.mContext
					.getString(R.string.text_irlib_label_model));
			modelLabel.setSingleLine(true);

			pFont.setTextSize(modelLabel.getTextSize());
			int modelLabelLineHeight = modelLabel.getLineHeight();
			int modelLabelWidth = (int) pFont.measureText(modelLabel.getText()
					.toString());
			int modelLabelX = (int) ((buttonSize - modelLabelWidth) / 2.0f) + modelX;
			int modelLabelY = (int) (modelY + buttonSize + modelLabelLineHeight / 2.0f);

			TextView windDirLabel = new TextView(GlobalVars.mContext);
			windDirLabel
					.setText(GlobalVars.mContext
							.getString(R.string.text_irlib_label_manual_wind_dir));
			windDirLabel.setSingleLine(true);

			pFont.setTextSize(windDirLabel.getTextSize());
			int windDirLabelLineHeight = windDirLabel.getLineHeight();
			int windDirWidth = (int) pFont.measureText(windDirLabel.getText()
					.toString());
			int windDirLabelX = dirX + (int) ((buttonSize - windDirWidth) / 2.0f);
			int windDirLabelY = (int) (dirY + buttonSize + windDirLabelLineHeight / 2.0f);

			TextView windSpeedLabel = new TextView(GlobalVars.mContext);
			windSpeedLabel
					.setText(GlobalVars.mContext
							.getString(R.string.text_irlib_label_manual_wind_speed));
			windSpeedLabel.setSingleLine(true);

			pFont.setTextSize(windSpeedLabel.getTextSize());
			int windSpeedLabelLineHeight = windSpeedLabel.getLineHeight();
			int windSpeedWidth = (int) pFont.measureText(windSpeedLabel
					.getText().toString());
			int windSpeedLabelX = speedX + (int) ((buttonSize - windSpeedWidth) / 2.0f);
			int windSpeedLabelY = (int) (speedY + buttonSize + windSpeedLabelLineHeight / 2.0f);

			TextView temperatureLabel = new TextView(GlobalVars.mContext);
			temperatureLabel.setText(GlobalVars.mContext
					.getString(R.string.text_temperature));
			temperatureLabel.setSingleLine(true);

			pFont.setTextSize(temperatureLabel.getTextSize());
			int temperatureLabelLineHeight = temperatureLabel.getLineHeight();
			int temperatureLabelWidth = (int) pFont.measureText(temperatureLabel
					.getText().toString());
			// The temperature label is centred inside the temperature control both across and
			// down.
			int temperatureLabelX = temperatureX
					+ (int) ((temperatureWidth - temperatureLabelWidth) / 2.0f);
			int temperatureLabelY = (int) (temperatureY + temperatureHeight
					/ 2.0f - temperatureLabelLineHeight / 2.0f);

			// The panel spans the width inside padding on left, top and right and is panelHeight
			// tall; buttons and labels are placed by left and top margins only.
			LayoutParams panelParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, panelHeight);
			panelParams.setMargins(padding, padding, padding, 0);

			LayoutParams switchParams = new LayoutParams(buttonSize,
					buttonSize);
			switchParams.setMargins(switchX, switchY, 0, 0);
			LayoutParams modelParams = new LayoutParams(buttonSize, buttonSize);
			modelParams.setMargins(modelX, modelY, 0, 0);
			LayoutParams windDirParams = new LayoutParams(buttonSize,
					buttonSize);
			windDirParams.setMargins(dirX, dirY, 0, 0);
			LayoutParams windSpeedParams = new LayoutParams(buttonSize,
					buttonSize);
			windSpeedParams.setMargins(speedX, speedY, 0, 0);
			LayoutParams temperatureParams = new LayoutParams(temperatureWidth,
					temperatureHeight);
			temperatureParams.setMargins(temperatureX, temperatureY, 0, 0);
			LayoutParams switchLabelParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			switchLabelParams.setMargins(switchLabelX, switchLabelY, 0, 0);
			LayoutParams modelLabelParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			modelLabelParams.setMargins(modelLabelX, modelLabelY, 0, 0);
			LayoutParams windDirLableParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			windDirLableParams.setMargins(windDirLabelX, windDirLabelY, 0, 0);
			LayoutParams windSpeedLabelParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			windSpeedLabelParams.setMargins(windSpeedLabelX, windSpeedLabelY,
					0, 0);
			LayoutParams temperatureLabelParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			temperatureLabelParams.setMargins(temperatureLabelX,
					temperatureLabelY, 0, 0);
			// 面板只放在第一页
			if (i == 0) {
				rl.addView(rlPanel, panelParams);
				rl.addView(switchBtn, switchParams);
				rl.addView(model, modelParams);
				rl.addView(windDir, windDirParams);
				rl.addView(windSpeed, windSpeedParams);
				rl.addView(temperature, temperatureParams);
				rl.addView(switchLabel, switchLabelParams);
				rl.addView(modelLabel, modelLabelParams);
				rl.addView(windDirLabel, windDirLableParams);
				rl.addView(windSpeedLabel, windSpeedLabelParams);
				rl.addView(temperatureLabel, temperatureLabelParams);
			}

			// Each page is added whether it holds the panel or not, so mainLinearList and
			// scrollLayout keep countPages entries.
			mainLinearList.add(rl);
			scrollLayout.addView(rl);
		}
	}

	/**
	 * Rebuilds countPages empty page containers without placing key views; the current page is not
	 * reset.
	 */
	public void setViewsLayout() {
		scrollLayout.removeAllViews();
		scrollLayout.invalidate();
		mainLinearList.clear();

		// 添加View
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		for (int i = 0; i < Configure.countPages; i++) {
			RelativeLayout rl = new RelativeLayout(GlobalVars.mContext);
			rl.setLayoutParams(layoutParams);
			mainLinearList.add(rl);
			scrollLayout.addView(rl);

		}
	}

	/**
	 * Rebuilds exactly one empty page whatever countPages holds.
	 */
	public void setViewsLayout(int i) {
		scrollLayout.removeAllViews();
		scrollLayout.invalidate();
		mainLinearList.clear();

		// 添加View
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		RelativeLayout rl = new RelativeLayout(GlobalVars.mContext);
		rl.setLayoutParams(layoutParams);
		mainLinearList.add(rl);
		scrollLayout.addView(rl);
	}

	/**
	 * Rebuilds the pages and places each key view of GlobalVars.allBaseViews on its page as
	 * showAllBaseViews does for one. A camera key gets the shared monitor underneath and shows its
	 * text, but no connection starts here. Each viewPage must be below countPages or get throws.
	 */
	public void setViewsLayout2() {
		scrollLayout.removeAllViews();
		scrollLayout.invalidate();
		mainLinearList.clear();

		// 添加View
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		for (int i = 0; i < Configure.countPages; i++) {
			RelativeLayout rl = new RelativeLayout(GlobalVars.mContext);
			rl.setLayoutParams(layoutParams);
			mainLinearList.add(rl);
			scrollLayout.addView(rl);

		}

		for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
			BaseView bv = GlobalVars.allBaseViews.get(i);
			LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			rllp.leftMargin = bv.viewRect.left;
			rllp.topMargin = bv.viewRect.top;
			rllp.width = bv.viewRect.right - bv.viewRect.left;
			rllp.height = bv.viewRect.bottom - bv.viewRect.top;
			RelativeLayout rl = mainLinearList.get(bv.viewPage);
			bv.setOnTouchListener(null);
			bv.setSingleClickListener(this);
			bv.setLongClickListener(this);
			bv.setLongClickReleaseListener(this);
			bv.refreshState(GlobalVars.dbHelper.getComponentState("RC_"
					+ GlobalVars.currentRC.id, bv.viewRealId));
			bv.refresh(GlobalVars.dbHelper.getComponentImgId("RC_"
					+ GlobalVars.currentRC.id, bv.viewRealId));
			bv.isEditState = false; // 是否执行编辑状态

			if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
				if (MainActivity.monitor == null) {
					MainActivity.monitor = new MonitorExt(GlobalVars.mContext,
							null);
					MainActivity.monitor
							.setHandler(GlobalVars.mContext.mHandler);
					MainActivity.monitor.setIsvisible(true);
				}

				LayoutParams lp = new LayoutParams(bv.viewRect.right
						- bv.viewRect.left, bv.viewRect.bottom
						- bv.viewRect.top);
				lp.setMargins(bv.viewRect.left, bv.viewRect.top,
						bv.viewRect.right, bv.viewRect.bottom);
				LayoutParams lp2 = new LayoutParams(bv.viewRect.right
						- bv.viewRect.left, bv.viewRect.bottom
						- bv.viewRect.top);
				lp2.setMargins(bv.viewRect.left, bv.viewRect.top, 0, 0);
				((GYCamera) bv).showText(true);
				rl.addView(MainActivity.monitor, lp2);
				rl.addView(bv, rllp);
			} else {
				rl.addView(bv, rllp);
			}
		}

		scrollLayout.setToTop(Configure.curentPage);
	}

	/**
	 * Shows the wait-for-feedback dialog; the click paths pair it with task posted 3 s later,
	 * which hides it.
	 */
	public void showFeekback() {
		progressToolFeedback.showDialog(
				getResources().getString(R.string.wait_for_feedback), false,
				false, null, null);
	}

	public void hideFeedback() {
		progressToolFeedback.hideWaitingDialog();
	}

	public void showFeedbackSuccess() {
		progressToolFeedback.showSuccess();
	}

	/**
	 * Handles a tap on a key. Positions 12 to 19 and 2 to 3 drive a switch panel and return;
	 * others reach the IR path, which needs a bound chat service. Library remotes (types 8 and 11)
	 * send a generated code; others look up the learned state: 1 sends one stored code, 2 replays
	 * a combination on a thread, and anything else opens the study menu.
	 */
	@Override
	public void mySingleClick(BaseView v, int position, int time) {
		GlobalVars.base = v;
		// Placeholder views (viewType -1) become GlobalVars.base but send nothing.
		if (v.viewType == -1)
			return;
		int viewId = v.viewRealId;
		// Positions 12 to 19 map to a channel and state: an even position opens and an odd one
		// closes channel (position - 10) / 2 rounded down, so 16 opens 3 and 13 closes 1. Each
		// first pauses GlobalVars.isCheckSlave for 7 s on its own thread, then sends to the
		// address stored as the key's extra value.
		if (position == 13) {
			GlobalVars.isCheckSlave = false;
			// The flag is restored in finally, so an interrupted sleep still ends the pause.
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				// With keep-alive the type byte is 0; without it, the command goes out only while
				// the gateway is online.
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(false, 1));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId, (byte) GlobalVars.currentRC.type,
								false,
								excuteControlPanel(false, 1));
					}
				}

			}
			// Marks a pending feedback, shows the waiting dialog and schedules task on mHandler to
			// hide it 3 s later.
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 12) {
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(true, 1));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId,
								(byte) 0,
								false,
								excuteControlPanel(true, 1));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 15) {
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(false, 2));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId, (byte) GlobalVars.currentRC.type,
								false,
								excuteControlPanel(false, 2));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 14) {
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(true, 2));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId,
								(byte) 0,
								false,
								excuteControlPanel(true, 2));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 17) {
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(false, 3));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId,
								(byte) 0,
								false,
								excuteControlPanel(false, 3));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 16) {
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(true, 3));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId,
								(byte) 0,
								false,
								excuteControlPanel(true, 3));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 19) {
			System.out.println(position);
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(false, 4));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId, (byte) GlobalVars.currentRC.type,
								false,
								excuteControlPanel(false, 4));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		if (position == 18) {
			GlobalVars.isCheckSlave = false;
			new Thread() {

				public void run() {
					try {
						Thread.sleep(7000);
					} catch (InterruptedException e) {
						GlobalVars.isCheckSlave = true;
						e.printStackTrace();
					} finally {
						GlobalVars.isCheckSlave = true;
					}
				};
			}.start();
			int keyId = v.viewRealId;
			int attagId = GlobalVars.dbHelper.getComponentExtra("RC_"
					+ GlobalVars.currentRC.id, keyId);

			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService
							.controlPanel((byte) attagId,
									(byte) 0,
									false,
									excuteControlPanel(true, 4));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								(byte) attagId,
								(byte) 0,
								false,
								excuteControlPanel(true, 4));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}
		// Positions 3 and 2 close and open the channel given by the key's viewRealId, sent to the
		// current remote's address and type.
		if (position == 3) {
			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService.controlPanel(
							GlobalVars.currentRC.addr,
							(byte) GlobalVars.currentRC.type,
							false,
							excuteControlPanel(false, v.viewRealId));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								GlobalVars.currentRC.addr,
								(byte) GlobalVars.currentRC.type,
								false,
								excuteControlPanel(false, v.viewRealId));
					}
				}

			}
			isClickFeedback = true;
			showFeekback();
			mHandler.postDelayed(task, 3000);
			return;
		}

		if (position == 2) {
			if (GlobalVars.mContext.chatService != null) {
				if (GlobalVars.mContext.chatService.getKeepAlive()) {

					GlobalVars.mContext.chatService.controlPanel(
							GlobalVars.currentRC.addr,
							(byte) GlobalVars.currentRC.type,
							false,
							excuteControlPanel(true, v.viewRealId));
				} else {
					if (GlobalVars.mContext.chatService.getGatewayOnline()) {

						GlobalVars.mContext.chatService.controlPanel(
								GlobalVars.currentRC.addr,
								(byte) GlobalVars.currentRC.type,
								false,
								excuteControlPanel(true, v.viewRealId));
					}
				}

			}
			showFeekback();
			isClickFeedback = true;
			mHandler.postDelayed(task, 3000);
			return;
		}

		GlobalVars.base = v;
		// The carrier used below is reset to the remote carrier on every tap.
		GlobalVars.CARRIER = GlobalVars.RC_CARRIER;
		// Nothing is sent before the chat service is bound.
		if (GlobalVars.mContext.chatService == null) {
			return;
		}
		// clickCount grows only for taps made without keep-alive.
		if (!GlobalVars.mContext.chatService.getKeepAlive()) {
			GlobalVars.mContext.clickCount++;
		}

		// Removes the previous frame first so only one RectView shows, then outlines the tapped
		// key on the current page; with buttonFrame off any leftover frame is removed.
		if (GlobalVars.buttonFrame) {
			if (rectView != null) {
				RelativeLayout rl = (RelativeLayout) scrollLayout
						.getChildAt(Configure.curentPage);
				rl.removeView(rectView);
				rectView = null;
			}

			rectView = new RectView(GlobalVars.mContext, v.viewRect);
			RelativeLayout rl = (RelativeLayout) scrollLayout
					.getChildAt(Configure.curentPage);
			rl.addView(rectView);
			scrollLayout.postInvalidate();
		} else {
			if (rectView != null) {
				RelativeLayout rl = (RelativeLayout) scrollLayout
						.getChildAt(Configure.curentPage);
				rl.removeView(rectView);
				rectView = null;
				scrollLayout.postInvalidate();
			}
		}

		// Key identifier for learned-code lookups: remote 7 and key 12 give KEY_7_12.
		final String keycode = "KEY_" + GlobalVars.currentRC.id + "_"
				+ GlobalVars.base.viewRealId;
		// 这两类遥控器的码来自红外码库
		if (GlobalVars.currentRC.type == 8
				|| GlobalVars.currentRC.type == 11) {

			int typeId = GlobalVars.currentRC.id;
			RCTemplate temp = GlobalVars.dbHelper.getRCCodeInfo(typeId);
			// A null result means no code for this position, and nothing is sent.
			byte[] data = LibCodeUtil.performTVSTBIRLib(getActivity(), temp,
					GlobalVars.currentRC.type, GlobalVars.base, position);
			if (data != null) {
				short devPass = getDevPass();
				GlobalVars.mContext.chatService.sendTestIrCode(data, devPass,
						GlobalVars.currentRC.addr);
			}

		} else {
			// The learned state is read for the key's current viewState, so one key can hold
			// different codes per state.
			switch (GlobalVars.dbHelper
					.getKeyStudy(keycode, GlobalVars.base.viewState)) {

			// 已学习的单条码
			case 1: {
				// The record's pos chooses which stored code is sent: remote 7, key 12, position 0
				// and pos 2 give DATA_7_12_0_2. vcount and pos are also copied onto
				// GlobalVars.base.
				KeyData keyData = GlobalVars.dbHelper.getOneRecordFromKey(
						keycode, GlobalVars.base.viewState);
				GlobalVars.base.vcount = keyData.vcount;
				GlobalVars.base.pos = keyData.pos;
				String dataKey = "DATA_" + GlobalVars.currentRC.id + "_"
						+ GlobalVars.base.viewRealId + "_" + position + "_"
						+ GlobalVars.base.pos;
				byte[] irdata = GlobalVars.dbHelper.getIrData(dataKey);
				// Without stored bytes the tap does nothing.
				if (irdata == null) {
					return;
				}

				// Byte 1 is rebuilt: when byte 0 is 0xD1 its high four bits come from
				// GlobalVars.CARRIER, then the low four bits become 1 when GlobalVars.ding is set
				// and 0 otherwise. CARRIER 3 with ding gives 0x31.
				byte carrier = irdata[1];
				if (irdata[0] == (byte) 0xD1) {
					carrier = (byte) ((GlobalVars.CARRIER & 0xff) << 4);
				}
				if (GlobalVars.ding) {
					carrier = (byte) ((carrier & 0xf0) | 1);
				} else {
					carrier = (byte) ((carrier & 0xf0) | 0);

				}
				irdata[1] = carrier;

				// 在第 3、4 字节插入设备密码
				byte[] ir_rc02_formart = new byte[irdata.length + 2];
				// The outgoing array is two bytes longer: bytes 0 to 2 are copied, the device
				// password goes high byte first into bytes 3 and 4, and the rest follows from byte
				// 5. A 10-byte code with password 0x1234 becomes 12 bytes with 0x12 and 0x34 at 3
				// and 4. Address 0 uses the chosen gateway; with none chosen nothing is sent.
				if (GlobalVars.currentRC.addr == 0) {
					int devicePos = 0;
					DeviceData dev = GlobalVars.dbHelper
							.getChooseFromDeviceList();
					if (dev == null) {
						return;
					}
					devicePos = dev.passwd;
					ir_rc02_formart[3] = (byte) ((devicePos & 0xFF00) >> 8);
					ir_rc02_formart[4] = (byte) ((devicePos & 0x00FF));

					System.arraycopy(irdata, 0, ir_rc02_formart, 0, 3);
					System.arraycopy(irdata, 3, ir_rc02_formart, 5,
							irdata.length - 3);
				} else {
					DeviceElement de = GlobalVars.dbHelper
							.getOneFromSlaveList(GlobalVars.currentRC.addr);
					if (de == null) {
						// A missing slave sends message 19 to the activity's handler and stops the
						// send.
						GlobalVars.mContext.mHandler.sendEmptyMessage(19);
						return;
					}
					int devicePos = de.password;
					ir_rc02_formart[3] = (byte) ((devicePos & 0xFF00) >> 8);
					ir_rc02_formart[4] = (byte) ((devicePos & 0x00FF));
					System.arraycopy(irdata, 0, ir_rc02_formart, 0, 3);
					System.arraycopy(irdata, 3, ir_rc02_formart, 5,
							irdata.length - 3);
				}

				GlobalVars.mContext.chatService.sendIRRFData(ir_rc02_formart,
						GlobalVars.currentRC.addr);
				// refreshKeyPos records this position for the key; for position 1 the component
				// state is not saved.
				GlobalVars.dbHelper.refreshKeyPos(keycode, position);
				if (position != 1) {
					GlobalVars.dbHelper.updateComponentState("RC_"
							+ GlobalVars.currentRC.id, v.viewRealId, position);
				}
				break;
			}
			// 已学习的组合码，依次发送
			case 2: {
				// Combination send: without keep-alive, more than 8 codes or a send already
				// running shows a dialog instead. The thread sends vcount codes, re-reading pos
				// after each refreshKeyPos, with the carrier and password rules of a single code,
				// waiting 400 ms between codes with keep-alive and 800 ms without.
				// GlobalVars.isQuit, or a missing code or device, ends it early, and each exit
				// clears isCombinationSending.
				final int key = GlobalVars.base.viewState;
				final int typeId = GlobalVars.currentRC.id;
				final int keyId = GlobalVars.base.viewRealId;
				final KeyData keyData = GlobalVars.dbHelper.getOneRecordFromKey(keycode, key);
				GlobalVars.base.vcount = keyData.vcount;
				if (!GlobalVars.mContext.chatService.getKeepAlive()) {
					if (GlobalVars.base.vcount > 8) {
						GlobalVars.mContext.showDialog(22);
						return;
					}
				}
				if (!GlobalVars.mContext.chatService.getKeepAlive()) {
					if (isCombinationSending) {
						GlobalVars.mContext.showDialog(24);
						return;
					}
				}

				new Thread() {
					public void run() {
						isCombinationSending = true;
						for (int i = 0; i < keyData.vcount; i++) {
							if (GlobalVars.isQuit) {
								break;
							}
							int pos = GlobalVars.dbHelper
									.getOneRecordFromKey(keycode, key).pos;
							String dataKey = "DATA_" + typeId + "_" + keyId
									+ "_" + position + "_" + pos;
							byte[] irdata = GlobalVars.dbHelper
									.getIrData(dataKey);
							if (irdata == null) {
								isCombinationSending = false;
								return;
							}

							byte carrier = irdata[1];
							if (irdata[0] == (byte) 0xD1) {
								// Gives the same byte as the single-code path: only CARRIER's low
								// four bits survive the shift and the byte cast.
								carrier = (byte) (GlobalVars.CARRIER << 4);
							}
							if (GlobalVars.ding) {
								carrier = (byte) ((carrier & 0xf0) | 1);
							} else {
								carrier = (byte) ((carrier & 0xf0) | 0);

							}
							irdata[1] = carrier;

							byte[] ir_rc02_formart = new byte[irdata.length + 2];
							if (GlobalVars.currentRC.addr == 0) {
								int devicePos = 0;
								DeviceData dev = GlobalVars.dbHelper
										.getChooseFromDeviceList();
								if (dev == null) {
									isCombinationSending = false;
									return;
								}
								devicePos = dev.passwd;
								ir_rc02_formart[3] = (byte) ((devicePos & 0xFF00) >> 8);
								ir_rc02_formart[4] = (byte) ((devicePos & 0x00FF));

								System.arraycopy(irdata, 0, ir_rc02_formart, 0,
										3);
								System.arraycopy(irdata, 3, ir_rc02_formart, 5,
										irdata.length - 3);
							} else {
								DeviceElement de = GlobalVars.dbHelper
										.getOneFromSlaveList(GlobalVars.currentRC.addr);
								if (de == null) {
									GlobalVars.mContext.mHandler
											.sendEmptyMessage(19);
									isCombinationSending = false;
									return;
								}
								int devicePos = de.password;
								ir_rc02_formart[3] = (byte) ((devicePos & 0xFF00) >> 8);
								ir_rc02_formart[4] = (byte) ((devicePos & 0x00FF));
								System.arraycopy(irdata, 0, ir_rc02_formart, 0,
										3);
								System.arraycopy(irdata, 3, ir_rc02_formart, 5,
										irdata.length - 3);
							}

							GlobalVars.mContext.chatService.sendIRRFData(
									ir_rc02_formart, GlobalVars.currentRC.addr);
							GlobalVars.dbHelper.refreshKeyPos(keycode, position);

							try {
								if (GlobalVars.mContext.chatService
										.getKeepAlive()) {
									Thread.sleep(400);
								} else {
									Thread.sleep(800);
								}
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
						}
						isCombinationSending = false;
					};
				}.start();

				break;
			}
			default:

				// No learned code for this key state, so the study menu opens.
				GlobalVars.mContext.showStudyMenu();
				break;
			}
		}
	}

	/**
	 * Repeats a learned code while the key is held. Placeholders and scene-choosing mode are
	 * ignored, and a key with no learned code starts nothing. The frame is updated as for a tap,
	 * then a thread loops until quit or GlobalVars.isScrollLayoutUp is seen; each keep-alive round
	 * reads the current record, rebuilds carrier and password as for a single code, sends, and
	 * waits 300 ms.
	 */
	@Override
	public void myLongClick(BaseView bv, int position, int time) {
		if (bv.viewType == -1) {
			return;
		}
		if (GlobalVars.isSceneChooseState) {
			return;
		}
		GlobalVars.isLongClick = true;
		GlobalVars.CARRIER = GlobalVars.RC_CARRIER;

		GlobalVars.base = bv;
		quit = false;
		// The press position is captured for the thread, which builds dataKey with it.
		final int key = position;

		final String keycode = "KEY_" + GlobalVars.currentRC.id + "_"
				+ GlobalVars.base.viewRealId;
		if (GlobalVars.dbHelper.getKeyStudy(keycode, GlobalVars.base.viewState) > 0) {

			if (GlobalVars.buttonFrame) {
				if (rectView != null) {
					RelativeLayout rl = (RelativeLayout) scrollLayout
							.getChildAt(Configure.curentPage);
					rl.removeView(rectView);
					rectView = null;
				}

				rectView = new RectView(GlobalVars.mContext, bv.viewRect);
				RelativeLayout rl = (RelativeLayout) scrollLayout
						.getChildAt(Configure.curentPage);
				rl.addView(rectView);
				scrollLayout.postInvalidate();
			} else {
				if (rectView != null) {
					RelativeLayout rl = (RelativeLayout) scrollLayout
							.getChildAt(Configure.curentPage);
					rl.removeView(rectView);
					rectView = null;
					scrollLayout.postInvalidate();
				}
			}
			// 按住期间重复发送，直到松开
			new Thread() {
				public void run() {
					while (!quit) {
						if (GlobalVars.isScrollLayoutUp) {
							return;
						}
						KeyData keyData = GlobalVars.dbHelper
								.getOneRecordFromKey(keycode, GlobalVars.base.viewState);
						GlobalVars.base.vcount = keyData.vcount;
						GlobalVars.base.pos = keyData.pos;

						String dataKey = "DATA_" + GlobalVars.currentRC.id
								+ "_" + GlobalVars.base.viewRealId + "_" + key
								+ "_" + GlobalVars.base.pos;
						if (GlobalVars.mContext.chatService.getKeepAlive()) {
							byte[] irdata = GlobalVars.dbHelper
									.getIrData(dataKey);
							if (irdata == null) {
								return;
							}
							byte carrier = irdata[1];
							if (irdata[0] == (byte) 0xD1) {
								carrier = (byte) (GlobalVars.CARRIER << 4);
							}
							if (GlobalVars.ding) {
								carrier = (byte) ((carrier & 0xf0) | 1);
							} else {
								carrier = (byte) ((carrier & 0xf0) | 0);

							}
							irdata[1] = carrier;
							byte[] ir_rc02_formart = new byte[irdata.length + 2];
							if (GlobalVars.currentRC.addr == 0) {
								int devicePos = 0;
								DeviceData dev = GlobalVars.dbHelper
										.getChooseFromDeviceList();
								if (dev == null) {
									return;
								}
								devicePos = dev.passwd;
								ir_rc02_formart[3] = (byte) ((devicePos & 0xFF00) >> 8);
								ir_rc02_formart[4] = (byte) ((devicePos & 0x00FF));
								System.arraycopy(irdata, 0, ir_rc02_formart, 0,
										3);
								System.arraycopy(irdata, 3, ir_rc02_formart, 5,
										irdata.length - 3);
							} else {
								DeviceElement de = GlobalVars.dbHelper
										.getOneFromSlaveList(GlobalVars.currentRC.addr);
								if (de == null) {
									GlobalVars.mContext.mHandler
											.sendEmptyMessage(19);
									return;
								}
								int devicePos = de.password;
								ir_rc02_formart[3] = (byte) ((devicePos & 0xFF00) >> 8);
								ir_rc02_formart[4] = (byte) ((devicePos & 0x00FF));
								System.arraycopy(irdata, 0, ir_rc02_formart, 0,
										3);
								System.arraycopy(irdata, 3, ir_rc02_formart, 5,
										irdata.length - 3);
							}
							GlobalVars.mContext.chatService.sendIRRFData(
									ir_rc02_formart, GlobalVars.currentRC.addr);
							GlobalVars.dbHelper.refreshKeyPos(keycode, key);
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
			}.start();
		}

	}

	/**
	 * Ends the repeat loop at its next check, unless scene choosing is on.
	 */
	@Override
	public void myLongClickRelease(BaseView v, int positon, int time) {
		if (GlobalVars.isSceneChooseState) {
			return;
		}
		quit = true;
	}

	/**
	 * Returns the screen to the no-remote state: remote id -1, page counters back to 0 with 3
	 * pages, every page emptied, default title, header and background, and a red header LED. The
	 * page containers themselves stay in scrollLayout.
	 */
	public void clearUI() {
		GlobalVars.currentRC.id = -1;
		Configure.curentPage = 0;
		Configure.curentEditPage = 0;
		Configure.countEditPages = 3;
		Configure.countPages = 3;
		for (int i = 0; i < mainLinearList.size(); i++) {
			mainLinearList.get(i).removeAllViews();
		}
		title.setText(getResources().getString(R.string.smart_home));
		header.setBackgroundResource(R.drawable.main_title);
		RelativeLayout r = (RelativeLayout) view
				.findViewById(R.id.smart_home_bg);
		r.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg_mid));
		headerLed.setBackgroundResource(R.drawable.red);
	}

	/**
	 * Stops talk, audio and video of the current camera and detaches the monitor, leaving the
	 * session connected so loadMonitor can resume it; with no camera it does nothing.
	 */
	public void releaseMonitor() {
		if (mCamera == null) {
			return;
		}

		if (mCamera != null) {
			// 停止对讲、监听和画面
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mCamera.stopShow(mSelectedChannel);
		}
		if (MainActivity.monitor != null) {

			MainActivity.monitor.deattachCamera();

		}

	}

	/**
	 * Reattaches the monitor to the current camera and restarts video, plus audio and talk when
	 * their flags are set; needs both a monitor and a camera.
	 */
	public void loadMonitor() {
		if (MainActivity.monitor == null) {
			return;
		}
		if (mCamera == null) {
			return;
		}

		MainActivity.monitor.attachCamera(mCamera, mSelectedChannel);

		if (mCamera != null) {

			mCamera.startShow(mSelectedChannel, true, true, true);

			if (mIsListening) {
				mCamera.startListening(mSelectedChannel, true);
			}
			if (mIsSpeaking) {
				mCamera.startSpeaking(mSelectedChannel);
			}
		}

	}

	/**
	 * Posted from showAllBaseViews. A camera whose UID has no record in the camera table is
	 * stopped and detached rather than connected. When the activity flagged edit state, the flag
	 * is consumed and nothing connects; otherwise an unconnected camera is attached to the monitor
	 * and connected.
	 */
	public void firstConnectCamera() {
		if (mCamera != null && GlobalVars.dbHelper.getCameraInfo(mCamera
				.getUID()) == null) {
			if (mCamera != null) {
				// 停止对讲、监听和画面
				mCamera.stopSpeaking(mSelectedChannel);
				mCamera.stopListening(mSelectedChannel);
				mCamera.stopShow(mSelectedChannel);
			}
			if (MainActivity.monitor != null) {
				MainActivity.monitor.deattachCamera();
			}
			return;
		}
		if (!GlobalVars.mContext.isEditState) {
			if (mCamera != null) {
				if (!mCamera.isSessionConnected()) {

					if (MainActivity.monitor != null) {
						MainActivity.monitor.attachCamera(mCamera,
								mSelectedChannel);

					}
					connectCamera(mCamera, mDevice);
				}

			}
		} else {
			GlobalVars.mContext.isEditState = false;
		}

	}

	/**
	 * Loads the default remote on the first resume only, then after 500 ms repeats the checks of
	 * firstConnectCamera, connects when needed and reattaches the monitor, restarting show, listen
	 * and speak. The delayed task returns early when onPause ran in between.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (onlyLoadOnce) {
			GlobalVars.mContext.leftFragment.loadDefaultRC();
			onlyLoadOnce = false;
		}
		isResume = true;
		handler.postDelayed(new Runnable() {

			public void run() {
				if (mCamera != null
						&& GlobalVars.dbHelper.getCameraInfo(mCamera.getUID()) == null) {
					if (mCamera != null) {
						// 停止对讲、监听和画面
						mCamera.stopSpeaking(mSelectedChannel);
						mCamera.stopListening(mSelectedChannel);
						mCamera.stopShow(mSelectedChannel);
					}
					if (MainActivity.monitor != null) {
						MainActivity.monitor.deattachCamera();
					}
					return;
				}
				if (!isResume) {
					return;
				}
				if (!GlobalVars.mContext.isEditState) {
					if (mCamera != null) {
						if (!mCamera.isSessionConnected()) {
							connectCamera(mCamera, mDevice);
						}

					}
				} else {
					GlobalVars.mContext.isEditState = false;
				}
				if (MainActivity.monitor != null) {

					if (mCamera == null) {
						return;
					}

					isAttach = true;
					MainActivity.monitor.attachCamera(mCamera, mSelectedChannel);

					mCamera.startShow(mSelectedChannel, true, true, true);

					if (mIsListening) {
						mCamera.startListening(mSelectedChannel, true);
					}
					if (mIsSpeaking) {
						mCamera.startSpeaking(mSelectedChannel);
					}
				}
			}

		}, 500);
	}

	/**
	 * Stops the camera's talk, audio and video and detaches the monitor, but leaves the session
	 * connected for onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
		isAttach = false;
		if (mCamera != null) {
			// 停止对讲、监听和画面
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mCamera.stopShow(mSelectedChannel);
		}
		if (MainActivity.monitor != null) {

			MainActivity.monitor.deattachCamera();

		}

	}

	/**
	 * Receives page selections forwarded by setCurPage.
	 */
	public interface MyPageChangeListener {
		void onPageSelected(int position);
	}

	@Override
	public void onDestroy() {

		quit();

		super.onDestroy();
	}

	/**
	 * Records the audio mode in LastAudioMode (1 listening, 2 speaking, 0 neither; listening wins
	 * when both are set), unregisters this fragment so no more callbacks reach it, then stops
	 * everything and disconnects.
	 */
	private void quit() {
		if (MainActivity.monitor != null) {

			MainActivity.monitor.deattachCamera();

		}
		if (mCamera != null) {
			if (mIsListening) {
				mCamera.LastAudioMode = 1;
			} else if (mIsSpeaking) {
				mCamera.LastAudioMode = 2;
			} else {
				mCamera.LastAudioMode = 0;
			}

			mCamera.unregisterIOTCListener(this);
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mCamera.stopShow(mSelectedChannel);
			mCamera.disconnect();
		}
	}

	/**
	 * The frame message is sent before the camera and channel checks, so a frame from any camera
	 * or channel hides the camera key; only the size tracking is limited to the selected camera
	 * and channel.
	 */
	@Override
	public void receiveFrameData(final Camera camera, int avChannel,
			Bitmap bitmap) {
		handler.sendEmptyMessage(STS_RECIEVE_DATA);
		if (mCamera != camera) {
			return;
		}
		if (avChannel != mSelectedChannel) {
			return;
		}
		if (bitmap.getWidth() != mVideoWidth
				|| bitmap.getHeight() != mVideoHeight) {
			mVideoWidth = bitmap.getWidth();
			mVideoHeight = bitmap.getHeight();

		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
			int frameRate, int onlineNm, int frameCount,
			int incompleteFrameCount) {

		if (mCamera != camera) {
			return;
		}
		if (avChannel != mSelectedChannel) {

			return;
		}

		mVideoFPS = frameRate;
		mVideoBPS = bitRate;
		mOnlineNm = onlineNm;
		mFrameCount = frameCount;
		mIncompleteFrameCount = incompleteFrameCount;

		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);

		Message msg = handler.obtainMessage();
		msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * The result code becomes the message's what, so handler's numbered cases react to it.
	 */
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel,
			final int resultCode) {

		if (mCamera != camera) {
			return;
		}
		if (avChannel != mSelectedChannel) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);

		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Session results reach handler's numbered cases as the message's what, with an empty bundle.
	 */
	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {

		if (mCamera != camera) {
			return;
		}

		Bundle bundle = new Bundle();

		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Passes the reply type as what, with the channel and raw bytes in the bundle.
	 */
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType,
			byte[] data) {

		if (mCamera != camera) {
			return;
		}

		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		bundle.putByteArray("data", data);

		Message msg = handler.obtainMessage();
		msg.what = avIOCtrlMsgType;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * 高四位选择控制的路数，低四位为该路的开关状态
	 */
	public byte excuteControlPanel(boolean isOpen, int index) {
		// index is a channel from 1 to 4: select sets bit index + 3 in the high four bits, and the
		// state bit index - 1 in the low four bits is set to open or left clear to close. Channel
		// 1: open 0x11, close 0x10; channel 4: open 0x88, close 0x80.
		byte select = (byte) (1 << (index + 3));
		return isOpen ? (byte) ((1 << (index - 1)) | select)
				: (byte) (~(1 << (index - 1)) & select);
	}

	/**
	 * Frames delivered through this path are not used here.
	 */
	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel,
			byte[] buf, int length, int pFormat, byte[] pFrmNo, boolean isIframe,
			int codecId) {

	}

	/**
	 * Hides the feedback dialog; posted 3 s after each panel command.
	 */
	Runnable task = new Runnable() {

		@Override
		public void run() {
			hideFeedback();
		}
	};

	/**
	 * Moves the current remote to the chosen sender: position 0 is the gateway, address 0; another
	 * position takes the address of the first slave whose name matches, or keeps the old address
	 * when none does. The change is saved in RC_MAIN, copied into the left list's matching row,
	 * and the remote is reloaded through listItemClick.
	 */
	AdapterView.OnItemClickListener popslaveItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			downSlave.dismiss();
			String remoteName = GlobalVars.currentRC.name;
			int remoteIcon = GlobalVars.currentRC.icon;
			int remoteType = GlobalVars.currentRC.type;
			byte remoteAddr = GlobalVars.currentRC.addr;
			for (int i = 0; i < allDevices.size(); i++) {
				DeviceElement de = allDevices.get(i);
				if (de.name.equals(array[position])) {
					remoteAddr = de.address;
					break;
				}
			}

			// 第一项为网关本身
			if (position == 0) {
				remoteAddr = 0;
			}

			int bgType = GlobalVars.currentRC.bg;
			int rcType = GlobalVars.currentRC.theme;
			GlobalVars.currentRC.addr = remoteAddr;
			GlobalVars.dbHelper.updateRC_MAIN(GlobalVars.currentRC.id,
					remoteName, remoteIcon, remoteType, remoteAddr, bgType,
					rcType);
			for (int i = 0; i < GlobalVars.mContext.leftFragment.rcListData
					.size(); i++) {
				if (GlobalVars.mContext.leftFragment.rcListData.get(i).id == GlobalVars.currentRC.id) {
					GlobalVars.mContext.leftFragment.rcListData.get(i).addr = remoteAddr;
					break;
				}
			}

			GlobalVars.mContext.listItemClick(GlobalVars.currentRC);
		}
	};

	/**
	 * Shows the connection state mConnStatus, a string resource's name, as the text of the first
	 * camera key, the one the connection handler shows.
	 */
	private void showConnStatus() {
		// getIdentifier returns 0 when no string has that name and getString then throws, so
		// mConnStatus must name an existing resource. Only the first camera key is updated.
		for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
			BaseView bv = GlobalVars.allBaseViews.get(i);
			if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
				((GYCamera) bv).mText = GlobalVars.mContext.getString(GlobalVars.mContext
						.getResources().getIdentifier(mConnStatus, "string",
								GlobalVars.mContext.getPackageName()));
				((GYCamera) bv).showText(true);
				bv.invalidate();
				break;
			}
		}
	}

	/**
	 * Plain handler for delayed tasks such as task, separate from handler, whose messages are
	 * decoded by number.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Runs camera callbacks on the thread this fragment was created on. Every numbered case except
	 * 2 first makes the first camera key visible; 8, 3, 4 and 5 also show a status text, and 6
	 * reconnects.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			msg.getData();
			switch (msg.what) {
			// 摄像头连接状态变化：显示或隐藏摄像头控件并记录状态

			case 8:
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.VISIBLE);
						break;
					}
				}

				mConnStatus = "connstus_connection_failed";
				showConnStatus();
				break;

			case 1:

				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.VISIBLE);
						break;
					}
				}

				break;
			case 2:
				break;
			case 3:
				Log.e("SmartMain", "CONNECTION_STATE_DISCONNECTED");
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.VISIBLE);
						break;
					}
				}

				mConnStatus = "connstus_disconnect";
				showConnStatus();
				break;

			case 4:
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.VISIBLE);
						break;
					}
				}

				mConnStatus = "connstus_unknown_device";
				showConnStatus();
				break;

			case 5:
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.VISIBLE);
						break;
					}
				}

				mConnStatus = "connstus_wrong_password";
				showConnStatus();
				break;
			case 6:

				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.VISIBLE);
						break;
					}
				}
				// 最多重连两次
				connectTime++;
				// The first two consecutive arrivals reconnect; the third resets the counter and
				// returns, so the fourth reconnects again.
				if (connectTime > 2) {
					connectTime = 0;
					return;
				}
				// Full teardown and setup in the same order as connectCamera, restarting listening
				// when it was on.
				if (mCamera != null) {
					// 断开后重新连接
					mCamera.stopSpeaking(mSelectedChannel);
					mCamera.stopListening(mSelectedChannel);
					mCamera.stopShow(mSelectedChannel);
					mCamera.stop(mSelectedChannel);
					mCamera.disconnect();
					mCamera.connect(mDevUID);
					mCamera.start(0, mDevice.View_Account,
							mDevice.View_Password);
					mCamera.startShow(mSelectedChannel, true, true, true);

					mCamera.sendIOCtrl(0, 808, AVIOCTRLDEFs
							.SMsgAVIoctrlGetSupportStreamReq.parseContent());
					mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs
							.SMsgAVIoctrlDeviceInfoReq.parseContent());
					mCamera.sendIOCtrl(0, 810,
							AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
									.parseContent());

					if (mIsListening) {
						mCamera.startListening(mSelectedChannel, true);
					}
				}

				break;
			case STS_RECIEVE_DATA:
				// 收到画面后隐藏摄像头控件
				for (int i = 0; i < GlobalVars.allBaseViews.size(); i++) {
					// The key lies over the monitor, so hiding it lets the video show; connection
					// failures make it visible again.
					BaseView bv = GlobalVars.allBaseViews.get(i);
					if (bv.viewType != -1 && JJBUTTON.values()[bv.viewType] == JJBUTTON.GYCAMERA) {
						bv.setVisibility(View.INVISIBLE);
						break;
					}
				}
				break;
			default:
				break;
			}
			// The return in case 6 skips this call.
			super.handleMessage(msg);
		}
	};
}
