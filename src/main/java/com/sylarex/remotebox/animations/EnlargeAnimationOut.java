package com.sylarex.remotebox.animations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view about its centre to twice its size while it fades out.
 */
public class EnlargeAnimationOut extends Animation {

	private int mHalfWidth;
	private int mHalfHeight;

	public EnlargeAnimationOut(int durationMillis) {
		setDuration(durationMillis);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mHalfWidth = width / 2;
		mHalfHeight = height / 2;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float scale = 1f + interpolatedTime;
		t.getMatrix().setScale(scale, scale, mHalfWidth, mHalfHeight);
		t.setAlpha(1f - interpolatedTime);
	}
}
