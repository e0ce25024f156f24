package com.sylarex.remotebox.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.sylarex.remotebox.R;

/**
 * The list of the side menus' pages. With a drop listener set, a touch that starts on a row's
 * drag handle (R.id.drag_handle) drags that row, and lifting the finger over another row drops
 * it there; other touches reach the list as usual.
 */
public class DragSortListView extends ListView {

	/** Told that the row at from was dropped at to. */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	private int mFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			int position = pointToPosition(x, y);
			View row = getChildAt(position - getFirstVisiblePosition());
			View handle = row != null ? row.findViewById(R.id.drag_handle) : null;
			mFrom = mDropListener != null && handle != null && x >= handle.getLeft()
					&& x < handle.getRight() ? position : INVALID_POSITION;
			break;
		case MotionEvent.ACTION_UP:
			if (mFrom != INVALID_POSITION) {
				int to = pointToPosition(x, y);
				if (to == INVALID_POSITION) {
					to = y < 0 ? 0 : getCount() - 1;
				}
				int from = mFrom;
				mFrom = INVALID_POSITION;
				if (to != from) {
					mDropListener.drop(from, to);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mFrom = INVALID_POSITION;
			break;
		default:
			break;
		}
		return mFrom != INVALID_POSITION || super.onTouchEvent(ev);
	}
}
