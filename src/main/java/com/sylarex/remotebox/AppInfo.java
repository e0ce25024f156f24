package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.remotebox.util.HttpClientGet;
import com.sylarex.remotebox.util.OemUrlUtil;

/**
 * The settings' "about" page: the app's name over its version name, then the vendor's website and
 * contact page, each opened in the browser by a tap.
 */
public class AppInfo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(20);
		text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\n"
				+ new HttpClientGet(this, null).getAppVersion());
		layout.addView(text);
		layout.addView(link(OemUrlUtil.getWebsiteUrl()));
		layout.addView(link(OemUrlUtil.getContactUrl()));
		setContentView(layout);
	}

	/**
	 * The uri as a line of text that opens it when tapped.
	 */
	private TextView link(final Uri uri) {
		TextView link = new TextView(this);
		link.setGravity(Gravity.CENTER);
		link.setPadding(0, 24, 0, 0);
		link.setText(uri.toString());
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		return link;
	}
}
