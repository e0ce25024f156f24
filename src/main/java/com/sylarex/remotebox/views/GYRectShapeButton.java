/*
 * Draws a rectangular remote-control button that can be resized, using three images picked by the
 * JJBUTTON value, and turns raw touches into single-click, double-click, long-click and
 * long-click-release callbacks on the listeners held by BaseView. ACTION_DOWN arms a delayed
 * long-press runnable and opens a 300 ms double-tap window. ACTION_UP or ACTION_CANCEL removes the
 * runnable, and a drift of more than 40 px from the down point cancels the press. In edit state,
 * dragging the bottom-right handle changes w and h, which onMeasure reports and onDraw uses as the
 * image bounds. onMeasure has to run before touches are handled, because it creates playRect.
 */
package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.util.GlobalVars;

public class GYRectShapeButton extends BaseView {

	/**
	 * isPlayDown marks a press that began inside playRect and has not drifted, and isNotShake
	 * gates the vibration on release. isLongClick is set by the long-press runnable and decides
	 * whether ACTION_UP reports a release or a click.
	 */
	private boolean canClick, isPlayDown, isMoved, isNotShake, isLongClick;
	/**
	 * The first ACTION_DOWN clears this flag and a background thread sets it again after
	 * DOUBLE_CLICK_TIME, so a second down inside that window counts as a double click. It is
	 * volatile because that thread writes it.
	 */
	private volatile boolean waitDouble;
	private Drawable upDrawable, downDrawable, resize, nostudyDrawable;
	private Paint mPaint;
	/**
	 * mLastMotionX/Y are view-local coordinates that resize drags update on each move. The XX/YY
	 * pair keeps the raw screen coordinates of the down point for the 40 px drift test.
	 */
	private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
	private int buttonHeight, buttonWidth, buttonDWidth, buttonDHeight;
	private Rect playRect;
	private Context mContext;
	/**
	 * Current size in pixels. The first measure sets it from viewRect or the defaults, resize
	 * drags change it, and after a drag neither side is below barSize.
	 */
	private int w, h;
	private int textWidth, textHeight;
	private boolean isFirst, canMoveRB;
	/**
	 * Hit area of the resize handle, a barSize square in the bottom-right corner of the button.
	 */
	private Rect moveRectRB = new Rect();
	private int imgW = 0, imgH = 0;
	private final int DOUBLE_CLICK_TIME = 300;
	private Runnable mLongPressRunnable;

	/**
	 * Only BaseView is set up here; attrs are not read and no images are loaded.
	 */
	public GYRectShapeButton(Context context, AttributeSet attrs) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	public GYRectShapeButton(Context context, boolean canClick, int barSize, JJBUTTON jjButton) {
		super(context);
		// 长按触发
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				// Setting the flag here makes the next ACTION_UP or ACTION_CANCEL report a
				// long-click release, and ACTION_UP then reports no single click. The shared
				// GlobalVars flag mirrors it.
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYRectShapeButton.this, viewState, 0);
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

