/* Stand-in for the kankan wheel library: the listener for the start and end of a scroll. */
package kankan.wheel.widget;

/**
 * Told when the user starts and stops moving a wheel.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
