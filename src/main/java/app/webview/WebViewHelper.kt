/*
 * Applies one fixed set of WebView settings: overlay scrollbars, an app tag added to the default
 * user agent, JavaScript and DOM storage on, wide viewport, mixed content in compatibility mode,
 * and windows opened by scripts allowed.
 */
package app.webview

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.naver.naveraudio.MainApplication

@SuppressLint("SetJavaScriptEnabled")
internal object WebViewHelper {

    @JvmStatic
    fun configure(webView: WebView) {
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        // Keeps the stock user agent and appends the app tag with the current version name after
        // it.
        webView.settings.userAgentString = String.format(
            "%s NAVER(inapp; audioclip; 100; %s)", webView.settings.userAgentString, MainApplication.getVersionName()
        )
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webView.settings.setNeedInitialFocus(false)
        webView.settings.domStorageEnabled = true // html5 webstorage

        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)

        onConfigured()
    }

    private fun onConfigured() {
    }
}
