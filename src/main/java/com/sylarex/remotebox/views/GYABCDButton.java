/*
 * Draws four square buttons in a row over a pad background, with a caption below them, and turns
 * taps, long presses and edit-mode drags into listener callbacks and size changes. A tap that
 * starts and ends inside one button reports a state code to the single-click listener. The pressed
 * look changes only when refreshState or refreshBackground is called with those codes. A runnable
 * posted on touch-down marks a long press, and the matching touch-up then reports a release
 * instead of a click. In edit state, dragging the bottom-right handle changes w and h, and
 * onMeasure then rebuilds the hit rects that onDraw must mirror.
 */
package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * 玩机，四独立按键
 */
public class GYABCDButton extends BaseView {

    private int textHeight, textWidth, bButtonWidth, dButtonHeight, aButtonHeight, cButtonHeight;
    private int dButtonWidth, bButtonHeight, aButtonWidth, cButtonWidth;
    /**
     * Current drawn sizes of the four buttons, recomputed from h whenever the height changes; the
     * hit rects and onDraw both read them.
     */
    private int dButtonW, dButtonH, cButtonW, cButtonH, bButtonW, bButtonH, aButtonW, aButtonH;
    private int buttonHeight, buttonWidth, buttonDHeight, buttonDWidth;
    private Rect aButtonRect, bButtonRect, cButtonRect, dButtonRect, playRect;
    private int w, h;
    /**
     * Resize handle in the bottom-right corner, barSize on each side; a touch-down inside it in
     * edit state turns resizing on.
     */
    private Rect moveRectRB = new Rect();
    private Paint mPaint;

    /**
     * X/Y are view-local and follow the finger during a resize, so each move adds only its own
     * delta. XX/YY are raw screen coordinates kept from the down point for the long-press distance
     * check.
     */
    private float mLastMotionX, mLastMotionY, mLastMotionXX, mLastMotionYY;
    private int imgW = 0, imgH = 0;

    // button size as a fraction of the view height
    private float buttonP = 0.5441F;

    /**
     * Top of the button row as a fraction of the height; at 0 the buttons sit on the top edge, and
     * both the hit rects and onDraw multiply it by h.
     */
    private float deltaTop = 0;

    private Drawable aButtonDrawable, bButtonDrawable, cButtonDrawable, dButtonDrawable;
    private Drawable downaButtonDrawable, downbButtonDrawable, downcButtonDrawable, downdButtonDrawable;
    private Drawable upDrawable, downDrawable, resize, nostudyDrawable;
    private boolean isaButtonShake, isbButtonShake, iscButtonShake, isdButtonShake;
    private boolean isPlayDown, isNotShake, isLongClick;
    /**
     * Pressed look of each button, which picks the normal or select drawable in onDraw. Only
     * refreshState and refreshBackground change these; touch handling just reads them to choose
     * which code to report.
     */
    private boolean isaButtonDown, isbButtonDown, iscButtonDown, isdButtonDown;
    /**
     * Set on touch-down when the down point is inside that button and cleared on up or cancel, so
     * a click is reported only when the touch both starts and ends inside the same button.
     */
    private boolean isaOnView, isbOnView, iscOnView, isdOnView;

    /**
     * True until the first onMeasure, which takes the starting size and creates playRect.
     */
    private boolean isFirst;
    private boolean canClick;
    /**
     * canMoveRB is set only by a touch-down on the resize handle in edit state, and it gates the
     * resize in ACTION_MOVE.
     */
    private boolean isMoved, canMoveRB;

    private Context mContext;

    public GYABCDButton(Context context, AttributeSet attrs) {
        super(context);

    }

