/*
 * Draws a resizable pad with two side-by-side toggle buttons, A and B, over a background and a
 * centred label, and turns touches into numbered states for the listeners inherited from BaseView.
 * A press on A reports 12 when A is shown up and 13 when it is shown down; B reports 14 and 15 the
 * same way. The shown pressed look changes only through refreshState and refreshBackground. A held
 * touch fires a long click instead. In edit state, dragging the bottom-right handle changes the
 * size. The fields w and h drive measuring, hit rectangles, drawing and the handle, so onMeasure
 * must run before touches are handled.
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

public class GYABButton extends BaseView {
	private Drawable resize;
	/**
	 * Square of side barSize in the bottom-right corner that acts as the resize handle; it is
	 * recomputed from w and h whenever they change.
	 */
	private Rect moveRectRB = new Rect();
	private Paint mPaint;
	private Drawable upDrawable;
	private Drawable downDrawable;
	private Drawable nostudyDrawable;

	private int imgW = 0;
	private int imgH = 0;
	private Drawable aButtonDrawable;
	private Drawable bButtonDrawable;
	private Drawable downaButtonDrawable;
	private Drawable downbButtonDrawable;
	private int aButtonW;
	private int aButtonH;
	private int bButtonW;
	private int bButtonH;
	
	/**
	 * Fractions of the view height: the buttons start deltaTop*h from the top and each side is
	 * buttonP*h, so h=200 gives 100x100 buttons at y=20.
	 */
	private float deltaTop = 0.1f;
	private float buttonP = 0.5f;
	private int aButtonHeight;
	private int aButtonWidth;
	private int bButtonHeight;
	private int bButtonWidth;
	private Rect aButtonRect;
	private Rect bButtonRect;

	private int textWidth;
	private int textHeight;

	/**
	 * Current view size; it is set on the first measure pass and changed later only by edit-mode
	 * drags.
	 */
	private int w;
	private int h;
	private boolean canClick;
	private boolean isPlayDown;
	private boolean isNotShake;
	private boolean isLongClick;
	private boolean isaButtonDown;
	/**
	 * Record whether the down event landed on a button, so a release counts as a click only if
	 * both down and up fall inside the same button.
	 */
	private boolean isaOnView;
	private boolean isbButtonDown;
	private boolean isbOnView;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Raw screen position of the down event, kept fixed for the long-press cancel distance;
	 * mLastMotionX/Y are local and move with each resize step.
	 */
	private float mLastMotionXX;
	private float mLastMotionYY;
	private Context mContext;
	private int buttonHeight;
	private int buttonWidth;
	private int buttonDHeight;
	private int buttonDWidth;
	private Rect playRect;
	private boolean isFirst;
	private boolean canMoveRB;

	public GYABButton(Context context, AttributeSet attrs) {
		super(context);
	}
	
	/**
	 * barSize is both the side of the resize handle and the smallest width and height a drag can
	 * produce.
	 */
	public GYABButton(Context context, boolean canClick, int barSize) {
		super(context);
		mContext = context;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		GlobalVars.isLongClick = isLongClick;
		isaButtonDown = false;
		isaOnView = false;
		
		isbButtonDown = false;
		isbOnView = false;
		isaOnView = false;
		isbOnView = false;
		
		this.canClick = canClick;
		this.barSize = barSize;
		
		aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
		bButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_normal);
		downbButtonDrawable = context.getResources().getDrawable(R.drawable.gy_b_select);
		
		upDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_ab_pad);
			
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}
	

	/**
	 * 功    能：刷新按钮的状态
	 * 参          数：@param state
	 */
	public void refreshState(int state) {
		// Values 12 and 14 show A or B pressed, 13 and 15 release them, and any other value only
		// redraws; postInvalidate lets this be called off the UI thread.
		if (state == 12) {
			isaButtonDown = true;
		}
		else if (state == 13) {
			isaButtonDown = false;
		}
		if (state == 14) {
			isbButtonDown = true;
		}
		else if (state == 15) {
			isbButtonDown = false;
		}
		postInvalidate();
	}

	/**
	 * 功    能：刷新文字
	 * 
	 */
	@Override
	public void refreshFont() {
		invalidate();
	}
	
	@Override
	public void refreshBackground() {
		// Clears a pressed look only when the last state this view reported is the matching
		// release state, 13 for A or 15 for B.
		if(viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			invalidate();
		}
		if(viewState == 15 && isbButtonDown) {
			isbButtonDown = false;
			invalidate();
		}
	}
	
	/**
	 * 功    能：设置是否响应触摸
	 * 参          数：@param canClick
	 */
	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}

	/**
	 * 功    能：设置震动开关
	 * 参          数：@param feelVibrate
	 */
	public void setVibrate(boolean feelVibrate) {
		this.feelVibrate = feelVibrate;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed while disabled, so they do not pass to parent views.
		if (!canClick) {
			return  true;
		}
		float x = event.getX();
		float y = event.getY();
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ScrollLayout.mTouchState = 0;
			// The handle can be grabbed only in edit state; a drag that starts elsewhere never
			// resizes.
			if(isEditState && isInRect(x, y, moveRectRB)) {
				canMoveRB = true;
			}

			if (isInRect(x, y, aButtonRect)) {
				isaOnView = true;
			}
			if (isInRect(x, y, bButtonRect)) {
				isbOnView = true;
			}
			mLastMotionX = x;
			mLastMotionY = y;
			mLastMotionXX = rawX;
			mLastMotionYY = rawY;
			// The long press fires after the system timeout unless an up, a cancel or a drag of
			// more than 40 px removes it first.
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());

			break;

		case MotionEvent.ACTION_MOVE:
			// Each move is compared with the down point, so a drag of more than 40 px away from it
			// cancels the long press.
			if (Math.abs(mLastMotionXX - rawX) > 40) {
				removeCallbacks(mLongPressRunnable);
			}
			if (Math.abs(mLastMotionYY - rawY) > 40) {
				removeCallbacks(mLongPressRunnable);
			}

			// Each move adds the local offset since the previous move, then stores the new point,
			// so deltas never double count; for example, h=200 dragged down 30 gives h=230 and
			// buttons of rint(115)=115.
			if (isEditState && canMoveRB) {
				imgW = (int)(x - mLastMotionX);
				imgH = (int)(y - mLastMotionY);
				w += imgW;
				h += imgH;
				// The size is clamped so the view never shrinks below one handle square.
				if (w <= barSize) {
					w = barSize;
				}
				if (h <= barSize) {
					h = barSize;
				}
				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
				moveRectRB.left = w - barSize;
				moveRectRB.top = h - barSize;
				moveRectRB.right = moveRectRB.left + barSize;
				moveRectRB.bottom = moveRectRB.top + barSize;
				mLastMotionX = x;
				mLastMotionY = y;
				// requestLayout runs onMeasure again, which rebuilds both hit rectangles from the
				// new w and h.
				requestLayout();
			}
			break;

		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPressRunnable);
			// A release after a long press goes only to the long-click release listener and never
			// also counts as a click.
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick = isLongClick;
				if (longClickReleaseListener != null && !isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState,
							0);
				}
			}
			else {
				// The state reported depends on the look currently shown: A shown up reports 12
				// (press) and A shown down reports 13 (release); viewState keeps the last reported
				// value.
				if(isInRect(x, y, aButtonRect) && isaOnView) {
					if (!isaButtonDown) {
						viewState = 12;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState,
									0);
						}
						
					}else {
						viewState = 13;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
				if(isInRect(x, y, bButtonRect) && isbOnView) {
					if (!isbButtonDown) {
						viewState = 14;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}else {
						viewState = 15;
						if (singleClickListener != null && !isEditState) {
							singleClickListener.mySingleClick(this, viewState, 0);
						}
					}
				}
			}
			// Outside edit state every release vibrates, even one off both buttons, on a separate
			// thread; the pattern waits 200 ms, vibrates 100 ms, pauses 200 ms and does not repeat
			// (-1).
			if (!isEditState) {
				if (GlobalVars.vibrate || feelVibrate) {
					new Thread(){
						public void run() {
							Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
							long [] pattern = { 200, 100, 200 }; 
							vibrator.vibrate(pattern, -1);
						};
					}.start();
				}
			}
			isaOnView = false;
			isbOnView = false;
			if(isEditState) {
				canMoveRB = false;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			if (isLongClick) {
				isLongClick = false;
				GlobalVars.isLongClick = isLongClick;
				if (longClickReleaseListener != null && !isEditState) {
					longClickReleaseListener.myLongClickRelease(this, viewState, 0);
				}
			}
			isaOnView = false;
			isbOnView = false;
			canMoveRB = false;
			break;
		}
		// Every handled event ends with a redraw, whatever its type.
		postInvalidate();

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call is needed by the framework, but setMeasuredDimension below replaces its
		// result, so the size never follows the parent's measure specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// On the first pass w and h come from the defaults, or from viewRect when it has a size.
		// Every pass reports w and h.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			bButtonHeight = bButtonDrawable.getMinimumHeight();
			bButtonWidth = bButtonDrawable.getMinimumWidth();
			
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			bButtonW = bButtonWidth;
			bButtonH = bButtonHeight;
			
			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			bButtonW = (int) Math.rint(h * buttonP);
			bButtonH = (int) Math.rint(h * buttonP);

			// A viewRect with a positive right or bottom replaces the default size with its own
			// width and height.
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
				bButtonW = (int) Math.rint(h * buttonP);
				bButtonH = (int) Math.rint(h * buttonP);
			}

			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize ;
			moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(w, h);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;

		// A is centred in the left half and B in the right half; for w=300, h=200, A spans x
		// 25..125 and B spans x 175..275, both at y 20..120.
		aButtonRect = new Rect(
				(w/2 - aButtonW)/2, 
				(int) Math.rint(deltaTop * h),
				(w/2 - aButtonW)/2 + aButtonW, 
				(int) Math.rint(deltaTop * h + aButtonH)
		);
		
		bButtonRect = new Rect(
				(w - w/2 - bButtonW)/2 + w/2,  
				(int) Math.rint(deltaTop * h), 
				(w - w/2 - bButtonW)/2 + w/2 + bButtonW,  
				(int) Math.rint(deltaTop * h + bButtonH)
		);
		
	}

	/**
	 * 功    能：计算文字
	 * 
	 * @return 文字基线位置和字号
	 */
	public int[] calculateFontPosAndSize() {
		// The label band runs from 71% to 91% of the height; for h=200 the band is 142..182,
		// fontH=40, the baseline is 142+rint(31.8)=174 and the text size is rint(30.12)=30.
		int fontTop = (int) Math.rint(0.71f * h);
		int fontBottom = (int) Math.rint(0.91f * h);
		int fontH = fontBottom - fontTop;
		int textY = (int) Math.rint(0.795 * fontH) + fontTop;
		int textSize = (int) Math.rint(0.753 * fontH);
		return new int[] { textY, textSize };
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Picks the background by the pressed flag first, then by isStudy.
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
		
		// These translations match the rectangles built in onMeasure, so each drawn button lines
		// up with its hit area.
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/2 - aButtonW)/2, deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		}
		else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w/2 - aButtonW)/2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
			canvas.restore();
		}

		if (!isbButtonDown) {
			bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w - w/2 - bButtonW)/2 + w/2, deltaTop * h);
			bButtonDrawable.draw(canvas);
			canvas.restore();
		}
		else {
			downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
			canvas.save();
			canvas.translate((w - w/2 - bButtonW)/2 + w/2, deltaTop * h);
			downbButtonDrawable.draw(canvas);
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
		String bText = viewName;
		// A null name is drawn as an empty label.
		if (bText == null) {
			bText = "";
		}
		Rect bounds = new Rect();
		mPaint.setAntiAlias(true);
		int[] fontPosAndSize = calculateFontPosAndSize();
		mPaint.setTextSize(fontPosAndSize[1]);
		mPaint.getTextBounds(bText, 0, bText.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();
		
		// The label is centred horizontally using its measured bounds at the computed text size.
		int textX = (w - textWidth)/2;
		int textY = fontPosAndSize[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int bitmapW = textWidth;
		int bitmapH = (int) (fm.bottom - fm.top);
		// When pressed, the text is drawn with DST_OUT onto a bitmap of the down background, so
		// the letters appear as holes in the background.
		if (isPlayDown) {
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas bmpCanvas = new Canvas(b);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTextSize(fontPosAndSize[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(bmpCanvas);
			PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
			p.setXfermode(mode);
			bmpCanvas.drawText(bText, textX, textY, p);
			canvas.drawBitmap(b, 0, 0, mPaint);
		} else {
			int colorReslt = 0;
			if (!isStudy) {
				colorReslt = getResources().getColor(R.color.tuhao_gold);
			} else {
				colorReslt = getResources().getColor(R.color.tuhao_gold);
			}
			mPaint.setColor(colorReslt);
			canvas.drawText(bText, textX, textY, mPaint);
		}

		// The resize handle is drawn only in edit state, at the same square that isInRect checks.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}

	}

	/**
	 * 功    能：判断是否在按钮范围内
	 * 
	 * @param x
	 * @param y
	 * @param rect
	 * @return
	 */
	public boolean isInRect(float x, float y, Rect rect) {
		// All four edges count as inside, and coordinates are truncated first, so x=125.7 becomes
		// 125 and still hits a rectangle whose right edge is 125.
		if ((int) x >= rect.left && (int) y >= rect.top && (int) x <= rect.right && (int) y <= rect.bottom) {
			return true;
		}
		return false;
	}

	/**
	 * Runs on the UI thread once the timeout passes; it sets isLongClick so the next up or cancel
	 * reports a long-click release, and it passes the last reported viewState.
	 */
	public Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			isLongClick = true;
			GlobalVars.isLongClick = isLongClick;
			if (longClickListener != null && !isEditState) {
				longClickListener.myLongClick(GYABButton.this, viewState, 0);
			}
		}
	};
	
}
