/*
 * Draws and handles one resizable on-screen button for an air-conditioner or outlet control, with
 * its images chosen by the JJBUTTON value given to the constructor. The constructor loads three
 * images: not learned, normal and pressed. onMeasure fixes the size w×h on its first pass and
 * places a square resize handle in the bottom-right corner. onTouchEvent turns touches into
 * single-click, double-click, long-click and long-click-release callbacks, or, in edit state,
 * drags that handle to change w and h and calls requestLayout, which runs onMeasure again. onDraw
 * reads the same isPlayDown, w, h and moveRectRB state to pick the image, place the viewName label
 * and draw the handle.
 */
package com.sylarex.remotebox.views;

import android.annotation.SuppressLint;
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
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.util.GlobalVars;

/**
 * 这个类主要用来描述空调上的按钮的定义
 * 
 */
public class GYACButton extends BaseView {
	private Paint					mPaint;
	private Context                 mContext;

	/**
	 * Local touch point, moved forward on each resize step so that every ACTION_MOVE adds only the
	 * change since the last step.
	 */
	private float					mLastMotionX;
	private float					mLastMotionY;
	/**
	 * Raw screen point, set only on ACTION_DOWN.
	 */
	private float					mLastMotionXX;
	private float					mLastMotionYY;

	private Drawable				upDrawable;						// 按钮没有按下状态
	private Drawable				downDrawable;					// 按钮按下状态
	private Drawable                nostudyDrawable;                // 按钮没被学习状态

	private int						buttonWidth;
	private int						buttonHeight;
	private int						buttonDWidth;
	private int						buttonDHeight;
	/**
	 * Set by ACTION_DOWN inside playRect, and cleared by a move past 40 px, by ACTION_UP,
	 * ACTION_CANCEL or refreshBackground; while true, onDraw shows downDrawable.
	 */
	private boolean					isPlayDown;						// 是否按下
	private boolean					isMoved;
	private boolean                 isLongClick;
	private boolean                 canClick;                          // 是否可点击
	private final int				DOUBLE_CLICK_TIME		= 300;	// 双击的时间间隔
	/**
	 * True means the next ACTION_DOWN opens a new 300 ms window; false means a window is open, so
	 * an ACTION_DOWN now counts as a double click.
	 */
	private boolean					waitDouble;						// 是否双击

	/**
	 * Marks a press that should vibrate when it is released; cleared by the same events that
	 * cancel the press.
	 */
	private boolean                 isNotShake;
	private Rect					playRect;

	private int						textWidth, textHeight;          // 文字的宽高

	/**
	 * Current size in px, reported by onMeasure and changed by the resize drag.
	 */
	private int					h, w;

	private boolean					isFirst;
	private boolean                    canMoveRB;
	/**
	 * The resize handle, a barSize square whose bottom-right corner is (w, h); a touch in it
	 * during edit state starts resizing.
	 */
	private Rect                    moveRectRB     = new Rect();
	private Drawable                resize;
	private int                     imgW = 0;
	private int                     imgH = 0;

