/*
 * Adapts a Kotlin function to ResultCallback by passing both arguments straight through.
 */
package com.naver.naveraudio.webview

import android.content.Intent

class HostAdapter(private val callback: (Intent, Int) -> Unit) : AdvancedCommentWebView.ResultCallback {
    override fun onResult(intent: Intent, requestCode: Int) {
        return callback(intent, requestCode)
    }
}
