/*
 * Draws a round remote-control button that can be resized, with a label under its image, and turns
 * raw touches into single-click, double-click, long-click and long-click-release callbacks on the
 * listeners held by BaseView. ACTION_DOWN arms a long-press runnable and opens a 300 ms double-tap
 * window, and a drift of more than 40 px from the down point cancels the press. In edit state,
 * dragging the bottom-right handle changes w and h, which onMeasure reports and onDraw uses. The
 * double-tap window is reopened on the UI thread, and the label sits in a band from 31% to 71% of
 * the height.
 */
package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.sylarex.remotebox.util.GlobalVars;

public class GYRoundButton extends BaseView {

	/**
	 * isPlayDown marks an undrifted press that began inside playRect. waitDouble is written only
	 * on the UI thread, because the timer thread posts its reset back.
	 */
	private boolean canClick, isPlayDown, isMoved, isNotShake, isLongClick, waitDouble;
	private Drawable upDrawable, downDrawable, resize, nostudyDrawable;
	private Paint mPaint;
	private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
	private int buttonHeight, buttonWidth, buttonDWidth, buttonDHeight;
	private Rect playRect;
	private Context mContext;
	/**
	 * Current size in pixels, set on the first measure and changed by resize drags, with neither
	 * side below barSize after a drag.
	 */
	private int w, h;
	private int textWidth, textHeight;
	private boolean isFirst, canMoveRB;
	/**
	 * Hit area of the resize handle, a barSize square in the bottom-right corner.
	 */
	private Rect moveRectRB = new Rect();
	private int imgW = 0, imgH = 0;
	private final int DOUBLE_CLICK_TIME = 300;
	private Runnable mLongPressRunnable;

	/**
	 * attrs are not read, and this constructor loads no images.
	 */
	public GYRoundButton(Context context, AttributeSet attrs) {
		super(context);

	}

