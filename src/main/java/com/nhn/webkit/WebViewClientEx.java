/*
 * Empty interface; NaverWebView.setWebViewClient accepts this type.
 */
package com.nhn.webkit;

public interface WebViewClientEx {
}
