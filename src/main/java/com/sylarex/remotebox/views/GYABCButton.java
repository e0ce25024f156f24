/*
 * Draws a pad with three toggle buttons, A, B and C, centred in the left, middle and right thirds
 * of the top, with a centred text label near the bottom and, in edit mode, a bottom-right resize
 * handle. onMeasure fixes the size w by h on its first pass, then reuses w and h and rebuilds the
 * button hit rectangles each time; onDraw paints from the same numbers. onTouchEvent turns a press
 * that starts and ends on one button into a state code from 12 to 17 for the single-click
 * listener, and schedules mLongPressRunnable for long presses. In edit mode, dragging the handle
 * resizes the view. After construction, a button's lit state changes only through refreshState and
 * refreshBackground, never through a touch.
 */
package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.sylarex.remotebox.util.GlobalVars;

public class GYABCButton extends BaseView {

		private Context mContext;
		/**
		 * The three pad drawables load the same resource, so the pad looks the same whatever
		 * branch onDraw takes; the selected variants replace the normal ones while a button's down
		 * flag is set.
		 */
		private Drawable aButtonDrawable, downaButtonDrawable, bButtonDrawable, downbButtonDrawable, cButtonDrawable, downcButtonDrawable,
			upDrawable, nostudyDrawable, downDrawable, resize;
		private int w, h;

		/**
		 * View-local coordinates of the last handled point; during a resize drag they are moved
		 * forward on every move, so each move adds only the distance since the previous one.
		 */
		private float mLastMotionX, mLastMotionY;
		/**
		 * Raw screen coordinates fixed at ACTION_DOWN and compared on every move to decide whether
		 * the long press is still pending.
		 */
		private float mLastMotionXX, mLastMotionYY;
		private boolean isPlayDown;
		private boolean isNotShake;
		private boolean isLongClick = false;
		private Rect moveRectRB = new Rect();
		/**
		 * isFirst makes onMeasure take the default or saved size only once. canMoveRB is set only
		 * when a down in edit mode lands on the resize handle, and it stays set until the next up.
		 */
		private boolean isFirst, isMoved, canMoveRB;

		private int buttonHeight, buttonWidth;
		private int buttonDHeight, buttonDWidth;
		private int textWidth, textHeight;
		private int imgW = 0, imgH = 0;
		private Paint mPaint;

		private int aButtonHeight, bButtonHeight, cButtonHeight;
		private int aButtonWidth, bButtonWidth, cButtonWidth;
		private int aButtonW, aButtonH;
		private int bButtonW, bButtonH;
		private int cButtonW, cButtonH;
		/**
		 * Each button is a square with a side of buttonP times the view height, placed deltaTop
		 * times the height below the top edge; with h = 200 that is a 100-pixel square starting at
		 * y = 20.
		 */
		private float buttonP = 0.5f;
		private float deltaTop = 0.1f;
		private Rect aButtonRect, bButtonRect, cButtonRect, playRect;
		/**
		 * Lit state of each button as drawn. Touch handling only reads these flags to choose which
		 * code to send.
		 */
		private boolean isaButtonDown, isbButtonDown, iscButtonDown;
		private boolean canClick;
		/**
		 * Set when a press begins inside a button's rectangle, so a click counts only if the
		 * finger goes down and comes up on that same button.
		 */
		private boolean isaOnView, isbOnView, iscOnView;

		public GYABCButton(Context mContext, AttributeSet attrs) {
			super(mContext);
		}

