/*
 * A LinearLayout that hosts a web engine and passes every WebViewEngine call on to it. The engine
 * comes from WebViewEngineFactory, and if creation throws, the exception is logged and a
 * NativeWebView is used instead. Its view is added in init through the overridden addView, which
 * makes it fill the layout. A second group of methods casts the delegate to NativeWebView and
 * reaches platform WebView features. These methods do nothing, or return null or false, when
 * another engine is in use.
 */
package com.navercorp.nid.webkit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.log.SafetyStackTracer
import engine.AudioAnalyzer
import engine.WebViewState
import engine.WebViewEngineFactory
import event.EventPredicate
import event.LoadingStateListener
import event.WebEventListener
import webview.NativeWebView
import webview.WebViewEngine

internal class NidWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), WebViewEngine {
    /**
     * Property initializers run in declaration order before the init block, so the delegate
     * already exists when init adds its view.
     */
    private val delegate: WebViewEngine = try {
        WebViewEngineFactory.create(context)
    } catch (e: Exception) {
        SafetyStackTracer.print(TAG, e)
        NativeWebView(context)
    }

    init {
        NidLog.d(TAG, "called init {}")
        // This resolves to the override below, so the engine view gets full-size layout params.
        addView(delegate.view)
    }

    override fun getUrl(): String? {
        return delegate.url
    }

    override fun getView(): View {
        return delegate.view
    }

    override fun loadUrl(url: String) {
        delegate.loadUrl(url)
    }

    override fun stopLoading() {
        delegate.stopLoading()
    }

    override fun addEventListener(filter: EventPredicate, listener: WebEventListener) {
        delegate.addEventListener(filter, listener)
    }

    override fun addFilteredEventListener(filter: AudioAnalyzer, listener: WebEventListener) {
        delegate.addFilteredEventListener(filter, listener)
    }

    override fun addStateEventListener(state: WebViewState, filter: EventPredicate, listener: WebEventListener) {
        delegate.addStateEventListener(state, filter, listener)
    }

    override fun setLoadingStateListener(listener: LoadingStateListener) {
        delegate.setLoadingStateListener(listener)
    }

    override fun addJavascriptInterface(iface: Any) {
        delegate.addJavascriptInterface(iface)
    }

    override fun setWebSettings(settings: Map<String, Any>) {
        delegate.setWebSettings(settings)
    }

    override fun goBack() {
        delegate.goBack()
    }

    override fun destroy() {
        delegate.destroy()
    }

    override fun onResume() {
        delegate.onResume()
    }

    override fun onPause() {
        delegate.onPause()
    }

    override fun canGoBack(): Boolean {
        return delegate.canGoBack()
    }

    /**
     * Any child added through this overload gets MATCH_PARENT in both directions, replacing
     * whatever layout params it had.
     */
    override fun addView(child: View) {
        NidLog.d(TAG, "called addView()")
        child.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )

        super.addView(child)
    }

    override fun reload() {
        delegate.reload()
    }

    // The functions below only take effect when the delegate is a NativeWebView.
    fun isNativeWebView() = delegate is NativeWebView

    /**
     * This returns null when the delegate is not a NativeWebView.
     */
    fun getSettings(): WebSettings? = (delegate as? NativeWebView)?.settings

    fun setWebViewClient(client: WebViewClient) {
        (delegate as? NativeWebView)?.setWebViewClient(client)
    }

    fun setWebChromeClient(client: WebChromeClient) {
        (delegate as? NativeWebView)?.setWebChromeClient(client)
    }

    fun setVerticalScrollbarOverlay(overlay: Boolean) {
        (delegate as? NativeWebView)?.setVerticalScrollbarOverlay(overlay)
    }

    fun setHorizontalScrollbarOverlay(overlay: Boolean) {
        (delegate as? NativeWebView)?.setHorizontalScrollbarOverlay(overlay)
    }

    /**
     * The arguments are passed through unchanged. Nothing loads when the engine is not native.
     */
    fun loadDataWithBaseURL2(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        (delegate as? NativeWebView)?.loadDataWithBaseURL(
            baseUrl,
            data,
            mimeType,
            encoding,
            historyUrl
        )
    }

    fun goForward2() {
        (delegate as? NativeWebView)?.goForward()
    }

    fun canGoForward2(): Boolean {
        // This reports false when the delegate is not a NativeWebView, the same as having no
        // forward history.
        return (delegate as? NativeWebView)?.canGoForward() ?: false
    }

    fun clearCache3(includeDiskFiles: Boolean) {
        (delegate as? NativeWebView)?.clearCache(includeDiskFiles)
    }

    /**
     * A null listener is passed through to the native view as given.
     */
    fun setDownloadListener(listener: DownloadListener?) {
        (delegate as? NativeWebView)?.setDownloadListener(listener)
    }

    fun resumeTimers2() {
        (delegate as? NativeWebView)?.resumeTimers()
    }

    companion object {
        private const val TAG = "NidWebView"
    }
}
