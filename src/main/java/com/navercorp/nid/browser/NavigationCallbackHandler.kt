/*
 * Maps the browser's navigation bar buttons onto the web view and the activity. Forward and back
 * move through history only when the web view can go that way, refresh reloads the page, and home
 * closes the activity.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.login.NidActivityManager
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView
import com.navercorp.nid.webkit.NidWebView

internal class NavigationCallbackHandler(
    private val webView: NidWebView,
    private val activity: NidWebBrowserActivity,
) : NidWebBrowserNavigationView.Callback {
    override fun onForward() {
        when (webView.canGoForward2()) {
            true -> webView.goForward2()
            false -> {
                // Empty
            }
        }
    }

    override fun onHome() {
        // In the IDP join flow, home finishes through NidActivityManager's join-success path
        // instead of a plain finish.
        when (activity.isIdpJoin()) {
            true -> NidActivityManager.finishActivityIDPJoinSuccess(activity)
            false -> activity.finish()
        }
    }

    override fun onBack() {
        when (webView.canGoBack()) {
            true -> webView.goBack()
            false -> {
                // Empty
            }
        }
    }

    override fun onRefresh() {
        webView.reload()
    }
}
