/*
 * Sends all SDK logging to logcat under one tag.
 */
package mobi.zendanix.sdk.util;

import android.util.Log;

/**
 * SDK日志
 */
public class Logger {
	private static final String TAG = "ZendaNixSDK";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(Throwable throwable) {
		// String.valueOf turns a null message into "null", and the throwable is passed on so its
		// stack trace is logged.
		Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
	}
}
