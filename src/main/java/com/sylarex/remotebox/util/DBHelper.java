/*
 * Manages one encrypted SQLCipher database holding the RC_MAIN groups, SCENE_MAIN scenes, device
 * and slave lists, alarms, camera entries, RC_CODE templates, screen info and settings.
 * createDataBase must run first. It opens the file into the shared db field and, for a new file,
 * builds the fixed tables and seeds the single SETTING and INFO rows. Per-group and per-scene
 * tables get caller-supplied names and are created on demand by the createXxxTable methods, then
 * found again by name pattern when they are dropped. Each other method runs one query, insert,
 * update, delete or DDL statement on that connection, maps cursor rows to plain data objects and
 * closes the cursor before returning.
 */
package com.sylarex.remotebox.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

import com.sylarex.remotebox.services.DeviceElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds a single connection in db and adds no locking of its own, so all callers share the same
 * SQLCipher handle.
 */
public class DBHelper {

    /**
     * Null until createDataBase assigns it. Every other method dereferences it, so calling any of
     * them first throws NullPointerException.
     */
    private SQLiteDatabase db;

    /**
     * Opens a transaction that end() must close. Statements issued in between are committed
     * together.
     */
    public void begin() {
        db.beginTransaction();
    }

    /**
     * Marks the open transaction successful and then ends it, so the pair begin()/end() always
     * commits and offers no rollback path; it needs a matching begin() before it.
     */
    public void end() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * The db field keeps pointing at the closed handle, so methods fail after this until
     * createDataBase opens the file again.
     */
    public void close() {
        db.close();
    }

    /**
     * Returns the user version number stored in the database file; createDataBase never sets it.
     */
    public int getVersion() {
        return db.getVersion();
    }

    /**
     * 创建表格
     */
    public void createDataBase(File file, boolean isExists) {
        // Opens the file, creating it if absent, with the given key string and a DatabaseHook. The
        // isExists flag comes from the caller and the schema below is built only when it is false,
        // so passing true for a brand-new file leaves it without tables.
        db = SQLiteDatabase.openOrCreateDatabase(file, "YOUR_DATABASE_PASSWORD", null, new DatabaseHook());
        if (!isExists) {
            // RC_MAIN holds one row per key group. AUTOINCREMENT keeps ids increasing and never
            // reuses them, which insertToRC_MAIN relies on when it reads back max(id).
            db.execSQL("CREATE TABLE IF NOT EXISTS RC_MAIN(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                    + "`name` VARCHAR( 40 ) NOT NULL ,"
                    + "`icon` INTEGER NOT NULL DEFAULT '0',"
                    + "`type` INTEGER UNSIGNED NOT NULL DEFAULT '0', "
                    + "`pages` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`carrier` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`addr` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`theme` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`sequence` INTEGER UNSIGNED NOT NULL DEFAULT '0');");

            // Speeds the name lookups of getOneFromRC_MAIN(String) and isRCExist. The index is not
            // UNIQUE, so duplicate group names are allowed by the schema.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_name` ON RC_MAIN (`name`)");

            // SCENE_MAIN parallels RC_MAIN for scenes, with study and count columns in place of
            // pages, addr and theme.
            db.execSQL("CREATE TABLE IF NOT EXISTS SCENE_MAIN(`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY AUTOINCREMENT,"
                    + "`name` VARCHAR( 40 ) NOT NULL ,"
                    + "`icon` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`study` INTEGER NOT NULL DEFAULT  '0',"
                    + "`count` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`carrier` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`sequence` INTEGER UNSIGNED NOT NULL DEFAULT '0');");

            db.execSQL("CREATE INDEX IF NOT EXISTS `index_scene_name` ON SCENE_MAIN (`name`)");

            // DEVICE_LIST rows are found by id and by the choose flag; rows added by
            // insertToDeviceList start with the name "blank".
            db.execSQL("CREATE TABLE IF NOT EXISTS DEVICE_LIST(`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY AUTOINCREMENT,"
                    + "`name` VARCHAR( 40 ) NOT NULL ,"
                    + "`key` VARCHAR( 60 ) NOT NULL ,"
                    + "`mac` VARCHAR( 60 ) NOT NULL ,"
                    + "`choose` INTEGER NOT NULL DEFAULT '0',"
                    + "`passwd` INTEGER NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER NOT NULL DEFAULT '0');");

            db.execSQL("CREATE INDEX IF NOT EXISTS `index_device_key` ON DEVICE_LIST (`key`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_device_name` ON DEVICE_LIST (`name`)");

            // SLAVE_LIST is keyed by addr instead of an autoincrement id, so each address can
            // appear at most once. insertToSlaveList checks for it first, and
            // insertToSlaveListForAll leaves duplicates to the key.
            db.execSQL("CREATE TABLE IF NOT EXISTS SLAVE_LIST(`addr` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY,"
                    + "`name` VARCHAR( 40 ) NOT NULL ,"
                    + "`type` INTEGER NOT NULL DEFAULT '0',"
                    + "`passwd` INTEGER NOT NULL DEFAULT '0',"
                    + "`lock` INTEGER NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER NOT NULL DEFAULT '0');");

            db.execSQL("CREATE INDEX IF NOT EXISTS `index_slave_name` ON SLAVE_LIST (`name`)");
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_slave_addr` ON SLAVE_LIST (`addr`)");

            // SETTING is a single-row table. The seeded row below is its only row, and every
            // updateSettingX call updates with no WHERE clause, so each one changes that row.
            db.execSQL("CREATE TABLE IF NOT EXISTS SETTING(`vibrate` INTEGER " + "NOT NULL DEFAULT '0',"
                    + "`img` INTEGER NOT NULL DEFAULT '0'," + "`ding` INTEGER NOT NULL DEFAULT '0',"
                    + "`last` INTEGER NOT NULL DEFAULT '0',"
                    + "`textsize` INTEGER NOT NULL DEFAULT '1',"
                    + "`frame` INTEGER NOT NULL DEFAULT '0',"
                    + "`shake` INTEGER NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER NOT NULL DEFAULT '0');");

            // Seeds the settings row with vibrate and ding set to 1 and the other listed columns
            // set to 0. textsize and extra take their column defaults, so textsize starts at 1.
            db.execSQL("INSERT INTO SETTING(vibrate,img,ding,last,frame,shake) " + "VALUES(1,0,1,0,0,0);");

            // INFO is also a single row. It is seeded with zeros and overwritten as a whole by
            // updateInfo.
            db.execSQL("CREATE TABLE IF NOT EXISTS INFO(`width` INTEGER NOT NULL DEFAULT '0',"
                    + "`height` INTEGER NOT NULL DEFAULT '0'," + "`realw` INTEGER NOT NULL DEFAULT '0',"
                    + "`realh` INTEGER NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER NOT NULL DEFAULT '0');");

            db.execSQL("INSERT INTO INFO(width,height,realw,realh,extra) " + "VALUES(0,0,0,0,0);");

            // ALARM_DATA takes the caller's timer id as its primary key, without AUTOINCREMENT.
            // time holds hour*60 + minute as packed by insertToAlarmDataFaster, and sum is left at
            // its default of 1.
            db.execSQL("CREATE TABLE IF NOT EXISTS ALARM_DATA(`id` INTEGER NOT NULL DEFAULT '0' PRIMARY KEY,"
                    + "`sum` INTEGER UNSIGNED NOT NULL DEFAULT '1',"
                    + "`altern` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`alarm` INTEGER NOT NULL DEFAULT '0',"
                    + "`time` INTEGER NOT NULL DEFAULT '0',"
                    + "`name` VARCHAR( 24 ) NOT NULL," + "`extra` INTEGER NOT NULL DEFAULT '0');");

            // Same CAMERA_DATA schema as createCameraTable. Both use IF NOT EXISTS, so calling
            // that method later on this database changes nothing.
            db.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_DATA(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                    + "`uid` VARCHAR( 40 ) NOT NULL ,"
                    + "`rcId` INTEGER NOT NULL DEFAULT '0',"
                    + "`name` VARCHAR( 40 ) NOT NULL ,"
                    + "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");

            db.execSQL("CREATE INDEX IF NOT EXISTS `index_uid` ON CAMERA_DATA (`uid`)");

            // Same RC_CODE schema as createRCCodeTable, and the two statements must stay identical
            // so databases built either way match. New rows start with sswitch 1, stemp 24, and
            // smode, swind and swinddir at 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS RC_CODE(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                    + "`model` VARCHAR( 256 ) NOT NULL ,"
                    + "`file` INTEGER NOT NULL DEFAULT '0',"
                    + "`rules` VARCHAR( 128 ) NOT NULL ,"
                    + "`squency` UNSIGNED INTEGER NOT NULL DEFAULT '0',"
                    + "`sswitch` INTEGER UNSIGNED NOT NULL DEFAULT '1',"
                    + "`smode` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`stemp` INTEGER UNSIGNED NOT NULL DEFAULT '24',"
                    + "`swind` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`swinddir` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                    + "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");
        }
    }

    /**
     * 创建遥控码表格
     */
    public void createRCCodeTable() {
        // Creates RC_CODE when an opened database lacks it. On a database that already has the
        // table, IF NOT EXISTS turns this into a no-op, so repeated calls are harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS RC_CODE(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                + "`model` VARCHAR( 256 ) NOT NULL ,"
                + "`file` INTEGER NOT NULL DEFAULT '0',"
                + "`rules` VARCHAR( 128 ) NOT NULL ,"
                + "`squency` UNSIGNED INTEGER NOT NULL DEFAULT '0',"
                + "`sswitch` INTEGER UNSIGNED NOT NULL DEFAULT '1',"
                + "`smode` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                + "`stemp` INTEGER UNSIGNED NOT NULL DEFAULT '24',"
                + "`swind` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                + "`swinddir` INTEGER UNSIGNED NOT NULL DEFAULT '0',"
                + "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");

    }

    /**
     * Adds CAMERA_DATA and its uid index if they are missing. Both statements are idempotent, so
     * the method can run on every open.
     */
    public void createCameraTable() {
        db.execSQL("CREATE TABLE IF NOT EXISTS CAMERA_DATA(`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                + "`uid` VARCHAR( 40 ) NOT NULL ,"
                + "`rcId` INTEGER NOT NULL DEFAULT '0',"
                + "`name` VARCHAR( 40 ) NOT NULL ,"
                + "`extra` INTEGER UNSIGNED NOT NULL DEFAULT '0');");

        db.execSQL("CREATE INDEX IF NOT EXISTS `index_uid` ON CAMERA_DATA (`uid`)");

    }

