/*
 * Shows a channel's creator policy page in a WebView under a header with a close button, and
 * tracks the screen under its own site name. The page needs a channelNo extra: without one the
 * activity finishes at once. Leaving the screen closes it, and the WebView is torn down when the
 * activity is destroyed.
 */
package com.naver.naveraudio.recorder.activity

import android.net.Uri
import android.os.Bundle
import app.api.ApiUrlResolver
import com.naver.naveraudio.R
import app.ui.binding.HeaderWebViewBinding
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.theme.ThemeStyle
import app.audio.ui.EdgeToEdgeActivity
import app.util2.EventTracker

class AgreementActivity : EdgeToEdgeActivity() {
    override fun handleDeepLink(schemeUri: Uri) {
    }

    private val binding by lazy { HeaderWebViewBinding.inflate(layoutInflater) }

    private val statusBarTheme: ThemeStyle
        get() = ThemePresets.DEFAULT_STATUS_BAR_THEME_ON_BRIGHT_SCREEN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        EventTracker.updateSite("participation agree")
        StatusBarStyler.applyTheme(this, statusBarTheme)

        binding.animateHeaderView.btnClose.setOnClickListener { finish() }
        initData()
    }

    /**
     * Finishing on pause means the page is never resumed; returning to the app shows whatever was
     * underneath.
     */
    override fun onPause() {
        finish()
        super.onPause()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        binding.webView.destroyWebView()
        super.onDestroy()
    }

    private fun initData() {
        val channelNo = intent.getIntExtra("channelNo", -1)
        // -1 is the getIntExtra default, so this means the extra is missing; returning here skips
        // loading a URL built from an invalid number.
        if (channelNo == -1) {
            finish()
            return
        }

        // The phase-specific URL template receives channelNo as its single format argument.
        val creatorPolicyUrl = String.format(
            ApiUrlResolver.getStringByPhase(R.string.url_voice_creator_policy),
            channelNo,
        )
        binding.webView.loadUrl(creatorPolicyUrl)
    }
}
