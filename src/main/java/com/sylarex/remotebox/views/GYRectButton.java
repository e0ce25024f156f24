/*
 * Draws a resizable rectangular button whose background can be swapped for a stored image, and
 * turns touches on it into single-click, double-click, long-click and long-click-release calls on
 * listeners held by BaseView. onTouchEvent updates the press flags and, during a handle drag in
 * edit state, the size w and h; onMeasure reports w by h and refits the touch area playRect;
 * onDraw reads the same flags to choose the drawable and label colour. refresh switches the three
 * state drawables between built-in resources and an image from GlobalVars.imgdbHelper. Click,
 * long-click and release calls are held back in edit state, while the double-click call is not.
 */
package com.sylarex.remotebox.views;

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

public class GYRectButton extends BaseView {

    private Context mContext;
    // 不同状态的图片
    private Drawable upDrawable, nostudyDrawable, downDrawable, resize;
    private int buttonWidth, buttonHeight, buttonDWidth, buttonDHeight;

    /**
     * isPlayDown marks a press that began inside playRect and has not moved past 40 px; it chooses
     * the pressed drawable and white text. isNotShake follows it and gates the release vibration.
     * isLongClick is set once the long-press runnable fires.
     */
    private boolean isPlayDown, isNotShake, isLongClick, isFirst, canClick;
    private Rect playRect; // 播放范围
    /**
     * The X and Y pair track the last view-local point of a resize drag; the XX and YY pair keep
     * the raw screen point of the press.
     */
    private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
    /**
     * w and h are the current size in pixels; imgW and imgH are the last resize step.
     */
    private int w, h, imgW = 0, imgH = 0; // 初始宽高
    private Paint mPaint;
    private boolean isMoved;
    private int textWidth, textHeight;

    /**
     * Handle square of side barSize at the bottom-right corner, for example (160, 80, 200, 120)
     * for a 200 by 120 button with barSize = 40.
     */
    private Rect moveRectRB = new Rect();
    private boolean canMoveRB;
    /**
     * True lets the next press start a double-click window; false means a press now would complete
     * a double click.
     */
    private boolean waitDouble;
    private final int DOUBLE_CLICK_TIME = 300;

    /**
     * Sets up nothing beyond the base view; the drawables, context and click flag come only from
     * the three-argument constructor.
     */
    public GYRectButton(Context mContext, AttributeSet attrs) {
        super(mContext);
    }

    @SuppressWarnings("unused")
    public GYRectButton(final Context mContext, boolean canClick, int barSize) {
        super(mContext);
        this.mContext = mContext;
        waitDouble = true;
        isPlayDown = false;
        isNotShake = false;
        isLongClick = false;
        // Clears the long-click flag that GlobalVars shares with other views.
        GlobalVars.isLongClick = false;
        this.canClick = canClick;
        this.barSize = barSize;
        upDrawable = mContext.getResources().getDrawable(R.drawable.ios7rect_normal);
        nostudyDrawable = mContext.getResources().getDrawable(R.drawable.ios7rect_nostudy);
        downDrawable = mContext.getResources().getDrawable(R.drawable.ios7rect_select);
        resize = mContext.getResources().getDrawable(R.drawable.icon_resize);
        // viewId is the creation time in milliseconds as a decimal string.
        this.viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;
    }

