package com.nhn.android.inappwebview.listeners;

/**
 * Set on a web view to follow its page loading.
 */
public interface OnPageLoadingListener {
}
