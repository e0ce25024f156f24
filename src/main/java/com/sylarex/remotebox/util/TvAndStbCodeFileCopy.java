/*
 * Copies bundled raw resources into the app's database directory on a background thread. The
 * resource ids in GlobalVars.tvLibsNumber and the file names in GlobalVars.tvLibsStrings are
 * paired by index, and each copy overwrites any existing file.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;

public class TvAndStbCodeFileCopy extends AsyncTask<String, Void, Void> {

	private Context context;

	public TvAndStbCodeFileCopy(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(String... params) {
		// The arguments passed to execute are not used, and the name array must be at least as
		// long as the id array.
		for (int i = 0; i < GlobalVars.tvLibsNumber.length; i++) {
			int nowNumber = GlobalVars.tvLibsNumber[i];
			String nowString = GlobalVars.tvLibsStrings[i];
			String destPath = context.getDatabasePath(nowString).toString();
			copyDatabase(nowNumber, destPath);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);

	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	private void copyDatabase(int nowNumber, String destPath) {
		InputStream in;
		// Any exception is swallowed, so a failed copy just moves on to the next resource.
		try {
			in = context.getResources().openRawResource(nowNumber);
			FileOutputStream os = new FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = in.read(buffer)) > 0)
				os.write(buffer, 0, count);
			os.close();
			in.close();
		} catch (Exception e) {
		}
	}
}
