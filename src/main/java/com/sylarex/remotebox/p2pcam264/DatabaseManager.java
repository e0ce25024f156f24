package com.sylarex.remotebox.p2pcam264;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylarex.remotebox.camera.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras' own SQLite file (CameraDevice.db) with their login: one "device" row per camera
 * added by UID, with the nickname, UID and view account and password the camera SDK needs. Which
 * remote shows which camera (by UID) is kept in CAMERA_DATA of GlobalVars.dbHelper.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "CameraDevice.db";

	public DatabaseManager(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE device(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dev_nickname TEXT, dev_uid TEXT NOT NULL, dev_name TEXT, dev_pwd TEXT,"
				+ "view_acc TEXT, view_pwd TEXT, event_notification INTEGER DEFAULT 0,"
				+ "camera_channel INTEGER DEFAULT 0, snapshot BLOB, ask_format_sdcard INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Adds one camera row with its view login.
	 */
	public void addDevice(String nickName, String uid, String account, String password) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickName);
		values.put("dev_uid", uid);
		values.put("view_acc", account);
		values.put("view_pwd", password);
		SQLiteDatabase db = getWritableDatabase();
		db.insert("device", null, values);
		db.close();
	}

	/**
	 * Every camera row in the order added: its id, name, UID and view login.
	 */
	public List<DeviceInfo> getAllDevices() {
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("device", new String[] {"_id", "dev_nickname", "dev_uid",
				"view_acc", "view_pwd"}, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			devices.add(new DeviceInfo(cursor.getLong(0), "", cursor.getString(1),
					cursor.getString(2), cursor.getString(3), cursor.getString(4), "", 0, 0, null));
		}
		cursor.close();
		db.close();
		return devices;
	}

	/**
	 * Changes the name and view login of camera row id; its UID stays.
	 */
	public void updateDevice(long id, String nickName, String account, String password) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickName);
		values.put("view_acc", account);
		values.put("view_pwd", password);
		SQLiteDatabase db = getWritableDatabase();
		db.update("device", values, "_id=?", new String[] {Long.toString(id)});
		db.close();
	}

	public void removeDevice(long id) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("device", "_id=?", new String[] {Long.toString(id)});
		db.close();
	}
}
