package com.nhn.android.inappwebview.listeners;

/**
 * Handles a web page's requests to log in or out; each returns whether the request was handled.
 */
public interface OnNaverLoginRequestHandler {
    boolean onRequestLogin(String url, boolean isRetry, boolean anywayLogout);

    boolean onRequestLogout(String url);
}
