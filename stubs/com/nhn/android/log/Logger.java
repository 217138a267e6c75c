// Stand-in: the logger of the maker's notice / mini-browser SDK, which no registry serves.
// It writes to logcat with the given tag, as its callers expect.
package com.nhn.android.log;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable tr) {
        Log.e(tag, String.valueOf(message), tr);
    }
}
