package com.sylarex.remotebox.views;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.sylarex.remotebox.util.MyDoubleClickListener;
import com.sylarex.remotebox.util.MyLongClickListener;
import com.sylarex.remotebox.util.MyLongClickReleaseListener;
import com.sylarex.remotebox.util.MySingleClickListener;

/**
 * Base of every key on a remote's page. It holds what the database keeps for a key (page, type,
 * state, component id, name and rectangle), the edit and study flags and the click listeners the
 * keys call. The refresh methods do nothing here; each key redraws itself in its own.
 */
public class BaseView extends View {

	/** Page of the remote the key is on. */
	public int viewPage;
	/** JJBUTTON value of the key, -1 when not set. */
	public int viewType = -1;
	/** Which of the key's codes a click sends; keys with states change it. */
	public int viewState = 1;
	/** Row id of the key in the remote's component table. */
	public int viewRealId;
	public String viewName = "";
	/** Position and size on the page. */
	public Rect viewRect = new Rect();
	public boolean isEditState;
	/** True when the key has a learned code. */
	public boolean isStudy;
	/** Code count and next code of the key being sent, read from its key table. */
	public int vcount;
	public int pos;

	/** Side of the resize handle in edit state. */
	protected int barSize;
	/** Size used before the key has a rectangle. */
	protected int defaultWidth;
	protected int defaultHeight;
	protected String viewId;
	protected boolean feelVibrate;
	protected boolean canClick;

	protected MySingleClickListener singleClickListener;
	protected MyDoubleClickListener doubleClickListener;
	protected MyLongClickListener longClickListener;
	protected MyLongClickReleaseListener longClickReleaseListener;

	public BaseView(Context context) {
		super(context);
	}

	public void setSingleClickListener(MySingleClickListener listener) {
		singleClickListener = listener;
	}

	public void setDoubleClickListener(MyDoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public void setLongClickListener(MyLongClickListener listener) {
		longClickListener = listener;
	}

	public void setLongClickReleaseListener(MyLongClickReleaseListener listener) {
		longClickReleaseListener = listener;
	}

	/**
	 * Applies the image stored for the key.
	 */
	public void refresh(int imgId) {
	}

	/**
	 * Shows the stored state of the key.
	 */
	public void refreshState(int state) {
	}

	/**
	 * Redraws the label after the text size setting changed.
	 */
	public void refreshFont() {
	}

	/**
	 * Puts the key back to its released look.
	 */
	public void refreshBackground() {
	}
}
