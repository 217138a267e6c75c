/*
 * Pushes each URL the WebView is sent to onto a stack that callers can size, read, pop or clear.
 * Both loading callbacks record the URL and still return false, so the WebView loads the page
 * itself.
 */
package app.webview

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.Stack

class HistoryWebViewClient : WebViewClient() {

    private val history = Stack<String>()

    private fun pushUrl(url: String?) {
        if (url != null) {
            history.push(url)
        }
    }

    fun clearHistory() {
        history.clear()
    }

    val historySize: Int
        get() = history.size

    val currentUrl: String
        get() = history.peek()

    fun popUrl(): String {
        return history.pop()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        pushUrl(url)
        return super.shouldOverrideUrlLoading(view, url)
    }

    //SDK 24
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request?.isRedirect != true)
            pushUrl(request?.url.toString())
        return false
    }

}
