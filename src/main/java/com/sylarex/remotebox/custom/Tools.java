package com.sylarex.remotebox.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the app's bottom sheets.
 */
public class Tools {

	/**
	 * Shows a sheet at the bottom of the screen with one row per item, each inflated from the
	 * item's layout with the item's text on its first TextView. A click on a row calls the item's
	 * onClick; a touch outside the sheet closes it.
	 */
	public static Dialog createCustomDialog(Context context, ArrayList<DialogItem> items,
			int style) {
		final Dialog dialog = new Dialog(context, style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (final DialogItem item : items) {
			item.mDialog = dialog;
			View row = inflater.inflate(item.mLayoutId, sheet, false);
			TextView text = findTextView(row);
			if (text != null) {
				text.setText(item.mTextId);
				if (item.mSpecial) {
					text.setTextColor(Color.RED);
				}
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.onClick();
				}
			});
			sheet.addView(row);
		}
		dialog.setContentView(sheet);
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	/**
	 * The view itself when it is a TextView, else the first TextView found depth-first.
	 */
	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
