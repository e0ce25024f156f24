/*
 * Shows the weichat layout in portrait with no title bar; tapping the header back image finishes
 * the activity, and no other view is wired.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class PubWeixin extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.weichat);

		((ImageView)findViewById(R.id.image_header_back)).setOnClickListener(this);
	}

	/**
	 * Only the back image registers this listener, in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			finish();
			break;

		default:
			break;
		}
	}
}
