package com.sylarex.remotebox.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.util.DBHelper;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.SetTimerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The link to the gateway, behind IChatService: finds the gateway by UDP discovery at the
 * address of the SylaRexXML setting "gateway_host" (the broadcast address when unset), logs in
 * with the chosen gateway's password, keeps the link with heartbeats and carries the app's
 * commands and frames. Every answer goes out as a broadcast with action ACTION_NAME and the
 * BROADCAST_* codes of GlobalVars. Replies are handled on the main thread; sockets are used only
 * from the receiver, sender and heartbeat threads. Also holds the gateway's shared lists.
 * The phone-to-phone calls (sharing the remotes) use a UDP socket of their own (see BeanUtil)
 * and answer NeighboursList with broadcasts of action ACTION_NAME_PHONE; the two databases go
 * over TCP, each as its length and its bytes.
 */
public class HeartBeatLogic implements IChatService {

    public static List<SetTimerData> allTimers = new ArrayList<SetTimerData>();
    public static List<DeviceElement> devices = new ArrayList<DeviceElement>();
    public static List<DeviceElement> onlineDevices = new ArrayList<DeviceElement>();
    public static boolean isRemoteStatus;

    public static final String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";
    public static final String ACTION_NAME_PHONE = "com.sylarex.remotebox.jiajiazhienng2";
    private static final long HEARTBEAT_PERIOD = 2000;
    /** The link counts as lost when the gateway has not answered for this long. */
    private static final long LINK_TIMEOUT = 7000;
    /** How long after sendDiscovery(true) an unknown gateway is reported (ack 36). */
    private static final long REPORT_NEW_TIME = 3000;
    /** How long a share waits for the other phone to connect or to send more. */
    private static final int TRANSFER_TIMEOUT = 30000;

    /**
     * The binder MainActivity gets when it binds HeartBeatService; it hands out this logic.
     */
    public class ServiceBinder extends Binder {
        public IChatService getService() {
            return HeartBeatLogic.this;
        }
    }

    public IBinder serviceBinder = new ServiceBinder();

    private final Service mService;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DatagramSocket mSocket;
    private ExecutorService mSender;
    private ScheduledExecutorService mHeartbeat;
    private InetSocketAddress mDiscovery;
    private volatile InetSocketAddress mGateway;
    private volatile boolean mKeepAlive;
    private volatile long mLastAnswer;
    private long mReportNewUntil;
    private String mRefusedKey;
    private int mInputPasswd;
    private DatagramSocket mPhoneSocket;
    private int mPeerPort;
    /** The phones that answered the discovery, by address. */
    private final List<String> mNeighbours = new CopyOnWriteArrayList<String>();
    /** The TCP port the phone that said yes receives on. */
    private volatile int mSharePort;
    private volatile Socket mTransfer;
    /** Set when the user broke the share off, until the next readyToSendNeighbour. */
    private volatile boolean mBreak;

    public HeartBeatLogic(Service service) {
        mService = service;
    }

    /**
     * Opens the socket, starts the receiver and the heartbeat and looks for the gateway.
     */
    public void init() {
        SharedPreferences prefs = mService.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        mDiscovery = new InetSocketAddress(prefs.getString("gateway_host", "255.255.255.255"),
                prefs.getInt("gateway_port", BeanUtil.GATEWAY_PORT));
        try {
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(true);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mPeerPort = prefs.getInt("peer_port", BeanUtil.PHONE_PORT);
        try {
            mPhoneSocket = new DatagramSocket(prefs.getInt("phone_port", BeanUtil.PHONE_PORT));
            mPhoneSocket.setBroadcast(true);
        } catch (IOException e) {
            // no sharing then; the gateway link goes on
            e.printStackTrace();
        }
        mSender = Executors.newSingleThreadExecutor();
        mHeartbeat = Executors.newSingleThreadScheduledExecutor();
        listen(mSocket);
        listen(mPhoneSocket);
        mHeartbeat.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                heartbeat();
            }
        }, 0, HEARTBEAT_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * Closes the socket and stops the threads; nothing is sent or broadcast afterwards.
     */
    public void uninit() {
        mHandler.removeCallbacksAndMessages(null);
        if (mSocket == null) {
            return;
        }
        mHeartbeat.shutdownNow();
        mSender.shutdownNow();
        mSocket.close();
        if (mPhoneSocket != null) {
            mPhoneSocket.close();
        }
        cancelSendFile();
        mKeepAlive = false;
        GlobalVars.devLocalConnect = false;
    }

