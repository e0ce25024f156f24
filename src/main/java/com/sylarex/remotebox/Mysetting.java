/*
 * A settings screen for the remote-control app. It loads four toggles from GlobalVars.dbHelper and
 * a pattern-lock flag from SharedPreferences, then writes the toggles back when the tick button is
 * pressed. It also offers an app update check, an about screen, database backup and restore, and a
 * firmware check. Backup and restore run on worker threads that report back through mHandler,
 * which opens managed dialogs built in onCreateDialog. The firmware check sends a request through
 * GlobalVars.glchatService, waits for a version broadcast, then passes that version to
 * FirmwareUpdataUtil; a later broadcast reports the device update's outcome.
 */
package com.sylarex.remotebox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sylarex.remotebox.custom.CustomAlertDialog;
import com.sylarex.remotebox.pattern.GuideGesturePasswordActivity;
import com.sylarex.remotebox.tusi.ProgressTool;
import com.sylarex.remotebox.tusi.ProgressToolOption;
import com.sylarex.remotebox.util.BackupTask;
import com.sylarex.remotebox.util.FirmwareUpdataUtil;
import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.util.HttpClientGet;

import java.io.File;
import java.util.Locale;

public class Mysetting extends Activity implements View.OnClickListener {

	/**
	 * Each checkbox is filled from stored settings in onCreate and read back only in the
	 * tick-button branch of onClick.
	 */
	private CheckBox ding;
	private CheckBox vibrate;
	private CheckBox buttonFrame;
	private CheckBox shakeVoice;
	private CheckBox pattern;
	/**
	 * Set just before a firmware check is sent and cleared by the first version broadcast that
	 * follows it, so only one FirmwareUpdataUtil lookup is started per tap.
	 */
	private boolean ischeckVersion;
	/**
	 * Latest device version as "major.minor", taken from the high and low nibbles of the
	 * acknowledgement byte.
	 */
	private String currintVersion;
	/**
	 * Public because it is also handed to FirmwareUpdataUtil, which can drive the same waiting
	 * dialog.
	 */
	public ProgressTool progressTool2;

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog. DIALOG_BACKUP_FAIL and
	 * DIALOG_RESTORE_FAIL (5 and 7) also serve as mHandler message codes, so their values must
	 * stay distinct from 0 and 21.
	 */
	private final byte DIALOG_LOGOUT_WEIBO = 0;
	private final byte DIALOG_BACKUP_TIP = 2;
	private final byte DIALOG_RESTORE_TIP = 3;
	private final byte DIALOG_BACKUP_SUCCESS = 4;
	private final byte DIALOG_BACKUP_FAIL = 5;
	private final byte DIALOG_RESTORE_SUCCESS = 6;
	private final byte DIALOG_RESTORE_FAIL = 7;
	private final byte DIALOG_FIRMWARE_LATEST = 8;
	private final byte DIALOG_FIRMWARE_NEEDUPDATA = 9;
	private final byte DIALOG_NEED_LOCALCONNECTION = 10;
	private final byte DIALOG_UPDATA_FIAL = 11;

	/**
	 * Holds the dialog id requested while the storage permission prompt is open.
	 */
	private byte DIALOG_TYPE;

