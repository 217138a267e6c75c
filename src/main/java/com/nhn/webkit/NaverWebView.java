/*
 * Declares the web view contract the package works against: navigation, loading with optional
 * headers, lifecycle pause, resume and destroy, timer control, client and listener registration,
 * and state saving. WebTimerController drives pauseTimers and resumeTimers across its registered
 * views. PluginBase passes implementations to its execute, processURL and fireActivityResult
 * hooks.
 */
package com.nhn.webkit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;

import java.util.Map;

public interface NaverWebView {
    interface WebViewCallbacks {
    }

    ViewParent getParent();

    void onHideCustomView();

    void destroy();

    void requestLayout();

    void freeMemory();

    void setWebViewClient(WebViewClientEx mWebViewClient);

    void setWebChromeClient(WebChromeHandler mWebChromeHandler);

    WebSettingsEx getSettingsEx();

    void setDownloadListener(DownloadStartListener downloadStartListener);

    void removeFromParent();

    void loadUrl(String alertUrl, Map<String, String> reqHeader);

    void loadUrl(String returnUrl);

    void setVisibility(int visible);

    /**
     * Returns the implementation as an Android View.
     */
    View getThis();

    void setDefaultUserAgent(String browserSchemeService);

    void onPause();

    void setOnVideoCustomViewListener(OnVideoCustomViewListener videoViewListener);

    /**
     * WebTimerController calls this when the last registered view is unregistered while timers are
     * running.
     */
    void pauseTimers();

    /**
     * WebTimerController calls this on resume when its timer state is NONE or PAUSED.
     */
    void resumeTimers();

    void goBack();

    String getUrl();

    boolean canGoBack();

    void goForward();

    void reload();

    /**
     * Takes the Bundle to save into and returns a WebViewState.
     */
    WebViewState saveStateEx(Bundle outState);

    boolean canGoForward();

    void stopLoading();

    boolean isFromAddView();

    boolean isCustomJSAlert();

    void onResume();

    void clearCache(boolean b);

    void setOnPageLoadingListener(OnPageLoadingListener ready);

    void setOnProgressChangedListener(OnProgessChangedListener progressListener);

    void setOnRendererCrashListener(OnRendererCrashListener rendererEventListener);

    void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler loginRequestListener);
}
