/*
 * Places an inner web view inside a custom swipe refresh layout, so that a pull gesture reloads
 * the current page. The inner view's scroll position enables pulling only at the very top. A
 * wrapped listener stops the refreshing indicator when a page finishes and then passes the event
 * on to the caller. Loading, reloading, script evaluation and teardown go straight through to the
 * inner view.
 */
package com.naver.naveraudio.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.webview.DelegatingWebViewClient;
import app.webview.PhotoUploadView;
import app.webview.ScriptingWebView;
import app.webview.WebContainer;
import app.webview.WebViewListener;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.CustomSwipeRefreshLayout;

public class SwipeRefreshWebView extends FrameLayout implements WebContainer, ScriptingWebView, PhotoUploadView {

    private AdvancedCommentWebView webView;
    private CustomSwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.swipe_refresh_web_view, this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        webView = findViewById(R.id.default_web_view);

        // Nested scrolling is switched off on the inner view, and the scroll listener below drives
        // the refresh layout instead.
        webView.setNestedScrollingEnable(false);

        setupScrollListener();
        setupRefreshListener();
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner keeps running until the wrapped onPageFinished clears it.
                webView.reload();
            }

            @Override
            public void onRefreshCanceled() {

            }
        });
    }

    private void setupScrollListener() {
        webView.setOnScrollChangedListener(this::onWebViewScrolled);
    }

    // Pull-to-refresh is only allowed while the page is scrolled to the top
    private void onWebViewScrolled(int l, int t, int oldl, int oldt) {
        // For example, a vertical offset of 0 enables the pull, and any offset above 0, such as
        // 40, disables it.
        swipeRefreshLayout.setEnabled(t == 0);
    }

    @Override
    public void hideLoading() {
        webView.hideLoading();
    }

    public void destroyWebView() {
        webView.destroy();
    }

    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The inner view is destroyed on every detach, as in destroyWebView.
        webView.destroy();
        super.onDetachedFromWindow();
    }

    @Override
    @RequiresApi(19)
    public void evaluateJavascript(String javascript) {
        webView.evaluateJavascript(javascript);
    }

    public final void setWebViewClientCallback(WebViewListener listener) {
        // Each call replaces the previous wrapper on the inner view. Every event except
        // onPageFinished is left to DelegatingWebViewClient.
        webView.setWebViewClientCallback(new DelegatingWebViewClient(listener){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The spinner is stopped before the caller's listener runs, so the caller still
                // receives the finish event afterwards.
                swipeRefreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
            }
        });
    }
}
