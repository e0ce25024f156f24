package com.sylarex.remotebox.pattern;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.remotebox.CrashApplication;

import java.util.List;

/**
 * Sets the unlock gesture: the user draws it, then draws it again to confirm. When both match it
 * is stored, the "lock" setting is turned on and the screen closes; otherwise it starts over.
 */
public class GuideGesturePasswordActivity extends Activity implements
		LockPatternView.OnPatternListener {

	private static final int MIN_CELLS = 4;

	private TextView mPrompt;
	private LockPatternView mPatternView;
	private List<Integer> mFirstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPrompt = new TextView(this);
		mPrompt.setText("Draw an unlock pattern");
		mPatternView = new LockPatternView(this);
		mPatternView.setOnPatternListener(this);
		setContentView(LockPatternView.createScreen(this, mPrompt, mPatternView));
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		if (mFirstPattern == null) {
			if (pattern.size() < MIN_CELLS) {
				mPrompt.setText("Join at least 4 dots");
				mPatternView.setError(true);
			} else {
				mFirstPattern = pattern;
				mPrompt.setText("Draw the pattern again to confirm");
			}
		} else if (mFirstPattern.equals(pattern)) {
			CrashApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE).edit()
					.putBoolean("lock", true).commit();
			finish();
		} else {
			mFirstPattern = null;
			mPrompt.setText("Patterns differ, draw a new one");
			mPatternView.setError(true);
		}
	}
}
