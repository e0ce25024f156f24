/*
 * Draws a five-key directional pad and turns touches on it into callbacks: single clicks, long
 * presses and long-press releases that carry a key code, and double clicks that carry only the
 * view. The pad has four edge keys around a centre key. onMeasure scales every key from the view's
 * width and height and builds the hit rectangles. onTouchEvent tests touches against those
 * rectangles, and onDraw places its drawables at the same offsets. Touch handling keeps per-key
 * pressed and vibrate flags, a posted long-press runnable and a worker thread that reopens the
 * double-click window. In edit state, dragging the bottom-right handle changes w and h and
 * re-measures through requestLayout.
 */
package com.sylarex.remotebox.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.sylarex.remotebox.util.GlobalVars;

public class GYDirController extends BaseView
{
	private final int DIV = 1;
	/**
	 * Length in milliseconds of the double-click window: the worker thread started on a first
	 * press sleeps this long before it reopens waitDouble.
	 */
	private final int DOUBLE_CLICK_TIME = 300;
	final float dirSmallButtonWidthP = 0.236f;
	final float dirSmallButtonHeightP = 0.4673f;
	final float dirCenterBottomP = 0.5314f;
	final float dirCenterP = 0.4618f;
	/**
	 * Hit rectangles in view-local pixels, rebuilt on every onMeasure pass from w, h and the
	 * current key sizes; onTouchEvent uses them to work out which key a press or release lands on.
	 */
	private Rect playRect;
	private Rect pauseRect;
    private Rect stopRect;
    private Rect forwardRect;
    private Rect backwardRect;
    /**
     * Square resize handle of side barSize anchored at the bottom-right corner; it is recomputed
     * whenever w or h change and is only hit-tested and drawn in edit state.
     */
    private Rect moveRectRB = new Rect();
	/**
	 * Current view size in pixels; onMeasure reports it on every pass, and the edit-mode drag
	 * grows or shrinks it.
	 */
	private int h;
	private int w;
	/**
	 * Intrinsic drawable sizes, read once on the first measure pass; the drawing sizes below come
	 * from w and h instead.
	 */
	private int playHeight;
	private int playWidth;
	private int playingHeight;
	private int playingWidth;
	private int backwardHeight;
	private int backwardWidth;
    private int pauseHeight;
    private int pauseWidth;
    private int stopHeight;
    private int stopWidth;
    private int forwardHeight;
    private int forwardWidth;
    private int downStopHeight;
    private int downStopWidth;
    private int downPauseHeight;
    private int downPauseWidth;
    private int downBackwardHeight;
    private int downBackwardWidth;
    private int downForwardHeight;
    private int downForwardWidth;

    /**
     * Sizes the keys are drawn and hit-tested at, each a fixed fraction of w or h, recomputed in
     * onMeasure and during a resize drag.
     */
    private int playW;
    private int playH;
    private int backwardW;
    private int backwardH;
    private int pauseW;
    private int pauseH;
    private int stopW;
    private int stopH;
    private int forwardW;
    private int forwardH;
    private int backgroundW;
    private int backgroundH;

