/*
 * A single hook that takes a WebView and a URL and returns a boolean.
 */
package app.webview;

import android.webkit.WebView;

public interface UrlHandler {

    boolean handleUrl(WebView webView, String url);

}
