/*
 * Holds a NidWebView as a PositiveCallback and declares no methods here.
 */
package com.navercorp.nid.browser

import callback.PositiveCallback
import com.navercorp.nid.webkit.NidWebView

internal class WebViewHandler(
    private val webView: NidWebView,
) : PositiveCallback
