/* Stand-in for the soundcloud crop library (modified copy with setCropType): builds the crop request and reads its result. */
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * new Crop(source).output(target).setCropType(circle).start(activity) opens CropImageActivity,
 * which answers request REQUEST_CROP with RESULT_OK and the target Uri, or RESULT_ERROR and the
 * error. pickImage opens the system image picker under request REQUEST_PICK.
 */
public class Crop {

	public static final int REQUEST_CROP = 6709;
	public static final int REQUEST_PICK = 9162;
	public static final int RESULT_ERROR = 404;

	static final String EXTRA_CIRCLE = "circle_crop";
	static final String EXTRA_ERROR = "error";

	private final Intent mCropIntent;

	public Crop(Uri source) {
		mCropIntent = new Intent();
		mCropIntent.setData(source);
	}

	/** Where the cropped JPEG is written. */
	public Crop output(Uri output) {
		mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/** true crops through a circle outline (a square), false through a free rectangle. */
	public Crop setCropType(boolean circle) {
		mCropIntent.putExtra(EXTRA_CIRCLE, circle);
		return this;
	}

	public void start(Activity activity) {
		mCropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(mCropIntent, REQUEST_CROP);
	}

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
