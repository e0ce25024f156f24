/*
 * Shows a portrait, title-less waiting screen whose pointer image spins, using the rotate
 * animation resource, from the moment the activity is created.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class WaitAMoment extends Activity {

	private ImageView mAnimationView;
	private Animation mAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.waitting_activity);

		mAnimationView = (ImageView)findViewById(R.id.image_exam_pointer);
		mAnimation = AnimationUtils.loadAnimation(
				WaitAMoment.this, R.anim.rotate);
		mAnimationView.startAnimation(mAnimation);
	}
}
