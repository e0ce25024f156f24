/*
 * Draws a single full-size button that is invisible outside edit state and reports presses to the
 * click, double-click, long-click and release listeners inherited from BaseView. onTouchEvent
 * tracks one press flag, a long-press timer and a 300 ms double-click window, and vibrates on each
 * release outside edit state when GlobalVars.vibrate is set. In edit state the drawables become
 * visible and a bottom-right handle of barSize pixels resizes the view, with requestLayout making
 * onMeasure report the new size. The first onMeasure must run before any touch, since it builds
 * playRect.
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
import com.sylarex.remotebox.util.GlobalVars;

//透明按钮
public class TransparentButton extends BaseView {

    /**
     * Used by the vibration thread to fetch the vibrator service.
     */
    private Context mContext;

    private float mLastMotionY;
    private float mLastMotionX;
    /**
     * Screen coordinates of ACTION_DOWN, fixed for the gesture, so the 40-pixel move test measures
     * total travel from the press.
     */
    private float mLastMotionYY;  //速记X,Y坐标
    private float mLastMotionXX;  //速记X,Y坐标

    private boolean isMoved;  //是否移动

    /**
     * When false, every event is ignored but still consumed.
     */
    private boolean canClick;

    //参数
    private boolean isPlayDown;  //播放播放按钮是否处于按下状态

    //避免key抬起时间未执行单还是双
    private boolean waitDouble;
    /**
     * True only after mLongPressRunnable has run; ACTION_UP then reports a long-click release
     * instead of a single click.
     */
    private boolean isLongClick;  //是否长按

    //长按用
    private Runnable mLongPressRunnable;
    /**
     * Makes onMeasure read viewRect or the defaults only once, so later passes keep a dragged w
     * and h.
     */
    private boolean isFirst;

    /**
     * The whole view is the press target; built by the first onMeasure and resized to w by h on
     * every pass.
     */
    private Rect playRect;

    private Drawable upDrawable;
    private Drawable downDrawable;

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
     * Current size in pixels, never below barSize after a resize drag.
     */
    private int w;  //坐标
    private int h;
    private int imgW = 0;
    private int imgH = 0;  //变化

    //双击间隔时间
    private final int DOUBLE_CLICK_TIME = 300;


    /**
     * Builds only moveRectRB; the drawables, the long-press runnable and barSize stay unset, so
     * the three-argument constructor is the one that prepares the view for measuring and drawing.
     */
    public TransparentButton(Context context, AttributeSet attr) {
        super(context);
        moveRectRB = new Rect();

    }

    /**
     * Loads the transparent drawables and the resize icon, and clears the press and long-press
     * state, including GlobalVars.isLongClick.
     */
    public TransparentButton(Context context, boolean canClick, int barSize) {
        super(context);
        moveRectRB = new Rect();
        // Posted on ACTION_DOWN with the system long-press timeout and removed on a drag beyond 40
        // pixels, ACTION_UP or ACTION_CANCEL; viewState is passed as BaseView holds it, since this
        // class never sets it.
        mLongPressRunnable = new Runnable() {
            public void run() {
                isLongClick = true;
                GlobalVars.isLongClick = true;
                // 长按事件监听
                if (longClickListener != null && !isEditState) {
                    longClickListener.myLongClick(TransparentButton.this, viewState, 0);
                }
            }
        };
        mContext = context;
        // True means no press is waiting for a second tap.
        waitDouble = true;
        isPlayDown = false;
        isLongClick = false;
        GlobalVars.isLongClick = false;

        this.canClick = canClick;

        this.barSize = barSize;

        upDrawable = context.getResources().getDrawable(R.drawable.view_button_transparent);
        downDrawable = context.getResources().getDrawable(R.drawable.view_button_transparent_select);

        resize = context.getResources().getDrawable(R.drawable.icon_resize);

        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;

    }

    /**
     * Only cancels a pending long press; the press flag is left as it is.
     */
    @Override
    //按钮形状变换
    public void refreshBackground()
    {
        if (null != mLongPressRunnable)
            removeCallbacks(mLongPressRunnable);
    }

    /**
     * Nothing here draws text, so a font change only needs a redraw.
     */
    @Override
    public void refreshFont()
    {
    	invalidate();
    }


    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setVibrate(boolean vibrate) {
        this.feelVibrate = vibrate;
    }

    /**
     * Edges are inclusive and coordinates are truncated, so a touch at x = w still counts as
     * inside playRect.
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
                    }

                    mLastMotionX = x;
                    mLastMotionY = y;
                    mLastMotionXX = xx;
                    mLastMotionYY = yy;

                    isMoved = false;

                    postDelayed(mLongPressRunnable,
                            ViewConfiguration.getLongPressTimeout());

                    // The first DOWN closes the double-click window and a thread reopens it after
                    // 300 ms; a second DOWN before then reopens it at once and calls the
                    // double-click listener.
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
                        isMoved = true;

                        removeCallbacks(mLongPressRunnable);
                    }

                    if (Math.abs(mLastMotionYY - yy) > 40) {
                        isPlayDown = false;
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
                    // If the long press already ran, only the release listener is told; otherwise
                    // a click needs the press to survive without a drag and end inside playRect.
                    removeCallbacks(mLongPressRunnable);

                    if (isLongClick) {
                        isLongClick = false;
                        GlobalVars.isLongClick = false;
                        // 长按释放监听
                        if (longClickReleaseListener != null && !isEditState) {
                            longClickReleaseListener.myLongClickRelease(
                                    TransparentButton.this, viewState, 0);
                        }
                    } else {
                        if (isPlayDown && isInRect(x, y, playRect)) {
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(
                                        TransparentButton.this, viewState, 0);
                            }
                        }
                    }

                    // Runs on a new thread so the UI thread returns at once; a pattern with repeat
                    // index -1 plays once.
                    if (!isEditState && GlobalVars.vibrate) {
                        new Thread() {
                            public void run() {
                                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(500);
                                //手机震动
                                long[] pattern = {200, 200, 1000}; // 停止 开启 停止
                                vibrator.vibrate(pattern, -1);
                            }
                        }.start();
                    }

                    isPlayDown = false;

                    if (isEditState) {
                        canMoveRB = false;
                    }

                    break;

                case MotionEvent.ACTION_CANCEL:
                    // Reports only the release of a running long press and always ends a resize
                    // drag.
                    removeCallbacks(mLongPressRunnable);

                    if (isLongClick) {
                        isLongClick = false;
                        GlobalVars.isLongClick = false;
                        // 长按释放监听
                        if (longClickReleaseListener != null && !isEditState) {
                            longClickReleaseListener.myLongClickRelease(
                                    TransparentButton.this, viewState, 0);
                        }
                    }

                    isPlayDown = false;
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
        if (isFirst) {

            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();

            w = defaultWidth;
            h = defaultHeight;

            // A viewRect with positive right or bottom supplies the saved size, e.g. (0, 0, 300,
            // 150) gives w = 300 and h = 150; otherwise the BaseView defaults apply.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
            }

            // The handle occupies the bottom-right barSize square.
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

        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;

    }

    /**
     * Outside edit state both drawables end with alpha 0, so the button draws nothing visible; in
     * edit state the unpressed look has alpha 255 and the pressed look 200.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isPlayDown) {
            //非编辑状态时，画一个全透明的矩形
            if (isEditState) {
                upDrawable.setAlpha(200);
            } else {
                upDrawable.setAlpha(0);
            }
            if (isEditState) {
                upDrawable.setAlpha(255);
            }
            upDrawable.setBounds(0, 0, w, h);
            upDrawable.draw(canvas);
        } else {
            downDrawable.setAlpha(200);
            //非编辑状态时，画一个全透明的矩形
            if (!isEditState) {
                downDrawable.setAlpha(0);
            }
            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvas);
        }

        //编辑模式缩放标识
        if (isEditState) {

            // Shifting the canvas to the handle's corner lets the icon draw at 0,0; restore keeps
            // the shift from reaching later drawing.
            canvas.save();
            //移动
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);

            canvas.restore();
        }
    }
}
