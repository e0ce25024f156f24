/*
 * Shared helpers for the UI and for debugging. Two builders return a Dialog, not yet shown, with a
 * rotating image and a message. The extended builder adds end and continue buttons that report
 * taps to a caller's Handler as message codes 25 and 24. Other helpers dump bytes as hex to
 * standard output and append text lines to a log file on external storage.
 */
package com.sylarex.remotebox.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.sylarex.remotebox.R;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class GlobalFuns {
	/**
	 * The end button always sends what=25. showSure decides whether the continue button sends
	 * what=24 or is hidden, and showBack decides whether the back key can cancel the dialog.
	 */
	public static Dialog createLoadingDialogEx(final Context context,
			final Handler handler, final String msg, boolean showBack,
			boolean showSure) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The view is inflated with no parent, and only its dialog_view child becomes the dialog
		// content.
		View v = inflater.inflate(R.layout.loading_dialog_ex, null);
		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);
		Button btnEnd = null;
		Button btnContinue = null;

		btnEnd = (Button) v.findViewById(R.id.button_end);
		btnEnd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new Message is built on each tap. handler must be non-null, or the tap throws
				// here.
				Message msg = new Message();
				msg.what = 25;
				handler.sendMessage(msg);
			}
		});

		if (showSure) {
			btnContinue = (Button) v.findViewById(R.id.button_continue);
			btnContinue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Message msg = new Message();
					msg.what = 24;
					handler.sendMessage(msg);

				}
			});
		} else {
			btnContinue = (Button) v.findViewById(R.id.button_continue);
			// INVISIBLE, rather than GONE, keeps the button's space in the layout, so the end
			// button does not shift.
			btnContinue.setVisibility(View.INVISIBLE);
		}

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// With showBack false the back key cannot close the dialog, so the caller must dismiss it,
		// for example after receiving 24 or 25.
		loadingDialog.setCancelable(showBack);
		loadingDialog.setContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		return loadingDialog;
	}

	/**
	 * The same spinner dialog without buttons, built from the loading_dialog layout; the caller
	 * must show it and later dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg,
			boolean showBack) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog, null);
		RelativeLayout layout = (RelativeLayout) v
				.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.rotate);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(showBack);
		loadingDialog.setContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		return loadingDialog;
	}

	public static void printArray(byte[] recvbuf) {
		System.out.println("==========print array===========");
		for (int i = 0; i < recvbuf.length; i++) {
			// %02X prints a Byte as its unsigned value, so -1 prints as FF and 10 prints as 0A. A
			// null array throws.
			System.out.printf("%02X ", recvbuf[i]);
		}
		System.out.println("");
	}

	/**
	 * Appends one CRLF-terminated line, using the default charset. Nothing is written if external
	 * storage is not mounted. A missing SylaRex directory or any write error is only printed,
	 * never thrown.
	 */
	public static void writeAppendLog(String data) {
		// The CRLF ending is appended before the mount check, so each write adds one complete
		// line.
		data = data + "\r\n";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			String DATABASE_PATH = Environment.getExternalStorageDirectory()
					+ "/SylaRex/sylarex.log";

			BufferedWriter writer = null;
			try {
				// The true flag opens the file in append mode, so earlier lines are kept; a new
				// writer is opened and closed on every call.
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(DATABASE_PATH, true)));
				writer.write(data);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
