package com.sylarex.remotebox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.remotebox.util.HttpClientGet;

/**
 * The settings' "about" page: the app's name over its version name.
 */
public class AppInfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n"
				+ new HttpClientGet(this, null).getAppVersion());
		setContentView(text);
	}
}
