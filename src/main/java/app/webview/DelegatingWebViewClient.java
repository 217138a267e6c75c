/*
 * Passes each WebViewListener callback on to an optional delegate, so callers can hand over a
 * listener that does nothing until a delegate is set. With no delegate, the void callbacks are
 * ignored and the two boolean callbacks return false.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class DelegatingWebViewClient implements WebViewListener {
    /**
     * Stays null when the no-argument constructor is used, which is why every method checks it
     * first.
     */
    private WebViewListener delegate;

    public DelegatingWebViewClient() {}

    public DelegatingWebViewClient(final WebViewListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        if (this.delegate != null) {
            this.delegate.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onTimeout() {
        if (this.delegate != null) {
            this.delegate.onTimeout();
        }
    }

    @Override
    public boolean shouldOverrideUrl(final WebView webView, final String url) {
        // Without a delegate this returns false, so the URL is not claimed and the WebView loads
        // it itself.
        return this.delegate != null && this.delegate.shouldOverrideUrl(webView, url);
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        if (this.delegate != null) {
            this.delegate.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode) {
        if (this.delegate != null) {
            this.delegate.onReceivedError(webView, errorCode);
        }
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> valueCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // Without a delegate this returns false, so no chooser is reported as shown.
        return this.delegate != null && this.delegate.onShowFileChooser(webView, valueCallback, fileChooserParams);
    }
}
