/*
 * Screen for creating a new scene or editing an existing one, where the user picks a name and an
 * icon and both go back to the caller. onCreate reads the "ACTION" extra: 1 preloads the current
 * scene's name and icon from GlobalVars, and any other value proposes a default name from the
 * scene database. The icon can come from three routes offered in a bottom dialog. A camera shot or
 * a gallery image is passed through a 64x64 crop and stored in the image database, or a built-in
 * icon is picked from a horizontal sliding grid. Icon ids share one number space: negative values
 * index GlobalVars.itemsIcon after adding 100, and other values are image database ids. The tick
 * button checks the name and returns it with the icon id under result code 4.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.OemUrlUtil;
import com.sylarex.remotebox.util.RightItemData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class CreateScene extends Activity implements View.OnClickListener, View.OnTouchListener{
	/**
	 * True while the built-in icon strip is hidden; the system-icon dialog item and grid clicks
	 * flip it to choose between the slide-in and slide-out animation.
	 */
	private boolean isLogo ;
	private ImageView icon;
	private EditText etSceneName;
	/**
	 * Icon chosen so far: negative values are built-in icons (index = value + 100), others are ids
	 * returned by the image database.
	 */
	private int iconId;
	private String sceneName;
	private ImageView sure;
	private int lastIconId;
	/**
	 * Name of the scene being edited, so saving under its own unchanged name is not treated as a
	 * duplicate.
	 */
	private String lastName;
	private HorizontalScrollView scrollView;
	private TranslateAnimation moveInAnimation ;
	private TranslateAnimation moveOutAnimation ;
	private SharedPreferences shara;
	private GridView gridView;
	private ItemView itemView;
	/** 底部拉出框 的选项列表*/
	private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
	private SharedPreferences.Editor editor;
	public final String IMAGE_UNSPECIFIED = "image/*";
	private final int NAME_BLANK_DIALOG = 0x01;
	private final int SCENE_SAME_DIALOG = 0x02;
	//入口类型
	private int action;
	/**
	 * Relative path of the camera output file, kept across the camera round trip so the crop step
	 * can read it and the file can be deleted afterwards.
	 */
	private String tempImagePath;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//动态生成的View
		View v =  View.inflate(this, R.layout.activity_creat_scene, null);
		setContentView(v);
		v.setOnTouchListener(CreateScene.this);
		//返回按钮
		ImageView cancle = (ImageView) findViewById(R.id.image_header_back);
		cancle.setOnClickListener(this);
		//确定 按钮
		sure = (ImageView) findViewById(R.id.image_header_tick);
		sure.setOnClickListener(this);
		//图片按钮
		icon = (ImageView) findViewById(R.id.image_icon);
		icon.setOnClickListener(this);
        icon.setOnTouchListener(this);
		// 文字输入框
		etSceneName = (EditText) findViewById(R.id.input_act_edit_name);
		isLogo = true;
		// createNewsProgram must run first because it assigns scrollView, which the next line
		// hides and initAnimation's listener later uses.
		createNewsProgram();
		scrollView.setVisibility(View.GONE);
		
		initAnimation();
		setCustom();
		
		lastIconId = 0;
		action = this.getIntent().getIntExtra("ACTION", -1);
		if(action == 1){
			//修改已有场景
			if(GlobalVars.mContext == null || GlobalVars.mContext.leftFragment == null){
				android.os.Process.killProcess(android.os.Process.myPid());
				Intent intent = getBaseContext().getPackageManager()
						 .getLaunchIntentForPackage( getBaseContext().getPackageName() );
						 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);
			}
			RightItemData sceneItem = GlobalVars.mContext.leftFragment.currentListSceneItem;
			int iconId = sceneItem.icon;
			lastName = sceneItem.name;
			// For a built-in icon such as -97 the array index is -97 + 100 = 3; otherwise the
			// bitmap is loaded from the image database by id.
			if(iconId < 0){
				icon.setImageResource(GlobalVars.itemsIcon[iconId + 100]);
			}else{
				icon.setImageBitmap(GlobalVars.imgdbHelper.getFromIMAGE_DATA(iconId));
			}
			sceneName = lastName;
			this.iconId = iconId;
			etSceneName.setText(lastName.trim());//根据item设置的默认名称
		}else{
			//错误处理，防止dbHelper被回收
			if(GlobalVars.dbHelper == null){
				android.os.Process.killProcess(android.os.Process.myPid());
				Intent intent = getBaseContext().getPackageManager()
						 .getLaunchIntentForPackage( getBaseContext().getPackageName() );
						 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);
			}
			// The default name is the scene string plus getSceneMax() plus one, e.g. a maximum of
			// 4 gives the suffix 5.
			String name = getResources().getString(R.string.scene)+ (GlobalVars.dbHelper.getSceneMax() + 1);
			etSceneName.setText(name);//根据数据库现有程序最大值+1命名新建scene-n+1
			sceneName = name;
		}
	}
	
	/**
	 * Builds the four bottom-dialog entries in display order; the layouts give top, middle, bottom
	 * and cancel styling, and request codes 12 and 13 are handled in onActivityResult.
	 */
	private void setCustom(){
		mItems.add(new DialogItem(R.string.custom_image_capture, R.layout.custom_dialog_flat_top_normal){
			@Override
			public void onClick() {
				//临时保存拍照获取的图片的路径，便于后面更改
				Random random = new Random();
				// The file name is the background folder from OemUrlUtil plus a number from
				// nextInt reduced by % 8999 and shifted by 1000, e.g. 5 gives 1005.jpg.
				tempImagePath = OemUrlUtil.initBackgroundUrl() + 
						String.format(Locale.ENGLISH, "%d", Math.abs(random.nextInt())%8999 + 1000) + ".jpg";
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes the picture to this file, so onActivityResult reads the file
				// for request 12 rather than the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),tempImagePath)));
				startActivityForResult(intent, 12);
				super.onClick();
			}
		});
		
		mItems.add(new DialogItem(R.string.custom_image_local, R.layout.custom_dialog_flat_mid_normal){
			@Override
			public void onClick() {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, 13);
				super.onClick();
			}
		});
		
		mItems.add(new DialogItem(R.string.custom_image_system, R.layout.custom_dialog_flat_bottom_normal){
			@Override
			public void onClick() {
				// Toggles the strip: when hidden it is reset to its left end and slid in,
				// otherwise it is slid out and moveOutAnimation's listener hides it after the
				// slide.
				if (isLogo) {
					scrollView.setVisibility(View.VISIBLE);
					scrollView.scrollTo(0, 0);
					scrollView.startAnimation(moveInAnimation);
					isLogo = false;
				} else {
					scrollView.startAnimation(moveOutAnimation);
					isLogo = true;
				}
				super.onClick();
			}
		});
		
		mItems.add(new DialogItem(R.string.custom_cancel,R.layout.custom_dialog_flat_cancel));
	}
	

	// 单击事件
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.image_header_back:
			finish();
			break;
		// 确定
		case R.id.image_header_tick:
			// Both global choose-state flags are cleared here, before the name checks run.
			GlobalVars.isSceneChooseState = false;
			GlobalVars.isTimerChooseState = false;
			// Edit path: the result also carries ACTION 1, and a name already in the database is
			// accepted only when it equals the scene's previous name.
			if(action==1){
				Bundle sceneInfo = new Bundle();
				sceneInfo.putInt("ACTION", action); //入口类型，1：修改
				sceneInfo.putInt("SCENE_ICON_ID", iconId);
				sceneName = etSceneName.getText().toString();
				sceneInfo.putString("SCENE_NAME", sceneName);
				if(sceneName == null || sceneName.equals("")){
					showDialog(NAME_BLANK_DIALOG);
					return;
				}
				if(GlobalVars.dbHelper.isSceneExist(sceneName) > 0 && !sceneName.equals(lastName)){
					showDialog(SCENE_SAME_DIALOG);
					return;
				}
				Intent intent = new Intent();
				intent.putExtras(sceneInfo);
				CreateScene.this.setResult(4, intent);
				finish();
				return;
			}
			
			sceneName = etSceneName.getText().toString();
			Bundle data = new Bundle();
			// A new scene with no icon chosen gets -100, which maps to the first built-in icon,
			// itemsIcon[0].
			if(iconId == 0){
				iconId -= 100;
			}
			if(sceneName == null || sceneName.equals("")){
				showDialog(NAME_BLANK_DIALOG);
				return;
			}
			// For a new scene, any result above zero from isSceneExist blocks saving under this
			// name.
			if(GlobalVars.dbHelper.isSceneExist(sceneName) > 0){
				showDialog(SCENE_SAME_DIALOG);
				return;
			}
			data.putInt("SCENE_ICON_ID", iconId);
			data.putString("SCENE_NAME", sceneName);
			Intent intent = new Intent();
			intent.putExtras(data);
			CreateScene.this.setResult(4, intent);
			finish();
			break;
		case R.id.image_icon:
			// Opens the bottom dialog whose items setCustom built.
			Tools.createCustomDialog(this, mItems, R.style.CustomDialogNewT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		// Result code 3 is what CustomInput returns, with the entered text under INPUT_TEXT.
		if(resultCode == 3){
			String sceneName = intent.getExtras().getString("INPUT_TEXT");
			etSceneName.setText(sceneName);
			this.sceneName = sceneName;
		}
		
		//照像获取的图片路径
		if(requestCode == 12 && resultCode == RESULT_OK){
			startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + tempImagePath)));
		}
		
		// Gallery and crop results need the returned intent, so handling stops here when there is
		// none.
		if(intent == null){return ;}
		//直接从相册获取
		if (requestCode == 13) {
            startPhotoZoom(intent.getData());
        }
		//缩放后保存图片
		if(requestCode == 14) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// The crop screen was asked for return-data, so the 64x64 bitmap arrives in the
				// "data" extra.
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();   
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos); 
				// The bitmap is stored as JPEG at quality 85, and the id the image database
				// returns becomes the icon id.
				iconId = GlobalVars.imgdbHelper.insertToIMAGE_DATA(baos);
				icon.setImageBitmap(bitmap);
				
				//删除原生相机相关的文件
				File fileBitmap = new File(Environment.getExternalStorageDirectory() + tempImagePath);
				if(fileBitmap.exists()){
					fileBitmap.delete();
				}
			}
		}
	}
	
	/**
	 * Fades the given view from fully opaque to transparent over 200 ms.
	 */
	public void doScale(View v) {

		AnimationSet as = new AnimationSet(true);

		AlphaAnimation al = new AlphaAnimation(1.0f, 0.0f);

		al.setDuration(200);

		as.addAnimation(al);

		v.startAnimation(as);

	}

	/**
	 * Both slides run 600 ms across Configure.screenWidth; fill-before and fill-after keep the
	 * start and end positions applied outside the run.
	 */
	private void initAnimation() {
		moveOutAnimation = new TranslateAnimation(0, Configure.screenWidth, 0,
				0);
		moveOutAnimation.setDuration(600);
		moveOutAnimation.setFillBefore(true);
		moveOutAnimation.setFillAfter(true);
		moveOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding after the slide, rather than before it, lets the strip be seen moving off
				// screen.
				scrollView.setVisibility(View.GONE);
			}
		});

		moveInAnimation = new TranslateAnimation(Configure.screenWidth, 0, 0, 0);
		moveInAnimation.setDuration(600);
		moveInAnimation.setFillBefore(true);
		moveInAnimation.setFillAfter(true);
	}

	// 显示滑动图标
	public void createNewsProgram() {
		// 创建gridview中加载数据
		gridView = (GridView) findViewById(R.id.gridview_create);
		// 设置条目
		gridView.setNumColumns(GlobalVars.itemsIcon.length);
		// The built-in icons are laid out in a single row, one grid column per icon, inside this
		// horizontal scroll view.
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview_create);
		// 设置 scrollview
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
		// Each icon gets a third of the screen width less 20 px, so three fit on screen; e.g. 1080
		// px and 10 icons give 1060 / 3 = 353 px each and a 3530 px grid.
		params.width = (dm.widthPixels-20)/3 * GlobalVars.itemsIcon.length;
		
		//设置下拉框
		gridView.setLayoutParams(params); // 宽度为数量 * 每项宽度
		gridView.setGravity(Gravity.CENTER);
		// 设置适配器
		itemView = new ItemView(this);
		gridView.setAdapter(itemView);
		// The last selected grid position is kept in the "position" preferences under key "p" so
		// the next selection can tell its direction.
		editor = getSharedPreferences("position", MODE_PRIVATE).edit();
		gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				shara = getSharedPreferences("position", Context.MODE_PRIVATE);
				// Exactly one branch runs: a position above the stored one scrolls 65 px right,
				// any other scrolls 65 px left, and then the new position is stored.
				if (shara.getInt("p", 0) < position) {
					scrollView.smoothScrollBy(65, 0);
				}
				if (shara.getInt("p", 0) >= position) {
					scrollView.smoothScrollBy(-65, 0);
				}
				editor.putInt("p", position);
				editor.commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 点击其中一个图片，把图标添加到中间的添加按钮处
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid position p maps to icon id p - 100, e.g. 3 becomes -97, matching the index
				// rule used in onCreate.
				iconId = position-100;
					icon.setImageResource(GlobalVars.itemsIcon[position]);
				scrollView.startAnimation(moveOutAnimation);
				isLogo = true;
			}
		});
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 1:1 crop scaled to 64x64 and returned inline; its
		// result arrives as request 14.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 14);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME is reported as handled; BACK closes the screen only on the first key-down, not on
		// auto-repeats, and still returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			return true;
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				finish();
			}
			break;
		}
		return false;
	}

	/**
	 * Adapter for the icon strip: items and ids are just positions, and each view is inflated with
	 * GlobalVars.itemsIcon at that position as its background.
	 */
	class ItemView extends BaseAdapter {
		private Context context;

		public ItemView(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return GlobalVars.itemsIcon.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.item_create,
					null);
			ImageView imageView = (ImageView) v.findViewById(R.id.imageItem);
			imageView.setBackgroundResource(GlobalVars.itemsIcon[position]);
			return v;
		}
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Builds the two name-error dialogs requested through showDialog, each closed by its
		// confirm button; any other id yields null.
		Dialog dialog = null;
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		switch (id) {
			case NAME_BLANK_DIALOG:{
				builder.setTitle(getResources().getString(R.string.error_tip))
					.setMessage(getResources().getString(R.string.scene_name_blank))
					.setPositiveButton(getResources().getString(R.string.confirm),new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				});
				dialog = builder.create();
				break;
			}
			case SCENE_SAME_DIALOG:{
				builder.setTitle(getResources().getString(R.string.error_tip))
					.setMessage(getResources().getString(R.string.scene_name_same))
					.setPositiveButton(getResources().getString(R.string.confirm),new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				});
				dialog = builder.create();
				break;
			}
		}
		return dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on the root view and the icon pass through unconsumed, so click handling still
		// runs.
		return false;
	}
}
