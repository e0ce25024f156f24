/*
 * Keeps an Activity so it can reach the system NotificationManager and cancel the notification
 * posted under id 0. showNotification does nothing.
 */
package com.sylarex.remotebox.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationExtend {
	private Activity context;

	public NotificationExtend(Activity context) {
		this.context = context;
	}

	public void showNotification() {
	}

	// 定义cancal方法
	public void cancelNotification() {
		// NotificationManager which deal with Notification
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = 0;
		mNotificationManager.cancel(id);
	}

}