		// Only the two listed cases load images; any other value leaves upDrawable, downDrawable
		// and nostudyDrawable null.
		switch (jjButton) {
		case GYTVEXIT:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_exit_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_exit_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_exit_select);
			break;
		case GYTVRETURN:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_return_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_return_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_return_select);
			break;
		default:
			break;
		}

		resize = context.getResources().getDrawable(R.drawable.icon_resize);

		// The id is the creation time in milliseconds, written as a decimal string.
		this.viewId = Long.toString(System.currentTimeMillis());
		this.isFirst = true;
		this.canMoveRB = false;
	}

	@Override
	public void refresh(int textSize) {
		// Zero only repaints. Any other value is used as a key into the image store, and the
		// loaded bitmap replaces both the up and down images; the down image is drawn at alpha 100
		// of 255 to show the press.
		if (textSize == 0) {
			this.invalidate();
		} else {
			Bitmap bitMap = GlobalVars.imgdbHelper.getFromIMAGE_DATA(textSize);
			upDrawable = new BitmapDrawable(bitMap);
			downDrawable = new BitmapDrawable(bitMap);
			downDrawable.setAlpha(100);
			this.invalidate();
		}
	}

	@Override
	public void refreshFont() {
		this.invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears any pressed look and any pending long-press timer, so a button reset from outside
		// neither stays highlighted nor fires a long click later.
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
	 * The bounds are inclusive on every side and the floats are truncated, so x = 99.9 against
	 * right = 99 gives 99 and still counts as inside.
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
		// A disabled button still returns true, so it consumes the touch and the touch does not
		// reach the views behind it.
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
			// The runnable fires after the system long-press timeout unless UP, CANCEL or a 40 px
			// drift removes it first.
			this.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			// For example, downs at 0 ms and 200 ms give one double click, while downs at 0 ms and
			// 400 ms each open a new window. The second down still arms the long press, and its UP
			// can still report a single click.
			if (waitDouble) {
				waitDouble = false;
				// 开启一个等待0.3秒的线程
				new Thread() {
					public void run() {
						try {
							Thread.sleep(DOUBLE_CLICK_TIME);
							// The flag is set only if a second tap has not already set it.
							if (!waitDouble) {
								waitDouble = true;
							}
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
			// After a long click, the release goes to longClickReleaseListener. Otherwise a single
			// click needs a press that started inside playRect, did not drift, and ended inside
			// it.
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick = false;
				if (longClickReleaseListener != null&&!isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				}
			} else {
				if (isPlayDown) {
					if (isInRect(x, y, this.playRect)) {
						if (singleClickListener != null&&!isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
			}
			// The vibration needs non-edit mode, the global vibrate setting and an undrifted
			// press. The pattern waits 200 ms, vibrates 100 ms and pauses 200 ms, and -1 means it
			// does not repeat.
			if(!isEditState){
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
			// The 40 px is measured from the down point, since the raw coordinates are set only on
			// ACTION_DOWN, not on every move.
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
			// The delta comes from the previous move, because mLastMotionX/Y are updated each
			// time. For example, w = 200, barSize = 40 and a move from x = 180 to 150 gives w =
			// 170, while a drag that would bring w to 30 clamps it to 40.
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
				// The handle follows the new corner: with w = 170 and barSize = 40 it spans 130 to
				// 170. requestLayout then makes onMeasure report the new size.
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
				if (longClickReleaseListener != null&&!isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				}
			}
			isPlayDown = false;
			isNotShake = false;
			// A cancel ends a handle drag whether or not edit state is on.
			canMoveRB = false;
			break;
		}
		// Repaints after every event so the press image and any resized bounds show.
		this.postInvalidate();
		return true;
	}

	@Override
	protected void onMeasure(int width, int height) {
		super.onMeasure(width, height);
		// Every pass reports w and h, which come from a non-empty viewRect or else the defaults.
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
		// playRect is refreshed on every pass so that a resize also resizes the click area.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	/**
	 * Places the label band between 71% and 91% of the height and returns the baseline y and the
	 * text size. For example, h = 100 gives a band from 71 to 91, textHei 20, baseline rint(15.9)
	 * + 71 = 87 and size rint(15.06) = 15.
	 */
	public int[] calculateFontPosAndSize() {

		int zero = (int) Math.rint(0.71f * h);
		int one = (int) Math.rint(0.91f * h);
		int textHei = one - zero;

		int two = (int) Math.rint(textHei * 0.795) + zero;
		int three = (int) Math.rint(textHei * 0.753);

		return new int[] { two, three };

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A pressed button shows downDrawable; otherwise isStudy picks upDrawable or
		// nostudyDrawable. Each image is stretched to w x h.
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
		// viewName must be non-null here, since its length is read. Its bounds at the computed
		// size give textWidth and textHeight.
		mPaint.getTextBounds(text, 0, text.length(), rect);
		this.textWidth = rect.width();
		this.textHeight = rect.height();

		int textX = (w - textWidth) / 2;
		int textY = let[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int center = textWidth;
		float fontTotalHeight = fm.bottom - fm.top;
		float offy = fontTotalHeight / 2 - fm.bottom;
		float newY = textY + offy;
		// In edit state the resize icon is drawn as a barSize square at the top-left of
		// moveRectRB, and save/restore undoes the translate for later drawing.
		if(isEditState){
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}

}
