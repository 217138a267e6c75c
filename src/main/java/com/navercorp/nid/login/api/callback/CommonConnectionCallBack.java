package com.navercorp.nid.login.api.callback;

import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.login.api.model.ResponseData;

/**
 * Hears how a non-login request (cookie refresh, one-time number ...) goes; {@link #onResult}
 * runs on the main thread.
 */
public abstract class CommonConnectionCallBack {

    public void onRequestStart() {
    }

    public void onResult(ResponseData responseData) {
    }

    public void onExceptionOccured(Exception e) {
    }

    public void onResultResponeReceived(final ResponseData responseData) {
        new Handler(Looper.getMainLooper()).post(() -> onResult(responseData));
    }
}
