/*
 * Draws a resizable camera tile that shows the gy_camera image, or, once showText(true) is called,
 * only the mText status string centred in the tile. Touch does nothing but resize: in edit state,
 * a drag that starts in the bottom-right handle changes w and h and calls requestLayout. onMeasure
 * then reports the new size. On the first pass onMeasure takes the size from viewRect or the
 * defaults and places the handle; no click callbacks are fired.
 */
package com.sylarex.remotebox.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sylarex.remotebox.R;
import com.sylarex.remotebox.ScrollLayout;
import com.jeremyfeinstein.slidingmenu.lib.DensityUtil;

public class GYCamera extends BaseView {

	private Paint mPaint;
	private int h, w;
	private Drawable upDrawable;          // 按钮没有按下状态
	private Drawable downDrawable;        // 按钮按下状态
	private Drawable nostudyDrawable;     // 按钮没被学习状态
	private Context mContext;

	private float mLastMotionX;
	private float mLastMotionY;
	private float mLastMotionXX;
	private float mLastMotionYY;

	private int buttonWidth;
	private int buttonHeight;
	private int buttonDWidth;
	private int buttonDHeight;
	private boolean isLongClick;
	private boolean isShowText;

	private Rect playRect;

	private int textWidth, textHeight;          // 文字的宽高

	private boolean isFirst;
    private Rect moveRectRB = new Rect();
	private Drawable resize;
	private int imgW = 0;
	private int imgH = 0;
	private boolean canMoveRB;
	private boolean canClick;

	@SuppressWarnings("deprecation")
	public GYCamera(Context context, AttributeSet attrs) {
		super(context);
	}

	public GYCamera(Context context, boolean canClick, int barsize) {
		super(context);
		this.mContext = context;
		isLongClick = false;
		this.canClick = canClick;

		// 初始化图片
		this.barSize = barsize;
		String text = "";
		// The label shown is mText, not viewName, which stays empty here.
		viewName = text;
		upDrawable = context.getResources().getDrawable(R.drawable.gy_camera);
		nostudyDrawable = context.getResources()
				.getDrawable(R.drawable.gy_camera);
		downDrawable = context.getResources()
				.getDrawable(R.drawable.gy_camera);
		// Starting status text, shown only while isShowText is true; callers may set mText
		// directly.
		mText = getResources().getString(R.string.text_connecting_camera);

		resize = context.getResources().getDrawable(R.drawable.icon_resize);
		viewId = Long.toString(System.currentTimeMillis());

		isFirst = true;
        canMoveRB = false;
	}

	// 类型为0时重新加载图片
	@Override
	public void refresh(int type)
	{
		// Type 0 loads the images from resources again; any other type only redraws.
		if (type == 0) {
			// 初始化图片
			upDrawable = mContext.getResources().getDrawable(R.drawable.gy_camera);
			nostudyDrawable = mContext.getResources()
					.getDrawable(R.drawable.gy_camera);
			downDrawable = mContext.getResources()
					.getDrawable(R.drawable.gy_camera);
			invalidate();
		} else
			invalidate();
	}

	// 刷新文字大小,用字体管理调这个
	@Override
	public void refreshFont()
	{
		invalidate();
	}

	/**
	 * Has no pressed state to clear.
	 */
	@Override
	public void refreshBackground()
	{
		
	}

	public void setCanClick(boolean canClick)
	{
		this.canClick = canClick;
	}

	public void setVibrate(boolean vibrate)
	{
		feelVibrate = vibrate;
	}

	/**
	 * Switches between the image and the text; the change shows at the next draw.
	 */
	public void showText(boolean isShow) {
		isShowText = isShow;
	}

    public boolean isInRect(float x, float y, Rect rect) {
        return ((int) x >= rect.left && (int) y >= rect.top && (int) x <= rect.right && (int) y <= rect.bottom);
    }

	// 触摸事件处理
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (canClick == false) {
			return true;
		}
		boolean ret = true;
		float x = event.getX();
		float y = event.getY();

		float x2 = event.getRawX();
		float y2 = event.getRawY();
		// Touch only drives resizing; ACTION_UP or ACTION_CANCEL ends it.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ScrollLayout.mTouchState = MotionEvent.ACTION_DOWN;
				if (isEditState) {
					if (isInRect(x, y, moveRectRB)) {
						canMoveRB = true;
					}
				}
				mLastMotionX = x;
				mLastMotionY = y;
				mLastMotionXX = x2;
				mLastMotionYY = y2;
				break;
			case MotionEvent.ACTION_UP:
				canMoveRB = false;
				break;

			case MotionEvent.ACTION_MOVE:
				mLastMotionXX = x2;
				mLastMotionYY = y2;
				// Same incremental resize as the AC button: w and h grow by the finger's change,
				// each stays at least barSize, and the handle follows the corner.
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

						// Moves the reference point forward so the next move adds only its own
						// change.
						mLastMotionX = x;
						mLastMotionY = y;
						requestLayout();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				canMoveRB = false;
				break;
			default:
				break;
		}
		postInvalidate();
		return ret;
	}


	// 画图式大小
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// On the first pass the size comes from viewRect if its right or bottom edge is positive,
		// otherwise from defaultWidth and defaultHeight.
		if (isFirst) {
			buttonHeight = upDrawable.getMinimumHeight();
			buttonWidth = upDrawable.getMinimumWidth();
			w = defaultWidth;
			h = defaultHeight;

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

		// The touch area follows the current size after each resize.
		playRect.left = 0;
		playRect.top = 0;
		playRect.right = w;
		playRect.bottom = h;
	}

	/**
	 * Places text in a band from 31% to 71% of the height. For h=200: band 62–142, yDis 80, baseY
	 * 64+62=126, size 60. Returns {baseY, textSize}.
	 */
	public int[] calculateFontPosAndSize() {
		int textTopY = (int) Math.rint(h * 0.31f);
		int textBottomY = (int) Math.rint(h * 0.71f);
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

		// The image is drawn only while the text is hidden, so text mode draws the string alone.
		if (isShowText == false) {
			upDrawable.setBounds(0, 0, w, h);
			upDrawable.draw(canvas);
		}

		if(isShowText)
		{

			mPaint = new Paint();
			mPaint.setColor(Color.WHITE);

			Rect rect = new Rect();
			mPaint.setAntiAlias(true);
			// The text size is 5% of h, passed through DensityUtil.dip2px as a dp value; h=400
			// gives 20 dp.
			mPaint.setTextSize(DensityUtil.dip2px(mContext, (float) (h * 0.05)));
			mPaint.getTextBounds(mText, 0, mText.length(), rect);
			textWidth = rect.width();
			textHeight = rect.height();
			int x = (w - textWidth) / 2;
			// Centres the text's measured height: for h=400 and a text height of 20 px, the
			// baseline is 190+20=210.
			int y = (h - textHeight) / 2 + textHeight;
			mPaint.setColor(Color.WHITE);
			canvas.drawText(mText, x, y, mPaint);
		}
		// Draws the resize icon at the handle corner; save and restore undo the translation.
		if (isEditState) {
			canvas.save();
			canvas.translate(moveRectRB.left, moveRectRB.top);
			resize.setBounds(0, 0, barSize, barSize);
			resize.draw(canvas);
			canvas.restore();
		}
	}

	public String mText;
}
