/*
 * A splash screen that first brings an existing encrypted database up to the current schema, then
 * waits 1000 ms. It then opens either the gesture-unlock screen or the main screen, depending on
 * the "lock" preference, and finishes itself. updateDatabase runs synchronously on the UI thread
 * and does nothing when the database file does not exist yet. It adds missing columns, backfills
 * ordering values, fixes a placeholder device entry and creates missing tables, all through the
 * shared GlobalVars.dbHelper, which it creates if needed.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.sylarex.remotebox.pattern.UnlockGesturePasswordActivity;
import com.sylarex.remotebox.util.DBHelper;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.LeftItemData;
import com.sylarex.remotebox.util.RightItemData;

import java.io.File;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class SmartSplash extends Activity {

    private final int SPLASH_DISPLAY_LENGHT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash);
        // The migration runs before the delay is posted, so its duration adds to the time the
        // splash stays on screen.
        updateDatabase();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                boolean isLock =
                        getSharedPreferences("SylaRexXML", 0).getBoolean("lock", false);
                Intent mainIntent = null;
                if (isLock) {
                    mainIntent = new Intent(SmartSplash.this, UnlockGesturePasswordActivity.class);
                } else {
                    mainIntent = new Intent(SmartSplash.this, MainActivity.class);
                }
                SmartSplash.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack.
                SmartSplash.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    public void updateDatabase() {
        File dbFile = getDatabasePath("SmartHome.db");

        if (dbFile.exists()) {
            // SQLCipher's native libraries must be loaded before any encrypted database is opened.
            SQLiteDatabase.loadLibs(SmartSplash.this);
            File dir = getDatabasePath("SmartHome.db");
            if (!dir.exists()) {
                dir.mkdirs();
                dir.delete();
            }
            if(GlobalVars.dbHelper == null){
                GlobalVars.dbHelper = new DBHelper();
                GlobalVars.dbHelper.createDataBase(dir, dir.exists());
            }
            List<RightItemData> rightItemDatas =
                    GlobalVars.dbHelper.getAllFromSCENE_MAINX();

            // The first scene table serves as a probe: if it already has a description column, the
            // per-table loop is skipped; otherwise every scene table is checked inside one
            // begin/end pair.
            if (rightItemDatas.size() > 0) {
                String tableName = "SCENE_DATA_" + rightItemDatas.get(0).id;
                if (GlobalVars.dbHelper.checkColumnNotExist(tableName, "description")) {
                    GlobalVars.dbHelper.begin();
                    for (int j = 0; j < rightItemDatas.size(); j++) {
                        int id = rightItemDatas.get(j).id;
                        tableName = "SCENE_DATA_" + id;
                        if (GlobalVars.dbHelper.checkColumnNotExist(tableName, "description")) {
                            GlobalVars.dbHelper.addColumn(tableName, "description");
                        }
                    }
                    GlobalVars.dbHelper.end();
                }
            }
            // Adds the ordering column and numbers the rows by their position in the returned
            // list, e.g. rows with ids 7, 3 and 9 get 0, 1 and 2.
            if(GlobalVars.dbHelper.checkColumnNotExist("RC_MAIN", "sequence")){
                GlobalVars.dbHelper.addIntColumn("RC_MAIN", "sequence");
                List<LeftItemData> leftItemDatas = GlobalVars.dbHelper.getAllFromRC_MAIN();
                GlobalVars.dbHelper.begin();
                for(int i = 0 ; i < leftItemDatas.size() ; i ++){
                    GlobalVars.dbHelper.updateSequence("RC_MAIN", leftItemDatas.get(i).id, i);
                }
                GlobalVars.dbHelper.end();
            }

            if(GlobalVars.dbHelper.checkColumnNotExist("SCENE_MAIN", "sequence")){
                GlobalVars.dbHelper.addIntColumn("SCENE_MAIN", "sequence");
                List<RightItemData> itemDatas = GlobalVars.dbHelper.getAllFromSCENE_MAIN();
                GlobalVars.dbHelper.begin();
                for(int i = 0 ; i < itemDatas.size() ; i ++){
                    GlobalVars.dbHelper.updateSequence("SCENE_MAIN", itemDatas.get(i).id, i);
                }
                GlobalVars.dbHelper.end();
            }

            List<DeviceData> deviceDatas = GlobalVars.dbHelper.getAllFromDeviceList();
            // A lone device named "blank" with choose 0 is marked chosen and renamed to the
            // localized device name followed by its id, e.g. id 1 gives that name plus "1".
            if (deviceDatas.size() == 1) {
                DeviceData deviceData = deviceDatas.get(0);
                if (deviceData.name.equals("blank") && deviceData.choose == 0) {
                    GlobalVars.dbHelper.updateDeviceChoose(deviceData.id, 1);
                    GlobalVars.dbHelper.updateDeviceName(
                            deviceData.id,
                            getResources().getString(R.string.device_name) + deviceData.id);
                }
            }

            if (!GlobalVars.dbHelper.isTableExist("CAMERA_DATA")) {
                GlobalVars.dbHelper.createCameraTable();
            }
            if (!GlobalVars.dbHelper.isTableExist("RC_CODE")) {
                GlobalVars.dbHelper.createRCCodeTable();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the Home key; every other key returns false and is left to default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return false;
    }
}
