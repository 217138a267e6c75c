/*
 * Empty interface type returned by NaverWebView.saveStateEx.
 */
package com.nhn.webkit;

public interface WebViewState {
}
