package com.sylarex.remotebox;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.remotebox.util.GlobalVars;
import com.sylarex.remotebox.views.BaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Layout editor of the current remote (GlobalVars.currentRC): its keys one page at a time, a key
 * dragged with the finger keeps its new place in the RC_<id> table as soon as it is dropped.
 * Save finishes with result code 2 (the request code RightMenuFragment uses), back with
 * RESULT_CANCELED.
 */
public class EditMain extends Activity implements View.OnClickListener {

	private RelativeLayout mPage;
	private TextView mPageText;
	private Button mBack, mSave, mPrev, mNext;
	private List<BaseView> mViews = new ArrayList<BaseView>();
	private float mDownX, mDownY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		header.setGravity(Gravity.CENTER_VERTICAL);
		mBack = newButton(getResources().getString(R.string.custom_cancel), header);
		mPrev = newButton("<", header);
		mPageText = new TextView(this);
		mPageText.setGravity(Gravity.CENTER);
		header.addView(mPageText, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mNext = newButton(">", header);
		mSave = newButton(getResources().getString(R.string.confirm), header);
		root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mPage = new RelativeLayout(this);
		root.addView(mPage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		int pages = GlobalVars.dbHelper.getPagesFromRC_MAIN(GlobalVars.currentRC.id);
		Configure.countEditPages = pages == 0 ? 3 : pages;
		if (Configure.curentEditPage >= Configure.countEditPages) {
			Configure.curentEditPage = 0;
		}
		loadViews();
		showPage();
	}

	private Button newButton(String text, LinearLayout parent) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(this);
		parent.addView(b);
		return b;
	}

	/**
	 * Builds a fresh key view for every component of the remote, as the main screen does.
	 */
	private void loadViews() {
		int rcId = GlobalVars.currentRC.id;
		for (BaseView bv : MainActivity.loadBaseViews(this, rcId)) {
			bv.refresh(GlobalVars.dbHelper.getComponentImgId("RC_" + rcId, bv.viewRealId));
			bv.setOnTouchListener(mDrag);
			mViews.add(bv);
		}
	}

	/**
	 * Shows the keys of Configure.curentEditPage.
	 */
	private void showPage() {
		mPage.removeAllViews();
		for (BaseView bv : mViews) {
			if (bv.viewPage == Configure.curentEditPage) {
				mPage.addView(bv, rectParams(bv));
			}
		}
		mPageText.setText(String.format(Locale.ENGLISH, "%d/%d", Configure.curentEditPage + 1,
				Configure.countEditPages));
		mPrev.setEnabled(Configure.curentEditPage > 0);
		mNext.setEnabled(Configure.curentEditPage < Configure.countEditPages - 1);
	}

	private RelativeLayout.LayoutParams rectParams(BaseView bv) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				bv.viewRect.right - bv.viewRect.left, bv.viewRect.bottom - bv.viewRect.top);
		lp.leftMargin = bv.viewRect.left;
		lp.topMargin = bv.viewRect.top;
		return lp;
	}

	/**
	 * Moves a key with the finger; on drop its rect moves by the distance, kept inside the page,
	 * and is written to the remote's table.
	 */
	private View.OnTouchListener mDrag = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getRawX();
				mDownY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				v.setTranslationX(event.getRawX() - mDownX);
				v.setTranslationY(event.getRawY() - mDownY);
				break;
			case MotionEvent.ACTION_UP:
				BaseView bv = (BaseView) v;
				int w = bv.viewRect.right - bv.viewRect.left;
				int h = bv.viewRect.bottom - bv.viewRect.top;
				int left = bv.viewRect.left + Math.round(event.getRawX() - mDownX);
				int top = bv.viewRect.top + Math.round(event.getRawY() - mDownY);
				left = Math.max(0, Math.min(left, mPage.getWidth() - w));
				top = Math.max(0, Math.min(top, mPage.getHeight() - h));
				v.setTranslationX(0);
				v.setTranslationY(0);
				bv.viewRect.set(left, top, left + w, top + h);
				GlobalVars.dbHelper.updateComponentRect("RC_" + GlobalVars.currentRC.id,
						bv.viewRealId, bv.viewRect);
				v.setLayoutParams(rectParams(bv));
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setTranslationX(0);
				v.setTranslationY(0);
				break;
			default:
				break;
			}
			return true;
		}
	};

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (v == mSave) {
			setResult(2, new Intent());
			finish();
		} else if (v == mPrev) {
			Configure.curentEditPage--;
			showPage();
		} else if (v == mNext) {
			Configure.curentEditPage++;
			showPage();
		}
	}
}
