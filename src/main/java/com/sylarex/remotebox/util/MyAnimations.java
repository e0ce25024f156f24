package com.sylarex.remotebox.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Animations of the spring menu: its buttons fly out of the corner where the show/hide button
 * sits (the bottom-left one, given by each button's left and bottom margins) and back into it.
 */
public class MyAnimations {

	/**
	 * Shows every button of the menu and moves it from the corner to its place.
	 */
	public static void startAnimationsIn(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			View child = viewgroup.getChildAt(i);
			child.setVisibility(View.VISIBLE);
			child.setClickable(true);
			AnimationSet set = new AnimationSet(false);
			Animation move = new TranslateAnimation(-leftMargin(child), 0, bottomMargin(child), 0);
			move.setInterpolator(new OvershootInterpolator(2f));
			set.addAnimation(move);
			set.addAnimation(new AlphaAnimation(0f, 1f));
			set.setDuration(durationMillis);
			set.setStartOffset(i * durationMillis / 10);
			child.startAnimation(set);
		}
	}

	/**
	 * Moves every button of the menu back into the corner and hides it there.
	 */
	public static void startAnimationsOut(ViewGroup viewgroup, int durationMillis) {
		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			final View child = viewgroup.getChildAt(i);
			child.setClickable(false);
			AnimationSet set = new AnimationSet(false);
			Animation move = new TranslateAnimation(0, -leftMargin(child), 0, bottomMargin(child));
			move.setInterpolator(new AnticipateInterpolator(2f));
			set.addAnimation(move);
			set.addAnimation(new AlphaAnimation(1f, 0f));
			set.setDuration(durationMillis);
			set.setStartOffset((viewgroup.getChildCount() - 1 - i) * durationMillis / 10);
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					child.setVisibility(View.GONE);
				}
			});
			child.startAnimation(set);
		}
	}

	/**
	 * Turns a view about its centre from one angle to another and keeps the end angle.
	 */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees,
			int durationMillis) {
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}

	private static int leftMargin(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		return lp instanceof ViewGroup.MarginLayoutParams
				? ((ViewGroup.MarginLayoutParams) lp).leftMargin : child.getLeft();
	}

	private static int bottomMargin(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		return lp instanceof ViewGroup.MarginLayoutParams
				? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
	}
}
