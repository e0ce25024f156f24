/*
 * Draws a remote-control button from three images picked by a JJBUTTON value in the constructor,
 * and turns touches into click, double-click, long-press and long-press-release callbacks on
 * inherited listeners. There is an idle image, shown when isStudy is set, a "nostudy" image shown
 * otherwise, and a pressed image shown while isPlayDown is true. In edit state, dragging the
 * bottom-right handle grows or shrinks the button. onMeasure takes the size once from viewRect or
 * the defaults and afterwards reports the w and h fields, which resize drags change. onDraw paints
 * the chosen image at that size. isPlayDown is the state shared between touch handling and
 * drawing, and GlobalVars.isLongClick mirrors the local long-press flag for other code.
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
import com.sylarex.remotebox.enumeration.JJBUTTON;
import com.sylarex.remotebox.util.GlobalVars;

public class GYRoundShapeButton extends BaseView {
	private Paint mPaint;
	/**
	 * Current size in pixels, set on the first onMeasure and changed by resize drags; it is
	 * clamped to at least barSize and used for measuring, image bounds and text size.
	 */
	private int w;
	private int h;
	private int textWidth;
	private int textHeight;
	/**
	 * Hit area for clicks, always covering the whole view; created on the first onMeasure and
	 * reset to (0, 0, w, h) on each pass after.
	 */
	private Rect playRect;
	private Drawable upDrawable, nostudyDrawable, downDrawable;
	/**
	 * Minimum sizes of the idle and pressed images, read on the first onMeasure.
	 */
	private int buttonHeight;
	private int buttonWidth;
	private int buttonDHeight;
	private int buttonDWidth;
	private Drawable resize;

	
	/**
	 * Posted on every ACTION_DOWN with the system long-press timeout and removed on up, cancel, a
	 * drag beyond 40 raw pixels, or refreshBackground, so it runs only for a press held still long
	 * enough.
	 */
	private Runnable mLongPressRunnable;
	private Context mContext;
	/**
	 * Per-move offsets of a resize drag, measured from the previous move event rather than from
	 * the down point.
	 */
	private int imgW = 0;
	private int imgH = 0;
	/**
	 * True from a down inside playRect until up, cancel or a drag; onDraw uses it to show the
	 * pressed image.
	 */
	private boolean isPlayDown;
	/**
	 * Set and cleared together with isPlayDown; on ACTION_UP it decides whether to vibrate, so a
	 * press cancelled by dragging gives no vibration.
	 */
	private boolean isNotShake;
	/**
	 * Set by the long-press runnable; on ACTION_UP it selects the release callback instead of the
	 * single click.
	 */
	private boolean isLongClick;
	private boolean canClick;
	/**
	 * True until the first onMeasure has taken the starting size.
	 */
	private boolean isFirst;
	/**
	 * True means the next down opens a new double-click window; false means a window is open and
	 * the next down is a double click. It is volatile because the timer thread writes it.
	 */
	private volatile boolean waitDouble;
	/**
	 * Incremented for each new window; a timer only reopens the window if its own number is still
	 * the latest, so an old timer cannot reset a newer window.
	 */
	private volatile int doubleSeq;
	private final int DOUBLE_CLICK_TIME = 300;

	/**
	 * View-relative coordinates, updated on each resize move; the raw screen pair below is set
	 * only on ACTION_DOWN and used for the drag threshold.
	 */
	private float mLastMotionX,mLastMotionY;
	private float mLastMotionXX,mLastMotionYY;
	private boolean isMoved;
	
	//编辑模式下按键右下角的大小和拉伸
	private boolean canMoveRB;
	/**
	 * Square of side barSize at the bottom-right corner, in view coordinates; a down inside it in
	 * edit state starts a resize.
	 */
	private Rect moveRectRB = new Rect();

	public GYRoundShapeButton(Context context, AttributeSet attrs) {
		super(context);
	}
	/**
	 * 构造方法
	 * @param context
	 * @param canClick 是否能触发点击事件
	 * @param barSize 编辑模式下右下角拉伸图标的大小
	 * @param jjb 按键的键值
	 */
	public GYRoundShapeButton(Context context, boolean canClick, int barSize, JJBUTTON jjb ) {
		super(context);
		//长按事件
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				// Set even in edit state or with no listener, so the following ACTION_UP always
				// takes the release branch and no single click fires.
				isLongClick = true;
				GlobalVars.isLongClick = true;
				if(longClickListener != null && !isEditState) {
					longClickListener.myLongClick(GYRoundShapeButton.this, viewState, 0);
				}
			}
		};
		mContext = context;
		waitDouble = true;
		isPlayDown = false;
		isNotShake = false;
		isLongClick = false;
		GlobalVars.isLongClick = false;
		// When false, onTouchEvent consumes and ignores every touch.
		this.canClick = canClick;
		this.barSize = barSize;
		//在此方法中获取该按键的图片资源
		switch (jjb) {
			case GYROUNDSW:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_sw_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_sw_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_sw_select);
				break;
			case GYTVROUNDNOSOUND:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_nosound_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_nosound_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_nosound_select);
				break;
			case GYSW:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7sw_sw_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7sw_sw_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7sw_sw_select);
				break;
			case GYDVDMOVEOUT:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_moveout_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_moveout_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_moveout_select);
				break;
			case GYDVDFORWARD:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_forward_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_forward_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_forward_select);
				break;
			case GYDVDBACKWARD:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_backward_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_backward_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_backward_select);
				break;
			case GYDVDNEXT:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_next_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_next_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_next_select);
				break;
			case GYDVDPREVIOUS:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_previous_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_previous_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_previous_select);
				break;
			case GYDVDPLAYSTOP:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_playstop_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_playstop_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_playstop_select);
				break;
			case GYDVDVOLPLUS:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_volplus_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_volplus_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_volplus_select);
				break;
			case GYDVDVOLMINUS:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_volminus_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_volminus_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_volminus_select);
				break;
			case GYDVDPLUS:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_plus_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_plus_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_plus_select);
				break;
			case GYDVDMINUS:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_minus_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_minus_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_minus_select);
				break;
			case GYDVDREPEAT:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_repeat_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_repeat_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_repeat_select);
				break;
			case GYDVDRANDOM:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_random_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_random_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7dvd_random_select);
				break;
			case GYOUTLET:
				upDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_nostudy);
				downDrawable = context.getResources().getDrawable(R.drawable.ios7outlet_select);
				break;
			case GYEDUARDOTYPE1:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_type1_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_type1_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_type1_sel);
				break;
			case GYEDUARDOTYPE2:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_type2_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_type2_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_type2_sel);
				break;
			case GYEDUARDOTYPE3:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_type3_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_type3_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_type3_sel);
				break;
			case GYEDUARDOTYPE4:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_type4_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_type4_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_type4_sel);
				break;
			case GYEDUARDOTYPE5:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_type5_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_type5_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_type5_sel);
				break;
			case GYEDUARDOTYPE6:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_equal_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_equal_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_equal);
				break;
			case GYEDUARDOTYPE7:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_link_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_link_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_link);
				break;
			case GYEDUARDOTYPE8:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_horn_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_horn_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_horn);
				break;
			case GYEDUARDOTYPE9:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_bulb_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_bulb_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_bulb);
				break;
			case GYEDUARDOTYPEA:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_up_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_up_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_up);
				break;
			case GYEDUARDOTYPEB:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_down_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_down_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_down);
				break;
			case GYEDUARDOTYPEC:
				upDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_editavel_normal);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_editavel_normal);
				downDrawable = context.getResources().getDrawable(R.drawable.eduardo_btn_editavel);
				break;
			/* 带按键代码 */
			case GYTVCODEAVTV:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_avtv_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_avtv_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_avtv_button_sel);
				break;
			case GYTVCODESLEEP:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_sleep_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_sleep_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_sleep_button_sel);
				break;
			case GYTVCODEMODEL:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_awake_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_awake_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_awake_button_sel);
				break;
			case GYTVCODEMENU:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_menu_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_menu_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_menu_button_sel);
				break;
			case GYTVCODESET:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_set_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_set_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_set_button_sel);
				break;
			case GYSTBCODELOVE:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_like_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_like_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_like_button_sel);
				break;
			case GYSTBCODERETURN:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_back_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_back_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_back_button_sel);
				break;
			case GYSTBCODEEXIT:
				upDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_exit_button_def);
				nostudyDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_exit_button_def);
				downDrawable = context.getResources().getDrawable(R.drawable.ykb_jidinghe_exit_button_sel);
				break;
		}
		// Handle icon drawn over moveRectRB while in edit state.
		resize =  context.getResources().getDrawable(R.drawable.icon_resize);
		// The id is the creation time in milliseconds as a decimal string.
		viewId = Long.toString(System.currentTimeMillis());
		isFirst = true;
		canMoveRB = false;
	}
	
	@Override
	public void refreshFont() {
		invalidate();
	}

	@Override
	public void refreshBackground() {
		// Clears the pressed look and cancels a pending long press; isLongClick is left as it is.
		if(isPlayDown) {
			isPlayDown = false;
			invalidate();
		}
		if(mLongPressRunnable != null) {
			GYRoundShapeButton.this.removeCallbacks(mLongPressRunnable);
		}
	}

	public void setCanClick(boolean canclick) {
		this.canClick = canclick;
	}
	
	public void setVibrate(boolean vibrate) {
		this.feelVibrate = vibrate;
	}

	/**
	 * Inclusive on all four edges, so with w = 100 a touch at x = 100 still counts as inside.
	 */
	public boolean isInRect(float x, float y , Rect rect){
			return  x >= rect.left &&
					y >= rect.top &&
					x <= rect.right
					&& y <= rect.bottom;
	}


	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!canClick)
			return true;
		float x = event.getX();
		float y = event.getY();
		float xx = event.getRawX();
		float yy = event.getRawY();
		switch (event.getAction()) {
		//手指按下事件
			case MotionEvent.ACTION_DOWN: {
				// Every press resets ScrollLayout's static touch state to 0.
				ScrollLayout.mTouchState = 0;
				// The handle test runs before the play test, and playRect covers the whole view,
				// so in edit state a down on the handle also sets isPlayDown.
				if(isEditState && isInRect(x, y,moveRectRB)){
					canMoveRB = true;
				}
				if (isInRect(x, y,playRect)) {
					isPlayDown = true;
					isNotShake = true;
				}
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = xx;
				mLastMotionYY = yy;
				isMoved = false;
				// Posted for every down, including one outside playRect.
				GYRoundShapeButton.this.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
				//双击事件
				if(waitDouble) {
					waitDouble = false;
					final int seq = ++doubleSeq;
					Thread mThread = new Thread() {
						@Override
						public void run() {
							try {
								sleep(DOUBLE_CLICK_TIME);
								if (!waitDouble && seq == doubleSeq) {
									waitDouble = true;
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
					mThread.start();
				} else {
					waitDouble = true;
					if(doubleClickListener != null){
						doubleClickListener.myDoubleClick(GYRoundShapeButton.this);
					}
				}
				break;
			}
			// 手指抬起事件
			case MotionEvent.ACTION_UP: {
				GYRoundShapeButton.this.removeCallbacks(mLongPressRunnable);
                // The single click needs a down that began inside playRect, no drag cancelling it
                // and a lift still inside playRect; after a long press only the release callback
                // runs.
                if(isLongClick) {
                	isLongClick = false;
                	GlobalVars.isLongClick = false;
                	if(longClickReleaseListener != null && !isEditState) {
                		longClickReleaseListener.myLongClickRelease(this, viewState,0);
                	}
                } else if(isPlayDown && isInRect(x, y,playRect)) {
		            //在按键区域内抬起时，才触发
					 if(singleClickListener != null && !isEditState) {
						 singleClickListener.mySingleClick(this, viewState,0);
					 }
				}
                // Gated by GlobalVars.vibrate, not by the feelVibrate field that setVibrate
                // writes. The pattern waits 200 ms, vibrates 100 ms, then pauses 200 ms, and it
                // runs on its own thread.
                if(!isEditState && GlobalVars.vibrate && isNotShake) {
                	Thread mThread = new Thread(){
						@Override
						public void run() {
							Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
							long[] pattern = {200, 100, 200};
							vibrator.vibrate(pattern, -1); // -1 表示不重复震动
						}
                	};
                	mThread.start();
                }
				// Reset after every lift so the next down starts clean; canMoveRB stays set
				// outside edit state.
				isPlayDown = false;
				isNotShake = false;
				if(isEditState)
					canMoveRB = false;
				break;
			}
			// Same cleanup as ACTION_UP, but with no single click and no vibration.
			case MotionEvent.ACTION_CANCEL: {
				GYRoundShapeButton.this.removeCallbacks(mLongPressRunnable);
				if(isLongClick) {
					isLongClick = false;
					GlobalVars.isLongClick = false;
					if(longClickReleaseListener != null && !isEditState) {
						longClickReleaseListener.myLongClickRelease(this, viewState,0);
					}
				}
				isPlayDown = false;
				isNotShake = false;
				if(isEditState)
					canMoveRB = false;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Compared with the down point, because mLastMotionXX is set only on ACTION_DOWN. A
				// drag of more than 40 raw pixels away from it cancels the press and the pending
				// long press.
				if(Math.abs(mLastMotionXX - xx) > 40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					GYRoundShapeButton.this.removeCallbacks(mLongPressRunnable);
				}
				// Same threshold on the vertical axis; either axis alone is enough to cancel.
				if(Math.abs(mLastMotionYY - yy) > 40) {
					isPlayDown = false;
					isNotShake = false;
					isMoved = true;
					GYRoundShapeButton.this.removeCallbacks(mLongPressRunnable);
				}
				// Resizing needs edit state and a down that began on the handle; it still runs
				// after the 40 pixel drag has cancelled the press.
				if (!isEditState || !canMoveRB) break;
				// The offsets add up across moves. Example with w = 200 and barSize = 40: x moving
				// from 190 to 150 gives imgW = -40 and w = 160, so the handle's left becomes 120.
				// If w falls to 30, it is clamped to 40 and the handle sits at 0.
				imgW = (int)(x - mLastMotionX);
				imgH = (int)(y - mLastMotionY);
				w += imgW;
				h += imgH;

				if(w <= barSize)
					w = barSize;
				if(h <= barSize)
					h = barSize;
				moveRectRB.left = w - barSize;
				moveRectRB.top = h - barSize;
				moveRectRB.right = moveRectRB.left + barSize;
				moveRectRB.bottom = moveRectRB.top + barSize;

				mLastMotionX = x;
				mLastMotionY = y;
				// Needed so onMeasure runs again and reports the new w and h to the parent.
				requestLayout();

				break;
			}
		}
		// Redraws after every action so the image follows isPlayDown and the handle follows a
		// resize.
		postInvalidate();
		return true;
	}


	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// On the first pass w and h come from the saved viewRect, or the defaults when that has no
		// extent. Every pass reports w and h, so a resize changes the measured size.
		if(isFirst) {
			// These minimum sizes are only stored; the image is drawn at w by h.
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			// viewRect counts as empty only when both right and bottom are 0 or less; otherwise
			// its extent is used. For example (10, 20, 110, 70) gives w = 100 and h = 50.
			if (viewRect.right <= 0 && viewRect.bottom <= 0) {
				w = defaultWidth;
				h = defaultHeight;
			} else {
				w = viewRect.right - viewRect.left;
				h = viewRect.bottom - viewRect.top;
			}
			// Puts the handle flush with the bottom-right corner of the starting size.
			moveRectRB.left = w - barSize;
			moveRectRB.top = h - barSize;
			moveRectRB.right = moveRectRB.left + barSize;
			moveRectRB.bottom = moveRectRB.top + barSize;
			buttonDWidth = downDrawable.getMinimumWidth();
			buttonDHeight = downDrawable.getMinimumHeight();
	        setMeasuredDimension(w, h);
	        isFirst = false;
	        // Created only here, so hit tests in onTouchEvent depend on a measure pass having run.
	        playRect = new Rect(0, 0, w, h);
		} else {
			setMeasuredDimension(w, h);
		}
		// Kept in step with w and h on every pass, so after a resize the whole new area is
		// clickable.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	/**
	 * Both values scale with h alone. Example with h = 100: x = 71, y = 91, height = 20, result[0]
	 * = 71 + rint(15.9) = 87 and result[1] = rint(15.06) = 15, so the size is about 0.15 of h.
	 * onDraw uses only result[1].
	 */
	public int[] calculateFontPosAndSize() {
		int[] result = new int[2];
		int x = (int) Math.rint(h * 0.71f);
		int y = (int) Math.rint(h * 0.91f);
		int height = y - x;
		result[0] = x + (int) Math.rint(height * 0.795);
		result[1] = (int) Math.rint(height * 0.753);
		return result;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//在抬起按键状态下，设置播放键的宽和高
		if(!isPlayDown) {
			if(!isStudy) {
				nostudyDrawable.setBounds(0,0,w,h);
				nostudyDrawable.draw(canvas);
			} else {
				upDrawable.setBounds(0,0,w,h);
				upDrawable.draw(canvas);
			}
		} else {
			downDrawable.setBounds(0,0,w,h);
			downDrawable.draw(canvas);
		}	
		mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // The size set from GlobalVars.textSize is replaced by the height-based size a few lines
        // below.
        if(GlobalVars.textSize == 2) {
			mPaint.setTextSize(40);
		} else if(GlobalVars.textSize == 1) {
        	mPaint.setTextSize(32);
		} else if (GlobalVars.textSize == 0) {
        	mPaint.setTextSize(24);
		}
		// The name is only measured here, with the result kept in textWidth and textHeight.
		String mText = viewName;
		Rect fontHRec = new Rect();
		mPaint.setAntiAlias(true);
		int[] p = calculateFontPosAndSize();
        mPaint.setTextSize(p[1]);
        mPaint.getTextBounds(mText, 0, mText.length(), fontHRec); // 获得文本的范围，
        textWidth = fontHRec.width();
        textHeight = fontHRec.height();
        mPaint.getFontMetrics(); // 获得文本测量的相关信息

		// In edit state the handle icon is drawn inside moveRectRB; translating the canvas lets
		// its bounds start at the origin, and save/restore undoes the shift.
		if(isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0,0,barSize,barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}

}
