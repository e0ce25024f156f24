/*
 * Hooks SQLCipher database opening so that, after keying, files in older cipher formats are
 * migrated.
 */
package com.sylarex.remotebox.util;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

public class DatabaseHook implements SQLiteDatabaseHook{
    @Override
    public void preKey(SQLiteDatabase database) {
    }
    @Override
    public void postKey(SQLiteDatabase database) {
        // Runs only after the key is set, since migration must decrypt the existing file.
        database.rawExecSQL("PRAGMA cipher_migrate;");
    }
}