    /**
     * clickable decides whether touches are handled at all; barWidth becomes barSize, which is the
     * resize handle side and the smallest allowed width and height.
     */
    public GYABCDButton(Context context, boolean clickable, int barWidth) {
        super(context);
        mContext = context;

        isPlayDown = false;
        isNotShake = false;
        isLongClick = false;
        // The global long-press flag is reset here together with the local one, just as it is on
        // release and on cancel.
        GlobalVars.isLongClick = false;

        isaButtonDown = false;
        isaOnView = false;
        isbButtonDown = false;
        isbOnView = false;
        iscButtonDown = false;
        iscOnView = false;
        isdButtonDown = false;
        isdOnView = false;
        canClick = clickable;
        barSize = barWidth;


        aButtonDrawable = context.getResources().getDrawable(R.drawable.gy_1_normal);
        downaButtonDrawable = context.getResources().getDrawable(R.drawable.gy_1_select);

        bButtonDrawable = context.getResources().getDrawable(R.drawable.gy_2_normal);
        downbButtonDrawable = context.getResources().getDrawable(R.drawable.gy_2_select);

        cButtonDrawable = context.getResources().getDrawable(R.drawable.gy_3_normal);
        downcButtonDrawable = context.getResources().getDrawable(R.drawable.gy_3_select);

        dButtonDrawable = context.getResources().getDrawable(R.drawable.gy_4_normal);
        downdButtonDrawable = context.getResources().getDrawable(R.drawable.gy_4_select);

        // The three background drawables come from one resource but are separate objects, so
        // setting bounds on one does not move the others.
        upDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
        nostudyDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);
        downDrawable = context.getResources().getDrawable(R.drawable.gy_abc_pad);


        resize = context.getResources().getDrawable(R.drawable.icon_resize);

