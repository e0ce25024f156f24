/* Stand-in for the kankan wheel library: an adapter for a range of numbers. */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The numbers from minValue to maxValue, both included; item 0 is minValue.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final int mMinValue;
	private final int mMaxValue;

	/** The wheel draws the text itself, so the context is not needed. */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return Integer.toString(mMinValue + index);
	}
}
