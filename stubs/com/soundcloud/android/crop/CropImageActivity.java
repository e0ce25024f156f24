/* Stand-in for the soundcloud crop library: the crop screen, built in code. */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image of the intent's data Uri under a crop frame (a circle when Crop.setCropType
 * asked for one). Save writes the framed part as a JPEG to the output Uri and returns RESULT_OK
 * with that Uri; Cancel returns RESULT_CANCELED; a failure returns Crop.RESULT_ERROR with the
 * error.
 */
public class CropImageActivity extends Activity {

	private static final int JPEG_QUALITY = 90;

	private Uri mSaveUri;
	private Bitmap mBitmap;
	private CropImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mSaveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			mBitmap = loadBitmap(intent.getData());
		} catch (IOException e) {
			finishWithError(e);
			return;
		}

		mImageView = new CropImageView(this, mBitmap, intent.getBooleanExtra(Crop.EXTRA_CIRCLE, false));

		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveClicked();
			}
		});

		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void onSaveClicked() {
		Rect r = mImageView.getCropRect();
		Bitmap cropped = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
		try {
			OutputStream out = openOutput(mSaveUri);
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			finishWithError(e);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri));
		finish();
	}

	private Bitmap loadBitmap(Uri source) throws IOException {
		InputStream in = "file".equals(source.getScheme())
				? new FileInputStream(source.getPath())
				: getContentResolver().openInputStream(source);
		if (in == null) {
			throw new IOException("Cannot open " + source);
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Cannot decode " + source);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	private OutputStream openOutput(Uri output) throws IOException {
		if ("file".equals(output.getScheme())) {
			return new FileOutputStream(output.getPath());
		}
		OutputStream out = getContentResolver().openOutputStream(output);
		if (out == null) {
			throw new IOException("Cannot open " + output);
		}
		return out;
	}

	private void finishWithError(Throwable error) {
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
		finish();
	}
}
