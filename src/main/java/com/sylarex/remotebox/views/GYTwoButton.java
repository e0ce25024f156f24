/*
 * Draws a two-part button whose upper and lower halves are separate press targets, reporting
 * viewState 10 for the upper half and 11 for the lower half to the click, long-click and release
 * listeners inherited from BaseView. onTouchEvent keeps the press flags, a long-press timer and a
 * 300 ms double-click window, and onDraw picks the drawable from those flags. In edit state a
 * bottom-right handle of barSize pixels resizes the view: dragging it changes w and h, and
 * requestLayout makes onMeasure report the new size and split the halves again. The first
 * onMeasure must run before any touch, since it builds the two half rectangles.
 */
package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Canvas;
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

//双联按钮
public class GYTwoButton extends BaseView {

    /**
     * Kept so the vibration thread started on ACTION_UP can fetch the vibrator service.
     */
    private Context mContext;

    /**
     * View-local position of the last processed event; set on ACTION_DOWN and advanced on each
     * resize step, so each move adds only the change since the previous event.
     */
    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Screen coordinates of ACTION_DOWN, left unchanged for the whole gesture, so the 40-pixel
     * move test measures total travel from the press rather than per-event steps.
     */
    private float mLastMotionYY;  //速记X,Y坐标
    private float mLastMotionXX;  //速记X,Y坐标

    private boolean isMoved;  //是否移动

    /**
     * When false, onTouchEvent ignores every event but still returns true, so the view keeps
     * consuming the gesture.
     */
    private boolean canClick;

    //参数
    private boolean isPlayDown;  //播放播放按钮是否处于按下状态
    /**
     * isPlayDown tracks the upper half and isPlayDown2 the lower half; onDraw shows a pressed
     * drawable while either is set, and ACTION_UP fires a click only for a half whose flag is
     * still set.
     */
    private boolean isPlayDown2;  //播放播放按钮是否处于按下状态
    private boolean isNotShake;  //是否是上下键震动
    /**
     * Set with the matching press flag on ACTION_DOWN and cleared once the finger travels more
     * than 40 pixels, so ACTION_UP vibrates only for a press that stayed in place.
     */
    private boolean isNotShake2;  //是否是上下键震动

    //避免key抬起时间未执行单还是双
    private volatile boolean waitDouble;

    /**
     * True only after mLongPressRunnable has run; ACTION_UP then reports a long-click release
     * instead of a single click.
     */
    private boolean isLongClick;  //是否长按

    //长按用
    private Runnable mLongPressRunnable;
    /**
     * Makes onMeasure take its size from viewRect or the defaults once; later passes keep w and h,
     * so a resize drag is not overwritten.
     */
    private boolean isFirst;

    /**
     * Upper and lower halves, built by the first onMeasure and re-split at h / 2 on every pass;
     * isInRect includes edges, so a point on the dividing row hits both and the upper half wins
     * because it is tested first.
     */
    private Rect playRect;
    private Rect playRect2;

    /**
     * The constructor loads all four from the GYTVVOL or GYTVCH resources; any other JJBUTTON
     * value leaves them null, and onMeasure and onDraw call into them.
     */
    private Drawable upDrawable;
    private Drawable nostudyDrawable;
    private Drawable downDrawable;
    private Drawable downDrawable2;

    //文字坐标
    private int textWidth;
    private int textHeight;

    private Paint mPaint;  //画笔

    private int buttonWidth;
    private int buttonHeight;

    private int buttonDWidth;
    private int buttonDHeight;

    private Drawable resize;  //改变图片
    //右下移动控制区域
    private Rect moveRectRB;
    //是否可以移动右下
    private boolean canMoveRB;
    /**
     * Current width and height in pixels, reported by onMeasure; a resize drag never lets either
     * drop below barSize.
     */
    private int w;  //坐标
    private int h;
    /**
     * Change in local x and y since the previous move event during a resize drag.
     */
    private int imgW = 0;
    private int imgH = 0;  //变化

    public boolean isUpStudy;
    public boolean isDownStudy;

    //双击间隔时间
    private final int DOUBLE_CLICK_TIME = 300;

    /**
     * Builds only moveRectRB; the drawables, the long-press runnable and barSize stay unset, so
     * the four-argument constructor is the one that prepares the view for measuring and drawing.
     */
    public GYTwoButton(Context context, AttributeSet attr) {
        super(context);
        moveRectRB = new Rect();
    }

