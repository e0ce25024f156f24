/*
 * Shows and manages the devices reached through the chosen host on a two-page pager. Page one
 * lists the master, which onCreate and every rebuild keep at index 0, followed by the slave
 * devices; page two lists the stored hosts. User actions call the shared IChatService, and its
 * answers come back as app-local broadcasts whose ack byte picks a case in the receiver; that case
 * updates the database, the in-memory lists and the adapters, or opens a dialog. Rename and
 * password flows go through CustomInput and come back in onActivityResult, leaving values in
 * fields that later receiver cases read. For switch-type devices, an AsyncTask writes default
 * remote panels into the database.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.services.CONNECT_TYPE;
import com.sylarex.remotebox.services.DeviceElement;
import com.sylarex.remotebox.services.HeartBeatLogic;
import com.sylarex.remotebox.services.IChatService;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.CheckboxAdapter;
import com.sylarex.remotebox.util.CheckboxAdapter2;
import com.sylarex.remotebox.util.DensityUtil;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.views.BaseView;
import com.sylarex.remotebox.views.GYSylarexSwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click listener for the header back image and the add and refresh buttons;
 * onClick dispatches on the view id.
 */
public class DevicesTab extends Activity implements View.OnClickListener {

    private ViewPager mPager;
    private List<View> listViews;
    private TextView t1, t2, tvCurrent, tvList;
    private ImageView cursor;
    private int offset = 0;
    private int bmpW;
    private int currIndex = 0;
    private ListView list;
    private ListView list2;
    /**
     * Backing list of listItemAdapter. Row 0 is the master and the rest are slaves. Receiver cases
     * 18 to 21 and the host-list click write to row 0 directly, so anything that reorders this
     * list must keep the master first.
     */
    public List<DeviceElement> devices;
    /**
     * Backing list of listItemAdapter2. It is reloaded from the device-list table after renames
     * and additions, and a host-list click sets choose to 1 on one entry and 0 on the others.
     */
    public List<DeviceData> hostList;
    /**
     * Element for the chosen host itself, with address 0. Every rebuild re-adds this same object
     * first, so its status and lock carry over from one rebuild to the next.
     */
    DeviceElement master;
    CheckboxAdapter listItemAdapter;
    CheckboxAdapter2 listItemAdapter2;
    /**
     * Copy of the device last tapped in the device list. The delete, password and rename flows and
     * receiver cases 16, 26 and 28 read its address, so those paths depend on a tap having
     * happened first.
     */
    private DeviceElement currentListItem;
    /**
     * Row index shared by both lists. A tap in the device list and a long press in the host list
     * both write it, and the delete and rename paths use it to index devices or hostList.
     */
    private int currentItem;
    /**
     * Action menus: mItems for ordinary devices, mItems2 for hosts and mItems3 for devices of type
     * 0x0B. setCustom, setCustom2 and setCustom3 fill them once in onCreate.
     */
    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mItems2 = new ArrayList<DialogItem>();
    private ArrayList<DialogItem> mItems3 = new ArrayList<DialogItem>();
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog. The byte values widen to int
     * there, so each value must stay distinct from every other id.
     */
    private final byte DIALOG_ADD_SUCCESS = 0;
    private final byte DIALOG_ADD_SCENBOARD_SUCCESS = 15;
    private final byte DIALOG_ADD_FAIL = 1;
    private final byte DIALOG_ADD_ASK = 2;
    private final byte DIALOG_NOT_SUPPORT = 3;
    private final byte DIALOG_NO_NETWORK = 4;
    private final byte DIALOG_SET_PASSWORD_SUCCESS = 5;
    private final byte DIALOG_SET_PASSWORD_FAILED = 6;
    private final byte DIALOG_TEST_PASSWORD_SUCCESS = 7;
    private final byte DIALOG_TEST_PASSWORD_FAILED = 8;
    private final byte DIALOG_NO_DEVICE = 9;
    private final byte DIALOG_RC_EXIST = 10;
    private final byte DIALOG_ADD_SW_ASK = 11;
    private final byte DIALOG_ADD_SW_SUCCESS = 12;
    private final byte DIALOG_ADD_NEW_YKB = 13;
    private final byte DIALOG_CONFIRM_DELETE = 14;
    private boolean isCreatePanel;
    /**
     * Password values carried from onActivityResult to the steps that consume them: oldPassword
     * feeds the second input step, newPassWord is used by receiver case 26 and testPassword by
     * case 28.
     */
    private int oldPassword;
    private int newPassWord;
    private int testPassword;
    /**
     * Set by broadcast case 36 and read by the DIALOG_ADD_NEW_YKB button at click time, not when
     * the dialog is built, so a reused dialog still uses the latest pair.
     */
    private int currentYKBInputPasswd;
    private String md5;
    /**
     * During a list rebuild, maps each heartbeat device address (the signed byte widened to int)
     * to its index in HeartBeatLogic.devices. Any stored slave whose address is missing from this
     * map is deleted afterwards.
     */
    private HashMap<Integer, Integer> relations = new HashMap<Integer, Integer>();
    /**
     * Created on the main thread, so its runnables run there. It posts the delayed refresh after a
     * host switch and drops queued runs of task.
     */
    private Handler handler = new Handler();
    private IChatService chatService;
    /**
     * progressTool covers the panel-creation wait. progressTool2 covers the device-deletion wait
     * and is given a timeout text in onCreate.
     */
    public ProgressTool progressTool;
    public ProgressTool progressTool2;
    private boolean delSwitch;

    /**
     * Switches the waiting dialog to success and asks the service for slave presence. The waiting
     * dialog's cancel listener removes any queued run of this runnable from handler.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            progressTool.showSuccess();
            chatService.isSlaveDeviceOnline();
        }
    };
    /**
     * Only intents with this action are admitted by the filter registered in onCreate and handled
     * by the receiver.
     */
    private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";

