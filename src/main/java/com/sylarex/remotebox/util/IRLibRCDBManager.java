/*
 * Reads key codes from a separate SQLite file whose path the caller supplies, through a helper
 * that creates no tables of its own. getIRLibKeyCode returns the code text stored for a numeric
 * id, getIRLibRCDBSequence reads the AUTOINCREMENT counter SQLite keeps for a table named Code,
 * and isTableExist checks the schema catalogue. The two lookup methods close the database after
 * their query, while isTableExist leaves it open.
 */
package com.sylarex.remotebox.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class IRLibRCDBManager {

	private DatabaseHelper mDbHelper;
	public static final String TABLE_CODE = "code";
	public static final String TABLE_SEQUENCE = "sqlite_sequence";

	/**
	 * dbPath becomes the helper's database name, so each manager is bound to exactly one file.
	 */
	public IRLibRCDBManager(Context context, String dbPath) {
		mDbHelper = new DatabaseHelper(context, dbPath);
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		private static final int DB_VERSION = 1;

		public DatabaseHelper(Context context, String dbPath) {
			super(context, dbPath, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, int oldVersion,
				int newVersion) {
			onCreate(db);
		}
	}

	public SQLiteDatabase getReadableDatabase() {
		return mDbHelper.getReadableDatabase();
	}

	/**
	 * sqlite_sequence holds the largest AUTOINCREMENT rowid issued per table; 0 is returned when
	 * no row is named Code.
	 */
	public int getIRLibRCDBSequence() {
		int sequence = 0;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_SEQUENCE, new String[] { "seq" },
				"name=?", new String[] { "Code" }, null, null, null);

		if (cursor.moveToNext()) {
			sequence = cursor.getInt(cursor.getColumnIndex("seq"));
		}

		cursor.close();
		db.close();
		return sequence;
	}

	/**
	 * 是否存在表
	 * 
	 * @param tabKey 表名
	 */
	public boolean isTableExist(String tabKey) {
		if (tabKey == null) {
			return false;
		}
		int count = 0;
		// Any exception from opening or querying is swallowed, leaving count at 0 so the answer is
		// false. The name is trimmed first, so " code " checks for code.
		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { tabKey.trim() });
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return count > 0;

	}

	/**
	 * 根据key在IR库中获取对应的数据
	 */
	@SuppressLint("DefaultLocale")
	public String getIRLibKeyCode(int key) {
		// Returns the code column of the row with this id, or null when none exists;
		// Locale.ENGLISH keeps the id in ASCII digits.
		String tabKey = String.format(Locale.ENGLISH, "%d", key);
		String keycode = null;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();

		Cursor cursor = db.query(TABLE_CODE, new String[] { "code" }, "id=?",
				new String[] { tabKey }, null, null, null);

		if (cursor.moveToNext()) {
			keycode = cursor.getString(cursor.getColumnIndex("code"));
		}
		cursor.close();
		db.close();
		return keycode;
	}

}