    /**
     * Loads the drawables for jjbutton, stores the handle size and the click switch, and clears
     * the press, long-press and double-click state, including the shared GlobalVars.isLongClick.
     */
    public GYTwoButton(Context context, boolean canClick, int barSize, JJBUTTON jjbutton) {
        super(context);
        moveRectRB = new Rect();
        // Posted on ACTION_DOWN with the system long-press timeout and removed on a drag beyond 40
        // pixels, ACTION_UP or ACTION_CANCEL, so it runs only when the finger stays down that
        // long; the half pressed reaches the listener through viewState.
        mLongPressRunnable = new Runnable() {
            public void run() {
                isLongClick = true;
                GlobalVars.isLongClick = true;
                // 长按事件监听
                if (longClickListener != null && !isEditState) {
                    longClickListener.myLongClick(GYTwoButton.this, viewState, 0);
                }
            }
        };
        mContext = context;
        // True means no press is waiting for a second tap, so the next ACTION_DOWN opens a new
        // double-click window.
        waitDouble = true;
        isPlayDown = false;
        isPlayDown2 = false;
        isNotShake = false;
        isNotShake2 = false;
        isLongClick = false;
        GlobalVars.isLongClick = false;

        this.canClick = canClick;

        this.barSize = barSize;

        switch (jjbutton) {
            case GYTVVOL:
                upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_volumn_normal);
                nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_volumn_nostudy);
                downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_volumn_plus_select);
                downDrawable2 = context.getResources().getDrawable(R.drawable.ios7tv_volumn_minus_select);
                break;
            case GYTVCH:
                upDrawable = context.getResources().getDrawable(R.drawable.ios7tv_channel_normal);
                nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7tv_channel_nostudy);
                downDrawable = context.getResources().getDrawable(R.drawable.ios7tv_channel_plus_select);
                downDrawable2 = context.getResources().getDrawable(R.drawable.ios7tv_channel_minus_select);
                break;
            default:
                break;
        }

        resize = context.getResources().getDrawable(R.drawable.icon_resize);

        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;

        isUpStudy = false;
        isDownStudy = false;

    }

    /**
     * onDraw draws no text, so a font change only needs a redraw.
     */
    @Override
    //换字体
    public void refreshFont()
    {
    	invalidate();
    }

    /**
     * Returns both halves to the released look and cancels a pending long press, so a background
     * change in the middle of a press does not later fire the long-click listener.
     */
    @Override
    //按钮形状变换
    public void refreshBackground()
    {
    	//抬起
    	isPlayDown = false;
        isPlayDown2 = false;

        invalidate();

        if (null != mLongPressRunnable)
            removeCallbacks(mLongPressRunnable);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setVibrate(boolean vibrate) {
        this.feelVibrate = vibrate;
    }

    /**
     * Both edges are inclusive and coordinates are truncated to int, so for a rect (0, 0, 200, 50)
     * the point (199.7, 50.0) counts as inside.
     */
    public boolean isInRect(float x, float y, Rect rect) {
        int xx = (int) x;
        int yy = (int) y;
        if (xx >= rect.left && yy >= rect.top && xx <= rect.right
                && yy <= rect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * DOWN picks a half and starts the timers, MOVE cancels the press or resizes, UP reports the
     * click or release and vibrates, and CANCEL only resets state.
     */
    public boolean onTouchEvent(MotionEvent event) {
        //是不是可以按
        if (canClick) {

            float x = event.getX();
            float y = event.getY();
            float xx = event.getRawX();
            float yy = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ScrollLayout.mTouchState = 0;

                    //移动右下角范围
                    if (isEditState && isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }
                    //播放按钮
                    if (isInRect(x, y, playRect)) {
                        isPlayDown = true;
                        isNotShake = true;
                        viewState = 10;
                    } else if (isInRect(x, y, playRect2)) {
                        isPlayDown2 = true;
                        isNotShake2 = true;
                        viewState = 11;
                    }

                    mLastMotionX = x;
                    mLastMotionY = y;
                    mLastMotionXX = xx;
                    mLastMotionYY = yy;

                    isMoved = false;

                    postDelayed(mLongPressRunnable,
                            ViewConfiguration.getLongPressTimeout());

                    // The first DOWN clears waitDouble and a thread sets it back after 300 ms; a
                    // second DOWN inside that window finds it false, reopens it and calls the
                    // double-click listener. waitDouble is volatile because that thread writes it.
                    if (waitDouble) {
                        waitDouble = false;

                        new Thread() {
                            public void run() {
                                try {
                                    sleep(DOUBLE_CLICK_TIME);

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
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    //移动超过40判定为移动
                    if (Math.abs(mLastMotionXX - xx) > 40) {
                        isPlayDown = false;
                        isPlayDown2 = false;
                        isNotShake = false;
                        isNotShake2 = false;
                        isMoved = true;

                        removeCallbacks(mLongPressRunnable);
                    }

                    if (Math.abs(mLastMotionYY - yy) > 40) {
                        isPlayDown = false;
                        isPlayDown2 = false;
                        isNotShake = false;
                        isNotShake2 = false;
                        isMoved = true;

                        removeCallbacks(mLongPressRunnable);
                    }

                    //拉伸控制
                    if (isEditState && canMoveRB) {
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

                        mLastMotionX = x;
                        mLastMotionY = y;
                        requestLayout();
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // The long press can no longer start once the finger lifts; if it already ran,
                    // only the release listener is told.
                    removeCallbacks(mLongPressRunnable);

                    /***************************停止上下按钮********************************/
                    if (isLongClick) {
                        isLongClick = false;
                        GlobalVars.isLongClick = false;
                        // 长按释放监听
                        if (longClickReleaseListener != null && !isEditState) {
                            longClickReleaseListener.myLongClickRelease(
                                    GYTwoButton.this, viewState, 0);
                        }
                    } else {
                        // A click needs the finger to lift inside the same half it pressed, with
                        // that press flag not cleared by a drag; lifting in the other half reports
                        // nothing.
                        if (isInRect(x, y, playRect) && isPlayDown) {
                            viewState = 10;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(
                                        GYTwoButton.this, viewState, 0);
                            }
                        } else if (isInRect(x, y, playRect2) && isPlayDown2) {
                            viewState = 11;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(
                                        GYTwoButton.this, viewState, 0);
                            }
                        }

                    }

                    // Runs only for a half pressed without dragging, on a new thread so the UI
                    // thread returns at once; with repeat index -1 the pattern plays once.
                    if (!isEditState && GlobalVars.vibrate) {
                        if (isNotShake || isNotShake2) {
                            new Thread() {
                                public void run() {

                                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                    //手机震动
                                    long[] pattern = {200, 100, 200}; // 停止 开启 停止
                                    vibrator.vibrate(pattern, -1);

                                }
                            }.start();
                        }
                    }

                    // Cleared only after the vibration check, because that check reads the shake
                    // flags.
                    isPlayDown = false;
                    isPlayDown2 = false;
                    isNotShake = false;
                    isNotShake2 = false;


                    if(isEditState)
                    {
                        canMoveRB = false;
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    // CANCEL never reports a click, only the release of a long press already under
                    // way, and it ends any resize drag even outside edit state.
                    removeCallbacks(mLongPressRunnable);

                    if (isLongClick) {
                        isLongClick = false;
                        GlobalVars.isLongClick = false;
                        // 长按释放监听
                        if (longClickReleaseListener != null && !isEditState) {
                            longClickReleaseListener.myLongClickRelease(
                                    GYTwoButton.this, viewState, 0);
                        }
                    }

                    isPlayDown = false;
                    isPlayDown2 = false;
                    isNotShake = false;
                    isNotShake2 = false;
                    canMoveRB = false;

                    break;
            }
            //重绘
            postInvalidate();
        }

        // Every event is consumed, whether or not canClick allows handling it.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first pass the size comes from viewRect when it has a positive right or bottom,
        // and from the defaults otherwise. Every pass ignores the specs and reports w and h.
        if (isFirst) {

            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();

            w = defaultWidth;
            h = defaultHeight;

            // A viewRect with right or bottom above zero replaces the defaults with its size, e.g.
            // (10, 20, 210, 120) gives w = 200 and h = 100.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
            }

            // The resize handle sits in the bottom-right barSize square of the view.
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();

            setMeasuredDimension(w, h);
            isFirst = false;

            playRect = new Rect(0, 0, w, h / 2);
            playRect2 = new Rect(0, h / 2, w, h);
        } else {
            setMeasuredDimension(w, h);
        }
        // Re-split after every measure so a resize drag moves the dividing line to the new h / 2;
        // with h = 101 the halves are 0..50 and 50..101.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h / 2;

        playRect2.left = 0;
        playRect2.top = h / 2;
        playRect2.right = w;
        playRect2.bottom = h;

    }

    //计算按钮字体位置和大小
    //返回文字位置和字体高度
    public int[] calculateFontPosAndSize() {
        //文字大小
        int fontH = h;

        //上下按钮比例
        float firstScale = 0.71f;
        // Returns {text position, text height}, both derived from h: with h = 100 the two scaled
        // heights round to 71 and 91, their gap is 20, the position is rint(20 × 0.795) + 71 = 87
        // and the height rint(20 × 0.753) = 15.
        float secondScale = 0.91f;

        float firstTextH = fontH * firstScale;
        float secondTextH = fontH * secondScale;

        int fontFirstH = (int) Math.rint(firstTextH);
        int fontSecondH = (int) Math.rint(secondTextH);

        double heightH = fontSecondH - fontFirstH;
        double heightScale = 0.795;

        int fontTextPos = (int) Math.rint(heightH * heightScale) + fontFirstH;
        //字体高乘比例
        double fontTextH = Math.rint(heightH * 0.753);

        int result[] = new int[2];
        result[0] = fontTextPos;
        result[1] = (int) fontTextH;

        return result;
    }

    /**
     * The unpressed look depends on isStudy from BaseView; a pressed upper half replaces it with
     * downDrawable, while a pressed lower half draws downDrawable2 over it, each filling the whole
     * w by h area.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isPlayDown) {
            if (isStudy) {
                upDrawable.setBounds(0, 0, w, h);
                upDrawable.draw(canvas);
            } else {
                nostudyDrawable.setBounds(0, 0, w, h);
                nostudyDrawable.draw(canvas);
            }
        }

        if (isPlayDown) {
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvas); //播放按钮按下

        }
        if (isPlayDown2) {
            downDrawable2.setBounds(0, 0, w, h);
            downDrawable2.draw(canvas); //播放按钮按下

        }

        //编辑模式缩放标识
        if (isEditState) {

            // Translating to the handle's corner lets the icon be drawn at 0,0 with size barSize;
            // restore undoes the shift so later drawing is not offset.
            canvas.save();
            //移动
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);

            canvas.restore();
        }


    }
}