    /**
     * Runs on the main thread, so it never overlaps onCreate, dialog handlers or onActivityResult.
     * Each case reads the ack code from BROADCAST_ACK and its data from the BROADCAST_ACK_VALUE
     * extras.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION_NAME)) {
                // Bundle.getByte returns 0 when the extra is absent; 0 matches no case and falls
                // through to default.
                byte acks = intent.getExtras().getByte("BROADCAST_ACK");
                byte type2;
                switch (acks) {
                    case -94: {
                        // firmware version: high nibble is the major part, low nibble the minor part
                        byte version = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
                        // Worked example: 0x23 gives 2 * 1.0 + 3 * 0.1 = 2.3. Masking with 0xF0
                        // after widening clears the sign-extended bits, so a negative byte still
                        // yields a high part between 8 and 15.
                        GlobalVars.firmware = ((version & 0xF0) >> 4) * 1.0 + (version & 0x0F) * 0.1;
                        break;
                    }
                    case 3: {
                        // rebuild the list from the heartbeat devices without searching for new ones
                        relations.clear();
                        // Both are cleared together so that addresses left over from the previous
                        // rebuild cannot save a slave from the pruning pass below.
                        devices.clear();
                        // Any master status other than 1 turns the remote flag on.
                        HeartBeatLogic.isRemoteStatus = master.status != 1;
                        DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
                        // The lock icon is shown whenever the chosen host has a nonzero stored
                        // password.
                        master.lock = dev.passwd != 0;
                        // Added first to keep the master at row 0.
                        devices.add(master);
                        // Read once before the loop, so rows inserted inside the loop are not part
                        // of this list.
                        List<DeviceElement> devs2 = GlobalVars.dbHelper.getAllFromSlaveList();
                        for (int i = 0; i < HeartBeatLogic.devices.size(); i++) {
                            DeviceElement dev2 = HeartBeatLogic.devices.get(i);
                            DeviceElement dbDev = null;
                            // Linear search without a break, so if the table held two rows with
                            // the same address, the last one wins.
                            for (DeviceElement elem : devs2) {
                                if (elem.address == dev2.address) {
                                    dbDev = elem;
                                }
                            }
                            // A stored row exists, so the heartbeat element itself is added.
                            // devices and HeartBeatLogic.devices then share the object, and later
                            // status edits show in both; only the name comes from the database.
                            if (dbDev != null) {
                                dev2.name = dbDev.name;
                                dev2.temperature = HeartBeatLogic.devices.get(i).temperature;
                                dev2.humidity = HeartBeatLogic.devices.get(i).humidity;
                                dev2.extraInfo = HeartBeatLogic.devices.get(i).extraInfo;
                                devices.add(dev2);
                            } else {
                                // Unknown address: it is stored with its unsigned decimal value as
                                // the name (byte -56 becomes "200"), then read back so the list
                                // holds the database copy carrying the live readings.
                                GlobalVars.dbHelper.insertToSlaveListForAll(dev2.address, String.format(Locale.ENGLISH, "%d", dev2.address & 0xFF), dev2.type, (byte) 0, (byte) (dev2.lock ? 1 : 0), dev2.extraInfo);
                                dbDev = GlobalVars.dbHelper.getOneFromSlaveList(dev2.address);
                                if (dbDev != null) {
                                    dbDev.temperature = HeartBeatLogic.devices.get(i).temperature;
                                    dbDev.humidity = HeartBeatLogic.devices.get(i).humidity;
                                    dbDev.extraInfo = HeartBeatLogic.devices.get(i).extraInfo;
                                    devices.add(dbDev);
                                }
                            }
                            // Recorded in both branches, even when the insert fails, so this
                            // address is never pruned below.
                            relations.put((int) dev2.address, i);
                        }
                        // Re-read after the inserts above. Rows whose address the heartbeat list
                        // no longer reports are deleted, leaving the slave table matching that
                        // list.
                        List<DeviceElement> devs3 = GlobalVars.dbHelper.getAllFromSlaveList();
                        for (int i = 0; i < devs3.size(); i++) {
                            DeviceElement dev2 = devs3.get(i);
                            if (relations.get((int) dev2.address) == null) {
                                GlobalVars.dbHelper.deleteSlaveList(dev2.address);
                            }
                        }
                        // A single notify after all edits, so the adapter never draws a half-built
                        // list.
                        listItemAdapter.notifyDataSetChanged();
                        break;
                    }
                    // Same rebuild as case 3, except that it forces the master to status 1 and
                    // leaves the remote flag alone. It then follows up with a search or a presence
                    // check and starts panel creation.
                    case 12: {
                        Log.e("BROADCAST_ACK", "BROADCAST_SYNC_DEVICES_ACK==>");
                        // 0 asks the service to search for slaves and 1 asks for a presence check;
                        // any other value triggers neither.
                        int isOnline = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
                        relations.clear();
                        devices.clear();
                        master.status = 1;
                        DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
                        master.lock = dev.passwd != 0;
                        devices.add(master);
                        List<DeviceElement> devs2 = GlobalVars.dbHelper.getAllFromSlaveList();
                        for (int i = 0; i < HeartBeatLogic.devices.size(); i++) {
                            DeviceElement dev2 = HeartBeatLogic.devices.get(i);
                            DeviceElement dbDev = null;
                            for (DeviceElement elem : devs2) {
                                if (elem.address == dev2.address) {
                                    dbDev = elem;
                                }
                            }
                            if (dbDev != null) {
                                dev2.name = dbDev.name;
                                dev2.temperature = HeartBeatLogic.devices.get(i).temperature;
                                dev2.humidity = HeartBeatLogic.devices.get(i).humidity;
                                dev2.extraInfo = HeartBeatLogic.devices.get(i).extraInfo;
                                devices.add(dev2);
                            } else {
                                GlobalVars.dbHelper.insertToSlaveListForAll(dev2.address, String.format(Locale.ENGLISH, "%d", dev2.address & 0xFF), dev2.type, (byte) 0, (byte) (dev2.lock ? 1 : 0), dev2.extraInfo);
                                dbDev = GlobalVars.dbHelper.getOneFromSlaveList(dev2.address);
                                if (dbDev != null) {
                                    dbDev.temperature = HeartBeatLogic.devices.get(i).temperature;
                                    dbDev.humidity = HeartBeatLogic.devices.get(i).humidity;
                                    dbDev.extraInfo = HeartBeatLogic.devices.get(i).extraInfo;
                                    devices.add(dbDev);
                                }
                            }
                            relations.put((int) dev2.address, i);
                        }
                        List<DeviceElement> devs3 = GlobalVars.dbHelper.getAllFromSlaveList();
                        for (int i = 0; i < devs3.size(); i++) {
                            DeviceElement dev2 = devs3.get(i);
                            if (relations.get((int) dev2.address) == null) {
                                GlobalVars.dbHelper.deleteSlaveList(dev2.address);
                            }
                        }
                        if (isOnline == 0) {
                            chatService.findSlaveDevice();
                        } else if (isOnline == 1) {
                            chatService.isSlaveDeviceOnline();
                        }
                        listItemAdapter.notifyDataSetChanged();
                        // Flag 0 makes the task scan a snapshot of the rebuilt list and create
                        // panels for devices of type 3 or 4 whose address has no panel yet.
                        new CreateRCAsyncTask().execute(0, 0, 0);
                        break;
                    }
                    // The high nibble of VALUE2 picks the prompt. For example, 0x35 gives 3 and
                    // the switch prompt; type 0xB gets no prompt, and every other type gets the
                    // generic one.
                    case 13: {
                        byte type = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
                        type2 = (byte) ((type & 0xF0) >> 4);
                        if (type2 == (byte) 0x3 || type2 == (byte) 0x4) {
                            showDialog(DIALOG_ADD_SW_ASK);
                        } else if (type2 != (byte) 0xB) {
                            showDialog(DIALOG_ADD_ASK);
                        }
                        break;
                    }
                    // The type is the high nibble of VALUE2, as in case 13. VALUE3 is stored with
                    // the slave and passed on as the extra info for panel creation.
                    case 14: {
                        byte r_address = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
                        byte type = intent.getExtras().getByte("BROADCAST_ACK_VALUE2");
                        byte r_temperature = intent.getExtras().getByte("BROADCAST_ACK_VALUE3");
                        type2 = (byte) ((type & 0xF0) >> 4);
                        // Only when the insert succeeds is a new element built, with status 1 and
                        // no password, and added to both devices and the heartbeat list.
                        if (GlobalVars.dbHelper.insertToSlaveList(r_address, String.format(Locale.ENGLISH, "%d", r_address & 0xFF), type2, (byte) 0, (byte) 0, r_temperature)) {
                            DeviceElement dev = new DeviceElement();
                            dev.password = 0;
                            dev.lock = false;
                            dev.address = r_address;
                            dev.name = String.format(Locale.ENGLISH, "%d", r_address & 0xFF);
                            dev.type = type2;
                            dev.status = 1;
                            devices.add(dev);
                            HeartBeatLogic.devices.add(dev);
                            if (type2 == 3 || type2 == 4) {
                                // Flag 1 creates a panel for this address alone, using VALUE3 to
                                // choose the layout.
                                new CreateRCAsyncTask().execute(1, (int) dev.address, (int) r_temperature);
                            }
                        }
                        listItemAdapter.notifyDataSetChanged();
                        // The result dialog is chosen by type even when the insert above returned
                        // false.
                        if (type2 == 3 || type2 == 4) {
                            showDialog(DIALOG_ADD_SW_SUCCESS);
                        } else if (type2 == 11) {
                            showDialog(DIALOG_ADD_SCENBOARD_SUCCESS);
                        } else {
                            showDialog(DIALOG_ADD_SUCCESS);
                        }

                        break;
                    }
                    // The dialog's button re-checks slave presence afterwards.
                    case 15:
                        showDialog(DIALOG_ADD_FAIL);
                        break;
                    // Uses currentListItem and currentItem from the last device-list tap. A
                    // different tap, or a host long press, between the delete request and this
                    // answer changes which row is removed.
                    case 16:
                        for (int i = 0; i < HeartBeatLogic.devices.size(); i++) {
                            if (HeartBeatLogic.devices.get(i).address == currentListItem.address) {
                                HeartBeatLogic.devices.remove(i);
                            }
                        }
                        GlobalVars.dbHelper.deleteSlaveList(currentListItem.address);
                        // Removal is by index, not address, so it relies on currentItem still
                        // pointing at the tapped row.
                        devices.remove(currentItem);
                        // Switch types 3 and 4 also have left-fragment entries keyed by address,
                        // and these are removed as well.
                        if (currentListItem.type == 3 || currentListItem.type == 4) {
                            GlobalVars.mContext.leftFragment.deleteFb1ByAddr(currentListItem.address);
                        }
                        listItemAdapter.notifyDataSetChanged();
                        // Closes the wait that the delete confirmation opened.
                        progressTool2.showSuccess();
                        break;
                    // The delete wait closes with a failure text.
                    case 17:
                        progressTool2.showFail(getResources().getString(R.string.text_del_fail), true);
                        break;
                    // Cases 18, 19 and 20 set row 0, the master, to status 0, 1 and 2. Only this
                    // case checks that the list exists and is non-empty first.
                    case 18:
                        if (devices != null) {
                            if (devices.size() > 0) {
                                devices.get(0).status = 0;
                                listItemAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 19:
                        devices.get(0).status = 1;
                        listItemAdapter.notifyDataSetChanged();
                        break;
                    case 20:
                        devices.get(0).status = 2;
                        listItemAdapter.notifyDataSetChanged();
                        break;
                    // The master and every slave found in HeartBeatLogic.onlineDevices get status
                    // 2, and those slaves get fresh readings. Slaves missing from that list keep
                    // their previous status.
                    case 21: {
                        master.status = 2;
                        DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
                        master.lock = dev.passwd != 0;
                        devices.get(0).lock = master.lock;
                        // Starts at 1 to skip the master. The nested scan costs devices times
                        // online devices comparisons.
                        for (int i = 1; i < devices.size(); i++) {
                            for (int k = 0; k < HeartBeatLogic.onlineDevices.size(); k++) {
                                if (devices.get(i).address == HeartBeatLogic.onlineDevices.get(k).address) {
                                    devices.get(i).status = 2;
                                    devices.get(i).temperature = HeartBeatLogic.onlineDevices.get(k).temperature;
                                    devices.get(i).humidity = HeartBeatLogic.onlineDevices.get(k).humidity;
                                }
                            }
                        }
                        listItemAdapter.notifyDataSetChanged();
                        break;
                    }
                    // Asks for a password with input type 3. onActivityResult stores the answer on
                    // the chosen host and then restarts discovery.
                    case 25: {
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("INPUT_TYPE", 3);
                        Intent intent1 = new Intent();
                        intent1.putExtras(bundle1);
                        intent1.setClass(DevicesTab.this, CustomInput.class);
                        startActivityForResult(intent1, 3);
                        break;
                    }
                    // Keeps the password and md5 for the add-host dialog opened next.
                    case 36:
                        currentYKBInputPasswd = intent.getExtras().getInt("BROADCAST_PASSWD");
                        md5 = intent.getExtras().getString("BROADCAST_MD5");
                        showDialog(DIALOG_ADD_NEW_YKB);
                        break;

                    // Password change confirmed. newPassWord, set for input types 4 and 7, is
                    // stored on the chosen host when the tapped row is the master (address 0) and
                    // on the slave otherwise.
                    case 26:
                        if (currentListItem.address == 0) {
                            DeviceData dev2 = GlobalVars.dbHelper.getChooseFromDeviceList();
                            GlobalVars.dbHelper.updateDevicePasswd(dev2.id, newPassWord);
                            dev2 = GlobalVars.dbHelper.getChooseFromDeviceList();
                            master.lock = dev2.passwd != 0 ? true : false;
                            listItemAdapter.notifyDataSetChanged();
                            // The service receives the host password as read back from the table.
                            chatService.updateIsInputYKBPasswd(dev2.passwd);
                        } else {
                            GlobalVars.dbHelper.updateSlavePassword(currentListItem.address, newPassWord);
                            DeviceElement dev3 = GlobalVars.dbHelper.getOneFromSlaveList(currentListItem.address);
                            // Lock and password come from the re-read row rather than from
                            // newPassWord, so the row shows what was actually stored.
                            devices.get(currentItem).lock = dev3.password != 0 ? true : false;
                            devices.get(currentItem).password = dev3.password;
                            listItemAdapter.notifyDataSetChanged();
                        }
                        showDialog(DIALOG_SET_PASSWORD_SUCCESS);
                        break;
                    case 27:
                        showDialog(DIALOG_SET_PASSWORD_FAILED);
                        break;
                    // Test passed: testPassword from input type 5 is stored the same way as in
                    // case 26, but lock icons are left unchanged.
                    case 28:
                        if (currentListItem.address == 0) {
                            DeviceData dev2 = GlobalVars.dbHelper.getChooseFromDeviceList();
                            GlobalVars.dbHelper.updateDevicePasswd(dev2.id, testPassword);
                        } else {
                            GlobalVars.dbHelper.updateSlavePassword(currentListItem.address, testPassword);
                        }
                        showDialog(DIALOG_TEST_PASSWORD_SUCCESS);
                        break;
                    case 29:
                        showDialog(DIALOG_TEST_PASSWORD_FAILED);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Runs panel creation off the main thread. The parameters are flag, address and extra info:
     * flag 0 scans a snapshot of devices, flag 1 builds one panel for the given address, and any
     * other flag does nothing.
     */
    public class CreateRCAsyncTask extends AsyncTask<Integer, Integer, String> {

