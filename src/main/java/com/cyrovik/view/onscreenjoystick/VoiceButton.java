/*
 * A transparent SurfaceView button that draws a pulsing background circle, an inner circle and an
 * icon, styled by the viewType attribute ("voice" gives 1, "sound" gives 2). The drawing thread is
 * created by startThread. While isVisible is true it redraws every mSleep ms, and when animation
 * is on it moves animationRadius between minRadius and maxRadius. Touches go through onTouch: a
 * press schedules mLongPressRunnable, and a release cancels it and reports either a long-click
 * release or a click to the ClickEventListener, which must be set before the first touch.
 * startAnimation and stopAnimation dereference mThread, so startThread must be called first;
 * geometry is computed on the first doDraw from the canvas size.
 */
package com.cyrovik.view.onscreenjoystick;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import com.sylarex.remotebox.R;

public class VoiceButton extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener {

	public static final int AVIOCTRL_PTZ_NONE = 0;
	public static final int AVIOCTRL_PTZ_UP = 1;
	public static final int AVIOCTRL_PTZ_DOWN = 2;
	public static final int AVIOCTRL_PTZ_LEFT = 3;
	public static final int AVIOCTRL_PTZ_LEFT_UP = 4;
	public static final int AVIOCTRL_PTZ_LEFT_DOWN = 5;
	public static final int AVIOCTRL_PTZ_RIGHT = 6;
	public static final int AVIOCTRL_PTZ_RIGHT_UP = 7;
	public static final int AVIOCTRL_PTZ_RIGHT_DOWN = 8;

	/**
	 * Covers the whole surface once initBounds runs; ACTION_UP only reports a click when the
	 * release point lies inside it.
	 */
	public Rect clickRect = new Rect();
	
	/**
	 * Set to 1 or 2 by parseAttributes; any other attribute string leaves it 0, and then no icon,
	 * colour or listener branch is taken.
	 */
	public int viewType;
	private ClickEventListener listener;
	private Runnable mLongPressRunnable;
	
	/**
	 * Read by the drawing thread every frame; it starts false, so nothing is drawn until
	 * setVisible(true).
	 */
	public boolean isVisible;
	
	public int direction;
	
	/** Step by which the animated radius changes on each frame.*/
	public float delta;
	
	public String viewTypeStr = "voice";
	/**
	 * Written by the drawing thread in run and read by doDraw for the pulsing circle.
	 */
	private float animationRadius;
	
	private float maxRadius;
	private float minRadius;
	
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	
	/**
	 * The TypedArray is recycled at the end, so it must not be read again after this call.
	 */
	private void parseAttributes(TypedArray a) {

		viewTypeStr = a
				.getString(R.styleable.VoiceButton_viewType);
		
		if(viewTypeStr.equals("voice")){
			viewType=1;
		}else if (viewTypeStr.equals("sound")) {
			viewType=2;
		}
		
		a.recycle();
	}
	
