/*
 * Builds its form in code, then fills it from the DatabaseManager row whose id equals the DBID
 * extra. Later, in onClick, the value of mDBID alone decides whether Save updates that row or adds
 * a camera. Adding writes the same trimmed UID to both stores, CAMERA_DATA through
 * GlobalVars.dbHelper and DatabaseManager, which is how CamerasListActivity.delete can later
 * remove the camera from both.
 */
package com.sylarex.remotebox.p2pcam264;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.camera.DeviceInfo;
import com.sylarex.remotebox.util.CameraInfo;
import com.sylarex.remotebox.util.GlobalVars;

/**
 * Adds a camera by UID: its name and UID go to CAMERA_DATA, its name, UID, view account and
 * password to the cameras' own database (DatabaseManager). Started with the extra DBID, it edits
 * that camera's name and login instead; its UID stays. Finishes with RESULT_OK once saved.
 */
public class AddDeviceActivity extends Activity implements View.OnClickListener {

	private EditText mName, mUid, mAccount, mPassword;
	private Button mSave, mCancel;
	/**
	 * Row id being edited, or -1 from the missing extra when adding. A DBID that matches no row
	 * leaves the form empty, and Save then updates no row.
	 */
	private long mDBID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mName = newField(root, R.string.text_camera_name, InputType.TYPE_CLASS_TEXT);
		mUid = newField(root, R.string.text_camera_uid, InputType.TYPE_CLASS_TEXT);
		mAccount = newField(root, R.string.text_camera_account, InputType.TYPE_CLASS_TEXT);
		mPassword = newField(root, R.string.text_camera_password,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout buttons = new LinearLayout(this);
		mCancel = new Button(this);
		mCancel.setText(R.string.custom_cancel);
		mCancel.setOnClickListener(this);
		// Zero width with weight 1 on both buttons splits the row in half.
		buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mSave = new Button(this);
		mSave.setText(R.string.confirm);
		mSave.setOnClickListener(this);
		buttons.addView(mSave, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);

		mDBID = getIntent().getLongExtra("DBID", -1);
		for (DeviceInfo device : new DatabaseManager(this).getAllDevices()) {
			if (device.DBID == mDBID) {
				mName.setText(device.NickName);
				mUid.setText(device.UID);
				// Locked because updateDevice writes only the name and login, so a changed UID
				// would not be saved.
				mUid.setEnabled(false);
				mAccount.setText(device.View_Account);
				mPassword.setText(device.View_Password);
			}
		}
	}

	private EditText newField(LinearLayout parent, int hint, int inputType) {
		EditText field = new EditText(this);
		field.setHint(hint);
		field.setSingleLine(true);
		field.setInputType(inputType);
		parent.addView(field, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return field;
	}

	@Override
	public void onClick(View v) {
		if (v == mCancel) {
			finish();
		} else if (v == mSave && mDBID >= 0) {
			new DatabaseManager(this).updateDevice(mDBID, mName.getText().toString(),
					mAccount.getText().toString(), mPassword.getText().toString());
			setResult(RESULT_OK);
			finish();
		} else if (v == mSave) {
			CameraInfo info = new CameraInfo();
			info.name = mName.getText().toString();
			// Only the UID is trimmed; the name is stored as typed.
			info.uid = mUid.getText().toString().trim();
			// The table is made on the first add, before the insert that needs it.
			if (!GlobalVars.dbHelper.isTableExist("CAMERA_DATA")) {
				GlobalVars.dbHelper.createCameraTable();
			}
			GlobalVars.dbHelper.insertCameraInfo(info);
			new DatabaseManager(this).addDevice(info.name, info.uid, mAccount.getText().toString(),
					mPassword.getText().toString());
			setResult(RESULT_OK);
			finish();
		}
	}
}
