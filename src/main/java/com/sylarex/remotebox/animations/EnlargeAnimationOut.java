package com.sylarex.remotebox.animations;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Grows a view about its centre to twice its size while it fades out.
 */
public class EnlargeAnimationOut extends AnimationSet {

	public EnlargeAnimationOut(int durationMillis) {
		super(true);
		addAnimation(new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1f, 0f));
		setDuration(durationMillis);
	}
}
