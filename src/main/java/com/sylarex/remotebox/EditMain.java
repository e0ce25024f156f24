package com.sylarex.remotebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.sylarex.remotebox.camera.DeviceInfo;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.p2pcam264.DatabaseManager;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.util.CameraInfo;
import com.sylarex.remotebox.util.DensityUtil;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.OemUrlUtil;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYGrid;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Layout editor of the current remote (GlobalVars.currentRC): its keys in edit state one page at
 * a time over a grid, and a palette of key kinds (OemUrlUtil.getDragItemsIcon() and the camera
 * key) that adds a key to the page. A key dragged with the finger moves, dragged by its corner
 * handle resizes; a tap opens its menu (rename, image from the gallery, clear its codes, delete).
 * Pages are added after the last and deleted with their keys. Every change is written to the
 * remote's tables at once; done and back finish with result code 2 (the request code
 * RightMenuFragment uses), so the main screen shows the layout again.
 */
public class EditMain extends Activity implements View.OnClickListener {

	private static final String[] DIR_NAMES = {"UP", "RIGHT", "DOWN", "LEFT", "CENTER"};
	private static final String[] TWO_NAMES = {"TWO_UP", "TWO_DOWN"};

	private RelativeLayout mPage;
	private TextView mPageText;
	private Button mDone, mPrev, mNext, mAddPage, mDeletePage;
	private List<BaseView> mViews = new ArrayList<BaseView>();
	/** The key whose menu is open. */
	private BaseView mSelected;
	private int mBarSize;
	private float mDownX, mDownY;
	private boolean mResizing, mMoved;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mBarSize = DensityUtil.dip2px(this, 18);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		header.setGravity(Gravity.CENTER_VERTICAL);
		mPrev = newButton("<", header);
		mPageText = new TextView(this);
		mPageText.setGravity(Gravity.CENTER);
		header.addView(mPageText, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mNext = newButton(">", header);
		mAddPage = newButton("+", header);
		mDeletePage = newButton("-", header);
		mDone = newButton(getResources().getString(R.string.confirm), header);
		root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		HorizontalScrollView palette = new HorizontalScrollView(this);
		LinearLayout kinds = new LinearLayout(this);
		palette.addView(kinds);
		int[] icons = OemUrlUtil.getDragItemsIcon();
		for (int i = 0; i <= icons.length; i++) {
			ImageView icon = new ImageView(this);
			icon.setImageResource(i < icons.length ? icons[i] : R.drawable.gy_camera);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setTag(i < icons.length ? kindOf(i) : JJBUTTON.GYCAMERA.getValue());
			icon.setOnClickListener(mPaletteClick);
			kinds.addView(icon, new LinearLayout.LayoutParams(mBarSize * 3, mBarSize * 3));
		}
		root.addView(palette);
		mPage = new RelativeLayout(this);
		root.addView(mPage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		int pages = GlobalVars.dbHelper.getPagesFromRC_MAIN(GlobalVars.currentRC.id);
		Configure.countEditPages = pages == 0 ? 3 : pages;
		if (Configure.curentEditPage >= Configure.countEditPages) {
			Configure.curentEditPage = 0;
		}
		loadViews();
	}

	private Button newButton(String text, LinearLayout parent) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(this);
		parent.addView(b);
		return b;
	}

	/**
	 * The JJBUTTON value of the palette icon at index of OemUrlUtil.getDragItemsIcon(): the plain
	 * rectangle, the A, AB and ABC channel keys, the iOS 7 keys in JJBUTTON order (GYRECT to
	 * GYTRANSPARENT), then the ABCD channel key.
	 */
	static int kindOf(int index) {
		if (index == 0) {
			return JJBUTTON.GYRECT.getValue();
		}
		if (index < 4) {
			return JJBUTTON.GYABUTTON.getValue() + index - 1;
		}
		if (index <= JJBUTTON.GYTRANSPARENT.getValue() + 4) {
			return index - 4;
		}
		return JJBUTTON.GYABCDBUTTON.getValue();
	}

	/**
	 * The key table rows of a key kind, as LoadRcDefaultComonentUtil writes them: the direction
	 * pad's five, the volume and channel keys' two, one for every other kind.
	 */
	private static int[] states(int type) {
		if (type == JJBUTTON.GYTVDIR.getValue()) {
			return new int[] {5, 6, 7, 8, 9};
		}
		if (type == JJBUTTON.GYTVVOL.getValue() || type == JJBUTTON.GYTVCH.getValue()) {
			return new int[] {10, 11};
		}
		return new int[] {1};
	}