        /**
         * Copy of devices taken on the main thread in onPreExecute, so the background scan does
         * not see receiver edits made while it runs.
         */
        private List<DeviceElement> snapshot;

        @Override
        protected String doInBackground(Integer... num) {
            // Reset at the start of each run. createDefaultPanel sets it when a layout loader ran,
            // and onPostExecute reloads the left fragment only in that case. The field is shared
            // by every task instance.
            isCreatePanel = false;
            int flag = num[0];
            int address = num[1];
            int extraInfo = num[2];
            if (flag == 0) {
                checkAndCreatePanel(snapshot);
            } else if (flag == 1) {
                createDefaultPanel((byte) address, (byte) extraInfo);
            }
            // The result string is never read.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs whether or not onPreExecute actually showed the wait.
            cancleWaitingCreateDialog();
            if (isCreatePanel) {
                // Reloads after a new panel is built so the left fragment lists it.
                GlobalVars.mContext.leftFragment.loadRCData();
                GlobalVars.mContext.leftFragment.loadDefaultRC();
            }
        }

        @Override
        protected void onPreExecute() {
            snapshot = new ArrayList<DeviceElement>(devices);
            // No wait dialog is shown once the activity is finishing.
            if (!isFinishing()) {
                showWaitingCreateDialog(getResources().getString(R.string.waiting_create_switch));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * Calls createDefaultPanel for each device of type 3 or 4 whose extra info is 1 to 4, and
     * skips extra info 0 and other types. An empty list does nothing, and addresses that already
     * own a panel are filtered inside createDefaultPanel.
     */
    public void checkAndCreatePanel(List<DeviceElement> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DeviceElement device = list.get(i);
                byte type = device.type;
                byte extraInfo = device.extraInfo;
                if (extraInfo == 0) {
                    continue;
                }
                if (type == 3 || type == 4) {
                    if (extraInfo == 1 || extraInfo == 2 || extraInfo == 3 || extraInfo == 4) {
                        createDefaultPanel(device.address, extraInfo);

                    }
                }
            }
        }
    }

