/* Stand-in for the SQLCipher library: the hook called around keying a database. */
package net.sqlcipher.database;

/**
 * Called by SQLiteDatabase.openOrCreateDatabase before and after the key is applied.
 */
public interface SQLiteDatabaseHook {

	void preKey(SQLiteDatabase database);

	void postKey(SQLiteDatabase database);
}
