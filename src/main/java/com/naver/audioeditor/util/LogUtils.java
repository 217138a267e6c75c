/*
 * Gates android.util.Log output and printed stack traces on ConfigManager's isShowLog, which is
 * read on every call. The one-argument forms log under the tag "LogUtils". handleException also
 * forwards the exception to NeloLogSender, which does not depend on isShowLog.
 */
package com.naver.audioeditor.util;

import android.util.Log;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.nelo.NeloLogSender;

public abstract class LogUtils {

	private static final String TAG = LogUtils.class.getSimpleName();

	private LogUtils() {
	}

	public static void d(String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.d(TAG, message);
		}
	}

	public static void e(String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.e(TAG, message);
		}
	}

	public static void i(String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.i(TAG, message);
		}
	}

	public static void v(String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.v(TAG, message);
		}
	}

	public static void w(String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.w(TAG, message);
		}
	}

	public static void d(String tag, String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.d(tag, message);
		}
	}

	public static void e(String tag, String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.e(tag, message);
		}
	}

	public static void i(String tag, String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.i(tag, message);
		}
	}

	public static void v(String tag, String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.v(tag, message);
		}
	}

	public static void w(String tag, String message) {
		if (ConfigManager.getInstance().isShowLog()) {
			Log.w(tag, message);
		}
	}

	public static void printException(Exception e) {
		if (ConfigManager.getInstance().isShowLog()) {
			// printStackTrace writes to standard error.
			e.printStackTrace();
		}
	}

	/**
	 * 예외를 콘솔에 출력하고, 프록시가 설정되어 있으면 NELO로 전송한다.
	 */
	public static void handleException(Exception e) {
		printException(e);
		// Forwarding depends only on hasProxy, so exceptions are sent even when local logging is
		// off. A RemoteException during sending goes back through printException only, so this
		// never recurses.
		if (NeloLogSender.getInstance().hasProxy()) {
			NeloLogSender.getInstance().sendException(e);
		}
	}
}
