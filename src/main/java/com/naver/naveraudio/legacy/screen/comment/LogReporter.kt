package com.naver.naveraudio.legacy.screen.comment

import android.webkit.WebView

/**
 * What the comment screen's view model answers for its web page: which links it takes over, and
 * the page's progress and state.
 */
interface LogReporter {
    fun shouldOverrideUrl(webView: WebView, url: String): Boolean

    fun onPageProgress(progressInPercent: Int, duration: Int)

    fun onPageStateChanged(newState: Int)
}
