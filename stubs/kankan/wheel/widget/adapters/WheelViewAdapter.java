/* Stand-in for the kankan wheel library: the adapter that gives a wheel its items. */
package kankan.wheel.widget.adapters;

/**
 * The items of a wheel, as text.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	CharSequence getItemText(int index);
}
