/*
 * Declares the hooks for a page's full-screen video: a poster, a loading view, a showing check,
 * and show and hide calls that return booleans. One show overload also carries a requested
 * orientation.
 */
package com.nhn.android.inappwebview.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.nhn.webkit.WebChromeHandler;

/**
 * Shows and hides a web page's full-screen video view.
 */
public interface OnVideoCustomViewListener {
    Bitmap getDefaultVideoPoster();

    View getVideoLoadingProgressView();

    boolean isShowing();

    boolean onHideCustomView();

    boolean onShowCustomView(View view, WebChromeHandler.CustomViewCallback callback);

    boolean onShowCustomView(View view, WebChromeHandler.CustomViewCallback callback, int requestOrientation);
}
