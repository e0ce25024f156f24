/*
 * Checks a remote server for a newer app version on a background thread. The worker fetches a
 * version string and then update text, one after the other. Both results go back to the caller's
 * Handler in a message with what=6, under the keys VERSION and INFO. Each request uses its own
 * HttpClient, which is shut down when the request ends.
 */
package com.sylarex.remotebox.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientGet {

	private Context mContext;
	private Handler mHandler;

	/**
	 * This constructor leaves the context and the handler null. getAppVersion and the update
	 * thread need the two-argument constructor.
	 */
	public HttpClientGet() {
	}

	public HttpClientGet(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	public String getAppVersion() {
		// If the package lookup fails, the version falls back to "1.0.0".
		PackageManager manager = mContext.getPackageManager();
		String version = "1.0.0";
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			version = "1.0.0";
		}
		return version;
	}

	public void getUpdateVersion() {
		// Each call starts a new thread. Results arrive only through the handler, never as a
		// return value.
		httpGetThread = new Thread(httpGetRunnable);
		httpGetThread.start();
	}

	/**
	 * Only digits and dots are accepted, so "1.2.3" passes, "1a" fails, and an empty string passes
	 * because the loop never runs.
	 */
	public boolean isNumeric(String str) {
		if (str == null)
			return false;
		for (int i = 0; i < str.length(); i++)
			if (str.charAt(i) != '.' && (str.charAt(i) < '0' || str.charAt(i) > '9'))
				return false;
		return true;
	}

	/**
	 * Rejects null, text longer than 200 characters, and text starting with '<', such as a markup
	 * page. An empty string is accepted.
	 */
	public boolean isValidStr(String str) {
		if (str == null)
			return false;
		if (str.length() > 200)
			return false;
		if (str.length() > 0 && str.charAt(0) == '<')
			return false;
		return true;
	}

	private Runnable httpGetRunnable = new Runnable() {

		@Override
		public void run() {
			// 获取网络软件版本号
			String version = getContext();
			// 获取升级内容
			String info = getUpdateContext();

			Message msg = mHandler.obtainMessage(6);
			Bundle b = new Bundle();// 存放数据
			b.putString("VERSION", version);
			b.putString("INFO", info);
			msg.setData(b);
			// 向Handler发送消息,更新UI
			mHandler.sendMessage(msg);
		}
	};

	// 获取升级内容
	public String getUpdateContext() {
		String url = "http://updates.example/smart/get3sApkUpdateInfo.php?locale=" + Locale.getDefault().getLanguage().toString();
		// 实例化HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();
		// 使用get方法提交，实例化HttpGet
		HttpGet httpGet = new HttpGet(url);
		// 实例化HttpRespone对象
		HttpResponse httpResponse;
		// 声明字符串对象
		String textResult = "";
		try {
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回响应内容
				textResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// A non-200 status sets null, which isValidStr rejects, so the method returns
				// null.
				textResult = null;
			}
			// 取出回应字串
			if (isValidStr(textResult))
				return textResult;
			else
				return null;
		} catch (ClientProtocolException e) {
			return null;
		} catch (ParseException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// Shutting down in finally frees this call's connections on every return path,
			// including the error paths.
			httpClient.getConnectionManager().shutdown();
		}

	}

	// 获取网络软件版本号
	public String getContext() {
		String url = "http://updates.example/smart/get3sApkVersion.php";
		// 使用get方法提交，实例化HttpGet
		HttpGet httpGet = new HttpGet(url);
		// 实例化HttpRespone对象
		HttpResponse httpResponse;
		// 声明字符串对象
		String textResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回响应内容
				textResult = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// 错误
				return "-1";
			}

			if (isNumeric(textResult)) {
				// 取出回应字串
				return textResult;
			} else {
				// 错误
				textResult = null;
				return textResult;
			}
		} catch (ClientProtocolException e) {
			return "-1";
		} catch (ParseException e) {
			return "-1";
		} catch (IOException e) {
			return "-1";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}

	private Thread httpGetThread;

}
