/*
 * Shows a remote's control pages inside a chooser activity and, when a control is tapped while a
 * scene or timer selection is pending in GlobalVars, packs a code for that control into an Intent
 * result and finishes the chooser. onCreateView inflates the layout, wires the header buttons,
 * builds empty pages through setScrollLayout and fills the command dialog entries through
 * setCustom. setViewsLayout then places each BaseView from GlobalVars.allBaseViewsChoose on its
 * page and registers this fragment as its click handler. A single click either stores an address
 * and road and opens the dialog, whose entries return a three-byte command, or reads stored key
 * data from the database and returns it. A title drop-down lists the gateway and slave devices and
 * rewrites the current remote's address.
 */
package com.sylarex.remotebox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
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
import android.widget.TextView;

import com.sylarex.remotebox.animations.EnlargeAnimationOut;
import com.sylarex.remotebox.animations.ShrinkAnimationOut;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.HttpClientGet;
import com.sylarex.remotebox.util.KeyData;
import com.sylarex.remotebox.util.MyAnimations;
import com.sylarex.remotebox.util.MyLongClickListener;
import com.sylarex.remotebox.util.MyLongClickReleaseListener;
import com.sylarex.remotebox.util.MySingleClickListener;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.RectView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmartMainChoose extends Fragment implements MySingleClickListener, MyLongClickListener, MyLongClickReleaseListener {

    public RelativeLayout r;

    public static ImageView led;
    /**
     * Static, so setTitle and clearUI act on the title of the most recently inflated view.
     */
    public static TextView title;
    public LinearLayout left, right;
    public LinearLayout header;
    public boolean updating;
    public boolean isFirstUpdate;

    public HttpClientGet hg;

    /**
     * One full-size page per index: entry i is child i of the scroll layout, and BaseView.viewPage
     * indexes into this list in setViewsLayout.
     */
    public List<RelativeLayout> linearList = new ArrayList<RelativeLayout>();

    /**
     * Filled in onCreateView only when GlobalVars.mContext is non-null; the query returns an empty
     * list when no activity handles speech recognition.
     */
    public List<ResolveInfo> queryList;

    /**
     * May be null; setCurPage checks for that before forwarding a page change.
     */
    private MyPageChangeListener myPageChangeListener;
    private ScrollLayoutChoose ScrollLayoutChoose;

    private RectView rectView;

    /**
     * Chooses between the show and hide branches of hideMenus and is flipped after either branch.
     */
    private boolean areButtonsShowing = false;

    private RelativeLayout composerButtonsWrapper;
    private ImageView composerButtonsShowHideButtonIcon;
    private RelativeLayout composerButtonsShowHideButton;

    /**
     * addr and road are written by mySingleClick just before the dialog opens, and the dialog
     * entries in mItems read them at tap time, so a command always uses the values of the latest
     * control click.
     */
    private byte addr;
    private byte road;

    /**
     * Set by myLongClickRelease unless a scene selection is pending.
     */
    private boolean quit;

    public boolean isChooseDevice;
    private boolean isCombinationSending;

    /**
     * Reloaded on every title tap; the drop-down listener searches it by name, and it can only run
     * after the menu has been shown by that tap.
     */
    List<DeviceElement> allDevices;

    private static View view;

    private DownMenu downSlave;
    /**
     * Copy of slaves in the same order, so a drop-down position equals an index here; index 0 is
     * always the gateway entry.
     */
    private String[] array;
    private List<String> slaves = new ArrayList<String>();
    /*
     * 0: 关;1:开;2:全关;3:全开
     */
    private final byte CLOSE = 0;
    private final byte OPEN = 1;
    private final byte CLOSE_ALL = 2;
    private final byte OPEN_ALL = 3;

    /**
     * Dialog entries in display order: close, open, all close, all open, cancel. setCustom appends
     * them and onCreateView calls it after creating downSlave.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();

    /**
     * Each command entry returns the byte array {addr, road, command} under "LIST_CODEC" with
     * "CHOOSE_SW" set to true and result code 24, clears the pending flag and finishes the
     * chooser. Example: after a tap on a control with subject 14 whose stored extra is 5, Open
     * returns {5, 2, 1}.
     */
    private void setCustom() {
        mItems.add(new DialogItem(R.string.text_choose_close,
                R.layout.custom_dialog_flat_top_normal) {
            public void onClick() {
                if (GlobalVars.isSceneChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = CLOSE;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // A single-entry list gives this result the same LIST_CODEC shape as the
                    // multi-code results built in mySingleClick.
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    // Clearing the flag stops a later tap from reusing it. If both flags were set,
                    // the timer block below also runs and sets an identical result.
                    GlobalVars.isSceneChooseState = false;
                    GlobalVars.mContextChoose.finish();
                }

                if (GlobalVars.isTimerChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = CLOSE;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isTimerChooseState = false;
                    GlobalVars.mContextChoose.finish();
                }
                // The base DialogItem handler runs after the result, whether or not a selection
                // was pending.
                super.onClick();
            }
        });

        mItems.add(new DialogItem(R.string.text_choose_open,
                R.layout.custom_dialog_flat_mid_normal) {
            public void onClick() {
                if (GlobalVars.isSceneChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = OPEN;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isSceneChooseState = false;
                    GlobalVars.mContextChoose.finish();

                    // In this entry the base handler is called only inside each pending branch, so
                    // with neither flag set the tap calls neither.
                    super.onClick();

                }

                if (GlobalVars.isTimerChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = OPEN;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isTimerChooseState = false;
                    GlobalVars.mContextChoose.finish();

                    super.onClick();
                }
            }
        });

        mItems.add(new DialogItem(R.string.text_choose_allclose,
                R.layout.custom_dialog_flat_mid_normal) {
            public void onClick() {
                if (GlobalVars.isSceneChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    // Same layout as the other entries; only the command byte differs.
                    b[2] = CLOSE_ALL;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isSceneChooseState = false;
                    GlobalVars.mContextChoose.finish();
                }

                if (GlobalVars.isTimerChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = CLOSE_ALL;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isTimerChooseState = false;
                    GlobalVars.mContextChoose.finish();
                }
                super.onClick();
            }
        });

        mItems.add(new DialogItem(R.string.text_choose_allopen,
                R.layout.custom_dialog_flat_bottom_normal) {
            public void onClick() {
                if (GlobalVars.isSceneChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = OPEN_ALL;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isSceneChooseState = false;
                    GlobalVars.mContextChoose.finish();
                }
                if (GlobalVars.isTimerChooseState) {
                    byte[] b = new byte[3];
                    b[0] = addr;
                    b[1] = road;
                    b[2] = OPEN_ALL;
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    ArrayList code = new ArrayList();
                    code.add(b);
                    bundle.putParcelableArrayList("LIST_CODEC", code);
                    bundle.putBoolean("CHOOSE_SW", true);
                    intent.putExtras(bundle);

                    GlobalVars.mContextChoose.setResult(24, intent);
                    GlobalVars.isTimerChooseState = false;
                    GlobalVars.mContextChoose.finish();
                }
                super.onClick();
            }
        });

        // No onClick override, so this entry runs only the base DialogItem behaviour and sets no
        // result.
        mItems.add(new DialogItem(R.string.custom_cancel,
                R.layout.custom_dialog_flat_cancel));

    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the SylaRex directory on external storage,
     * creating the directory if needed. An existing file with the same name is overwritten. IO
     * errors are printed, not rethrown.
     */
    public void saveMyBitmap(String bitName, Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(),
                "/SylaRex");
        // The return value of mkdirs is not checked; if the folder cannot be made, opening the
        // stream below fails and the method returns.
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(file, bitName);
        try {
            // A failure here is ignored because FileOutputStream creates or truncates the file
            // anyway.
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Quality 100 with JPEG; compress writes the whole image into the open stream before flush
        // and close.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The inflated view goes into the static field view, which setScrollLayout, setViewsLayout and
     * clearUI read, so setScrollLayout must run after the assignment.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_smart_home_choose, null);

        left = (LinearLayout) view.findViewById(R.id.image_header_remote);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The left header button opens the chooser activity's sliding menu.
                GlobalVars.mContextChoose.mSlidingMenu.showMenu(false);
            }
        });

        right = (LinearLayout) view.findViewById(R.id.image_header_scene);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out clears both pending flags so a later chooser does not start in a
                // selection state, then finishes without setting a result.
                GlobalVars.isSceneChooseState = false;
                GlobalVars.isTimerChooseState = false;
                SmartMainChoose.this.getActivity().finish();
            }
        });

        title = (TextView) view.findViewById(R.id.text_header_name);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is rebuilt from scratch on each tap; clearing first stops names piling
                // up across taps.
                slaves.clear();
                allDevices = GlobalVars.dbHelper.getAllFromSlaveList();
                // Entry 0 is the chosen gateway's name, or a placeholder string when none is
                // chosen; the drop-down listener maps position 0 to address 0x00.
                DeviceData d = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (d != null) {
                    slaves.add(d.name);
                } else {
                    slaves.add(getResources().getString(
                            R.string.create_rc_gateway));
                }

                // Slave names follow in database order, so drop-down position i (i ≥ 1) matches
                // allDevices.get(i - 1).
                for (int i = 0; i < allDevices.size(); i++) {
                    DeviceElement DeviceElement = allDevices.get(i);
                    slaves.add(DeviceElement.name);
                }
                array = new String[slaves.size()];
                for (int j = 0; j < array.length; j++) {
                    array[j] = slaves.get(j);
                }

                // Old items and the old listener are removed before refilling so the menu shows
                // only the current list.
                if (downSlave != null) {
                    downSlave.clearItems();
                    downSlave.setOnItemClickListener(null);
                }

                for (int i = 0; i < array.length; i++) {
                    downSlave.addItem(array[i]);
                }

                // The listener is attached after all items are added, then the menu opens under
                // the tapped title.
                downSlave.setOnItemClickListener(popslaveItemClickListener);
                downSlave.showAsDropDown(v);
            }
        });

        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event on the title starts the fade; returning false leaves the event
                // unconsumed, so the click listener still receives the tap.
                doScale(v);
                return false;
            }
        });

        header = (LinearLayout) view.findViewById(R.id.linearLayout_header);

        // Needs view to be assigned and GlobalVars.currentRCChoose to be set, since page count is
        // read for that remote.
        setScrollLayout();

        isChooseDevice = false;
        isCombinationSending = false;

        updating = false;
        isFirstUpdate = false;

        if (GlobalVars.mContext != null) {
            PackageManager pm = GlobalVars.mContext.getPackageManager();
            queryList = pm.queryIntentActivities(new Intent(
                    RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            // Only runs with a main context present; the default remote is loaded there.
            GlobalVars.mContext.leftFragment.loadDefaultRC();
        }

        r = (RelativeLayout) view.findViewById(R.id.smart_home_bg);

        // A positive bg is an image id looked up in the image database; otherwise the default
        // background drawable is used. Both branches set the same header and title colour.
        if (GlobalVars.currentRC.bg > 0) {

            header.setBackgroundResource(R.drawable.main_title);
            RelativeLayout layout = (RelativeLayout) view
                    .findViewById(R.id.smart_home_bg);

            layout.setBackgroundDrawable(new BitmapDrawable(GlobalVars.imgdbHelper.getFromIMAGE_DATA(GlobalVars.currentRC.bg)));

            title.setTextColor(getResources().getColor(R.color.tuhao_title));
        } else {
            header.setBackgroundResource(R.drawable.main_title);
            RelativeLayout layout = (RelativeLayout) view
                    .findViewById(R.id.smart_home_bg);
            layout.setBackgroundResource(R.drawable.main_bg_mid);
            title.setTextColor(getResources().getColor(R.color.tuhao_title));
        }

        // Header and title colour are set again with the same values after the branch.
        header.setBackgroundResource(R.drawable.main_title);
        title.setTextColor(getResources().getColor(R.color.tuhao_title));

        // The drop-down is created here; the title click handler depends on it, and setCustom
        // fills the dialog entries afterwards.
        downSlave = new DownMenu(GlobalVars.mContextChoose);
        setCustom();
        return view;
    }

    /**
     * Fades the view from opaque to transparent over 200 ms. Fill-after is not set, so the view is
     * drawn fully opaque again once the animation ends.
     */
    public void doScale(View view) {

        AnimationSet setAnima = new AnimationSet(true);

        AlphaAnimation ALanimation = new AlphaAnimation(1, 0);
        ALanimation.setDuration(200);
        setAnima.addAnimation(ALanimation);
        view.startAnimation(setAnima);
    }

    // 计算内容区域的实际高度
    public void calculateScreen() {

        // The top of the visible display frame is used as the status bar height.
        Rect rect = new Rect();
        GlobalVars.mContextChoose.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // The chooser's header height stands in for the action bar; it reads 0 until the header
        // has been laid out.
        int actionBarHeight = GlobalVars.mContextChoose.viewPageFragment.header
                .getHeight();// 此处获得ActionBarHeight

        DisplayMetrics dm = new DisplayMetrics();
        GlobalVars.mContextChoose.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int totalHeight = dm.heightPixels;
        // 获得横向
        Configure.realScreenWidth = dm.widthPixels;
        // Usable height is screen height minus header and status bar; for example 1920 - 144 - 72
        // = 1704 pixels.
        Configure.realScreenHeight = totalHeight - actionBarHeight
                - statusBarHeight;
    }

    /**
     * Maps the chosen menu entry to a device address, saves it on the current remote in memory and
     * in the database, updates the cached remote list, then reloads the remote through
     * listItemClick.
     */
    AdapterView.OnItemClickListener popslaveItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            downSlave.dismiss();

            String rcName = GlobalVars.currentRC.name;
            int rcIcon = GlobalVars.currentRC.icon;
            int type = GlobalVars.currentRC.type;
            // Starts from the remote's current address, which is kept when no device name matches.
            byte addr = GlobalVars.currentRC.addr;

            for (int i = 0; i < allDevices.size(); i++) {
                DeviceElement DeviceElement = allDevices.get(i);
                // The first device with an equal name wins, so duplicate names always resolve to
                // the earliest one in the list.
                if (DeviceElement.name.equals(array[position])) {
                    addr = DeviceElement.address;
                    break;
                }
            }

            // The gateway entry forces address 0x00, even if a slave shares its name and matched
            // above.
            if (position == 0) {
                addr = 0x00;
            }

            int rcbackground = GlobalVars.currentRC.bg;
            int themeId = GlobalVars.currentRC.theme;

            GlobalVars.currentRC.addr = addr;
            // Every other field is written back with its current value, so only the address
            // changes in the stored row.
            GlobalVars.dbHelper.updateRC_MAIN(GlobalVars.currentRC.id,
                    rcName, rcIcon, type, addr, rcbackground, themeId);

            // The cached entry with the same id is patched so the remote list matches the database
            // without a reload; the loop stops at the first match.
            for (int i = 0; i < GlobalVars.mContext.leftFragment.rcListData
                    .size(); i++) {
                if (GlobalVars.mContext.leftFragment.rcListData
                        .get(i).id == GlobalVars.currentRC.id) {
                    GlobalVars.mContext.leftFragment.rcListData
                            .get(i).addr = addr;
                    break;
                }
            }

            GlobalVars.mContext.listItemClick(GlobalVars.currentRC);
        }
    };

    /**
     * Show branch: spring animation on the toggle button, wrapper animated in and made visible,
     * icon rotated 0 to -270 degrees, all over 300 ms. Hide branch: wrapper animated out and icon
     * rotated back.
     */
    public void hideMenus() {
        if (!areButtonsShowing) {
            startSpringMenuAnimations(composerButtonsShowHideButton);
            MyAnimations.startAnimationsIn(composerButtonsWrapper, 300);
            composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
                    .getRotateAnimation(0, -270, 300));
            composerButtonsWrapper.setVisibility(View.VISIBLE);
        } else {
            MyAnimations.startAnimationsOut(composerButtonsWrapper, 300);
            composerButtonsShowHideButtonIcon.startAnimation(MyAnimations
                    .getRotateAnimation(-270, 0, 300));
        }
        areButtonsShowing = !areButtonsShowing;
    }

    /**
     * Writes through the static title, so it affects the most recently inflated view.
     */
    public void setTitle(String title) {
        SmartMainChoose.title.setText(title);
    }

    /**
     * Starts a 300 ms enlarge animation on the given view.
     */
    private void startSpringMenuAnimations(View view) {
        Animation shrink = new ShrinkAnimationOut(300);
        Animation enlarge = new EnlargeAnimationOut(300);
        shrink.setInterpolator(new AnticipateInterpolator(2.0f));
        shrink.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        view.startAnimation(enlarge);
    }

    /**
     * Reads the page count for the chosen remote from the database (0 means use
     * defaultPagesChoose), resets the current page to 0 and creates that many empty full-size
     * pages. Example: a stored count of 4 gives pages 0 to 3.
     */
    public void setScrollLayout() {
        ScrollLayoutChoose = (ScrollLayoutChoose) view.findViewById(R.id.views);
        // Old pages are removed first so the child count matches the new page count.
        ScrollLayoutChoose.removeAllViews();
        ScrollLayoutChoose.invalidate();
        ScrollLayoutChoose
                .setPageListener(new ScrollLayoutChoose.PageListener() {
                    @Override
                    public void page(int page) {
                        // Page changes reported by the scroll layout are forwarded to the
                        // fragment's own listener.
                        setCurPage(page);
                    }
                });

        if (GlobalVars.dbHelper
                .getPagesFromRC_MAIN(GlobalVars.currentRCChoose.id) == 0) {
            Configure.countPagesChoose = Configure.defaultPagesChoose;
        } else {
            Configure.countPagesChoose = GlobalVars.dbHelper
                    .getPagesFromRC_MAIN(GlobalVars.currentRCChoose.id);
        }

        Configure.curentPageChoose = 0;
        // Cleared together with the views so index i keeps matching child i.
        linearList.clear();
        // One LayoutParams instance is shared by all pages, since each only fills its parent.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < Configure.countPagesChoose; i++) {
            RelativeLayout l = new RelativeLayout(GlobalVars.mContextChoose);
            l.setLayoutParams(param);
            linearList.add(l);
            ScrollLayoutChoose.addView(l);
        }
    }

    /**
     * True only on page 0.
     */
    public boolean isFirst() {
        return Configure.curentPageChoose == 0;
    }

    /**
     * True on the last page; with 3 pages that is page 2.
     */
    public boolean isEnd() {
        return Configure.curentPageChoose == Configure.countPagesChoose - 1;
    }

    public void setCurPage(int page) {
        if (null != myPageChangeListener) {
            myPageChangeListener.onPageSelected(page);
        }
    }

    public void setMyPageChangeListener(
            MyPageChangeListener myPageChangeListener) {
        this.myPageChangeListener = myPageChangeListener;
    }

    public interface MyPageChangeListener {
        void onPageSelected(int page);
    }

    /**
     * Rebuilds the pages like setScrollLayout but keeps the current count and page, then places
     * every chooser view on its page. Requires setScrollLayout to have run and every base.viewPage
     * to be below countPagesChoose, since linearList.get throws otherwise.
     */
    public void setViewsLayout() {

        ScrollLayoutChoose.removeAllViews();
        ScrollLayoutChoose.invalidate();

        linearList.clear();
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        for (int i = 0; i < Configure.countPagesChoose; i++) {
            RelativeLayout l = new RelativeLayout(GlobalVars.mContextChoose);
            l.setLayoutParams(param);
            linearList.add(l);
            ScrollLayoutChoose.addView(l);
        }

        for (int i = 0; i < GlobalVars.allBaseViewsChoose.size(); i++) {
            BaseView base = GlobalVars.allBaseViewsChoose.get(i);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Position and size come from viewRect; for example Rect(40, 100, 200, 180) gives
            // margins 40 and 100, width 160, height 80.
            p.leftMargin = base.viewRect.left;
            p.topMargin = base.viewRect.top;
            p.width = base.viewRect.right - base.viewRect.left;
            p.height = base.viewRect.bottom - base.viewRect.top;

            RelativeLayout parent = linearList.get(base.viewPage);
            // The raw touch listener is removed; taps arrive through the three listener interfaces
            // registered next, all pointing at this fragment.
            base.setOnTouchListener(null);

            base.setSingleClickListener(this);
            base.setLongClickListener(this);
            base.setLongClickReleaseListener(this);

            // State and image come from table "RC_" plus the remote id, keyed by the view's real
            // id.
            base.refreshState(GlobalVars.dbHelper.getComponentState("RC_"
                    + GlobalVars.currentRCChoose.id, base.viewRealId));

            base.refresh(GlobalVars.dbHelper.getComponentImgId("RC_"
                    + GlobalVars.currentRCChoose.id, base.viewRealId));

            // Views are placed in control mode, not edit mode.
            base.isEditState = false;

            parent.addView(base, p);
        }
        // Scrolls back to the page that was current before the rebuild.
        ScrollLayoutChoose.setToTop(Configure.curentPageChoose);


    }

    /**
     * Stores the tapped view in GlobalVars.baseChoose first, because the timer and scene branches
     * read it from there.
     */
    @Override
    public void mySingleClick(BaseView base, int clickSubject, int clickArg) {
        GlobalVars.baseChoose = base;

        /**
         * 单击
         */

        if (clickSubject == 12 || clickSubject == 13) {
            // Subjects 12/13, 14/15, 16/17 and 18/19 pick roads 1 to 4. The address is the
            // component's stored extra cast to a byte, keeping the low 8 bits: 0x105 becomes 5.
            int id = base.viewRealId;
            byte addr = (byte) GlobalVars.dbHelper.getComponentExtra("RC_"
                    + GlobalVars.currentRCChoose.id, id);
            this.addr = addr;
            road = 0x01;

            Tools.createCustomDialog(GlobalVars.mContextChoose, mItems,
                    R.style.CustomDialogNewT);

            return;
        }

        if (clickSubject == 14 || clickSubject == 15) {
            int id = base.viewRealId;
            byte addr = (byte) GlobalVars.dbHelper.getComponentExtra("RC_"
                    + GlobalVars.currentRCChoose.id, id);
            this.addr = addr;
            road = 0x02;
            Tools.createCustomDialog(GlobalVars.mContextChoose, mItems,
                    R.style.CustomDialogNewT);

            return;
        }

        if (clickSubject == 16 || clickSubject == 17) {
            int id = base.viewRealId;
            byte addr = (byte) GlobalVars.dbHelper.getComponentExtra("RC_"
                    + GlobalVars.currentRCChoose.id, id);
            this.addr = addr;
            road = 0x03;

            Tools.createCustomDialog(GlobalVars.mContextChoose, mItems,
                    R.style.CustomDialogNewT);

            return;
        }

        if (clickSubject == 18 || clickSubject == 19) {
            int id = base.viewRealId;
            byte addr = (byte) GlobalVars.dbHelper.getComponentExtra("RC_"
                    + GlobalVars.currentRCChoose.id, id);
            this.addr = addr;
            road = 0x04;
            Tools.createCustomDialog(GlobalVars.mContextChoose, mItems,
                    R.style.CustomDialogNewT);

            return;
        }

        // 使用遥控的地址, 路数取自控件 id
        if (clickSubject == 3 || clickSubject == 2) {
            int id = base.viewRealId;
            this.addr = GlobalVars.currentRCChoose.addr;
            // Subjects 2 and 3 use the remote's own address and the low byte of the view's real id
            // as road.
            road = (byte) id;
            Tools.createCustomDialog(GlobalVars.mContextChoose, mItems,
                    R.style.CustomDialogNewT);

            return;
        }

        // Timer choice: a study value of 1 returns one code, 2 returns a run of vcount codes, and
        // any other value shows dialog 28 and leaves the selection pending.
        if (GlobalVars.isTimerChooseState) {
            String keytable = "KEY_" + GlobalVars.currentRCChoose.id + "_"
                    + GlobalVars.baseChoose.viewRealId;

            int study = GlobalVars.dbHelper.getKeyStudy(keytable,
                    GlobalVars.baseChoose.viewState);
            if (study != 1 && study != 2) {
                GlobalVars.mContextChoose.showDialog(28);
                return;
            }

            if (study == 1) {
                KeyData keyData = GlobalVars.dbHelper.getOneRecordFromKey(
                        keytable, GlobalVars.baseChoose.viewState);

                GlobalVars.baseChoose.vcount = keyData.vcount;
                GlobalVars.baseChoose.pos = keyData.pos;
                // Table name example: remote 3, real id 7, subject 1, position 0 gives
                // "DATA_3_7_1_0".
                String tableName = "DATA_" + GlobalVars.currentRCChoose.id
                        + "_" + GlobalVars.baseChoose.viewRealId
                        + "_" + clickSubject + "_"
                        + GlobalVars.baseChoose.pos;
                byte[] values = GlobalVars.dbHelper
                        .getIrData(tableName);
                Bundle bundle = new Bundle();

                Intent intent = new Intent();
                ArrayList code = new ArrayList();

                code.add(values);

                bundle.putByte("IS_SCENE", (byte) 0);
                bundle.putParcelableArrayList("LIST_CODEC", code);
                intent.putExtras(bundle);

                GlobalVars.mContextChoose.setResult(24, intent);
                GlobalVars.isTimerChooseState = false;
                GlobalVars.mContextChoose.finish();

            } else if (study == 2) {
                int viewstate = GlobalVars.baseChoose.viewState;
                int rcid = GlobalVars.currentRCChoose.id;
                int viewrealid = GlobalVars.baseChoose.viewRealId;

                KeyData keyData = GlobalVars.dbHelper.getOneRecordFromKey(
                        keytable, viewstate);

                GlobalVars.baseChoose.vcount = keyData.vcount;
                // More than 20 codes returns without a result, so the chooser stays open and the
                // timer flag stays set.
                if (GlobalVars.baseChoose.vcount > 20) {

                    return;
                }

                ArrayList code = new ArrayList();

                // Reads vcount tables at consecutive positions; pos 2 with vcount 3 reads
                // positions 2, 3 and 4.
                int pos = GlobalVars.dbHelper.getOneRecordFromKey(keytable,
                        viewstate).pos;
                for (int i = 0; i < keyData.vcount; i++) {
                    String tableName = "DATA_" + rcid + "_" + viewrealid
                            + "_" + clickSubject + "_" + pos;

                    code.add(GlobalVars.dbHelper.getIrData(tableName));
                    pos++;
                }

                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                bundle.putByte("IS_SCENE", (byte) 0);
                bundle.putParcelableArrayList("LIST_CODEC", code);
                intent.putExtras(bundle);

                GlobalVars.mContextChoose.setResult(24, intent);
                GlobalVars.isTimerChooseState = false;
                GlobalVars.mContextChoose.finish();

            }

            return;
        }

        // Scene choice returns a five-byte reference to the key rather than its stored data, for
        // study value 1 or 2 alike; other values show dialog 28.
        if (GlobalVars.isSceneChooseState) {
            String keytable = "KEY_" + GlobalVars.currentRCChoose.id + "_"
                    + GlobalVars.baseChoose.viewRealId;

            int study = GlobalVars.dbHelper.getKeyStudy(keytable,
                    GlobalVars.baseChoose.viewState);

            if (study == 1 || study == 2) {
                KeyData keyData = GlobalVars.dbHelper.getOneRecordFromKey(
                        keytable, GlobalVars.baseChoose.viewState);

                GlobalVars.baseChoose.vcount = keyData.vcount;
                GlobalVars.baseChoose.pos = keyData.pos;
                // Two bytes each for the remote id and real id, high byte first, then the click
                // subject; only the low 16 bits survive. Example: id 0x0102, real id 9, subject 1
                // gives {1, 2, 0, 9, 1}.
                String tableName = "DATA_" + GlobalVars.currentRCChoose.id
                        + "_" + GlobalVars.baseChoose.viewRealId
                        + "_" + clickSubject + "_"
                        + GlobalVars.baseChoose.pos;

                // 返回一个自定义值做处理
                byte[] klinkIrData = {(byte) ((GlobalVars.currentRCChoose.id & 0xFF00) >> 8), (byte) (GlobalVars.currentRCChoose.id & 0xFF),
                        (byte) ((GlobalVars.baseChoose.viewRealId & 0xFF00) >> 8), (byte) (GlobalVars.baseChoose.viewRealId & 0xFF), (byte) clickSubject};

                Bundle bundle = new Bundle();

                Intent intent = new Intent();
                ArrayList code = new ArrayList();

                code.add(klinkIrData);

                // Unlike the timer results, this bundle carries no IS_SCENE byte.
                bundle.putParcelableArrayList("LIST_CODEC", code);
                intent.putExtras(bundle);

                GlobalVars.mContextChoose.setResult(24, intent);
                GlobalVars.isSceneChooseState = false;
                GlobalVars.mContextChoose.finish();
            } else {
                GlobalVars.mContextChoose.showDialog(28);
            }
        }
    }

    @Override
    public void myLongClick(BaseView base, int clickSubject, int clickArg) {
    }

    @Override
    public void myLongClickRelease(BaseView base, int clickSubject, int clickArg) {

        if (GlobalVars.isSceneChooseState) {
            return;
        }

        // Reached only when no scene selection is pending.
        quit = true;
    }

    /**
     * Resets the current remote id to -1, the edit and view page indexes to 0 and both page counts
     * to 3, empties every page, then restores the default title, white background and red LED.
     */
    public void clearUI() {

        GlobalVars.currentRC.id = -1;
        Configure.curentEditPage = 0;
        Configure.curentPage = 0;

        Configure.countEditPages = 3;
        Configure.countPages = 3;
        for (int i = 0; i < linearList.size(); i++) {
            (linearList.get(i)).removeAllViews();
        }
        title.setText(getResources().getString(R.string.smart_home));
        // -1 is 0xFFFFFFFF, opaque white.
        title.setTextColor(-1);
        led.setImageDrawable(null);
        header.setBackgroundResource(R.drawable.main_title);
        RelativeLayout layout = (RelativeLayout) view
                .findViewById(R.id.smart_home_bg);
        layout.setBackgroundColor(-1);
        led.setImageDrawable(null);
        led.setBackgroundResource(R.drawable.header_red_led);
    }

    /**
     * Sets bit roads + 3 and, when isOposite is true, also bit roads - 1. Example: roads 1 gives
     * 0x10, or 0x11 with isOposite. In the false case the mask clears a bit that is already 0, so
     * only the high bit remains. Roads 1 to 4 keep both bits inside the byte.
     */
    public byte excuteControlPanel(boolean isOposite, int roads) {
        byte out = 0x00;
        roads += 3;
        out = (byte) (out | (0x01 << roads));
        if (isOposite) {
            out = (byte) (out | (0x01 << (roads - 4)));
        } else {
            out = (byte) (out & (~(0x01 << (roads - 4))));
        }
        return out;
    }
}
