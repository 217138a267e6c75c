/*
 * Adds a TextView helper that opens a string-resource URL in AudiWebView when tapped.
 */
package com.naver.naveraudio.ads.components

import android.widget.TextView
import androidx.annotation.StringRes
import com.naver.naveraudio.webview.AudiWebView

internal fun TextView.setToUrlButton(@StringRes webUrl: Int) {
    // The resource is resolved once, when the helper is called, not on each tap.
    val url = context.getString(webUrl)
    setOnClickListener {
        AudiWebView.openUrl(context, url)
    }
}
