/*
 * Hosts a scroll-detecting web view and an error view in one frame, wiring the web view to a
 * client and a chrome client bound to the hosting activity. Each client event is handled here for
 * display and then forwarded to an optional listener set through setWebViewClientCallback. A page
 * start checks the network to choose between the error view and the web view, and a timeout swaps
 * in the error view. Clicking the error view loads the URL last passed to loadUrl again. Detaching
 * from the window destroys the web view.
 */
package com.naver.naveraudio.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.naveraudio.R;

import app.accessibility.AccessibilityUtils;
import app.ext.ViewAnimationKt;
import app.network.NetworkMonitor;
import app.util2.ToastUtils;
import app.util2.WindowUtils;
import app.webview.AudiWebViewClient;
import app.webview.FullscreenVideoChromeClient;
import app.webview.WebContainer;
import app.webview.WebViewHelper;
import app.webview.WebViewListener;

public class DefaultWebView extends FrameLayout implements WebContainer, WebViewListener {

    private ScrollDetectWebView webView;
    private View errorView;
    private TextView retryButton;

    private WebViewListener callback;
    private AudiWebViewClient webViewClient;
    private FullscreenVideoChromeClient chromeClient;

    private String currentUrl;

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Walks down the chain of base contexts until an Activity turns up. It returns null when the
     * chain ends at a context that is not a wrapper, such as an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    private void init(Context context) {
        // Inflation has to come first, because the lookups below find the children it attaches to
        // this frame.
        inflate(context, R.layout.default_web_view, this);
        webView = findViewById(R.id.web_view);
        errorView = findViewById(R.id.error_view);
        retryButton = findViewById(R.id.retry_button);

        setupWebView();
        setupListeners();
    }

    private void setupListeners() {
        // The retry click is registered on the whole error view; the retry button itself only gets
        // the accessibility button role here.
        errorView.setOnClickListener(this::onRetryClicked);
        AccessibilityUtils.setButtonRole(retryButton);
    }

    private void setupWebView() {
        // General configuration runs even without an activity. The early return below skips only
        // the two clients and leaves both fields null, which destroy checks for.
        WebViewHelper.configure(webView);

        Activity activity = getActivity();
        if (WindowUtils.isActivityUnavailable(activity)) {
            return;
        }

        webViewClient = new AudiWebViewClient(activity, this);
        webView.setWebViewClient(webViewClient);

        // File chooser requests go to onShowFileChooser, which returns false when no callback is
        // set.
        chromeClient = new FullscreenVideoChromeClient(activity){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                return DefaultWebView.this.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    private void onRetryClicked(View view) {
        // Uses the URL recorded by loadUrl rather than the web view's own reload.
        webView.loadUrl(currentUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // When disconnected, the error view and a toast appear but the web view is not hidden.
        // When connected, the error view goes away and the web view is made visible again, which
        // undoes an earlier onTimeout.
        if (NetworkMonitor.INSTANCE.isDisconnected()) {
            errorView.setVisibility(View.VISIBLE);
            ToastUtils.showToastResource(R.string.cannot_connect_to_network);
        } else {
            ViewAnimationKt.setGone(errorView);
            webView.setVisibility(View.VISIBLE);
        }

        if (callback != null) {
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode) {
        // Every received error shows the same network toast whatever the errorCode. The error view
        // is left as it is.
        ToastUtils.showToastResource(R.string.cannot_connect_to_network);

        if (callback != null) {
            callback.onReceivedError(view, errorCode);
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        // Returns false when no callback is set; otherwise the callback's answer decides.
        return (callback != null &&
                callback.shouldOverrideUrl(webView, url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onTimeout() {
        // The web view stays gone until a later page start finds the network connected.
        ViewAnimationKt.setGone(webView);
        errorView.setVisibility(View.VISIBLE);

        if (callback != null) {
            callback.onTimeout();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return (callback != null && callback.onShowFileChooser(webView, filePathCallback, fileChooserParams));
    }

    public void destroy() {
        // Both clients are null when setupWebView returned early, hence the checks.
        if (webViewClient != null) {
            webViewClient.cancelTimeout();
        }
        if (chromeClient != null) {
            chromeClient.releaseReferences();
        }
        // The web view is removed from its parent before being destroyed.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // Kept so that a click on the error view can retry the same address.
        currentUrl = url;
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Tears the web view down on every detach, so this container is not meant to be reattached
        // and reused.
        destroy();
        super.onDetachedFromWindow();
    }

    public void setNestedScrollingEnable(Boolean enable) {
        webView.setNestedScrollingEnabled(enable);
    }

    public void setOnScrollChangedListener(ScrollDetectWebView.OnScrollChangedListener l) {
        webView.setOnScrollChangedListener(l);
    }

    public void setWebViewClientCallback(WebViewListener callback) {
        // Single listener slot: a later call replaces the earlier listener, and null stops
        // forwarding.
        this.callback = callback;
    }

    public void setOnWebViewFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        webView.setOnFocusChangeListener(onFocusChangeListener);
    }
}
