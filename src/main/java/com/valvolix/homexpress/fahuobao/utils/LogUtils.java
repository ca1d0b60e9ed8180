/*
 * Static wrappers that cannot be instantiated; they forward debug and error messages straight to
 * android.util.Log with the given tag.
 */
package com.valvolix.homexpress.fahuobao.utils;

import android.util.Log;

public final class LogUtils {

	private LogUtils() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
