package com.nhn.android.inappwebview.listeners;

/**
 * Set on a web view to hear of its renderer's crash.
 */
public interface OnRendererCrashListener {
}
