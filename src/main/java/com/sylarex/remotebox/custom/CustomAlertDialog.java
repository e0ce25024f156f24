package com.sylarex.remotebox.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.remotebox.util.DensityUtil;

/**
 * The app's alert: a title, a message and up to two buttons, built by its Builder. A button
 * calls its listener and then closes the dialog.
 */
public class CustomAlertDialog extends Dialog {

	public CustomAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private CharSequence mPositiveText;
		private CharSequence mNegativeText;
		private DialogInterface.OnClickListener mPositiveListener;
		private DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setTitle(int title) {
			mTitle = mContext.getText(title);
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setMessage(int message) {
			mMessage = mContext.getText(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			mPositiveText = text;
			mPositiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(mContext.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(mContext.getString(text), listener);
		}

		public CustomAlertDialog create() {
			final CustomAlertDialog dialog = new CustomAlertDialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int padding = DensityUtil.dip2px(mContext, 16);
			LinearLayout content = new LinearLayout(mContext);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setPadding(padding, padding, padding, padding / 2);
			if (mTitle != null) {
				TextView title = new TextView(mContext);
				title.setText(mTitle);
				title.setTextSize(18);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				content.addView(title);
			}
			if (mMessage != null) {
				TextView message = new TextView(mContext);
				message.setText(mMessage);
				message.setTextSize(16);
				message.setPadding(0, padding / 2, 0, padding / 2);
				content.addView(message);
			}
			LinearLayout buttons = new LinearLayout(mContext);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			if (mNegativeText != null) {
				addButton(dialog, buttons, mNegativeText, mNegativeListener,
						DialogInterface.BUTTON_NEGATIVE);
			}
			if (mPositiveText != null) {
				addButton(dialog, buttons, mPositiveText, mPositiveListener,
						DialogInterface.BUTTON_POSITIVE);
			}
			content.addView(buttons);
			dialog.setContentView(content);
			return dialog;
		}

		private void addButton(final CustomAlertDialog dialog, LinearLayout buttons,
				CharSequence text, final DialogInterface.OnClickListener listener,
				final int which) {
			Button button = new Button(mContext);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					dialog.dismiss();
				}
			});
			buttons.addView(button, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		}
	}
}
