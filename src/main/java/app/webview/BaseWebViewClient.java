/*
 * Forwards WebView page, error and URL-override callbacks to a WebViewListener and adds a load
 * timeout. onPageStarted queues a delayed timeout message on a Handler. If onPageFinished has not
 * removed it within 15 seconds, the Handler calls the listener's onTimeout. cancelTimeout clears
 * every pending message, and subclasses layer their own URL routing on top of
 * shouldOverrideUrlLoading.
 */
package app.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {

    /**
     * Example: a page that starts at t=0 and has not finished by t=15 s triggers onTimeout.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final int WHAT_TIMEOUT = 100;

    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper; the client
     * must be created on a thread that has one, normally the main thread.
     */
    private final Handler handler;
    private final WebViewListener callback;

    /**
     * The listener must be non-null for the page and error callbacks, which call it directly; only
     * the timeout path checks for null.
     */
    BaseWebViewClient(final WebViewListener callback) {
        this.callback = callback;
        handler = new Handler(m -> BaseWebViewClient.handleMessage(callback, m));
    }

    private static boolean handleMessage(final WebViewListener webViewListener, final Message message) {
        if (message.what == WHAT_TIMEOUT && webViewListener != null) {
            webViewListener.onTimeout();
        }
        // Returning true marks every message as handled, so the Handler does not dispatch it
        // further.
        return true;
    }

    public void cancelTimeout() {
        // A null token removes every callback and message, not just the timeout.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        callback.onPageFinished(webView, url);
        // removeMessages drops all queued timeout messages, so one finish cancels the several
        // starts that redirects can cause.
        handler.removeMessages(WHAT_TIMEOUT);
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        callback.onPageStarted(webView, url, bitmap);
        // Each start adds another delayed message; none is replaced.
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_MS);
    }

    @Override
    public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        callback.onReceivedError(webView, errorCode);
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // the default handling cancels the load
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // The listener alone decides whether the WebView skips loading the URL.
        return callback.shouldOverrideUrl(webView, url);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        callback.onReceivedError(webView, webResourceError.getErrorCode());
    }
}