    private int mBackGroundWidth;
    private int mBackGroundHeight;
    private Context mContext;
    private float mLastMotionX;// 上次按下屏幕时的X坐标位置  
    private float mLastMotionY;// 上次按下屏幕时的Y坐标位置  
    /**
     * Screen (raw) coordinates of the last press; the 40 px drag test compares against these,
     * while mLastMotionX/Y hold view-local coordinates for the resize delta.
     */
    private float mLastMotionXX;
    private float mLastMotionYY;
    /**
     * Per-event resize delta in local pixels, added to w and h during an edit-mode drag.
     */
    private int imgW = 0;
    private int imgH = 0;
	private boolean isMoved;
	/**
	 * Pressed flags: set by ACTION_DOWN on a key and cleared by a 40 px drag, cancel, release or
	 * refreshBackground; onDraw shows the selected image while one is set, and ACTION_UP requires
	 * it before reporting a click.
	 */
	private boolean isPlayDown;
	private boolean isStopDown;
	private boolean isBackwardDown;
	private boolean isForwardDown;
	private boolean isPauseDown;
	/**
	 * Vibrate flags, set with the pressed flags on ACTION_DOWN; ACTION_UP vibrates if any is still
	 * set, whether or not the finger ends inside the key.
	 */
	private boolean isPlayShake;
	private boolean isStopShake;
	private boolean isBackwardShake;
	private boolean isForwardShake;
	private boolean isPauseShake;
	/**
	 * Set by the long-press runnable so that ACTION_UP and ACTION_CANCEL report a release instead
	 * of a single click.
	 */
	private boolean isLongClick;
	/**
	 * True when the next press starts a new double-click window, false while one is open; volatile
	 * because the worker thread started in ACTION_DOWN also writes it.
	 */
	private volatile boolean waitDouble;
	/**
	 * Generation counter for double-click windows: a sleeping worker thread reopens the window
	 * only if no newer press has bumped this value since it started.
	 */
	private volatile int doubleSeq;
    /**
     * True until the first measure pass has read the drawable sizes and set w and h; later passes
     * keep the w and h left by earlier passes or by resizing.
     */
    private boolean isFirst;
    /**
     * Set when an edit-state press lands on the resize handle; while it is set, ACTION_MOVE
     * resizes the view.
     */
    private boolean canMoveRB;
	private Drawable playDrawable;
	private Drawable nostudyPlayDrawable;
	private Drawable playingDrawable;
	private Drawable pauseDrawable;
	private Drawable nostudyPauseDrawable;
	private Drawable stopDrawable;
	private Drawable nostudyStopDrawable;
	private Drawable forwardDrawable;
	private Drawable nostudyForwardDrawable;
	private Drawable backwardDrawable;
	private Drawable nostudyBackwardDrawable;
	private Drawable resize;
    private Drawable downPauseDrawable;
    private Drawable downStopDrawable;
    private Drawable downForwardDrawable;
    private Drawable downBackwardDrawable;
    private Runnable mLongPressRunnable;

    public boolean isUpStudy;
    public boolean isDownStudy;
    public boolean isRightStudy;
    public boolean isLeftStudy;
    public boolean isCenterStudy;

    /**
     * Only passes the context to the base view; the drawables, flags and listener setup are all
     * done by the three-argument constructor.
     */
    public GYDirController(Context context, AttributeSet attrs) {
        super(context);
    }

