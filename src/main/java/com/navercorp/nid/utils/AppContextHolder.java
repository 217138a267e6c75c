/*
 * Holds one application-wide Context in a static field, replaced on each setAppContext call.
 */
package com.navercorp.nid.utils;

import android.content.Context;

import androidx.annotation.NonNull;

public class AppContextHolder {
    private static Context appContext = null;

    public static void setAppContext(@NonNull Context context) {
        appContext = context;
    }
}