	/**
	 * Action of the device acknowledgement broadcast that carries the firmware version.
	 */
	private String ACTION_NAME = "com.sylarex.remotebox.jiajiazhienng";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.activity_mysetting);
		((ImageView) findViewById(R.id.image_header_back)).setOnClickListener(this);
		// Everything after this check uses GlobalVars.mContext. When it is null, the process is
		// killed and the app's launch intent is started.
		if (GlobalVars.mContext == null) {
			android.os.Process.killProcess(android.os.Process.myPid());
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		}
		// Registers this screen in the shared main context, so code holding that context can reach
		// it.
		GlobalVars.mContext.setting = Mysetting.this;

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NAME);
		filter.addAction("onDeviceHostUpdateResponse");
		// Android 13 and later take an explicit exported flag. RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app. The registration is paired with unregisterReceiver
		// in onDestroy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, filter);
		}

		ding = (CheckBox) findViewById(R.id.checkbox_ding);
		vibrate = (CheckBox) findViewById(R.id.checkbox_vibrate);
		buttonFrame = (CheckBox) findViewById(R.id.checkbox_button_frame);
		shakeVoice = (CheckBox) findViewById(R.id.checkbox_shake);
		pattern = (CheckBox) findViewById(R.id.checkbox_pattern);
		// "SylaRexXML"/"lock" is the same preference read in onResume and cleared in onClick; the
		// three must agree.
		SharedPreferences sharedPreferences = getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean("lock", false)) {
			pattern.setChecked(true);
		} else {
			pattern.setChecked(false);
		}
		pattern.setOnClickListener(this);

		// Ding and vibrate count as on only when the stored value is above zero. Frame and shake
		// count as on for any nonzero value, so a stored -1 shows those two boxes checked but ding
		// and vibrate unchecked.
		if (GlobalVars.dbHelper.getSettingDing() <= 0) {
			ding.setChecked(false);
		} else {
			ding.setChecked(true);
		}
		if (GlobalVars.dbHelper.getSettingVibrate() <= 0) {
			vibrate.setChecked(false);
		} else {
			vibrate.setChecked(true);
		}
		if(GlobalVars.dbHelper.getSettingFrame() == 0) {
			buttonFrame.setChecked(false);
		} else {
			buttonFrame.setChecked(true);
		}
		if (GlobalVars.dbHelper.getSettingShake() == 0) {
			shakeVoice.setChecked(false);
		} else {
			shakeVoice.setChecked(true);
		}
		
		((RelativeLayout) this.findViewById(R.id.linearLayout_updater)).setOnClickListener(this);
		this.findViewById(R.id.image_header_tick).setOnClickListener(this);
		this.findViewById(R.id.linearLayout_about).setOnClickListener(this);
		this.findViewById(R.id.linearLayout_backup).setOnClickListener(this);
		this.findViewById(R.id.linearLayout_restore).setOnClickListener(this);
		this.findViewById(R.id.linearLayout_firmware_updata).setOnClickListener(this);
		// Waiting dialog with an image, shown during the firmware check and hidden when the
		// update-response broadcast arrives.
		progressTool2 = new ProgressTool(this);
		ProgressToolOption option2 = new ProgressToolOption();
		option2.showImage = true;
		progressTool2.setOption(option2);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPreferences = getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
		// The preference is read again on every resume. After returning from the gesture-setup
		// screen, the checkbox therefore shows whatever "lock" now holds, not the tap that opened
		// that screen.
		if (sharedPreferences.getBoolean("lock", false)) {
			pattern.setChecked(true);
		} else {
			pattern.setChecked(false);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home is consumed. Back with no repeat finishes the activity but still returns false, so
		// the default key handling also runs.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	
	/**
	 * The requested dialog id is kept in DIALOG_TYPE so onRequestPermissionsResult can open the
	 * same dialog after the storage prompt. Below Android M the dialog opens without a permission
	 * check.
	 */
	private void backOrRestore(byte type){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			DIALOG_TYPE = type;
			final String[] PERMISSION = new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE    //读取sd文件读写sd卡
			};  
			if (ContextCompat.checkSelfPermission(Mysetting.this, PERMISSION[0]) != PackageManager.PERMISSION_GRANTED) {//不具有获取权限，需要进行权限申请
				requestPermissions(PERMISSION, 1);
			} else {
				showDialog(type);
			}
		}else{
			showDialog(type);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.image_header_back:
			finish();
			break;

		case R.id.image_header_tick:
			// Each checkbox is stored as 1 or 0 and mirrored into the matching GlobalVars flag, so
			// running code sees the change without reading the database again.
			GlobalVars.isSettingUpate = false;
			if (ding.isChecked()) {
				GlobalVars.dbHelper.updateSettingDing(1);
				GlobalVars.ding = true;

			} else {
				GlobalVars.dbHelper.updateSettingDing(0);
				GlobalVars.ding = false;
			}
			if (vibrate.isChecked()) {
				GlobalVars.dbHelper.updateSettingVibrate(1);
				GlobalVars.vibrate = true;
			} else {
				GlobalVars.dbHelper.updateSettingVibrate(0);
				GlobalVars.vibrate = false;
			}
			if (buttonFrame.isChecked()) {
				GlobalVars.buttonFrame = true;
				GlobalVars.dbHelper.updateSettingFrame(1);
			} else {
				GlobalVars.buttonFrame = false;
				GlobalVars.dbHelper.updateSettingFrame(0);
			}
			if (shakeVoice.isChecked()) {
				GlobalVars.shakeForVoice = true;
				GlobalVars.dbHelper.updateSettingShake(1);
			} else {
				GlobalVars.shakeForVoice = false;
				GlobalVars.dbHelper.updateSettingShake(0);
			}
			// Result code 20 tells the calling activity that settings were saved. The back button
			// finishes without setting it.
			setResult(20);
			GlobalVars.isSettingUpate = false;
			finish();
			break;

		case R.id.linearLayout_updater:
			// The shared updating flag blocks a second version request while one is in progress.
			// The HttpClientGet is created once and reused, and its replies go to the main
			// context's handler.
			if (!GlobalVars.mContext.viewPageFragment.updating) {
				GlobalVars.isSettingUpate = true;
				GlobalVars.mContext.viewPageFragment.isFirstUpdate = false;
				GlobalVars.mContext.viewPageFragment.updating = true;
				if (GlobalVars.mContext.viewPageFragment.hg == null) {
					GlobalVars.mContext.viewPageFragment.hg = new HttpClientGet(GlobalVars.mContext, GlobalVars.mContext.mHandler);
				}
				GlobalVars.mContext.viewPageFragment.hg.getUpdateVersion();
				Toast.makeText(GlobalVars.mContext, this.getResources().getString(R.string.update_tip_check), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.linearLayout_about:
			Intent intent = new Intent();
			intent.setClass(GlobalVars.mContext, AppInfo.class);
			startActivity(intent);
			break;

		case R.id.linearLayout_backup:
			backOrRestore(DIALOG_BACKUP_TIP);
			break;

		case R.id.linearLayout_restore:
			backOrRestore(DIALOG_RESTORE_TIP);
			break;

		case R.id.linearLayout_firmware_updata:
			// A firmware check needs a local connection to the device. Otherwise only the
			// explanatory dialog is shown.
			if (GlobalVars.devLocalConnect) {
				ischeckVersion = true;
				// The reply comes back as the ACTION_NAME broadcast handled in mBroadcastReceiver,
				// and ischeckVersion must already be true when it arrives.
				GlobalVars.glchatService.sendCheck1(false);
				showWaitDialog();
			} else {
				showDialog(DIALOG_NEED_LOCALCONNECTION);
			}

			break;
		case R.id.checkbox_pattern:
			// The state is read after the click has already toggled the box. Checking opens the
			// gesture setup screen without saving "lock" here. Unchecking clears the stored
			// pattern and sets "lock" to false synchronously with commit.
			if (pattern.isChecked()) {
				Intent pIntent = new Intent(this, GuideGesturePasswordActivity.class);
				startActivity(pIntent);
			}else{
				CrashApplication.getInstance().getLockPatternUtils().clearLock();
				SharedPreferences sharedPreferences = getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("lock", false);
				editor.commit();
			}
			break;
		default:
			break;
		}
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(ACTION_NAME)) {
				// The byte extra is compared with (byte) 162, which is -94 as a signed byte. The
				// version byte is split into nibbles: 0x23 gives "2.3". For 0xA1, which is
				// negative as a byte, masking after widening to int gives (0xA0 >> 4) = 10 and 1,
				// so "10.1".
				if (intent.getExtras().getByte("BROADCAST_ACK") == (byte) 162) {
					byte value = intent.getExtras().getByte("BROADCAST_ACK_VALUE");
					currintVersion = String.format(Locale.ENGLISH, "%d.%d", (value & 0xf0) >> 4, value & 0x0f);
					if (ischeckVersion) {
						ischeckVersion = false;
						new FirmwareUpdataUtil(Mysetting.this, progressTool2, currintVersion, 1).getNewestVersion();
					}
				}
			} else if (action.equals("onDeviceHostUpdateResponse")) {
				// Ends the wait begun in showWaitDialog or by FirmwareUpdataUtil. A missing
				// isSuccess extra counts as a failure.
				progressTool2.hideWaitingDialog();
				boolean bSuccess = intent.getBooleanExtra("isSuccess", false);
				if (!bSuccess) {
					showDialog(DIALOG_UPDATA_FIAL);
				} else {
					Toast.makeText(Mysetting.this,
							Mysetting.this.getString(R.string.text_updata_success), Toast.LENGTH_LONG).show();;
				}

			}
		}
	};
	
	private void showWaitDialog() {
		// The cancel listener does nothing, so cancelling only hides the dialog. A broadcast that
		// arrives later is still handled.
		progressTool2.showDialog(this.getResources().getString(R.string.wait_a_monent), new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(int button) {

		Dialog dialog = null;
		CustomAlertDialog.Builder customBuilder;
		switch (button) {

		case DIALOG_LOGOUT_WEIBO:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(this.getResources().getString(R.string.home_common_tip)).setMessage(this.getResources().getString(R.string.dialog_logout));
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_BACKUP_TIP:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(this.getResources().getString(R.string.home_common_tip)).setMessage(this.getResources().getString(R.string.backup_tip));
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// Cancels the prompt before starting the backup thread, so the result dialog
					// does not open on top of it.
					dataBackup();
				}
			});
			customBuilder.setNegativeButton(this.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_RESTORE_TIP:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(this.getResources().getString(R.string.home_common_tip)).setMessage(this.getResources().getString(R.string.restore_tip));
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// The restore thread's result comes back through mHandler as message 7 or 21.
					dataRecover();
				}
			});
			customBuilder.setNegativeButton(this.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_BACKUP_SUCCESS:
		case DIALOG_BACKUP_FAIL:
			customBuilder = new CustomAlertDialog.Builder(this);
			// The two ids share one builder and pick their message by id. Because Activity caches
			// each id separately, each keeps its own message.
			customBuilder.setTitle(this.getResources().getString(R.string.home_common_tip)).setMessage(this.getResources().getString(button == DIALOG_BACKUP_SUCCESS ? R.string.backup_success : R.string.backup_fail));
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_RESTORE_SUCCESS:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(this.getResources().getString(R.string.home_common_tip)).setMessage(this.getResources().getString(R.string.restore_success));
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_RESTORE_FAIL:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(this.getResources().getString(R.string.home_common_tip)).setMessage(this.getResources().getString(R.string.restore_fail));
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		case DIALOG_FIRMWARE_LATEST:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(R.string.home_common_tip).setMessage(R.string.text_firmware_latest);
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_NEED_LOCALCONNECTION:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(R.string.home_common_tip).setMessage(R.string.text_local_connect_first);
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;

		case DIALOG_UPDATA_FIAL:
			customBuilder = new CustomAlertDialog.Builder(this);
			customBuilder.setTitle(R.string.home_common_tip).setMessage(R.string.text_updata_fail);
			customBuilder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			dialog = customBuilder.create();
			break;
		}
		return dialog;
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there. Message 0 shows
	 * the backup-success dialog, 5 and 7 the backup- and restore-failure dialogs and 21 finishes the
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		// Messages come from the backup and restore worker threads. Opening the dialogs here keeps
		// all UI work on the main thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				showDialog(DIALOG_BACKUP_SUCCESS);
				break;
			case DIALOG_BACKUP_FAIL:
			case DIALOG_RESTORE_FAIL:
				showDialog(msg.what);
				break;
			case 21:
				finish();
				break;
			}
		}
	};

	private void dataRecover() {

		// A worker thread with its own Looper, which it quits before returning so the thread
		// ends.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// Runs and waits for the restore command first. Only then does it check that the
				// backup files exist.
				boolean restored = copyDatabases("restroeDatabase");
				File file;
				file = new File(Environment.getExternalStorageDirectory(), "/SylaRex/backup/SmartHome.db");
				File fileImage = new File(Environment.getExternalStorageDirectory(), "/SylaRex/backup/SmartHomeIMAGE.db");

				// Restore counts as possible only if both backup files exist under external
				// storage in SylaRex/backup.
				if (!restored || !file.exists() || !fileImage.exists()) {
					Mysetting.this.mHandler.sendEmptyMessage(DIALOG_RESTORE_FAIL);
				} else {
					// On a successful restore, the main context and this screen are both sent
					// message 21, which finishes this screen.
					GlobalVars.mContext.mHandler.sendEmptyMessage(21);
					Mysetting.this.mHandler.sendEmptyMessage(21);
					Looper.myLooper().quit();
				}

			};
		}.start();

	}

	private void dataBackup() {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// Message 0 tells of a finished backup, DIALOG_BACKUP_FAIL of a failed one.
				Mysetting.this.mHandler.sendEmptyMessage(copyDatabases("backupDatabase") ? 0 : DIALOG_BACKUP_FAIL);
				Looper.myLooper().quit();

			};
		}.start();
	}

	/**
	 * Runs BackupTask's command to its end: true when it copied both databases.
	 */
	private boolean copyDatabases(String command) {
		try {
			// get() waits for the task's result. A result of exactly Integer 1 means success. Any
			// other value, a null result, or any exception, including interruption, gives false.
			return Integer.valueOf(1).equals(new BackupTask(this).execute(command).get());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		final String[] PERMISSION = new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		};  
		if (ContextCompat.checkSelfPermission(Mysetting.this, PERMISSION[0]) == PackageManager.PERMISSION_GRANTED) {
			showDialog(DIALOG_TYPE);
		}else{
			Toast.makeText(Mysetting.this, R.string.text_need_sd_pressiom, Toast.LENGTH_LONG).show();
		}
	}
}
