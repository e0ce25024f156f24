/*
 * A RelativeLayout that stacks three children: a left panel, a right panel aligned to the parent's
 * right edge, and a center view brought to the front. The center view is scrolled sideways to
 * uncover one panel; a negative scrollX shows the left panel and a positive one shows the right.
 * onInterceptTouchEvent decides when a horizontal move starts a drag and records its direction.
 * onTouchEvent then moves the center view with the finger and, on release, picks an end position
 * that a Scroller animates through computeScroll. showLeftView and showRightView toggle a panel in
 * code and temporarily override the slide permissions set by setCanSliding.
 */
package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.sylarex.remotebox.util.GlobalVars;

public class SlidingMenuChoose extends RelativeLayout {
	private Context mContext;
	private View mMenuView;
	private View mDetailView;
	private View mSlidingView;
	private RelativeLayout  bgShade;
	private Scroller mScroller;

	private float mLastMotionX;
	private float mLastMotionY;

	private int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private int screenWidth;
	private int screenHeight;

	/**
	 * Fling threshold in pixels per 100 ms, because onTouchEvent calls
	 * computeCurrentVelocity(100); faster releases decide the end position regardless of how far
	 * the view was dragged.
	 */
	private static final int VELOCITY = 50;
	/**
	 * Starts true but is reset to false on every ACTION_DOWN seen by onInterceptTouchEvent, so a
	 * fresh gesture reaches the children until a horizontal move qualifies.
	 */
	private boolean mIsBeingDragged = true;
	/**
	 * Set when the first qualifying move is rightward (finger dx > 0), which uncovers the left
	 * panel; mIsDragForRight is the mirror for leftward moves, and whichever is set first blocks
	 * the other for the rest of the gesture.
	 */
	private boolean mIsDragForLeft = false;
	private boolean mIsDragForRight = false;
	/**
	 * Marks a drag that closes an open panel: this one is set by a rightward finger move while the
	 * right panel is showing, mIsRollForRight by a leftward move while the left panel is showing.
	 */
	private boolean mIsRollForLeft = false;
	private boolean mIsRollForRight = false;
	/**
	 * Set once a closing drag reaches the center (scrollX crosses 0); after that, further moves
	 * are ignored so the view cannot pass straight into the opposite panel.
	 */
	private boolean mIsRollForLeftStop = false;
	private boolean mIsRollForRightStop = false;
	/**
	 * Copies of canSlideLeft/canSlideRight saved by showLeftView/showRightView before they force
	 * their own values; the hasClick flags record that a panel was opened that way, so closing it
	 * restores the saved pair.
	 */
	private boolean tCanSlideLeft = true;
	private boolean tCanSlideRight = false;
	private boolean hasClickLeft = false;
	private boolean hasClickRight = false;

	/**
	 * Gate whether a drag starting from the center may open each side; only onTouchEvent's opening
	 * branches read them.
	 */
	private boolean canSlideLeft = true;
	private boolean canSlideRight = false;

	public SlidingMenuChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidingMenuChoose(Context context) {
		super(context);
		init(context);
	}

	public SlidingMenuChoose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The center view is added last so that its bringToFront call leaves it drawn above both
	 * panels.
	 */
	public void addViews(View child1, View child2,
			View child3) {
		setLeftView(child1);
		setRightView(child3);
		setCenterView(child2);

	}

