package com.sylarex.remotebox.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A square pad of 3x3 dots, numbered 0 to 8 row by row. A finger drawn over the dots joins them
 * into a line; when it is lifted the listener gets the dots in the order they were joined.
 */
public class LockPatternView extends View {

	/**
	 * Gets the gesture drawn, never empty.
	 */
	public interface OnPatternListener {
		void onPatternDetected(List<Integer> pattern);
	}

	private List<Integer> mPattern = new ArrayList<Integer>();
	private OnPatternListener mListener;
	private Paint mDotPaint;
	private Paint mLinePaint;
	private float mTouchX;
	private float mTouchY;
	private boolean mDrawing;

	public LockPatternView(Context context) {
		super(context);
		mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
		setError(false);
	}

	/**
	 * The screen of both gesture activities: a prompt above the pad.
	 */
	static View createScreen(Context context, TextView prompt, LockPatternView pad) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(0xFF202830);
		prompt.setTextColor(Color.WHITE);
		prompt.setTextSize(18);
		prompt.setGravity(Gravity.CENTER);
		prompt.setPadding(0, 0, 0, 48);
		root.addView(prompt);
		root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/**
	 * Draws the gesture in red (a wrong one) or in blue; a new touch turns it back to blue.
	 */
	public void setError(boolean error) {
		mLinePaint.setColor(error ? 0xFFE04040 : 0xFF33B5E5);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
				: Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return getWidth() / 3f;
	}

	private float centerX(int cell) {
		return (cell % 3 + 0.5f) * cellSize();
	}

	private float centerY(int cell) {
		return (cell / 3 + 0.5f) * cellSize();
	}

	/**
	 * Joins the dot under the finger, when the finger is near its centre and it is not joined yet.
	 */
	private void addCellAt(float x, float y) {
		float cell = cellSize();
		int col = (int) (x / cell);
		int row = (int) (y / cell);
		if (x < 0 || y < 0 || col > 2 || row > 2) {
			return;
		}
		int index = row * 3 + col;
		float dx = x - centerX(index);
		float dy = y - centerY(index);
		if (dx * dx + dy * dy < cell * cell * 0.1f && !mPattern.contains(index)) {
			mPattern.add(index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mPattern.clear();
			setError(false);
			mDrawing = true;
			addCellAt(mTouchX, mTouchY);
			break;
		case MotionEvent.ACTION_MOVE:
			addCellAt(mTouchX, mTouchY);
			break;
		case MotionEvent.ACTION_UP:
			mDrawing = false;
			if (!mPattern.isEmpty() && mListener != null) {
				mListener.onPatternDetected(new ArrayList<Integer>(mPattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDrawing = false;
			mPattern.clear();
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = cellSize();
		mLinePaint.setStrokeWidth(cell * 0.06f);
		if (!mPattern.isEmpty()) {
			Path path = new Path();
			path.moveTo(centerX(mPattern.get(0)), centerY(mPattern.get(0)));
			for (int i = 1; i < mPattern.size(); i++) {
				path.lineTo(centerX(mPattern.get(i)), centerY(mPattern.get(i)));
			}
			if (mDrawing) {
				path.lineTo(mTouchX, mTouchY);
			}
			canvas.drawPath(path, mLinePaint);
		}
		for (int i = 0; i < 9; i++) {
			boolean joined = mPattern.contains(i);
			mDotPaint.setColor(joined ? mLinePaint.getColor() : Color.WHITE);
			canvas.drawCircle(centerX(i), centerY(i), cell * (joined ? 0.12f : 0.08f), mDotPaint);
		}
	}
}
