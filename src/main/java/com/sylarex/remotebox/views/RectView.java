package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.sylarex.remotebox.util.GlobalVars;

/**
 * Frame around the key last pressed: a rectangle outline at the key's place on its page, drawn
 * only while the key frame setting (GlobalVars.buttonFrame) is on.
 */
public class RectView extends View {

	private Rect mRect;
	private Paint mPaint;

	public RectView(Context context, Rect rect) {
		super(context);
		mRect = new Rect(rect);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (GlobalVars.buttonFrame) {
			canvas.drawRect(mRect, mPaint);
		}
	}
}
