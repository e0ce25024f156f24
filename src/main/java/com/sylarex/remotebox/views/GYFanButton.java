/*
 * A resizable button view for one fan function that draws a normal, not-learned or pressed image
 * with its name and turns touches into single-click, double-click, long-click and
 * long-click-release callbacks on listeners held by BaseView. ACTION_DOWN records the start point,
 * schedules the long-press runnable and opens or closes the double-click window. ACTION_MOVE
 * cancels the press after a 40 px drag and, in edit state, resizes the view from the bottom-right
 * handle. ACTION_UP reports a release or a click and may vibrate. onMeasure fixes the size on its
 * first pass, and later passes reuse viewWidth and viewHeight as touch resizing changed them;
 * onDraw draws at that size.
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
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.util.GlobalVars;

public class GYFanButton extends BaseView {
	private Context mContext;
	private float mLastMotionX, mLastMotionXX;
	private float mLastMotionY, mLastMotionYY;

	/**
	 * True while a press that began inside playRect has not been dragged away; it selects the
	 * pressed image and lets ACTION_UP report a single click.
	 */
	private boolean isPlayDown;
	/**
	 * Set together with isPlayDown but only cleared by a drag, UP or CANCEL, so ACTION_UP vibrates
	 * only for a press that stayed in place.
	 */
	private boolean isNotShake;
	private Rect playRect;
	private boolean isMoved;
	private boolean isLongClick;
	
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	
	private int buttonHeight,buttonWidth;
	private int buttonDHeight,buttonDWidth;

	private Paint mPaint;
	private int viewWidth, viewHeight;
	private int textWidth, textHeight;
	private Drawable resize;
	/**
	 * A barSize-square handle kept at the bottom-right corner of the view; a DOWN inside it in
	 * edit state starts a resize.
	 */
	private Rect moveRectRB = new Rect();// 调整大小
	private int imgW = 0;
	private int imgH = 0;
	private boolean isFirst;
	private boolean canMoveRB;
	
	private boolean canClick;
	/**
	 * Length in milliseconds of the window after a first tap during which a second ACTION_DOWN
	 * counts as a double click.
	 */
	private final int DOUBLE_CLICK_TIME = 300;
	/**
	 * True when the next ACTION_DOWN starts a new tap; false while the double-click window is
	 * open. It is volatile because the timer thread also writes it.
	 */
	private volatile boolean waitDouble;
	/**
	 * Increases with every first tap, so a timer thread can tell whether its own window is still
	 * the current one.
	 */
	private volatile int doubleClickSeq;

	public GYFanButton(Context context, AttributeSet attrs) {
		super(context);
	}
	
	
	public GYFanButton(Context mContext,
	                     boolean canClick,int barSize, JJBUTTON button) {
		super(mContext);
		this.mContext = mContext;
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		this.isLongClick = false;
		GlobalVars.isLongClick = false;
		this.canClick = canClick;
		this.barSize = barSize;

		switch (button) {
			case GYFANSPEED:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_speed_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_speed_nostudy);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_speed_select);
				
				break;
			}
			case GYFANO2:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_o2_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_o2_nostudy);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_o2_select);
				break;
			}
			case GYFANDIR:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_dir_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_dir_nostudy);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_dir_select);
				break;
			}
			
			case GYFANTIME:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_time_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_time_nostudy);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_time_select);
				break;
			}
			
			case GYFANWIND:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_wind_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_wind_nostudy);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_wind_select);
				break;
			}
			
			case GYFANCOOLWIND:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_coolwind_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_coolwind_nostudy);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.ios7fan_coolwind_select);
				break;
			}
			default:
				break;
		}
		resize=mContext.getResources().getDrawable(R.drawable.icon_resize);
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}
	
	@Override
	public void refreshFont(){
		invalidate();
	}
	
	@Override
	public void refreshBackground() {
		// Drops the pressed look and cancels a pending long press, so an outside reset cannot
		// leave the button drawn down or fire a late long click.
		if (isPlayDown) {
			isPlayDown = false;
			invalidate();
		}
		if (mLongPressRunnable != null) {
			removeCallbacks(mLongPressRunnable);
		}
	}

	public void setCanClick(boolean canClick){
		this.canClick = canClick;
	}

	public void setVibrate(boolean feelVibrate) {
		this.feelVibrate = feelVibrate;
	}

	/**
	 * Posted on ACTION_DOWN; if no drag, UP or CANCEL removes it first, it marks a long click both
	 * here and in GlobalVars, and ACTION_UP then reports a release instead of a single click.
	 */
	private Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			isLongClick = true;
			GlobalVars.isLongClick = true;
			if (longClickListener != null && !isEditState) {
				longClickListener.myLongClick(GYFanButton.this, viewState, 0);
			}
		}
	};

	/**
	 * Truncates the point to int and treats all four edges as inside, so with a rect starting at
	 * 0, x = -0.5 becomes 0 and counts as a hit.
	 */
	public boolean isInRect(float x,float y,Rect rect){
		if((int)x>=rect.left&&(int)y>=rect.top&&(int)x<=rect.right&&(int)y<=rect.bottom){
			return true;
		}else{
			return false;
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled button still consumes every event, so nothing behind it receives the touch.
		if(canClick==false)return true;
		float x = event.getX();
		float y = event.getY();
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ScrollLayout.mTouchState = 0;
				if(isEditState) {
					if(isInRect(x, y, moveRectRB)==true){
						canMoveRB = true;
					}
				}
					if (isInRect(x, y, playRect) == true) {
						isPlayDown = true;
						isNotShake = true;
					}
					mLastMotionX = x;
					mLastMotionY = y;
					mLastMotionXX = rawX;
					mLastMotionYY = rawY;
					isMoved = false;

					// Uses the system long-press timeout, so a long click fires only if the finger
					// stays down that long.
					postDelayed(mLongPressRunnable,ViewConfiguration.getLongPressTimeout());

				// The first DOWN closes the window and starts a 300 ms timer that reopens it; a
				// second DOWN before that fires the double click and reopens it at once. Both taps
				// still reach the single-click check on ACTION_UP.
				if (waitDouble == true) {
					waitDouble = false;
					// Example: a double click leaves the count at 1, and a new tap 100 ms later
					// raises it to 2; when the first timer wakes it sees 1 ≠ 2 and leaves the new
					// window open.
					final int seq = ++doubleClickSeq;
					new Thread() {
						@Override
						public void run() {
							try {
								sleep(DOUBLE_CLICK_TIME);
								if (waitDouble == false && seq == doubleClickSeq) {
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
				}

				break;
			case MotionEvent.ACTION_MOVE:
				// The 40 px limit applies to the distance from DOWN. A drag of more than 40 px away
				// from it cancels the press and the long press.
				if(Math.abs(mLastMotionXX-rawX) > 40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				if(Math.abs(mLastMotionYY-rawY) > 40){
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					removeCallbacks(mLongPressRunnable);
				}
				if(isEditState){
					if(canMoveRB){
						// Adds the finger movement since the last MOVE and clamps each side to at
						// least barSize. For example, width 200, barSize 40 and a +15 px move give
						// width 215 and a handle from 175 to 215; requestLayout then remeasures at
						// the new size.
						imgW = (int) (x - mLastMotionX);
						imgH = (int) (y - mLastMotionY);
						viewWidth += imgW;
						viewHeight += imgH;
						if (viewWidth <= barSize)
							viewWidth = barSize;
						if (viewHeight <= barSize)
							viewHeight = barSize;
						moveRectRB.left = viewWidth - barSize;
						moveRectRB.top = viewHeight - barSize;
						moveRectRB.right = moveRectRB.left + barSize;
						moveRectRB.bottom = moveRectRB.top + barSize;
						mLastMotionX = x;
						mLastMotionY = y;
						requestLayout();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				removeCallbacks(mLongPressRunnable);
				if (isLongClick == true) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this,viewState,0);
					}
				}else{
					// A single click needs the press still active and the finger lifted inside the
					// view; dragging more than 40 px or lifting outside the view cancels it.
					if(isPlayDown&&(isInRect(x, y, playRect) == true)){
						if(singleClickListener != null&&!isEditState){
							singleClickListener.mySingleClick(this,viewState,0);
						}
					}
				}
				if (isEditState == false && GlobalVars.vibrate == true) {
					if (isNotShake == true) {
						// The vibration runs on its own thread and only outside edit state, when
						// GlobalVars allows it and the press was not dragged away.
						new Thread() {
							@Override
							public void run() {
								Vibrator vib = (Vibrator) mContext
										.getSystemService(Context.VIBRATOR_SERVICE);
								// With a repeat index of -1 the pattern plays once: 200 ms wait,
								// 100 ms vibration, 200 ms wait.
								long[] pattern = {200, 100, 200}; // OFF/ON/OFF/ON...
								vib.vibrate(pattern, -1);

							}
						}.start();
					}
				}
				isPlayDown = false;
				isNotShake = false;
				if(isEditState){
					canMoveRB = false;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(mLongPressRunnable);
				if (isLongClick == true) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if (longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this,viewState,0);
					}
				}
				isPlayDown = false;
				isNotShake = false;
				canMoveRB = false;
				break;
			default:
				break;
		}
		postInvalidate();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On the first pass the size comes from the saved viewRect if it has a positive right or
		// bottom edge, and otherwise from the default size. Later passes keep whatever size touch
		// resizing has set.
		if (isFirst == true) {
			buttonHeight = upDrawable .getMinimumHeight();
			buttonWidth = upDrawable .getMinimumWidth();

			viewWidth = defaultWidth;
			viewHeight = defaultHeight;
			if (viewRect.right > 0 || viewRect.bottom > 0) {
				viewWidth = viewRect.right - viewRect.left;
				viewHeight = viewRect.bottom - viewRect.top;
			}

			moveRectRB.left = viewWidth - barSize;
			moveRectRB.top = viewHeight - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();

			setMeasuredDimension(viewWidth, viewHeight);
			isFirst = false;
			// playRect exists only after this first measure, and onTouchEvent reads it on every
			// DOWN and UP.
			playRect = new Rect(0, 0, viewWidth, viewHeight);
		} else {
			setMeasuredDimension(viewWidth, viewHeight);
		}

		// Keeps the hit area equal to the whole view after each resize.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = viewWidth;
		playRect.bottom = viewHeight;
	}

	/**
	 * Places the label in the band from 71% to 91% of the view height and sizes it to 75.3% of
	 * that band. For viewHeight 100: y = 71, h = 20, size = rint(15.06) = 15, baseline = 71 +
	 * rint(15.9) = 87, so it returns {87, 15}.
	 */
	public int[] calculateFontPosAndSize(){
		int y = (int) Math.rint(viewHeight * 0.71f);
		int h = (int) Math.rint(viewHeight * 0.91f) - y;
		int textSize = (int) Math.rint(0.753 * h);
		return new int[] { y + (int) Math.rint(0.795 * h), textSize };
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!isPlayDown) {
			if (!isStudy) {
				nostudyDrawable.setBounds(0, 0, viewWidth, viewHeight);
				nostudyDrawable.draw(canvas);
			} else {
				upDrawable.setBounds(0, 0, viewWidth, viewHeight);
				upDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0, 0, viewWidth, viewHeight);
			downDrawable.draw(canvas);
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
		String text = viewName;
		Rect bounds = new Rect();
		mPaint.setAntiAlias(true);
		
		int[] fontPosAndSize = calculateFontPosAndSize();
		mPaint.setTextSize(fontPosAndSize[1]);
		
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		textWidth = bounds.width();
		textHeight = bounds.height();

		// Centres the label horizontally from its measured bounds; the baseline comes from
		// calculateFontPosAndSize.
		int textX = (viewWidth - textWidth) / 2;
		int textY = fontPosAndSize[0];

		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom- fontMetrics.top;
		int offsetY = textWidth;

			// When pressed, the white text is drawn first and a copy of the pressed image is laid
			// over it with the text cut out, so the text shows through that image.
			if (isPlayDown) {
				Bitmap icon = Bitmap.createBitmap(viewWidth, viewHeight,
						Bitmap.Config.ARGB_8888); // 建立一个空的Bitmap
				Canvas canvas1 = new Canvas(icon); // 初始化画布绘制的图像到icon上
				Paint erasePaint = new Paint();
				erasePaint.setAntiAlias(true);
				erasePaint.setTextSize(fontPosAndSize[1]);

				downDrawable.setBounds(0, 0, viewWidth, viewHeight);
				downDrawable.draw(canvas1);

				// DST_OUT clears the bitmap wherever the text glyphs are painted, leaving
				// transparent letter-shaped holes.
				erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

				canvas1.drawText(text, textX, textY, erasePaint); // 将文字画上去，但是是擦除模式

				canvas.drawText(text, textX, textY, mPaint);
				canvas.drawBitmap(icon, 0, 0, mPaint);

			} else {
				int color;
				if (isStudy == false) {
					color = getResources().getColor(R.color.tuhao_gold);
				} else {
					color = getResources().getColor(R.color.tuhao_gold);
				}

				mPaint.setColor(color);
				canvas.drawText(text, textX, textY, mPaint);
			}

		// The resize handle appears only in edit state, drawn barSize square at the handle rect's
		// corner.
		if(isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}

	}

}