	/**
	 * Only the other constructor loads the images that onMeasure and onDraw use.
	 */
	public GYACButton(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYACButton(Context context, boolean canClick, int barsize, JJBUTTON jjbutton) {
		super(context);
		this.mContext = context;
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		// Clears the long-click flag in GlobalVars, which mLongPressRunnable and the release
		// handling also set and clear.
		GlobalVars.isLongClick = false;
		this.canClick = canClick;
		this.barSize = barsize;

		switch(jjbutton)
		{
		case GYACAUTO:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_auto_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_auto_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_auto_select);
			break;
		case GYACCOOL:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_cool_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_cool_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_cool_select);
			break;
		case GYACHEAT:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_heat_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_heat_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_heat_select);
			break;
		case GYACSW:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7fan_sw_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7fan_sw_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7fan_sw_select);
			break;
		case GYACWIND:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_wind_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_wind_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_wind_select);
			break;
		case GYACDRY:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7ac_dry_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7ac_dry_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7ac_dry_select);
			break;
		case GYOUTLET:
			upDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_normal);
			nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_nostudy);
			downDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_select);
			break;
		default:
			break;
		}

		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		// The id is the creation time in milliseconds, written as a decimal string.
		viewId = Long.toString(System.currentTimeMillis());

		// Makes onMeasure work out the starting size once.
		isFirst = true;
        canMoveRB = false;
	}

	// 刷新文字大小,用字体管理调这个
	@Override
	public void refreshFont()
	{
		invalidate();
	}

	// 刷新背景,用背景管理调这个 如果当前按钮是按下状态 刷新掉显示为没按下
	@Override
	public void refreshBackground()
	{
		// Shows the button as released again and removes any pending long press, so it cannot fire
		// after the refresh.
		if(isPlayDown)
		{
			isPlayDown = false;
			invalidate();
		}

		if(mLongPressRunnable != null)
			removeCallbacks(mLongPressRunnable);
	}

	public void setCanClick(boolean canClick)
	{
		this.canClick = canClick; 
	}

	public void setVibrate(boolean vibrate)
	{
		feelVibrate = vibrate;
	}

	public boolean isInRect(float x, float y, Rect rect)
	{
		// Edges count as inside, and coordinates are cut to int first. For rect (0,0,100,50),
		// x=100.7 becomes 100 and is inside.
		return ((int) x >= rect.left && (int) y >= rect.top && (int) x <= rect.right && (int) y <= rect.bottom);
	}

	// 触摸事件处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A button that cannot be clicked still takes every event but does nothing with it.
		if(canClick == false)
			return true;
		boolean ret = true;
		float x = event.getX();
		float y = event.getY();

		float x2 = event.getRawX();
		float y2 = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ScrollLayout.mTouchState = MotionEvent.ACTION_DOWN;
			
            if (isEditState) {
                if (isInRect(x, y, moveRectRB)) {
                    canMoveRB = true;
                }
            }

			if (isInRect(x, y, playRect) == true)
			{
				isPlayDown = true;
				isNotShake = true;
			}

			mLastMotionX = x;
			mLastMotionY = y;
			mLastMotionXX = x2;
			mLastMotionYY = y2;

			isMoved = false;
			// The long press fires after the system long-press timeout unless a move past 40 px,
			// ACTION_UP or ACTION_CANCEL removes it first.
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			// The first ACTION_DOWN clears waitDouble and a thread sets it back after 300 ms. A
			// second ACTION_DOWN in that window finds it false, fires the double click and resets
			// it. For example, downs at 0 ms and 200 ms make a double click, and a down at 400 ms
			// opens a new window. Each ACTION_UP can still fire a single click.
			if (waitDouble == true)
			{
				waitDouble = false;
				new Thread()
				{
					public void run()
					{
						try {
							sleep(DOUBLE_CLICK_TIME);
							if(waitDouble == false)
							{
								waitDouble = true;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
			else
			{
				waitDouble = true;
				if(doubleClickListener != null)
					doubleClickListener.myDoubleClick(this);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// The raw position is set only on ACTION_DOWN. So the 40 px limit is measured from the
			// down point. Exceeding it cancels the press, the vibration and the long press.
			if (Math.abs(mLastMotionXX - x2) > 40)
			{
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				removeCallbacks(mLongPressRunnable);
			}

			if (Math.abs(mLastMotionYY - y2) > 40)
			{
				isPlayDown = false;
				isNotShake = false;
				isMoved = true;
				removeCallbacks(mLongPressRunnable);
			}
                    // Adds the finger's change to w and h, keeps each at least barSize, moves the
                    // handle to the new corner and asks for a new layout. For example, w=200 and a
                    // move of +15 px give w=215 and handle left 215−barSize.
                    if (isEditState) {
                        if (canMoveRB) {
                        	imgW = (int) (x - mLastMotionX);
                        	imgH = (int) (y - mLastMotionY);
                        	w = w + imgW;
                        	h = h + imgH;

                            if (w <= barSize) {
                                w = barSize;
                            }
                            if (h <= barSize) {
                                h = barSize;
                            }
                            moveRectRB.left = w - barSize;
                            moveRectRB.top = h - barSize;
                            moveRectRB.right = moveRectRB.left + barSize;
                            moveRectRB.bottom = moveRectRB.top + barSize;

                            // Without this, each move would add the whole change since ACTION_DOWN
                            // again, and the size would grow far past the finger.
                            mLastMotionX = x;
                            mLastMotionY = y;
                            requestLayout();
                        }
			         }
			break;

		case MotionEvent.ACTION_UP:
			// Removes the pending long press so it cannot fire after release.
			removeCallbacks(mLongPressRunnable);
			// After a long press only the release callback runs. A single click needs the press
			// still active and the finger lifted inside playRect.
			if(isLongClick)
			{
				isLongClick = false;
				GlobalVars.isLongClick = false;
				if(longClickReleaseListener != null)
					if(isEditState == false)
						longClickReleaseListener.myLongClickRelease(this, viewState, 0);
			}
			else if (isPlayDown)
			{
				if(isInRect(x, y, playRect))
				{
					if(singleClickListener != null)
						if(isEditState == false)
							singleClickListener.mySingleClick(this, viewState, 0);
				}
			}


			// Vibrates only outside edit state, with GlobalVars.vibrate on and the press not
			// cancelled by a move. The pattern waits 200 ms, vibrates 100 ms and waits 200 ms; −1
			// means it does not repeat.
			if(isEditState == false)
			{
				if(GlobalVars.vibrate)
				{
					if (isNotShake)
					{
						new Thread()
						{
							@Override
							public void run() {
								Vibrator vibrator = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								long[] pattern = { 200, 100, 200 }; // 停止 开启 停止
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

		// Ends the gesture like ACTION_UP, but fires no click and no vibration, and ends a resize
		// even outside edit state.
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			if(isLongClick)
			{
				isLongClick = false;
				GlobalVars.isLongClick = false;
				if(longClickReleaseListener != null)
					if(isEditState == false)
						longClickReleaseListener.myLongClickRelease(this, viewState, 0);
			}
			isPlayDown = false;
			isNotShake = false;
			canMoveRB = false;
			break;
		default:
			break;
		}
		// Redraws after every event so the pressed and resized state shows at once.
		postInvalidate();
		return ret;
	}

	/**
	 * Runs on the UI thread after the long-press timeout. It sets both long-click flags so that
	 * ACTION_UP or ACTION_CANCEL reports a release instead of a click.
	 */
	public Runnable	mLongPressRunnable	= new Runnable() {

		@Override
		public void run() {
			isLongClick = true;
			GlobalVars.isLongClick = true;
			if(longClickListener != null)
				if(isEditState == false)
					longClickListener.myLongClick(GYACButton.this, viewState, 0);
		}
	};

	// 画图式大小
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// On the first pass w and h come from viewRect or the defaults. Every pass reports w and
		// h, which resizing changes.
		if(isFirst)
		{
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;
			// A saved viewRect wins if its right or bottom edge is positive; the size is its width
			// and height.
			if(viewRect.right > 0 || viewRect.bottom > 0)
			{
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}

            // Puts the handle in the bottom-right corner of the starting size.
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
			setMeasuredDimension(w, h);
			isFirst = false;
			playRect = new Rect(0, 0, w, h);
		}
		else
		{
			setMeasuredDimension(w, h);
		}

		// Keeps the touch area equal to the current size after each resize.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	/**
	 * Places the label in a band from 71% to 91% of the height, with the baseline 79.5% down the
	 * band and the text size 75.3% of it. For h=200: band 142–182, yDis 40, baseY 32+142=174, size
	 * 30. Returns {baseY, textSize}.
	 */
	public int[] calculateFontPosAndSize()
	{
		int textTopY = (int) Math.rint(h * 0.71f);
		int textBottomY = (int) Math.rint(h * 0.91f);
		int yDis = textBottomY - textTopY;
		int baseY = (int) Math.rint(yDis * 0.795) + textTopY;
		int textSize = (int) Math.rint(yDis * 0.753);
		int[] ret = new int[] { baseY, textSize };
		return ret;
	}

	// 绘制子控件
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Pressed shows downDrawable; otherwise a button that is not learned shows
		// nostudyDrawable, and a learned one shows upDrawable. Each image is stretched to w×h.
		if(isPlayDown == false)
		{
			if (isStudy == false)
			{
				nostudyDrawable.setBounds(0, 0, w, h);
				nostudyDrawable.draw(canvas);
			}
			else
			{
				upDrawable.setBounds(0, 0, w, h);
				upDrawable.draw(canvas);
			}
		}
		else
		{
			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(canvas);
		}

		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		if(GlobalVars.textSize == 2)
		{
			mPaint.setTextSize(40);
		}
		else if(GlobalVars.textSize == 1)
		{
			mPaint.setTextSize(32);
		}
		else if(GlobalVars.textSize == 0)
		{
			mPaint.setTextSize(24);
		}
		String text = viewName;
		Rect rect = new Rect();
		mPaint.setAntiAlias(true);
		int[] fontInfo = calculateFontPosAndSize();
		// The label size follows h through calculateFontPosAndSize.
		mPaint.setTextSize(fontInfo[1]);
		mPaint.getTextBounds(text, 0, text.length(), rect);
		textWidth = rect.width();
		textHeight = rect.height();
		// x centres the measured text across the width; y is the baseline from the band.
		int x = (w - textWidth) / 2;
		int y = fontInfo[0];
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float baseline = (float) (textWidth + (fm.bottom - fm.top) / 2 - fm.bottom);


		// While pressed, a copy of downDrawable is drawn into a new w×h bitmap, the label is cut
		// out of it with DST_OUT, and the bitmap is drawn over the canvas.
		if (isPlayDown == true)
		{
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas shaderCanvas = new Canvas(bmp);
			Paint shaderPaint = new Paint();
			shaderPaint.setAntiAlias(true);
			shaderPaint.setTextSize(fontInfo[1]);

			downDrawable.setBounds(0, 0, w, h);
			downDrawable.draw(shaderCanvas);
			shaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			shaderCanvas.drawText(text, x, y, shaderPaint);
			canvas.drawBitmap(bmp, 0, 0, mPaint);
		}
		else
		{
			// When not pressed, the label is drawn in the tuhao_gold colour resource.
			int drawColor;
			if(isStudy == false)
                drawColor = getResources().getColor(R.color.tuhao_gold);
			else
                drawColor = getResources().getColor(R.color.tuhao_gold);
			mPaint.setColor(drawColor);
			canvas.drawText(text, x, y, mPaint);
		}


        // save and restore keep the translation to the handle corner from reaching later drawing.
        if (isEditState) {
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
	}
}
