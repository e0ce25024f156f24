/*
 * Draws a rounded-rectangle button with a centred label and turns touches into single-click,
 * double-click, long-press and long-press-release calls on listeners inherited from BaseView. In
 * edit state a press on the bottom-right handle instead resizes the button. Dragging changes w and
 * h, requestLayout makes onMeasure report the new size, and onDraw repaints the background, label
 * and handle at that size. onTouchEvent shares isPlayDown with onDraw to pick the pressed image.
 * It also shares isLongClick and a static flag in GlobalVars with the delayed long-press Runnable.
 * onMeasure must run before the first touch, because it creates playRect, which the hit tests use.
 */
package com.sylarex.remotebox.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.sylarex.remotebox.util.GlobalVars;

/**
 * 自定义按钮类，继承至BaseView类
 */
public class GYRoundRectButton extends BaseView {
    /**
     * Set from the defaults or viewRect on the first measure, then changed only by dragging the
     * handle in edit state; that drag clamps each to at least barSize.
     */
    private int w, h;// Current Size of the button
    private Drawable upDrawable;  // normal state image
    private Drawable nostudyDrawable;  //没有学习时的灰掉的按钮
    private Drawable downDrawable;  // pressed state image
    private Drawable resize;   //resize button icon
    private boolean canClick;  // 控制是否可以按
    private Paint mPaint;  //字体画笔
    private int buttonWidth, buttonHeight; //default button size
    private int buttonDWidth, buttonDHeight;  // button size of down status
    private int textWidth, textHeight;
    private boolean isPlayDown;
    private boolean isNotShake;
    private boolean isLongClick; // 是否是长按动作
    private boolean isMoved;
    /**
     * waitDouble true means the next DOWN opens a new double-click window. doubleClickSeq numbers
     * those windows so a timer thread can tell whether its window is still the latest one.
     */
    private volatile boolean waitDouble;
    private volatile int doubleClickSeq;
    private final int DOUBLE_CLICK_TIME = 300;
    private Rect playRect;
    /**
     * Kept equal to the barSize square (w - barSize, h - barSize, w, h) in view coordinates,
     * wherever w and h change.
     */
    private Rect moveRectRB = new Rect();  // rect of the button "RB-button"
    private int imgW = 0, imgH = 0;//移动的控件的长和宽
    private boolean isFirst;               // 是否是第一次
    private float mLastMotionX;
    private float mLastMotionY;
    private float mLastMotionXX;
    private float mLastMotionYY;
    private boolean canMoveRB;  // can move rightbottom button or not
    private Runnable mLongPressRunnable;

    private Context mContext;

    /**
     * Initialises nothing beyond the base class; the three-argument constructor is the one that
     * loads the images and prepares the long-press Runnable.
     */
    public GYRoundRectButton(Context context, AttributeSet attrs) {
        super(context);
    }

    public GYRoundRectButton(Context context, boolean canClick, int barSize) {
        super(context);
        // long press
        mLongPressRunnable = new Runnable() {
            public void run() {
                isLongClick = true;
                GlobalVars.isLongClick = true;
                if (longClickListener != null && !isEditState) {
                    longClickListener.myLongClick(GYRoundRectButton.this, viewState, 0);
                }
            }
        };
        this.mContext = context;
        // Starts true so the very first DOWN opens a double-click window rather than firing one.
        this.waitDouble = true;
        this.isPlayDown = false;
        this.isNotShake = false;
        this.isLongClick = false;
        GlobalVars.isLongClick = false;
        this.canClick = canClick;
        this.barSize = barSize;
        this.upDrawable = context.getResources().getDrawable(R.drawable.ios7_roundrect_normal);
        nostudyDrawable = context.getResources().getDrawable(R.drawable.ios7_roundrect_nostudy);
        this.downDrawable = context.getResources().getDrawable(R.drawable.ios7_roundrect_select);
        resize = context.getResources().getDrawable(R.drawable.icon_resize);
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }

