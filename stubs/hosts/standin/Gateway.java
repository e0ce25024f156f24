/* Stand-in for the IR/RF gateway (a device, not rebuilt): answers the app's UDP protocol on
 * loopback for the tests and the start command. */
package standin;

import com.sylarex.remotebox.services.BeanUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A gateway that keeps its slaves, passwords, timers and scene panel keys in memory. It answers
 * discovery, login and heartbeats, learns a code when asked (it makes one and keeps it), records
 * every frame the app sends it, and answers each command from its own state.
 */
public class Gateway implements Closeable {

	/** A slave paired with the gateway, or one in pairing mode waiting to be found. */
	public static class Slave {
		public final byte addr;
		public final byte type;
		public final byte extra;
		public int password;
		public boolean online = true;
		/** Switch channels, bit 0 is channel A. */
		public int channels;
		public float temperature = 24.5f;
		public byte humidity = 40;
		/** Scene panel keys: mode, state, device type, device address; null when unset. */
		public final byte[][] keys = new byte[4][];
		boolean changed;

		public Slave(int addr, int type, int extra) {
			this.addr = (byte) addr;
			this.type = (byte) type;
			this.extra = (byte) extra;
		}
	}

	/** A timer as the gateway runs it. */
	public static class Timer {
		public byte id, addr, open, days, hour, minute;
		public byte[] name;
		public byte[] codec;
	}

	private static final int MAX_TIMERS = 16;

	public final String mac;
	public final String key;
	public volatile byte version = 0x23;
	public volatile int password;
	/** Whether a remote is pointed at the gateway when it is asked to learn. */
	public volatile boolean remotePressed = true;
	/** Whether the gateway is switched on; off, it answers nothing. */
	public volatile boolean powered = true;
	/** The signal the next intelligent match captures; null makes one. */
	public volatile byte[] signal;
	/** Each ACTION_SEND_DATA payload the app sent: the device address, then the frame. */
	public final List<byte[]> frames = new ArrayList<byte[]>();
	/** The IR/RF frames the gateway sent out, in order. */
	public final List<byte[]> transmitted = new ArrayList<byte[]>();
	/** The codes it learned, in order. */
	public final List<byte[]> learned = new ArrayList<byte[]>();
	public final Map<Byte, Slave> slaves = new LinkedHashMap<Byte, Slave>();
	public final Map<Byte, Timer> timers = new TreeMap<Byte, Timer>();
	/** A slave in pairing mode, found by the next search. */
	public volatile Slave pairing;

	private Slave mCandidate;
	private final Set<SocketAddress> mClients = new HashSet<SocketAddress>();
	private final DatagramSocket mSocket;

	public Gateway(String mac) throws IOException {
		this(mac, 0);
	}

