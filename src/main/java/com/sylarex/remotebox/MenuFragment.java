/*
 * Builds a slide-out menu with three ViewPager pages, each a drag-sortable list. The pages hold
 * remotes (RC_MAIN rows whose type is not 7), scenes (SCENE_MAIN rows) and panels (RC_MAIN rows of
 * type 7). Tapping a remote or panel hands a copy of the row to the registered
 * MyListItemClickListener. Tapping a scene turns the scene's table into a command list and sends
 * it on a background thread, and isEnd refuses new scene taps until that run ends. A long press
 * first sets operateType and the current item, then opens an action dialog; those fields are read
 * later by the dialog items and by DeleteRCAsyncTask, so they must be set before either runs.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylarex.remotebox.adapter.TipsPagerAdapter;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.dslv.DragSortListView;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.MyListItemClickListener;
import com.sylarex.remotebox.util.RightItemData;
import com.sylarex.remotebox.util.SceneData;
import com.sylarex.remotebox.util.SceneSendData;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements OnClickListener {

	private MyListItemClickListener listClick;

	/**
	 * Row chosen by the last tap or long press, and its index in whichever list set it;
	 * changeItemName and changeSceneItemName assume the matching list set currentItem last.
	 */
	LeftItemData currentListItem;
	int currentItem;
	private DragSortListView listViewRC;
	private DragSortListView listViewScene;
	private DragSortListView listViewSW;

	public TextImageAdapter txtImgAdptRC;
	public TextImageAdapterScene txtImgAdptScene;
	public TextImageAdapterSW txtImgAdptSW;
	private LinearLayout addTextView;

	public RightItemData currentListSceneItem;
	/**
	 * False while a sendDataThread runs; scene taps made then show dialog 17 instead of sending.
	 */
	public boolean isEnd = false;
	/**
	 * Id of the scene being sent, or -1 when none is; the scene adapter colours that row's handle
	 * green.
	 */
	private int currentSceneID;
	/**
	 * Rows of the scene being sent, replaced by each sendScene call and read by sendDataThread.
	 */
	private List<SceneData> list;

	public boolean quit;
	/**
	 * Which list the last long press or device-tab delete came from; setCustom, the dialog items
	 * and DeleteRCAsyncTask all branch on it.
	 */
	public byte operateType;
	/**
	 * Set only by deleteFb1ByAddr, so one panel delete can use an id found by address instead of a
	 * tapped row.
	 */
	private boolean delFromDevTab;
	private int delFb1Id;

	/**
	 * Final with constant initialisers, these are compile-time constants, which lets onPostExecute
	 * use them as switch labels.
	 */
	public final byte LIST_RC = 0;
	public final byte LIST_SCENE = 1;
	public final byte LIST_PANEL = 2;
	/**
	 * Backing lists for the three adapters; adapter positions index straight into them, and
	 * loadRCData refills all three.
	 */
	List<LeftItemData> rcListData = new ArrayList<LeftItemData>();
	List<RightItemData> sceneListData = new ArrayList<RightItemData>();
	List<LeftItemData> panelListData = new ArrayList<LeftItemData>();

	/**
	 * mItems is rebuilt on every long press by setCustom, while mItemsSW and mCreateItems are
	 * filled once in onCreateView.
	 */
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mItemsSW = new ArrayList<DialogItem>();
	private ArrayList<DialogItem> mCreateItems = new ArrayList<DialogItem>();
	private ViewPager viewPager = null;
	private RadioGroup groupPoint = null;
	private List<View> listViews = null;
	private LinearLayout layoutRC;
	private LinearLayout layoutScene;
	private LinearLayout layoutSW;
	private LayoutInflater inflaterx = null;
	private View view = null;
	/**
	 * current is the raw ViewPager position and pos is that position modulo the page count, which
	 * names the tab shown.
	 */
	private int current;
	private int pos;
	/**
	 * Number of pages getViews inflates; static, so every instance shares it.
	 */
	private static int COUNT = 3;
	private SLMenuListOnItemClickListener mCallback;

	public MenuFragment() {
	};

	// Container Activity must implement this interface
	public interface SLMenuListOnItemClickListener {
		public void selectItem(int ButtonId, String str);
	}

	@Override
	public void onAttach(Activity activity) {
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// The host activity is the callback; a wrong host fails here at attach time instead of
			// at first use.
			mCallback = (SLMenuListOnItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.expandablelistview_main, null);

		// The switch is on the constant 0, so only the default branch runs and COUNT stays 3.
		switch (0) {
		case 17:
			COUNT = 2;
			break;
		case 18:
			COUNT = 1;
			break;
		default:
			break;
		}
		// Both dialog item lists are built before any listener can show them, and isEnd starts
		// true so the first scene tap can send.
		currentSceneID = -1;
		setCreateCustom();
		setSpecialCustom();
		isEnd = true;

		addTextView = (LinearLayout) view.findViewById(R.id.list_add);
		addTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Tools.createCustomDialog(GlobalVars.mContext, mCreateItems,
						R.style.CustomDialogNewT);
			}
		});

		// getViews needs this inflater, so it must be set before getViews runs.
		inflaterx = (LayoutInflater) GlobalVars.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		groupPoint = (RadioGroup) view.findViewById(R.id.groupPoint);

		// listViews must exist before the pager adapter and initView read it.
		getViews();
		TipsPagerAdapter adapter = new TipsPagerAdapter(listViews);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		current = 0;
		pos = 0;
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Worked example: position 4 with 3 pages gives pos 1, the scene tab; the header
				// of the shown tab is disabled and the other two enabled.
				pos = position % listViews.size();
				current = position;
				if (pos == 0) {
					layoutRC.setEnabled(false);
					layoutScene.setEnabled(true);
					layoutSW.setEnabled(true);
				} else if (pos == 1) {
					layoutRC.setEnabled(true);
					layoutScene.setEnabled(false);
					layoutSW.setEnabled(true);
				} else if (pos == 2) {
					layoutRC.setEnabled(true);
					layoutScene.setEnabled(true);
					layoutSW.setEnabled(false);
				}
			}
		});
		// initView creates the adapters and tab headers that loadRCData and the page listener use,
		// so it must run first.
		initView(view);
		loadRCData();

		return view;
	}

	/**
	 * Binds each page's list to its adapter and click handlers, then makes the three tab headers
	 * move the pager.
	 */
	private void initView(View v) {
		listViewRC = ((DragSortListView) listViews.get(0).findViewById(
				R.id.listView));
		txtImgAdptRC = new TextImageAdapter(GlobalVars.mContext);
		listViewRC.setAdapter(txtImgAdptRC);
		listViewRC.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// The remotes keep the dragged order: each one's sequence becomes its row.
				rcListData.add(to, rcListData.remove(from));
				// Every row is rewritten, not just the moved one, because all rows between from
				// and to shift by one; moving row 3 to 0 renumbers rows 0 to 3.
				for (int i = 0; i < rcListData.size(); i++) {
					GlobalVars.dbHelper.updateSequence("RC_MAIN", rcListData.get(i).id, i);
				}
				txtImgAdptRC.notifyDataSetChanged();
			}
		});

		// With the constant 0 only the default branch runs, so the scene and panel lists come from
		// pages 1 and 2.
		switch (0) {
		case 17:
			listViewScene = (DragSortListView) listViews.get(1).findViewById(
					R.id.listView);
			View f1 = inflaterx.inflate(R.layout.left_frame_layout, null);
			listViewSW = (DragSortListView) f1.findViewById(R.id.listView);
			break;
		case 18:
			break;
		default:
			listViewScene = (DragSortListView) listViews.get(1).findViewById(
					R.id.listView);
			listViewSW = (DragSortListView) listViews.get(2).findViewById(
					R.id.listView);
			break;
		}

		txtImgAdptScene = new TextImageAdapterScene(GlobalVars.mContext);
		listViewScene.setAdapter(txtImgAdptScene);

		txtImgAdptSW = new TextImageAdapterSW(GlobalVars.mContext);
		listViewSW.setAdapter(txtImgAdptSW);

		listViewRC.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View arg1, int position,
					long arg3) {
				// A new object is filled field by field, so the listener gets a separate
				// LeftItemData rather than the list row itself.
				currentListItem = new LeftItemData();
				currentListItem.setData(rcListData.get(position).id,
						rcListData.get(position).type,
						rcListData.get(position).icon,
						rcListData.get(position).name,
						rcListData.get(position).pages,
						rcListData.get(position).addr,
						rcListData.get(position).bg,
						rcListData.get(position).theme,
						rcListData.get(position).sequence);
				currentItem = position;
				GlobalVars.mContext.mSlidingMenu.showContent();
				listClick.listItemClick(currentListItem);
				// Both adapters redraw so their handles are recoloured against
				// GlobalVars.currentRC.
				txtImgAdptRC.notifyDataSetChanged();
				txtImgAdptSW.notifyDataSetChanged();
			}
		});
		listViewRC.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// operateType must be set before setCustom, since it decides which items mItems
				// gets; the row is stored afterwards but before any dialog item can be clicked.
				operateType = LIST_RC;
				setCustom();
				Tools.createCustomDialog(GlobalVars.mContext, mItems,
						R.style.CustomDialogNewT);
				// Unlike a tap, this stores the list row itself, so renaming through
				// currentListItem affects the same object.
				currentListItem = rcListData.get(position);
				currentItem = position;
				// Returns false, leaving the long press unconsumed, whereas the scene list returns
				// true.
				return false;
			}
		});

		listViewScene.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View arg1, int position,
					long arg3) {

				if (isEnd) {
					sendScene(position);
				} else {
					GlobalVars.mContext.showDialog(17);
				}
			}
		});
		listViewScene.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				operateType = LIST_SCENE;
				setCustom();
				Tools.createCustomDialog(GlobalVars.mContext, mItems,
						R.style.CustomDialogNewT);
				// The sequence is read from SCENE_MAIN in the database, not taken from the list
				// row.
				currentListSceneItem = new RightItemData(
						sceneListData.get(position).id,
						sceneListData.get(position).icon,
						sceneListData.get(position).name, GlobalVars.dbHelper
								.getSequence("SCENE_MAIN",
										sceneListData.get(position).id));
				currentItem = position;
				GlobalVars.sceneId = currentListSceneItem.id;
				return true;
			}
		});
		listViewSW.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View arg1, int position,
					long arg3) {
				currentListItem = new LeftItemData();
				currentListItem.setData(panelListData.get(position).id,
						panelListData.get(position).type,
						panelListData.get(position).icon,
						panelListData.get(position).name,
						panelListData.get(position).pages,
						panelListData.get(position).addr,
						panelListData.get(position).bg,
						panelListData.get(position).theme,
						panelListData.get(position).sequence);
				currentItem = position;
				GlobalVars.mContext.mSlidingMenu.showContent();
				listClick.listItemClick(currentListItem);
				txtImgAdptRC.notifyDataSetChanged();
				txtImgAdptSW.notifyDataSetChanged();
			}
		});
		listViewSW.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// No setCustom call here, because the panel dialog uses the fixed mItemsSW list.
				operateType = LIST_PANEL;
				Tools.createCustomDialog(GlobalVars.mContext, mItemsSW,
						R.style.CustomDialogNewT);
				currentListItem = panelListData.get(position);
				currentItem = position;
				return false;
			}
		});

		layoutRC = (LinearLayout) v.findViewById(R.id.linear_rc);
		layoutRC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each header works out its target from the current tab; for example on the scene
				// tab (pos 1) with current 1, the remotes header moves to page 0.
				if (pos == 0) {
					viewPager.setCurrentItem(current, true);
				} else if (pos == 1) {
					viewPager.setCurrentItem(current - 1, true);
				} else if (pos == 2) {
					viewPager.setCurrentItem(current + 1, true);
				}
			}
		});
		layoutScene = (LinearLayout) v.findViewById(R.id.linear_scene);
		layoutScene.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pos == 0) {
					viewPager.setCurrentItem(current + 1, true);
				} else if (pos == 1) {
					viewPager.setCurrentItem(current, true);
				} else if (pos == 2) {
					viewPager.setCurrentItem(current - 1, true);
				}
			}
		});
		layoutSW = (LinearLayout) v.findViewById(R.id.linear_sw);
		layoutSW.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pos == 0) {
					// On page 0 the previous page would be -1, so the panel header jumps straight
					// to page 2.
					if (current == 0) {
						viewPager.setCurrentItem(2, true);
					} else {
						viewPager.setCurrentItem(current - 1, true);
					}
				} else if (pos == 1) {
					viewPager.setCurrentItem(current + 1, true);
				} else if (pos == 2) {
					viewPager.setCurrentItem(current, true);
				}
			}
		});
		// Page 0 is shown first, so its header starts disabled, matching what onPageSelected does
		// later.
		layoutRC.setEnabled(false);
	}

	/**
	 * Finds the first scene whose name equals the argument and sends it as sendScene(int) would;
	 * an unknown name returns without any change.
	 */
	public void sendScene(String name) {
		int i = 0;
		for (i = 0; i < sceneListData.size(); i++) {
			if (sceneListData.get(i).name.equals(name)) {
				break;
			}
		}
		// no scene with that name
		if (i >= sceneListData.size()) {
			return;
		}
		currentListSceneItem = new RightItemData(sceneListData.get(i).id,
				sceneListData.get(i).icon, sceneListData.get(i).name,
				GlobalVars.dbHelper.getSequence("SCENE_MAIN",
						sceneListData.get(i).id));
		currentItem = i;

		if (GlobalVars.dbHelper
				.isTableExist("SCENE_DATA_" + currentListSceneItem.id)) {
			// When the scene's data table exists, its study flag is set to 1.
			GlobalVars.dbHelper.updateSceneStudy(currentListSceneItem.id, 1);
		}

		list = GlobalVars.dbHelper.getAllSceneDataInfo("SCENE_DATA_"
				+ currentListSceneItem.id);
		// Stored globally because sendDataThread reads SCENE_CARRIER for every entry it sends.
		GlobalVars.SCENE_CARRIER = (byte) GlobalVars.dbHelper
				.getSceneCarrier(currentListSceneItem.id);
		// Without keep-alive, a scene of more than 30 rows is not sent and dialog 23 is shown
		// instead; with 31 rows and no keep-alive, nothing is sent.
		if (!GlobalVars.mContext.chatService.getKeepAlive() && list.size() > 30) {
			GlobalVars.mContext.showDialog(23);
		} else {
			sendDataThread s = new sendDataThread();
			s.sceneId = currentListSceneItem.id;
			// Cleared here on the UI thread before start, so a tap arriving while the thread
			// starts up is already refused.
			isEnd = false;
			s.start();
		}
	}

	/**
	 * Same steps as the by-name version, but the scene is chosen by its list position, which must
	 * be in range.
	 */
	public void sendScene(int position) {
		currentListSceneItem = new RightItemData(
				sceneListData.get(position).id,
				sceneListData.get(position).icon,
				sceneListData.get(position).name, GlobalVars.dbHelper
						.getSequence("SCENE_MAIN",
								sceneListData.get(position).id));
		currentItem = position;

		if (GlobalVars.dbHelper
				.isTableExist("SCENE_DATA_" + currentListSceneItem.id)) {
			GlobalVars.dbHelper.updateSceneStudy(currentListSceneItem.id, 1);
		}

		list = GlobalVars.dbHelper.getAllSceneDataInfo("SCENE_DATA_"
				+ currentListSceneItem.id);
		GlobalVars.SCENE_CARRIER = (byte) GlobalVars.dbHelper
				.getSceneCarrier(currentListSceneItem.id);

		if (!GlobalVars.mContext.chatService.getKeepAlive() && list.size() > 30) {
			GlobalVars.mContext.showDialog(23);
		} else {
			sendDataThread s = new sendDataThread();
			s.sceneId = currentListSceneItem.id;
			isEnd = false;
			s.start();
		}
	}

	/**
	 * Inflates COUNT copies of the same page layout; the view field ends up holding the last one.
	 */
	private void getViews() {
		listViews = new ArrayList<View>();
		for (int i = 0; i < COUNT; i++)

		{
			view = inflaterx.inflate(R.layout.left_frame_layout, null);
			listViews.add(view);
		}
	}

	public void setListItemClickListener(MyListItemClickListener listClick) {
		this.listClick = listClick;
	}

	/**
	 * Reopens the remote saved as last used; if RC_MAIN has no such row, the saved id is reset to
	 * 0. Needs setListItemClickListener to have run first.
	 */
	public void loadDefaultRC() {
		int id = GlobalVars.dbHelper.getSettingLast();
		LeftItemData LL = GlobalVars.dbHelper.getOneFromRC_MAIN(id);
		if (LL == null) {
			GlobalVars.dbHelper.updateSettingLast(0);
		} else {
			listClick.listItemClick(LL);
		}
	}

	/**
	 * RC_MAIN is read twice and split by type: type 7 rows go to the panel list and all others to
	 * the remote list. All three adapters are notified after every list is filled.
	 */
	public void loadRCData() {
		rcListData.clear();
		sceneListData.clear();
		panelListData.clear();
		List<LeftItemData> list = GlobalVars.dbHelper.getAllFromRC_MAIN();
		for (LeftItemData e : list) {
			if (e.type != 7) {
				rcListData.add(e);
			}
		}
		List<RightItemData> scene = GlobalVars.dbHelper.getAllFromSCENE_MAIN();
		for (RightItemData sl : scene) {
			sceneListData.add(sl);
		}
		List<LeftItemData> list2 = GlobalVars.dbHelper.getAllFromRC_MAIN();
		for (LeftItemData ll : list2) {
			if (ll.type == 7) {
				panelListData.add(ll);
			}
		}
		txtImgAdptScene.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
		txtImgAdptRC.notifyDataSetChanged();
	}

	public void clearRCData() {
		rcListData.clear();
	}

	/**
	 * Runs off the UI thread in two phases: first it turns every row of list into SceneSendData
	 * commands, then it sends them one by one with waits between them.
	 */
	private class sendDataThread extends Thread {
		public int sceneId;

		public void run() {
			// The running scene is taken from currentItem when the thread runs, so the handle
			// highlight follows the last chosen index.
			currentSceneID = sceneListData.get(currentItem).id;
			// Message 30 is posted at the start and 31 at the end; message 28 replaces them when a
			// needed table is missing and the run stops.
			GlobalVars.mContext.mHandler.sendEmptyMessage(30);
			List<SceneSendData> sceneDataList = new ArrayList<SceneSendData>();
			for (int i = 0; i < list.size(); i++) {
				int id = list.get(i).id;
				int type = list.get(i).type;
				int addr = list.get(i).addr;
				String tableName = "SCENE_DATA_" + sceneId;
				if (type == 3) {
					if (!GlobalVars.dbHelper.isTableExist(tableName)) {
						GlobalVars.mContext.mHandler.sendEmptyMessage(28);
						isEnd = true;
						return;
					} else {
						byte[] data = GlobalVars.dbHelper.getSceneIrData(
								tableName, id);
						byte state = 0;
						// data[1] is the lamp id and data[2] picks the case: 0 single off, 1
						// single on, 2 double off, 3 double on. Any other value leaves state 0.
						if (data[2] == 0) {
							state = excuteControlPanel(false, data[1], false);
						} else if (data[2] == 1) {
							state = excuteControlPanel(true, data[1], false);
						} else if (data[2] == 2) {
							state = excuteControlPanel(false, data[1], true);
						} else if (data[2] == 3) {
							state = excuteControlPanel(true, data[1], true);
						}
						// The packet address comes from the scene row, while cmd.addr, which picks
						// the password and target, comes from data[0].
						byte[] sendData = controlPanelPacket((byte) addr, false,
								state, (byte) 0);
						SceneSendData cmd = new SceneSendData();
						cmd.addr = data[0];
						cmd.delay = list.get(i).delay;
						cmd.data = sendData;
						cmd.isSW = true;
						sceneDataList.add(cmd);
					}
				} else if (type == 2) {
					byte[] ir = GlobalVars.dbHelper.getSceneIrData(tableName,
							id);
					// Bytes 0 and 1 form fatherCode big-endian, byte 2 is the high and byte 3 the
					// low byte of subCode, and byte 4 is the key sequence; ir = {1, 2, 0, 5, 3}
					// gives table KEY_258_5, sequence 3.
					int fatherCode = ((ir[0] & 0xFF) << 8) | (ir[1] & 0xFF);
					int subCode0 = ir[3] & 0xFF;
					int subCode1 = ir[2] & 0xFF;
					int sequence = ir[4] & 0xFF;
					int subCode = subCode1 << 8 | subCode0;
					String keyTbName = "KEY_" + fatherCode + "_" + subCode;
					if (!GlobalVars.dbHelper.isTableExist(keyTbName)) {
						GlobalVars.mContext.mHandler.sendEmptyMessage(28);
						isEnd = true;
						return;
					}
					// vcount is how many recordings this key has to send when it is not marked as
					// studied.
					int name = GlobalVars.dbHelper.getOneRecordFromKey(
							keyTbName, sequence).vcount;
					// A studied key sends only table suffix 1. Otherwise it loops vcount times,
					// reading pos, fetching that table and then calling refreshKeyPos before the
					// next read.
					if (GlobalVars.dbHelper.getKeyStudy(keyTbName, sequence) == 1) {
						String irTable = "DATA_" + fatherCode + "_" + subCode
								+ "_" + sequence + "_" + 1;
						byte[] irData = GlobalVars.dbHelper.getIrData(irTable);
						SceneSendData cmd = new SceneSendData();
						cmd.addr = list.get(i).addr;
						cmd.delay = list.get(i).delay;
						cmd.data = irData;
						cmd.isSW = false;
						sceneDataList.add(cmd);
					} else {
						int serialNumber;
						for (serialNumber = 0; serialNumber < name; serialNumber++) {
							int sn = GlobalVars.dbHelper.getOneRecordFromKey(
									keyTbName, sequence).pos;
							String irTable = "DATA_" + fatherCode + "_"
									+ subCode + "_" + sequence + "_" + sn;
							byte[] irData = GlobalVars.dbHelper
									.getIrData(irTable);
							GlobalVars.dbHelper.refreshKeyPos(keyTbName,
									sequence);
							SceneSendData cmd = new SceneSendData();
							cmd.addr = list.get(i).addr;
							// Each recording adds one second to the base delay: base 2 with three
							// recordings gives 2, 3 and 4.
							cmd.delay = list.get(i).delay + serialNumber;
							cmd.data = irData;
							cmd.isSW = false;
							sceneDataList.add(cmd);
						}
					}
				} else {
					// Any other type is sent as the stored bytes with no lookup.
					byte[] ir = GlobalVars.dbHelper.getSceneIrData(tableName,
							id);
					SceneSendData cmd = new SceneSendData();
					cmd.addr = list.get(i).addr;
					cmd.delay = list.get(i).delay;
					cmd.data = ir;
					cmd.isSW = false;
					sceneDataList.add(cmd);
				}
			}

			for (int i = 0; i < sceneDataList.size(); i++) {
				SceneSendData entry = sceneDataList.get(i);
				// GlobalVars.isQuit is checked before each send, so a quit stops the rest of the
				// commands.
				if (GlobalVars.isQuit) {
					break;
				}
				// There is no wait before the first command. After it, delay 0 means 400 ms with
				// keep-alive or 1000 ms without, and any other delay is that many seconds (3 gives
				// 3000 ms). An interrupt is printed and sending goes on.
				if (i >= 1) {
					try {
						if (entry.delay == 0) {
							if (GlobalVars.mContext.chatService.getKeepAlive()) {
								Thread.sleep(400);
							} else {
								Thread.sleep(1000);
							}
						} else {
							Thread.sleep(entry.delay * 1000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				byte carrier = GlobalVars.SCENE_CARRIER;
				byte[] originArr = new byte[entry.data.length];
				// rfData is the same array as entry.data, so writing byte 1 below changes the
				// stored command; originArr keeps the bytes as they were, for panel commands.
				byte[] rfData = entry.data;
				System.arraycopy(entry.data, 0, originArr, 0,
						entry.data.length);
				// When byte 0 is -47, the scene carrier is moved into the high nibble; otherwise
				// byte 1 of the data is used. The low nibble then becomes 1 or 0 from
				// GlobalVars.ding, so carrier 0x03 with ding set gives 0x31.
				if (rfData[0] == -47) {
					carrier = (byte) (carrier << 4);
				} else {
					carrier = rfData[1];
				}
				if (!GlobalVars.ding) {
					carrier = (byte) (carrier & 0xf0);
				} else {
					carrier = (byte) (carrier & 0xf0 | 1);
				}
				rfData[1] = carrier;

				// Two bytes longer: bytes 0 to 2 are copied, bytes 3 and 4 get the password
				// big-endian, and the rest moves up by two. Password 0x1234 gives 0x12 then 0x34.
				// Address 0 takes the chosen device's password, any other address that slave's.
				byte[] newData = new byte[rfData.length + 2];
				if (entry.addr == 0) {
					int passwd = GlobalVars.dbHelper.getChooseFromDeviceList().passwd;
					newData[3] = (byte) ((passwd & 0xff00) >> 8);
					newData[4] = (byte) ((passwd & 0x00ff));
					System.arraycopy(rfData, 0, newData, 0, 3);
					System.arraycopy(rfData, 3, newData, 5, rfData.length - 3);
				} else {
					int passwd = GlobalVars.dbHelper.getOneFromSlaveList(
							entry.addr).password;
					newData[3] = (byte) ((passwd & 0xff00) >> 8);
					newData[4] = (byte) (passwd & 0x00ff);
					System.arraycopy(rfData, 0, newData, 0, 3);
					System.arraycopy(rfData, 3, newData, 5, rfData.length - 3);
				}
				// Panel commands are sent unchanged from originArr, without the carrier byte or
				// the password.
				if (entry.isSW) {
					GlobalVars.mContext.chatService.sendIRRFData(originArr,
							entry.addr);
				} else {
					GlobalVars.mContext.chatService.sendIRRFData(newData,
							entry.addr);
				}

			}
			// Reached after the last command or after a quit; the early returns above only reset
			// isEnd.
			isEnd = true;
			currentSceneID = -1;
			GlobalVars.mContext.mHandler.sendEmptyMessage(31);
		}
	}

	/**
	 * Appends to the remote list whatever the type, and clears currentListItem.
	 */
	public void addItem(int id, int type, int icon, String name, int pages,
			byte addr, int bg, int theme, int sequence) {
		currentListItem = null;
		rcListData.add(new LeftItemData(id, type, icon, name, pages, addr, bg,
				theme, sequence));
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
	}

	public void changeItemName(String str) {
		// The index comes from currentItem but the database id from currentListItem, so both must
		// have been set by a remote-list tap or long press.
		rcListData.get(currentItem).name = str;
		txtImgAdptRC.notifyDataSetChanged();
		txtImgAdptSW.notifyDataSetChanged();
		GlobalVars.dbHelper.updateRC_MAIN(currentListItem.id, str);
	}

	public void addSceneItem(int id, int icon, String name, int sequence) {
		sceneListData.add(new RightItemData(id, icon, name, sequence));
		txtImgAdptScene.notifyDataSetChanged();
	}

	public void changeSceneItemName(String str) {
		// Same rule for scenes: currentItem and currentListSceneItem must come from a scene long
		// press or a scene send.
		sceneListData.get(currentItem).name = str;
		txtImgAdptScene.notifyDataSetChanged();
		GlobalVars.dbHelper.updateScene_MAIN(currentListSceneItem.id, str);
	}

	/**
	 * Holder stored as the row view's tag, so recycled rows skip findViewById.
	 */
	private static class ItemViewCache {
		public ImageView mImageView;
		public TextView mTextView;
	}

	/**
	 * getItem returns null and getItemId 0; callers read sceneListData directly by position.
	 */
	public class TextImageAdapterScene extends BaseAdapter {
		private Context mContext;

		public TextImageAdapterScene(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return sceneListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ItemViewCache mItemViewCache = null;
			// Only a new row is inflated and tagged; a recycled row reuses the holder from its
			// tag.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.left_list_item, null);

				mItemViewCache = new ItemViewCache();
				mItemViewCache.mImageView = (ImageView) view
						.findViewById(R.id.image);
				mItemViewCache.mTextView = (TextView) view
						.findViewById(R.id.text);
				view.setTag(mItemViewCache);
			}
			mItemViewCache = (ItemViewCache) view.getTag();
			mItemViewCache.mTextView.setText(sceneListData.get(position).name);
			int resId = sceneListData.get(position).icon;
			// A negative icon is a built-in index offset by 100 (-98 gives index 2), and an
			// out-of-range index falls back to entry 0; a non-negative icon is an id in the image
			// database.
			if (resId < 0) {
				if (sceneListData.get(position).icon + 100 >= GlobalVars.itemsIcon.length) {
					mItemViewCache.mImageView
							.setImageResource(GlobalVars.itemsIcon[0]);
				} else {
					mItemViewCache.mImageView
							.setImageResource(GlobalVars.itemsIcon[sceneListData
									.get(position).icon + 100]);
				}

			} else {
				mItemViewCache.mImageView.setImageBitmap(GlobalVars.imgdbHelper
						.getFromIMAGE_DATA(resId));
			}
			ImageView mDrag = (ImageView) view.findViewById(R.id.drag_handle);
			// The handle turns green only for the scene now being sent.
			if (sceneListData.get(position).id == currentSceneID) {
				mDrag.setBackgroundColor(getResources().getColor(
						R.color.ios7_green));
			} else {
				mDrag.setBackgroundColor(getResources().getColor(
						R.color.ios7_blue));
			}
			// The row view's id is set to the row's database id.
			view.setId(sceneListData.get(position).id);
			return view;
		}
	}

	public class TextImageAdapter extends BaseAdapter {
		private Context mContext;

		public TextImageAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return rcListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ItemViewCache mItemViewCache = null;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.left_list_item, null);

				mItemViewCache = new ItemViewCache();
				mItemViewCache.mImageView = (ImageView) view
						.findViewById(R.id.image);
				mItemViewCache.mTextView = (TextView) view
						.findViewById(R.id.text);
				view.setTag(mItemViewCache);
			}
			mItemViewCache = (ItemViewCache) view.getTag();
			mItemViewCache.mTextView.setText(rcListData.get(position).name);
			int resId = rcListData.get(position).icon;
			if (resId < 0) {
				// -93 would map to index 7 but is sent to entry 0; any other out-of-range index
				// falls back to entry 6.
				if (resId == -93) {
					mItemViewCache.mImageView
							.setImageResource(GlobalVars.rcItemsIconNormal[0]);
				} else {
					if (resId + 100 >= GlobalVars.rcItemsIconNormal.length) {
						mItemViewCache.mImageView
								.setImageResource(GlobalVars.rcItemsIconNormal[6]);
					} else {
						mItemViewCache.mImageView
								.setImageResource(GlobalVars.rcItemsIconNormal[rcListData
										.get(position).icon + 100]);
					}
				}

			} else {
				mItemViewCache.mImageView.setImageBitmap(GlobalVars.imgdbHelper
						.getFromIMAGE_DATA(resId));
			}
			ImageView mDrag = (ImageView) view.findViewById(R.id.drag_handle);
			// The remote now open, GlobalVars.currentRC, gets the green handle.
			if (rcListData.get(position).id == GlobalVars.currentRC.id) {
				mDrag.setBackgroundColor(getResources().getColor(
						R.color.ios7_green));
			} else {
				mDrag.setBackgroundColor(getResources().getColor(
						R.color.ios7_blue));
			}
			view.setId(rcListData.get(position).id);
			return view;
		}
	}

	public class TextImageAdapterSW extends BaseAdapter {
		private Context mContext;

		public TextImageAdapterSW(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return panelListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ItemViewCache mItemViewCache = null;
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.left_list_item, null);

				mItemViewCache = new ItemViewCache();
				mItemViewCache.mImageView = (ImageView) view
						.findViewById(R.id.image);
				mItemViewCache.mTextView = (TextView) view
						.findViewById(R.id.text);
				view.setTag(mItemViewCache);
			}
			mItemViewCache = (ItemViewCache) view.getTag();
			mItemViewCache.mTextView.setText(panelListData.get(position).name);
			int resId = panelListData.get(position).icon;
			if (resId < 0) {
				// Same offset-100 rule, but an out-of-range index falls back to entry 7.
				if (panelListData.get(position).icon + 100 >= GlobalVars.rcItemsIconNormal.length) {
					mItemViewCache.mImageView
							.setImageResource(GlobalVars.rcItemsIconNormal[7]);
				} else {
					mItemViewCache.mImageView
							.setImageResource(GlobalVars.rcItemsIconNormal[panelListData
									.get(position).icon + 100]);
				}

			} else {
				mItemViewCache.mImageView.setImageBitmap(GlobalVars.imgdbHelper
						.getFromIMAGE_DATA(resId));
			}
			ImageView mDrag = (ImageView) view.findViewById(R.id.drag_handle);
			if (panelListData.get(position).id == GlobalVars.currentRC.id) {
				mDrag.setBackgroundColor(getResources().getColor(
						R.color.ios7_green));
			} else {
				mDrag.setBackgroundColor(getResources().getColor(
						R.color.ios7_blue));
			}
			view.setId(panelListData.get(position).id);
			return view;
		}
	}

	/**
	 * Items of the create dialog: add remote (CreateRC, action 0, request 5, after
	 * calculateScreen), add scene (CreateScene, request 4), and cancel.
	 */
	private void setCreateCustom() {
		mCreateItems.add(new DialogItem(R.string.add_rc_text,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				calculateScreen();
				Intent intent = new Intent();
				intent.putExtra("ACTION", 0);
				intent.setClass(GlobalVars.mContext, CreateRC.class);
				startActivityForResult(intent, 5);
				super.onClick();
			}
		});
		mCreateItems.add(new DialogItem(R.string.add_scene_text,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, CreateScene.class);
				startActivityForResult(intent, 4);
				super.onClick();
			}
		});
		mCreateItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Rebuilds mItems for the list in operateType: delete (dialog 35), edit only for scenes,
	 * carrier for remotes and scenes, change property, and cancel.
	 */
	private void setCustom() {
		mItems.clear();

		DialogItem rename = new DialogItem(R.string.custom_delete,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				GlobalVars.mContext.showDialog(35);
				super.onClick();
			}
		};
		rename.setSpecial(true);
		mItems.add(rename);
		if (operateType == LIST_SCENE) {
			mItems.add(new DialogItem(R.string.custom_edit,
					R.layout.custom_dialog_flat_mid_normal) {
				public void onClick() {
					GlobalVars.sceneId = currentListSceneItem.id;
					GlobalVars.studyType = 1;
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.setClass(GlobalVars.mContext, SceneStudy.class);
					startActivity(intent);
					super.onClick();
				}
			});
		}
		if (operateType == LIST_RC || operateType == LIST_SCENE) {
			mItems.add(new DialogItem(R.string.custom_carrier,
					R.layout.custom_dialog_flat_mid_normal) {
				public void onClick() {
					if (operateType == LIST_RC) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// CHOOSE_CARRIER is 1 for a remote and 2 for a scene, passed with the item
						// id; both use request 18.
						bundle.putInt("CHOOSE_CARRIER", 1);
						bundle.putInt("ID", currentListItem.id);
						intent.putExtras(bundle);
						intent.setClass(GlobalVars.mContext, CarriersList.class);
						startActivityForResult(intent, 18);
					} else if (operateType == LIST_SCENE) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("CHOOSE_CARRIER", 2);
						bundle.putInt("ID", currentListSceneItem.id);
						intent.putExtras(bundle);
						intent.setClass(GlobalVars.mContext, CarriersList.class);
						startActivityForResult(intent, 18);
					}

					super.onClick();
				}
			});
		}

		mItems.add(new DialogItem(R.string.custom_change_property,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				if (operateType == LIST_RC) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.putExtra("VALUE", 1);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				} else if (operateType == LIST_SCENE) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.setClass(GlobalVars.mContext, CreateScene.class);
					startActivityForResult(intent, 4);
				} else if (operateType == LIST_PANEL) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.putExtra("VALUE", 2);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				}
				super.onClick();
			}
		});
		mItems.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Deletes in the background whatever operateType and the current item point to, then removes
	 * that id from its list on the UI thread. deletedId stays -1 when nothing was deleted, so no
	 * row matches it.
	 */
	public class DeleteRCAsyncTask extends AsyncTask<Integer, Integer, String> {
		private int deletedId = -1;

		@Override
		protected String doInBackground(Integer... arg0) {
			if (operateType == LIST_RC) {
				int id = currentListItem.id;
				GlobalVars.dbHelper.deleteFromRC_MAIN(id);
				GlobalVars.dbHelper.deleteRC(id);
				deletedId = id;
			} else if (operateType == LIST_SCENE) {
				int id = currentListSceneItem.id;
				GlobalVars.dbHelper.deleteFromSCENE_MAIN(id);
				GlobalVars.dbHelper.deleteSCENEDATA(id);
				deletedId = id;
			} else if (operateType == LIST_PANEL) {
				// A panel delete with no chosen row and no device-tab id stops here, leaving
				// deletedId at -1.
				if (currentListItem == null && !delFromDevTab) {
					return "";
				}
				// A delete started from the device tab uses the id found by address once. The flag
				// is cleared so later panel deletes use currentListItem again.
				int id = delFromDevTab ? delFb1Id : currentListItem.id;
				delFromDevTab = false;
				GlobalVars.dbHelper.deleteFromRC_MAIN(id);
				GlobalVars.dbHelper.deleteRC(id);
				deletedId = id;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// The lists behind the adapters change here on the UI thread, right before their
			// notify.
			int id = deletedId;
			switch (operateType) {
			case LIST_RC:
				for (int i = 0; i < rcListData.size(); i++) {
					if (rcListData.get(i).id == id) {
						rcListData.remove(i);
						break;
					}
				}
				txtImgAdptRC.notifyDataSetChanged();
				// The UI is cleared when the deleted remote, compared by currentListItem, is the
				// one now open.
				if (currentListItem.id == GlobalVars.currentRC.id) {
					GlobalVars.mContext.clearUI();
				}
				break;
			case LIST_SCENE:
				for (int i = 0; i < sceneListData.size(); i++) {
					if (sceneListData.get(i).id == id) {
						sceneListData.remove(i);
						break;
					}
				}
				txtImgAdptScene.notifyDataSetChanged();
				break;
			case LIST_PANEL:
				for (int i = 0; i < panelListData.size(); i++) {
					if (panelListData.get(i).id == id) {
						panelListData.remove(i);
						break;
					}
				}
				txtImgAdptSW.notifyDataSetChanged();
				// The deleted id, which a delete from the device tab takes without a chosen row.
				if (id == GlobalVars.currentRC.id && GlobalVars.mContext != null) {
					GlobalVars.mContext.clearUI();
				}
				break;
			}
			// The success display runs on every path, even when nothing was deleted.
			if (GlobalVars.mContext != null) {
				GlobalVars.mContext.progressTool.showSuccess();
			}
			GlobalVars.isDeleting = false;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background step, so isDeleting is true for the
			// whole delete.
			GlobalVars.mContext.progressTool.showDialog(getResources()
					.getString(R.string.wait_a_monent), false, false, null,
					null);
			GlobalVars.isDeleting = true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}

	/**
	 * Uses operateType and the current item set by the last long press; an AsyncTask runs only
	 * once, so a new one is made for each call.
	 */
	public void deleteTask() {
		new DeleteRCAsyncTask().execute(0);
	}

	/**
	 * Takes the first panel with that address. If none matches, delFb1Id keeps its earlier value
	 * while the delete still starts.
	 */
	public void deleteFb1ByAddr(byte addr) {
		for (LeftItemData data : panelListData) {
			if (data.addr == addr) {
				delFb1Id = data.id;
				break;
			}
		}
		delFromDevTab = true;
		operateType = LIST_PANEL;
		new DeleteRCAsyncTask().execute(0);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Panel dialog items: delete, change property and cancel. The property item still branches on
	 * operateType, which a panel long press sets to LIST_PANEL.
	 */
	private void setSpecialCustom() {
		DialogItem rename = new DialogItem(R.string.custom_delete,
				R.layout.custom_dialog_flat_top_normal) {
			public void onClick() {
				GlobalVars.mContext.showDialog(35);
				super.onClick();
			}
		};
		rename.setSpecial(true);
		mItemsSW.add(rename);
		mItemsSW.add(new DialogItem(R.string.custom_change_property,
				R.layout.custom_dialog_flat_bottom_normal) {
			public void onClick() {
				if (operateType == LIST_RC) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.putExtra("VALUE", 1);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				} else if (operateType == LIST_SCENE) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.setClass(GlobalVars.mContext, CreateScene.class);
					startActivityForResult(intent, 4);
				} else if (operateType == LIST_PANEL) {
					Intent intent = new Intent();
					intent.putExtra("ACTION", 1);
					intent.putExtra("VALUE", 2);
					intent.setClass(GlobalVars.mContext, CreateRC.class);
					startActivityForResult(intent, 5);
				}
				super.onClick();
			}
		});
		mItemsSW.add(new DialogItem(R.string.custom_cancel,
				R.layout.custom_dialog_flat_cancel));
	}

	/**
	 * Usable height is display height minus the header height minus the status bar (frame.top):
	 * 1920 − 144 − 72 gives 1704.
	 */
	private void calculateScreen() {
		Rect frame = new Rect();
		GlobalVars.mContext.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		int contentViewTop = (int) GlobalVars.mContext.viewPageFragment.header
				.getHeight();
		DisplayMetrics metric = new DisplayMetrics();
		GlobalVars.mContext.getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int screenHeight = metric.heightPixels;
		Configure.realScreenWidth = metric.widthPixels;
		Configure.realScreenHeight = screenHeight - contentViewTop
				- statusBarHeight;
	}

	/**
	 * Builds a 19-byte packet: byte 1 is 0 for double and 1 for single, byte 2 is the address and
	 * byte 9 the state from excuteControlPanel; bytes 0 and 7 are fixed and the rest are zero.
	 */
	private byte[] controlPanelPacket(byte addr, boolean isDouble,
			byte isOpen, byte changeScreen) {
		byte[] data = new byte[19];
		data[0] = (byte) 0xd5;
		if (isDouble) {
			data[1] = (byte) 0x0;
		} else {
			data[1] = (byte) 0x1;
		}
		data[2] = addr;
		data[3] = 0x0;
		data[4] = 0x0;
		data[5] = 0x0;
		data[6] = 0;
		data[7] = 0xb;
		data[8] = 0x0;
		data[9] = isOpen;
		data[10] = 0;
		data[11] = 0;
		data[12] = 0;
		data[13] = 0;
		data[14] = 0;
		data[15] = 0;
		data[16] = 0;
		data[17] = 0;
		data[18] = 0;
		return data;
	}

	public byte excuteControlPanel(boolean isOpen, int fb1LampId,
			boolean isDouble) {
		// Double mode ignores the lamp id and gives 0xf0 for off and 0xff for on.
		byte value = 0;
		if (isDouble) {
			if (!isOpen) {
				value = (byte) 0xf0;
			} else {
				value = (byte) 0xff;
			}
		} else {
			// high nibble selects the lamp, low nibble carries its on/off state
			byte mask = (byte) (1 << (fb1LampId + 3));
			// Worked example: lamp 2 gives mask 0x20; on gives 0x02 | 0x20 = 0x22, off gives ~0x02
			// & 0x20 = 0x20. Lamp 1 on gives 0x11.
			if (isOpen) {
				value = (byte) (1 << (fb1LampId - 1) | mask);
			} else {
				value = (byte) (~(1 << (fb1LampId - 1)) & mask);
			}
		}
		return value;
	}

}