		public GYABCButton(Context context, boolean canClicks, int barSize) {
			super(context);
			mContext = context;
			isPlayDown = false;
			isNotShake = false;
			this.isLongClick = false;
			GlobalVars.isLongClick = false;
			isaButtonDown = false;
			isaOnView = false;
			isbButtonDown = false;
			isbOnView = false;
			iscButtonDown = false;
			iscOnView = false;
			this.canClick = canClicks;
			this.barSize = barSize;
			aButtonDrawable = mContext.getResources().getDrawable(R.drawable.gy_a_normal);
			downaButtonDrawable = mContext.getResources().getDrawable(R.drawable.gy_a_select);
			bButtonDrawable = mContext.getResources().getDrawable(R.drawable.gy_b_normal);
			downbButtonDrawable = mContext.getResources().getDrawable(R.drawable.gy_b_select);
			cButtonDrawable = mContext.getResources().getDrawable(R.drawable.gy_c_normal);
			downcButtonDrawable = mContext.getResources().getDrawable(R.drawable.gy_c_select);
			upDrawable = mContext.getResources().getDrawable(R.drawable.gy_abc_pad);
			nostudyDrawable = mContext.getResources().getDrawable(R.drawable.gy_abc_pad);
			downDrawable = mContext.getResources().getDrawable(R.drawable.gy_abc_pad);
			resize = mContext.getResources().getDrawable(R.drawable.icon_resize);
			viewId = Long.toString(System.currentTimeMillis());
			isFirst = true;
			canMoveRB = false;
		}

	// States 12/13, 14/15 and 16/17 switch the A, B and C buttons on/off
	@Override
	public void refreshState(int btnState) {
			// Each pair is checked on its own, so any other code leaves all three flags as they
			// are. postInvalidate lets this run from a thread other than the UI thread.
			if (btnState == 12) {
				isaButtonDown = true;
			} else if (btnState == 13) {
				isaButtonDown = false;
			}
			if (btnState == 14) {
				isbButtonDown = true;
			} else if (btnState == 15) {
				isbButtonDown = false;
			}
			if (btnState == 16) {
				iscButtonDown = true;
			} else if (btnState == 17) {
				iscButtonDown = false;
			}
			postInvalidate();
	}

	@Override
	public void refreshFont() {invalidate();};
	@Override
	public void refreshBackground() {
			// Only turns buttons off. It uses the viewState left by the last tap, so it clears a
			// button only if that tap sent the button's off code, 13, 15 or 17.
			if (viewState == 13 && isaButtonDown) {
				isaButtonDown = false;
				invalidate();
			}
			if (viewState == 15 && isbButtonDown) {
				isbButtonDown = false;
				invalidate();
			}
			if (viewState == 17 && iscButtonDown) {
				iscButtonDown = false;
				invalidate();
			}
	}

	public void setCanClick(boolean canClicks) {
			this.canClick = canClicks;
		}

		public void setVibrate(boolean isVibrate) {
			feelVibrate = isVibrate;
		}

		public boolean isInRect(float x, float y, Rect rect) {
			int left = rect.left;
			int right = rect.right;
			int top = rect.top;
			int bottom = rect.bottom;
			int xx = (int) x;
			int yy = (int) y;
			// All four edges count as inside, so a point on the right or bottom border still hits.
			if (xx >= left && yy >= top && xx <= right && yy <= bottom) {
				return true;
			}

			return false;
		}

