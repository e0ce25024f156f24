/* Stand-in for the kankan wheel library: a plain wheel picker. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Shows VISIBLE_ITEMS items of its adapter as text, the current one in the middle band. A
 * vertical drag moves the current item one step per item height, and a tap above or below the
 * band moves it one step up or down. Every change goes to the changing listeners; a drag or tap
 * is framed by the scrolling listeners' started and finished calls.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final float TEXT_SIZE_SP = 18;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
	private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBandPaint = new Paint();
	private int mTouchSlop;

	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private boolean mScrolling;
	private float mDownY;
	private int mDownItem;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
		mItemPaint.setTextSize(textSize);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mItemPaint.setColor(Color.GRAY);
		mCurrentPaint.setTextSize(textSize);
		mCurrentPaint.setTextAlign(Paint.Align.CENTER);
		mCurrentPaint.setColor(Color.BLACK);
		mCurrentPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mBandPaint.setColor(0x3033B5E5);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets the items and goes back to item 0. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mAdapter = viewAdapter;
		mCurrentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Moves to the item (kept within the adapter's range) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		// An index outside the items is clamped to the first or last item in this stub, unlike the
		// kankan wheel library, which ignores it on a non-cyclic wheel and wraps it on a cyclic
		// one; this stub has no cyclic mode.
		index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int getItemHeight() {
		if (getHeight() > 0) {
			return getHeight() / VISIBLE_ITEMS;
		}
		return (int) (mItemPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getItemsCount(); i++) {
				textWidth = Math.max(textWidth, mCurrentPaint.measureText(mAdapter.getItemText(i).toString()));
			}
		}
		int width = (int) textWidth + (int) mItemPaint.getTextSize() * 2 + getPaddingLeft() + getPaddingRight();
		int height = (int) (mItemPaint.getTextSize() * 2) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int itemHeight = getItemHeight();
		int bandTop = (getHeight() - itemHeight) / 2;
		canvas.drawRect(0, bandTop, getWidth(), bandTop + itemHeight, mBandPaint);
		if (mAdapter == null) {
			return;
		}
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= mAdapter.getItemsCount()) {
				continue;
			}
			Paint paint = i == 0 ? mCurrentPaint : mItemPaint;
			CharSequence text = mAdapter.getItemText(index);
			float baseline = bandTop + i * itemHeight + (itemHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null) {
			return false;
		}
		int itemHeight = Math.max(1, getItemHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mDownItem = mCurrentItem;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mDownY;
			if (!mScrolling && Math.abs(dy) > mTouchSlop) {
				mScrolling = true;
				notifyScrollingStarted();
			}
			if (mScrolling) {
				// Dragging up brings the following items to the middle.
				setCurrentItem(mDownItem - Math.round(dy / itemHeight));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mScrolling) {
				mScrolling = false;
				notifyScrollingFinished();
			} else {
				int bandTop = (getHeight() - itemHeight) / 2;
				int step = event.getY() < bandTop ? -1 : event.getY() > bandTop + itemHeight ? 1 : 0;
				if (step != 0) {
					notifyScrollingStarted();
					setCurrentItem(mCurrentItem + step);
					notifyScrollingFinished();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mScrolling) {
				mScrolling = false;
				notifyScrollingFinished();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}
}
