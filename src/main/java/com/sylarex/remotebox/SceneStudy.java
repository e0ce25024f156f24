/*
 * Lets the user build and edit the ordered list of actions that make up a scene, then save it to a
 * database table named "SCENE_DATA_" plus GlobalVars.sceneId. When launched with extra ACTION 1 it
 * loads the stored rows into mDataArrays, which the list adapter wraps directly. Adding or editing
 * goes through SceneSettingActivity with request code 25, and onActivityResult appends or replaces
 * entries. Tapping a row records clickItem before opening a menu, and the delete, edit and result
 * paths all read that index. Changes stay in memory until the header tick rewrites the whole table
 * and finishes the screen.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.custom.DialogItem;
import com.sylarex.remotebox.custom.Tools;
import com.sylarex.remotebox.util.DeviceData;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.SceneDataEx;
import com.sylarex.remotebox.util.SceneStudyEntity;
import com.sylarex.remotebox.util.SceneStudyViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SceneStudy extends Activity implements View.OnClickListener {

    /**
     * Backing list shared with mAdapter; its order is the order in which the tick handler writes
     * rows to the scene table.
     */
    public List<SceneStudyEntity> mDataArrays = new ArrayList<SceneStudyEntity>();
    private SceneStudyViewAdapter mAdapter;
    private ListView mListView;

    private Button mBtnA;
    private int action;

    private ArrayList<DialogItem> mItems = new ArrayList<DialogItem>();
    /**
     * Index of the most recently tapped row, set before the row menu opens and read later by the
     * delete confirmation, the edit item and onActivityResult.
     */
    private int clickItem;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; each is one more than the
     * previous, giving 1 through 5.
     */
    private final byte CANCEL_STUDY = 1;
    private final byte DEL_TIP = CANCEL_STUDY + 1;
    private final byte OVERWRITE_STUDY = DEL_TIP + 1;
    private final byte CHOOSE_FREQUENCE = OVERWRITE_STUDY + 1;
    private final byte STUDY_TIMEOUT = CHOOSE_FREQUENCE + 1;

    /**
     * Builds the three entries of the per-row menu: delete with special styling, edit, and a
     * cancel entry with no onClick override.
     */
    private void setCustom() {
        DialogItem del = new DialogItem(R.string.custom_delete, R.layout.custom_dialog_flat_top_normal) {
            @Override
            public void onClick() {
                // Delete asks for confirmation first; the row is removed only in the DEL_TIP
                // positive-button handler.
                showDialog(DEL_TIP);
                super.onClick();
            }
        };
        del.setSpecial(true);
        mItems.add(del);
        mItems.add(new DialogItem(R.string.custom_edit, R.layout.custom_dialog_flat_bottom_normal) {
            @Override
            public void onClick() {
                // Sends ACTION 1 plus every field of the tapped entity so the settings screen
                // opens prefilled; the result is treated as an edit only if the returned extras
                // also carry ACTION 1.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("ACTION", 1);
                SceneStudyEntity entity = mDataArrays.get(clickItem);
                bundle.putInt("ACTION_DELAY", entity.getDelay());
                bundle.putString("ACTION_NAME", entity.getActionName());
                bundle.putByte("SLAVE_ADDR", entity.getAddr());
                bundle.putInt("CODE_TYPE", entity.getCodeType());
                bundle.putByteArray("CODE_DATA", entity.getData());
                intent.putExtras(bundle);
                intent.setClass(GlobalVars.mContext, SceneSettingActivity.class);
                startActivityForResult(intent, 25);
                super.onClick();
            }
        });
        mItems.add(new DialogItem(R.string.custom_cancel, R.layout.custom_dialog_flat_cancel));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.scene_study_main);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must run before any row can be tapped, because the item listener hands mItems to the
        // dialog.
        setCustom();

        mListView = (ListView) findViewById(R.id.listview);
        // Hides the soft keyboard on any touch; returning false leaves the event to the list, so
        // scrolling and item clicks still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored before the menu opens so the menu callbacks, which run later, know which
                // row they act on.
                clickItem = position;
                Tools.createCustomDialog(SceneStudy.this, mItems, R.style.CustomDialogNewT);
            }
        });

        // Creates mAdapter, which the ACTION handling below calls notifyDataSetChanged on, so it
        // has to come first.
        initData();

        ImageView headerTick = (ImageView) findViewById(R.id.image_header_tick);
        headerTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mListView.requestFocus();
                // Drops and recreates the scene table and then inserts every entity in list order,
                // so the saved scene matches the list exactly, including deletions and edits.
                if (GlobalVars.dbHelper.isTableExist("SCENE_DATA_" + GlobalVars.sceneId)) {
                    GlobalVars.dbHelper.deleteATable("SCENE_DATA_" + GlobalVars.sceneId);
                }
                GlobalVars.dbHelper.createSceneDataTable("SCENE_DATA_" + GlobalVars.sceneId);
                // Stored type: 0 = IR, 1 = RF, 2 = choose, 3 = switch
                for (int i = 0; i < mDataArrays.size(); i++) {
                    SceneStudyEntity entity = mDataArrays.get(i);
                    // Entities whose code type matches none of these four branches, such as
                    // CODE_TYPE_NONE, are not written.
                    if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_CHOOSE) {
                        GlobalVars.dbHelper.insertToSceneData("SCENE_DATA_" + GlobalVars.sceneId,
                                entity.getData(), entity.getDelay(), 2,
                                entity.getAddr(), entity.getActionName());
                    } else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_SWITCH) {
                        GlobalVars.dbHelper.insertToSceneData("SCENE_DATA_" + GlobalVars.sceneId,
                                entity.getData(), entity.getDelay(), 3,
                                entity.getAddr(), entity.getActionName());
                    } else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_IR) {
                        GlobalVars.dbHelper.insertToSceneData("SCENE_DATA_" + GlobalVars.sceneId,
                                entity.getData(), entity.getDelay(), 0,
                                entity.getAddr(), entity.getActionName());
                    } else if (entity.getCodeType() == SceneSettingActivity.CODE_TYPE_RF) {
                        GlobalVars.dbHelper.insertToSceneData("SCENE_DATA_" + GlobalVars.sceneId,
                                entity.getData(), entity.getDelay(), 1,
                                entity.getAddr(), entity.getActionName());
                    }
                }
                // Sets the scene's study flag to 1 only when the table exists after the rewrite.
                if (GlobalVars.dbHelper.isTableExist("SCENE_DATA_" + GlobalVars.sceneId)) {
                    GlobalVars.dbHelper.updateSceneStudy(GlobalVars.sceneId, 1);
                }
                finish();
            }
        });

        mBtnA = (Button) findViewById(R.id.btn_a);
        mBtnA.setOnClickListener(this);

        // Defaults to -1 when the extra is absent; only 1 loads stored rows and 2 only refreshes,
        // so any other value leaves the list empty.
        action = getIntent().getIntExtra("ACTION", -1);
        if (action == 2) {
            mAdapter.notifyDataSetChanged();
        } else if (action == 1) {
            GlobalVars.isSceneChooseState = false;
            mDataArrays.clear();
            if (GlobalVars.dbHelper == null) {
                android.os.Process.killProcess(android.os.Process.myPid());
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                        getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            // Reads the stored rows and maps each stored type back to a code type, the inverse of
            // the save mapping: a row of type 1 becomes CODE_TYPE_RF and is saved again as 1.
            List<SceneDataEx> listResult = GlobalVars.dbHelper.getAllSceneElement("SCENE_DATA_"
                    + GlobalVars.sceneId);
            for (int i = 0; i < listResult.size(); i++) {
                SceneDataEx entity = listResult.get(i);
                SceneStudyEntity studyEntity = new SceneStudyEntity();
                // Stays CODE_TYPE_NONE for a stored type outside 0 to 3, and the tick handler then
                // skips that entry on save.
                studyEntity.setCodeType(SceneSettingActivity.CODE_TYPE_NONE);
                if (entity.type == 0) {
                    studyEntity.setCodeType(SceneSettingActivity.CODE_TYPE_IR);
                } else if (entity.type == 1) {
                    studyEntity.setCodeType(SceneSettingActivity.CODE_TYPE_RF);
                } else if (entity.type == 2) {
                    studyEntity.setCodeType(SceneSettingActivity.CODE_TYPE_CHOOSE);
                } else if (entity.type == 3) {
                    studyEntity.setCodeType(SceneSettingActivity.CODE_TYPE_SWITCH);
                }
                studyEntity.setData(entity.data);
                studyEntity.setDelay(entity.delay);
                studyEntity.setAddr((byte) entity.addr);
                // A null or empty description falls back to the generic action label.
                if (entity.description != null && !"".equals(entity.description)) {
                    studyEntity.setActionName(entity.description);
                } else {
                    studyEntity.setActionName(getString(R.string.text_action));
                }
                // Address 0 takes its name from getChooseFromDeviceList, or the create_rc_gateway
                // string when that returns null; any other address is looked up in the slave list.
                if (entity.addr == 0) {
                    DeviceData info = GlobalVars.dbHelper.getChooseFromDeviceList();
                    if (info != null) {
                        studyEntity.setDeviceName(info.name);
                    } else {
                        studyEntity.setDeviceName(getResources().getString(
                                R.string.create_rc_gateway));
                    }
                } else {
                    studyEntity.setDeviceName(GlobalVars.dbHelper.getNameFromSlaveList(entity.addr));
                }
                mDataArrays.add(studyEntity);
            }
            mAdapter.notifyDataSetChanged();
        }

        ImageView back = (ImageView) findViewById(R.id.image_header_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Reset each time this screen is created.
        GlobalVars.sceneDelay = 0;
    }

    @Override
    public void onClick(View v) {
        // Opens the settings screen with ACTION 0; its result is appended to the end of the list.
        if (v.getId() == R.id.btn_a) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", 0);
            intent.putExtras(bundle);
            intent.setClass(GlobalVars.mContext, SceneSettingActivity.class);
            startActivityForResult(intent, 25);
        }
    }

    public void showPopupWindow(int x, int y) {
    }

    /**
     * The adapter holds mDataArrays itself, so list changes appear after notifyDataSetChanged; on
     * an empty list the selection index is -1.
     */
    private void initData() {
        mAdapter = new SceneStudyViewAdapter(this, mDataArrays);
        mListView.setAdapter(mAdapter);
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * Appends a blank entity and scrolls to the last row.
     */
    public void updateMessage() {
        SceneStudyEntity entity = new SceneStudyEntity();
        mDataArrays.add(entity);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * Same as updateMessage; msg is not stored in the new entity.
     */
    public void updateMessageForMe(String msg) {
        SceneStudyEntity entity = new SceneStudyEntity();
        mDataArrays.add(entity);
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(mListView.getCount() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home is consumed; the first Back press closes the screen; every other key returns false
        // without passing to the superclass.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }

    /**
     * Builds a dialog for the given id. Android calls this once per id and reuses the dialog, so
     * handlers must read state such as clickItem when clicked, not when built.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        switch (id) {
            // No dialog is built for this id, so it returns null.
            case CANCEL_STUDY:
                break;
            case DEL_TIP:
                builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(
                        getResources().getString(R.string.dialog_del_scene));
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Removes the tapped row from memory only; the table is unchanged
                                // until the tick is pressed.
                                mDataArrays.remove(clickItem);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancle),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            case OVERWRITE_STUDY:
                builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(
                        getResources().getString(R.string.dialog_cover_study));
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancle),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            // Offers 315M and 433M choices, and both buttons only close the dialog.
            case CHOOSE_FREQUENCE:
                builder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(
                        getResources().getString(R.string.scene_study_choose_f));
                builder.setPositiveButton(getResources().getString(R.string.scene_study_315m),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.scene_study_433m),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            // Single-button notice that closes on confirm.
            case STUDY_TIMEOUT:
                builder.setTitle(getResources().getString(R.string.decode_common_tip)).setMessage(
                        getResources().getString(R.string.dialog_study_timeout));
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Tests resultCode, not requestCode, for 25; a null result Intent is ignored.
        if (resultCode == 25 && data != null) {
            Bundle bundle = data.getExtras();
            int delay = bundle.getInt("ACTION_DELAY");
            String name = bundle.getString("ACTION_NAME");
            byte addr = bundle.getByte("SLAVE_ADDR");
            int codeType = bundle.getInt("CODE_TYPE");
            byte[] data2 = bundle.getByteArray("CODE_DATA");
            int action = bundle.getInt("ACTION");
            SceneStudyEntity entity = new SceneStudyEntity();
            entity.setActionName(name);
            entity.setAddr(addr);
            entity.setCodeType(codeType);
            entity.setDelay(delay);
            entity.setData(data2);
            // Same device-name lookup as when loading stored rows.
            if (addr == 0) {
                DeviceData info = GlobalVars.dbHelper.getChooseFromDeviceList();
                if (info != null) {
                    entity.setDeviceName(info.name);
                } else {
                    entity.setDeviceName(getResources().getString(R.string.create_rc_gateway));
                }
            } else {
                entity.setDeviceName(GlobalVars.dbHelper.getNameFromSlaveList(addr));
            }
            // An edited action replaces the clicked entry in place
            if (action == 1) {
                // Inserts at clickItem and then removes the old entry, which has shifted one place
                // down: for [A,B,C] with clickItem 1, adding E gives [A,E,B,C], and removing index
                // 2 leaves [A,E,C].
                mDataArrays.add(clickItem, entity);
                mDataArrays.remove(clickItem + 1);
            } else {
                mDataArrays.add(entity);
            }
            // Setting the adapter again makes the list redraw from mDataArrays, then it scrolls to
            // the last row.
            mListView.setAdapter(mAdapter);
            mListView.setSelection(mListView.getCount() - 1);
        }
    }

}
