/*
 * Adds to a count kept in private shared preferences. A missing count starts from 0, and apply
 * writes the new total in the background.
 */
package com.naver.naveraudio.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the push notifications shown on this device, kept across restarts.
 */
final class NidRepository {
    private static final String PREFS_NAME = "push_notifications";
    private static final String KEY_COUNT = "shown_count";

    private NidRepository() {
    }

    /**
     * count may be any int; a negative one lowers the total.
     */
    static void increaseCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + count).apply();
    }
}
