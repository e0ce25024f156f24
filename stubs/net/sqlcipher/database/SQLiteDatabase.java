/* Stand-in for the SQLCipher library: hands on to android.database.sqlite, no encryption. */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.Locale;

/**
 * A plain SQLite database under SQLCipher's name. The key is ignored and the file is not
 * encrypted; SQLCipher's own PRAGMAs (cipher_*) are accepted and do nothing.
 */
public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase mDb;

	private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * SQLCipher loads its native libraries here; plain SQLite needs none.
	 */
	public static void loadLibs(Context context) {
	}

	/**
	 * Opens or creates the file, calling the hook's preKey and postKey around the (ignored) key.
	 */
	public static SQLiteDatabase openOrCreateDatabase(File file, String password,
			android.database.sqlite.SQLiteDatabase.CursorFactory factory, SQLiteDatabaseHook hook) {
		SQLiteDatabase db = new SQLiteDatabase(
				android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, factory));
		if (hook != null) {
			hook.preKey(db);
			hook.postKey(db);
		}
		return db;
	}

	/**
	 * Runs a statement as it is. SQLCipher's cipher_* PRAGMAs are skipped.
	 */
	public void rawExecSQL(String sql) {
		if (sql.trim().toLowerCase(Locale.ROOT).startsWith("pragma cipher_")) {
			return;
		}
		mDb.execSQL(sql);
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDb.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mDb.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return mDb.delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	public int getVersion() {
		return mDb.getVersion();
	}

	public void close() {
		mDb.close();
	}
}
