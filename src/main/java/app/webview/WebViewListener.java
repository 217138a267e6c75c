package app.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Receives a web view's page and timeout events and decides URL overrides and file choosing.
 */
public interface WebViewListener {
    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onTimeout();

    boolean shouldOverrideUrl(WebView webView, String url);

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