        // The id is the creation time in milliseconds, written as a decimal string.
        viewId = Long.toString(System.currentTimeMillis());
        isFirst = true;
        canMoveRB = false;

    }

    @Override
    public void refreshState(int state) {
        // Even codes 12, 14, 16 and 18 press buttons a to d, and the odd code after each releases
        // it. Other values change nothing but still cause a redraw. postInvalidate lets this be
        // called from a thread other than the UI thread.
        switch (state) {
            case 12:
                isaButtonDown = true;
                break;

            case 13:
                isaButtonDown = false;
                break;

            case 14:
                isbButtonDown = true;
                break;

            case 15:
                isbButtonDown = false;
                break;

            case 16:
                iscButtonDown = true;
                break;

            case 17:
                iscButtonDown = false;
                break;

            case 18:
                isdButtonDown = true;
                break;

            case 19:
                isdButtonDown = false;
                break;
        }
        postInvalidate();

    }

    /**
     * Only redraws; the caption size is recomputed from h inside onDraw.
     */
    @Override
    public void refreshFont() {
        invalidate();
    }

    @Override
    public void refreshBackground() {
        // Only releases are handled here: if the last reported state is the release code of a
        // button that still looks pressed, its pressed look is cleared and the view is redrawn.
        if (viewState == 13 && isaButtonDown == true) {
            isaButtonDown = false;
            invalidate();
        }
        if (viewState == 15 && isbButtonDown == true) {
            isbButtonDown = false;
            invalidate();
        }
        if (viewState == 17 && iscButtonDown == true) {
            iscButtonDown = false;
            invalidate();
        }
        if (viewState == 19 && isdButtonDown == true) {
            isdButtonDown = false;
            invalidate();
        }

    }

    public void setCanClick(boolean isCanClick) {
        canClick = isCanClick;
    }


    public void setVibrate(boolean isVible) {
        feelVibrate = isVible;
    }

    /**
     * Unlike Rect.contains, this counts the right and bottom edges as inside. Coordinates are
     * truncated to int first, so x=104.9 is tested as 104.
     */
    public boolean isInRect(float x, float y, Rect rect) {
        int ix = (int) x;
        int iy = (int) y;
        return (ix >= rect.left && iy >= rect.top && ix <= rect.right && iy <= rect.bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While clicking is off, touches are consumed and ignored.
        if (!canClick) {
            return true;
        }

        float x = ev.getX();
        float y = ev.getY();
        float tx = ev.getRawX();
        float ty = ev.getRawY();

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // Resets ScrollLayout's shared touch state to 0 at the start of each gesture.
                ScrollLayout.mTouchState = 0;

                if (isEditState) {
                    if (isInRect(x, y, moveRectRB)) {
                        canMoveRB = true;
                    }
                }

                // The four checks are independent, so a point inside two overlapping rects marks
                // both buttons.
                if (isInRect(x, y, aButtonRect)) {
                    isaOnView = true;
                }
                if (isInRect(x, y, bButtonRect)) {
                    isbOnView = true;
                }
                if (isInRect(x, y, cButtonRect)) {
                    iscOnView = true;
                }
                if (isInRect(x, y, dButtonRect)) {
                    isdOnView = true;
                }

                // viewState is not changed on down, so a long press later reports whatever state
                // the last tap left.
                mLastMotionX = x;
                mLastMotionY = y;
                mLastMotionXX = tx;
                mLastMotionYY = ty;
                isMoved = false;
                // ACTION_UP removes this callback. ACTION_MOVE removes it after a large drag.
                // Otherwise it fires after the system long-press timeout.
                postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());

            }
            break;

            case MotionEvent.ACTION_UP: {

                // The pending long press is cancelled first, so it cannot fire after the finger
                // has lifted.
                removeCallbacks(mLongPressRunnable);
                // After a long press the release listener is told instead of the click listener,
                // and no button click is reported for this touch.
                if (isLongClick == true) {
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState) {
                        longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                    }

                } else {

                    // A tap toggles only the reported code. Example: with isaButtonDown false it
                    // reports 12; once refreshState(12) has run, the next tap reports 13. In edit
                    // state the listener is skipped, but viewState still changes.
                    if (isInRect(x, y, aButtonRect) && isaOnView) {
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

                    // Same toggle for b, with codes 14 and 15; c and d below use 16/17 and 18/19.
                    if (isInRect(x, y, bButtonRect) && isbOnView) {
                        if (!isbButtonDown) {
                            viewState = 14;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }

                        } else {
                            viewState = 15;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }

                        }
                    }

                    if (isInRect(x, y, cButtonRect) && iscOnView) {
                        if (!iscButtonDown) {
                            viewState = 16;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }

                        } else {
                            viewState = 17;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }

                        }
                    }

                    if (isInRect(x, y, dButtonRect) && isdOnView) {
                        if (!isdButtonDown) {
                            viewState = 18;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }

                        } else {
                            viewState = 19;
                            if (singleClickListener != null && !isEditState) {
                                singleClickListener.mySingleClick(this, viewState, 0);
                            }

                        }
                    }

                }

                // Vibration runs on every release outside edit state, whether or not a button was
                // hit, and also after a long press.
                if (!isEditState) {
                    if (GlobalVars.vibrate || feelVibrate) {
                        // The vibration request is made on a new thread, so onTouchEvent returns
                        // without calling the system service itself.
                        new Thread() {

                            @Override
                            public void run() {
                                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                                long[] pattern = {200, 100, 200}; // OFF/ON/OFF/ON...
                                // With repeat index -1 the pattern plays once: a 200 ms wait, 100
                                // ms of vibration, then a final 200 ms off period.
                                vibrator.vibrate(pattern, -1);
                            }
                        }.start();

                    }

                }


                // The per-button flags are reset on every release, so the next gesture starts with
                // none set.
                isaOnView = false;
                isbOnView = false;
                iscOnView = false;
                isdOnView = false;

                // The resize gate is cleared here only in edit state; ACTION_CANCEL clears it in
                // every case.
                if (isEditState) {
                    canMoveRB = false;
                }

            }
            break;

            case MotionEvent.ACTION_MOVE: {

                // The distance is measured from the down point, because mLastMotionXX/YY are set
                // only on ACTION_DOWN. A long-press is cancelled when the finger moves more than
                // 40 raw pixels away from it on either axis.
                if (Math.abs(mLastMotionXX - tx) > 40) {
                    removeCallbacks(mLongPressRunnable);
                }
                if (Math.abs(mLastMotionYY - ty) > 40) {
                    removeCallbacks(mLongPressRunnable);
                }


                // Each move adds the change since the previous move to w and h, then updates
                // mLastMotionX/Y, so the size follows the finger. Example: h=200 and a 10 px
                // downward drag give h=210 and a button side of rint(114.261)=114.
                if (isEditState && canMoveRB) {
                    imgW = (int) (x - mLastMotionX);
                    imgH = (int) (y - mLastMotionY);
                    w = (int) (w + imgW);
                    h = (int) (h + imgH);

                    // barSize is the lower bound on both sides, which keeps the resize handle
                    // inside the view.
                    if (w <= barSize) {
                        w = barSize;
                    }
                    if (h <= barSize) {
                        h = barSize;
                    }

                    aButtonW = (int) Math.rint(h * buttonP);
                    aButtonH = (int) Math.rint(h * buttonP);
                    bButtonW = (int) Math.rint(h * buttonP);
                    bButtonH = (int) Math.rint(h * buttonP);
                    cButtonW = (int) Math.rint(h * buttonP);
                    cButtonH = (int) Math.rint(h * buttonP);
                    dButtonW = (int) Math.rint(h * buttonP + 1);
                    dButtonH = (int) Math.rint(h * buttonP);

                    // The handle is moved to the new bottom-right corner, so it stays under the
                    // finger for the next move.
                    moveRectRB.left = w - barSize;
                    moveRectRB.top = h - barSize;
                    moveRectRB.right = moveRectRB.left + barSize;
                    moveRectRB.bottom = moveRectRB.top + barSize;

                    mLastMotionX = x;
                    mLastMotionY = y;
                    // requestLayout makes onMeasure run again, which applies w and h and rebuilds
                    // the hit rects from the new sizes.
                    requestLayout();

                }


            }
            break;

            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture gets the same long-press cleanup as a release, but no click
                // and no vibration.
                removeCallbacks(mLongPressRunnable);
                if (isLongClick) {
                    isLongClick = false;
                    GlobalVars.isLongClick = false;
                    if (longClickReleaseListener != null && !isEditState) {
                        longClickReleaseListener.myLongClickRelease(this, viewState, 0);
                    }
                }
                isaOnView = false;
                isbOnView = false;
                iscOnView = false;
                isdOnView = false;
                canMoveRB = false;
            }
            break;

            default:
                break;
        }
        // Every handled event ends with a redraw request; returning true keeps this view receiving
        // the rest of the gesture.
        postInvalidate();

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not applied: every pass ends with setMeasuredDimension(w,
        // h), so only this view's own state sets its size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // On the first pass w and h come from defaultWidth/defaultHeight, or from viewRect when
        // that holds a non-empty saved frame. Every pass measures at w and h.
        if (isFirst) {

            buttonHeight = upDrawable.getMinimumHeight();
            buttonWidth = upDrawable.getMinimumWidth();
            w = defaultWidth;
            h = defaultHeight;

            aButtonHeight = aButtonDrawable.getMinimumHeight();
            aButtonWidth = aButtonDrawable.getMinimumWidth();

            bButtonHeight = bButtonDrawable.getMinimumHeight();
            bButtonWidth = bButtonDrawable.getMinimumWidth();

            cButtonHeight = cButtonDrawable.getMinimumHeight();
            cButtonWidth = cButtonDrawable.getMinimumWidth();

            dButtonHeight = dButtonDrawable.getMinimumHeight();
            dButtonWidth = dButtonDrawable.getMinimumWidth();

            aButtonW = aButtonWidth;
            aButtonH = aButtonHeight;
            bButtonW = bButtonWidth;
            bButtonH = bButtonHeight;
            cButtonW = cButtonWidth;
            cButtonH = cButtonHeight;
            dButtonW = dButtonWidth;
            dButtonH = dButtonHeight;

            aButtonW = (int) Math.rint(h * buttonP);
            aButtonH = (int) Math.rint(h * buttonP);
            bButtonW = (int) Math.rint(h * buttonP);
            bButtonH = (int) Math.rint(h * buttonP);
            cButtonW = (int) Math.rint(h * buttonP);
            cButtonH = (int) Math.rint(h * buttonP);
            dButtonW = (int) Math.rint(h * buttonP);
            dButtonH = (int) Math.rint(h * buttonP);

            // A saved frame with a positive right or bottom edge overrides the defaults, and the
            // button sizes are recomputed from its height. Example: viewRect (20, 30, 420, 230)
            // gives w=400 and h=200, so each button side is rint(108.82)=109.
            if (viewRect.right > 0 || viewRect.bottom > 0) {
                w = viewRect.right - viewRect.left;
                h = viewRect.bottom - viewRect.top;

                aButtonW = (int) Math.rint(h * buttonP);
                aButtonH = (int) Math.rint(h * buttonP);
                bButtonW = (int) Math.rint(h * buttonP);
                bButtonH = (int) Math.rint(h * buttonP);
                cButtonW = (int) Math.rint(h * buttonP);
                cButtonH = (int) Math.rint(h * buttonP);
                dButtonW = (int) Math.rint(h * buttonP);
                dButtonH = (int) Math.rint(h * buttonP);

            }

            // The handle rect is placed at the bottom-right once w and h are final.
            moveRectRB.left = w - barSize;
            moveRectRB.top = h - barSize;
            moveRectRB.right = moveRectRB.left + barSize;
            moveRectRB.bottom = moveRectRB.top + barSize;

            buttonDWidth = downDrawable.getMinimumWidth();
            buttonDHeight = downDrawable.getMinimumHeight();
            setMeasuredDimension(w, h);// 设置View大小
            isFirst = false;

            // playRect is first created here, so the update after this branch relies on the first
            // pass having run.
            playRect = new Rect(0, 0, w, h);
        } else {
            setMeasuredDimension(w, h);// 设置View大小
        }

        playRect.left = 0;
        playRect.top = 0;
        playRect.right = w;
        playRect.bottom = h;

        // The four hit rects split the width into equal columns of w/4 and centre a square button
        // in each, with the top at deltaTop*h. They must match the translate offsets in onDraw.
        // Example: w=400, h=200 gives a button side of 109 and a column of 100, so left is
        // (100-109)/2 = -4 with Java's truncating division.
        aButtonRect = new Rect((w / 4 - aButtonW) / 2, (int) Math.rint(deltaTop * h), (w / 4 - aButtonW) / 2 + aButtonW, (int) Math.rint((deltaTop * h + aButtonH)));
        // b, c and d follow the same rule as a, shifted right by one, two and three columns of
        // w/4.
        bButtonRect = new Rect((w / 4 - bButtonW) / 2 + w / 4, (int) Math.rint(deltaTop * h), (w / 4 - bButtonW) / 2 + bButtonW + w / 4, (int) Math.rint((deltaTop * h + bButtonH)));
        cButtonRect = new Rect((w / 4 - cButtonW) / 2 + w * 2 / 4, (int) Math.rint(deltaTop * h), (w / 4 - cButtonW) / 2 + cButtonW + w * 2 / 4, (int) Math.rint((deltaTop * h + cButtonH)));
        dButtonRect = new Rect((w / 4 - dButtonW) / 2 + w * 3 / 4, (int) Math.rint(deltaTop * h), (w / 4 - dButtonW) / 2 + dButtonW + w * 3 / 4, (int) Math.rint((deltaTop * h + dButtonH)));


    }


    /**
     * Returns the caption's baseline y and text size, both derived from h alone. Example: h=200
     * gives b1=142, b3=182, a band of 40, a baseline of 142+rint(31.8)=174 and a size of
     * rint(30.12)=30.
     */
    public int[] calculateFontPosAndSize() {
        int[] fontPosAndSize = new int[2];

        // text band between 71% and 91% of the height
        int b1 = (int) Math.rint(0.71f * h);
        int b3 = (int) Math.rint(0.91f * h);
        int b2 = b3 - b1;
        int b = (int) Math.rint(0.795 * b2) + b1;
        b2 = (int) Math.rint(b2 * 0.753);

        fontPosAndSize[1] = b2;
        fontPosAndSize[0] = b;
        return fontPosAndSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is chosen by isPlayDown first and isStudy second, and each of the three
        // is stretched over the full w by h.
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

        // Each button is drawn at the origin of a translated canvas, with the same left and top
        // offsets as its hit rect in onMeasure. save and restore keep one translation from adding
        // to the next.
        if (!isaButtonDown) {
            aButtonDrawable.setBounds(0, 0, aButtonW - 1, aButtonH);
            canvas.save();
            canvas.translate((w / 4 - aButtonW) / 2, deltaTop * h);
            aButtonDrawable.draw(canvas);
            canvas.restore();
        } else {
            downaButtonDrawable.setBounds(0, 0, aButtonW - 1, aButtonH);
            canvas.save();
            canvas.translate((w / 4 - aButtonW) / 2, deltaTop * h);
            downaButtonDrawable.draw(canvas);
            canvas.restore();
        }

        if (!isbButtonDown) {
            bButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
            canvas.save();
            canvas.translate((w / 4 - bButtonW) / 2 + w / 4, deltaTop * h);
            bButtonDrawable.draw(canvas);
            canvas.restore();
        } else {
            downbButtonDrawable.setBounds(0, 0, bButtonW, bButtonH);
            canvas.save();
            canvas.translate((w / 4 - bButtonW) / 2 + w / 4, deltaTop * h);
            downbButtonDrawable.draw(canvas);
            canvas.restore();
        }

        if (!iscButtonDown) {
            cButtonDrawable.setBounds(0, 0, cButtonW, cButtonH);
            canvas.save();
            canvas.translate((w / 4 - cButtonW) / 2 + w * 2 / 4, deltaTop * h);
            cButtonDrawable.draw(canvas);
            canvas.restore();
        } else {
            downcButtonDrawable.setBounds(0, 0, cButtonW, cButtonH + 1);
            canvas.save();
            canvas.translate((w / 4 - cButtonW) / 2 + w * 2 / 4, deltaTop * h);
            downcButtonDrawable.draw(canvas);
            canvas.restore();
        }

        if (!isdButtonDown) {
            dButtonDrawable.setBounds(0, 0, dButtonW + 1, dButtonH);
            canvas.save();
            canvas.translate((w / 4 - dButtonW) / 2 + w * 3 / 4, deltaTop * h);
            dButtonDrawable.draw(canvas);
            canvas.restore();
        } else {
            downdButtonDrawable.setBounds(0, 0, dButtonW + 1, dButtonH);
            canvas.save();
            canvas.translate((w / 4 - dButtonW) / 2 + w * 3 / 4, deltaTop * h);
            downdButtonDrawable.draw(canvas);
            canvas.restore();
        }

        // A new Paint is made on every draw; the size picked from GlobalVars.textSize is replaced
        // below by the size computed from h.
        mPaint = new Paint();
        mPaint.setColor(0xffffffff);
        if (GlobalVars.textSize == 2) {
            mPaint.setTextSize(40);
        } else if (GlobalVars.textSize == 1) {
            mPaint.setTextSize(32);
        } else if (GlobalVars.textSize == 0) {
            mPaint.setTextSize(24);
        }

        String btnStr;
        // A null name is drawn as an empty caption, so measuring and drawing never receive null.
        if (viewName == null) {
            btnStr = "";
        } else {
            btnStr = viewName;
        }


        Rect rect = new Rect();
        mPaint.setAntiAlias(true);

        int[] fontPosAndSize = calculateFontPosAndSize();
        mPaint.setTextSize(fontPosAndSize[1]);

        // The caption is centred horizontally by its measured width, and y is a baseline, not the
        // top of the text. Example: w=400 and text 90 px wide give x=155.
        mPaint.getTextBounds(btnStr, 0, btnStr.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        int x = (w - textWidth) / 2;
        int y = fontPosAndSize[0];
        Paint.FontMetrics fontM = mPaint.getFontMetrics();

        if (isPlayDown) {
            // cut the text out of the pressed background
            Bitmap tmpBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvasTmp = new Canvas(tmpBitmap);

            Paint mPaint2 = new Paint();
            mPaint2.setAntiAlias(true);
            mPaint2.setTextSize(fontPosAndSize[1]);

            downDrawable.setBounds(0, 0, w, h);
            downDrawable.draw(canvasTmp);
            mPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvasTmp.drawText(btnStr, x, y, mPaint2);
            canvas.drawBitmap(tmpBitmap, 0, 0, mPaint);
        } else {
            if (!isStudy) {
                mPaint.setColor(getResources().getColor(R.color.tuhao_gold));
            } else {
                mPaint.setColor(getResources().getColor(R.color.tuhao_gold));
            }

            canvas.drawText(btnStr, x, y, mPaint);
        }


        // In edit state the resize icon is drawn last, on top, filling the handle rect.
        if (isEditState) {
            canvas.save();
            canvas.translate(moveRectRB.left, moveRectRB.top);
            resize.setBounds(0, 0, barSize, barSize);
            resize.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * Posted on touch-down, it runs on the UI thread after the long-press timeout unless up,
     * cancel or a drag of more than 40 px removes it first. It sets the local and global
     * long-press flags and reports the current viewState.
     */
    public Runnable mLongPressRunnable = new Runnable() {

        @Override
        public void run() {
            isLongClick = true;
            GlobalVars.isLongClick = true;
            if (longClickListener != null && !isEditState) {
                longClickListener.myLongClick(GYABCDButton.this, viewState, 0);
            }
        }
    };

}
