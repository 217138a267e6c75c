package com.naver.naveraudio.recorder

import com.naver.naveraudio.R

import android.net.Uri
import android.os.Bundle
import com.naver.naveraudio.phase.PhaseResources
import com.naver.naveraudio.legacy.customview.BasicHeaderView
import com.naver.naveraudio.ui.base.ViewCallback
import com.naver.naveraudio.webview.SwipeRefreshWebView
import com.naver.naveraudio.common.statusbar.StatusBarFeatures
import com.naver.naveraudio.common.statusbar.StatusBarOptions
import com.naver.naveraudio.common.statusbar.StatusBarUtil
import com.naver.naveraudio.analytics.EventLogger

class RecordAgreementActivity : ViewCallback() {
    companion object

    private val statusBarFeatures: StatusBarOptions
        get() = StatusBarFeatures.defaultOptions

    override fun handleScheme(schemeUri: Uri) {
        // This screen does not react to scheme URIs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_agreement)

        // Because onCreate runs again whenever the activity is recreated, this event is logged
        // once per creation.
        EventLogger.log("participation agree")
        StatusBarUtil.applyOptions(this, statusBarFeatures)
        findViewById<BasicHeaderView>(RecorderViewIds.header_view).setOnClickCloseListener {
            finish()
        }
        // This may finish the activity immediately if no channel number was passed.
        loadAgreementPage()
    }

    private fun loadAgreementPage() {
        // A missing extra yields -1, so the screen closes without loading anything rather than
        // building a URL for channel -1.
        val channelNo = intent.getIntExtra("com.naver.naveraudio.KEY_CHANNEL_NO", -1)
        if (channelNo == -1) {
            finish()
            return
        }

        // The URL template comes from the phase-specific string resource, and the channel number
        // is substituted into its format placeholder.
        val url = String.format(PhaseResources.getStringByPhase(com.naver.naveraudio.R.string.url_voice_creator_policy), channelNo)
        findViewById<SwipeRefreshWebView>(RecorderViewIds.web_view).loadUrl(url)
    }

    override fun onDestroy() {
        // This runs before super.onDestroy(), while the web view is still reachable through
        // findViewById.
        findViewById<SwipeRefreshWebView>(RecorderViewIds.web_view).c()
        super.onDestroy()
    }
}
