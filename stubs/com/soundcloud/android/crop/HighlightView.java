/* Stand-in for the soundcloud crop library (modified copy): the crop frame drawn over the image. */
package com.soundcloud.android.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A rectangular crop frame. cropRect is in image pixels, drawRect the same frame on the view
 * (through the image matrix). Hit values: 0x0002 left, 0x0004 right, 0x0008 top, 0x0010 bottom,
 * 0x0020 move, and 1 for neither.
 */
public class HighlightView {

	static final int GROW_NONE = 0x0001;
	static final int GROW_LEFT_EDGE = 0x0002;
	static final int GROW_RIGHT_EDGE = 0x0004;
	static final int GROW_TOP_EDGE = 0x0008;
	static final int GROW_BOTTOM_EDGE = 0x0010;
	static final int MOVE = 0x0020;

	/** Touches this close to an edge (in view pixels) take that edge. */
	private static final float HYSTERESIS = 20f;
	/** The frame never gets narrower or lower than this many image pixels. */
	private static final float MIN_SIZE = 25f;

	enum ModifyMode { None, Move, Grow }

	enum HandleMode { Changing, Always, Never }

	View viewContext;
	RectF cropRect;
	Rect drawRect;
	final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint outsidePaint = new Paint();
	float outlineWidth;
	int highlightColor = 0xFF33B5E5;
	HandleMode handleMode = HandleMode.Changing;
	ModifyMode modifyMode = ModifyMode.None;

	private Matrix mMatrix;
	private RectF mImageRect;
	private boolean mMaintainAspectRatio;
	private float mInitialAspectRatio;
	private boolean mFocused;
	private float mHandleRadius;
	private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HighlightView(View context) {
		viewContext = context;
		float density = context.getResources().getDisplayMetrics().density;
		outlineWidth = 2 * density;
		mHandleRadius = 6 * density;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outsidePaint.setColor(0x88000000);
		mHandlePaint.setColor(highlightColor);
	}

	/**
	 * matrix maps image pixels to the view, imageRect is the whole image and cropRect the
	 * starting frame, both in image pixels.
	 */
	void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
		mMatrix = new Matrix(matrix);
		mImageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		mMaintainAspectRatio = maintainAspectRatio;
		mInitialAspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
	}

	void setFocus(boolean focused) {
		mFocused = focused;
	}

	boolean hasFocus() {
		return mFocused;
	}

	void setMode(ModifyMode mode) {
		if (mode != modifyMode) {
			modifyMode = mode;
			viewContext.invalidate();
		}
	}

	/** The frame in image pixels. */
	Rect getScaledCropRect() {
		return new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
				Math.round(cropRect.right), Math.round(cropRect.bottom));
	}

	/** The frame on the view. */
	Rect computeLayout() {
		RectF r = new RectF(cropRect);
		mMatrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	protected void draw(Canvas canvas) {
		outlinePaint.setStrokeWidth(outlineWidth);
		if (!hasFocus()) {
			outlinePaint.setColor(Color.BLACK);
			canvas.drawRect(drawRect, outlinePaint);
			return;
		}
		Rect view = new Rect();
		viewContext.getDrawingRect(view);
		// Darkens the four bands around the frame.
		canvas.drawRect(view.left, view.top, view.right, drawRect.top, outsidePaint);
		canvas.drawRect(view.left, drawRect.bottom, view.right, view.bottom, outsidePaint);
		canvas.drawRect(view.left, drawRect.top, drawRect.left, drawRect.bottom, outsidePaint);
		canvas.drawRect(drawRect.right, drawRect.top, view.right, drawRect.bottom, outsidePaint);
		outlinePaint.setColor(highlightColor);
		canvas.drawRect(drawRect, outlinePaint);
		if (handleMode == HandleMode.Always
				|| (handleMode == HandleMode.Changing && modifyMode == ModifyMode.Grow)) {
			drawHandles(canvas);
		}
	}

	/** A dot in the middle of each side. */
	void drawHandles(Canvas canvas) {
		float xMiddle = drawRect.left + drawRect.width() / 2f;
		float yMiddle = drawRect.top + drawRect.height() / 2f;
		canvas.drawCircle(drawRect.left, yMiddle, mHandleRadius, mHandlePaint);
		canvas.drawCircle(xMiddle, drawRect.top, mHandleRadius, mHandlePaint);
		canvas.drawCircle(drawRect.right, yMiddle, mHandleRadius, mHandlePaint);
		canvas.drawCircle(xMiddle, drawRect.bottom, mHandleRadius, mHandlePaint);
	}

	/** Which edges (or MOVE, or GROW_NONE) a touch at x, y on the view takes. */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontalCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int hit = GROW_NONE;
		if (verticalCheck && Math.abs(r.left - x) < HYSTERESIS) {
			hit |= GROW_LEFT_EDGE;
		}
		if (verticalCheck && Math.abs(r.right - x) < HYSTERESIS) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (horizontalCheck && Math.abs(r.top - y) < HYSTERESIS) {
			hit |= GROW_TOP_EDGE;
		}
		if (horizontalCheck && Math.abs(r.bottom - y) < HYSTERESIS) {
			hit |= GROW_BOTTOM_EDGE;
		}
		if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
			hit = MOVE;
		}
		return hit;
	}

	/** Moves or grows the frame for a drag of dx, dy view pixels on the given hit. */
	void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == MOVE) {
			moveBy(dx * (cropRect.width() / r.width()), dy * (cropRect.height() / r.height()));
			return;
		}
		if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
			dx = 0;
		}
		if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
			dy = 0;
		}
		float xDelta = dx * (cropRect.width() / r.width());
		float yDelta = dy * (cropRect.height() / r.height());
		growBy(((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1) * xDelta,
				((edge & GROW_TOP_EDGE) != 0 ? -1 : 1) * yDelta);
	}

	/** Moves the frame by dx, dy image pixels, kept inside the image. */
	void moveBy(float dx, float dy) {
		cropRect.offset(dx, dy);
		keepInsideImage(cropRect);
		changed();
	}

	/** Widens each side by dx and heightens each by dy image pixels (negative shrinks). */
	void growBy(float dx, float dy) {
		if (mMaintainAspectRatio) {
			if (dx != 0) {
				dy = dx / mInitialAspectRatio;
			} else if (dy != 0) {
				dx = dy * mInitialAspectRatio;
			}
		}
		RectF r = new RectF(cropRect);
		if (r.width() + 2 * dx > mImageRect.width()) {
			dx = (mImageRect.width() - r.width()) / 2;
			if (mMaintainAspectRatio) {
				dy = dx / mInitialAspectRatio;
			}
		}
		if (r.height() + 2 * dy > mImageRect.height()) {
			dy = (mImageRect.height() - r.height()) / 2;
			if (mMaintainAspectRatio) {
				dx = dy * mInitialAspectRatio;
			}
		}
		r.inset(-dx, -dy);
		if (r.width() < MIN_SIZE || r.height() < MIN_SIZE) {
			return;
		}
		keepInsideImage(r);
		cropRect.set(r);
		changed();
	}

	private void keepInsideImage(RectF r) {
		r.offset(Math.max(0, mImageRect.left - r.left), Math.max(0, mImageRect.top - r.top));
		r.offset(Math.min(0, mImageRect.right - r.right), Math.min(0, mImageRect.bottom - r.bottom));
	}

	private void changed() {
		drawRect = computeLayout();
		viewContext.invalidate();
	}
}
