package com.nhn.android.inappwebview.listeners;

import com.nhn.webkit.NaverWebView;

/**
 * Receives a web view's loading progress.
 */
public interface OnProgessChangedListener {
    void onProgressChanged(NaverWebView view, int progress);
}
