/*
 * Holds a Context through a weak reference, so getContext returns null before initContext, after
 * releaseContext, or once the context has been collected.
 */
package com.nhn.android.navernotice;

import android.content.Context;

import java.lang.ref.WeakReference;

class ContextWrapper {
    private WeakReference<Context> contextRef;

    Context getContext() {
        Context context = null;
        if (contextRef != null) {
            context = contextRef.get();
        }

        return context;
    }

    void initContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Always returns null.
     */
    Context releaseContext() {
        if (contextRef != null) {
            contextRef.clear();
        }

        return null;
    }
}