    /**
     * Creates one remote record for addr, makes it current and last-used, and fills its component
     * table with one, two or three switch widgets for extra info 1, 2 or 3. Returns early when a
     * stored remote already has this address, so repeated scans add no second panel. Other extra
     * info values get type 0xA3, a record and a table but no widgets, and leave isCreatePanel
     * false.
     */
    public void createDefaultPanel(byte addr, byte extraInfo) {
        // Page counts are set even when the early return below fires.
        Configure.countPages = 3;
        Configure.countEditPages = 3;
        // The name is the default panel text plus the unsigned address; byte -1 gives the suffix
        // 255.
        String rcName = getResources().getString(R.string.default_panel_name) + String.format(Locale.ENGLISH, "%d", addr & 0xFF);
        List<LeftItemData> rcDatas = GlobalVars.dbHelper.getAllFromRC_MAIN();
        for (int i = 0; i < rcDatas.size(); i++) {
            LeftItemData rcData = rcDatas.get(i);
            if (rcData.addr == addr) {
                return;
            }
        }
        byte type = 0;
        if (extraInfo == 0x01) {
            type = (byte) 0xA3;
        } else if (extraInfo == 2) {
            type = (byte) 0xA4;
        } else if (extraInfo == 3) {
            type = (byte) 0xA5;
        } else {
            type = (byte) 0xA3;
        }
        // The new record takes the current highest sequence plus one, placing it after every
        // existing remote.
        int maxSequence = GlobalVars.dbHelper.getSequenceMax("RC_MAIN");

        int rid = GlobalVars.dbHelper.insertToRC_MAIN((byte) 7, type, rcName, (byte) 3, addr, 0, 0, maxSequence + 1);
        // currentRC must hold the new id before the loaders run, because they build every table
        // name from GlobalVars.currentRC.id.
        GlobalVars.currentRC.setData(rid, (byte) 7, type, rcName
                , (byte) 3, addr, 0, 0, maxSequence + 1);
        GlobalVars.dbHelper.updateSettingLast(rid);
        String tablename = "RC_" + GlobalVars.currentRC.id;
        // A table that already exists under this id is left as it is, and no widgets are added to
        // it.
        boolean isExist = GlobalVars.dbHelper.isTableExist(tablename);
        if (!isExist) {
            GlobalVars.dbHelper.createComponentTable(tablename);
            if (extraInfo == 0x01) {
                isCreatePanel = true;
                loadDefaultPanel1();
            } else if (extraInfo == 2) {
                isCreatePanel = true;
                loadDefaultPanel2();
            } else if (extraInfo == 3) {
                isCreatePanel = true;
                loadDefaultPanel3();
            }
        }
    }

    /**
     * 18 dp converted to pixels, passed to each switch widget as its bar size.
     */
    private int getProperBarSize() {
        return DensityUtil.dip2px(getApplicationContext(), 18);
    }

    /**
     * Usable panel height is screen height minus header and status bar. For example, 1920 minus a
     * 150 header minus a 63 status bar gives 1707. Reads the header's current height, so a header
     * not yet laid out leaves its space counted as usable. The results go into Configure and the
     * database before each layout.
     */
    private void calculateScreen() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;//状态栏高度
        int headheight = GlobalVars.mContext.viewPageFragment.header.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Configure.screenHeight = dm.heightPixels;
        Configure.screenWidth = dm.widthPixels;
        Configure.realScreenHeight = Configure.screenHeight - headheight - statusBarHeight;
        Configure.realScreenWidth = Configure.screenWidth;
        GlobalVars.dbHelper.updateInfo(Configure.screenWidth, Configure.screenHeight
                , Configure.realScreenWidth, Configure.realScreenHeight);
    }

