/*
 * Draws and handles touch for a resizable remote-control pad with one centred key image and a text
 * label below it. onMeasure sets the size (w, h) and builds the key and resize-handle rectangles,
 * and onDraw and onTouchEvent both read them. onTouchEvent hit-tests against aButtonRect, so it
 * relies on a measure pass having run first. A press starts a delayed long-press runnable; release
 * either ends the long click or reports a tap to the click listener as state 12 or 13. In edit
 * state, dragging the bottom-right handle changes w and h and asks for a new layout.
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

public class GYAButton extends BaseView {
	
	
	/*************************遥控器三列遥控首行按键A键*************************************/
	private Rect aButtonRect;
	/**
	 * True when the key is drawn with its pressed image; it changes only through refreshState and
	 * refreshBackground, not through a tap.
	 */
	private boolean isaButtonDown;
	private boolean isaButtonShake;
	private int aButtonW;
	private int aButtonH;
	private int aButtonWidth; // A键图片的原始宽度
	private int aButtonHeight; // A键图片的原始高度
	
	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	
	private Paint mPaint;
	
	private Drawable downaButtonDrawable;
	private Drawable aButtonDrawable;
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	private Drawable resize;
	
	private Rect playRect;
	private Rect moveRectRB = new Rect();
	
	/**
	 * Local touch position, moved forward after each resize step so that each ACTION_MOVE adds
	 * only the change since the last event.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Raw screen position of the down point, kept fixed for the whole gesture so the long-press
	 * check measures total drift.
	 */
	private float mLastMotionXX;
	private float mLastMotionYY;
	
	private float buttonP = 0.5f; // A键尺寸相对背景的比例
	private float deltaTop = 0.10f; // 按钮距离顶部的比例
	
	/**
	 * Current view size in pixels, used by measuring, drawing and resizing alike.
	 */
	private int h;
	private int w;
	private int imgW = 0;
	private int imgH = 0;
	private int textWidth;
	private int textHeight;
	
	private Context mContext;
	private boolean isPlayDown;
	private boolean isaOnView;
	private boolean isLongClick;
	private boolean isMoved;
	private boolean isNotShake;
	private boolean canClick;
	/**
	 * Makes onMeasure start from the defaults or viewRect only once, so later passes keep any size
	 * set by resizing.
	 */
	private boolean isFirst;
	/**
	 * Set only when a down lands on the resize handle in edit state; it enables resizing in
	 * ACTION_MOVE.
	 */
	private boolean canMoveRB;
	
	public GYAButton(Context context, AttributeSet attrs) {
		super(context);
	}
	
	public GYAButton(Context context, boolean canClick, int barSize) {
		super(context);
		
		mContext = context;
		isPlayDown = false;
		isaOnView = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		
		isaButtonDown = false;
		isaButtonShake = false;
		this.canClick = canClick;
		this.barSize = barSize;
		
		aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
		aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_normal);
		downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_a_select);
		
		upDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		downDrawable = context.getResources().getDrawable(R.drawable.gy_a_pad);
		
		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
		
	}
	
	@Override
	public void refreshState(int state) {
		// State 12 shows the pressed key image and 13 the normal one; other values keep the image
		// but still redraw, and postInvalidate allows calls from outside the UI thread.
		if (state == 12) {
			isaButtonDown = true;
		} else if (state == 13) {
			isaButtonDown = false;
		}
		postInvalidate();
	}
	
	@Override
	public void refreshFont() {
		invalidate();
	}
	
	@Override
	public void refreshBackground() {
		// Clears the pressed look only when the reported state is 13 and the key is still drawn
		// pressed.
		if (viewState == 13 && isaButtonDown) {
			isaButtonDown = false;
			invalidate();
		}
	}
	
	public void setCanClick(boolean canClick) {
		this.canClick = canClick;
	}
	
	public void setVibrate(boolean feelVibrate) {
		this.feelVibrate = feelVibrate;
	}
	
	public boolean isInRect(float x, float y, Rect r) { // 判断是否在按钮背景里面
		int newX = (int) x;
		int newY = (int) y;
		// The test truncates the floats to ints and counts all four edges as inside.
		if (newX >= r.left && newY >= r.top && newX <= r.right && newY <= r.bottom)
			return true;
		else
			return false;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// When clicks are disabled the event is still consumed, so nothing beneath this view
		// receives it.
		if (!canClick)
			return true;
		final float x = event.getX();
		final float y = event.getY();
		final float xx = event.getRawX();
		final float yy = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			
				ScrollLayout.mTouchState = 0;
				if (isEditState && isInRect(x, y, moveRectRB)) {
					canMoveRB = true;
				}
				// Noting that the press began on the key means a finger that slides onto the key
				// and lifts there does not count as a tap.
				if (isInRect(x, y, aButtonRect))
					isaOnView = true;
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				// The runnable fires after the system long-press timeout unless a move beyond 40
				// px, an up or a cancel removes it first.
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				break;
			case MotionEvent.ACTION_MOVE:
			
				// Each move is compared with the down point in raw screen coordinates. Drags that
				// stay within 40 px of it keep the long press pending.
				final float xMoveRight = Math.abs(mLastMotionXX - xx);
				if (xMoveRight > 40) {
					removeCallbacks(mLongPressRunnable);
				}
				final float xMoveLeft = Math.abs(mLastMotionYY - yy);
				if (xMoveLeft > 40) {
					removeCallbacks(mLongPressRunnable);
				}
				
				if (isEditState && canMoveRB) {
					imgW = (int) (x - mLastMotionX);
					imgH = (int) (y - mLastMotionY);
					// Example: with w 300 and a 30 px drag to the right, w becomes 330; the clamp
					// below stops either side from shrinking under barSize.
					w = w + imgW;
					h = h + imgH;
					
					if (w <= barSize)
						w = barSize;
					if (h <= barSize)
						h = barSize;
					
					// During resizing the key width follows w and its height follows h, each at
					// half size.
					aButtonW = (int) Math.rint(w * buttonP);
					aButtonH = (int) Math.rint(h * buttonP);
					
					// Keeps the handle square pinned to the new bottom-right corner, e.g. with
					// barSize 48 and w 330 it spans 282 to 330.
					moveRectRB.left = w - barSize;
					moveRectRB.top = h - barSize;
					moveRectRB.right = moveRectRB.left + barSize;
					moveRectRB.bottom = moveRectRB.top + barSize;
					
					mLastMotionX = x;
					mLastMotionY = y;
					// requestLayout makes onMeasure apply the new w and h and rebuild aButtonRect.
					requestLayout();
				}
				
				break;
			case MotionEvent.ACTION_UP:
			
				removeCallbacks(mLongPressRunnable);
				// If the long press already fired, the release listener gets the current viewState
				// and no tap is reported.
				if (isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this, viewState, 0);
					}
				} else {
					if (isInRect(x, y, aButtonRect) && isaOnView) {
						// A key drawn up reports 12 and a key drawn down reports 13, so each tap
						// asks for the opposite of what is shown.
						if (!isaButtonDown) {
							viewState = 12;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(this, viewState, 0);
							}
						} else {
							viewState = 13;
							if (singleClickListener != null && !isEditState) {
								singleClickListener.mySingleClick(this, viewState, 0);
							}
						}
					}
				}
				
				// Vibration runs on a new thread and is skipped in edit state.
				if (!isEditState && (GlobalVars.vibrate || feelVibrate)) {
					new Thread() {
						@Override
						public void run() {
							Vibrator vibrator = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = {200, 100, 200};
							vibrator.vibrate(pattern, -1);
						}
					}.start();
				}
				isaOnView = false;
				if (isEditState) {
					canMoveRB = false;
				}
				
				break;
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mLongPressRunnable);
				// A cancelled gesture ends a long click like a release but never reports a tap.
				if (isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this, viewState, 0);
					}
				}
				isaOnView = false;
				// Unlike ACTION_UP, cancel clears the handle drag even outside edit state.
				canMoveRB = false;
				break;
			default:
				break;
		}
		postInvalidate();
		return true;
	}
	
	public Runnable mLongPressRunnable = new Runnable() {
		public void run() {
			isLongClick = true;
			GlobalVars.isLongClick = true;
			if (longClickListener != null && !isEditState) {
				longClickListener.myLongClick(GYAButton.this, viewState, 0);
			}
		}
	};
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On the first pass w and h come from the defaults, or from viewRect when it has a size.
		// Every pass measures to w and h, as changed by resizing.
		if (isFirst) {
			
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			
			aButtonHeight = aButtonDrawable.getMinimumHeight();
			aButtonWidth = aButtonDrawable.getMinimumWidth();
			aButtonW = aButtonWidth;
			aButtonH = aButtonHeight;
			// The key starts as a square of half the height, e.g. 100 by 100 for h 200, which
			// replaces the image's own size just read.
			aButtonW = (int) Math.rint(h * buttonP);
			aButtonH = (int) Math.rint(h * buttonP);
			
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
				aButtonW = (int) Math.rint(h * buttonP);
				aButtonH = (int) Math.rint(h * buttonP);
			}
			
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			
			setMeasuredDimension(w, h);
			isFirst = false;
			
			// playRect is created only on the first pass and then reset below on every pass.
			playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
		
		// Example: with w 300, h 200 and a 100 by 100 key, the rect spans x 100 to 200 and y 20 to
		// 120, which matches where onDraw places the key.
		aButtonRect = new Rect((w - aButtonW) / 2, (int) Math.rint(deltaTop * h),
				(w - aButtonW) / 2 + aButtonW, (int) Math.rint(deltaTop * h + aButtonH));
	}
	
	public int[] calculateFontPosAndSize() {
		// The label band runs from 71% to 91% of the height; for h 200 that is 142 to 182, so the
		// band is 40, the baseline is 142 + 32 = 174 and the font height is 30.
		int startY = (int) Math.rint(h * 0.71f);
		int endY = (int) Math.rint(h * 0.91f);
		int CHazHeight = endY - startY;// 汉字的高度
		int numPosy = (int) Math.rint(CHazHeight * 0.795) + startY;
		int fontHeight = (int) Math.rint(CHazHeight * 0.753);
		return new int[]{numPosy, fontHeight};
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isPlayDown) {
			upDrawable.setBounds(0, 0, w, h);
			upDrawable.draw(canvas);
		} else {
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}
		
		if (!isaButtonDown) {
			aButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			// Translating to the same offset used for aButtonRect keeps the drawn key aligned with
			// the touch target.
			canvas.translate((w - aButtonW) / 2, deltaTop * h);
			aButtonDrawable.draw(canvas);
			canvas.restore();
		} else {
			downaButtonDrawable.setBounds(0, 0, aButtonW, aButtonH);
			canvas.save();
			canvas.translate((w - aButtonW) / 2, deltaTop * h);
			downaButtonDrawable.draw(canvas);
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
		String str = viewName;
		if (str == null)
			str = "";
		Rect bounds = new Rect();
		mPaint.setAntiAlias(true);
		// The label's final text size is the computed font height, not the GlobalVars.textSize
		// setting.
		int[] temp = calculateFontPosAndSize();
		mPaint.setTextSize(temp[1]);
		mPaint.getTextBounds(str, 0, str.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();
		// The text is centred horizontally from its measured bounds, and y is the baseline taken
		// from calculateFontPosAndSize.
		int x = (w - textWidth) / 2;
		int y = temp[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		int fontWidth = textWidth;
		float fontHeight = fm.bottom - fm.top;
		
		if (isPlayDown) {
			// 按下时把文字从背景中镂空
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(bitmap);
			Paint tempPaint = new Paint();
			tempPaint.setAntiAlias(true);
			tempPaint.setTextSize(temp[1]);
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(tempCanvas);
			// DST_OUT erases the background where the text is drawn, so the label shows as holes
			// in a copy of the background, which is then drawn over the view.
			tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			tempCanvas.drawText(str, x, y, tempPaint);
			canvas.drawBitmap(bitmap, 0, 0, mPaint);
		} else {
			int textColor = !isStudy ? getResources().getColor(R.color.tuhao_gold) : getResources()
					.getColor(R.color.tuhao_gold);
			mPaint.setColor(textColor);
			canvas.drawText(str, x, y, mPaint);
		}
		// In edit state the resize icon is drawn inside the handle square, the same area that a
		// down must hit to start resizing.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}
}
