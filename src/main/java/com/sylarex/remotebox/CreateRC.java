/*
 * Lets the user set up a new remote control or edit the properties of the one selected in the left
 * fragment, then returns the choices to the caller with result code 5. onCreate picks the mode
 * from the ACTION extra, fills the name, type, slave, icon and background rows, and registers a
 * receiver for firmware and host update broadcasts. Taps on the rows open bottom sheets built from
 * DialogItem lists, or wheel dialogs, which change shared fields such as rcType, iconId, slave and
 * backgroundId. Gallery or camera images go through the Crop library and are stored in the image
 * database, and isChangeBg decides whether the stored id becomes the background or the icon.
 * Choosing an IR library or the intelligent match screen goes through startAcitvity, and its
 * result moves rcType to a library-backed type and keeps the model and format data for the confirm
 * step.
 */
package com.sylarex.remotebox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.FirmwareUpdataUtil;
import com.sylarex.remotebox.util.FormatsTableData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.ImageUtils;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.ModelTableData;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The activity is its own click and touch listener: onClick dispatches on the view id, and onTouch
 * hides the icon strip on any touch of the root view or the icon.
 */
public class CreateRC extends Activity implements OnClickListener, OnTouchListener {

    private RelativeLayout header, rlRCType, rlRCSlave, rlRCBackground;
    private RelativeLayout rlRCIrlib;
    private HorizontalScrollView scrollView;
    private TextView headerName, tvRCBackground;
    private EditText name;
    /**
     * Both animations slide the icon strip sideways by Configure.screenWidth; moveIn brings it on
     * screen and moveOut pushes it off and then hides it.
     */
    private TranslateAnimation moveOutAnimation, moveInAnimation;
    //测量上滑的偏移量
    private float rawX;
    private float rawY;
    private ImageView icon;
    private GridView gridView;
    /**
     * Adapter for the icon strip; its count and images come from GlobalVars.rcItemsIconNormal, so
     * grid position N means icon N.
     */
    private ItemView itemView;
    private TextView type;
    /**
     * Preference file "position" holds key "p", the last selected grid position, which
     * onItemSelected compares against to pick a scroll direction.
     */
    private SharedPreferences shara;
    private TextView slaveT;
    /**
     * Filled by createCustomDialogSlaves; wheel entry i + 1 in that dialog is dList entry i,
     * because entry 0 is the host device or gateway.
     */
    private List<DeviceElement> dList;
    private SharedPreferences.Editor editor;
    /**
     * Labels from R.array.create_type; the type wheel shows all but the last entry, and
     * chooseCreateTye and the edit-mode switch turn between these indexes and rcType values.
     */
    private String[] array;
    private String[] array2;

    /**
     * Both stay null until a result with code 26 stores the IR library choice, and they are then
     * passed on when a new remote is confirmed.
     */
    private ModelTableData modelTableData;
    private FormatsTableData formatsTableData;

    private ListView listView;

    private LinearLayout layout;
    /**
     * True while the icon strip is hidden or sliding out, false while it is shown; the system-icon
     * menu item toggles it and any touch sets it back to true.
     */
    private boolean isLogo = true;
    /**
     * action is 1 when editing an existing remote and anything else when creating one; in edit
     * mode a createValue of 2 locks the slave row.
     */
    private int action, createValue;
    /**
     * Set only by the intelligent-match item, so the 0xA2 acknowledgement starts a firmware check
     * only once after that tap.
     */
    private boolean ischeckVersion;
    /**
     * Waiting dialog that is handed to FirmwareUpdataUtil and hidden when the host update response
     * arrives.
     */
    public ProgressTool progressTool2;

    private EditText etRCName;

    private ImageView sure;

    public final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Cached camera directory used below Android N; it is created on the first camera request and
     * reused afterwards.
     */
    private File mTempDir;
    /**
     * Camera output location, set before the capture intent starts and read again in
     * onActivityResult to begin the crop.
     */
    private Uri imageUri;
    private Uri imageUriOutput;
    /**
     * Always files-dir/thumb.jpg, so each crop overwrites the previous output file, which
     * handleCrop deletes after reading it.
     */
    private String tempImagePath;
    private int outputX = 480;
    private int outputY = 480;
    /**
     * Chooses where the next cropped image goes: true stores it as the background, false as the
     * remote's icon. Each menu item sets it before picking or capturing.
     */
    private boolean isChangeBg = false;
    /**
     * 0 means the default background drawable; a positive value is an id returned by the image
     * database.
     */
    private int backgroundId = 0; // 选择主题背景图片
    /**
     * lastId and lastIconId record the most recent image ids inserted by handleCrop and are reset
     * to 0 in onCreate.
     */
    private int lastId;
    private int lastIconId;
    private String lastName;
    /**
     * Default name, typed name or name from CustomInput; the tick handler reads the text field
     * again before validating.
     */
    private String rcName = null;//遥控器名字
    /**
     * Negative values stand for built-in icons as position - 100 (icon 0 is -100, icon 1 is -99),
     * positive values are image database ids; 0 is turned into -100 when a new remote is
     * confirmed.
     */
    private int iconId = 0;
    /**
     * rcType -1 means no type chosen yet and is rejected on confirm; chooseItem is the wheel index
     * shared by both wheel dialogs.
     */
    private int rcType = -1, chooseItem;//遥控器类型
    /**
     * Address of the owning device: -1 unset, 0 the host device or gateway, other values a slave
     * address from the slave list.
     */
    private byte slave = -1;//所属从设备
    /**
     * mItems feeds the icon menu, mCreateTypeItems the IR library menu and mBackgroundItems the
     * background menu; each is filled once in onCreate.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mCreateTypeItems = new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mBackgroundItems = new ArrayList<DialogItem>();
    /**
     * Each wheel dialog assigns this field to its own wheel, so it points at the most recently
     * opened one.
     */
    private WheelView hourW;