	@SuppressWarnings("deprecation")
	public GYRoundButton(Context context, boolean canClick, int barSize) {
		super(context);
		// 长按触发
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				// The flag makes the next ACTION_UP report a release instead of a single click.
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYRoundButton.this, viewState, 0);
				}
			}
		};
		this.mContext = context;
		waitDouble = true;
		this.isPlayDown = false;
		this.isNotShake = false;
		this.isLongClick = false;
		GlobalVars.isLongClick = false;
		this.canClick = canClick;
		this.barSize = barSize;

		// The three images are fixed resources, so which image is drawn depends only on isPlayDown
		// and isStudy.
		upDrawable = context.getResources().getDrawable(R.drawable.ios7_round_normal);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7_round_nostudy);
		downDrawable = context.getResources().getDrawable(R.drawable.ios7_round_select);

		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		this.viewId = Long.toString(System.currentTimeMillis());
		this.isFirst = true;
		this.canMoveRB = false;
	}

	@Override
	public void refreshFont() {
		this.invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears the pressed look and any pending long-press timer.
		if (isPlayDown) {
			isPlayDown = false;
			this.invalidate();
		}
		if (mLongPressRunnable != null) {
			this.removeCallbacks(mLongPressRunnable);
		}
	}

	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	public void setVibrate(boolean isShake) {
		this.feelVibrate = isShake;
	}

	/**
	 * The bounds are inclusive and the coordinates are truncated, so y = 50.7 against bottom = 50
	 * counts as inside.
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		int xx = (int) x;
		int yy = (int) y;
		if (xx >= rect.left && yy >= rect.top && xx <= rect.right && yy <= rect.bottom) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch even while clicks are disabled.
		if (!this.canClick) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ScrollLayout.mTouchState = 0;
			if (isEditState) {
				if (isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
			}
			if (isInRect(x, y, this.playRect)) {
				this.isPlayDown = true;
				this.isNotShake = true;
			}
			mLastMotionX = x;
			mLastMotionY = y;
			mLastMotionXX = rawX;
			mLastMotionYY = rawY;
			isMoved = false;
			// Fires after the system long-press timeout unless UP, CANCEL or a drift removes it.
			this.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			// For example, downs at 0 ms and 250 ms give a double click, while downs 500 ms apart
			// each open a new window. The second down still arms the long press.
			if (waitDouble) {
				waitDouble = false;
				// 开启一个等待0.3秒的线程
				new Thread() {
					public void run() {
						try {
							Thread.sleep(DOUBLE_CLICK_TIME);
							// Posting the reset to the view's queue keeps every write to
							// waitDouble on the UI thread, ordered with the reads in onTouchEvent.
							GYRoundButton.this.post(new Runnable() {
								@Override
								public void run() {
									if (!waitDouble) {
										waitDouble = true;
									}
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				waitDouble = true;
				if (doubleClickListener != null) {
					doubleClickListener.myDoubleClick(this);
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			this.removeCallbacks(mLongPressRunnable);
			// After a long click only the release is reported. Otherwise a single click needs a
			// press that began and ended inside playRect without drifting.
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick = false;
				if (longClickReleaseListener != null && !isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				}
			} else {
				if (isPlayDown) {
					if (isInRect(x, y, this.playRect)) {
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
			}
			// The vibration pattern waits 200 ms, vibrates 100 ms and pauses 200 ms, and -1 means
			// it does not repeat.
			if (!isEditState) {
				if (GlobalVars.vibrate) {
					if (isNotShake) {
						new Thread() {
							public void run() {
								Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
								long[] pattern = { 200, 100, 200 };
								vibrator.vibrate(pattern, -1);
							}
						}.start();
					}
				}
			}

			isPlayDown = false;
			isNotShake = false;
			if (isEditState) {
				canMoveRB = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The 40 px is compared with the down point, not with the previous event.
			if (Math.abs(mLastMotionXX - rawX) > 40f) {
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				this.removeCallbacks(mLongPressRunnable);
			}
			if (Math.abs(mLastMotionYY - rawY) > 40f) {
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				this.removeCallbacks(mLongPressRunnable);
			}
			// The delta comes from the previous move. For example, h = 120, barSize = 40 and y
			// moving from 100 to 130 gives h = 150, while shrinking below barSize clamps to
			// barSize.
			if (isEditState && canMoveRB) {
				imgW = (int) (x - mLastMotionX);
				imgH = (int) (y - mLastMotionY);
				w += imgW;
				h += imgH;
				if (w <= barSize) {
					w = barSize;
				}
				if (h <= barSize) {
					h = barSize;
				}
				// The handle moves to the new corner, and requestLayout makes onMeasure report the
				// new size.
				moveRectRB.left = w - barSize;
				moveRectRB.top = h - barSize;
				moveRectRB.right = moveRectRB.left + barSize;
				moveRectRB.bottom = moveRectRB.top + barSize;
				mLastMotionX = x;
				mLastMotionY = y;
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			this.removeCallbacks(mLongPressRunnable);
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick = false;
				if (longClickReleaseListener != null && !isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				}
			}
			// A cancel also ends any handle drag.
			isPlayDown = false;
			isNotShake = false;
			canMoveRB = false;
			break;
		}
		this.postInvalidate();
		return true;
	}

	@Override
	protected void onMeasure(int width, int height) {
		super.onMeasure(width, height);
		// Every pass reports w and h, taken from a non-empty viewRect or the defaults.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			setMeasuredDimension(w, h);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		// Keeps the click area equal to the current size after resizes.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	/**
	 * Band from 31% to 71% of the height. For example, h = 100 gives 31 to 71, textHei 40,
	 * baseline rint(31.8) + 31 = 63 and size rint(30.12) = 30.
	 */
	public int[] calculateFontPosAndSize() {

		int zero = (int) Math.rint(0.31f * h);
		int one = (int) Math.rint(0.71f * h);
		int textHei = one - zero;

		int two = (int) Math.rint(textHei * 0.795) + zero;
		int three = (int) Math.rint(textHei * 0.753);

		return new int[] { two, three };

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!this.isPlayDown) {
			if (isStudy) {
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			} else {
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		if (GlobalVars.textSize == 2) {
			mPaint.setTextSize(40);
		} else {
			if (GlobalVars.textSize == 1) {
				mPaint.setTextSize(32);
			} else {
				if (GlobalVars.textSize == 0) {
					mPaint.setTextSize(24);
				}
			}
		}
		String text = this.viewName;
		// 获得文字边界
		Rect rect = new Rect();
		mPaint.setAntiAlias(true);
		// 计算文字大小和位置
		int[] let = calculateFontPosAndSize();
		mPaint.setTextSize(let[1]);
		// viewName must be non-null, since its length is read.
		mPaint.getTextBounds(text, 0, text.length(), rect);
		this.textWidth = rect.width();
		this.textHeight = rect.height();

		// Centres the text horizontally; for example, w = 200 and textWidth = 60 give x = 70. The
		// baseline is let[0].
		int textX = (w - textWidth) / 2;
		int textY = let[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int center = textWidth;
		float fontTotalHeight = fm.bottom - fm.top;
		float offy = fontTotalHeight / 2 - fm.bottom;
		float newY = textY + offy;
		// A pressed label uses R.color.tuhao_white; otherwise R.color.tuhao_gold is used whatever
		// isStudy is.
		if (isPlayDown) {
			int col = getResources().getColor(R.color.tuhao_white);
			mPaint.setColor(col);
			canvas.drawText(text, textX, textY, mPaint);
		} else {
			int col = 0;
			if (!isStudy) {
				col = getResources().getColor(R.color.tuhao_gold);
			} else {
				col = getResources().getColor(R.color.tuhao_gold);
			}
			mPaint.setColor(col);
			canvas.drawText(text, textX, textY, mPaint);
		}
		// The resize icon is drawn only in edit state, translated to the handle corner and
		// restored afterwards.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