		// 捕捉用户触摸事件
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// When clicks are disabled, every event is still consumed, so it never passes to views
			// underneath, and nothing is changed or redrawn.
			if (!canClick) {
				return true;
			}
			 float x = event.getX();
			 float y = event.getY();
			float xxSafe = event.getRawX();
			float yySafe = event.getRawY();
			switch (event.getAction()) {
			// 手指按下
			case MotionEvent.ACTION_DOWN:
				// Resets a shared static field on ScrollLayout at the start of every gesture on
				// this view.
				ScrollLayout.mTouchState = 0;
				if (isEditState) {
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}
				// The rectangles are built in onMeasure, so they must exist before any touch
				// arrives. Where two overlap, more than one flag can be set.
				if (isInRect(x, y, aButtonRect)) {
					isaOnView = true;
				}
				if (isInRect(x, y, bButtonRect)) {
					isbOnView = true;
				}
				if (isInRect(x, y, cButtonRect)) {
					iscOnView = true;
				}
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xxSafe;
				mLastMotionYY = yySafe;
				isMoved = false;
				// The long press fires after the system long-press timeout unless a move of more
				// than 40 pixels, an up or a cancel removes it first.
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				break;

			// 手指松开
			case MotionEvent.ACTION_UP:
				removeCallbacks(mLongPressRunnable);
				// If the long press already fired, only the release is reported and no click is
				// sent.
				if (isLongClick) {
					this.isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(GYABCButton.this, viewState, 0);
					}
				} else {
					// The code sent is the opposite of the current lit state. For example, with A
					// off a tap sends 12, and with A lit it sends 13. The flag itself is not
					// changed here, so the button redraws as lit only once refreshState(12) is
					// called.
					if (isInRect(x, y, aButtonRect) && isaOnView) {
						if (!isaButtonDown) {
							viewState = 12;

							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(GYABCButton.this,
									viewState, 0);
							}
						} else {
							viewState = 13;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(GYABCButton.this,
									viewState, 0);
							}
						}
					}
					if (isInRect(x, y, bButtonRect) && isbOnView) {
						if (!isbButtonDown) {
							viewState = 14;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(GYABCButton.this,
									viewState, 0);
							}
						} else {
							viewState = 15;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(GYABCButton.this,
									viewState, 0);
							}
						}
					}
					if (isInRect(x, y, cButtonRect) && iscOnView) {
						if (!iscButtonDown) {
							viewState = 16;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(GYABCButton.this,
									viewState, 0);
							}
						} else {
							viewState = 17;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(GYABCButton.this,
									viewState, 0);
							}
						}
					}
				}
					// Vibration runs on every release outside edit mode, including long-press
					// releases and taps that hit no button. The pattern waits 200 ms, vibrates for
					// 100 ms and pauses 200 ms, and the -1 means it plays once. It runs on a new
					// thread each time.
					if (!isEditState) {
						if (GlobalVars.vibrate || feelVibrate) {
							new Thread() {
								@Override
								public void run() {
									// 定义震动
									Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
									long[] pattern = new long[]{200, 100, 200};
									vibrator.vibrate(pattern, -1);
								}
							}.start(); // 开启单独线程执行震动
						}
					}
					// Cleared so the next gesture has to start on a button again.
					isaOnView = false;
					isbOnView = false;
					iscOnView = false;
					if (isEditState) {
						canMoveRB = false;
					}
				break;

			case MotionEvent.ACTION_MOVE:
				// Long press is cancelled by a drag of more than 40 raw screen pixels away from the
				// down point.
				if (Math.abs(mLastMotionXX - xxSafe) > 40) {
					removeCallbacks(mLongPressRunnable);
				}
				if (Math.abs(mLastMotionYY - yySafe) > 40) {
					removeCallbacks(mLongPressRunnable);
				}
				// The finger's change in position is added to w and h, with each clamped to at
				// least barSize. For example, with w = 300 a move of +20 gives w = 320.
				if (isEditState) {
					if (canMoveRB) {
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
						// Button size follows the height only, so widening the pad spreads the
						// buttons apart without enlarging them.
						aButtonW = (int) Math.rint(h * buttonP);
						aButtonH = (int) Math.rint(h * buttonP);
						bButtonW = (int) Math.rint(h * buttonP);
						bButtonH = (int) Math.rint(h * buttonP);
						cButtonW = (int) Math.rint(h * buttonP);
						cButtonH = (int) Math.rint(h * buttonP);
						// The handle is the barSize square in the bottom-right corner. With
						// barSize = 40, w = 300 and h = 200 it spans (260,160) to (300,200).
						moveRectRB.left = w - barSize;
						moveRectRB.top = h - barSize;
						moveRectRB.right = moveRectRB.left;
						moveRectRB.right += barSize;
						moveRectRB.bottom = moveRectRB.top;
						moveRectRB.bottom += barSize;
						mLastMotionX = x;
						mLastMotionY = y;
						// requestLayout runs onMeasure again. That pass takes the non-first
						// branch, which keeps the new w and h and rebuilds the button rectangles.
						requestLayout();
					}
				}

				break;
			// A cancel drops the pending long press and the press-start flags but sends nothing to
			// any listener.
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mLongPressRunnable);
				isaOnView = false;
				isbOnView = false;
				iscOnView = false;
				break;
			}
			// Every handled event triggers a redraw, even one that changed nothing.
			postInvalidate();
			return true;

		}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// 调用父View的onMeasure()，该函数调用setMeasuredDimension()设置控件大小
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// On the first pass the size starts at defaultWidth by defaultHeight. If viewRect has
			// a positive right or bottom, the size is taken from viewRect instead, and the button
			// sides are worked out again from that height.
			if (isFirst) {
				buttonHeight = upDrawable.getMinimumHeight();
				buttonWidth = upDrawable.getMinimumWidth();

				w = defaultWidth;
				h = defaultHeight;
				aButtonHeight = aButtonDrawable.getMinimumHeight();
				aButtonWidth = aButtonDrawable.getMinimumWidth();
				bButtonHeight = bButtonDrawable.getMinimumHeight();
				bButtonWidth = bButtonDrawable.getMinimumWidth();
				cButtonHeight = cButtonDrawable.getMinimumHeight();
				cButtonWidth = cButtonDrawable.getMinimumWidth();

				aButtonW = aButtonWidth;
				aButtonH = aButtonHeight;
				bButtonW = bButtonWidth;
				bButtonH = bButtonHeight;
				cButtonW = cButtonWidth;
				cButtonH = cButtonHeight;

				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				cButtonW = (int) Math.rint(h * buttonP);
				cButtonH = (int) Math.rint(h * buttonP);

				if (viewRect.right > 0 || viewRect.bottom > 0) {
					w = viewRect.right - viewRect.left;
					h = viewRect.bottom - viewRect.top;
					aButtonW = (int) Math.rint(h * buttonP);
					aButtonH = (int) Math.rint(h * buttonP);
					bButtonW = (int) Math.rint(h * buttonP);
					bButtonH = (int) Math.rint(h * buttonP);
					cButtonW = (int) Math.rint(h * buttonP);
					cButtonH = (int) Math.rint(h * buttonP);
				}
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left;
					moveRectRB.right += barSize;
					moveRectRB.bottom = moveRectRB.top;
					moveRectRB.bottom += barSize;

					buttonDWidth = downDrawable.getMinimumWidth();
					buttonDHeight = downDrawable.getMinimumHeight();
					// The parent's measure specs are overridden, so the view always takes exactly
					// w by h.
					setMeasuredDimension(w, h);
					isFirst = false;
					// playRect is created only here, on the first pass. Later passes only reset
					// its edges, so this branch must run first.
					playRect = new Rect(0, 0, w, h);
			} else {
					setMeasuredDimension(w, h);
				}
					playRect.left = 0;
					playRect.top = 0;
					playRect.right = w;
					playRect.bottom = h;
					// The three rectangles use the same offsets onDraw uses for the images. With w
					// = 300, h = 200 and 100-pixel buttons, A spans x 0–100, B 100–200 and C
					// 200–300, all at y 20–120.
					aButtonRect = new Rect((w / 3 - aButtonW) / 2, (int) Math.rint(deltaTop * h), (w / 3 - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * h + aButtonH));
					bButtonRect = new Rect((w / 3 - bButtonW) / 2 + w / 3, (int) Math.rint(deltaTop * h), (w / 3 - bButtonW) / 2 + bButtonW + w / 3, (int) Math.rint(deltaTop * h + bButtonH));
					cButtonRect = new Rect((w / 3 - cButtonW) / 2 + w * 2 / 3, (int) Math.rint(deltaTop * h), (w / 3 - cButtonW) / 2 + cButtonW + w * 2 / 3, (int) Math.rint(deltaTop * h + cButtonH));
		}

		public int[] calculateFontPosAndSize() {
			// The label band runs from 71% to 91% of the height. With h = 200 the band is 142 to
			// 182 (40 pixels), giving a baseline of 142 + rint(31.8) = 174 and a text size of
			// rint(30.12) = 30. Index 0 is the baseline and index 1 is the size.
			int heightStart = (int) Math.rint(h * (float) 0.71);
			int heightEnd = (int) Math.rint(h * (float) 0.91);
			int[] FontPosAndSize = new int[2];
			FontPosAndSize[0] = heightStart + (int) Math.rint(0.795 * (heightEnd - heightStart));
			FontPosAndSize[1] = (int) Math.rint((heightEnd - heightStart) * 0.753);
			return FontPosAndSize;
		}
	@Override
	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (!isPlayDown) {
				if (!isStudy) {
					nostudyDrawable.setBounds(0, 0, w, h);
					nostudyDrawable.draw(canvas);
				} else {
					upDrawable.setBounds(0, 0, w, h);
					upDrawable.draw(canvas);
				}
			} else {
				downDrawable.setBounds(0, 0, w, h);
				downDrawable.draw(canvas);
			}
			// Each image's bounds start at the origin, so the canvas is translated to the button's
			// slot and restored afterwards, which keeps later drawing in view coordinates.
			if (!isaButtonDown) {
				aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
				canvas.save();
				canvas.translate((w / 3 - aButtonW) / 2, deltaTop * h);
				aButtonDrawable.draw(canvas);
				canvas.restore();
				
			} else {
				downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
				canvas.save();
				canvas.translate((w / 3 - aButtonW) / 2, deltaTop * h);
				downaButtonDrawable.draw(canvas);
				canvas.restore();
			}
			if (!isbButtonDown) {
				bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
				canvas.save();
				canvas.translate((w / 3 - bButtonW) / 2 + w / 3, deltaTop * h);
				bButtonDrawable.draw(canvas);
				canvas.restore();
			} else {
				downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
				canvas.save();
				canvas.translate((w / 3 - bButtonW) / 2 + w / 3, deltaTop * h);
				downbButtonDrawable.draw(canvas);
				canvas.restore();
			}
			if (!iscButtonDown) {
				cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
				canvas.save();
				canvas.translate((w / 3 - cButtonW) / 2 + w * 2 / 3, deltaTop * h);
				cButtonDrawable.draw(canvas);
				canvas.restore();
			} else {
				downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
				canvas.save();
				canvas.translate((w / 3 - cButtonW) / 2 + w * 2 / 3, deltaTop * h);
				downcButtonDrawable.draw(canvas);
				canvas.restore();
			}

			 mPaint = new Paint();
			 mPaint.setColor(Color.WHITE);


				if (GlobalVars.textSize == 2) {
					mPaint.setTextSize(40);
				} else if (GlobalVars.textSize == 1) {
					mPaint.setTextSize(32);
				} else if (GlobalVars.textSize == 0) {
					mPaint.setTextSize(24);
				}

		// A null name is drawn as an empty string, so the text bounds can still be measured.
		String customizeName = this.viewName==null?"":this.viewName;
			 Rect mTextBounds = new Rect();
			 mPaint.setAntiAlias(true);


		int[] FontPosAndSize = calculateFontPosAndSize();
		mPaint.setTextSize(FontPosAndSize[1]);
		mPaint.getTextBounds(customizeName, 0, customizeName.length(), mTextBounds);

		textWidth = mTextBounds.width();
		textHeight = mTextBounds.height();
		// The label is centred on the measured text width, and its baseline, not its top, sits at
		// the position from calculateFontPosAndSize.
		int left = (w - textWidth) / 2;
		int bottom = FontPosAndSize[0];
		Paint.FontMetrics mFontMetrics = mPaint.getFontMetrics();
		float fontWidth = textWidth;
		float fontHeight = mFontMetrics.bottom - mFontMetrics.top;
		// The pressed pad is drawn into a new full-size bitmap. The text is then drawn with
		// DST_OUT, which erases the pad where the glyphs fall, and the result is drawn over the
		// view, leaving text-shaped holes.
		if (isPlayDown) {
			// Punch the text out of the pressed background
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas textCanvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(FontPosAndSize[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(textCanvas);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			textCanvas.drawText(customizeName, left, bottom, paint);
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		} else {
			int fontColor = isStudy ? getResources().getColor(R.color.tuhao_gold)
					: getResources().getColor(R.color.tuhao_gold);
			mPaint.setColor(fontColor);
			canvas.drawText(customizeName, left, bottom, mPaint);
		}

			// The resize icon is drawn as a barSize square at the handle's top-left corner, and
			// only in edit mode.
			if (isEditState) {
				canvas.save();
				canvas.translate(moveRectRB.left, moveRectRB.top);
				resize.setBounds(0, 0, barSize, barSize);
				resize.draw(canvas);
				canvas.restore();
			}
		}

		/**
		 * Runs on the UI thread once the long-press timeout has passed. It sets both the view's
		 * and the shared long-press flags, so the following ACTION_UP reports a release instead of
		 * a click. The listener is not called in edit mode.
		 */
		public Runnable mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if (longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYABCButton.this, viewState, 0);
				}
		}
	};
}
