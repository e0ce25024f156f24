/*
 * Decodes images at reduced size and copies files. Both decoding methods first read only the image
 * bounds, pick an inSampleSize from them against a target width and height, then decode again with
 * that factor. compressPic reads through a content Uri and opens it twice, because the first
 * stream is spent on the bounds pass, while getimage reads a file path. fileCopy moves a file's
 * bytes through FileChannel.transferTo.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class ImageUtils {

	public static Bitmap compressPic(Context context, int wallwidth,
			int wallheight, Uri uri) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			// 图片的宽高
			int outWidth;
			int outHeight;
			opts.inJustDecodeBounds = true;
			InputStream boundsStream = context.getContentResolver()
					.openInputStream(uri);
			try {
				BitmapFactory.decodeStream(boundsStream, null, opts);
			} finally {
				closeQuietly(boundsStream);
			}
			outWidth = opts.outWidth;
			outHeight = opts.outHeight;
			// 计算缩放比例
			int be = Math.min(outWidth / wallwidth, outHeight / wallheight);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = be;
			opts.inPurgeable = true;
			InputStream decodeStream = context.getContentResolver()
					.openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(decodeStream, null, opts);
			} finally {
				closeQuietly(decodeStream);
			}
		} catch (FileNotFoundException e) {
			// Only a Uri that cannot be opened lands here, giving null; other exceptions
			// propagate.
			e.printStackTrace();
		}
		return null;
	}

	private static void closeQuietly(InputStream is) {
		if (is == null)
			return;
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 根据路径获得图片并压缩，返回bitmap用于显示
	public static Bitmap getimage(String srcPath, int wallwidth, int wallheight) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true; // 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);

		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int be = 1;
		// Only the longer side is compared with its target, so 3000x2000 against a 1000 width
		// gives 3. A square image keeps 1, and the check below turns a ratio of 0 into 1.
		if (w > h && w > wallwidth) {
			be = newOpts.outWidth / wallwidth;
		} else if (w < h && h > wallheight) {
			be = newOpts.outHeight / wallheight;
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		newOpts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	public static void fileCopy(File infile, File outfile) throws IOException {

		FileChannel in = new FileInputStream(infile).getChannel();
		FileChannel out;
		try {
			out = new FileOutputStream(outfile).getChannel();
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			// An IOException while transferring is printed and rethrown, as a failure to open
			// either file is.
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

}