	public void setEventListener(ClickEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The sound type starts with the no-sound icon; startAnimation and stopAnimation swap it.
	 */
	private void initGraphics(AttributeSet attrs) {
		
		final Resources res = getContext().getResources();
		
		if(viewType==1) {
			mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_voice);
		} else if(viewType==2) {
			mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_nosound);
		}
	}

	private Bitmap mJoystick;

	private JoystickThread mThread;

	private int mKnobX;
	private int mKnobY;

	private int mKnobSize;

	private int mBackgroundSize;

	private int padding;
	
	private float mRadius;

	private Rect mKnobBounds;

	/**
	 * Set on ACTION_DOWN and ACTION_UP; the long-press runnable checks it so a press released
	 * before the timeout never counts as a long click.
	 */
	private boolean isReleased;

	private boolean isClickDown;

	/**
	 * Set by the long-press runnable and read on ACTION_UP to choose between a long-click release
	 * and a plain click.
	 */
	private boolean isLongClick;

	public VoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		parseAttributes(context.obtainStyledAttributes(attrs,
				R.styleable.VoiceButton));
		
		// Runs on the UI thread after the system long-press timeout.
		mLongPressRunnable = new Runnable() {

			@Override
			public void run() {
				
				if(isReleased == true) {
					return;
				}
				
				isLongClick = true;
				if(viewType==1) {
					listener.onLongClickEvent(1);
				}
				else if(viewType==2) {
					listener.onLongClickEvent(2);
				}
			}
		};
		
		isClickDown = false;
		
		isLongClick = false;
		
		initGraphics(attrs);
		
		init();
		
	}

	/**
	 * A second call does nothing while a thread exists.
	 */
	public void startThread() {
		if (mThread == null) {
			mThread = new JoystickThread();
			mThread.start();
		}
	}

	/**
	 * Blocks until the loop ends, which can take up to one mSleep interval. mThread is cleared
	 * afterwards, so startThread can create a new thread.
	 */
	public void killThread() {
		if (mThread != null) {
			mThread.stopThread();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mThread = null;
		}
	}

	/**
	 * Geometry comes from the canvas height. For a height of 200: mKnobSize 80, padding 60, mKnobX
	 * and mKnobY 60, mRadius 100, minRadius 70, maxRadius 100, delta 5.
	 */
	private void initBounds(Canvas canvas) {

		mBackgroundSize = canvas.getHeight();

		clickRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
		
		mKnobSize = Math.round(mBackgroundSize * 0.4f);

		mKnobBounds = new Rect();

		padding = Math.round(mBackgroundSize * 0.3f);

		mRadius = (mBackgroundSize * (0.5f));

		mKnobX = Math.round((mBackgroundSize - mKnobSize) * 0.5f);
		mKnobY = Math.round((mBackgroundSize - mKnobSize) * 0.5f);

		
		// Equals the radius of the inner circle drawn in doDraw, so at rest the pulsing circle is
		// hidden exactly beneath it.
		minRadius = mBackgroundSize / 2.0f - padding / 2.0f;

		maxRadius = mBackgroundSize / 2.0f;

		animationRadius = minRadius;

		delta = maxRadius / 20;
		
	}

	/*
	 * Member Variables
	 */

	private SurfaceHolder mHolder;

	/** Delay between animation frames in milliseconds.*/
	public final long mSleep = 100;
	
	private boolean mAutoCentering;

	private OnScreenJoystickListener mJoystickListener;

	/**
	 * Placing the surface on top with a transparent format lets only the drawn circles show over
	 * the views behind.
	 */
	private void init() {
		mHolder = getHolder();
		mHolder.addCallback(this);
		setZOrderOnTop(true); 
	    mHolder.setFormat(PixelFormat.TRANSPARENT);

		setOnTouchListener(this);

		setEnabled(true);

		setAutoCentering(true);

	}

	public void setAutoCentering(boolean autoCentering) {
		mAutoCentering = autoCentering;
	}

	public boolean isAutoCentering() {
		return mAutoCentering;
	}

	public void setJoystickListener(OnScreenJoystickListener joystickListener) {
		mJoystickListener = joystickListener;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Needs startThread to have run first, because mThread is dereferenced here.
	 */
	public void startAnimation() {
		mThread.setAnimation(true);
		final Resources res = getContext().getResources();
		if(viewType==2) {
			mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_sound);
		}
	}
	public void stopAnimation() {
		mThread.setAnimation(false);
		final Resources res = getContext().getResources();
		if(viewType==2) {
			mJoystick = BitmapFactory.decodeResource(res, R.drawable.line_nosound);
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	private class JoystickThread extends Thread {
		// Flags; running is set before start, so a stop that comes before run begins still ends
		// the loop.
		private volatile boolean running = true;

		private boolean animation = false;

		public void stopThread() {
			running = false;
		}
		
		public void setAnimation(boolean state) {
			animation = state;
		}
		
		@Override
		public void run() {
			// Pulse direction. With min 70, max 100 and delta 5, the radius grows 70, 75 … 100.
			// The next frame fails the 95 check, snaps back to 70 and switches to decreasing. That
			// frame also fails 70 >= 75, so it resets to 70 and grows again.
			boolean increase = true;
			while (running) {
				
				if(animation == true) {
					if(increase == true) {
						if(animationRadius <= maxRadius - delta) {
							animationRadius += delta;
						} else {
							animationRadius = minRadius;
							increase = false;
						}
					} else {
						
						if(animationRadius >= minRadius + delta) {
							animationRadius -= delta;
						} else {
							animationRadius = minRadius;
							increase = true;
						}
					}
				} else {
					// With animation off the radius is held at minRadius, hidden under the inner
					// circle.
					animationRadius = minRadius;
				}
				
				// Locks the canvas for drawing
				Canvas canvas = null;
				try {
					// Skip drawing while the button is hidden
					if(isVisible==false){
						continue;
					}
					// lockCanvas can return null while the surface is not ready; the drawColor
					// call on it then throws, and the catch below skips that frame.
					canvas = mHolder.lockCanvas(null);

					synchronized (mHolder) {
						// Clears the previous frame so a shrinking pulse leaves no trail.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						doDraw(canvas);
					}
				} catch (Exception e) {
					// Drawing errors are ignored; the next frame retries
				} finally {
					// Check if the canvas was locked first
					// since going into this function
					// if it was not locked, it won't be unlocked
					// and if unlocking unlocked canvas, it will cause
					// IllegalArgumentException
					if (canvas != null) {
						// Draw the canvas on the surface
						try {
							mHolder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				try {
					Thread.sleep(mSleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void doDraw(Canvas canvas) {

		// mKnobBounds doubles as the "initialised" marker, so geometry is computed once, from the
		// first canvas drawn.
		if (mKnobBounds == null) {
			initBounds(canvas);
		}

		Paint innerColor = new Paint();
		innerColor.setAntiAlias(true);
		innerColor.setStyle(Paint.Style.FILL);

		mKnobBounds.set(mKnobX, mKnobY, mKnobX + mKnobSize, mKnobY + mKnobSize);

		// Pulsing background circle
		if(viewType==1) {
			innerColor.setARGB(255, 110, 50, 50);
		} else if(viewType==2) {
			innerColor.setARGB(255, 39, 115, 53);
		}
		// The centre uses integer division; for a height of 200 both coordinates are 100.
		canvas.drawCircle(mBackgroundSize / 2, mBackgroundSize / 2, animationRadius, innerColor);

		if (isClickDown) {
			if(viewType==1) {
				innerColor.setARGB(255, 255, 125, 125);
			} else if(viewType==2) {
				innerColor.setARGB(255, 125, 255, 125);
			}
		} else {
			
			if(viewType==1) {
				innerColor.setARGB(255, 245, 62, 58);
			} else if(viewType==2) {
				innerColor.setARGB(255, 83, 215, 105);
			}
		}

		canvas.drawCircle(mBackgroundSize / 2, mBackgroundSize / 2, mBackgroundSize / 2 - padding / 2, innerColor);
		
		// The icon on top

		canvas.drawBitmap(mJoystick, null, mKnobBounds, null);
	}

	/**
	 * Coordinates are truncated to int, and all four edges count as inside, including right and
	 * bottom.
	 */
	public boolean isInRect(float x_, float y_, Rect rect) {
		
		int x = (int)x_;
		int y = (int)y_;
		
		if (x >= rect.left && y >= rect.top && x <= rect.right
				&& y <= rect.bottom) {
			return true;
		}
		return false;
	}
	
	/**
	 * Always returns true so the view keeps receiving the rest of the gesture; ACTION_MOVE is
	 * ignored.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		
		case MotionEvent.ACTION_MOVE:

			break;

		case MotionEvent.ACTION_DOWN:
			
			isClickDown = true;
			isReleased = false;
			
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			
			
			break;

		case MotionEvent.ACTION_UP:
			
			isReleased = true;
			// Removing the callback keeps a long press from firing after the finger lifts;
			// isReleased also covers a runnable that is already running.
			removeCallbacks(mLongPressRunnable);
			
			if(isLongClick == true) {
				
				if(viewType==1) {
					listener.onLongClickReleaseEvent(1);
				} else if(viewType==2) {
					listener.onLongClickReleaseEvent(2);
				}
			} 
			
			else {
				// Lifting the finger outside the surface bounds cancels the click.
				if (isInRect(x, y, clickRect)) {
					
						if(viewType==1) {
							listener.onClickEvent(1);
						} else if(viewType==2) {
							listener.onClickEvent(2);
						}
				}
			}
			
			// Both flags are reset so the next press starts fresh.
			isLongClick = false;
			isClickDown = false;
			break;
		}
		return true;
	}

	/**
	 * Compares squared distances, so no square root is needed. With mRadius 100 and mKnobSize 80,
	 * the limit is 60² = 3600; point (150,100) gives 2500 and is in bounds.
	 */
	private boolean checkBounds(float x, float y) {
		// Squared distance from the given point to the center of the
		// joystick
		double distance = Math.pow(mRadius - x, 2)
				+ Math.pow(mRadius - y, 2);
		// Squared radius left after removing half the knob size
		double radius = Math.pow(mRadius - mKnobSize * 0.5f, 2);

		// If the distance from the point to joystick center is greater
		// than
		// radius then it is not within bounds
		if (distance <= radius) {
			return true;
		}

		return false;
	}
}