    /**
     * Writes id explicitly, so the caller chooses the primary key and an id already in use is
     * rejected by the key. The status columns keep their schema defaults until updateRCCodeStatus
     * runs.
     */
    public void insertRCCodeInfo(RCTemplate rcTemplate) {
        ContentValues configValues = new ContentValues();
        configValues.put("id", rcTemplate.id);
        configValues.put("model", rcTemplate.model);
        configValues.put("file", rcTemplate.file);
        configValues.put("rules", rcTemplate.rules);
        configValues.put("squency", rcTemplate.squency);
        db.insert("RC_CODE", null, configValues);
    }

    /**
     * id is left to AUTOINCREMENT. uid is indexed but not UNIQUE, so inserting the same uid twice
     * creates two rows.
     */
    public void insertCameraInfo(CameraInfo camera) {
        ContentValues configValues = new ContentValues();
        configValues.put("uid", camera.uid);
        configValues.put("rcId", camera.rcId);
        configValues.put("name", camera.name);
        configValues.put("extra", camera.extra);
        db.insert("CAMERA_DATA", null, configValues);
    }

    /**
     * Changes only the five status columns of the row whose id matches the template. model, file,
     * rules and squency keep their inserted values.
     */
    public void updateRCCodeStatus(RCTemplate rcTemplate) {
        ContentValues cv = new ContentValues();
        cv.put("sswitch", rcTemplate.sswitch);
        cv.put("smode", rcTemplate.smode);
        cv.put("stemp", rcTemplate.stemp);
        cv.put("swind", rcTemplate.swind);
        cv.put("swinddir", rcTemplate.swinddir);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The string is bound as
        // a parameter and compared as a number because the id column has INTEGER affinity; the
        // same pattern recurs throughout.
        String[] args = {String.format(Locale.ENGLISH, "%d", rcTemplate.id)};
        db.update("RC_CODE", cv, "id=?", args);
    }

    /**
     * Matches by uid, so every row sharing that uid is updated together. The uid itself is never
     * changed here.
     */
    public void updateCameraInfo(CameraInfo camera) {
        ContentValues cv = new ContentValues();
        cv.put("rcId", camera.rcId);
        cv.put("name", camera.name);
        cv.put("extra", camera.extra);
        String[] args = {camera.uid};
        db.update("CAMERA_DATA", cv, "uid=?", args);
    }

    /**
     * Deletes every row with that uid, since uid is not unique.
     */
    public void deleteCameraInfo(String uid) {
        db.delete("CAMERA_DATA", "uid = ?", new String[]{uid});
    }

    /**
     * Returns null when no row has that id. Otherwise every column, including the status values,
     * is copied into a fresh RCTemplate.
     */
    public RCTemplate getRCCodeInfo(int id) {
        String sid = String.format(Locale.ENGLISH, "%d", id);
        RCTemplate rcTemplate = new RCTemplate();
        Cursor mCursor = db.query("RC_CODE", new String[]{"id", "model", "file", "rules", "squency", "sswitch",
                "smode", "stemp", "swind", "swinddir", "extra"}, "id=?", new String[]{sid}, null, null, null);
        // id is the primary key, so at most one row can match and a single moveToNext is enough.
        if (mCursor.moveToNext()) {
            rcTemplate.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            rcTemplate.model = mCursor.getString(mCursor.getColumnIndex("model"));
            rcTemplate.file = mCursor.getInt(mCursor.getColumnIndex("file"));
            rcTemplate.rules = mCursor.getString(mCursor.getColumnIndex("rules"));
            rcTemplate.squency = mCursor.getInt(mCursor.getColumnIndex("squency"));
            rcTemplate.sswitch = mCursor.getInt(mCursor.getColumnIndex("sswitch"));
            rcTemplate.smode = mCursor.getInt(mCursor.getColumnIndex("smode"));
            rcTemplate.stemp = mCursor.getInt(mCursor.getColumnIndex("stemp"));
            rcTemplate.swind = mCursor.getInt(mCursor.getColumnIndex("swind"));
            rcTemplate.swinddir = mCursor.getInt(mCursor.getColumnIndex("swinddir"));
            rcTemplate.extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            mCursor.close();
            return rcTemplate;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * Returns the first row for the uid, or null if there is none. With duplicate uids, which row
     * comes first is left to SQLite because the query has no ORDER BY.
     */
    public CameraInfo getCameraInfo(String uid) {
        CameraInfo camera = new CameraInfo();
        Cursor mCursor = db.query("CAMERA_DATA", new String[]{"id", "uid", "name", "rcId", "extra"}, "uid=?",
                new String[]{uid}, null, null, null);
        if (mCursor.moveToNext()) {
            camera.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            camera.rcId = mCursor.getInt(mCursor.getColumnIndex("rcId"));
            camera.name = mCursor.getString(mCursor.getColumnIndex("name"));
            camera.extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            camera.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
            mCursor.close();
            return camera;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * Returns every camera row in the order SQLite yields them, since no ORDER BY is given. An
     * empty table gives an empty list, not null.
     */
    public List<CameraInfo> getAllCameraInfo() {
        List<CameraInfo> cameraArray = new ArrayList<CameraInfo>();
        Cursor mCursor = db.query("CAMERA_DATA", new String[]{"id", "uid", "name", "rcId", "extra"}, null, null, null,
                null, null);
        while (mCursor.moveToNext()) {
            CameraInfo camera = new CameraInfo();
            camera.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            camera.rcId = mCursor.getInt(mCursor.getColumnIndex("rcId"));
            camera.name = mCursor.getString(mCursor.getColumnIndex("name"));
            camera.extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            camera.uid = mCursor.getString(mCursor.getColumnIndex("uid"));
            cameraArray.add(camera);
        }
        mCursor.close();
        return cameraArray;
    }

    /**
     * 创建组件表格
     */
    public void createComponentTable(String tableName) {
        // tableName is concatenated into the SQL, so it must be a plain identifier. The eight
        // lleft..pbottom columns are NOT NULL with a NULL default, so any insert must supply all
        // of them, as insertToComponent does. type defaults to -1 and state to 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                + "`type` INTEGER NOT NULL DEFAULT  '-1',"
                + "`lleft` INTEGER NOT NULL DEFAULT NULL ,"
                + "`ltop` INTEGER NOT NULL DEFAULT NULL ,"
                + "`lright` INTEGER NOT NULL DEFAULT NULL ,"
                + "`lbottom` INTEGER NOT NULL DEFAULT NULL,"
                + "`pleft` INTEGER NOT NULL DEFAULT NULL ,"
                + "`ptop` INTEGER NOT NULL DEFAULT NULL ,"
                + "`pright` INTEGER NOT NULL DEFAULT NULL ,"
                + "`pbottom` INTEGER NOT NULL DEFAULT NULL ,"
                + "`page` INTEGER NOT NULL DEFAULT  '0',"
                + "`state` INTEGER NOT NULL DEFAULT '1',"
                + "`img` INTEGER NOT NULL DEFAULT  '0',"
                + "`extra` INTEGER NOT NULL DEFAULT  '0')");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_type` ON " + tableName + " (`type`)");
        // The page index serves the page-based deletes of deleteComponentByPage.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_page` ON " + tableName + " (`page`)");
    }

    /**
     * 创建按键表格
     */
    public void createKeyTable(String tableName) {
        // Key rows are identified by state, the primary key, so each state value appears once per
        // table. vcount and pos are the counters that refreshKeyPos cycles through.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (`state` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY,"
                + "`name` VARCHAR( 40 ) NOT NULL ,"
                + "`vcount` INTEGER NOT NULL DEFAULT  '0',"
                + "`pos` INTEGER NOT NULL DEFAULT  '0',"
                + "`study` INTEGER NOT NULL DEFAULT  '0',"
                + "`code` INTEGER UNSIGNED NOT NULL DEFAULT  '0',"
                + "`extra` INTEGER NOT NULL DEFAULT  '0')");

        db.execSQL("CREATE INDEX IF NOT EXISTS `index_key_name` ON " + tableName + " (`name`)");
    }

    /**
     * 创建按键内数据表格
     */
    public void createDataTable(String tableName) {
        // data receives byte arrays from insertToData, so values are stored as BLOBs. SQLite does
        // not enforce the 2000 length.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (`data` VARCHAR( 2000 ) NOT NULL ,"
                + "`extra` INTEGER NOT NULL DEFAULT  '0')");
    }

    /**
     * 创建场景内数据表
     */
    public void createSceneDataTable(String tableName) {
        // Each scene step gets an AUTOINCREMENT id, which getSceneIrData uses to fetch one step's
        // bytes. description is the only column without NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (`id` INTEGER NOT NULL DEFAULT  '0' PRIMARY KEY AUTOINCREMENT,"
                + "`delay` INTEGER UNSIGNED NOT NULL DEFAULT  '0',"
                + "`data` VARCHAR( 2000 ) NOT NULL ,"
                + "`addr` INTEGER NOT NULL DEFAULT  '0',"
                + "`code` INTEGER NOT NULL DEFAULT  '0',"
                + "`extra` INTEGER NOT NULL DEFAULT  '0',"
                + "`description` VARCHAR(40))");
    }

