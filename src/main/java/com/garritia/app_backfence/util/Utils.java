package com.garritia.app_backfence.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garritia.appbackfencelib.base.BackfenceApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Small helpers of the chat: notifications, errors, the soft keyboard and toasts.
 */
public class Utils {
	private static Logger logger = LoggerFactory.getLogger(Utils.class);

	public static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	/**
	 * true when there is no error; an error is logged and shown, and gives false.
	 */
	public static boolean filterException(Exception e) {
		if (e == null) {
			return true;
		}
		logger.error(e.getMessage(), e);
		toast(e.getMessage());
		return false;
	}

	public static void hideSoftInputView(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void toast(String text) {
		Toast.makeText(BackfenceApplication.ctx, text, Toast.LENGTH_SHORT).show();
	}
}
