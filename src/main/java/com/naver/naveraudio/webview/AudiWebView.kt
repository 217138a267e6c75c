package com.naver.naveraudio.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.audio.ui.EdgeToEdgeActivity
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity

/**
 * The in-app browser: one web page on a screen of its own, with the app's web view client (app
 * schemes, login, comments).
 */
class AudiWebView : EdgeToEdgeActivity() {

    private var webView: DefaultWebView? = null

    override fun handleDeepLink(uri: Uri) = NaverAudioSchemeActivity.start(this, uri)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = DefaultWebView(this, null)
        webView = view
        setContentView(view)
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        view.loadUrl(url)
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"

        /**
         * Opens the url in the in-app browser. Nothing happens without a context or a url.
         */
        @JvmStatic
        fun open(context: Context?, url: String?) {
            context ?: return
            if (url.isNullOrEmpty()) return
            val intent = Intent(context, AudiWebView::class.java).putExtra(EXTRA_URL, url)
            // A context that is no Activity (the application, a service) needs a new task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context?, url: String?) = open(context, url)

        @JvmStatic
        fun openUrl(context: Context?, url: String?) = open(context, url)

        @JvmStatic
        fun openWebView(context: Context?, url: String?) = open(context, url)

        @JvmStatic
        fun openUri(context: Context?, uri: Uri?) = open(context, uri?.toString())

        /**
         * A page reached from another (a comment link): the page itself is opened.
         */
        @JvmStatic
        fun openWebViewWithSource(context: Context?, url: String?, sourceUrl: String?) = open(context, url)
    }
}
