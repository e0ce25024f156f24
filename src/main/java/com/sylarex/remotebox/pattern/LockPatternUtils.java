/*
 * Only a hex SHA-256 digest of the gesture is kept, so saveLockPattern and checkPattern compare
 * through the same digest. After clearLock, checkPattern returns false.
 */
package com.sylarex.remotebox.pattern;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Keeps the unlock gesture: a SHA-256 digest of its cells in the private preferences "gesture".
 */
public class LockPatternUtils {

	private static final String KEY_PATTERN = "pattern";

	private SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		mPrefs = context.getSharedPreferences("gesture", Context.MODE_PRIVATE);
	}

	public void saveLockPattern(List<Integer> pattern) {
		mPrefs.edit().putString(KEY_PATTERN, digest(pattern)).commit();
	}

	/**
	 * False when no gesture is stored.
	 */
	public boolean checkPattern(List<Integer> pattern) {
		String saved = mPrefs.getString(KEY_PATTERN, null);
		return saved != null && saved.equals(digest(pattern));
	}

	public void clearLock() {
		mPrefs.edit().remove(KEY_PATTERN).commit();
	}

	private static String digest(List<Integer> pattern) {
		byte[] cells = new byte[pattern.size()];
		for (int i = 0; i < cells.length; i++) {
			// Cells 0 to 8 each fit in one byte and keep their order, so the same dots joined in
			// another order give another digest.
			cells[i] = (byte) (int) pattern.get(i);
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(cells)) {
				// ORing with 0x100 and then dropping the first digit pads each byte to two hex
				// digits: 0x0A gives 10a, kept as 0a.
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