    @Override
    public void refresh(int imgId) {
        // 0 restores the three built-in images. Any other id loads a bitmap from the image
        // database and uses it for both up and down, the down copy at alpha 100 of 255 so the
        // press looks dimmed. nostudyDrawable keeps its previous image on that branch.
        if (imgId == 0) {
            upDrawable = mContext.getResources().getDrawable(R.drawable.ios7_roundrect_normal);
            nostudyDrawable = mContext.getResources().getDrawable(R.drawable.ios7_roundrect_nostudy);
            downDrawable = mContext.getResources().getDrawable(R.drawable.ios7_roundrect_select);
            invalidate();
        } else {
            // 获得新的图标
            Bitmap bitmap = GlobalVars.imgdbHelper.getFromIMAGE_DATA(imgId);
            upDrawable = new BitmapDrawable(bitmap);
            downDrawable = new BitmapDrawable(bitmap);
            downDrawable.setAlpha(100);
            invalidate();
        }
    }

    @Override
    public void refreshFont() {
        invalidate();
    }

    @Override
    public void refreshBackground() {
        // Drops a press from outside the touch stream by clearing the pressed look and cancelling
        // any pending long press.
        if (isPlayDown) {
            isPlayDown = false;
            invalidate();
        }
        if (mLongPressRunnable != null) {
            this.removeCallbacks(mLongPressRunnable);
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setVibrate(boolean canVibrate) {
        this.feelVibrate = canVibrate;
    }

    /**
     * determine whether the coordinates(xx,yy) is in the button
     *
     * @param xx :x coordinate
     * @param yy :y coordinate
     * @param rc :square definition of button
     * @return is or not
     */
    public boolean isInRect(float xx, float yy, Rect rc) {
        // Coordinates are truncated toward zero and all four edges are inclusive. With rc spanning
        // 0..100, x = 100.7 becomes 100 and counts as inside.
        int x = (int) xx;
        int y = (int) yy;
        if (x >= rc.left && y >= rc.top && x <= rc.right && y <= rc.bottom)
            return true;
        else
            return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With clicks disabled every event is still consumed, so nothing changes here and the
        // event goes no further.
        if (!canClick) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        float xx = event.getRawX();
        float yy = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The shared static touch state of ScrollLayout is set to 0 on every press of this
                // button.
                ScrollLayout.mTouchState = 0;
                // The handle can be grabbed only if the press starts inside it while editing.
                // canMoveRB then stays true until UP in edit state or CANCEL.
                if (isEditState && isInRect(x, y, moveRectRB)) {
                    canMoveRB = true;
                }
                // playRect covers the whole view, so a press anywhere on it shows the pressed
                // image and makes the release eligible for vibration.
                if (isInRect(x, y, playRect)) {
                    isPlayDown = true;
                    isNotShake = true;
                }

                mLastMotionX = x;
                mLastMotionY = y;

                mLastMotionXX = xx;
                mLastMotionYY = yy;

                isMoved = false;
                // 长按相关
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                // 双击相关
                if (waitDouble) {
                    waitDouble = false;
                    final int seq = ++doubleClickSeq;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(DOUBLE_CLICK_TIME);
                                if (!waitDouble && seq == doubleClickSeq) {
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
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPressRunnable);
                // 触发操作
                if (isLongClick) {  // 长按释放
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState) {
                        longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                    }
                } else {  // 单击
                    // A single click needs the press still valid, not cancelled by a drag, and the
                    // release inside the view.
                    if (isPlayDown && isInRect(x, y, playRect)) {
                        if (singleClickListener != null && !isEditState) {
                            singleClickListener.mySingleClick(this, viewState, 0);
                        }
                    }
                }
                //  震动
                if (!isEditState && GlobalVars.vibrate && isNotShake) {
                    new Thread() {
                        public void run() {
                            // Get instance of Vibrator from current Context
                            Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                            // 等待200ms，震动100ms，再停200ms，不重复
                            long[] pattern = {200L, 100L, 200L};
                            v.vibrate(pattern, -1);
                        }
                    }.start();
                }
                isPlayDown = false;
                isNotShake = false;
                // canMoveRB can only become true in edit state, so only then is there a handle
                // drag to end.
                if (isEditState) {
                    canMoveRB = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The threshold applies to raw screen movement since DOWN, because mLastMotionXX/YY
                // are set only on DOWN. A drag of more than 40 px away from the press point cancels
                // the press, the vibration and the pending long press.
                if (Math.abs(mLastMotionXX - xx) > 40) {
                    isPlayDown = false;
                    isNotShake = false;
                    isMoved = true;
                    this.removeCallbacks(mLongPressRunnable);
                }
                if (Math.abs(mLastMotionYY - yy) > 40) {
                    isPlayDown = false;
                    isNotShake = false;
                    isMoved = true;
                    this.removeCallbacks(mLongPressRunnable);
                }

                // Each move adds the change since the previous move to w and h, clamps both to
                // barSize and moves the handle with the corner. Example: w = 200, barSize = 40, a
                // move of +15 in x gives w = 215 and handle 175..215. Shrinking toward 30 clamps w
                // to 40 and the handle to 0..40. Saving the point keeps the next change
                // incremental.
                if (isEditState && canMoveRB) {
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
                    // calculate new rect of "RB_button" moving
                    moveRectRB.left = w - barSize;
                    moveRectRB.top = h - barSize;
                    moveRectRB.right = moveRectRB.left + barSize;
                    moveRectRB.bottom = moveRectRB.top + barSize;
                    mLastMotionX = x;
                    mLastMotionY = y;
                    // Triggers onMeasure, which reports the new w and h.
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still reports a release if the long press already fired, but
                // never a click or vibration. It ends handle dragging in any state.
                removeCallbacks(mLongPressRunnable);
                if (isLongClick) {
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState) {
                        longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                    }
                }
                isPlayDown = false;
                isNotShake = false;
                canMoveRB = false;
                break;
        }
        // Redraws after every event so onDraw reflects the current isPlayDown.
        postInvalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first pass w and h come from defaults or a saved viewRect. Every pass reports w
        // and h, so a resize made by dragging survives remeasuring.
        if (isFirst) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();

            w = defaultWidth;
            h = defaultHeight;
            // A saved viewRect replaces the defaults when its right or bottom edge is positive.
            // For example, (10, 20, 110, 80) gives w = 100 and h = 60.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;
            }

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
        // Keeps the click area equal to the whole view after every resize.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
    }

    /**
     * 计算文字位置与字号
     *
     * @return [文字基线y坐标, 字号]
     */
    public int[] calculateFontPosAndSize() {
        // 字体区域
        int region_top = (int) Math.rint(h * 0.31f);
        int region_bottom = (int) Math.rint(h * 0.71f);
        int region = region_bottom - region_top;
        region_top += (int) Math.rint(region * 0.795);
        int font_size = (int) Math.rint(region * 0.753);
        return new int[]{region_top, font_size};
    }

    @SuppressLint("DrawAllocation")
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

        // set text
        mPaint = new Paint();
        String text = viewName;
        Rect bounds = new Rect();
        mPaint.setAntiAlias(true);
        // 计算位置与字号
        final int[] pos_size = calculateFontPosAndSize();
        mPaint.setTextSize((float) pos_size[1]);  // 设置字体大小
        // The measured width centres the text horizontally, while the baseline comes from
        // calculateFontPosAndSize. For example, w = 200 and textWidth = 60 give x = 70.
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
        int x = (w - textWidth) / 2;
        int y = pos_size[0];

        int color;
        // Pressed text is white; otherwise it is gold in both study states, which differ only in
        // background image.
        if (isPlayDown) {
            color = getResources().getColor(R.color.tuhao_white);
            mPaint.setColor(color);
            canvas.drawText(text, x, y, mPaint);
        } else {
            if (!isStudy) {
                color = getResources().getColor(R.color.tuhao_gold);
            } else {
                color = getResources().getColor(R.color.tuhao_gold);
            }
            mPaint.setColor(color);
            canvas.drawText(text, x, y, mPaint);
        }
        //draw the "move" rect in edit state
        if (isEditState) {
            // Translating to the handle corner lets the icon use bounds at the origin; save and
            // restore keep that translation from affecting later drawing.
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
    }
}
