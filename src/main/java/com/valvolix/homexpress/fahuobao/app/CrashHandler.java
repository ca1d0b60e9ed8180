/*
 * Installs one process-wide uncaught-exception handler. It logs the failing thread's name and
 * stack trace, then passes the exception on to whichever handler was installed before init.
 */
package com.valvolix.homexpress.fahuobao.app;

import android.content.Context;
import android.util.Log;

import com.valvolix.homexpress.fahuobao.utils.LogUtils;

/**
 * 捕获未处理的异常：记下堆栈，再交给原来的默认处理者。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler sInstance;

	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * Creates the single instance on first call; synchronized so two threads cannot each create
	 * one.
	 */
	public static synchronized CrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new CrashHandler();
		}
		return sInstance;
	}

	public void init(Context context) {
		// a second init (a new Application in the same process) must not make this its own previous handler
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtils.e(TAG, thread.getName() + " " + Log.getStackTraceString(ex));
		// When no handler was installed before init, the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