    /**
     * 新建一组按键后加入数据库
     */
    public int insertToRC_MAIN(int type, int icon, String name, int pages, byte addr, int extra, int theme,
                               int sequence) {
        // Inserts the group and then reads back max(id) as the new id. AUTOINCREMENT makes that
        // the row just added, provided no other insert into RC_MAIN happens between the two
        // statements.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("type", type);
        // Every new group starts with carrier 7; updateRCCarrier changes it later.
        cv.put("carrier", (byte) 0x07);
        cv.put("pages", pages);
        // The byte is stored as a signed integer, so 0xC8 is saved as -56, and getAllFromRC_MAIN
        // casts it back to the same byte.
        cv.put("addr", (addr));
        cv.put("extra", extra);
        cv.put("theme", theme);
        cv.put("sequence", sequence);
        System.out.println("=> sequence : " + sequence);
        db.insert("RC_MAIN", null, cv);
        Cursor cursor = db.rawQuery("select max(id) from RC_MAIN", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 新建组件后加入数据库
     */
    public int insertToComponent(String tableName, int type, Rect lrect, Rect prect, int page, int state) {
        // Supplies all eight rectangle edges that the NOT NULL columns require. img and extra keep
        // their default of 0.
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("page", page);
        cv.put("lleft", lrect.left);
        cv.put("ltop", lrect.top);
        cv.put("lright", lrect.right);
        cv.put("lbottom", lrect.bottom);
        cv.put("pleft", prect.left);
        cv.put("ptop", prect.top);
        cv.put("pright", prect.right);
        cv.put("pbottom", prect.bottom);
        cv.put("state", state);
        db.insert(tableName, null, cv);
        // tableName is concatenated as is. max(id) is the new row's id only for tables built by
        // createComponentTable, whose id is AUTOINCREMENT, and only if no other insert happens in
        // between.
        Cursor cursor = db.rawQuery("select max(id) from " + tableName, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 新建一个按键
     */
    public void insertToKey(String tableName, int state, String name) {
        // Creates a key row with vcount, pos, study and code at 0. A state already in the table
        // violates the primary key, and the row is not added.
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        cv.put("name", name);
        db.insert(tableName, null, cv);
    }

    /**
     * 更新按键名称
     */
    public void updateKeyName(String tableName, String name, int state) {
        // Matches by state, the key table's primary key, so at most one row changes.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String[] args = {String.format(Locale.ENGLISH, "%d", state)};
        db.update(tableName, cv, "state=?", args);
    }

    /**
     * 更新设备名称
     */
    public void updateDeviceName(int id, String name) {
        // Renames one device by id; this replaces the "blank" name set by insertToDeviceList.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("DEVICE_LIST", cv, "id=?", args);
    }

    /**
     * 更新设备是否 为选择状态
     */
    public void updateDeviceChoose(int id, int choose) {
        // Sets choose on one row only. Unlike updateCheckForDeviceList, it leaves the flags of
        // other rows as they are, so several devices can end up chosen at once.
        ContentValues cv = new ContentValues();
        cv.put("choose", choose);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("DEVICE_LIST", cv, "id=?", args);
    }

    /**
     * 更新设备密码
     */
    public void updateDevicePasswd(int id, int passwd) {
        ContentValues cv = new ContentValues();
        cv.put("passwd", passwd);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("DEVICE_LIST", cv, "id=?", args);
    }

    /**
     * Matches by addr, the SLAVE_LIST primary key, so at most one slave changes.
     */
    public void updateSlavePassword(int addr, int passwd) {
        ContentValues cv = new ContentValues();
        cv.put("passwd", passwd);
        String[] args = {String.format(Locale.ENGLISH, "%d", addr)};
        db.update("SLAVE_LIST", cv, "addr=?", args);
    }

    /**
     * 更新从机名称
     */
    public void updateSlaveName(int addr, String name) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String[] args = {String.format(Locale.ENGLISH, "%d", addr)};
        db.update("SLAVE_LIST", cv, "addr=?", args);
    }

    /**
     * 更新按键pos
     */
    public void refreshKeyPos(String tableName, int state) {
        // Advances pos cyclically through 1..vcount. With vcount 3, pos goes 0 to 1, 1 to 2, 2 to
        // 3 and 3 back to 1.
        String sstate = String.format(Locale.ENGLISH, "%d", state);
        // The single string "vcount,pos" is placed into the select list as written, so the cursor
        // still exposes both columns by name.
        Cursor mCursor = db.query(tableName, new String[]{"vcount,pos"}, "state=?", new String[]{sstate}, null, null,
                null);
        // If no key has this state, both values stay 0, pos becomes 1, and the update below
        // matches no row.
        int pos = 0;
        int vcount = 0;
        if (mCursor.moveToNext()) {
            pos = mCursor.getInt(mCursor.getColumnIndex("pos"));
            vcount = mCursor.getInt(mCursor.getColumnIndex("vcount"));
        }
        pos = pos < vcount ? ++pos : 1;
        ContentValues cv = new ContentValues();
        cv.put("pos", pos);
        String[] args = {String.format(Locale.ENGLISH, "%d", state)};
        db.update(tableName, cv, "state=?", args);
        mCursor.close();
    }

    /**
     * 获取按键名称
     */
    public String getKeyName(String tableName, int state) {
        // Returns null when no key has that state.
        String sstate = String.format(Locale.ENGLISH, "%d", state);
        Cursor mCursor = db.query(tableName, new String[]{"name"}, "state=?", new String[]{sstate}, null, null, null);
        if (mCursor.moveToNext()) {
            String str = mCursor.getString(mCursor.getColumnIndex("name"));
            mCursor.close();
            return str;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 获取设备列表下的mac
     */
    public String getDeviceListMac() {
        // Returns the mac of whichever row SQLite yields first, or null for an empty list.
        // updateDeviceListMac writes one mac to every row, so after it runs all rows agree.
        Cursor mCursor = db.query("DEVICE_LIST", new String[]{"mac"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            String str = mCursor.getString(mCursor.getColumnIndex("mac"));
            mCursor.close();
            return str;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 获取屏幕 信息
     */
    public ScreenInfo getInfo() {
        // Never returns null. With no INFO row, the ScreenInfo keeps the values a new instance
        // starts with. The seeded row means reads return zeros until updateInfo runs.
        ScreenInfo Info = new ScreenInfo();
        Cursor mCursor = db.query("INFO", new String[]{"width", "height", "realw", "realh"}, null, null, null, null,
                null);
        if (mCursor.moveToNext()) {
            Info.width = mCursor.getInt(mCursor.getColumnIndex("width"));
            Info.height = mCursor.getInt(mCursor.getColumnIndex("height"));
            Info.realWidth = mCursor.getInt(mCursor.getColumnIndex("realw"));
            Info.realHeight = mCursor.getInt(mCursor.getColumnIndex("realh"));
            mCursor.close();
            return Info;
        } else {
            mCursor.close();
            return Info;
        }
    }

    /**
     * 更新静音
     */
    public void updateSettingDing(int ding) {
        // Updates with no WHERE clause, so it changes every SETTING row, which is the single
        // seeded row.
        ContentValues cv = new ContentValues();
        cv.put("ding", ding);
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取静音
     */
    public int getSettingDing() {
        // Each setting getter returns the value from the first SETTING row, or 0 when the table
        // has no row.
        Cursor mCursor = db.query("SETTING", new String[]{"ding"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            int ding = mCursor.getInt(mCursor.getColumnIndex("ding"));
            mCursor.close();
            return ding;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 更新屏幕旋转
     */
    public void updateSettingFrame(int frame) {
        // Writes frame into the single SETTING row, the same way as updateSettingDing.
        ContentValues cv = new ContentValues();
        cv.put("frame", frame);
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取屏幕旋转
     */
    public int getSettingFrame() {
        // Returns 0 when SETTING has no row; a new database also holds 0 here.
        Cursor mCursor = db.query("SETTING", new String[]{"frame"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            int frame = mCursor.getInt(mCursor.getColumnIndex("frame"));
            mCursor.close();
            return frame;
        } else {
            mCursor.close();
            return 0;
        }
    }


    /**
     * 更新屏幕摇一摇
     */
    public void updateSettingShake(int shake) {
        // Writes shake into the single SETTING row.
        ContentValues cv = new ContentValues();
        cv.put("shake", shake);
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取屏幕摇一摇
     */
    public int getSettingShake() {
        // Returns the stored shake value, or 0 when SETTING has no row.
        Cursor mCursor = db.query("SETTING", new String[]{"shake"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            final int shake = mCursor.getInt(mCursor.getColumnIndex("shake"));
            mCursor.close();
            return shake;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 更新最后一次选择
     */
    public void updateSettingLast(int last) {
        // Writes last into the single SETTING row. Because there is only one row, only the most
        // recent value is kept.
        ContentValues cv = new ContentValues();
        cv.put("last", last);
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取最后一次选择
     */
    public int getSettingLast() {
        // Returns the stored last value, which is 0 both on a new database and when SETTING has no
        // row.
        Cursor mCursor = db.query("SETTING", new String[]{"last"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            int last = mCursor.getInt(mCursor.getColumnIndex("last"));
            mCursor.close();
            return last;
        } else {
            mCursor.close();
            return 0;
        }

    }

    /**
     * 更新设备列表下的mac
     */
    public void updateDeviceListMac(String mac) {
        // Overwrites mac on every DEVICE_LIST row, not on one device. On an empty table nothing
        // changes.
        ContentValues cv = new ContentValues();
        cv.put("mac", mac);
        db.update("DEVICE_LIST", cv, null, null);
    }

    /**
     * 更新屏幕信息
     */
    public void updateInfo(int width, int height, int realWidth, int realHeight) {
        // Rewrites all four INFO dimensions at once on the single row; extra is left as it is.
        ContentValues cv = new ContentValues();
        cv.put("width", width);
        cv.put("height", height);
        cv.put("realw", realWidth);
        cv.put("realh", realHeight);
        db.update("INFO", cv, null, null);
    }

    /**
     * 获取设置字体
     */
    public int getSettingTextsize() {
        // A new database holds 1 here from the column default, so 0 is returned only when SETTING
        // has no row.
        Cursor mCursor = db.query("SETTING", new String[]{"textsize"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            int textsize = mCursor.getInt(mCursor.getColumnIndex("textsize"));
            mCursor.close();
            return textsize;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 获取震动设置
     */
    public int getSettingVibrate() {
        // A new database holds 1 here from the seeded row.
        Cursor mCursor = db.query("SETTING", new String[]{"vibrate"}, null, null, null, null, null);
        if (mCursor.moveToNext()) {
            int vibrate = mCursor.getInt(mCursor.getColumnIndex("vibrate"));
            mCursor.close();
            return vibrate;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 更新 震动设置
     */
    public void updateSettingVibrate(int vibrate) {
        // Writes vibrate into the single SETTING row.
        ContentValues cv = new ContentValues();
        cv.put("vibrate", vibrate);
        db.update("SETTING", cv, null, null);
    }

    /**
     * 获取组件 图片id
     */
    public int getComponentImgId(String tableName, int id) {
        // Returns 0 both for a missing row and for a stored img of 0, so the two cases cannot be
        // told apart from the result.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query(tableName, new String[]{"img"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int img = mCursor.getInt(mCursor.getColumnIndex("img"));
            mCursor.close();
            return img;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 获取组件 extra
     */
    public int getComponentExtra(String tableName, int id) {
        // Returns 0 when no component has that id, which is also the column default.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query(tableName, new String[]{"extra"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            mCursor.close();
            return extra;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 获取当前序号的最大
     */
    public int getSequenceMax(String tableName) {
        // tableName must have a sequence column, which in this schema means RC_MAIN or SCENE_MAIN.
        // Adding 1 to the result places a new row last in sequence-ascending order, so a max of 4
        // gives 5.
        Cursor cursor = db.rawQuery("select max(sequence) from " + tableName, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * Returns 0 for a missing id, the same value as a stored sequence of 0.
     */
    public int getSequence(String tableName, int id) {
        String sid = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query(tableName, new String[]{"sequence"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int squence = mCursor.getInt(mCursor.getColumnIndex("sequence"));
            mCursor.close();
            return squence;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 获取按键 载波
     */
    public int getRCCarrier(int id) {
        // Groups created by insertToRC_MAIN start at 7. The method also returns 0 when no row has
        // the id.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query("RC_MAIN", new String[]{"carrier"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int carrier = mCursor.getInt(mCursor.getColumnIndex("carrier"));
            mCursor.close();
            return carrier;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 获取场景 载波
     */
    public int getSceneCarrier(int id) {
        // Scenes created by insertToSCENE_MAIN start at 7. The method returns 0 for an unknown id.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query("SCENE_MAIN", new String[]{"carrier"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int carrier = mCursor.getInt(mCursor.getColumnIndex("carrier"));
            mCursor.close();
            return carrier;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 更新按键 载波
     */
    public void updateRCCarrier(int id, int carrier) {
        // Changes carrier on one group row by id.
        ContentValues cv = new ContentValues();
        cv.put("carrier", carrier);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("RC_MAIN", cv, "id=?", args);
    }

    /**
     * 更新场景 载波
     */
    public void updateSceneCarrier(int id, int carrier) {
        // Changes carrier on one scene row by id.
        ContentValues cv = new ContentValues();
        cv.put("carrier", carrier);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("SCENE_MAIN", cv, "id=?", args);
    }

    /**
     * 通过id获取组件 状态
     */
    public int getComponentState(String tableName, int id) {
        // Returns 0 for a missing id. New rows hold the column default of 1 unless
        // insertToComponent passes another state.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query(tableName, new String[]{"state"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int state = mCursor.getInt(mCursor.getColumnIndex("state"));
            mCursor.close();
            return state;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 通过state获取按键 study
     */
    public int getKeyStudy(String tableName, int state) {
        // Returns 0 for a missing state, the same value that insertToKey and updateKeyForClear
        // leave in study.
        String sstate = String.format(Locale.ENGLISH, "%d", state);
        Cursor mCursor = db.query(tableName, new String[]{"study"}, "state=?", new String[]{sstate}, null, null, null);
        if (mCursor.moveToNext()) {
            int study = mCursor.getInt(mCursor.getColumnIndex("study"));
            mCursor.close();
            return study;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 查找这组按键是否 有学习过
     */
    public int isThisComponentStudied(String tableName) {
        // Counts the key rows whose study is above 0, so any result over 0 means at least one key
        // in the table has been studied. The "0" is bound as text but compared as a number because
        // study has INTEGER affinity.
        String sstate = String.format(Locale.ENGLISH, "%d", 0);
        Cursor mCursor = db.query(tableName, new String[]{"count(*)"}, "study>?", new String[]{sstate}, null, null,
                null);
        int ret = 0;
        if (mCursor.moveToNext()) {
            ret = mCursor.getInt(0);
        }
        mCursor.close();
        return ret;
    }

    /**
     * 获取所有场景数据
     */
    public List<SceneData> getAllSceneDataInfo(String tableName) {
        // Reads only id, delay, code and addr, leaving the data bytes out. code is copied into
        // SceneData.type, and rows come in SQLite's order because no ORDER BY is given.
        List<SceneData> sceneDateList = new ArrayList<SceneData>();
        Cursor mCursor = db.query(tableName, new String[]{"id,delay,code,addr"}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            SceneData sceneData = new SceneData();
            sceneData.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            sceneData.delay = mCursor.getInt(mCursor.getColumnIndex("delay"));
            sceneData.type = mCursor.getInt(mCursor.getColumnIndex("code"));
            sceneData.addr = mCursor.getInt(mCursor.getColumnIndex("addr"));
            sceneDateList.add(sceneData);
        }
        mCursor.close();
        return sceneDateList;
    }

    /**
     * 获取所有场景数据
     */
    public List<SceneDataEx> getAllSceneElement(String tableName) {
        List<SceneDataEx> sceneDateList = new ArrayList<>();
        // Reads the data bytes and description in addition to the getAllSceneDataInfo fields.
        // getBlob works because data is stored from byte arrays, and description is null for rows
        // added by the three-argument insertToSceneData.
        Cursor mCursor = db.query(tableName, new String[]{"id,delay,data,code,addr,description"}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            SceneDataEx sceneData = new SceneDataEx();
            sceneData.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            sceneData.delay = mCursor.getInt(mCursor.getColumnIndex("delay"));
            sceneData.data = mCursor.getBlob(mCursor.getColumnIndex("data"));
            sceneData.type = mCursor.getInt(mCursor.getColumnIndex("code"));
            sceneData.addr = mCursor.getInt(mCursor.getColumnIndex("addr"));
            sceneData.description = mCursor.getString(mCursor.getColumnIndex("description"));
            sceneDateList.add(sceneData);
        }
        mCursor.close();
        return sceneDateList;
    }

    /**
     * 按照id搜寻场景数据
     */
    public byte[] getSceneIrData(String tableName, int id) {
        // Returns the bytes of one scene step by its id, or null when no step has that id.
        byte[] data = null;
        String sState = String.format(Locale.ENGLISH, "%d", id);
        Cursor mCursor = db.query(tableName, new String[]{"data"}, "id=?", new String[]{sState}, null, null, null);
        if (mCursor.moveToNext()) {
            data = mCursor.getBlob(mCursor.getColumnIndex("data"));
            mCursor.close();
            return data;
        } else {
            mCursor.close();
        }
        return null;
    }

    /**
     * 获取表格内第一条数据
     */
    public byte[] getIrData(String tableName) {
        // Returns the data of the first row, or null if the table is empty. A failing query, such
        // as one on a missing table, is printed and also yields null.
        byte[] data = null;
        try {
            Cursor mCursor = db.query(tableName, new String[]{"data"}, null, null, null, null, null);
            if (mCursor.moveToNext()) {
                data = mCursor.getBlob(mCursor.getColumnIndex("data"));
                mCursor.close();
                return data;
            } else {
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断表格是否 存在
     */
    public boolean isTableExist(String tableName) {
        // Looks the trimmed name up in sqlite_master. A null name, no match and any exception all
        // give false.
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新 按键 名称 根据id
     */
    public void updateRC_MAIN(int index, String name) {
        // Renames the group whose id equals index; the match is on id, not on sequence.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String[] args = {String.format(Locale.ENGLISH, "%d", index)};
        db.update("RC_MAIN", cv, "id=?", args);
    }

    /***
     * 更新显示顺序
     */
    public void updateSequence(String tableName, int index, int sequence) {
        // Works on any table with id and sequence columns, RC_MAIN or SCENE_MAIN in this schema.
        // It changes one row, so reordering several rows takes one call per row.
        ContentValues cv = new ContentValues();
        cv.put("sequence", sequence);
        String[] args = {String.format(Locale.ENGLISH, "%d", index)};
        db.update(tableName, cv, "id=?", args);

    }
    /**
     * 更新按键组
     */
    public void updateRC_MAIN(int id, String name, int icon, int type, byte addr, int extra, int theme) {
        // Rewrites every editable group column except pages, carrier and sequence, which have
        // their own update methods.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("type", type);
        cv.put("addr", addr);
        cv.put("extra", extra);
        cv.put("theme", theme);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("RC_MAIN", cv, "id=?", args);
    }

    /**
     * 更新页数
     */
    public void updateRC_MAINPages(int id, int pages) {
        ContentValues cv = new ContentValues();
        cv.put("pages", pages);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("RC_MAIN", cv, "id=?", args);
    }

    /**
     * 获取场景id 最大值
     */
    public int getSceneMax() {
        // Returns the highest scene id currently present. After the newest scene is deleted, this
        // is lower than the next id AUTOINCREMENT will assign.
        Cursor cursor = db.rawQuery("select max(id) from SCENE_MAIN", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 新加场景
     */
    public int insertToSCENE_MAIN(int icon, String name, int sequence) {
        // Works like insertToRC_MAIN: carrier starts at 7, study and count at 0, and the new id is
        // read back with max(id) under the same no-interleaving condition.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        cv.put("carrier", (byte) 0x07);
        cv.put("sequence", sequence);
        db.insert("SCENE_MAIN", null, cv);
        Cursor cursor = db.rawQuery("select max(id) from SCENE_MAIN", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * 新加 数据
     */
    public void insertToData(String tableName, byte[] data) {
        // Supplies only data, so extra takes its default of 0.
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        db.insert(tableName, null, cv);
    }

    /**
     * 新加 场景数据
     */
    public void insertToSceneData(String tableName, byte[] data, int delay) {
        // Supplies data and delay only. addr and code become 0 and description stays NULL.
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("delay", delay);
        db.insert(tableName, null, cv);
    }

    /**
     * Fills every scene-step column except extra. getAllSceneElement reads all of these back,
     * mapping code to type.
     */
    public void insertToSceneData(String tableName, byte[] data, int delay, int code, int addr, String description) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("delay", delay);
        cv.put("addr", addr);
        cv.put("code", code);
        cv.put("description", description);
        db.insert(tableName, null, cv);
    }

    /**
     * 更新场景 名称
     */
    public void updateScene_MAIN(int index, String name) {
        // Renames the scene whose id equals index.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        String[] args = {String.format(Locale.ENGLISH, "%d", index)};
        db.update("SCENE_MAIN", cv, "id=?", args);
    }

    /**
     * 更新场景 名称 图标
     */
    public void updateScene_MAIN(int id, String name, int icon) {
        // Updates name and icon together on one scene; sequence, carrier and study are untouched.
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("icon", icon);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("SCENE_MAIN", cv, "id=?", args);
    }

    /**
     * 更新组件 位置
     */
    public void updateComponentRect(String tableName, int id, Rect prect) {
        // Moves only the p rectangle. The l rectangle keeps the values set by insertToComponent.
        ContentValues cv = new ContentValues();
        cv.put("pleft", prect.left);
        cv.put("ptop", prect.top);
        cv.put("pright", prect.right);
        cv.put("pbottom", prect.bottom);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update(tableName, cv, "id=?", args);
    }

    /**
     * 更新组件 内按键数
     */
    public void updateKeyCount(String tableName, int state, int vcount) {
        // Sets vcount, the upper bound that refreshKeyPos cycles pos through.
        ContentValues cv = new ContentValues();
        cv.put("vcount", vcount);
        String[] args = {String.format(Locale.ENGLISH, "%d", state)};
        db.update(tableName, cv, "state=?", args);
    }

    /**
     * 更新组件 内按键位置
     */
    public void updateKeyPos(String tableName, int state, int pos) {
        // Sets pos directly, bypassing the cycling done by refreshKeyPos.
        ContentValues cv = new ContentValues();
        cv.put("pos", pos);
        String[] args = {String.format(Locale.ENGLISH, "%d", state)};
        db.update(tableName, cv, "state=?", args);
    }

    /**
     * 更新组件 图片
     */
    public void updateComponentImg(String tableName, int id, int img) {
        // Changes img on one component; getComponentImgId reads it back.
        ContentValues cv = new ContentValues();
        cv.put("img", img);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update(tableName, cv, "id=?", args);
    }

    /**
     * 更新组件 页面
     */
    public void updateComponentPage(String tableName, int id, int page) {
        // Moves one component to another page. deleteComponentByPage uses this value to select
        // what it removes.
        ContentValues cv = new ContentValues();
        cv.put("page", page);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update(tableName, cv, "id=?", args);
    }

    /**
     * 更新组件 extra
     */
    public void updateComponentExtra(String tableName, int id, int extra) {
        // Changes extra on one component; getComponentExtra reads it back.
        ContentValues cv = new ContentValues();
        cv.put("extra", extra);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update(tableName, cv, "id=?", args);
    }

    /**
     * 更新组件 状态
     */
    public void updateComponentState(String tableName, int id, int state) {
        // A null tableName returns at once. Otherwise the UPDATE is built by concatenating the two
        // ints, which format as plain decimal digits, and any SQL error, such as a missing table,
        // is printed and swallowed.
        if (tableName == null) {
            return;
        }
        try {
            String sql = "UPDATE " + tableName + " SET state = " + state + " WHERE id = " + id;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * 更新按键 study
     */
    public void updateKeyStudy(String tableName, int state, int study) {
        // Matches by state, so only one key's study value changes.
        ContentValues cv = new ContentValues();
        cv.put("study", study);
        String[] args = {String.format(Locale.ENGLISH, "%d", state)};
        db.update(tableName, cv, "state=?", args);
    }

    /**
     * 更新场景 study
     */
    public void updateSceneStudy(int id, int study) {
        // Sets study on one scene row by id.
        ContentValues cv = new ContentValues();
        cv.put("study", study);
        String[] args = {String.format(Locale.ENGLISH, "%d", id)};
        db.update("SCENE_MAIN", cv, "id=?", args);
    }

    /**
     * 清除组件 内按键
     */
    public void updateKeyForClear(String tableName, int state) {
        // Resets a key's vcount, pos and study to 0 while keeping its name, code and extra.
        ContentValues cv = new ContentValues();
        cv.put("vcount", 0);
        cv.put("pos", 0);
        cv.put("study", 0);
        String[] args = {String.format(Locale.ENGLISH, "%d", state)};
        db.update(tableName, cv, "state=?", args);
    }

    /**
     * 删除按键组
     */
    public void deleteFromRC_MAIN(int id) {
        // Removes only the RC_MAIN row. The group's own tables are dropped separately by deleteRC.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        db.delete("RC_MAIN", "id = ?", new String[]{sid});
    }

    /**
     * 删除场景
     */
    public void deleteFromSCENE_MAIN(int id) {
        // Removes only the SCENE_MAIN row; deleteSCENEDATA drops the step table separately.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        db.delete("SCENE_MAIN", "id = ?", new String[]{sid});
    }

    public void deleteSCENEDATA(int id) {
        // Uses drop table without IF EXISTS, so a missing SCENE_DATA_ table for that id makes
        // execSQL throw.
        String sql = "drop table " + "SCENE_DATA_" + id;
        db.execSQL(sql);
    }

    public void deleteDeviceList(int id) {
        // Deletes one device row by id. Its choose flag goes with it, so none may be chosen
        // afterwards.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        db.delete("DEVICE_LIST", "id = ?", new String[]{sid});
    }


    public void deleteSlaveList(int addr) {
        // Deletes one slave by addr, its primary key.
        String sid = String.format(Locale.ENGLISH, "%d", addr);
        db.delete("SLAVE_LIST", "addr = ?", new String[]{sid});
    }

    /**
     * 删除按键组
     */
    public void deleteRC(int id) {
        // Drops RC_ plus the id first. If that table is absent, execSQL throws and the KEY and
        // DATA tables are left untouched.
        String sql = "drop table " + "RC_" + id;
        db.execSQL(sql);
        // The backslash escapes make each underscore literal, so for id 3 the pattern matches
        // KEY_3_1 and DATA_3_12 but not KEY_31_1, which an unescaped underscore wildcard would
        // also match.
        sql = "select name from Sqlite_master  where type ='table' and (name like 'KEY\\_" + id
                + "\\_%' escape '\\'" + " or name like 'DATA\\_"
                + id + "\\_%' escape '\\')";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            sql = "drop table " + name;
            db.execSQL(sql);
        }
        cursor.close();
    }

    /**
     * 删除所有设备
     */
    public void deleteAllDeviceList() {
        // Empties DEVICE_LIST. AUTOINCREMENT still continues above ids used before.
        db.delete("DEVICE_LIST", null, null);
    }

    /**
     * 删除按键组内 数据
     */
    public void deleteRCDATA(String name) {
        // Drops every table whose name starts with the given text. Only % is appended, so an
        // underscore in name acts as a one-character wildcard unless written as \_; with escape
        // '\', the prefix DATA\_3\_ matches only names starting with DATA_3_.
        String sql = "select name from Sqlite_master  where type ='table' and (name like ? escape '\\')";
        Cursor cursor = db.rawQuery(sql, new String[]{name + "%"});
        while (cursor.moveToNext()) {
            String tableName = cursor.getString(cursor.getColumnIndex("name"));
            sql = "drop table " + tableName;
            db.execSQL(sql);
        }
        cursor.close();
    }

    /**
     * 删除一张表
     */
    public void deleteATable(String str) {
        // Throws if the table does not exist. str is concatenated into the SQL as is.
        db.execSQL("drop table " + str);
    }

    /**
     * 删除组件
     */
    public void deleteComponent(String tableName, int id) {
        // Deletes one component by id; other rows keep their ids.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        db.delete(tableName, "id = ?", new String[]{sid});
    }

    /**
     * 按页删除组件
     */
    public void deleteComponentByPage(String tableName, int page) {
        // Removes every component on that page in one statement. Components on other pages keep
        // their page numbers.
        String sid = String.format(Locale.ENGLISH, "%d", page);
        db.delete(tableName, "page = ?", new String[]{sid});
    }

    /**
     * 获取所有按键
     */
    public List<LeftItemData> getAllFromRC_MAIN() {
        List<LeftItemData> listItem = new ArrayList<LeftItemData>();
        // Ordered by sequence ascending, so updateSequence controls the list order. Rows with
        // equal sequence come in no defined order.
        Cursor mCursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "addr", "extra", "theme", "sequence"},
                null, null, null, null, "sequence asc");
        while (mCursor.moveToNext()) {
            final String name = mCursor.getString(mCursor.getColumnIndex("name"));
            final int id = mCursor.getInt(mCursor.getColumnIndex("id"));
            final int icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
            final int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            final int pages = mCursor.getInt(mCursor.getColumnIndex("pages"));
            final int addr = mCursor.getInt(mCursor.getColumnIndex("addr"));
            final int extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            final int theme = mCursor.getInt(mCursor.getColumnIndex("theme"));
            final int sequence = mCursor.getInt(mCursor.getColumnIndex("sequence"));
            // addr is read as an int and narrowed to a byte, so a stored -56 comes back as the
            // same byte that insertToRC_MAIN was given.
            LeftItemData Item = new LeftItemData(id, type, icon, name, pages, (byte) addr, extra, theme, sequence);
            listItem.add(Item);
        }
        mCursor.close();
        return listItem;
    }

    /**
     * 通过id获取 按键组
     */
    public LeftItemData getOneFromRC_MAIN(int id) {
        String sid = String.format(Locale.ENGLISH, "%d", id);
        // Returns null for an unknown id.
        Cursor mCursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "addr", "extra", "theme", "sequence"},
                "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            final String name = mCursor.getString(mCursor.getColumnIndex("name"));
            final int id2 = mCursor.getInt(mCursor.getColumnIndex("id"));
            final int icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
            final int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            final int pages = mCursor.getInt(mCursor.getColumnIndex("pages"));
            final int addr = mCursor.getInt(mCursor.getColumnIndex("addr"));
            final int extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            final int theme = mCursor.getInt(mCursor.getColumnIndex("theme"));
            final int sequence = mCursor.getInt(mCursor.getColumnIndex("sequence"));
            LeftItemData Item = new LeftItemData(id2, type, icon, name, pages, (byte) addr, extra, theme, sequence);
            mCursor.close();
            return Item;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 通过名称获取 按键组
     */
    public LeftItemData getOneFromRC_MAIN(String name) {
        // Returns the first group with exactly that name, or null. The argument is reused as the
        // item's name because the WHERE clause makes it equal to the column value.
        Cursor mCursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "addr", "extra", "theme", "sequence"},
                "name=?", new String[]{name}, null, null, null);
        if (mCursor.moveToNext()) {
            final int id = mCursor.getInt(mCursor.getColumnIndex("id"));
            final int icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
            final int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            final int pages = mCursor.getInt(mCursor.getColumnIndex("pages"));
            final int addr = mCursor.getInt(mCursor.getColumnIndex("addr"));
            final int extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            final int theme = mCursor.getInt(mCursor.getColumnIndex("theme"));
            final int sequence = mCursor.getInt(mCursor.getColumnIndex("sequence"));
            LeftItemData Item = new LeftItemData(id, type, icon, name, pages, (byte) addr, extra, theme, sequence);
            mCursor.close();
            return Item;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 只获取第一个
     */
    public LeftItemData getOneFromRC_MAIN() {
        // Returns whichever row SQLite yields first with no ORDER BY, which need not have the
        // lowest sequence.
        Cursor mCursor = db.query("RC_MAIN", new String[]{"id", "name", "icon", "type", "pages", "addr", "extra", "theme", "sequence"},
                null, null, null, null, null);
        if (mCursor.moveToNext()) {
            final String name = mCursor.getString(mCursor.getColumnIndex("name"));
            final int id = mCursor.getInt(mCursor.getColumnIndex("id"));
            final int icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
            final int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            final int pages = mCursor.getInt(mCursor.getColumnIndex("pages"));
            final int addr = mCursor.getInt(mCursor.getColumnIndex("addr"));
            final int extra = mCursor.getInt(mCursor.getColumnIndex("extra"));
            final int theme = mCursor.getInt(mCursor.getColumnIndex("theme"));
            final int sequence = mCursor.getInt(mCursor.getColumnIndex("sequence"));
            LeftItemData Item = new LeftItemData(id, type, icon, name, pages, (byte) addr, extra, theme, sequence);
            mCursor.close();
            return Item;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 获取所有场景
     */
    public List<RightItemData> getAllFromSCENE_MAINX() {
        List<RightItemData> listItem = new ArrayList<RightItemData>();
        // Unordered variant. Each item gets sequence 0 regardless of the stored value.
        Cursor mCursor = db.query("SCENE_MAIN", new String[]{"id", "name", "icon"}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            final String name = mCursor.getString(mCursor.getColumnIndex("name"));
            final int id = mCursor.getInt(mCursor.getColumnIndex("id"));
            final int icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
            RightItemData Item = new RightItemData(id, icon, name, 0);
            listItem.add(Item);
        }
        mCursor.close();
        return listItem;
    }

    /**
     * 获取所有场景
     */
    public List<RightItemData> getAllFromSCENE_MAIN() {
        List<RightItemData> listItem = new ArrayList<RightItemData>();
        // Ordered by sequence ascending, and each item carries its stored sequence.
        Cursor mCursor = db.query("SCENE_MAIN", new String[]{"id", "name", "icon", "sequence"}, null, null, null, null,
                "sequence asc");
        while (mCursor.moveToNext()) {
            final String name = mCursor.getString(mCursor.getColumnIndex("name"));
            final int id = mCursor.getInt(mCursor.getColumnIndex("id"));
            final int icon = mCursor.getInt(mCursor.getColumnIndex("icon"));
            final int sequence = mCursor.getInt(mCursor.getColumnIndex("sequence"));
            RightItemData Item = new RightItemData(id, icon, name, sequence);
            listItem.add(Item);
        }
        mCursor.close();
        return listItem;
    }

    /**
     * 根据 表名 获取 组件
     */
    public List<ComponentData> getAllFromComponentTable(String tableName) {
        List<ComponentData> ComponentDataList = new ArrayList<ComponentData>();
        // state, img and extra are not read; getComponentState, getComponentImgId and
        // getComponentExtra return those.
        Cursor mCursor = db.query(tableName,
                new String[]{"id", "type", "lleft", "ltop", "lright", "lbottom", "pleft", "ptop", "pright", "pbottom",
                        "page"}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            ComponentData componentData = new ComponentData();
            componentData.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            componentData.type = mCursor.getInt(mCursor.getColumnIndex("type"));
            componentData.lrect = new Rect(mCursor.getInt(mCursor.getColumnIndex("lleft")),
                    mCursor.getInt(mCursor.getColumnIndex("ltop")), mCursor.getInt(mCursor.getColumnIndex("lright")),
                    mCursor.getInt(mCursor.getColumnIndex("lbottom")));
            componentData.prect = new Rect(mCursor.getInt(mCursor.getColumnIndex("pleft")),
                    mCursor.getInt(mCursor.getColumnIndex("ptop")), mCursor.getInt(mCursor.getColumnIndex("pright")),
                    mCursor.getInt(mCursor.getColumnIndex("pbottom")));
            componentData.page = mCursor.getInt(mCursor.getColumnIndex("page"));
            ComponentDataList.add(componentData);
        }
        mCursor.close();
        return ComponentDataList;
    }

    /**
     * 通过id 获取 页数
     */
    public int getPagesFromRC_MAIN(int id) {
        String sid = String.format(Locale.ENGLISH, "%d", id);
        // Returns 0 for an unknown id, the same as a stored page count of 0.
        Cursor mCursor = db.query("RC_MAIN", new String[]{"pages"}, "id=?", new String[]{sid}, null, null, null);
        if (mCursor.moveToNext()) {
            int pages = mCursor.getInt(mCursor.getColumnIndex("pages"));
            mCursor.close();
            return pages;
        } else {
            mCursor.close();
            return 0;
        }
    }

    /**
     * 通过state 获取按键内各项数据
     */
    public KeyData getOneRecordFromKey(String tableName, int state) {
        // Never returns null. When no key has the state, the KeyData keeps the values a new
        // instance starts with; code and extra are never read.
        String sstate = String.format(Locale.ENGLISH, "%d", state);
        Cursor mCursor = db.query(tableName, new String[]{"state", "name", "vcount", "pos", "study"}, "state=?",
                new String[]{sstate}, null, null, null);
        KeyData keydata = new KeyData();
        if (mCursor.moveToNext()) {
            keydata.name = mCursor.getString(mCursor.getColumnIndex("name"));
            keydata.state = mCursor.getInt(mCursor.getColumnIndex("state"));
            keydata.vcount = mCursor.getInt(mCursor.getColumnIndex("vcount"));
            keydata.pos = mCursor.getInt(mCursor.getColumnIndex("pos"));
            keydata.study = mCursor.getInt(mCursor.getColumnIndex("study"));
        }
        mCursor.close();
        return keydata;
    }

    /**
     * 获取所有设备列表内的数据
     */
    public List<DeviceData> getAllFromDeviceList() {
        List<DeviceData> ListItem = new ArrayList<DeviceData>();
        // Returns every device with its choose flag, unordered. An empty table gives an empty
        // list.
        Cursor mCursor = db.query("DEVICE_LIST", new String[]{"id", "name", "key", "mac", "choose", "passwd"}, null, null,
                null, null, null);
        while (mCursor.moveToNext()) {
            DeviceData deviceData = new DeviceData();
            deviceData.key = mCursor.getString(mCursor.getColumnIndex("key"));
            deviceData.mac = mCursor.getString(mCursor.getColumnIndex("mac"));
            deviceData.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            deviceData.choose = mCursor.getInt(mCursor.getColumnIndex("choose"));
            deviceData.name = mCursor.getString(mCursor.getColumnIndex("name"));
            deviceData.passwd = mCursor.getInt(mCursor.getColumnIndex("passwd"));
            ListItem.add(deviceData);
        }
        mCursor.close();
        return ListItem;
    }

    /**
     * 获取设备列表内被选中的设备
     */
    public DeviceData getChooseFromDeviceList() {
        // Returns the first row with choose equal to 1, or null when none is chosen.
        // updateCheckForDeviceList keeps at most one such row, but updateDeviceChoose can set
        // more.
        Cursor mCursor = db.query("DEVICE_LIST", new String[]{"id", "name", "key", "mac", "choose", "passwd"}, "choose=?",
                new String[]{String.format(Locale.ENGLISH, "%d", 1)}, null, null, null);
        if (mCursor.moveToNext()) {
            DeviceData deviceData = new DeviceData();
            deviceData.key = mCursor.getString(mCursor.getColumnIndex("key"));
            deviceData.mac = mCursor.getString(mCursor.getColumnIndex("mac"));
            deviceData.id = mCursor.getInt(mCursor.getColumnIndex("id"));
            deviceData.choose = mCursor.getInt(mCursor.getColumnIndex("choose"));
            deviceData.name = mCursor.getString(mCursor.getColumnIndex("name"));
            deviceData.passwd = mCursor.getInt(mCursor.getColumnIndex("passwd"));
            mCursor.close();
            return deviceData;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 获取闹钟 所有
     */
    public List<SetTimerData> getAllFromAlarmData() {
        // Rows come unordered. id, altern and alarm are narrowed to byte, so values above 127 wrap
        // to negative.
        List<SetTimerData> ListAlarm = new ArrayList<SetTimerData>();
        Cursor mCursor = db.query("ALARM_DATA", new String[]{"id", "sum", "altern", "alarm", "time", "name"}, null, null,
                null, null, null);
        while (mCursor.moveToNext()) {
            SetTimerData setTimerData = new SetTimerData();
            setTimerData.timerID = (byte) mCursor.getInt(mCursor.getColumnIndex("id"));
            setTimerData.timerOpen = (byte) mCursor.getInt(mCursor.getColumnIndex("altern"));
            setTimerData.timerDays = (byte) mCursor.getInt(mCursor.getColumnIndex("alarm"));
            int time = mCursor.getInt(mCursor.getColumnIndex("time"));
            // Splits time back into hour and minute, so 605 gives hour 10 and minute 5.
            setTimerData.timerHour = (byte) (time / 60);
            setTimerData.timerMinute = (byte) (time - setTimerData.timerHour * 60);
            // name is NOT NULL in the schema, so getString yields a string. The UTF-8 bytes match
            // the charset insertToAlarmDataFaster decodes with.
            setTimerData.timerNameBytes = mCursor.getString(mCursor.getColumnIndex("name")).getBytes(StandardCharsets.UTF_8);
            ListAlarm.add(setTimerData);
        }
        mCursor.close();
        return ListAlarm;
    }

    /**
     * 删除闹钟
     */
    public void deleteAlarmData(int id) {
        // Deletes one alarm by its caller-chosen id.
        String sid = String.format(Locale.ENGLISH, "%d", id);
        db.delete("ALARM_DATA", "id = ?", new String[]{sid});
    }

    /**
     * 删除所有闹钟
     */
    public void deleteAlarmData() {
        // Alarm ids are primary keys chosen by the caller, so clearing the table first lets
        // insertToAlarmDataFaster write a full list that reuses the same ids.
        db.delete("ALARM_DATA", null, null);
    }

    /**
     * 将所有闹钟加入数据库
     */
    public void insertToAlarmDataFaster(List<SetTimerData> ListAlarm) {
        // All inserts share one transaction. setTransactionSuccessful is reached only if the loop
        // finishes, so an exception rolls back every insert made in this call when endTransaction
        // runs in finally.
        db.beginTransaction();
        try {
            for (int i = 0; i < ListAlarm.size(); i++) {
                SetTimerData setTimerData = ListAlarm.get(i);
                ContentValues cv = new ContentValues();
                cv.put("id", setTimerData.timerID);
                cv.put("altern", setTimerData.timerOpen);
                cv.put("alarm", setTimerData.timerDays);
                // Packs hour and minute into one integer, so 10:05 becomes 605.
                // getAllFromAlarmData splits it back.
                cv.put("time", setTimerData.timerHour * 60 + setTimerData.timerMinute);
                // Decodes the name bytes as UTF-8 for the text column. sum is not supplied and
                // takes its default of 1.
                cv.put("name", new String(setTimerData.timerNameBytes, StandardCharsets.UTF_8));
                db.insert("ALARM_DATA", null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public List<DeviceElement> getAllFromSlaveList() {
        List<DeviceElement> Listslave = new ArrayList<DeviceElement>();
        // addr, type and extra are narrowed to byte, so an addr of 200 comes back as -56. A
        // nonzero lock reads as true.
        Cursor mCursor = db.query("SLAVE_LIST", new String[]{"addr", "name", "type", "passwd",
                "lock", "extra"}, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            DeviceElement deviceElement = new DeviceElement();
            deviceElement.address = (byte) mCursor.getInt(mCursor.getColumnIndex("addr"));
            deviceElement.name = mCursor.getString(mCursor.getColumnIndex("name"));
            deviceElement.type = (byte) mCursor.getInt(mCursor.getColumnIndex("type"));
            deviceElement.password = mCursor.getInt(mCursor.getColumnIndex("passwd"));
            deviceElement.extraInfo = (byte) mCursor.getInt(mCursor.getColumnIndex("extra"));
            deviceElement.lock = mCursor.getInt(mCursor.getColumnIndex("lock")) > 0;
            Listslave.add(deviceElement);
        }
        mCursor.close();
        return Listslave;
    }

    /**
     * 通过addr 查找从机
     */
    public DeviceElement getOneFromSlaveList(int addr) {
        // addr is the primary key, so at most one row matches; the method returns null when none
        // does.
        Cursor mCursor = db.query("SLAVE_LIST", new String[]{"addr", "name", "type", "passwd", "lock", "extra"}, "addr=?",
                new String[]{String.format(Locale.ENGLISH, "%d", addr)}, null, null, null);
        if (mCursor.moveToNext()) {
            DeviceElement deviceElement = new DeviceElement();
            deviceElement.name = mCursor.getString(mCursor.getColumnIndex("name"));
            deviceElement.address = (byte) mCursor.getInt(mCursor.getColumnIndex("addr"));
            deviceElement.type = (byte) mCursor.getInt(mCursor.getColumnIndex("type"));
            deviceElement.password = mCursor.getInt(mCursor.getColumnIndex("passwd"));
            deviceElement.extraInfo = (byte) mCursor.getInt(mCursor.getColumnIndex("extra"));
            deviceElement.lock = mCursor.getInt(mCursor.getColumnIndex("lock")) > 0;
            mCursor.close();
            return deviceElement;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 通过addr 获取从机名称
     */
    public String getNameFromSlaveList(int addr) {
        // Returns null when no slave has that addr.
        Cursor mCursor = db.query("SLAVE_LIST", new String[]{"name"}, "addr=?",
                new String[]{String.format(Locale.ENGLISH, "%d", addr)}, null, null, null);
        if (mCursor.moveToNext()) {
            String str = mCursor.getString(mCursor.getColumnIndex("name"));
            mCursor.close();
            return str;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * 新添加设备 到设备列表
     */
    public int insertToDeviceList(String key, String mac, int choose, int passwd) {
        // Names each new device "blank" because name is NOT NULL; updateDeviceName changes it. The
        // id is read back with max(id) under the same no-interleaving condition as
        // insertToRC_MAIN.
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("mac", mac);
        cv.put("choose", choose);
        cv.put("name", "blank");
        cv.put("passwd", passwd);
        db.insert("DEVICE_LIST", null, cv);
        Cursor cursor = db.rawQuery("select max(id) from DEVICE_LIST", null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;

    }

    /**
     * 新添加设备 到从机表格
     */
    public boolean insertToSlaveList(int addr, String name, int type, int passwd, int locked, int extra) {
        ContentValues cv = new ContentValues();
        cv.put("addr", addr);
        cv.put("name", name);
        cv.put("type", type);
        cv.put("passwd", passwd);
        cv.put("lock", locked);
        cv.put("extra", extra);
        int ret = 0;
        // addr is an int, so concatenating it yields only digits and a sign. Because addr is the
        // primary key the count is 0 or 1: 1 returns false without inserting, and 0 inserts and
        // returns true.
        Cursor mCursor = db.rawQuery("SELECT count(*) FROM SLAVE_LIST where addr=" + addr, null);
        if (mCursor.moveToNext()) {
            ret = mCursor.getInt(0);
        }
        if (ret == 1) {
            mCursor.close();
            return false;
        } else {
            db.insert("SLAVE_LIST", null, cv);
            mCursor.close();
        }
        return true;
    }

    /***
     * 新添加设备 到从机表格，不检查是否已存在
     */
    public void insertToSlaveListForAll(int addr, String name, int type, int passwd, int locked, int extra) {
        // Skips the existence check. A duplicate addr is rejected by the primary key, and that row
        // is not added.
        ContentValues cv = new ContentValues();
        cv.put("addr", addr);
        cv.put("name", name);
        cv.put("type", type);
        cv.put("passwd", passwd);
        cv.put("lock", locked);
        cv.put("extra", extra);
        db.insert("SLAVE_LIST", null, cv);

    }

    /**
     * 当在设备列表 选择一个设备时
     */
    public void updateCheckForDeviceList(int index) {
        // Clears choose on every row, then sets it on the row with that id, leaving exactly one
        // chosen device if the id exists and none if it does not. The two updates are separate
        // statements; wrapping the call in begin() and end() commits them together.
        ContentValues cv = new ContentValues();
        cv.put("choose", 0);
        db.update("DEVICE_LIST", cv, null, null);
        cv = new ContentValues();
        cv.put("choose", 1);
        String[] args = {String.format(Locale.ENGLISH, "%d", index)};
        db.update("DEVICE_LIST", cv, "id=?", args);
    }

    /*
     * 查找这个 按键名字是否已经存在
     */
    public int isRCExist(String name) {
        // Returns how many groups have exactly that name. 0 means the name is unused, and values
        // above 1 are possible because name is not unique.
        int ret = 0;
        Cursor mCursor = db.query("RC_MAIN", new String[]{"count(*)"}, "name=?", new String[]{name}, null, null, null);
        if (mCursor.moveToNext()) {
            ret = mCursor.getInt(0);
        }
        mCursor.close();
        return ret;
    }

    /*
     * 查找这个 场景名字是否已经存在
     */
    public int isSceneExist(String name) {
        // Returns how many scenes share that exact name; 0 means none does.
        int ret = 0;
        Cursor mCursor = db.query("SCENE_MAIN", new String[]{"count(*)"}, "name=?", new String[]{name}, null, null,
                null);
        if (mCursor.moveToNext()) {
            ret = mCursor.getInt(0);
        }
        mCursor.close();
        return ret;
    }

    public boolean checkColumnNotExist(String tableName, String columnName) {
        boolean isNotExist = true;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names for
            // getColumnIndex to search. The result is true only when the query runs and the column
            // is absent.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0;", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                isNotExist = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // on a failed query the column is treated as existing
            isNotExist = false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isNotExist;
    }

    public void addIntColumn(String tableName, String columnName) {
        // SQLite accepts adding a NOT NULL column only with a non-null default, which '0'
        // supplies, so existing rows read 0. Adding a column that already exists throws, so
        // checkColumnNotExist can guard the call.
        db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " INTEGER UNSIGNED NOT NULL DEFAULT '0';");
    }

    public void addColumn(String tableName, String columnName) {
        // Adds a nullable text column, so existing rows read NULL in it. Like addIntColumn, it
        // throws if the column already exists.
        db.execSQL("ALTER TABLE " + tableName + " ADD " + columnName + " VARCHAR(40);");
    }
}
