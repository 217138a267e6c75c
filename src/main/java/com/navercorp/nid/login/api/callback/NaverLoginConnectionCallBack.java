package com.navercorp.nid.login.api.callback;

import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Hears how a login request goes. The request reports its answer from a worker thread through
 * {@link #onResultResponeReceived}; {@link #onResult} then runs on the main thread with the ID the
 * request started with.
 */
public abstract class NaverLoginConnectionCallBack {

    private String requestId;

    public void onRequestStart(LoginType loginType, String id) {
        requestId = id;
    }

    public void onResult(LoginType loginType, String id, LoginResult loginResult) {
    }

    public void onExceptionOccured(Exception e) {
    }

    public void onResultResponeReceived(final LoginType loginType, final LoginResult loginResult) {
        final String id = requestId;
        new Handler(Looper.getMainLooper()).post(() -> onResult(loginType, id, loginResult));
    }
}