    @Override
    public void refresh(int imgID) {
        if (imgID == 0) {
            upDrawable = mContext.getResources().getDrawable(R.drawable.ios7rect_normal);
            nostudyDrawable = mContext.getResources().getDrawable(R.drawable.ios7rect_nostudy);
            downDrawable = mContext.getResources().getDrawable(R.drawable.ios7rect_select);
            invalidate();
        } else {
            Bitmap temp = GlobalVars.imgdbHelper.getFromIMAGE_DATA(imgID);
            upDrawable = new BitmapDrawable(temp);
            nostudyDrawable = new BitmapDrawable(temp);
            downDrawable = new BitmapDrawable(temp);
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
        if (isPlayDown) {
            isPlayDown = false;
            invalidate();
        }
        if (mLongPressRunnable != null) {
            removeCallbacks(mLongPressRunnable);
        }
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setVibrate(boolean isVibrate) {
        this.feelVibrate = isVibrate;
    }

    /**
     * All four edges count as inside, unlike Rect.contains; x and y are truncated to int first, so
     * 200.7 matches a right edge of 200.
     */
    public boolean isInRect(float x, float y, Rect rect) {
        if ((int) x >= rect.left && (int) y >= rect.top && (int) x <= rect.right && (int) y <= rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread after the long-press timeout unless release, cancel, a 40 px move or
     * refreshBackground removes it. Once it has run, the release sends myLongClickRelease instead
     * of a single click.
     */
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            isLongClick = true;
            GlobalVars.isLongClick = true;
            if (longClickListener != null && !isEditState) {
                longClickListener.myLongClick(GYRectButton.this, viewState, 0);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When clicks are disabled the event is consumed without touching any state.
        if (canClick) {
            float x = event.getX();
            float y = event.getY();
            float xx = event.getRawX();
            float yy = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ScrollLayout.mTouchState = 0;
                    // A press on the handle also lies inside playRect, so it starts a normal press
                    // too until the drag passes 40 px.
                    if (isEditState && isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }
                    if (isInRect(x, y, playRect)) {
                        isPlayDown = true;
                        isNotShake = true;
                    }
                    mLastMotionX = x;
                    mLastMotionY = y;
                    mLastMotionXX = xx;
                    mLastMotionYY = yy;
                    isMoved = false;
                    postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                    // First press: waitDouble goes false and a thread restores it after 300 ms. A
                    // second press before then sees false, sets it back and reports a double
                    // click; presses at 0 and 250 ms are a double click, at 0 and 350 ms are not.
                    // The call is made on the press, also in edit state.
                    if (waitDouble) {
                        waitDouble = false;
                        new Thread() {
                            @Override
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

                case MotionEvent.ACTION_UP:
                    removeCallbacks(mLongPressRunnable);
                    // After a long click the release call replaces the single click.
                    if (isLongClick) {
                        isLongClick = false;
                        GlobalVars.isLongClick = false;
                        if (longClickReleaseListener != null && !isEditState) {
                            longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                        }
                    } else {
                        // Requires the press to have started inside playRect without moving past
                        // 40 px and to end inside it; unlike the other button, isNotShake is not
                        // tested here, though it is set and cleared together with isPlayDown.
                        if (isPlayDown && isInRect(x, y, playRect) && singleClickListener != null && !isEditState) {
                            singleClickListener.mySingleClick(this, viewState, 0);
                        }
                    }

                    // Pattern {200, 100, 200}: a 200 ms pause, 100 ms of vibration and a 200 ms
                    // pause, not repeated (-1); it runs on its own thread.
                    if (!isEditState && GlobalVars.vibrate && isNotShake) {
                        new Thread() {
                            @Override
                            public void run() {
                                Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                mVibrator.vibrate(new long[]{200, 100, 200}, -1);
                            }
                        }.start();
                    }

                    isPlayDown = false;
                    isNotShake = false;
                    if (isEditState) {
                        canMoveRB = false;

                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    // The distance is measured from the press point, because the raw position is
                    // set only on ACTION_DOWN. A drag of more than 40 px away from it cancels the
                    // press and the long press.
                    if (Math.abs(mLastMotionXX - xx) > 40) {
                        isPlayDown = false;
                        isNotShake = false;
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }
                    if (Math.abs(mLastMotionYY - yy) > 40) {
                        isPlayDown = false;
                        isNotShake = false;
                        isMoved = true;
                        removeCallbacks(mLongPressRunnable);
                    }

                    // Adds the movement since the last step to w and h and floors both at barSize
                    // so the handle stays inside; e.g. w = 200 dragged 180 px left gives 20,
                    // raised to barSize 40. The handle moves to the new corner and requestLayout
                    // brings onMeasure to report the size.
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
                        moveRectRB.left = w - barSize;
                        moveRectRB.top = h - barSize;
                        moveRectRB.right = moveRectRB.left + barSize;
                        moveRectRB.bottom = moveRectRB.top + barSize;
                        mLastMotionX = x;
                        mLastMotionY = y;
                        requestLayout();

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Like a release but with no single click or vibration; the handle drag stops
                    // whether or not the view is in edit state.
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
                default:
                    break;
            }
            // Redraws; a resize has already asked for the layout pass that measures w and h.
            postInvalidate();
            return true;
        } else {
            return true;
        }
    }

    /**
     * On the first pass w and h come from viewRect, or from the defaults when viewRect's right and
     * bottom are both zero or less. Every pass measures to w by h.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs have no effect, because the measured dimension is always replaced
        // with w by h.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirst) {
            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;
            // viewRect (10, 20, 210, 140) yields w = 200 and h = 120.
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
            // Created once here; later passes reuse it and resize it below.
            playRect = new Rect(0, 0, w, h);
        } else {
            setMeasuredDimension(w, h);
        }
        // Keeps the touch area matching the current size after each resize.
        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;
    }

    /**
     * 计算文字坐标
     *
     * @return int[]如下 {y, size}
     */
    public int[] calculateFontPosAndSize() {
        // The label band runs from 31% to 71% of h. For h = 200 the band is 142 - 62 = 80 px, the
        // baseline is 62 + rint(63.6) = 126 and the text size is rint(60.24) = 60.
        int textLenth = (int) Math.rint(h * 0.71f) - (int) Math.rint(h * 0.31f);
        return new int[]{(int) Math.rint(h * 0.31f) + (int) Math.rint(0.795 * textLenth), (int) Math.rint(textLenth * 0.753)};
    }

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
        mPaint = new Paint();
        mPaint.setColor(0xFFFFFFFF);
        if (GlobalVars.textSize == 2) {
            mPaint.setTextSize(40);
        } else if (GlobalVars.textSize == 1) {
            mPaint.setTextSize(32);
        } else if (GlobalVars.textSize == 0) {
            mPaint.setTextSize(24);
        }
        String str = this.viewName;


        // 返回包围整个字符串的最小的一个Rect区域
        Rect rect = new Rect();

        mPaint.setAntiAlias(true);

        // 设置文字，作为多按钮的标题
        int tmpSize[] = calculateFontPosAndSize();
        int fontX = tmpSize[0];
        mPaint.setTextSize(tmpSize[1]);
        // viewName must be non-null, since its length is read here.
        mPaint.getTextBounds(str, 0, str.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();

        // Centres the label: w = 200 and 80 px of text give beginX = 60; text wider than w starts
        // at a negative x.
        int beginX = (w - textWidth) / 2;
        int beginY = fontX;
        Paint.FontMetrics fm = mPaint.getFontMetrics();

        int fontTotalHeight = (int) (fm.bottom - fm.top);
        int offY = fontTotalHeight / 2 - (int) fm.bottom;
        int newY = beginY + offY;
        // Colour resource tuhao_white while pressed, tuhao_gold otherwise; both isStudy choices
        // pick tuhao_gold. beginY is the baseline in both cases.
        if (isPlayDown) {
            int textColor = getResources().getColor(R.color.tuhao_white);
            mPaint.setColor(textColor);
            canvas.drawText(str, beginX, beginY, mPaint);
        } else {
            int textColor = isStudy ? getResources().getColor(R.color.tuhao_gold) : getResources().getColor(R.color.tuhao_gold);
            mPaint.setColor(textColor);
            canvas.drawText(str, beginX, beginY, mPaint);
        }
        // The resize icon is drawn only in edit state and last, over the label; save and restore
        // keep the translation to the handle corner from leaking into later drawing.
        if (isEditState) {
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }
    }
}