	private void init(Context context) {
		mContext = context;
		bgShade = new RelativeLayout(context);
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException at construction.
		WindowManager wm = ((Activity) context).getWindow().getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,screenHeight);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgShade.setLayoutParams(layoutParams);
	
	}
	
	public void setLeftView(View child) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		addView(child, layoutParams);
		mMenuView = child;
	}

	public void setRightView(View child) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(child, layoutParams);
		mDetailView = child;
	}

	public void setCenterView(View child) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		new RelativeLayout.LayoutParams(screenWidth,screenHeight).addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(child, layoutParams);
		mSlidingView = child;
		
		mSlidingView.bringToFront();
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Runs on each draw; it copies the Scroller's current position onto the center view and
		// calls invalidate to request the next frame until the animation finishes. The shade
		// trails by 20 px toward zero, e.g. x = -200 puts it at -180 and x = 150 at 130.
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			int oldX = mSlidingView.getScrollX();
			int oldY = mSlidingView.getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			if (oldX != x || oldY != y) {
				if (mSlidingView != null) {
					mSlidingView.scrollTo(x, y);
					if(x < 0)
					bgShade.scrollTo(x + 20, y);
					else 
						bgShade.scrollTo(x - 20, y);
				
				}
			}
			invalidate();
		}
	}
   
	public void setCanSliding(boolean left,boolean right)
	{
		canSlideLeft = left;
		canSlideRight = right;   
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Returning mIsBeingDragged hands the rest of the gesture to onTouchEvent once a
		// horizontal drag is recognised; while it is false, children receive the events.
		int action = e.getAction();
		float x = e.getX();
		float y = e.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// A long click in progress keeps the gesture with the child.
			if(GlobalVars.isLongClick)
				return false;
			float dx = x - mLastMotionX;
	
			float xDiff = Math.abs(dx);
			// Leaves the switch when the horizontal movement since ACTION_DOWN stays within the
			// touch slop in both directions, e.g. slop 16 and dx = -10.
			if (!(dx < 0 && xDiff > mTouchSlop))
				if (!(dx > 0 && xDiff > mTouchSlop))
					break;
			if (dx < 0 && xDiff > mTouchSlop) {
				if (!mIsDragForLeft)
					mIsDragForRight = true;
			} else if (dx > 0 && xDiff > mTouchSlop) {
				if (!mIsDragForRight)
					mIsDragForLeft = true;
			}		
			float yDiff = Math.abs(y - mLastMotionY);

			// The drag starts only when horizontal travel beats both the slop and the vertical
			// travel; with dx = -30 and dy = 40 the direction flag is already set but no drag
			// begins yet.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				mSlidingView.getScrollX();
				mIsBeingDragged = true;
				mLastMotionX = x;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mLastMotionY = y;		
			mIsBeingDragged = false;
			mIsDragForLeft = false;
			mIsDragForRight = false;
			mIsRollForLeft = false;
			mIsRollForRight = false;
			mIsRollForLeftStop = false;
			mIsRollForRightStop = false;
			// Both panels are made visible again because showLeftView/showRightView may have
			// hidden one of them.
			mMenuView.setVisibility(VISIBLE);
			mDetailView.setVisibility(VISIBLE);
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The tracker is obtained lazily once and reused, and every event is added so the velocity
		// is available on ACTION_UP.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(e);
		int action = e.getAction();
		float x = e.getX();
		float y = e.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			 mLastMotionX = x;  
			 mLastMotionY = y;  
			 
			 // With the left panel fully open, a touch landing on the exposed panel (x < menu
			 // width) returns false so the panel keeps it; the next check does the same for the
			 // open right panel.
			 if(mSlidingView.getScrollX()==-getMenuViewWidth()){
				 
			 if(mLastMotionX<getMenuViewWidth())
				return false;
			 }
			 if(mSlidingView.getScrollX()==getDetailViewWidth())
			 {
				 if(mLastMotionX>getWidth() - getDetailViewWidth())
					 return false;
			 }
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsBeingDragged) {
				// deltaX is positive when the finger moves left, which raises scrollX and moves
				// the center view toward the right panel.
				float deltaX = mLastMotionX - x;
				mLastMotionX = x;
				float oldScrollX = mSlidingView.getScrollX();
				float scrollX = oldScrollX + deltaX;
		
				// Clamps to [-menuWidth, 0] while the left side is open, e.g. menu width 300,
				// oldScrollX -280, deltaX -50 gives -330, clamped to -300.
				if (deltaX < 0 && oldScrollX < 0) {
					if (mIsDragForLeft) {
						final float leftBound = -getMenuViewWidth();
						final float rightBound = 0;
						if (scrollX > rightBound) {
							scrollX = rightBound;
						} else if (scrollX < leftBound) {
							scrollX = leftBound;
						}
					}
				} else if (deltaX > 0 && oldScrollX > 0) {
					if (mIsDragForRight) {
						final float rightBound = getDetailViewWidth();
						final float leftBound = 0;
						if (scrollX < leftBound) {
							scrollX = leftBound;
						} else if (scrollX > rightBound) {
							scrollX = rightBound;
						}
					}
				}
				if (mSlidingView != null) {
					if (mIsRollForRight
							&& mSlidingView.getScrollX() >= 0)
						mIsRollForLeftStop = true;
					else if (mIsRollForLeft
							&& mSlidingView.getScrollX() <= 0)
						mIsRollForRightStop = true;
					else {
						// Opening moves from either side apply only when the matching canSlide
						// flag allows them; the two branches after them handle drags that close an
						// open panel.
						if (scrollX < 0 && mIsDragForLeft && canSlideLeft) {
							mSlidingView.scrollTo((int) scrollX,
									mSlidingView.getScrollY());
						} else if (scrollX > 0 && mIsDragForRight && canSlideRight) {
							mSlidingView.scrollTo((int) scrollX,
									mSlidingView.getScrollY());
						} else if (oldScrollX < 0 && deltaX > 0
								&& mIsDragForRight) {
							if (!mIsRollForLeft) {
								mIsRollForRight = true;
								mSlidingView.scrollTo((int) scrollX,
										mSlidingView.getScrollY());
							
							}
						} else if (oldScrollX > 0 && deltaX < 0 && mIsDragForLeft) {
							if (!mIsRollForRight) {
								mIsRollForLeft = true;
								mSlidingView.scrollTo((int) scrollX,
										mSlidingView.getScrollY());
						
							}
						}
						// The shade follows the new position with the same 20 px offset that
						// computeScroll uses.
						if(scrollX < 0)
						bgShade.scrollTo((int) scrollX + 20, mSlidingView.getScrollY());
						else 
							bgShade.scrollTo((int) scrollX - 20, mSlidingView.getScrollY());
						
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsBeingDragged) {
				final VelocityTracker velocityTracker = mVelocityTracker;  
                velocityTracker.computeCurrentVelocity(100);  
                
                // Positive values mean the finger moved right.
                float initialVelocity = velocityTracker.getXVelocity(); // 滑动速率  

				int startX = mSlidingView.getScrollX();
				int dx = -startX;

				// On the left side, a right fling opens the panel fully, a left fling closes it,
				// and otherwise more than half open wins. For example, with menu width 300, startX
				// -180 and a slow release, dx = -300 + 180 = -120. Closing also restores slide
				// permissions saved by showLeftView.
				if (startX <= 0) {
					if (initialVelocity > VELOCITY) {
						dx = -getMenuViewWidth() - startX;
					} else if (initialVelocity < -VELOCITY) {
						dx = -startX;
						if(hasClickLeft){
							hasClickLeft = false;
							setCanSliding(tCanSlideLeft,tCanSlideRight);
						}
					} else if (startX < -getMenuViewWidth() / 2) {
						dx = -getMenuViewWidth() - startX;
					} else if (startX >= -getMenuViewWidth() / 2) {
						dx = -startX;
						if(hasClickLeft){
							hasClickLeft = false;
							setCanSliding(tCanSlideLeft,tCanSlideRight);
						}
					}
				}
				// At startX 0 both blocks run and this one decides dx; a left fling opens the
				// right panel only when canSlideRight is set.
				if (startX >= 0) {
					if (initialVelocity < -VELOCITY && canSlideRight) {
						dx = getDetailViewWidth() - startX;
					} else if (initialVelocity > VELOCITY) {
						dx = -startX;
						if(hasClickRight)
							hasClickRight = false;
					} else if (startX > getDetailViewWidth() / 2) {
						dx = getDetailViewWidth() - startX;
					} else if (startX <= getDetailViewWidth() / 2) {
						dx = -startX;
						if(hasClickRight)
							hasClickRight = false;
					}
				}

				// When a closing drag already stopped at center, the view is animated back to 0
				// instead of continuing into the other side.
				if (mIsRollForRightStop && dx < 0) {
					smoothScrollTo(-mSlidingView.getScrollX());
					break;
				}
				if (mIsRollForLeftStop && dx > 0) {
					smoothScrollTo(-mSlidingView.getScrollX());
					break;
				}
				// smoothScrollTo takes a distance rather than a target; a later call in the
				// branches below restarts the shared Scroller and replaces this animation.
				smoothScrollTo(dx);
				if (mIsRollForRight && startX > 0) {
					if (!mIsRollForLeftStop)
						smoothScrollTo(-getDetailViewWidth() + dx);
					break;
				}
				if (mIsRollForLeft && startX < 0) {
					if (!mIsRollForRightStop)
						smoothScrollTo(getMenuViewWidth() + dx);
					break;
				}
				break;
			}
		}
		return true;
	}

	/**
	 * Returns 0 when the panel is absent or not yet laid out, which collapses the drag bounds to
	 * 0.
	 */
	private int getMenuViewWidth() {
		if (mMenuView == null)
			return 0;
		return mMenuView.getWidth();
	}

	private int getDetailViewWidth() {
		if (mDetailView == null)
			return 0;
		return mDetailView.getWidth();
	}

	void smoothScrollTo(int dx) {
		int oldScrollX = mSlidingView.getScrollX();
		int oldScrollY = mSlidingView.getScrollY();

		// Animates for 500 ms. The vertical distance passed is the current scrollY, so a view kept
		// at scrollY 0 moves only horizontally.
		mScroller.startScroll(oldScrollX, oldScrollY, dx, mSlidingView
				.getScrollY(), 500);
		invalidate();
	}

	/**
	 * Toggles only from the two rest positions: from center it hides the right panel, opens the
	 * left one, saves the slide flags and forces (true, false); from fully open it closes and
	 * restores them. Mid-animation positions do nothing.
	 */
	public void showLeftView() {
		int leftBoundary = mMenuView.getWidth();
		int currentScrollX = mSlidingView.getScrollX();
		if (currentScrollX == 0) {
			mMenuView.setVisibility(VISIBLE);
			mDetailView.setVisibility(INVISIBLE);
			smoothScrollTo(-leftBoundary);
			tCanSlideLeft = canSlideLeft;
			tCanSlideRight = canSlideRight;
			hasClickLeft = true;
			setCanSliding(true,false);
		} else if (currentScrollX == -leftBoundary) {
			smoothScrollTo(leftBoundary);
			if(hasClickLeft){
				hasClickLeft = false;
				setCanSliding(tCanSlideLeft,tCanSlideRight);
			}
		}	
	}

	/**
	 * Mirror of showLeftView for the right panel, forcing (false, true) while it is open.
	 */
	public void showRightView() {
		int rightBoundary = mDetailView.getWidth();
		int currentScrollX = mSlidingView.getScrollX();
		if (currentScrollX == 0) {
			mMenuView.setVisibility(INVISIBLE);
			mDetailView.setVisibility(VISIBLE);
			smoothScrollTo(rightBoundary);
			tCanSlideLeft = canSlideLeft;
			tCanSlideRight = canSlideRight;
			hasClickRight = true;
			setCanSliding(false,true);
		} else if (currentScrollX == rightBoundary) {
			smoothScrollTo(-rightBoundary);
			if(hasClickRight){
				hasClickRight = false;
				setCanSliding(tCanSlideLeft,tCanSlideRight);
			}
		}
	}

}
