package com.navercorp.nid.log;

import android.util.Log;

import com.navercorp.nid.login.LoginDefine;

/**
 * Log output of the login SDK. Debug and info lines are written only while
 * {@link LoginDefine#DEBUG} is on; warnings and errors always go out.
 */
public final class NidLog {

    private static final String PREFIX = "NidLog_";

    private NidLog() {
    }

    public static void d(String tag, String message) {
        if (LoginDefine.DEBUG) {
            Log.d(PREFIX + tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (LoginDefine.DEBUG) {
            Log.i(PREFIX + tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        Log.w(PREFIX + tag, String.valueOf(message));
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(PREFIX + tag, throwable);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(PREFIX + tag, String.valueOf(throwable), throwable);
    }
}