	/** A gateway on 127.0.0.1 at port, or at a free port when port is 0. */
	public Gateway(String mac, int port) throws IOException {
		this.mac = mac;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(mac.getBytes("UTF-8"));
			key = String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new IOException(e);
		}
		mSocket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				serve();
			}
		}, "gateway " + mac);
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return mSocket.getLocalPort();
	}

	@Override
	public void close() {
		mSocket.close();
	}

	/** The frames the app sent, one hex line each, for the start command to print. */
	public synchronized List<String> frameLog() {
		List<String> log = new ArrayList<String>();
		for (byte[] frame : frames) {
			StringBuilder line = new StringBuilder();
			for (byte b : frame) {
				line.append(String.format("%02X ", b));
			}
			log.add(line.toString().trim());
		}
		return log;
	}

	private void serve() {
		byte[] buffer = new byte[4096];
		while (!mSocket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				mSocket.receive(packet);
				if (!powered || packet.getLength() < 2) {
					continue;
				}
				short action = (short) (((buffer[0] & 0xFF) << 8) | (buffer[1] & 0xFF));
				byte[] payload = Arrays.copyOfRange(buffer, 2, packet.getLength());
				synchronized (this) {
					handle(packet.getSocketAddress(), action, payload);
				}
			} catch (IOException e) {
				if (!mSocket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void handle(SocketAddress from, short action, byte[] payload) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (action) {
		case BeanUtil.ACTION_GET_IP:
			out.writeUTF(key);
			out.writeUTF(mac);
			send(from, BeanUtil.ACTION_GET_IP_ACK, bytes.toByteArray());
			break;
		case BeanUtil.ACTION_GATEWAY_LOGIN:
			boolean ok = password == 0 || in.readInt() == password;
			if (ok) {
				mClients.add(from);
			} else {
				mClients.remove(from);
			}
			out.writeBoolean(ok);
			send(from, BeanUtil.ACTION_GATEWAY_LOGIN_OK, bytes.toByteArray());
			break;
		case BeanUtil.ACTION_HEART_BREAK:
			if (mClients.contains(from)) {
				send(from, BeanUtil.ACTION_HEART_BREAK_RESPONSE, new byte[0]);
			}
			break;
		case BeanUtil.ACTION_SEND_DATA:
			if (mClients.contains(from) && payload.length >= 2) {
				frames.add(payload);
				command(from, payload[0], Arrays.copyOfRange(payload, 1, payload.length));
			}
			break;
		default:
			break;
		}
	}

	/** One command or frame for the device at addr. */
	private void command(SocketAddress from, byte addr, byte[] frame) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame, 1,
				frame.length - 1));
		Slave slave = slaves.get(addr);
		switch (frame[0]) {
		case BeanUtil.CMD_CHECK:
			reply(from, BeanUtil.CMD_CHECK_ACK, version, 0, 0, null);
			break;
		case BeanUtil.CMD_STUDY_IR:
		case BeanUtil.CMD_STUDY_RF:
			if (!remotePressed) {
				reply(from, 23, 0, 0, 0, null);
				break;
			}
			boolean ir = frame[0] == BeanUtil.CMD_STUDY_IR;
			byte[] code = new byte[12];
			code[0] = BeanUtil.CMD_STUDY_ACK;
			code[1] = (byte) (ir ? 0x70 : frame[1] << 4);
			for (int i = 3; i < code.length; i++) {
				code[i] = (byte) (learned.size() * 31 + i * 7);
			}
			learned.add(code);
			reply(from, ir ? 1 : 2, 0, 0, 0, code);
			break;
		case BeanUtil.CMD_MATCH:
			byte[] dump = signal;
			if (dump == null) {
				dump = new byte[40];
				for (int i = 0; i < dump.length; i++) {
					dump[i] = (byte) (i * 5 + learned.size());
				}
			}
			signal = null;
			reply(from, BeanUtil.CMD_MATCH_ACK, 0, 0, 0, dump);
			break;
		case (byte) 0xD1:
		case (byte) 0xD3:
			boolean rf = frame[0] == (byte) 0xD3;
			int pw = frame.length > 4 ? ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF) : -1;
			int own = addr == 0 ? password : slave != null ? slave.password : -1;
			if (own == 0 || (own & 0xFFFF) == pw) {
				transmitted.add(frame);
				reply(from, rf ? 8 : 6, addr, 0, 0, null);
			} else {
				reply(from, rf ? 9 : 7, addr, 0, 0, null);
			}
			break;
		case (byte) 0xFF:
			panelFrame(from, frame);
			break;
		case BeanUtil.CMD_SYNC_SLAVES:
			reply(from, 12, 1, 0, 0, slaveRecords());
			break;
		case BeanUtil.CMD_SLAVES_ONLINE:
			reply(from, 3, 0, 0, 0, slaveRecords());
			break;
		case BeanUtil.CMD_FIND_SLAVE:
			Slave found = pairing;
			if (found == null) {
				reply(from, 15, 0, 0, 0, null);
			} else if (slaves.containsKey(found.addr)) {
				reply(from, 62, found.addr, 0, 0, null);
			} else if (found.type == 11) {
				// scene panels join at once
				add(from, found);
			} else {
				mCandidate = found;
				reply(from, 13, found.addr, found.type << 4, found.extra, null);
			}
			break;
		case BeanUtil.CMD_ADD_SLAVE:
			if (mCandidate == null) {
				reply(from, 15, 0, 0, 0, null);
			} else {
				add(from, mCandidate);
			}
			break;
		case BeanUtil.CMD_DEL_SLAVE:
			int given = in.readInt();
			if (slave != null && (slave.password == 0 || slave.password == given)) {
				slaves.remove(addr);
				reply(from, 16, addr, 0, 0, null);
			} else {
				reply(from, 17, addr, 0, 0, null);
			}
			break;
		case BeanUtil.CMD_CHANGE_PASSWD:
			int old = in.readInt();
			int next = in.readInt();
			if (addr == 0 && old == password) {
				password = next;
				reply(from, 26, addr, 0, 0, null);
			} else if (addr != 0 && slave != null && old == slave.password) {
				slave.password = next;
				reply(from, 26, addr, 0, 0, null);
			} else {
				reply(from, 27, addr, 0, 0, null);
			}
			break;
		case BeanUtil.CMD_TEST_PASSWD:
			int tried = in.readInt();
			boolean right = addr == 0 ? tried == password : slave != null && tried == slave.password;
			reply(from, right ? 28 : 29, addr, 0, 0, null);
			break;
		case BeanUtil.CMD_TIMER_ID:
			int id = 1;
			while (id <= MAX_TIMERS && timers.containsKey((byte) id)) {
				id++;
			}
			reply(from, 31, id <= MAX_TIMERS ? id : 0, id <= MAX_TIMERS ? 1 : 2, 0, null);
			break;
		case BeanUtil.CMD_SET_TIMER:
		case BeanUtil.CMD_CHANGE_TIMER:
			Timer timer = new Timer();
			timer.id = in.readByte();
			timer.addr = in.readByte();
			timer.open = in.readByte();
			timer.days = in.readByte();
			timer.hour = in.readByte();
			timer.minute = in.readByte();
			timer.name = new byte[24];
			in.readFully(timer.name);
			timer.codec = new byte[in.readShort()];
			in.readFully(timer.codec);
			Timer before = timers.get(timer.id);
			if (frame[0] == BeanUtil.CMD_SET_TIMER || before != null) {
				if (timer.codec.length == 0 && before != null) {
					timer.codec = before.codec;
				}
				timers.put(timer.id, timer);
			}
			break;
		case BeanUtil.CMD_OPERATE_TIMER:
			byte timerId = in.readByte();
			byte operation = in.readByte();
			Timer operated = timers.get(timerId);
			if (operation == 3) {
				timers.remove(timerId);
			} else if (operated != null) {
				operated.open = (byte) (operation == 1 ? 1 : 0);
			}
			break;
		case BeanUtil.CMD_SYNC_TIMERS:
			ByteArrayOutputStream records = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(records);
			for (Timer t : timers.values()) {
				out.write(new byte[] {t.id, t.addr, t.open, t.days, t.hour, t.minute});
				out.write(t.name);
				out.writeShort(t.codec.length);
				out.write(t.codec);
			}
			reply(from, 33, timers.isEmpty() ? 0 : 1, 0, 0, records.toByteArray());
			break;
		case BeanUtil.CMD_CONFIG_SCENE:
			int keyIndex = in.readByte();
			byte state = in.readByte();
			byte mode = in.readByte();
			byte type = in.readByte();
			byte target = in.readByte();
			if (slave != null && slave.type == 11 && keyIndex >= 0 && keyIndex < 4) {
				slave.keys[keyIndex] = mode == 0 ? null : new byte[] {mode, state, type, target};
				slave.changed = true;
				reply(from, 60, keyIndex, 0, 0, null);
			}
			break;
		case BeanUtil.CMD_SCENE_INFO:
			int count = in.readByte();
			if (slave == null) {
				break;
			}
			byte[] keys = new byte[count * 4];
			for (int i = 0; i < count && i < 4; i++) {
				if (slave.keys[i] != null) {
					System.arraycopy(slave.keys[i], 0, keys, i * 4, 4);
				}
			}
			int syn = !slave.online ? 1 : slave.changed ? 0 : 2;
			slave.changed = false;
			reply(from, 59, syn, 0, 0, keys);
			break;
		default:
			break;
		}
	}

	/**
	 * An FF EE D5 frame switches channels of the switch at byte 4: the high nibble of byte 11
	 * picks the channels, the low nibble gives their states. Byte 21 sums bytes 2 to 20.
	 */
	private void panelFrame(SocketAddress from, byte[] frame) throws IOException {
		if (frame.length != 24 || frame[1] != (byte) 0xEE || frame[2] != (byte) 0xD5) {
			return;
		}
		int sum = 0;
		for (int i = 2; i <= 20; i++) {
			sum += frame[i] & 0xFF;
		}
		Slave sw = slaves.get(frame[4]);
		if ((byte) sum != frame[21] || sw == null || !sw.online) {
			return;
		}
		int select = (frame[11] >> 4) & 0x0F;
		sw.channels = (sw.channels & ~select) | (frame[11] & select);
		transmitted.add(frame);
		reply(from, 0x29, sw.addr, sw.channels, 0, null);
	}

	private void add(SocketAddress from, Slave slave) throws IOException {
		slaves.put(slave.addr, slave);
		pairing = null;
		mCandidate = null;
		reply(from, 14, slave.addr, slave.type << 4, slave.extra, null);
	}

	private byte[] slaveRecords() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (Slave s : slaves.values()) {
			out.writeByte(s.addr);
			out.writeByte(s.type);
			out.writeByte(s.online ? 1 : 0);
			out.writeBoolean(s.password != 0);
			out.writeByte(s.extra);
			out.writeFloat(s.temperature);
			out.writeByte(s.humidity);
		}
		return bytes.toByteArray();
	}

	private void reply(SocketAddress to, int ack, int v1, int v2, int v3, byte[] rest)
			throws IOException {
		byte[] head = {(byte) ack, (byte) v1, (byte) v2, (byte) v3};
		byte[] payload = rest == null ? head : concat(head, rest);
		send(to, BeanUtil.ACTION_SEND_DATA_ACK, payload);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private void send(SocketAddress to, short action, byte[] payload) throws IOException {
		byte[] data = new byte[payload.length + 2];
		data[0] = (byte) (action >> 8);
		data[1] = (byte) action;
		System.arraycopy(payload, 0, data, 2, payload.length);
		mSocket.send(new DatagramPacket(data, data.length, to));
	}
}
