package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.remotebox.Configure;

public class GYGrid extends View {

	private Paint mPaint;
	private int size;
	private Context context;

	public GYGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		size = 60;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		mPaint.setColor(0xFF00AD0C);
		mPaint.setStrokeWidth(2);


		// Vertical lines run across the real screen width and horizontal lines down the screen
		// height, starting at 0 and stepping by size.
		for (int i = 0; i < Configure.realScreenWidth; i += size) {
			 canvas.drawLine(i, 0, i, Configure.screenHeight, mPaint);
		}

		for (int i = 0; i < Configure.screenHeight; i += size) {
			 canvas.drawLine(0, i, Configure.realScreenWidth, i, mPaint);
		}

		mPaint.setColor(0xFFFFF0F0);
		super.onDraw(canvas);
	}

}