    List<DeviceElement> allDevices;

    /**
     * Address picked in the slave wheel, copied into slave when the choice is confirmed.
     */
    public byte deviceAddr;

    private List<String> slaves = new ArrayList<String>();

    /**
     * Ids passed to showDialog and resolved by onCreateDialog into matching error dialogs.
     */
    private final int NAME_BLANK_DIALOG = 1;
    private final int TYPE_BLANK_DIALOG = 2;
    private final int NAME_SAME_DIALOG = 3;
    private final int CODE_BLANK_DIALOG = 4;
    private final int SLAVE_BLANK_DIALOG = 5;
    private final int ONLY_AC_IRLIB = 6;
    private final byte DIALOG_UPDATA_FIAL = 11;

    /**
     * Camera request code used by the background menu and by the retry after a permission grant;
     * the icon menu uses 12, and both lead to cameraBeginCrop.
     */
    private final int REQUEST_CODE_CAPTURE_CAMEIA = 1458;

    /**
     * Action of the acknowledgement broadcast; the receiver also listens for
     * "onDeviceHostUpdateResponse" and "isnewestversion".
     */
    private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
    /**
     * Handles three broadcasts: the version acknowledgement starts the firmware check, the host
     * update response either reports failure or opens the matching screen, and "isnewestversion"
     * opens the matching screen at once.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NAME)) {
                // Only an acknowledgement whose type byte is 0xA2 is handled; other types are
                // ignored.
                byte infoType = intent.getExtras().getByte("BROADCAST_ACK");
                if (infoType == (byte) 0xA2) {
                    byte version = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
                    // The flag is cleared before the check starts, so a repeated acknowledgement
                    // does not start a second firmware check.
                    if (ischeckVersion == true) {
                        ischeckVersion = false;
                        // The high nibble becomes the part before the dot and the low nibble the
                        // part after it: a version byte 0x23 gives "2.3", and a byte 0x9C gives
                        // "9.12" because the masks drop the sign bits.
                        final String newVersion = String.format(Locale.ENGLISH, "%d.%d", (version & 0xF0) >> 4, version & 0x0F);
                        new FirmwareUpdataUtil(CreateRC.this, progressTool2, newVersion, 3).getNewestVersion();
                    }
                }
            } else if (action.equals("onDeviceHostUpdateResponse")) {
                // The waiting dialog is hidden before the outcome is checked; a missing isSuccess
                // extra counts as failure.
                progressTool2.hideWaitingDialog();
                boolean success = intent.getBooleanExtra("isSuccess", false);
                if (!success) {
                    showDialog(DIALOG_UPDATA_FIAL);
                } else {
                    // startAcitvity adds the slave address, its password and rcType, and waits for
                    // result code 26 from the matching screen.
                    startAcitvity(new Intent(CreateRC.this, IntelligentMatchAty.class));
                }
            } else if (action.equals("isnewestversion")) {
                startAcitvity(new Intent(CreateRC.this, IntelligentMatchAty.class));
            }
        }
    };


    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏去状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = View.inflate(this, R.layout.activity_creat_rc, null);
        setContentView(view);


        // The root view hides the icon strip on any touch through onTouch.
        view.setOnTouchListener(this);

        ImageView back = (ImageView) findViewById(R.id.image_header_back);
        back.setOnClickListener(this);

        sure = (ImageView) findViewById(R.id.image_header_tick);
        sure.setOnClickListener(this);

        icon = (ImageView) findViewById(R.id.image_icon);
        icon.setOnClickListener(this);
        // The icon has both listeners; onTouch returns false, so the click still reaches onClick
        // and opens the icon menu.
        icon.setOnTouchListener(this);

        rlRCType = (RelativeLayout) findViewById(R.id.item_rcType);
        rlRCSlave = (RelativeLayout) findViewById(R.id.item_rcSlave);
        rlRCBackground = (RelativeLayout) findViewById(R.id.item_rcBackground);
        rlRCIrlib = (RelativeLayout) findViewById(R.id.item_rc_irlib);
        rlRCIrlib.setOnClickListener(this);
        rlRCSlave.setOnClickListener(this);
        rlRCType.setOnClickListener(this);
        rlRCBackground.setOnClickListener(this);
        findViewById(R.id.layout_rc_name).setOnClickListener(this);

        name = (EditText) findViewById(R.id.item_rcName);

        type = (TextView) findViewById(R.id.item_tv_rcType);
        slaveT = (TextView) findViewById(R.id.item_tv_rcSlave);
        tvRCBackground = (TextView) findViewById(R.id.item_tv_rcBackground);

        header = (RelativeLayout) findViewById(R.id.relativeLayout_header);
        headerName = (TextView) findViewById(R.id.text_header_name);

        isLogo = true;
        // createNewsProgram assigns scrollView, so it must run before the visibility call below.
        // The strip starts hidden, which matches isLogo being true.
        createNewsProgram();
        scrollView.setVisibility(View.GONE);
        initAnimation();

        // This popup layout and its list view are inflated but not shown by any of the menus
        // below, which use Tools.createCustomDialog or wheel dialogs.
        layout = (LinearLayout) LayoutInflater.from(CreateRC.this).inflate(R.layout.popup_dialog, null);

        listView = (ListView) layout.findViewById(R.id.lv_dialog);

        array = getResources().getStringArray(R.array.create_type);

        array2 = getResources().getStringArray(R.array.create_theme);
        // With no database helper set, the process is killed and the package's launch intent is
        // started, since every step below reads from GlobalVars.dbHelper.
        if (GlobalVars.dbHelper == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            Intent in = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(in);
        }
        // The first slave entry is the chosen host device name, or the gateway label when no
        // device is chosen.
        DeviceData device = GlobalVars.dbHelper.getChooseFromDeviceList();
        if (device != null) {
            slaves.add(device.name);
        } else {
            slaves.add(getResources().getString(R.string.create_rc_gateway));
        }

        // The three menu lists are filled only here; calling these again would append duplicate
        // entries.
        setCustom();
        setBackgroundCustom();
        setCreateTypeCustom();
        isChangeBg = false;
        lastIconId = 0;
        lastId = 0;

        Intent intent = getIntent();
        // ACTION 1 selects the edit branch; a missing extra gives -1 and falls into the create
        // branch.
        action = intent.getIntExtra("ACTION", -1);
        if (action == 1) {
            createValue = getIntent().getIntExtra("VALUE", -1);

            // Edit mode copies name, icon, background, type and address from the item currently
            // selected in the left fragment.
            LeftItemData currentListItem = GlobalVars.mContext.leftFragment.currentListItem;
            int currentIocn = currentListItem.icon;
            lastName = currentListItem.name.trim();
            backgroundId = currentListItem.bg;
            int currentType = currentListItem.type;
            byte slave = currentListItem.addr;
            allDevices = GlobalVars.dbHelper.getAllFromSlaveList();
            // Shows the name of the slave whose address matches; when none matches, the label
            // keeps its layout text unless the address is 0.
            for (int i = 0; i < allDevices.size(); i++) {
                DeviceElement e = allDevices.get(i);
                if (e.address == slave) {
                    slaveT.setText(e.name);
                    break;
                }
            }
            // Address 0 belongs to the host device, so its name or the gateway label is shown
            // instead of a slave name.
            if (slave == 0) {
                DeviceData device2 = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (device2 != null) {
                    slaveT.setText(device2.name);
                } else {
                    slaveT.setText(getResources().getString(R.string.create_rc_gateway));
                }
            }

            // Maps the stored type to a built-in icon: types 8, 10 and 11 share icon 0, type 9
            // uses icon 1, and other types use the icon at their own index, so type 3 shows icon
            // 3.
            if (currentType != 0) {
                switch (currentType) {
                    case 1:
                        icon.setImageResource(GlobalVars.rcItemsIconNormal[currentType]);
                        break;
                    case 8:
                    case 10:
                    case 11:
                        icon.setImageResource(GlobalVars.rcItemsIconNormal[0]);
                        break;
                    case 9:
                        icon.setImageResource(GlobalVars.rcItemsIconNormal[1]);
                        break;
                    default:
                        icon.setImageResource(GlobalVars.rcItemsIconNormal[currentType]);
                        break;
                }
            } else {
                icon.setImageResource(GlobalVars.rcItemsIconNormal[0]);
            }
            // The edit state starts from the stored values, so confirming without changes returns
            // the same name, type, address and icon id.
            rcName = lastName;
            rcType = currentType;
            this.slave = currentListItem.addr;
            iconId = currentIocn;

            name.setText(lastName);
            // Maps rcType to a label index in array: 2 to 6 move up by one, 7 jumps to 9, 8 and 0
            // share label 0, 9 uses label 2, 10 and 11 use label 1, and 1 uses label 2 through the
            // default case.
            switch (rcType) {
                case 0:
                    type.setText(array[0]);
                    break;
                case 2:
                    type.setText(array[3]);
                    break;
                case 3:
                    type.setText(array[4]);
                    break;
                case 4:
                    type.setText(array[5]);
                    break;
                case 5:
                    type.setText(array[6]);
                    break;
                case 6:
                    type.setText(array[7]);
                    break;
                case 7:
                    type.setText(array[9]);
                    break;
                case 8:
                    type.setText(array[0]);
                    break;
                case 9:
                    type.setText(array[2]);
                    break;
                case 10:
                case 11:
                    type.setText(array[1]);
                    break;
                case 1:
                default:
                    type.setText(array[currentType + 1]);
                    break;
            }
            // An existing remote cannot pick a new IR library; the row is made unclickable when it
            // exists.
            if (rlRCIrlib != null) {
                rlRCIrlib.setClickable(false);
            }
            // With createValue 2 the owning device cannot be changed.
            if (createValue == 2) {
                rlRCSlave.setClickable(false);
            }
            // Disabling the row keeps the type fixed during editing.
            rlRCType.setEnabled(false);
            headerName.setText(getResources().getString(R.string.custom_change_property));

            // A positive id loads the custom background bitmap from the image database and labels
            // the row as custom.
            if (backgroundId > 0) {
                View viewById = findViewById(R.id.main_background);
                viewById.setBackgroundDrawable(new BitmapDrawable(GlobalVars.imgdbHelper.getFromIMAGE_DATA(backgroundId)));
                tvRCBackground.setText(getResources().getString(R.string.text_custom));
            }
        } else {
            // 新建
            backgroundId = 0;
            // A new remote starts as type 0 with the default TV name and icon 0, so iconId is 0 -
            // 100 = -100.
            rcType = 0;
            rcName = getString(R.string.default_tv_name);// 遥控器默认名字
            iconId = rcType - 100;
            name.setText(rcName);
            type.setText(array[rcType]);
            icon.setImageResource(GlobalVars.rcItemsIconNormal[rcType]);//设置默认遥控器的图片
            DeviceData ddData = GlobalVars.dbHelper.getChooseFromDeviceList();
            if (ddData != null) {
                slaveT.setText(ddData.name);
            } else {
                slaveT.setText(getString(R.string.create_rc_gateway));
            }
            // A new remote belongs to the host device or gateway (address 0) until the slave wheel
            // picks another.
            slave = 0;
        }


        // One receiver covers the acknowledgement, the host update response and the newest-version
        // notice; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NAME);
        filter.addAction("onDeviceHostUpdateResponse");
        filter.addAction("isnewestversion");

        // From Android 13 on, a flag is required for receivers of non-system broadcasts;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }


        // Created last, so any broadcast that needs progressTool2 must arrive after onCreate
        // finishes.
        progressTool2 = new ProgressTool(this);
      ProgressToolOption option = new ProgressToolOption();

      option.showImage = true;
        progressTool2.setOption(option);

    }

    /**
     * icon下边的滑动gridView的点击事件，下同
     */
    public void createNewsProgram() {

        // Sets the grid to one row with one column per icon, wraps it in the horizontal scroll
        // view, and wires selection to scrolling and clicks to picking the icon.
        gridView = (GridView) findViewById(R.id.gridview_create);

        //列数等于icon的数量
        gridView.setNumColumns(GlobalVars.rcItemsIconNormal.length);
        // Hiding and showing this scroll view is what shows or hides the icon strip.
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollview_create);

