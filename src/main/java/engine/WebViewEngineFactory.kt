package engine

import android.content.Context
import webview.NativeWebView
import webview.WebViewEngine

/**
 * Makes the web engine of the SDK's web views: the system WebView.
 */
object WebViewEngineFactory {
    fun create(context: Context): WebViewEngine = NativeWebView(context)
}
