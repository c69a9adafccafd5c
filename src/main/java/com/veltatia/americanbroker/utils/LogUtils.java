package com.veltatia.americanbroker.utils;

import android.util.Log;

/**
 * Logging helper.
 */
public class LogUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
