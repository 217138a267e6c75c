package com.navercorp.nid.log;

import android.content.Context;

import com.navercorp.nid.nelo.NeloException;
import com.navercorp.nid.nelo.NidNelo;

/**
 * Reports caught exceptions without letting the report itself fail the caller.
 */
public final class SafetyStackTracer {

    private SafetyStackTracer() {
    }

    public static void print(String tag, Throwable throwable) {
        NidLog.w(tag, throwable);
    }

    /**
     * Sends the message to the SDK's remote log; any failure of the report is swallowed.
     */
    public static void request(Context context, String message) {
        try {
            NidLog.w("SafetyStackTracer", message);
            // Without an exception the report carries the current thread's stack.
            NidNelo.INSTANCE.error(message, new NeloException(null));
        } catch (Exception e) {
            NidLog.w("SafetyStackTracer", e);
        }
    }
}
