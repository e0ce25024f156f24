/*
 * Reads remote-control library data from the SQLite file irlibnew.db: brand lists, model-to-format
 * rows, format strings and id mappings between the numbered index tables. The inner helper never
 * creates or upgrades a schema, so every table queried here must already exist in that file. Each
 * query method asks the helper for a readable database, runs one query, copies the rows into plain
 * holders and closes both the cursor and the database before returning. Single-row lookups keep
 * only the first matching row and fall back to -1 or an unfilled holder when nothing matches.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylarex.remotebox.been.IntelligentMatchBeen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IRLibDBManager {

	/**
	 * Shared by every method: each query gets its database from this helper, which hands back its
	 * cached instance while it is open and reopens the file after a method has closed it.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Table names used by the queries below; P15000 and P3000 map an id to a pid, while p38 and
	 * p64 map a pid back to an id.
	 */
	public static final String TABLE_BRAND = "brands";
	public static final String TABLE_P15000 = "P15000";
	public static final String TABLE_P3000 = "P3000";
	public static final String TABLE_P38 = "p38";
	public static final String TABLE_P64 = "p64";
	public static final String TABLE_FORMATS = "formats";
	public static final String TABLE_MODEL = "model";

	public IRLibDBManager(Context context) {
		mDbHelper = new DatabaseHelper(context);
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		private static final String DB_FILE = "irlibnew.db";
		private static final int DB_VERSION = 1;

		public DatabaseHelper(Context context) {
			super(context, DB_FILE, null, DB_VERSION);
		}

		/**
		 * Left empty, so if the file lacks the tables, the queries in this class fail with an
		 * SQLiteException rather than reading an empty table.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Delegates to the empty onCreate, so raising DB_VERSION changes the stored version
			// number but leaves every table and row as it was.
			onCreate(db);
		}
	}

	/**
	 * Returns the helper's cached instance, the same one the query methods close after each call,
	 * so a database obtained here may already be closed once any query has run.
	 */
	public SQLiteDatabase getReadableDatabase() {
		return mDbHelper.getReadableDatabase();
	}

	/**
	 * Fills only the name and model list of each brand row; brandEName is not assigned here,
	 * unlike in the device-filtered overloads.
	 */
	public List<IRLibBrandData> getAllBrand() {
		List<IRLibBrandData> brandDataList = new ArrayList<IRLibBrandData>();
		SQLiteDatabase database = mDbHelper.getReadableDatabase();
		Cursor cursor = database.query(TABLE_BRAND, new String[]{"brandname",
						"model_list"}, null,
				null, null, null, null);

		// On an empty table moveToNext is false at once, giving an empty list rather than null.
		while (cursor.moveToNext()) {
			IRLibBrandData brandData = new IRLibBrandData();
			brandData.brandName = cursor.getString(cursor
					.getColumnIndex("brandname"));
			brandData.modeList = cursor.getString(cursor.getColumnIndex("model_list"));
			brandDataList.add(brandData);
		}
		cursor.close();
		database.close();
		return brandDataList;
	}

	/**
	 * Keeps only rows whose device_id equals type, and also reads the ebrandname column.
	 */
	public List<IRLibBrandData> getAllBrand(int type) {
		List<IRLibBrandData> brandDataList = new ArrayList<IRLibBrandData>();
		SQLiteDatabase database = mDbHelper.getReadableDatabase();
		Cursor cursor = database.query(TABLE_BRAND, new String[]{"brandname",
						"ebrandname", "model_list"}, "device_id=?",
				new String[]{String.valueOf(type)},
				null, null, null);

		while (cursor.moveToNext()) {
			IRLibBrandData brandData = new IRLibBrandData();
			brandData.brandName = cursor.getString(cursor
					.getColumnIndex("brandname"));
			brandData.brandEName = cursor.getString(cursor
					.getColumnIndex("ebrandname"));
			brandData.modeList = cursor.getString(cursor.getColumnIndex("model_list"));
			brandDataList.add(brandData);
		}
		cursor.close();
		database.close();
		return brandDataList;
	}

	/**
	 * Matches either device id in one query; passing the same value twice still returns each row
	 * once, because the OR is tested per row.
	 */
	public List<IRLibBrandData> getTvAndStbBrand(int type1, int type2) {
		List<IRLibBrandData> brandDataList = new ArrayList<IRLibBrandData>();
		SQLiteDatabase database = mDbHelper.getReadableDatabase();
		Cursor cursor = database.query(TABLE_BRAND, new String[]{"brandname",
						"ebrandname", "model_list"}, "device_id=? or device_id=?",
				new String[]{String.valueOf(type1), String.valueOf(type2)},
				null, null, null);

		while (cursor.moveToNext()) {
			IRLibBrandData brandData = new IRLibBrandData();
			brandData.brandName = cursor.getString(cursor
					.getColumnIndex("brandname"));
			brandData.brandEName = cursor.getString(cursor
					.getColumnIndex("ebrandname"));
			brandData.modeList = cursor.getString(cursor.getColumnIndex("model_list"));
			brandDataList.add(brandData);
		}
		cursor.close();
		database.close();
		return brandDataList;
	}

	/**
	 * Maps an id in P15000 to its pid. With no row -1 is returned, and with several rows the first
	 * the cursor yields wins, since no ordering is requested.
	 */
	public int getP15000Index(int id) {
		int pid = -1;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// Locale.ENGLISH keeps the bound id in ASCII digits whatever the device locale, so 42
		// always binds as "42".
		Cursor cursor = db.query(TABLE_P15000, new String[]{"pid"},
				"id=?", new String[]{String.format(Locale.ENGLISH, "%d", id)},
				null, null, null);

		if (cursor.moveToNext()) {
			pid = cursor.getInt(cursor.getColumnIndex("pid"));
		}
		cursor.close();
		db.close();
		return pid;
	}

	/**
	 * Same id-to-pid lookup as getP15000Index, against P3000.
	 */
	public int getP3000Index(int id) {
		int pid = -1;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_P3000, new String[]{"pid"},
				"id=?", new String[]{String.format(Locale.ENGLISH, "%d", id)},
				null, null, null);

		if (cursor.moveToNext()) {
			pid = cursor.getInt(cursor.getColumnIndex("pid"));
		}
		cursor.close();
		db.close();
		return pid;
	}

	/**
	 * Reverse direction: returns the id stored for a pid in p38, or -1 when no row has that pid.
	 */
	public int getP38Index(int pid) {
		int id = -1;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_P38, new String[]{"id"},
				"pid=?", new String[]{String.format(Locale.ENGLISH, "%d", pid)},
				null, null, null);

		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		db.close();
		return id;
	}

	/**
	 * Same pid-to-id lookup as getP38Index, against p64.
	 */
	public int getP64Index(int pid) {
		int id = -1;
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_P64, new String[]{"id"},
				"pid=?", new String[]{String.format(Locale.ENGLISH, "%d", pid)},
				null, null, null);

		if (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("id"));
		}
		cursor.close();
		db.close();
		return id;
	}

	/**
	 * 根据型号查询对应的格式信息
	 * @param code 型号
	 */
	public ModelTableData getFormatId(String code) {
		// Left at the holder's defaults when no model row has this code; a null code makes the
		// bind step throw IllegalArgumentException.
		ModelTableData modelData = new ModelTableData();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		// The three columns are passed as one comma-joined string, which SQLite still reads as
		// three result columns, so getColumnIndex finds each. The column spelled m_key_squency
		// fills m_key_sequence.
		Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_format_id,m_keyfile,m_key_squency"},
				"m_code=?", new String[]{code}, null, null, null);

		if (cursor.moveToNext()) {
			modelData.m_format_id = cursor.getInt(cursor.getColumnIndex("m_format_id"));
			modelData.m_key_sequence = cursor.getInt(cursor
					.getColumnIndex("m_key_squency"));
			modelData.m_keyfile = cursor.getInt(cursor.getColumnIndex("m_keyfile"));
		}

		cursor.close();
		db.close();
		return modelData;
	}

	/**
	 * 根据型号和设备类型查询对应的格式信息
	 * @param code 型号
	 */
	public ModelTableData getFormatId(String code, int keytype) {
		ModelTableData modelData = new ModelTableData();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_format_id,m_keyfile,m_key_squency"},
				"m_code=? and device_id=?", new String[]{code, String.valueOf(keytype)}, null, null, null);

		if (cursor.moveToNext()) {
			// Unlike the one-argument overload, m_format_id and m_keyfile are read as text and
			// parsed with Integer.valueOf: a stored "12" gives 12, while a null or non-numeric
			// value throws NumberFormatException where getInt would have given 0.
			String format_id = cursor.getString(cursor.getColumnIndex("m_format_id"));
			String keyfile = cursor.getString(cursor.getColumnIndex("m_keyfile"));
			modelData.m_format_id = Integer.valueOf(format_id);
			modelData.m_key_sequence = cursor.getInt(cursor
					.getColumnIndex("m_key_squency"));
			modelData.m_keyfile = Integer.valueOf(keyfile);
		}

		cursor.close();
		db.close();
		return modelData;
	}

	/**
	 * Matches the formats row by its id column, whereas the two-argument overload matches fid and
	 * device_id. The fields stay at the holder's defaults when no row matches.
	 */
	public FormatsTableData getFormatString(int fm_id) {
		FormatsTableData formatData = new FormatsTableData();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_FORMATS, new String[]{"format_string,c3rv"},
				"id=?", new String[]{String.format(Locale.ENGLISH, "%d", fm_id)}, null, null, null);

		if (cursor.moveToNext()) {
			formatData.format_string = cursor.getString(cursor.getColumnIndex("format_string"));
			formatData.crv3 = cursor.getString(cursor.getColumnIndex("c3rv"));
		}

		cursor.close();
		db.close();
		return formatData;
	}

	/**
	 * Collects every formats row for one device_id in cursor order, or an empty list when there
	 * are none.
	 */
	public ArrayList<IntelligentMatchBeen> getAllMatchs(int device_id) {
		ArrayList<IntelligentMatchBeen> list = new ArrayList<>();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_FORMATS, new String[]{"fid", "matchs", "format_name", "format_string", "c3rv"},
				"device_id=?", new String[]{String.valueOf(device_id)}, null, null, null);

		while (cursor.moveToNext()) {
			IntelligentMatchBeen data = new IntelligentMatchBeen();
			// fid is read as an int and turned into text, so a stored 7 becomes "7" and a null fid
			// becomes "0".
			data.setFid(cursor.getInt(cursor.getColumnIndex("fid")) + "");
			data.setMatch(cursor.getString(cursor.getColumnIndex("matchs")));
			data.setFormatName(cursor.getString(cursor.getColumnIndex("format_name")));
			data.setFormatString(cursor.getString(cursor.getColumnIndex("format_string")));
			data.setC3rv(cursor.getString(cursor.getColumnIndex("c3rv")));
			list.add(data);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Binds the format id string unchanged and, from the first model row matching it and the
	 * device type, takes the key file and key sequence.
	 */
	public ModelTableData getKeyfile(String fm_id, int keytype) {
		ModelTableData modelData = new ModelTableData();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_MODEL, new String[]{"m_keyfile,m_key_squency"},
				"m_format_id=? and device_id=?", new String[]{fm_id, String.valueOf(keytype)},
				null, null, null);

		if (cursor.moveToNext()) {
			modelData.m_key_sequence = cursor.getInt(cursor.getColumnIndex("m_key_squency"));
			modelData.m_keyfile = cursor.getInt(cursor.getColumnIndex("m_keyfile"));
		}
		cursor.close();
		db.close();
		return modelData;
	}

	/**
	 * Fills format_string and c3rv from the first row whose fid and device_id both match; c3rv
	 * lands in the holder's crv3 field.
	 */
	public FormatsTableData getFormatString(int fm_id, int keytype) {
		FormatsTableData formatData = new FormatsTableData();
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = db.query(TABLE_FORMATS, new String[]{"format_string,c3rv"},
				"fid=? and device_id=?", new String[]{String.format(Locale.ENGLISH, "%d", fm_id), String.valueOf(keytype)}, null, null, null);

		if (cursor.moveToNext()) {
			formatData.format_string = cursor.getString(cursor.getColumnIndex("format_string"));
			formatData.crv3 = cursor.getString(cursor.getColumnIndex("c3rv"));
		}
		cursor.close();
		db.close();
		return formatData;
	}


}