        //得到屏幕的大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 当前分辨率 宽度 范围: 0--屏幕宽度

        // Each column gets a third of the screen width minus 20 px, so on a 1080 px screen with 8
        // icons the grid is (1060 / 3) = 353 × 8 = 2824 px wide.
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
        //设置item的列宽是物品数量*滑动项的宽度（宽度为屏幕宽度 减去隔开的tag）
        params.width = GlobalVars.rcItemsIconNormal.length * (int) ((dm.widthPixels - (10 * 2)) / 3);//设置当前GridView的宽度为图片的宽度
        gridView.setLayoutParams(params);

        gridView.setGravity(Gravity.CENTER);
        //为了方便　用了构建的内部类来对滑动项进行填写
        itemView = new ItemView(this);
        gridView.setAdapter(itemView);

        // Editor for the "position" file; onItemSelected commits every new position through it.
        editor = getSharedPreferences("position", Context.MODE_PRIVATE).edit();

        gridView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Compares the new position with the stored one: a higher position scrolls 65 px
                // right, any other scrolls 65 px left, so stored 2 and new 3 gives +65.
                shara = getSharedPreferences("position", Context.MODE_PRIVATE);
                int p = shara.getInt("p", 0);
                if (shara.getInt("p", 0) < position) {
                    scrollView.smoothScrollBy(65, 0);
                } else if (shara.getInt("p", 0) >= position) {
                    scrollView.smoothScrollBy(-65, 0);
                }
                // commit writes synchronously, so the next selection event reads this position.
                editor.putInt("p", position);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the grid position into the built-in icon id: position 2 gives -98, and the
                // confirm handler passes it on as RC_ICON_ID.
                iconId = position - 100;
                icon.setImageResource(GlobalVars.rcItemsIconNormal[position]);
                // Picking an icon also slides the strip away and marks it hidden.
                scrollView.startAnimation(moveOutAnimation);
                isLogo = true;
            }
        });
    }

    /**
     * 动画
     */
    private void initAnimation() {
        // 600 ms slide from x 0 to the screen width; fillAfter keeps the strip off screen after it
        // ends.
        moveOutAnimation = new TranslateAnimation(0, Configure.screenWidth, 0, 0);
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
                // Hiding the view at the end stops the translated strip from taking touches or
                // space.
                scrollView.setVisibility(View.GONE);

            }
        });
        // Mirror of moveOutAnimation, starting off screen on the right and ending at x 0.
        moveInAnimation = new TranslateAnimation(Configure.screenWidth, 0, 0, 0);
        moveInAnimation.setDuration(600);
        moveInAnimation.setFillBefore(true);
        moveInAnimation.setFillAfter(true);
    }

    public Dialog createCustomDialogTypes(final Context context, final int themeId) {
        // Builds a bottom wheel dialog listing the remote types; OK passes the wheel index to
        // chooseCreateTye and Cancel only closes it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        final Dialog customDialog = new Dialog(context, themeId);

        WindowManager.LayoutParams lParams = customDialog.getWindow().getAttributes();

        LinearLayout layout2 = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.custom_dialogsw_layout, null);
        layout.addView(layout2);

        // Copies all labels except the last, so a 10-label array shows indexes 0 to 8 in the
        // wheel.
        String[] array3 = new String[array.length - 1];
        System.arraycopy(array, 0, array3, 0, array.length - 1);

        hourW = (WheelView) layout2.findViewById(R.id.hour);

        hourW.setViewAdapter(new ArrayWheelAdapter<String>(this, array3));

        hourW.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                chooseItem = newValue;
            }
        });
        // Reset after the listener is added because onChanged fires only on movement; confirming
        // an untouched wheel picks index 0.
        chooseItem = 0;
        TextView complete = (TextView) layout2.findViewById(R.id.settime_ok);
        TextView cancle = (TextView) layout2.findViewById(R.id.settime_cancle);
        complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCreateTye(chooseItem);
                customDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // Bottom gravity with these offsets, applied through onWindowAttributesChanged, places the
        // dialog at the foot of the screen.
        lParams.x = 0;
        lParams.y = -1000;
        lParams.gravity = Gravity.BOTTOM;
        // A minimum width larger than any screen makes the content stretch to the widest size the
        // window allows.
        layout.setMinimumWidth(10000);
        customDialog.onWindowAttributesChanged(lParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(layout);
        // The dialog is shown only for an activity that is not finishing, but it is returned
        // either way.
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            customDialog.show();
        }
        return customDialog;

    }

    private void chooseCreateTye(int index) {

        // Translates a wheel index into rcType and a built-in icon: 0 gives type 0, 1 gives type
        // 10 with icon 0, 8 gives type 9 with icon 1, and any other index N gives type N - 1 with
        // iconId N - 101, so 3 gives type 2 and -98.
        type.setText(array[index]);
        switch (index) {
            case 0:
                iconId = -100;
                rcType = index;
                icon.setImageResource(GlobalVars.rcItemsIconNormal[rcType]);//设置默认遥控器的图片
                break;
            case 1:
                iconId = -100;
                rcType = 10;
                icon.setImageResource(GlobalVars.rcItemsIconNormal[0]);//设置默认遥控器的图片
                break;
            case 8:
                iconId = -99;
                icon.setImageResource(GlobalVars.rcItemsIconNormal[1]);//设置默认遥控器的图片
                rcType = 9;
                break;

            default:
                rcType = index - 1;
                iconId = index - 101;
                icon.setImageResource(GlobalVars.rcItemsIconNormal[rcType]);//设置默认遥控器的图片
                break;
        }
        // Picks a default name from the icon id: -100 gives the STB name for type 10 or the TV
        // name otherwise, -99 the AC name, and -98 to -94 the sound, outlet, switch, fan and
        // custom names; other ids keep the current name.
        if (iconId == -100) {
            if (rcType == 10) {
                rcName = getResources().getString(R.string.default_stb_name);// 遥控器默认名字
            } else {
                rcName = getResources().getString(R.string.default_tv_name);// 遥控器默认名字
            }
            name.setText(rcName);
        } else if (iconId == -99) {
            rcName = getResources().getString(R.string.default_ac_name);// 遥控器默认名字
            name.setText(rcName);
        } else if (iconId == -98) {
            rcName = getResources().getString(R.string.default_sound_name);
            name.setText(rcName);
        } else if (iconId == -97) {
            rcName = getResources().getString(R.string.default_outlet_name);
            name.setText(rcName);
        } else if (iconId == -96) {
            rcName = getResources().getString(R.string.default_switch_name);
            name.setText(rcName);
        } else if (iconId == -95) {
            rcName = getResources().getString(R.string.default_fan_name);
            name.setText(rcName);
        } else if (iconId == -94) {
            rcName = getResources().getString(R.string.default_custom_name);
            name.setText(rcName);
        }

    }

    private void setBackgroundCustom() {
        // Background menu: gallery, camera, reset to default and cancel. The first two set
        // isChangeBg so the crop result becomes the background.
        mBackgroundItems.add(new DialogItem(R.string.custom_image_local, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                isChangeBg = true;
                Crop.pickImage(CreateRC.this);
                super.onClick();
            }
        });

        mBackgroundItems.add(new DialogItem(R.string.custom_image_capture, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                isChangeBg = true;
                // Uses REQUEST_CODE_CAPTURE_CAMEIA; onActivityResult starts the crop for that code
                // just as it does for 12.
                getImageFromCamera(REQUEST_CODE_CAPTURE_CAMEIA);
                super.onClick();
            }
        });
        mBackgroundItems.add(new DialogItem(R.string.text_default, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {

                // Resetting to 0 makes the confirmed remote use the default background and shows
                // the default drawable at once.
                backgroundId = 0;
                isChangeBg = true;

                View viewById = findViewById(R.id.main_background);
                viewById.setBackgroundResource(R.drawable.main_bg_mid);

                tvRCBackground.setText(getResources().getString(R.string.text_default));
                super.onClick();
            }
        });
        // An item with no override; tapping it only closes the sheet.
        mBackgroundItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

    }

    private void setCustom() {
        // Icon menu: built-in icon strip, camera, gallery and cancel; the camera and gallery items
        // clear isChangeBg so the cropped image becomes the icon.
        mItems.add(new DialogItem(R.string.custom_image_system, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Toggles the strip: when hidden it is shown, scrolled to the start and slid in;
                // when shown it is slid out.
                if (isLogo == true) {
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

        mItems.add(new DialogItem(R.string.custom_image_capture, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                isChangeBg = false;
                // Request code 12 marks an icon capture; the crop step treats it like the
                // background capture code.
                getImageFromCamera(12);
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.custom_image_local, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                isChangeBg = false;
                Crop.pickImage(CreateRC.this);
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

    }

    private void setCreateTypeCustom() {
        // IR library menu: intelligent match needs the local connection and sends a check whose
        // acknowledgement arrives in the broadcast receiver, while the library chooser opens
        // SelectIRLib directly.
        mCreateTypeItems.add(new DialogItem(R.string.text_intelligent_match, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Without a local connection only a toast is shown and ischeckVersion stays false.
                if (GlobalVars.devLocalConnect) {
                    ischeckVersion = true;
                    GlobalVars.glchatService.sendCheck1(false);
                } else {
                    Toast.makeText(CreateRC.this, R.string.text_need_LAN, Toast.LENGTH_LONG).show();
                }
                super.onClick();
            }
        });

        mCreateTypeItems.add(new DialogItem(R.string.text_lib_choose, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                startAcitvity(new Intent(CreateRC.this, SelectIRLib.class));
                super.onClick();
            }
        });

        mCreateTypeItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));

    }

    public Dialog createCustomDialogSlaves(final Context context, final int themeId) {
        // Builds a bottom wheel dialog of owning devices: entry 0 is the host device or gateway,
        // then one entry per slave from the database.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        final Dialog customDialog = new Dialog(context, themeId);

        WindowManager.LayoutParams lParams = customDialog.getWindow().getAttributes();

        LinearLayout layout2 = (LinearLayout) LayoutInflater
                .from(context).inflate(R.layout.custom_dialogsw_layout, null);
        layout.addView(layout2);

        // Reloaded each time the dialog opens, so the OK handler indexes the same list the wheel
        // shows.
        dList = GlobalVars.dbHelper.getAllFromSlaveList();

        List<String> slavenames = new ArrayList<String>();
        DeviceData dData = GlobalVars.dbHelper.getChooseFromDeviceList();
        if (dData != null) {
            slavenames.add(dData.name);
        } else {
            slavenames.add(getResources().getString(R.string.create_rc_gateway));
        }
        for (int i = 0; i < dList.size(); i++) {
            slavenames.add(dList.get(i).name);
        }

        hourW = (WheelView) layout2.findViewById(R.id.hour);

        // The list always holds at least the host entry, so the adapter is always set.
        if (slavenames.size() > 0) {
            String[] itemstr = new String[slavenames.size()];
            for (int i = 0; i < slavenames.size(); i++) {
                itemstr[i] = slavenames.get(i);
            }

            hourW.setViewAdapter(new ArrayWheelAdapter<String>(this, itemstr));
        }


        hourW.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                chooseItem = newValue;
            }
        });
        // Reset after the listener is added, so confirming an untouched wheel selects the host
        // entry, address 0.
        chooseItem = 0;
        TextView complete = (TextView) layout2.findViewById(R.id.settime_ok);
        TextView cancle = (TextView) layout2.findViewById(R.id.settime_cancle);
        complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entry 0 maps to address 0; entries after it map to dList at chooseItem - 1.
                if (chooseItem <= 0) {
                    deviceAddr = 0;
                } else {
                    // When that offset is past the end of the list, the click returns and the
                    // dialog stays open.
                    if (chooseItem - 1 > dList.size()) {
                        return;
                    }
                    deviceAddr = dList.get(chooseItem - 1).address;
                }

                // Address 0 shows the host device or gateway label; other addresses look up the
                // slave name in the database.
                if (deviceAddr == 0) {
                    DeviceData deviceData = GlobalVars.dbHelper.getChooseFromDeviceList();
                    if (deviceData != null) {
                        slaveT.setText(deviceData.name);
                    } else {
                        slaveT.setText(getResources().getString(R.string.create_rc_gateway));
                    }
                } else {
                    slaveT.setText(GlobalVars.dbHelper.getNameFromSlaveList(deviceAddr));
                }
                // The choice is kept only on OK; Cancel leaves slave unchanged.
                slave = deviceAddr;
                customDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        lParams.x = 0;
        lParams.y = -1000;
        lParams.gravity = Gravity.BOTTOM;
        layout.setMinimumWidth(10000);
        customDialog.onWindowAttributesChanged(lParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(layout);
        if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
            customDialog.show();
        }
        return customDialog;

    }

    /**
     * 启动相关AC控制界面
     */
    private void startAcitvity(Intent intent) {
        // Bundles the input type, the owning address, its password and rcType for the library and
        // matching screens, then waits for their reply under request code 26.
        Bundle bundle = new Bundle();
        bundle.putInt("INPUT_TYPE", 0);
        bundle.putByte("ADDR", slave);
        // The password stays 0 when no host device is chosen or the slave address is not found.
        short slavePwd = 0;
        if (slave == 0) {
            DeviceData devicedData = GlobalVars.dbHelper.getChooseFromDeviceList();
            if (devicedData != null)
                slavePwd = (short) devicedData.passwd;
        } else {
            DeviceElement deviceElement = GlobalVars.dbHelper.getOneFromSlaveList(slave);
            if (deviceElement != null)
                slavePwd = (short) deviceElement.password;
        }
        bundle.putShort("PASS", slavePwd);
        bundle.putInt("rcType", rcType);
        intent.putExtras(bundle);
        // onActivityResult checks for a result code of 26, not this request code, before reading
        // the returned library data.
        startActivityForResult(intent, 26);
    }

    /**
     * 点击事件在此
     */
    public void onClick(View v) {
        // Dispatches clicks by view id; the tick validates and returns the remote's settings, and
        // the other rows open their menus or dialogs.
        switch (v.getId()) {
            case R.id.image_header_back:
                finish();
                break;

            case R.id.item_rcBackground:

                Tools.createCustomDialog(this, mBackgroundItems, R.style.CustomDialogNewT);
                break;
            case R.id.image_header_tick: {
                // Edit mode checks only for an empty name and a clash with another remote; keeping
                // the original name is allowed because it is compared with lastName.
                if (action == 1) {
                    etRCName = (EditText) findViewById(R.id.item_rcName);
                    rcName = etRCName.getText().toString();

                    if (TextUtils.isEmpty(rcName)) {
                        showDialog(NAME_BLANK_DIALOG);
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("RC_ICON_ID", iconId);
                    bundle.putString("RC_NAME", rcName);
                    bundle.putInt("ACTION", action);
                    bundle.putInt("RC_TYPE", rcType);
                    bundle.putByte("RC_SLAVE", slave);
                    bundle.putInt("RC_BACKGROUND", backgroundId);

                    // 查找是否有名称相同的遥控器，有则提示，没有则进行处理
                    int isRcExist = GlobalVars.dbHelper.isRCExist(rcName);
                    // isRCExist counts remotes with this name; any match except the remote's own
                    // original name is rejected.
                    if ((isRcExist > 0) && !rcName.equals(lastName)) {
                        showDialog(NAME_SAME_DIALOG);
                        return;
                    }

                    Intent intent = new Intent();

                    // createValue goes back to the caller so it can tell which kind of edit was
                    // requested.
                    bundle.putInt("CREATE_VALUE", createValue);
                    intent.putExtras(bundle);
                    // Result code 5 carries the bundle back to the caller for both edit and
                    // create.
                    setResult(5, intent);
                    finish();

                } else {
                    Bundle bundle = new Bundle();
                    /*如果icon的id是0则将其设置为-100*/
                    if (iconId == 0) {
                        // A 0 here means no icon was chosen, so it becomes -100, built-in icon 0.
                        iconId -= 100;
                    }

                    /*拿到获取的名称*/
                    etRCName = (EditText) findViewById(R.id.item_rcName);
                    rcName = etRCName.getText().toString();

                    /*将数据传入bundle*/
                    bundle.putInt("RC_ICON_ID", iconId);
                    bundle.putString("RC_NAME", rcName);
                    bundle.putInt("RC_TYPE", rcType);
                    bundle.putByte("RC_SLAVE", slave);
                    bundle.putInt("ACTION", action);
                    bundle.putInt("RC_BACKGROUND", backgroundId);

                    // The checks run in order: empty name, unset type, duplicate name, then unset
                    // slave; the first failure shows its dialog and stops.
                    if (TextUtils.isEmpty(rcName)) {// 名字为空
                        showDialog(NAME_BLANK_DIALOG);
                        return;
                    } else if (rcType == -1) {// type为空
                        showDialog(TYPE_BLANK_DIALOG);
                        return;
                    }
                    // 查找是否有名称相同的遥控器，有则提示，没有则进行处理
                    if (GlobalVars.dbHelper.isRCExist(rcName) > 0) {
                        showDialog(NAME_SAME_DIALOG);
                        return;
                    }
                    if (slave == -1) {// 所属从设备
                        showDialog(SLAVE_BLANK_DIALOG);
                        return;
                    } else {
                        Intent intent = new Intent();
                        // These are null unless a library result was received; they are passed as
                        // they are.
                        bundle.putSerializable("CURRENT_MODEL_DATA", modelTableData);
                        bundle.putSerializable("CURRENT_FORMATS_DATA", formatsTableData);
                        intent.putExtras(bundle);
                        setResult(5, intent);
                        finish();
                    }
                }

            }
            break;
            /*图标被点击时得事件，将会弹出上拉框让用户选择图标*/
            case R.id.image_icon:
                // Opens the icon menu as a bottom sheet built from mItems.
                Tools.createCustomDialog(CreateRC.this, mItems, R.style.CustomDialogNewT);
                break;

            case R.id.item_rcType:
                // Both wheel dialogs share chooseItem and hourW; only one is open at a time.
                createCustomDialogTypes(this, R.style.CustomDialogNewEx);
                break;
            case R.id.item_rcSlave:
                createCustomDialogSlaves(this, R.style.CustomDialogNewEx);
                break;
            case R.id.layout_rc_name:
                // CustomInput returns the typed text under result code 3 with key INPUT_TEXT.
                Bundle bundle = new Bundle();
                bundle.putInt("INPUT_TYPE", 0);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, CustomInput.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.item_rc_irlib:
                // Only types 0, 1, 8, 9, 10 and 11 can pick an IR library; any other type shows
                // the ONLY_AC_IRLIB message.
                if (rcType == 1 || rcType == 9 || rcType == 0 || rcType == 10 || rcType == 8 || rcType == 11) {
                    Tools.createCustomDialog(CreateRC.this, mCreateTypeItems, R.style.CustomDialogNewT);
                } else {
                    showDialog(ONLY_AC_IRLIB);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order matters: result code 26 (library data) and result code 3 (name input) are checked
        // first, then the crop request, then successful pick and camera requests.
        if (resultCode == 26) {
            Bundle pBundle = data.getExtras();
            modelTableData = (ModelTableData) pBundle.getSerializable("CURRENT_MODEL_DATA");
            formatsTableData = (FormatsTableData) pBundle.getSerializable("CURRENT_FORMATS_DATA");
            String brandName = pBundle.getString("BRAND_NAME");

            TextView tvLibChoose = (TextView) findViewById(R.id.item_tv_rc_irlib);
            tvLibChoose.setText(brandName);

            // A library choice moves the base type to its library type: 0 to 8, 1 to 9 and 10 to
            // 11; other types are unchanged.
            switch (rcType) {
                case 0:
                    rcType = 8;
                    break;
                case 1:
                    rcType = 9;
                    break;
                case 10:
                    rcType = 11;
                    break;

            }
            return;
        }
        // The typed name replaces both the field text and rcName; it does not return, so the
        // request-code checks below still run.
        if (resultCode == 3) {
            String badge = data.getExtras().getString("INPUT_TEXT");
            name.setText(badge);
            rcName = badge;
        }
        // The crop screen started by Crop.start answers RESULT_OK or its error code.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
            return;
        }
        // Pick and camera results start a crop only when they succeed; a cancelled capture leaves
        // everything unchanged.
        if (resultCode == RESULT_OK) {
            // Both camera request codes lead to cameraBeginCrop with the saved imageUri, so a null
            // imageUri skips the crop.
            if (requestCode == 12 && imageUri != null) {
                cameraBeginCrop(imageUri);
            }

            // The gallery result carries the picked image's Uri in data.
            if (requestCode == Crop.REQUEST_PICK) {
                beginCrop(data.getData());
                return;
            }
            if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA && imageUri != null) {
                cameraBeginCrop(imageUri);
            }
        }

    }


    // 按钮点击透明度渐变效果
    public void doScale(View v) {
        // 透明度
        AnimationSet animationSet = new AnimationSet(true);
        // Fades the view from opaque to clear in 200 ms; without fillAfter it returns to opaque
        // afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        animationSet.addAnimation(alphaAnimation);

        v.startAnimation(animationSet);
    }

    /**
     * 触摸事件的处理
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Stores the raw touch position, then hides the icon strip on every touch, even when it is
        // already hidden.
        rawX = event.getRawX();
        rawY = event.getRawY();
        scrollView.startAnimation(moveOutAnimation);
        isLogo = true;
        // Only a press on the icon starts the fade effect; other touches just hide the strip.
        if (v.getId() == R.id.image_icon) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                doScale(v);
            }
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }


    /**
     * 构建ADAPTER
     */
    class ItemView extends BaseAdapter {
        /**
         * Context used to inflate each grid cell.
         */
        private Context context;

        public ItemView(Context context) {
            this.context = context;
        }

        public int getCount() {
            return GlobalVars.rcItemsIconNormal.length;
        }

        public Object getItem(int position) {
            // The item and its id are both the position, which the click handler turns into an
            // icon id.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new cell is inflated for every call and convertView is not reused; the icon is set
            // as the background of the cell's image view.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_create, null);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageItem);
            imageView.setBackgroundResource(GlobalVars.rcItemsIconNormal[position]);
            return itemView;
        }
    }

    // -------------------拍照（从相机获取）--------------------------------------
    protected void getImageFromCamera(int request) {

        // From Android N both storage and camera permissions are needed and the output is shared
        // through a FileProvider; older versions pass a file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String[] config = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

            if ((ContextCompat.checkSelfPermission(this, config[0]) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, config[1]) != PackageManager.PERMISSION_GRANTED)) {
                // The capture stops here; onRequestPermissionsResult starts it again once both
                // permissions are granted.
                requestPermissions(config, 1);
                return;
            } else {
                // A timestamp in the file name gives each capture its own file under the Temp
                // folder of external storage.
                File file = new File(Environment.getExternalStorageDirectory(), "/Temp/Temp_camera" + System.currentTimeMillis() + ".jpg");
                //此处在SD卡目录下创建一个文件夹，方便统一管理。
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // The authority is the package name plus ".fileprovider" and must match the
                // provider declared for this app.
                imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", file);
            }
        } else {
            // mTempDir is created once and reused by later captures on older versions.
            if (mTempDir == null) {
                mTempDir = new File(Environment.getExternalStorageDirectory(), "Temp");
                if (!mTempDir.exists()) {
                    mTempDir.mkdirs();
                }
            }
            String path = "Temp_camera" + System.currentTimeMillis();
            imageUri = Uri.fromFile(new File(mTempDir, path));
        }
        // The read grant and EXTRA_OUTPUT make the camera app write the photo to imageUri instead
        // of returning a thumbnail.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, request);
    }

    private void cameraBeginCrop(Uri source) {
        // Copies the captured file into thumb.jpg, then crops the captured image into that same
        // path; a copy failure is logged and the crop still starts.
        tempImagePath = this.getFilesDir().getAbsolutePath() + "/thumb.jpg";
        try {
            ImageUtils.fileCopy(new File(source.getPath()), new File(tempImagePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri outputUri = Uri.fromFile(new File(tempImagePath));
        // The crop reply arrives in onActivityResult under Crop.REQUEST_CROP and is handled by
        // handleCrop.
        new Crop(source).output(outputUri).setCropType(false).start(this);

    }

    private void beginCrop(Uri source) {
        // The gallery image is cropped straight into thumb.jpg in the app's files directory.
        tempImagePath = this.getFilesDir().getAbsolutePath() + "/thumb.jpg";
        Uri outputUri = Uri.fromFile(new File(tempImagePath));
        new Crop(source).output(outputUri).setCropType(false).start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success, decodes the crop output, compresses it to JPEG at quality 90 in memory,
        // stores it in the image database and applies the new id to the background or the icon
        // according to isChangeBg.
        if (resultCode == RESULT_OK) {
            Uri output = Crop.getOutput(result);
            // A file that cannot be decoded is logged and nothing else changes, and the output
            // file is not deleted in that case.
            Bitmap bitmap = BitmapFactory.decodeFile(output.getPath());
            if (bitmap == null) {
                Log.e("EditMain", "null");
            } else {
                // 图片压缩后存入图片数据库
                ByteArrayOutputStream fos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                // insertToIMAGE_DATA returns the new image id; the background case shows the
                // bitmap at once and keeps the id for the confirm bundle.
                if (isChangeBg) {
                    int backgroundId2 = GlobalVars.imgdbHelper.insertToIMAGE_DATA(fos);
                    RelativeLayout viewById = (RelativeLayout) findViewById(R.id.main_background);
                    viewById.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    backgroundId = backgroundId2;
                    lastId = backgroundId2;
                } else {
                    int iconId2 = GlobalVars.imgdbHelper.insertToIMAGE_DATA(fos);
                    icon.setImageBitmap(bitmap);
                    iconId = iconId2;
                    lastIconId = iconId2;
                }
                // The crop output is deleted once its bytes are in the database.
                if (output != null) {
                    File file = new File(output.getPath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // A crop error shows its message; other result codes, such as a cancel, are ignored.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed by returning true; Back finishes only on its first event, ignoring
        // held-key repeats, then returns false like every other key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    this.finish();
                }
                break;
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Called through showDialog; each id gets an error dialog with one confirm button that
        // closes it, and an unknown id returns null.
        Dialog dialog = null;
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        switch (id) {
            case NAME_BLANK_DIALOG:
                builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.rc_name_blank))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();

                break;
            case TYPE_BLANK_DIALOG:
                builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.rc_type_blank))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            case ONLY_AC_IRLIB:
                builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.text_irlib_only_ac))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            case NAME_SAME_DIALOG:
                builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.rc_name_same))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            case CODE_BLANK_DIALOG:
                builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.create_rc_codetype_blank))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            case SLAVE_BLANK_DIALOG:
                builder.setTitle(getResources().getString(R.string.error_tip)).setMessage(getResources().getString(R.string.create_rc_slave_blank))
                        .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_UPDATA_FIAL:
                // DIALOG_UPDATA_FIAL is a byte constant, widened to int to match the switch value
                // passed from showDialog.
                builder.setTitle(R.string.home_common_tip).setMessage(R.string.text_updata_fail);
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @SuppressLint("InlinedApi")
                            @Override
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both permissions are checked again whatever requestCode is; when both are granted the
        // capture is retried with REQUEST_CODE_CAPTURE_CAMEIA, and isChangeBg keeps the value set
        // by the menu item.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String[] config = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,};

        // If either permission is still denied, only a toast is shown and no capture starts.
        if ((ContextCompat.checkSelfPermission(this, config[0]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, config[1]) == PackageManager.PERMISSION_GRANTED)) {
            getImageFromCamera(REQUEST_CODE_CAPTURE_CAMEIA);
        } else {
            Toast.makeText(this, R.string.text_jurisdiction, Toast.LENGTH_LONG).show();
        }
    }

}