    /**
     * One switch centred in the usable area, with its side set to 28.88% of the usable height. At
     * 720 x 1000 the side is 289, left is (720-289)/2 = 215 and top is (1000-289)/2 = 355, giving
     * Rect(215, 355, 504, 644).
     */
    public void loadDefaultPanel1() {
        calculateScreen();
        int switchHeight = (int) Math.rint((Configure.realScreenHeight) * 0.2888f);
        int widgeth = (Configure.realScreenHeight - switchHeight) / 2;
        int widgetw = (Configure.realScreenWidth - switchHeight) / 2;
        BaseView vA = new GYSylarexSwitchButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYGEEKLINKA);
        vA.viewPage = (byte) 0;
        vA.viewType = JJBUTTON.GYGEEKLINKA.getValue();
        vA.viewState = 3;
        vA.viewRect = new Rect(widgetw, widgeth, widgetw + switchHeight, widgeth + switchHeight);
        // Saves the widget with its rect passed for both rect arguments, then creates its key
        // table, named from the remote id and the new widget id, and writes one key row.
        vA.viewRealId = GlobalVars.dbHelper.insertToComponent("RC_" + GlobalVars.currentRC.id, vA.viewType,
                vA.viewRect, vA.viewRect, vA.viewPage, vA.viewState);
        GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + vA.viewRealId);
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + vA.viewRealId, vA.viewState, vA.viewName);
    }

    /**
     * Two switches stacked with three equal gaps. At height 1000 the side is 289 and the gap is
     * (1000-578)/3 = 140, so A spans 140 to 429 and B 569 to 858; the division remainder falls
     * below B.
     */
    public void loadDefaultPanel2() {
        calculateScreen();
        int switchHeight = (int) Math.rint((Configure.realScreenHeight) * 0.2888f);
        int widgeth2 = switchHeight * 2;
        int widgeth = (Configure.realScreenHeight - widgeth2) / 3;
        int widgetw = (Configure.realScreenWidth - switchHeight) / 2;
        BaseView vA = new GYSylarexSwitchButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYGEEKLINKA);
        vA.viewPage = (byte) 0;
        vA.viewType = JJBUTTON.GYGEEKLINKA.getValue();
        vA.viewState = 3;
        vA.viewRect = new Rect(widgetw, widgeth, widgetw + switchHeight, widgeth + switchHeight);
        vA.viewRealId = GlobalVars.dbHelper.insertToComponent("RC_" + GlobalVars.currentRC.id, vA.viewType
                , vA.viewRect, vA.viewRect, vA.viewPage, vA.viewState);
        GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + vA.viewRealId);
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + vA.viewRealId, vA.viewState, vA.viewName);

        BaseView vB = new GYSylarexSwitchButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYGEEKLINKB);
        vB.viewPage = (byte) 0;
        vB.viewType = JJBUTTON.GYGEEKLINKB.getValue();
        vB.viewState = 3;
        // B's top is two gaps plus one side, and its bottom, widgeth * 2 + widgeth2, equals that
        // top plus one side.
        vB.viewRect = new Rect(widgetw, widgeth * 2 + switchHeight, widgetw + switchHeight, widgeth * 2 + widgeth2);
        vB.viewRealId = GlobalVars.dbHelper.insertToComponent("RC_" + GlobalVars.currentRC.id, vB.viewType
                , vB.viewRect, vB.viewRect, vB.viewPage, vB.viewState);
        GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + vB.viewRealId);
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + vB.viewRealId, vB.viewState, vB.viewName);
    }

    /**
     * Three switches with four gaps. At height 1000 the side is 289 and the gap is (1000-867)/4 =
     * 33, giving tops of 33, 355 and 677 and a bottom edge at 966.
     */
    public void loadDefaultPanel3() {
        calculateScreen();
        int switchHeight = (int) Math.rint((Configure.realScreenHeight) * 0.2888f);
        int widgeth2 = switchHeight * 3;
        int widgeth = (Configure.realScreenHeight - widgeth2) / 4;
        int widgetw = (Configure.realScreenWidth - switchHeight) / 2;
        BaseView vA = new GYSylarexSwitchButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYGEEKLINKA);
        vA.viewPage = (byte) 0;
        vA.viewType = JJBUTTON.GYGEEKLINKA.getValue();
        vA.viewState = 3;
        vA.viewRect = new Rect(widgetw, widgeth, widgetw + switchHeight, widgeth + switchHeight);
        vA.viewRealId = GlobalVars.dbHelper.insertToComponent("RC_" + GlobalVars.currentRC.id, vA.viewType
                , vA.viewRect, vA.viewRect, vA.viewPage, vA.viewState);
        GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + vA.viewRealId);
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + vA.viewRealId, vA.viewState, vA.viewName);

        BaseView vB = new GYSylarexSwitchButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYGEEKLINKB);
        vB.viewPage = (byte) 0;
        vB.viewType = JJBUTTON.GYGEEKLINKB.getValue();
        vB.viewState = 3;
        vB.viewRect = new Rect(widgetw, widgeth * 2 + switchHeight, widgetw + switchHeight, widgeth * 2 + switchHeight * 2);
        vB.viewRealId = GlobalVars.dbHelper.insertToComponent("RC_" + GlobalVars.currentRC.id, vB.viewType
                , vB.viewRect, vB.viewRect, vB.viewPage, vB.viewState);
        GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + vB.viewRealId);
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + vB.viewRealId, vB.viewState, vB.viewName);

        BaseView vC = new GYSylarexSwitchButton(getApplicationContext(), true, getProperBarSize(), JJBUTTON.GYGEEKLINKC);
        vC.viewPage = (byte) 0;
        vC.viewType = JJBUTTON.GYGEEKLINKC.getValue();
        vC.viewState = 3;
        // C's bottom, widgeth * 3 + widgeth2, equals its top plus one side.
        vC.viewRect = new Rect(widgetw, widgeth * 3 + switchHeight * 2, widgetw + switchHeight, widgeth * 3 + widgeth2);
        vC.viewRealId = GlobalVars.dbHelper.insertToComponent("RC_" + GlobalVars.currentRC.id, vC.viewType
                , vC.viewRect, vC.viewRect, vC.viewPage, vC.viewState);
        GlobalVars.dbHelper.createKeyTable("KEY_" + GlobalVars.currentRC.id + "_" + vC.viewRealId);
        GlobalVars.dbHelper.insertToKey("KEY_" + GlobalVars.currentRC.id + "_" + vC.viewRealId, vC.viewState, vC.viewName);

    }

    /**
     * Ends the wait by switching the progress tool to its success state.
     */
    public void cancleWaitingCreateDialog() {
        progressTool.showSuccess();
    }

    /**
     * Shows the progress tool with the message; cancelling it drops any queued run of task.
     */
    public void showWaitingCreateDialog(String waitingMsg) {
        progressTool.showDialog(waitingMsg
                , new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        handler.removeCallbacks(task);
                    }
                });
    }

    /**
     * Header back sets result 16 before finishing, the same result as the back key. The add button
     * needs a valid connection and keep-alive; otherwise one of two dialogs says which is missing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_header_back:
                setResult(16, new Intent());
                finish();
                break;
            case R.id.refresh_device:
                devRefresh();
                break;
            case R.id.refresh_device2:
                if (chatService != null) {
                    chatService.sendDiscovery(true);
                }
                break;
            case R.id.add_device:
                if (chatService.getConnectType() == CONNECT_TYPE.INVALID) {
                    showDialog(DIALOG_NO_NETWORK);
                } else {
                    if (chatService.getKeepAlive()) {
                        Intent intent = new Intent(DevicesTab.this, AddDeviceActivity.class);
                        // AddDeviceActivity takes the service from this global, so it is set
                        // before the activity starts.
                        GlobalVars.chatService = chatService;
                        startActivity(intent);
                    } else {
                        showDialog(DIALOG_NOT_SUPPORT);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the service to sync slaves unless the connection type is INVALID. Both keep-alive
     * branches make the same call, so only the connection check changes the outcome.
     */
    private void devRefresh() {
        if (chatService.getConnectType() == CONNECT_TYPE.INVALID) {
            showDialog(DIALOG_NO_NETWORK);
        } else {
            if (chatService.getKeepAlive()) {
                chatService.syncSlaveDevices(false);
            } else {
                chatService.syncSlaveDevices(false);
            }
        }
    }

    /**
     * Back without key repeat sets result 16 and finishes, so a held key cannot finish twice.
     * Returns true only for the home key and false for everything else.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0) {
            setResult(16, new Intent());
            finish();
        }
        return false;
    }

    /**
     * Legacy callback behind Activity.showDialog, which builds each id once and reuses the result.
     * These builders therefore run at most once per id for the activity, and listeners must read
     * fields at click time. Unknown ids return null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog returnDalog = null;
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(DevicesTab.this);

        switch (id) {
            // Confirming a successful add triggers a presence check so the new slave's status gets
            // updated.
            case DIALOG_ADD_SUCCESS:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_add_device_success));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                chatService.isSlaveDeviceOnline();
                            }
                        });
                returnDalog = builder.create();
                break;
            // After a type 0x0B add, confirming runs a full refresh instead of a presence check.
            case DIALOG_ADD_SCENBOARD_SUCCESS:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.text_add_success));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                devRefresh();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_ADD_FAIL:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_add_device_fail));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                chatService.isSlaveDeviceOnline();
                            }
                        });
                returnDalog = builder.create();
                break;
            // Confirming asks the service to add the slave announced in case 13. The receiver's
            // cases 14 and 15 then show the add result dialogs.
            case DIALOG_ADD_ASK:
                builder.setTitle(R.string.home_common_tip)
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_ask_add_device));
                builder.setPositiveButton(
                        getResources().getString(
                                R.string.dialog_add_device_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                chatService.addSlaveDevice();
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(
                                R.string.dialog_add_device_cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_NOT_SUPPORT:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_network_unsupport));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_NO_NETWORK:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_network_invalid));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_SET_PASSWORD_SUCCESS:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.change_ykb_passwd_success));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_SET_PASSWORD_FAILED:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.change_ykb_passwd_failed));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_TEST_PASSWORD_SUCCESS:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.get_ykb_permission_success));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_TEST_PASSWORD_FAILED:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.get_ykb_permission_failed));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            // With no chosen host, confirming closes the activity.
            case DIALOG_NO_DEVICE:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.no_ykb_tip));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                finish();
                            }
                        });
                returnDalog = builder.create();
                break;
            // Confirming also closes the activity.
            case DIALOG_RC_EXIST:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.rc_is_exist));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                finish();
                            }
                        });
                returnDalog = builder.create();
                break;
            // Same as DIALOG_ADD_ASK but with the switch prompt used for types 3 and 4.
            case DIALOG_ADD_SW_ASK:
                builder.setTitle(R.string.home_common_tip)
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_ask_sw_device));
                builder.setPositiveButton(
                        getResources().getString(
                                R.string.dialog_add_device_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                chatService.addSlaveDevice();
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(
                                R.string.dialog_add_device_cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            case DIALOG_ADD_SW_SUCCESS:
                builder.setTitle(getResources().getString(R.string.home_common_tip))
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_add_sw_success));
                builder.setPositiveButton(
                        getResources().getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                chatService.isSlaveDeviceOnline();
                            }
                        });
                returnDalog = builder.create();
                break;
            // Adds a host row using md5 and the password from case 36, names it with the
            // device-name text plus its new id, then reloads hostList from the table.
            case DIALOG_ADD_NEW_YKB:
                builder.setTitle(R.string.home_common_tip)
                        .setMessage(
                                getResources().getString(
                                        R.string.dialog_ask_add_ykb));
                builder.setPositiveButton(
                        getResources().getString(
                                R.string.dialog_add_device_sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                int id3 = GlobalVars.dbHelper.insertToDeviceList(md5, "0", 0, currentYKBInputPasswd);
                                GlobalVars.dbHelper.updateDeviceName(id3, getResources().getString(R.string.device_name) + id3);
                                hostList.clear();
                                List<DeviceData> allData = GlobalVars.dbHelper.getAllFromDeviceList();
                                for (int j = 0; j < allData.size(); j++) {
                                    hostList.add(allData.get(j));
                                }
                                listItemAdapter2.notifyDataSetChanged();
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(
                                R.string.dialog_add_device_cancle),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                returnDalog = builder.create();
                break;
            // Deletion needs keep-alive; without it, the slaves are synced and the not-supported
            // dialog is shown. Otherwise the request goes out with the tapped device's address and
            // password, and progressTool2 waits for receiver case 16 or 17.
            case DIALOG_CONFIRM_DELETE:
                builder.setTitle(R.string.home_common_tip)
                        .setMessage(
                                getResources().getString(
                                        R.string.confirm_to_delete));
                builder.setPositiveButton(
                        getResources().getString(
                                R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                                if (!chatService.getKeepAlive()) {
                                    chatService.syncSlaveDevices(true);
                                    showDialog(DIALOG_NOT_SUPPORT);
                                } else {
                                    chatService.delSlaveDevice(currentListItem.address, currentListItem.password);
                                    progressTool2.showDialog(getResources().getString(R.string.wait_a_monent)
                                            , new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface arg0) {
                                                }
                                            });
                                }
                            }
                        });
                builder.setNegativeButton(
                        getResources().getString(
                                R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();

                            }
                        });
                returnDalog = builder.create();
                break;

            default:
                break;
        }
        return returnDalog;
    }

    /**
     * Registers the receiver before any early return, so onDestroy's unregister always has a
     * matching registration. A receiver without a handler runs on the main thread, so no broadcast
     * is handled until onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devices_tab);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        // API 33 and later take an export flag; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, myIntentFilter);
        }
        // Looked up before InitImageView, which enables and disables these labels.
        tvCurrent = (TextView) findViewById(R.id.text1);
        tvList = (TextView) findViewById(R.id.text2);
        InitImageView();
        InitTextView();
        // Pages must be inflated before their buttons and lists are looked up below.
        InitViewPager();
        Button cB = (Button) listViews.get(0).findViewById(R.id.add_device);
        cB.setOnClickListener(this);
        Button rB = (Button) listViews.get(0).findViewById(R.id.refresh_device);
        rB.setOnClickListener(this);
        list = (ListView) listViews.get(0).findViewById(R.id.list);
        list2 = (ListView) listViews.get(1).findViewById(R.id.list2);
        Button crB = (Button) listViews.get(1).findViewById(R.id.refresh_device2);
        crB.setOnClickListener(this);
        hostList = new ArrayList<DeviceData>();
        if (GlobalVars.dbHelper == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        List<DeviceData> allFromDeviceList = GlobalVars.dbHelper.getAllFromDeviceList();
        for (int j = 0; j < allFromDeviceList.size(); j++) {
            hostList.add(allFromDeviceList.get(j));
        }
        listItemAdapter2 = new CheckboxAdapter2(this, hostList);
        list2.setAdapter(listItemAdapter2);
        List<DeviceData> allFromDeviceList2 = GlobalVars.dbHelper.getAllFromDeviceList();
        // A sole host still named "blank" and not chosen becomes chosen and is renamed to the
        // device-name text plus its id. With no host at all, the main activity shows dialog 31 and
        // this activity closes.
        if (allFromDeviceList2.size() == 1) {
            DeviceData datalist = allFromDeviceList2.get(0);
            if (datalist.name.equals("blank") && datalist.choose == 0) {
                GlobalVars.dbHelper.updateDeviceChoose(datalist.id, 1);
                GlobalVars.dbHelper.updateDeviceName(datalist.id, getResources().getString(R.string.device_name) + datalist.id);
            }
        } else if (allFromDeviceList2.size() == 0) {
            GlobalVars.mContext.showDialog(31);
            finish();
            return;
        }
        devices = new ArrayList<DeviceElement>();
        master = new DeviceElement();
        master.address = (byte) 0;
        master.status = (byte) 0;
        // When no host is chosen, the first stored one becomes chosen in the table, in hostList
        // and as GlobalVars.currentDevice.
        DeviceData dataList = GlobalVars.dbHelper.getChooseFromDeviceList();
        if (dataList == null) {
            List<DeviceData> fromDeviceList1 = GlobalVars.dbHelper.getAllFromDeviceList();
            if (fromDeviceList1.size() <= 0) {
                return;
            }
            DeviceData mainBoardDevice = fromDeviceList1.get(0);
            hostList.get(0).choose = 1;
            GlobalVars.dbHelper.updateDeviceChoose(mainBoardDevice.id, 1);
            GlobalVars.currentDevice = mainBoardDevice;
        }
        // Queried again so the choice just made is picked up.
        DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
        if(dev == null){
            showDialog(DIALOG_NO_DEVICE);
            return;
        }
        master.name = dev.name;

        master.lock = dev.passwd != 0 ? true : false;
        // Master first, then every stored slave, keeping the row-0 rule.
        devices.add(master);
        List<DeviceElement> devs = GlobalVars.dbHelper.getAllFromSlaveList();
        devices.addAll(devs);

        listItemAdapter = new CheckboxAdapter(this, devices);
        list.setAdapter(listItemAdapter);

        // Copies the tapped row's fields into a new element, so later edits to devices do not
        // change it. Type 0x0B gets the mItems3 menu and is also shared through
        // GlobalVars.configdev.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentListItem = new DeviceElement();
                currentListItem.address = devices.get(position).address;
                currentListItem.type = devices.get(position).type;
                currentListItem.name = devices.get(position).name;
                currentListItem.status = devices.get(position).status;
                currentListItem.password = devices.get(position).password;
                currentItem = position;
                if(currentListItem.type != 0x0B){
                    Tools.createCustomDialog(DevicesTab.this, mItems, R.style.CustomDialogNewT);
                } else {
                    GlobalVars.configdev = devices.get(position);
                    Tools.createCustomDialog(DevicesTab.this, mItems3, R.style.CustomDialogNewT);
                }

            }
        });

        // A long press opens the host menu; returning true consumes the press so the normal item
        // click does not also fire.
        list2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                currentItem = position;
                Tools.createCustomDialog(DevicesTab.this, mItems2, R.style.CustomDialogNewT);
                return true;
            }
        });

        // Switching host marks one entry chosen in memory and in the table, renames the master
        // row, points the service at the host's id and refreshes one second later.
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Stays false until the delayed refresh sees the master at status 2.
                HeartBeatLogic.isRemoteStatus = false;
                for (int i = 0; i < hostList.size(); i++) {
                    if (i == position) {
                        hostList.get(i).choose = 1;
                        GlobalVars.dbHelper.updateCheckForDeviceList(hostList.get(i).id);
                        GlobalVars.currentDevice = hostList.get(i);
                        devices.get(0).name = hostList.get(i).name;
                        listItemAdapter.notifyDataSetChanged();
                    } else {
                        hostList.get(i).choose = 0;
                    }
                }

                listItemAdapter2.notifyDataSetChanged();
                if (chatService != null) {
                    // changeMd5 runs before disconnect and discovery so both act on the new host;
                    // without keep-alive it is applied a second time.
                    chatService.changeMd5(hostList.get(position).id);
                    chatService.disconnect();
                    chatService.sendDiscovery(false);
                    if (!chatService.getKeepAlive()) {
                        chatService.changeMd5(hostList.get(position).id);
                    }
                }
                chatService.sendCheck1(false);

                // After the one-second delay a sync is requested. A master at status 2 by then
                // sets the remote flag and triggers a second sync.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        devRefresh();
                        if (master.status == 2) {
                            HeartBeatLogic.isRemoteStatus = true;
                            devRefresh();
                        }
                    }
                }, 1000);
            }
        });

        ImageView imageheaderback = (ImageView) findViewById(R.id.image_header_back);
        imageheaderback.setOnClickListener(this);
        // The service must already be stored in GlobalVars when this activity starts. The first
        // check and sync go out straight away.
        chatService = GlobalVars.glchatService;
        chatService.sendCheck1(false);
        // With keep-alive, a full slave sync is requested; otherwise only a presence check.
        if (chatService.getKeepAlive()) {
            chatService.syncSlaveDevices(false);
        } else {
            chatService.isSlaveDeviceOnline();
        }

        setCustom();
        setCustom2();
        setCustom3();
        // Two separately configured progress tools: only progressTool2 has a nonzero waiting
        // timeout and a timeout text.
        progressTool = new ProgressTool(this);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);

        progressTool2 = new ProgressTool(this);
        ProgressToolOption option1 = new ProgressToolOption();
        option1.timeoutText = getResources().getString(R.string.text_req_timeout);
        option1.longTimeout = 1600;
        option1.shortTimeout = 1000;
        option1.waittingTimeout = 2000;
        option1.showImage = true;
        progressTool2.setOption(option1);

    }

    /**
     * Menu for type 0x0B devices: delete (after confirmation), scene configuration, rename and
     * cancel. The delete item is marked special.
     */
    private void setCustom3() {
        DialogItem deleteItem = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                showDialog(DIALOG_CONFIRM_DELETE);
                super.onClick();
            }
        };
        deleteItem.setSpecial(true);
        mItems3.add(deleteItem);

        mItems3.add(new DialogItem(R.string.text_scen_config, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                GlobalVars.chatService = chatService;
                // The cast holds because onCreate builds devices as an ArrayList. The scene screen
                // receives the live list, not a copy.
                GlobalVars.elements = (ArrayList<DeviceElement>) devices;
                Intent intent = new Intent(DevicesTab.this, SceneConfigFirst.class);
                startActivity(intent);
                super.onClick();
            }
        });

        mItems3.add(new DialogItem(R.string.custom_change_name, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                // Input type 0 is handled as a rename in onActivityResult.
                bundle.putInt("INPUT_TYPE", 0);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(DevicesTab.this, CustomInput.class);
                startActivityForResult(intent, 3);
                super.onClick();
            }
        });

        mItems3.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Host menu: delete or cancel. The chosen host cannot be deleted; for it the item returns
     * without touching the table.
     */
    private void setCustom2() {
        DialogItem deleteItem = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_one_normal) {
            @Override
            public void onClick() {
                DeviceData dev = hostList.get(currentItem);
                if (dev.choose == 1) {
                    return;
                }
                GlobalVars.dbHelper.deleteDeviceList(dev.id);
                // Removed by currentItem, which the long press that opened this menu set.
                hostList.remove(currentItem);
                listItemAdapter2.notifyDataSetChanged();
            }
        };
        deleteItem.setSpecial(true);
        mItems2.add(deleteItem);
        mItems2.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * Menu for all other devices: delete, set password, test password, rename and cancel.
     */
    private void setCustom() {
        DialogItem deleteItem = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                showDialog(DIALOG_CONFIRM_DELETE);
                super.onClick();
            }
        };
        deleteItem.setSpecial(true);
        mItems.add(deleteItem);

        // Setting a password needs keep-alive. With no password stored, input type 4 asks for the
        // new one only. With one stored, type 6 asks for the old one first and onActivityResult
        // chains to type 7. The master's password is read from the chosen host row and a slave's
        // from the slave table; a slave with no row opens nothing.
        mItems.add(new DialogItem(R.string.set_ykb_passwd, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                if (!chatService.getKeepAlive()) {
                    chatService.syncSlaveDevices(true);
                    showDialog(DIALOG_NOT_SUPPORT);
                    return;
                } else {
                    if (currentListItem.address == 0) {
                        DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
                        if (dev.passwd == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("INPUT_TYPE", 4);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(DevicesTab.this, CustomInput.class);
                            startActivityForResult(intent, 3);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("INPUT_TYPE", 6);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            intent.setClass(DevicesTab.this, CustomInput.class);
                            startActivityForResult(intent, 3);
                        }
                    } else {
                        DeviceElement dev = GlobalVars.dbHelper.getOneFromSlaveList(currentListItem.address);
                        if (dev != null) {
                            if (dev.password == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("INPUT_TYPE", 4);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                intent.setClass(DevicesTab.this, CustomInput.class);
                                startActivityForResult(intent, 3);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("INPUT_TYPE", 6);
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                intent.setClass(DevicesTab.this, CustomInput.class);
                                startActivityForResult(intent, 3);
                            }
                        }
                    }
                }
                super.onClick();
            }
        });
        // Input type 5 returns a password to test; receiver case 28 stores it if the device
        // accepts it.
        mItems.add(new DialogItem(R.string.get_ykb_permission, R.layout.custom_dialog_flat_mid_normal) {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("INPUT_TYPE", 5);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(DevicesTab.this, CustomInput.class);
                startActivityForResult(intent, 3);
                super.onClick();
            }
        });

        mItems.add(new DialogItem(R.string.custom_change_name, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                Bundle bundle = new Bundle();
                bundle.putInt("INPUT_TYPE", 0);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(DevicesTab.this, CustomInput.class);
                startActivityForResult(intent, 3);
                super.onClick();
            }
        });

        mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
    }

    /**
     * CustomInput answers with result code 3, carrying INPUT_TEXT and the INPUT_TYPE it was opened
     * with; other result codes are ignored. Text that fails to parse leaves passwd at 0, so "12a"
     * is sent as 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == 3) {
            Bundle b = intent.getExtras();
            String result = b.getString("INPUT_TEXT");
            int type1 = b.getInt("INPUT_TYPE");
            int passwd = 0;
            // Rename: the list row changes first. A master row renames the chosen host, reloads
            // hostList and retitles the header as "remote name(host name)"; a slave row renames
            // its slave-table entry.
            if (type1 == 0) {
                devices.get(currentItem).name = result;
                listItemAdapter.notifyDataSetChanged();
                if (devices.get(currentItem).address == 0) {
                    DeviceData dl = GlobalVars.dbHelper.getChooseFromDeviceList();
                    GlobalVars.dbHelper.updateDeviceName(dl.id, result);

                    hostList.clear();
                    List<DeviceData> allData = GlobalVars.dbHelper.getAllFromDeviceList();
                    for (int i = 0; i < allData.size(); i++) {
                        hostList.add(allData.get(i));
                    }
                    listItemAdapter2.notifyDataSetChanged();
                    DeviceData dl2 = GlobalVars.dbHelper.getChooseFromDeviceList();
                    if (dl2 != null) {
                        GlobalVars.mContext.viewPageFragment.setTitle(GlobalVars.currentRC.name + "("
                                + dl2.name + ")");
                    } else {
                        GlobalVars.mContext.viewPageFragment.setTitle(GlobalVars.currentRC.name + "("
                                + getResources().getString(R.string.create_rc_gateway) + ")");
                    }
                } else {
                    GlobalVars.dbHelper.updateSlaveName(devices.get(currentItem).address, result);
                }
            } else if (type1 == 4) {
                try {
                    passwd = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                newPassWord = passwd;
                chatService.changeDevicePasswd(currentListItem.address, 0, passwd);
            } else if (type1 == 5) {
                try {
                    passwd = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                testPassword = passwd;
                chatService.testPasswd(currentListItem.address, passwd);
            } else if (type1 == 6) {
                try {
                    passwd = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                oldPassword = passwd;
                Bundle bundle = new Bundle();
                bundle.putInt("INPUT_TYPE", 7);
                Intent intent1 = new Intent();
                intent1.putExtras(bundle);
                intent1.setClass(DevicesTab.this, CustomInput.class);
                startActivityForResult(intent1, 3);
            } else if (type1 == 7) {
                try {
                    passwd = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                newPassWord = passwd;
                chatService.changeDevicePasswd(currentListItem.address, oldPassword, newPassWord);
            } else if (type1 == 5) {
                try {
                    passwd = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (dev != null) {
                    GlobalVars.dbHelper.updateDevicePasswd(dev.id, passwd);
                }
            } else if (type1 == 3) {
                try {
                    passwd = Integer.parseInt(result);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                DeviceData dev = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (dev != null) {
                    GlobalVars.dbHelper.updateDevicePasswd(dev.id, passwd);
                }
                chatService.updateIsInputYKBPasswd(passwd);
                if (chatService != null) {
                    chatService.sendDiscovery(true);
                }
            }
        }
    }

    /**
     * Tab labels: tapping one moves the pager to page 0 or page 1.
     */
    private void InitTextView() {
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * Page 0 (lay1) holds the device list and its buttons, and page 1 (lay2) holds the host list;
     * onCreate looks them up by these indexes.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        listViews.add(mInflater.inflate(R.layout.lay1, null));
        listViews.add(mInflater.inflate(R.layout.lay2, null));
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Starting state for page 0: the current-page label disabled and the list label enabled, the
     * same as onPageSelected sets for page 0.
     */
    private void InitImageView() {
        tvCurrent.setEnabled(false);
        tvList.setEnabled(true);
    }

    /**
     * Moves the pager to the fixed page index it was built with.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * Serves the pre-inflated page views, each acting as its own key object.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mListViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        /**
         * Adds the page view at child index 0 and returns the view itself as its key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);
            return mListViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        /**
         * No adapter state is saved or restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Shows the selected page through the two labels and records it in currIndex.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Pages other than 0 and 1 change no labels but are still recorded.
            switch (arg0) {
                case 0:
                    tvCurrent.setEnabled(false);
                    tvList.setEnabled(true);
                    break;
                case 1:
                    tvCurrent.setEnabled(true);
                    tvList.setEnabled(false);
                    break;
                default:
                    break;
            }
            currIndex = arg0;
        }
    }

    /**
     * Unregisters the receiver registered at the start of onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
