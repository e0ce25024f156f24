/*
 * Compares each drawn gesture with the stored digest through the application's LockPatternUtils. A
 * match opens MainActivity; a miss turns the line red and waits, with no limit on tries.
 */
package com.sylarex.remotebox.pattern;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.remotebox.CrashApplication;
import com.sylarex.remotebox.MainActivity;

import java.util.List;

/**
 * Asks for the unlock gesture at start: the stored one opens the main screen, any other shows a
 * message and may be drawn again.
 */
public class UnlockGesturePasswordActivity extends Activity implements
		LockPatternView.OnPatternListener {

	private TextView mPrompt;
	private LockPatternView mPatternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPrompt = new TextView(this);
		mPrompt.setText("Draw your unlock pattern");
		mPatternView = new LockPatternView(this);
		mPatternView.setOnPatternListener(this);
		setContentView(LockPatternView.createScreen(this, mPrompt, mPatternView));
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		// With no gesture stored, checkPattern returns false, so no drawing gets past this screen.
		if (CrashApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
			startActivity(new Intent(this, MainActivity.class));
			// Finishing keeps Back on the main screen from returning here.
			finish();
		} else {
			mPrompt.setText("Wrong pattern, try again");
			mPatternView.setError(true);
		}
	}
}