    /**
     * canClick gates all touch handling, and barSize is the side of the resize handle and the
     * smallest width or height a resize drag allows.
     */
    public GYDirController(Context mContext, boolean canClick, int barSize) {
        super(mContext);
        this.mContext = mContext;
        this.isPlayDown = false;
        this.canClick = canClick;
        this.barSize = barSize;
        /* 获取要显示的图片 */
        playDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_center_normal);
        nostudyPlayDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_center_nostudy);
        playingDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_center_select);
        pauseDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_up_normal);
        nostudyPauseDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_up_nostudy);
        stopDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_down_normal);
        nostudyStopDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_down_nostudy);
        forwardDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_right_normal);
        nostudyForwardDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_right_nostudy);
        backwardDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_left_normal);
        nostudyBackwardDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_left_nostudy);
        downPauseDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_up_select);
        downStopDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_down_select);
        downForwardDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_right_select);
        downBackwardDrawable = mContext.getResources().getDrawable(R.drawable.ios7tv_dir_left_select);
        resize = mContext.getResources().getDrawable(R.drawable.icon_resize);

		isPlayDown = false;
		isStopDown = false;
		isBackwardDown = false;
		isForwardDown = false;
		isPauseDown = false;

		isPlayShake = false;
		isStopShake = false;
		isBackwardShake = false;
		isForwardShake = false;
		isPauseShake = false;

		// Identifies the view by the current time in milliseconds, in decimal.
		this.viewId = Long.toString(System.currentTimeMillis());
        isLongClick = false;
        GlobalVars.isLongClick = false;
        // Opens the double-click window so that the first press starts timing instead of firing a
        // double click.
        waitDouble = true;
        // Posted on a key press with the system long-press timeout; it runs only if neither a drag
        // past 40 px, a cancel, a release nor refreshBackground removes it first.
        mLongPressRunnable = new Runnable() {
            public void run() {
                isLongClick = true;//触发了长按
                GlobalVars.isLongClick = true;
                // Reports the current viewState, set by the key the press hit.
                if (longClickListener != null && !isEditState)
                    longClickListener.myLongClick(GYDirController.this, viewState, 0);
            }
        };
        isFirst = true;
        canMoveRB = false;
        isUpStudy = false;
        isDownStudy = false;
        isRightStudy = false;
        isLeftStudy = false;
        isCenterStudy = false;
    }

    /**
     * Rectangles are allocated on every pass, so the allocation lint check is suppressed.
     */
    @SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are derived once; every measure pass reports w and h, which the resize drag keeps.
        if(isFirst) {
            playHeight = playDrawable.getMinimumHeight();
            playWidth = playDrawable.getMinimumWidth();
            playingHeight = playingDrawable.getMinimumHeight();
            playingWidth = playingDrawable.getMinimumWidth();
            stopHeight = stopDrawable.getMinimumHeight();
            stopWidth = stopDrawable.getMinimumWidth();
            pauseHeight = pauseDrawable.getMinimumHeight();
            pauseWidth = pauseDrawable.getMinimumWidth();
            backwardHeight = backwardDrawable.getMinimumHeight();
            backwardWidth = backwardDrawable.getMinimumWidth();
            forwardHeight = forwardDrawable.getMinimumHeight();
            forwardWidth = forwardDrawable.getMinimumWidth();
            downStopHeight = downStopDrawable.getMinimumHeight();
            downStopWidth = downStopDrawable.getMinimumWidth();
            downPauseHeight = downPauseDrawable.getMinimumHeight();
            downPauseWidth = downPauseDrawable.getMinimumWidth();
            downBackwardHeight = downBackwardDrawable.getMinimumHeight();
            downBackwardWidth = downBackwardDrawable.getMinimumWidth();
            downForwardHeight = downForwardDrawable.getMinimumHeight();
            downForwardWidth = downForwardDrawable.getMinimumWidth();
            isFirst = false;
            // The first pass starts from the base view's default size; for example, w = h = 300
            // gives playW = rint(138.54) = 139, pauseW = rint(140.19) = 140, pauseH = rint(70.8) =
            // 71, forwardW = 71 and forwardH = 140.
            w = defaultWidth;
            h = defaultHeight;
            playW = playWidth;
            playH = playHeight;
            pauseW = pauseWidth;
            pauseH = pauseHeight;
            stopW = stopWidth;
            stopH = stopHeight;
            forwardW = forwardWidth;
            forwardH = forwardHeight;
            backwardW = backwardWidth;
            backwardH = backwardHeight;
            backgroundW = mBackGroundWidth;
            backgroundH = mBackGroundHeight;

            // Centre key 0.4618 of each side; top and bottom keys 0.4673 wide and 0.236 tall; left
            // and right keys the transpose; background 0.5314. The fields earlier in this block
            // are overwritten here.
            playW = (int)Math.rint(w * 0.4618f);
            playH = (int)Math.rint(h * 0.4618f);
            pauseW = (int)Math.rint(w * 0.4673f);
            pauseH = (int)Math.rint(h * 0.236f);
            stopW = (int)Math.rint(w * 0.4673f);
            stopH = (int)Math.rint(h * 0.236f);
            forwardW = (int)Math.rint(w * 0.236f);
            forwardH = (int)Math.rint(h * 0.4673f);
            backwardW = (int)Math.rint(w * 0.236f);
            backwardH = (int)Math.rint(h * 0.4673f);
            backgroundW = (int)Math.rint(w * 0.5314f);
            backgroundH = (int)Math.rint(h * 0.5314f);

            // With w = h = 300 and barSize = 40, the handle spans 260..300 on both axes.
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

            // A positive right or bottom edge on viewRect replaces the default size with that
            // rectangle's width and height, and all derived sizes are computed again from it.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;

                playW = (int)Math.rint(w * 0.4618f);
                playH = (int)Math.rint(h * 0.4618f);
                pauseW = (int)Math.rint(w * 0.4673f);
                pauseH = (int)Math.rint(h * 0.236f);
                stopW = (int)Math.rint(w * 0.4673f);
                stopH = (int)Math.rint(h * 0.236f);
                forwardW = (int)Math.rint(w * 0.236f);
                forwardH = (int)Math.rint(h * 0.4673f);
                backwardW = (int)Math.rint(w * 0.236f);
                backwardH = (int)Math.rint(h * 0.4673f);
                backgroundW = (int)Math.rint(w * 0.5314f);
                backgroundH = (int)Math.rint(h * 0.5314f);

                moveRectRB.left = w - barSize;
                moveRectRB.top = h - barSize;
                moveRectRB.right = moveRectRB.left + barSize;
                moveRectRB.bottom = moveRectRB.top + barSize;
            }
            setMeasuredDimension(w, h);
        }
        else
            setMeasuredDimension(w, h);

        //计算数值
        playRect = new Rect((w - playW) / 2, (h - playH) / 2, (w - playW) / 2 + playW, (h - playH) / 2 + playH);
        stopRect = new Rect((w - stopW) / 2,  h - stopH, (w - stopW) / 2 + stopW, h);
        pauseRect = new Rect((w - pauseW) / 2, 0, (w - pauseW) / 2 + pauseW, pauseH);
        forwardRect = new Rect(w - forwardW, (h - forwardH) / 2, w, (h - forwardH) / 2 + forwardH);
        backwardRect = new Rect(0, (h - backwardH) / 2, backwardW, (h - backwardH) / 2 + backwardH);
	}
	
	 /**
	  * Truncates the coordinates toward zero and tests inclusively on all four edges, so x = 219.7
	  * counts as inside a rectangle whose right edge is 219.
	  */
	 public boolean isInRect(float x, float y, Rect rect)
	{
		float intX = (int) x;
		float intY = (int) y;
		return intX >= rect.left && intY >= rect.top
	        && intX <= rect.right && intY <= rect.bottom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// With clicks disabled every event is still consumed, so none of the states or listeners
		// ever change.
		if (!canClick)
          return true;
        float x = event.getX();
        float y = event.getY();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
		int action = event.getAction();
		switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Resets the shared static touch state of ScrollLayout at the start of each
                // gesture.
                ScrollLayout.mTouchState = 0;
                if (isEditState) {
                    if (isInRect(x, y, moveRectRB))
                        canMoveRB = true;
                }

                // Keys are tested in a fixed order and only the first match is taken; the code
                // stored in viewState is 9 centre, 7 bottom, 5 top, 8 left, 6 right. A press
                // outside every key leaves viewState as it was.
                if (isInRect(x, y, playRect)) {
                    isPlayDown = true;
                    isPlayShake = true;
                    viewState = 9;
                } else if (isInRect(x, y, stopRect)) {
                    isStopDown = true;
                    isStopShake = true;
                    viewState = 7;
                } else if (isInRect(x, y, pauseRect)) {
                    isPauseDown = true;
                    isPauseShake = true;
                    viewState = 5;
                } else if (isInRect(x, y, backwardRect)) {
                    isBackwardDown = true;
                    isBackwardShake = true;
                    viewState = 8;
                } else if (isInRect(x, y, forwardRect)) {
                    isForwardDown = true;
                    isForwardShake = true;
                    viewState = 6;
                }
                // Both the local and the raw press positions are kept: local ones feed the resize
                // delta, raw ones the drag threshold.
                mLastMotionX = x;
                mLastMotionY = y;
                mLastMotionXX = rawX;
                mLastMotionYY = rawY;
                isMoved = false;
                // A long press is armed only when the press landed on a key.
                if (isPlayDown || isStopDown || isPauseDown || isBackwardDown || isForwardDown)
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                // First press: close the window and start a thread that reopens it after 300 ms
                // unless a newer press came in. A second press within 300 ms finds the window
                // closed, reopens it and fires the double-click callback; this runs in addition to
                // the key handling above.
                if (waitDouble) {
                    waitDouble = false;
                    final int seq = ++doubleSeq;
                    new Thread() {
                        public void run() {
                            try {
                                sleep(DOUBLE_CLICK_TIME);
                                if (!waitDouble && seq == doubleSeq)
                                    waitDouble = true;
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

            // Same teardown as a release but without a click or vibration: a long press that
            // already fired is still reported as released, and the resize handle is let go
            // regardless of edit state.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPressRunnable);
                if (isLongClick) {
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState)
                        longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                }
                isPlayDown = false;
                isStopDown = false;
                isPauseDown = false;
                isBackwardDown = false;
                isForwardDown = false;

                isPlayShake = false;
                isStopShake = false;
                isBackwardShake = false;
                isForwardShake = false;
                isPauseShake = false;

                canMoveRB = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Compared with the raw position of the press. Moving more than 40 px away from
                // it releases the key and cancels the long press. Raw coordinates are used so a
                // change in the view's own size does not skew the distance.
                if ((Math.abs(mLastMotionXX - rawX) > 40)) {
                    // Any key press ends once the finger has moved more than 40 px on either axis,
                    // so the later ACTION_UP reports no click and does not vibrate.
                    if (isPlayDown)
                        isPlayDown = false;
                    if (isStopDown)
                        isStopDown = false;
                    if (isPauseDown)
                        isPauseDown = false;
                    if (isBackwardDown)
                        isBackwardDown = false;
                    if (isForwardDown)
                        isForwardDown = false;

                    isPlayShake = false;
                    isStopShake = false;
                    isBackwardShake = false;
                    isForwardShake = false;
                    isPauseShake = false;

                    isMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
                if ((Math.abs(mLastMotionYY - rawY) > 40)) {
                    if (isPlayDown)
                        isPlayDown = false;
                    if (isStopDown)
                        isStopDown = false;
                    if (isPauseDown)
                        isPauseDown = false;
                    if (isBackwardDown)
                        isBackwardDown = false;
                    if (isForwardDown)
                        isForwardDown = false;

                    isPlayShake = false;
                    isStopShake = false;
                    isBackwardShake = false;
                    isForwardShake = false;
                    isPauseShake = false;

                    isMoved = true;
                    removeCallbacks(mLongPressRunnable);
                }
                //编辑状态下拖动右下角调整控件大小，最小为barSize
                if (isEditState) {
                    // The delta is taken from the last move, not from the press, and
                    // mLastMotionX/Y advance each time, so each event adds only the new movement;
                    // for example, a finger going from x = 290 to 310 with w = 300 gives w = 320
                    // and playW = rint(147.78) = 148.
                    if (canMoveRB) {
                        imgW = (int) (x - mLastMotionX);
                        imgH = (int) (y - mLastMotionY);
                        w += imgW;
                        h += imgH;
                        // Width and height are clamped to at least barSize, so the handle never
                        // reaches past the view's top-left corner.
                        if (w <= barSize)
                            w = barSize;
                        if (h <= barSize)
                            h = barSize;

                        playW = (int)Math.rint(w * 0.4618f);
                        playH = (int)Math.rint(h * 0.4618f);
                        pauseW = (int)Math.rint(w * 0.4673f);
                        pauseH = (int)Math.rint(h * 0.236f);
                        stopW = (int)Math.rint(w * 0.4673f);
                        stopH = (int)Math.rint(h * 0.236f);
                        forwardW = (int)Math.rint(w * 0.236f);
                        forwardH = (int)Math.rint(h * 0.4673f);
                        backwardW = (int)Math.rint(w * 0.236f);
                        backwardH = (int)Math.rint(h * 0.4673f);
                        backgroundW = (int)Math.rint(w * 0.5314f);
                        backgroundH = (int)Math.rint(h * 0.5314f);

                        moveRectRB.left = w - barSize;
                        moveRectRB.top = h - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;

                        mLastMotionX = x;
                        mLastMotionY = y;
                        // Later measure passes skip the first-pass block, so onMeasure reports the
                        // new w and h and rebuilds the hit rectangles from the sizes computed
                        // here.
                        requestLayout();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A long press that already fired suppresses the single click; otherwise a click
                // is reported only when the release lands inside the same key the press armed,
                // using the same code the press set.
                removeCallbacks(mLongPressRunnable);
                if (isLongClick) {
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState)
                        longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                } else if (isInRect(x, y, playRect) && isPlayDown) {
                    viewState = 9;
                    if (singleClickListener != null && !isEditState)
                        singleClickListener.mySingleClick(this, viewState, 0);
                } else if (isInRect(x, y, stopRect) && isStopDown) {
                    viewState = 7;
                    if (singleClickListener != null && !isEditState)
                        singleClickListener.mySingleClick(this, viewState, 0);
                } else if (isInRect(x, y, pauseRect) && isPauseDown) {
                    viewState = 5;
                    if (singleClickListener != null && !isEditState)
                        singleClickListener.mySingleClick(this, viewState, 0);
                } else if (isInRect(x, y, backwardRect) && isBackwardDown) {
                    viewState = 8;
                    if (singleClickListener != null && !isEditState)
                        singleClickListener.mySingleClick(this, viewState, 0);
                } else if (isInRect(x, y, forwardRect) && isForwardDown) {
                    viewState = 6;
                    if (singleClickListener != null && !isEditState)
                        singleClickListener.mySingleClick(this, viewState, 0);
                }

                // Vibration needs the global vibrate setting, a non-edit state and a vibrate flag
                // still set; the pattern waits 200 ms, vibrates 100 ms, then waits 200 ms, and is
                // played once.
                if (!this.isEditState) {
                    if (GlobalVars.vibrate) {
                        //获取一个振动器服务
                        if (isPlayShake || isStopShake || isPauseShake || isBackwardShake || isForwardShake) {
                            new Thread() {
                                public void run() {
                                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                    //第二个参数为-1代表只震一次；为0代表一直循环震动
                                    //数组参数意义：第一个参数为等待指定时间后开始震动。震动时间为第二个参数，后边参数震动时间为暂停时间
                                    vibrator.vibrate(new long[]{200, 100, 200}, -1);
                                }
                            }.start();
                        }
                    }
                }


                // Every release clears all pressed and vibrate flags so the next gesture starts
                // clean, while the resize handle is let go only in edit state.
                isPlayDown = false;
                isStopDown = false;
                isPauseDown = false;
                isBackwardDown = false;
                isForwardDown = false;

                isPlayShake = false;
                isStopShake = false;
                isBackwardShake = false;
                isForwardShake = false;
                isPauseShake = false;

                if (isEditState)
                    canMoveRB = false;
                break;
            default:
                break;
        }
        // Redraws after every event so the pressed or released key images follow the flags;
        // returning true keeps the rest of the gesture coming to this view.
        this.postInvalidate();
        return true;
	}
	
	@Override
	public void refreshBackground()
	{
		// Redraws only if a key was shown as pressed, and clears only the pressed flags; the
		// vibrate flags and isLongClick keep their values.
		if((isPlayDown == true) || (isPauseDown == true) || (isStopDown == true) || (isForwardDown == true) || (isBackwardDown == true))
    	{
			this.isPlayDown = false;
			this.isPauseDown = false;
			this.isStopDown = false;
			this.isForwardDown = false;
			this.isBackwardDown = false;
    		this.invalidate();
    	}
        // Drops any pending long press, whether or not a key was pressed.
        if (mLongPressRunnable != null)
            this.removeCallbacks(mLongPressRunnable);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// A pressed key shows its selected image; otherwise the inherited isStudy flag picks the
		// normal image when set and the no-study image when not. Each image is bounded at the
		// origin and translated to the same offsets as its hit rectangle.
		if(isPauseDown == false)
		{
            if(!isStudy){
                nostudyPauseDrawable.setBounds(0, 0, pauseW, pauseH);
                canvas.save();
                canvas.translate((w - pauseW) / 2, 0);
                nostudyPauseDrawable.draw(canvas);
                canvas.restore();
            }else {
                pauseDrawable.setBounds(0, 0, pauseW, pauseH);
                canvas.save();
                canvas.translate((w - pauseW) / 2, 0);
                pauseDrawable.draw(canvas);
                canvas.restore();
            }
		}
		else
		{
			downPauseDrawable.setBounds(0, 0, pauseW, pauseH);
			canvas.save();
			canvas.translate((w - pauseW) / 2, 0);
            downPauseDrawable.draw(canvas);
            canvas.restore();
		}
		
		if(isStopDown == false)
		{
            if(!isStudy){
                nostudyStopDrawable.setBounds(0, 0, stopW, stopH);
                canvas.save();
                canvas.translate((w - stopW) / 2, h - stopH);
                nostudyStopDrawable.draw(canvas);
                canvas.restore();
            }else {
                stopDrawable.setBounds(0, 0, stopW, stopH);
                canvas.save();
                canvas.translate((w - stopW) / 2, h - stopH);
                stopDrawable.draw(canvas);
                canvas.restore();
            }
		}
		else
		{
			downStopDrawable.setBounds(0, 0, stopW, stopH);
			canvas.save();
			canvas.translate((w - stopW) / 2, (h - stopH));
            downStopDrawable.draw(canvas);
            canvas.restore();
        }
		
		if(isBackwardDown == false)
		{
            if(!isStudy){
                nostudyBackwardDrawable.setBounds(0, 0, backwardW, backwardH);
                canvas.save();
                canvas.translate(0, (h - backwardH) / 2);
                nostudyBackwardDrawable.draw(canvas);
                canvas.restore();
            }else {
                backwardDrawable.setBounds(0, 0, backwardW, backwardH);
                canvas.save();
                canvas.translate(0, (h - backwardH) / 2);
                backwardDrawable.draw(canvas);
                canvas.restore();
            }
		}
		else
		{
			downBackwardDrawable.setBounds(0, 0, backwardW, backwardH);
			canvas.save();
			canvas.translate(0, (h - backwardH) / 2);
            downBackwardDrawable.draw(canvas);
            canvas.restore();
        }
		
		if(isForwardDown == false)
        {
            if(!isStudy){
                nostudyForwardDrawable.setBounds(0, 0, forwardW, forwardH);
                canvas.save();
                canvas.translate(w - forwardW, (h - forwardH) / 2);
                nostudyForwardDrawable.draw(canvas);
                canvas.restore();
            }else {
                forwardDrawable.setBounds(0, 0, forwardW, forwardH);
                canvas.save();
                canvas.translate(w - forwardW, (h - forwardH) / 2);
                forwardDrawable.draw(canvas);
                canvas.restore();
            }
		}
		else
		{
			downForwardDrawable.setBounds(0, 0, forwardW, forwardH);
			canvas.save();
			canvas.translate(w - forwardW, (h - forwardH) / 2);
            downForwardDrawable.draw(canvas);
            canvas.restore();
        }
		
		// The centre key is drawn after the four edge keys, so it is painted over them wherever
		// they overlap.
		if(isPlayDown == false)
		{
            if(!isStudy){
                nostudyPlayDrawable.setBounds(0, 0, playW, playH);
                canvas.save();
                canvas.translate((w - playW) / 2, (h - playH) / 2);
                nostudyPlayDrawable.draw(canvas);
                canvas.restore();
            }else {
                playDrawable.setBounds(0, 0, playW, playH);
                canvas.save();
                canvas.translate((w - playW) / 2, (h - playH) / 2);
                playDrawable.draw(canvas);
                canvas.restore();
            }
		}
		else
		{
			playingDrawable.setBounds(0, 0, playW, playH);
			canvas.save();
			canvas.translate((w - playW) / 2, (h - playH) / 2);
            playingDrawable.draw(canvas);
            canvas.restore();
        }

        // The resize icon is drawn last, at the handle's corner, so it stays visible over any key
        // it covers.
        if(this.isEditState) {
            //添加调整大小图标
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
	}
}