	/**
	 * Builds a fresh key view in edit state for every component of the remote, as the main screen
	 * does, and shows the page being edited.
	 */
	private void loadViews() {
		int rcId = GlobalVars.currentRC.id;
		mViews.clear();
		for (BaseView bv : MainActivity.loadBaseViews(this, rcId)) {
			bv.refresh(GlobalVars.dbHelper.getComponentImgId("RC_" + rcId, bv.viewRealId));
			bv.isEditState = true;
			bv.setOnTouchListener(mDrag);
			mViews.add(bv);
		}
		showPage();
	}

	/**
	 * Shows the grid and the keys of Configure.curentEditPage.
	 */
	private void showPage() {
		mPage.removeAllViews();
		mPage.addView(new GYGrid(this, null), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		for (BaseView bv : mViews) {
			if (bv.viewPage == Configure.curentEditPage) {
				mPage.addView(bv, rectParams(bv));
			}
		}
		mPageText.setText(String.format(Locale.ENGLISH, "%d/%d", Configure.curentEditPage + 1,
				Configure.countEditPages));
		mPrev.setEnabled(Configure.curentEditPage > 0);
		mNext.setEnabled(Configure.curentEditPage < Configure.countEditPages - 1);
		mDeletePage.setEnabled(Configure.countEditPages > 1);
	}

	private RelativeLayout.LayoutParams rectParams(BaseView bv) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				bv.viewRect.right - bv.viewRect.left, bv.viewRect.bottom - bv.viewRect.top);
		lp.leftMargin = bv.viewRect.left;
		lp.topMargin = bv.viewRect.top;
		return lp;
	}

	/**
	 * A palette icon adds its kind of key in the middle of the page; a channel key is then tied to
	 * a slave, a camera key to a camera.
	 */
	private View.OnClickListener mPaletteClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int type = (Integer) v.getTag();
			if (type == JJBUTTON.GYCAMERA.getValue()) {
				chooseCamera();
				return;
			}
			final int id = addKey(type);
			final List<DeviceElement> slaves = GlobalVars.dbHelper.getAllFromSlaveList();
			if (type < JJBUTTON.GYABUTTON.getValue() || slaves.isEmpty()) {
				return;
			}
			String[] names = new String[slaves.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = slaves.get(i).name;
			}
			new AlertDialog.Builder(EditMain.this).setItems(names,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GlobalVars.dbHelper.updateComponentExtra("RC_" + GlobalVars.currentRC.id,
									id, slaves.get(which).address);
						}
					}).show();
		}
	};

	/**
	 * Inserts a key of the kind type in the middle of the page with its key table, shows it and
	 * returns its component id.
	 */
	private int addKey(int type) {
		int side = Configure.realScreenWidth / 4;
		int w = side, h = side;
		if (type == JJBUTTON.GYTVDIR.getValue()) {
			w = h = side * 2;
		} else if (type == JJBUTTON.GYTVVOL.getValue() || type == JJBUTTON.GYTVCH.getValue()) {
			w = side / 2;
		} else if (type == JJBUTTON.GYCAMERA.getValue()) {
			w = side * 3;
			h = side * 2;
		}
		int left = (Configure.realScreenWidth - w) / 2;
		int top = (Configure.realScreenHeight - h) / 2;
		Rect rect = new Rect(left, top, left + w, top + h);
		String rc = GlobalVars.currentRC.id + "";
		int id = GlobalVars.dbHelper.insertToComponent("RC_" + rc, type, rect, rect,
				Configure.curentEditPage, 1);
		GlobalVars.dbHelper.createKeyTable("KEY_" + rc + "_" + id);
		int[] rows = states(type);
		for (int i = 0; i < rows.length; i++) {
			String name = rows.length == 5 ? DIR_NAMES[i] : rows.length == 2 ? TWO_NAMES[i] : "";
			GlobalVars.dbHelper.insertToKey("KEY_" + rc + "_" + id, rows[i], name);
		}
		loadViews();
		return id;
	}

	/**
	 * Lists the cameras of the camera list; the one chosen gets a camera key on this page and is
	 * tied to the remote in CAMERA_DATA, so the main screen shows it live there.
	 */
	private void chooseCamera() {
		final List<DeviceInfo> cameras = new DatabaseManager(this).getAllDevices();
		if (cameras.isEmpty()) {
			Toast.makeText(this, R.string.text_no_camera, Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[cameras.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cameras.get(i).NickName;
		}
		new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeviceInfo camera = cameras.get(which);
				addKey(JJBUTTON.GYCAMERA.getValue());
				if (!GlobalVars.dbHelper.isTableExist("CAMERA_DATA")) {
					GlobalVars.dbHelper.createCameraTable();
				}
				CameraInfo tie = GlobalVars.dbHelper.getCameraInfo(camera.UID);
				if (tie == null) {
					tie = new CameraInfo();
					tie.uid = camera.UID;
					tie.name = camera.NickName;
					tie.rcId = GlobalVars.currentRC.id;
					GlobalVars.dbHelper.insertCameraInfo(tie);
				} else {
					tie.rcId = GlobalVars.currentRC.id;
					GlobalVars.dbHelper.updateCameraInfo(tie);
				}
			}
		}).show();
	}

	/**
	 * Moves a key with the finger, or resizes it when the touch starts on its corner handle (the
	 * key follows the finger itself); on release the new rect is written to the remote's table. A
	 * touch that does not move opens the key's menu.
	 */
	private View.OnTouchListener mDrag = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			BaseView bv = (BaseView) v;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				mMoved = false;
				mResizing = event.getX() >= bv.viewRect.width() - mBarSize
						&& event.getY() >= bv.viewRect.height() - mBarSize;
				break;
			case MotionEvent.ACTION_MOVE:
				int slop = ViewConfiguration.get(EditMain.this).getScaledTouchSlop();
				mMoved |= Math.abs(event.getRawX() - mDownX) > slop
						|| Math.abs(event.getRawY() - mDownY) > slop;
				if (!mResizing) {
					v.setTranslationX(event.getRawX() - mDownX);
					v.setTranslationY(event.getRawY() - mDownY);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mResizing) {
					v.onTouchEvent(event);
					v.measure(0, 0);
					bv.viewRect.right = bv.viewRect.left + v.getMeasuredWidth();
					bv.viewRect.bottom = bv.viewRect.top + v.getMeasuredHeight();
				} else if (mMoved) {
					int w = bv.viewRect.width();
					int h = bv.viewRect.height();
					int left = bv.viewRect.left + Math.round(event.getRawX() - mDownX);
					int top = bv.viewRect.top + Math.round(event.getRawY() - mDownY);
					left = Math.max(0, Math.min(left, mPage.getWidth() - w));
					top = Math.max(0, Math.min(top, mPage.getHeight() - h));
					v.setTranslationX(0);
					v.setTranslationY(0);
					bv.viewRect.set(left, top, left + w, top + h);
				} else {
					v.setTranslationX(0);
					v.setTranslationY(0);
					showKeyMenu(bv);
					return true;
				}
				GlobalVars.dbHelper.updateComponentRect("RC_" + GlobalVars.currentRC.id,
						bv.viewRealId, bv.viewRect);
				v.setLayoutParams(rectParams(bv));
				return true;
			case MotionEvent.ACTION_CANCEL:
				v.setTranslationX(0);
				v.setTranslationY(0);
				break;
			default:
				break;
			}
			if (mResizing) {
				v.onTouchEvent(event);
			}
			return true;
		}
	};

	/**
	 * The menu of a tapped key: rename it, give it an image from the gallery, clear its learned
	 * codes or delete it.
	 */
	private void showKeyMenu(final BaseView bv) {
		mSelected = bv;
		final String rc = GlobalVars.currentRC.id + "";
		final String keyTable = "KEY_" + rc + "_" + bv.viewRealId;
		ArrayList<DialogItem> items = new ArrayList<DialogItem>();
		items.add(new DialogItem(R.string.custom_change_name, R.layout.custom_dialog_flat_top_normal) {
			@Override
			public void onClick() {
				Intent intent = new Intent(EditMain.this, CustomInput.class);
				intent.putExtra("INPUT_TYPE", 0);
				startActivityForResult(intent, 3);
				super.onClick();
			}
		});
		items.add(new DialogItem(R.string.custom_image_local, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				Crop.pickImage(EditMain.this);
				super.onClick();
			}
		});
		items.add(new DialogItem(R.string.text_clear_codes, R.layout.custom_dialog_flat_mid_normal) {
			@Override
			public void onClick() {
				for (int state : states(bv.viewType)) {
					GlobalVars.dbHelper.updateKeyForClear(keyTable, state);
				}
				GlobalVars.dbHelper.deleteRCDATA("DATA\\_" + rc + "\\_" + bv.viewRealId + "\\_");
				bv.isStudy = false;
				bv.invalidate();
				super.onClick();
			}
		});
		DialogItem delete = new DialogItem(R.string.custom_delete,
				R.layout.custom_dialog_flat_bottom_normal) {
			@Override
			public void onClick() {
				GlobalVars.dbHelper.deleteComponent("RC_" + rc, bv.viewRealId);
				dropKeyTables(bv.viewRealId);
				loadViews();
				super.onClick();
			}
		};
		delete.setSpecial(true);
		items.add(delete);
		items.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
		Tools.createCustomDialog(this, items, R.style.CustomDialogNewT);
	}

	/**
	 * Drops the key table and the learned codes of component id of the remote.
	 */
	private void dropKeyTables(int id) {
		String rc = GlobalVars.currentRC.id + "";
		if (GlobalVars.dbHelper.isTableExist("KEY_" + rc + "_" + id)) {
			GlobalVars.dbHelper.deleteATable("KEY_" + rc + "_" + id);
		}
		GlobalVars.dbHelper.deleteRCDATA("DATA\\_" + rc + "\\_" + id + "\\_");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String table = "RC_" + GlobalVars.currentRC.id;
		if (resultCode == 3 && mSelected != null) {
			mSelected.viewName = data.getStringExtra("INPUT_TEXT");
			GlobalVars.dbHelper.updateKeyName("KEY_" + GlobalVars.currentRC.id + "_"
					+ mSelected.viewRealId, mSelected.viewName, mSelected.viewState);
			mSelected.invalidate();
		} else if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_PICK) {
			new Crop(data.getData()).output(Uri.fromFile(new File(getFilesDir(), "key.jpg")))
					.setCropType(false).start(this);
		} else if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_CROP && mSelected != null) {
			File output = new File(Crop.getOutput(data).getPath());
			Bitmap bitmap = BitmapFactory.decodeFile(output.getPath());
			if (bitmap == null) {
				return;
			}
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			int img = GlobalVars.imgdbHelper.insertToIMAGE_DATA(jpeg);
			GlobalVars.dbHelper.updateComponentImg(table, mSelected.viewRealId, img);
			mSelected.refresh(img);
			output.delete();
		}
	}

	/**
	 * Back keeps the changes, as done does.
	 */
	@Override
	public void onBackPressed() {
		onClick(mDone);
	}

	@Override
	public void onClick(View v) {
		String table = "RC_" + GlobalVars.currentRC.id;
		if (v == mDone) {
			setResult(2, new Intent());
			finish();
			return;
		} else if (v == mPrev) {
			Configure.curentEditPage--;
		} else if (v == mNext) {
			Configure.curentEditPage++;
		} else if (v == mAddPage) {
			Configure.countEditPages++;
			Configure.curentEditPage = Configure.countEditPages - 1;
			GlobalVars.dbHelper.updateRC_MAINPages(GlobalVars.currentRC.id, Configure.countEditPages);
		} else if (v == mDeletePage) {
			// the page's keys go; the keys of later pages move up one page
			GlobalVars.dbHelper.deleteComponentByPage(table, Configure.curentEditPage);
			for (BaseView bv : mViews) {
				if (bv.viewPage == Configure.curentEditPage) {
					dropKeyTables(bv.viewRealId);
				} else if (bv.viewPage > Configure.curentEditPage) {
					GlobalVars.dbHelper.updateComponentPage(table, bv.viewRealId, bv.viewPage - 1);
				}
			}
			Configure.countEditPages--;
			Configure.curentEditPage = Math.min(Configure.curentEditPage, Configure.countEditPages - 1);
			GlobalVars.dbHelper.updateRC_MAINPages(GlobalVars.currentRC.id, Configure.countEditPages);
			loadViews();
			return;
		}
		showPage();
	}
}
