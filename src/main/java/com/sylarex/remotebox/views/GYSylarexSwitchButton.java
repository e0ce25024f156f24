/*
 * A resizable two-state switch button that draws a normal or selected image with a centred name
 * and reports taps to the single-click listener held by BaseView. A tap does not change the look
 * by itself: ACTION_UP reports the opposite of the current look as state 2 or 3, and refreshState
 * later sets the pressed look to match. ACTION_MOVE clears the pressed look after a 40 px drag
 * and, in edit state, resizes the view from the bottom-right handle. onMeasure fixes the size on
 * its first pass and reuses the touch-adjusted size after that.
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

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.util.GlobalVars;

public class GYSylarexSwitchButton extends BaseView {
	private Context mContext;
	private float mLastMotionX, mLastMotionXX;
	private float mLastMotionY, mLastMotionYY;

	private boolean isPlayDown;
	private Rect playRect;
	
	private Drawable upDrawable;
	private Drawable nostudyDrawable;
	private Drawable downDrawable;
	
	private int buttonHeight,buttonWidth;
	private Paint mPaint;
	private int viewWidth, viewHeight;
	private int textWidth;

	private Rect moveRectRB = new Rect();// 调整大小
	private Drawable resize;
	private int imgW = 0;
	private int imgH = 0;
	private boolean isFirst;
	private boolean canMoveRB;
	
	private boolean canClick;
	/**
	 * Set on a DOWN inside playRect and cleared on every UP, so only a press that began on the
	 * view can toggle it.
	 */
	private boolean isOnView;

	public GYSylarexSwitchButton(Context context, AttributeSet attrs) {
		super(context);
	}
	
	
	public GYSylarexSwitchButton(Context mContext,
			boolean canClick,int barSize, JJBUTTON button) {
		super(mContext);
		this.mContext = mContext;
		isOnView = false;
		isPlayDown = false;
		this.canClick = canClick;
		this.barSize = barSize;

		switch (button) {
			case GYGEEKLINKA:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_a_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_a_normal);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_a_select);
				
				break;
			}
			case GYGEEKLINKB:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_b_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_b_normal);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_b_select);
				break;
			}
			case GYGEEKLINKC:{
				upDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_c_normal);
				nostudyDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_c_normal);
				downDrawable = mContext.getResources().getDrawable(
						R.drawable.gl_switch_c_select);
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
	public void refreshState(int state){
		// State 2 shows the selected image and state 3 the normal one; any other value only
		// redraws. postInvalidate lets this be called off the UI thread.
		if (state == 2) {
			isPlayDown = true;
		} else if (state == 3) {
			isPlayDown = false;
		}
		postInvalidate();
	}
	
	@Override
	public void refreshFont(){
		invalidate();
	}
	
	@Override
	public void refreshBackground() {
		// Clears the selected look only while viewState is 3, so a switch reported as 2 keeps its
		// pressed image.
		if (viewState == 3) {
			if (isPlayDown) {
				isPlayDown = false;
				invalidate();
			}
		}
	}

	public void setCanClick(boolean canClick){
		this.canClick = canClick;
	}

	public void setVibrate(boolean feelVibrate) {
		this.feelVibrate = feelVibrate;
	}

	
	public boolean isInRect(float x,float y,Rect rect){
		if((int)x>=rect.left&&(int)y>=rect.top&&(int)x<=rect.right&&(int)y<=rect.bottom){
			return true;
		}else{
			return false;
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch still consumes every event, so nothing behind it receives the touch.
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
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = rawX;
				mLastMotionYY = rawY;

				// Unlike the long-press buttons, DOWN neither schedules a long press nor sets the
				// pressed look.
				if (isInRect(x, y, playRect) == true) {
					isOnView = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag of more than 40 px away from the DOWN point drops the pressed look until
				// refreshState sets it again.
				if(Math.abs(mLastMotionXX-rawX) > 40) {
					isPlayDown = false;
				}
				if(Math.abs(mLastMotionYY-rawY) > 40){
					isPlayDown = false;
				}
				if(isEditState){
					if(canMoveRB){
						// Same resize rule as the other buttons: each MOVE adds the finger delta,
						// each side is clamped to at least barSize, the handle moves to the new
						// corner and requestLayout remeasures.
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
				// Reports the state the switch should move to: if it is drawn up (isPlayDown
				// false) the listener receives viewState 2, and if down it receives 3. The image
				// changes only when refreshState is called.
				if (isInRect(x, y, playRect) == true && isOnView) {
					if(isPlayDown==false){
						viewState = 2;
						if(singleClickListener != null&&!isEditState){
							singleClickListener.mySingleClick(this,viewState,0);
						}
					}else{
						viewState = 3;
						if(singleClickListener != null&&!isEditState){
							singleClickListener.mySingleClick(this,viewState,0);
						}
					}

				}
				isOnView = false;
				// Vibrates on every UP outside edit state when GlobalVars allows it, whether or
				// not the tap toggled anything.
				if (isEditState == false && GlobalVars.vibrate == true) {
					new Thread() {
						@Override
						public void run() {
							Vibrator vib = (Vibrator) mContext
									.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = { 200, 100, 200 }; // OFF/ON/OFF/ON...
							vib.vibrate(pattern, -1);
						}
					}.start();
				}
				if(isEditState){
					canMoveRB = false;
				}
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
		// The first pass takes the size from the saved viewRect if it has a positive right or
		// bottom edge, or from the default size, and creates playRect, which touch handling needs.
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

			setMeasuredDimension(viewWidth, viewHeight);
			isFirst = false;
			playRect = new Rect(0, 0, viewWidth, viewHeight);
		} else {
			setMeasuredDimension(viewWidth, viewHeight);
		}

		playRect.left = 0;
		playRect.top = 0;
		playRect.right = viewWidth;
		playRect.bottom = viewHeight;
	}
	
	/**
	 * Same layout as the fan button. For viewHeight 100 it returns a baseline of 87 and a text
	 * size of 15.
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
		
		// An unnamed switch is drawn with an empty label, so measuring and drawing the text get a
		// non-null string.
		if (text == null) {
			text = "";
		}
		mPaint.getTextBounds(text, 0, text.length(), bounds);
		textWidth = bounds.width();

		int textX = (viewWidth - textWidth) / 2;
		int textY = fontPosAndSize[0];

		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.bottom- fontMetrics.top;
		int offsetY = textWidth;
		canvas.drawText(text, textX, textY, mPaint);

		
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
