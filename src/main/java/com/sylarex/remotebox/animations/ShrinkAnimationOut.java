package com.sylarex.remotebox.animations;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Shrinks a view about its centre to nothing while it fades out.
 */
public class ShrinkAnimationOut extends AnimationSet {

	public ShrinkAnimationOut(int durationMillis) {
		super(true);
		addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		addAnimation(new AlphaAnimation(1f, 0f));
		setDuration(durationMillis);
	}
}
