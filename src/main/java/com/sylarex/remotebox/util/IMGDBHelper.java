/*
 * Stores images as BLOBs in the IMAGE_DATA table of a SQLCipher database and decodes them back
 * into Bitmaps by row id. createDataBase must run first, because it opens the shared db field that
 * every other method uses. close releases that field.
 */
package com.sylarex.remotebox.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class IMGDBHelper {
	private SQLiteDatabase db;

	public void close() {
		db.close();
	}

	/**
	 * When existData is true, table creation is skipped and the table is expected to exist
	 * already.
	 */
	public void createDataBase(File dbFile, boolean existData) {
		String pwd = "YOUR_DB_PASSWORD";
		String SQL_CREATE_TABLE_INTERNET_DATA = "CREATE TABLE IF NOT EXISTS IMAGE_DATA("
				+ "`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
				+ "`img` BLOB,"
				+ "`extra` INTEGER NOT NULL DEFAULT  '0');";
		// The file is opened, or created if absent, with pwd as its key.
		db = SQLiteDatabase.openOrCreateDatabase(dbFile, pwd, null,
				new DatabaseHook());
		// 创建表之前判断表是否已经存在

		if (!existData) {
			db.execSQL(SQL_CREATE_TABLE_INTERNET_DATA);
		}
	}

	public boolean isTableExist(String tableName) {
		boolean isExist = false;
		if (tableName == null) {
			return false;
		}
		try {
			// 特别说明：
			// 表名要先 trim()，多一个或少一个空格都会导致 sqlite 找不到你的表
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			Cursor cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			// count(*) returns one row, and a count above 0 means the table exists. Any exception
			// is printed, and the method returns false.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isExist = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isExist;
	}

	public int insertToIMAGE_DATA(ByteArrayOutputStream baos) {
		ContentValues values = new ContentValues();
		values.put("img", baos.toByteArray());
		db.insert("IMAGE_DATA", null, values);
		// Under AUTOINCREMENT a new id is greater than every earlier one, so max(id) is this row's
		// id as long as no other insert runs in between.
		Cursor cursor = db.rawQuery("select max(id) from IMAGE_DATA", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	public Bitmap getFromIMAGE_DATA(int id) {
		// Locale.ENGLISH keeps the id as ASCII digits, for example 42 becomes "42".
		String imgId = String.format(Locale.ENGLISH, "%d", id);
		String columns[] = { "img" };
		String conditions = "id=?";
		String condArgs[] = { imgId };

		Cursor cursor = db.query("IMAGE_DATA", columns, conditions, condArgs,
				null, null, null);
		if (cursor.moveToNext()) {
			int index = cursor.getColumnIndex("img");
			// Writes the column index as text to a new file under SylaRex/testcrash each time a
			// row is found.
			getFileFromBytes("" + index);
			Log.e("IMGDBHelper", " index :" + index);
			// getColumnIndex returns -1 if the img column is missing; the cursor is then closed
			// below and the method returns null.
			if (index != -1) {
				byte[] imgData = cursor.getBlob(index);
				cursor.close();
				// decodeByteArray returns null when the bytes are not a decodable image.
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0,
						imgData.length);
				return bitmap;
			}
		}
		cursor.close();
		return null;
	}

	private static void getFileFromBytes(String b) {
		BufferedOutputStream stream = null;
		// Each call creates a new file named after the current time in milliseconds. If the
		// testcrash directory is missing, the failure is only printed.
		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ "/SylaRex/testcrash/" + System.currentTimeMillis() + ".txt";
		File file = null;
		byte[] bytes = b.getBytes();
		try {
			file = new File(filePath);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
