/* Stand-in for the kankan wheel library: an adapter for an array of items. */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The array's items, shown with toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final T[] mItems;

	/** The wheel draws the text itself, so the context is not needed. */
	public ArrayWheelAdapter(Context context, T[] items) {
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(mItems[index]);
	}
}