    private void listen(final DatagramSocket socket) {
        if (socket != null) {
            start(new Runnable() {
                @Override
                public void run() {
                    receive(socket);
                }
            });
        }
    }

    private void receive(final DatagramSocket socket) {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            final InetSocketAddress from = (InetSocketAddress) packet.getSocketAddress();
            if (from.equals(mGateway)) {
                mLastAnswer = System.currentTimeMillis();
            }
            if (packet.getLength() < 2) {
                continue;
            }
            final short action = (short) (((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF));
            final byte[] payload = Arrays.copyOfRange(buffer, 2, packet.getLength());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket == mSocket) {
                        onPacket(from, action, payload);
                    } else {
                        onPhonePacket(from, action, payload);
                    }
                }
            });
        }
    }

    /**
     * Runs every HEARTBEAT_PERIOD on its own thread: a heartbeat while linked, a quiet discovery
     * while not, and the link's end when the gateway has been silent for LINK_TIMEOUT.
     */
    private void heartbeat() {
        InetSocketAddress gateway = mGateway;
        if (gateway == null || !mKeepAlive) {
            send(BeanUtil.ACTION_GET_IP, new byte[0], mDiscovery);
        } else if (System.currentTimeMillis() - mLastAnswer > LINK_TIMEOUT) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    linkLost();
                }
            });
        } else {
            send(BeanUtil.ACTION_HEART_BREAK, new byte[0], gateway);
        }
    }

    private void onPacket(InetSocketAddress from, short action, byte[] payload) {
        if (mSocket.isClosed()) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
            switch (action) {
                case BeanUtil.ACTION_GET_IP_ACK:
                    onFound(from, in.readUTF(), in.readUTF());
                    break;
                case BeanUtil.ACTION_GATEWAY_LOGIN_OK:
                    if (from.equals(mGateway)) {
                        onLogin(in.readBoolean());
                    }
                    break;
                case BeanUtil.ACTION_SEND_DATA_ACK:
                    if (from.equals(mGateway) && payload.length >= 4) {
                        onReply(payload);
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Another phone's message: a discovery (answered unless it is this phone's own), its answer,
     * a request to send (0x18 to NeighboursList, with the sender's address), or the answer to
     * ours. A yes to a share broken off meanwhile is answered by a connection that sends nothing.
     */
    private void onPhonePacket(InetSocketAddress from, short action, byte[] payload) {
        if (mSocket.isClosed()) {
            return;
        }
        String ip = from.getAddress().getHostAddress();
        try {
            switch (action) {
                case BeanUtil.ACTION_PHONE_FIND:
                    if (from.getPort() != mPhoneSocket.getLocalPort()
                            || NetworkInterface.getByInetAddress(from.getAddress()) == null) {
                        send(mPhoneSocket, BeanUtil.ACTION_PHONE_FIND_ACK, new byte[0], from);
                    }
                    break;
                case BeanUtil.ACTION_PHONE_FIND_ACK:
                    if (!mNeighbours.contains(ip)) {
                        mNeighbours.add(ip);
                    }
                    post(phoneIntent(action).putExtra("BROADCAST_ACK_VALUE", ip));
                    break;
                case BeanUtil.ACTION_PHONE_READY_SEND:
                    post(phoneIntent(GlobalVars.BROADCAST_FILE_NOTICE)
                            .putExtra("BROADCAST_ACK_VALUE", ip));
                    break;
                case BeanUtil.ACTION_PHONE_READY_RECEIVE:
                    mSharePort = new DataInputStream(new ByteArrayInputStream(payload)).readInt();
                    if (mBreak) {
                        initTCPSendFile();
                        notifySenFile(ip);
                    } else {
                        post(phoneIntent(action).putExtra("BROADCAST_ACK_VALUE", ip));
                    }
                    break;
                case BeanUtil.ACTION_PHONE_REFUSE_RECEIVE:
                    post(phoneIntent(action).putExtra("BROADCAST_ACK_VALUE", ip));
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A gateway answered the discovery. The first one ever found is stored and chosen, named as
     * DevicesTab names gateways; the chosen one, or the only one, is logged in to; an unknown one
     * is reported with ack 36 shortly after sendDiscovery(true).
     */
    private void onFound(InetSocketAddress from, String key, String mac) {
        DBHelper db = GlobalVars.dbHelper;
        if (db == null) {
            return;
        }
        List<DeviceData> all = db.getAllFromDeviceList();
        if (all.isEmpty()) {
            int id = db.insertToDeviceList(key, mac, 1, 0);
            db.updateDeviceName(id, mService.getString(R.string.device_name) + id);
            all = db.getAllFromDeviceList();
        }
        DeviceData target = db.getChooseFromDeviceList();
        if (target == null && all.size() == 1) {
            target = all.get(0);
        }
        boolean known = false;
        for (DeviceData d : all) {
            known |= key.equals(d.key);
        }
        if (target != null && key.equals(target.key)) {
            if (!mKeepAlive && !key.equals(mRefusedKey)) {
                mGateway = from;
                GlobalVars.currentDevice = target;
                GlobalVars.currentDeviceIp = from.getAddress().getHostAddress();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    new DataOutputStream(out).writeInt(target.passwd);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                send(BeanUtil.ACTION_GATEWAY_LOGIN, out.toByteArray(), from);
            }
        } else if (!known && System.currentTimeMillis() < mReportNewUntil) {
            mReportNewUntil = 0;
            Intent intent = new Intent(ACTION_NAME);
            intent.putExtra("BROADCAST_ACK", GlobalVars.BROADCAST_BROADCAST_YKB);
            intent.putExtra("BROADCAST_PASSWD", mInputPasswd);
            intent.putExtra("BROADCAST_MD5", key);
            mService.sendBroadcast(intent);
        }
    }

    private void onLogin(boolean ok) {
        if (ok) {
            mKeepAlive = true;
            mLastAnswer = System.currentTimeMillis();
            GlobalVars.devLocalConnect = true;
            broadcast(GlobalVars.BROADCAST_GREEN_LED);
        } else {
            mRefusedKey = GlobalVars.currentDevice.key;
            mGateway = null;
            broadcast(GlobalVars.BROADCAST_RED_LED);
            broadcast(GlobalVars.BROADCAST_INPUT_PASSWD);
        }
    }

    private void linkLost() {
        if (!mKeepAlive) {
            return;
        }
        disconnect();
    }

    /**
     * A gateway answer: result code, three values, then the records or code of that result.
     */
    private void onReply(byte[] payload) throws IOException {
        byte ack = payload[0];
        byte[] rest = Arrays.copyOfRange(payload, 4, payload.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rest));
        Intent intent = new Intent(ACTION_NAME);
        intent.putExtra("BROADCAST_ACK", ack);
        intent.putExtra("BROADCAST_ACK_VALUE", payload[1]);
        intent.putExtra("BROADCAST_ACK_VALUE2", payload[2]);
        intent.putExtra("BROADCAST_ACK_VALUE3", payload[3]);
        switch (ack) {
            case GlobalVars.BROADCAST_SYNCDEVICES_ACK:
            case GlobalVars.BROADCAST_CHECK2_ONLINE:
                devices.clear();
                onlineDevices.clear();
                while (in.available() > 0) {
                    DeviceElement dev = new DeviceElement();
                    dev.address = in.readByte();
                    dev.type = in.readByte();
                    dev.status = in.readByte();
                    dev.lock = in.readBoolean();
                    dev.extraInfo = in.readByte();
                    dev.temperature = in.readFloat();
                    dev.humidity = in.readByte();
                    dev.name = String.valueOf(dev.address & 0xFF);
                    // the gateway keeps passwords to itself: the one the user gave is kept here
                    DeviceElement known = GlobalVars.dbHelper.getOneFromSlaveList(dev.address);
                    if (known != null) {
                        dev.password = known.password;
                    }
                    devices.add(dev);
                    if (dev.status != 0) {
                        onlineDevices.add(dev);
                    }
                }
                break;
            case GlobalVars.BROADCAST_TIMER_GET_INFO_PACKET:
                allTimers.clear();
                while (in.available() > 0) {
                    SetTimerData timer = new SetTimerData();
                    timer.timerID = in.readByte();
                    timer.timerAddr = in.readByte();
                    timer.timerOpen = in.readByte();
                    timer.timerDays = in.readByte();
                    timer.timerHour = in.readByte();
                    timer.timerMinute = in.readByte();
                    timer.timerNameBytes = new byte[24];
                    in.readFully(timer.timerNameBytes);
                    timer.timerCodecData = new byte[in.readShort()];
                    in.readFully(timer.timerCodecData);
                    allTimers.add(timer);
                }
                break;
            case GlobalVars.BROADCAST_SCENE_INFO:
                GlobalVars.btnInfo.clear();
                while (in.available() > 0) {
                    GlobalVars.btnInfo.add(describeKey(in.readByte(), in.readByte(), in.readByte(),
                            in.readByte()));
                }
                intent.putExtra("syn", payload[1]);
                break;
            case BeanUtil.CMD_MATCH_ACK:
                GlobalVars.dump.clear();
                for (byte b : rest) {
                    GlobalVars.dump.add(String.valueOf(b & 0xFF));
                }
                intent.putExtra("cmd", ack);
                break;
            case GlobalVars.BROADCAST_STUDYIR_ACK:
            case GlobalVars.BROADCAST_STUDYRF_ACK:
                intent.putExtra("DATA", rest);
                break;
            default:
                break;
        }
        mService.sendBroadcast(intent);
        if (ack == BeanUtil.CMD_CHECK_ACK) {
            broadcast(GlobalVars.BROADCAST_GREEN_LED);
        }
    }

    /**
     * The text SceneConfigFirst shows for a scene panel key: all on or all off (mode 1 for all
     * switches, 0xFF), the switch, its keys and their states (mode 1 for one switch), or the
     * bound switch and its keys (mode 3).
     */
    private String describeKey(byte mode, byte state, byte type, byte target) {
        if (mode == 1 && target == (byte) 0xFF) {
            return mService.getString(state == (byte) 0xFF ? R.string.text_choose_allopen
                    : R.string.text_choose_allclose);
        }
        if (mode != 1 && mode != 3) {
            return "";
        }
        String name = GlobalVars.dbHelper.getNameFromSlaveList(target);
        StringBuilder text = new StringBuilder(name != null ? name : String.valueOf(target & 0xFF))
                .append(':');
        for (int i = 0; i < 4; i++) {
            if ((state & (0x10 << i)) != 0) {
                text.append(' ').append((char) ('A' + i));
                if (mode == 1) {
                    text.append(' ').append(mService.getString((state & (1 << i)) != 0
                            ? R.string.text_choose_open : R.string.text_choose_close));
                }
            }
        }
        return text.toString();
    }

    private static Intent phoneIntent(int ack) {
        return new Intent(ACTION_NAME_PHONE).putExtra("BROADCAST_ACK", (byte) ack);
    }

    /** Broadcasts intent from the main thread, unless the logic has stopped by then. */
    private void post(final Intent intent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mSocket.isClosed()) {
                    mService.sendBroadcast(intent);
                }
            }
        });
    }

    /** The other phone at ip, on the phones' port. */
    private InetSocketAddress peer(String ip) {
        return new InetSocketAddress(ip, mPeerPort);
    }

    private void start(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void broadcast(byte ack) {
        Intent intent = new Intent(ACTION_NAME);
        intent.putExtra("BROADCAST_ACK", ack);
        mService.sendBroadcast(intent);
    }

    private void send(short action, byte[] payload, InetSocketAddress to) {
        send(mSocket, action, payload, to);
    }

    private void send(final DatagramSocket socket, final short action, byte[] payload,
                      final InetSocketAddress to) {
        if (to == null || socket == null || mSender == null || mSender.isShutdown()) {
            return;
        }
        final byte[] data = new byte[payload.length + 2];
        data[0] = (byte) (action >> 8);
        data[1] = (byte) action;
        System.arraycopy(payload, 0, data, 2, payload.length);
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.send(new DatagramPacket(data, data.length, to));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a command or frame to the linked gateway for the device at addr; the values are
     * written one byte each.
     */
    private void sendToGateway(int addr, byte... frame) {
        byte[] payload = new byte[frame.length + 1];
        payload[0] = (byte) addr;
        System.arraycopy(frame, 0, payload, 1, frame.length);
        send(BeanUtil.ACTION_SEND_DATA, payload, mKeepAlive ? mGateway : null);
    }

    private static byte[] concat(byte[] head, byte[] tail) {
        byte[] all = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    private static byte[] ints(int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int v : values) {
                new DataOutputStream(out).writeInt(v);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    @Override
    public void sendCheck1(boolean isNeedAllDevice) {
        if (!mKeepAlive) {
            broadcast(GlobalVars.BROADCAST_RED_LED);
            sendDiscovery(false);
            return;
        }
        sendToGateway(0, BeanUtil.CMD_CHECK);
        if (isNeedAllDevice) {
            isSlaveDeviceOnline();
        }
    }

    @Override
    public void configScene(int backupIndex, byte deviceCount, byte sceneId,
                            byte backupId, byte sceneTranspond, byte deviceId) {
        // key backupIndex of the scene panel at deviceCount: state sceneId, mode backupId, for
        // the device of type sceneTranspond at deviceId
        sendToGateway(deviceCount, BeanUtil.CMD_CONFIG_SCENE, (byte) backupIndex, sceneId,
                backupId, sceneTranspond, deviceId);
    }

    /**
     * The gateway of DEVICE_LIST row id is the one to link with from now on; a link to another
     * one ends.
     */
    @Override
    public void changeMd5(int codeMD5Setting) {
        mRefusedKey = null;
        DeviceData current = GlobalVars.currentDevice;
        if (mKeepAlive && current != null && current.id != codeMD5Setting) {
            disconnect();
        }
    }

    @Override
    public boolean getKeepAlive() {
        return mKeepAlive;
    }

    @Override
    public CONNECT_TYPE getConnectType() {
        ConnectivityManager cm = (ConnectivityManager) mService.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CONNECT_TYPE.INVALID;
        }
        if (mKeepAlive) {
            return CONNECT_TYPE.WIFI_LOCAL;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CONNECT_TYPE.WIFI_REMOTE
                : CONNECT_TYPE.GPRS_REMOTE;
    }

    /**
     * The user broke the share off: a yes that still comes is answered by a connection that
     * sends nothing, and a transfer under way stops.
     */
    @Override
    public void updateIsBreak() {
        mBreak = true;
    }

    @Override
    public void sendStudy(byte infraredKeyCount, byte panelNumber) {
        if (!mKeepAlive) {
            broadcast(GlobalVars.BROADCAST_STUDY_FAIL);
            return;
        }
        sendToGateway(0, infraredKeyCount, panelNumber);
    }

    @Override
    public void cancleStudy() {
        sendToGateway(0, BeanUtil.CMD_STUDY_CANCEL);
    }

    /**
     * Sends a frame the app built (a 0xD1/0xD3 code with the password in bytes 3 and 4, or an
     * FF EE panel frame) through the device at addr.
     */
    @Override
    public void sendIRRFData(byte[] data, int addr) {
        sendToGateway(addr, data);
    }

    /**
     * Sends an IR library code, given as comma-separated hex bytes, through the device at addr.
     */
    @Override
    public void sendTestIrCode(String ircode, short passwd, byte addr) {
        String[] hex = ircode.split(",");
        byte[] code = new byte[hex.length];
        for (int i = 0; i < hex.length; i++) {
            code[i] = (byte) Integer.parseInt(hex[i].trim(), 16);
        }
        sendTestIrCode(code, passwd, addr);
    }

    @Override
    public void sendTestIrCode(byte[] irShort, short passwd, byte addr) {
        if (irShort == null) {
            return;
        }
        byte carrier = (byte) ((GlobalVars.CARRIER << 4) | (GlobalVars.ding ? 1 : 0));
        sendIRRFData(concat(new byte[] {(byte) GlobalVars.CMD_SENDIR, carrier, addr,
                (byte) (passwd >> 8), (byte) passwd}, irShort), addr);
    }

    @Override
    public void disconnect() {
        mKeepAlive = false;
        mGateway = null;
        GlobalVars.devLocalConnect = false;
        broadcast(GlobalVars.BROADCAST_RED_LED);
    }

    /**
     * Asks the phone at address sn whether it takes our remotes; its answer comes back as
     * READY_RECEIVE or REFUSE_RECEIVE.
     */
    @Override
    public void readyToSendNeighbour(String sn) {
        mBreak = false;
        send(mPhoneSocket, BeanUtil.ACTION_PHONE_READY_SEND, new byte[0], peer(sn));
    }

    @Override
    public void syncSlaveDevices(boolean deviceLen) {
        sendToGateway(0, BeanUtil.CMD_SYNC_SLAVES);
    }

    @Override
    public void getTimerID() {
        sendToGateway(0, BeanUtil.CMD_TIMER_ID);
    }

    @Override
    public void syncTimersInfo() {
        sendToGateway(0, BeanUtil.CMD_SYNC_TIMERS);
    }

    @Override
    public void sendSetTimer(SetTimerData mSetTimerData) {
        sendToGateway(mSetTimerData.timerAddr, concat(new byte[] {BeanUtil.CMD_SET_TIMER},
                timerRecord(mSetTimerData)));
    }

    /**
     * The timer as the gateway keeps it: id, address, on/off, days, hour, minute, the 24 name
     * bytes and the code with its length (none when changing a timer keeps its code).
     */
    private static byte[] timerRecord(SetTimerData timer) {
        byte[] codec = timer.timerCodecData != null ? timer.timerCodecData : new byte[0];
        byte[] name = Arrays.copyOf(timer.timerNameBytes != null ? timer.timerNameBytes
                : new byte[0], 24);
        byte[] head = {timer.timerID, timer.timerAddr, timer.timerOpen, timer.timerDays,
                timer.timerHour, timer.timerMinute};
        return concat(concat(head, name), concat(new byte[] {(byte) (codec.length >> 8),
                (byte) codec.length}, codec));
    }

    @Override
    public void operateTimer(byte timerTag, byte operation) {
        sendToGateway(0, BeanUtil.CMD_OPERATE_TIMER, timerTag, operation);
    }

    /**
     * Switches the channels of the switch at panelNumber: statusNotify holds the channels in its
     * high nibble and their new states in its low one, as SmartMain.excuteControlPanel makes it.
     */
    @Override
    public void controlPanel(byte panelNumber, byte cmdKey,
                             boolean powerModePassiveCountdown, byte statusNotify) {
        byte[] frame = new byte[24];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xEE;
        frame[2] = (byte) 0xD5;
        frame[3] = (byte) (powerModePassiveCountdown ? 0x00 : 0x01);
        frame[4] = panelNumber;
        frame[5] = cmdKey;
        frame[9] = 0x0B;
        frame[11] = statusNotify;
        int crc = 0;
        for (int i = 2; i <= 20; i++) {
            crc += frame[i] & 0xFF;
        }
        frame[21] = (byte) crc;
        frame[22] = (byte) 0xEF;
        frame[23] = (byte) 0xFE;
        sendToGateway(panelNumber, frame);
    }

    /**
     * Reaching the gateway from outside the home goes through the maker's server, which is not
     * part of this build: the link is local only, so there is no server address to update.
     */
    @Override
    public void updateServerIP() {
    }

    /**
     * The password to log in with after the user typed it (ack 25) or changed it (ack 26);
     * ack 36 hands it on for a newly found gateway.
     */
    @Override
    public void updateIsInputYKBPasswd(int password) {
        mInputPasswd = password;
        mRefusedKey = null;
    }

    /**
     * As updateServerIP: no server to ask.
     */
    @Override
    public void getServerIP() {
    }

    @Override
    public void addSlaveDevice() {
        sendToGateway(0, BeanUtil.CMD_ADD_SLAVE);
    }

    @Override
    public void testPasswd(byte slaveAddr, int password) {
        sendToGateway(slaveAddr, concat(new byte[] {BeanUtil.CMD_TEST_PASSWD}, ints(password)));
    }

    @Override
    public void findSlaveDevice() {
        sendToGateway(0, BeanUtil.CMD_FIND_SLAVE);
    }

    @Override
    public void delSlaveDevice(byte slaveAddr, int password) {
        sendToGateway(slaveAddr, concat(new byte[] {BeanUtil.CMD_DEL_SLAVE}, ints(password)));
    }

    @Override
    public void isSlaveDeviceOnline() {
        sendToGateway(0, BeanUtil.CMD_SLAVES_ONLINE);
    }

    /** Makes the connection the databases are to go over; notifySenFile connects it. */
    @Override
    public void initTCPSendFile() {
        mTransfer = new Socket();
    }

    /**
     * Sends SmartHome.db and SmartHomeIMAGE.db to the phone at address fileName, which said yes,
     * on the TCP port it gave; the percentage sent comes as 0x16 and the end as 0x17.
     */
    @Override
    public void notifySenFile(String fileName) {
        final Socket socket = mTransfer;
        final InetSocketAddress to = new InetSocketAddress(fileName, mSharePort);
        start(new Runnable() {
            @Override
            public void run() {
                sendFiles(socket, to);
            }
        });
    }

    private void sendFiles(Socket socket, InetSocketAddress to) {
        File[] files = {mService.getDatabasePath("SmartHome.db"),
                mService.getDatabasePath("SmartHomeIMAGE.db")};
        long total = files[0].length() + files[1].length();
        long sent = 0;
        int percent = -1;
        try {
            socket.connect(to, TRANSFER_TIMEOUT);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            for (int i = 0; i < files.length && !mBreak; i++) {
                byte[] data = new byte[(int) files[i].length()];
                DataInputStream in = new DataInputStream(new FileInputStream(files[i]));
                try {
                    in.readFully(data);
                } finally {
                    in.close();
                }
                out.writeInt(data.length);
                for (int off = 0; off < data.length && !mBreak; off += 8192) {
                    int n = Math.min(8192, data.length - off);
                    out.write(data, off, n);
                    sent += n;
                    if (sent * 100 / total != percent) {
                        percent = (int) (sent * 100 / total);
                        post(phoneIntent(BeanUtil.PHONE_PROGRESS)
                                .putExtra("BROADCAST_ACK_VALUE", percent));
                    }
                }
            }
            out.flush();
            if (!mBreak) {
                post(phoneIntent(BeanUtil.PHONE_SEND_DONE));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (!mBreak) {
                post(phoneIntent(BeanUtil.ACTION_PHONE_REFUSE_RECEIVE)
                        .putExtra("BROADCAST_ACK_VALUE", to.getAddress().getHostAddress()));
            }
        } finally {
            close(socket);
        }
    }

    /**
     * Answers the phone at address fileName that asked to send its remotes: no, or yes with the
     * port of a TCP socket that then receives them as smart_copy.db and smart_img_copy.db.
     */
    @Override
    public void sendAckSendFile(boolean isReady, final String fileName) {
        if (!isReady) {
            send(mPhoneSocket, BeanUtil.ACTION_PHONE_REFUSE_RECEIVE, new byte[0], peer(fileName));
            return;
        }
        start(new Runnable() {
            @Override
            public void run() {
                receiveFiles(fileName);
            }
        });
    }

    /**
     * Both copies received whole end with 0x1e, for NeighboursList to check and swap in; a
     * transfer cut short leaves no copy and ends the wait as a refusal does (0x15).
     */
    private void receiveFiles(String ip) {
        File[] copies = {mService.getDatabasePath("smart_copy.db"),
                mService.getDatabasePath("smart_img_copy.db")};
        int ack = GlobalVars.BROADCAST_RECEIVEFILE_DONE;
        Socket socket = null;
        try {
            ServerSocket server = new ServerSocket(0);
            try {
                server.setSoTimeout(TRANSFER_TIMEOUT);
                send(mPhoneSocket, BeanUtil.ACTION_PHONE_READY_RECEIVE, ints(server.getLocalPort()),
                        peer(ip));
                socket = server.accept();
            } finally {
                server.close();
            }
            if (!InetAddress.getByName(ip).equals(socket.getInetAddress())) {
                throw new IOException("unexpected peer");
            }
            socket.setSoTimeout(TRANSFER_TIMEOUT);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            for (File copy : copies) {
                int length = in.readInt();
                if (length < 0) {
                    throw new IOException("bad length");
                }
                byte[] data = new byte[8192];
                FileOutputStream out = new FileOutputStream(copy);
                try {
                    while (length > 0) {
                        int n = Math.min(data.length, length);
                        in.readFully(data, 0, n);
                        out.write(data, 0, n);
                        length -= n;
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            for (File copy : copies) {
                copy.delete();
            }
            ack = BeanUtil.ACTION_PHONE_REFUSE_RECEIVE;
        } finally {
            close(socket);
        }
        post(phoneIntent(ack));
    }

    private static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Breaks the share off and stops its transfer. */
    @Override
    public void cancelSendFile() {
        updateIsBreak();
        close(mTransfer);
    }

    @Override
    public void sendtoGetSceneInfo(byte cmdGetSceneCount, int backupIndex) {
        sendToGateway(cmdGetSceneCount, BeanUtil.CMD_SCENE_INFO, (byte) backupIndex);
    }

    @Override
    public void changeTimer(SetTimerData timerEntity) {
        sendToGateway(timerEntity.timerAddr, concat(new byte[] {BeanUtil.CMD_CHANGE_TIMER},
                timerRecord(timerEntity)));
    }

    @Override
    public void changeDevicePasswd(byte addr, int oldPasswd, int newPasswd) {
        sendToGateway(addr, concat(new byte[] {BeanUtil.CMD_CHANGE_PASSWD},
                ints(oldPasswd, newPasswd)));
    }

    /**
     * Looks for the gateway; with flag set, an unknown gateway that answers soon is reported
     * (ack 36) so the user can add it.
     */
    @Override
    public void sendDiscovery(boolean flag) {
        if (flag) {
            mReportNewUntil = System.currentTimeMillis() + REPORT_NEW_TIME;
        }
        mRefusedKey = null;
        send(BeanUtil.ACTION_GET_IP, new byte[0], mDiscovery);
    }

    /** Looks for the other phones; each that answers comes as FIND_ACK with its address. */
    @Override
    public void sendDiscoveryNeighbours() {
        send(mPhoneSocket, BeanUtil.ACTION_PHONE_FIND, new byte[0],
                new InetSocketAddress(mDiscovery.getAddress(), mPeerPort));
    }

    @Override
    public boolean getGatewayOnline() {
        return mKeepAlive;
    }

    /**
     * Looks for the other phones again and returns those found so far, which also go to
     * NeighboursList at once as GET_ALL_IPS_ACK ("address;address").
     */
    @Override
    public List<String> getAllIPs() {
        sendDiscoveryNeighbours();
        List<String> all = new ArrayList<String>(mNeighbours);
        if (!all.isEmpty()) {
            post(phoneIntent(BeanUtil.PHONE_ALL_IPS)
                    .putExtra("BROADCAST_ACK_VALUE", TextUtils.join(";", all)));
        }
        return all;
    }
}
