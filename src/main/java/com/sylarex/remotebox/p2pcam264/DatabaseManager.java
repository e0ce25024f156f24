package com.sylarex.remotebox.p2pcam264;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cameras' own SQLite file (CameraDevice.db) with their login: one "device" row per camera
 * added by UID, with the nickname, UID and view account and password the camera SDK needs. The
 * names, UIDs and remotes of the cameras are kept in CAMERA_DATA of GlobalVars.dbHelper.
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
}
