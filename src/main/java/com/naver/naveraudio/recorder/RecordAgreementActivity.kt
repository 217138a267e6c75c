/*
 * Shows the agreement terms page for one channel in a web view. onCreate inflates the layout,
 * records the site name with EventTracker, styles the status bar for a bright screen, makes the
 * header's close button finish the activity, and then loads the page. The web view is torn down in
 * onDestroy.
 */
package com.naver.naveraudio.recorder

import com.naver.naveraudio.R

import android.net.Uri
import android.os.Bundle
import app.api.ApiUrlResolver as PhaseResources
import com.naver.naveraudio.legacy.customview.BasicHeaderView
import app.audio.ui.EdgeToEdgeActivity
import com.naver.naveraudio.webview.SwipeRefreshWebView
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import app.theme.ThemeStyle
import app.util2.EventTracker

class RecordAgreementActivity : EdgeToEdgeActivity() {
    companion object

    private val statusBarFeatures: ThemeStyle
        get() = ThemePresets.DEFAULT_STATUS_BAR_THEME_ON_BRIGHT_SCREEN

    override fun handleDeepLink(schemeUri: Uri) {
        // This screen does not react to scheme URIs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_agreement)

        EventTracker.updateSite("participation agree")
        StatusBarStyler.applyTheme(this, statusBarFeatures)
        findViewById<BasicHeaderView>(R.id.header_view).setOnClickCloseListener {
            finish()
        }
        loadAgreementPage()
    }

    private fun loadAgreementPage() {
        // The channel number comes from an intent extra that defaults to -1, so a missing extra
        // closes the screen before anything is loaded.
        val channelNo = intent.getIntExtra("com.naver.naveraudio.KEY_CHANNEL_NO", -1)
        if (channelNo == -1) {
            finish()
            return
        }

        // The URL template is resolved through getStringByPhase, and the channel number fills its
        // format placeholder; for example, channel 42 puts 42 into the template.
        val url = String.format(PhaseResources.getStringByPhase(com.naver.naveraudio.R.string.url_voice_creator_policy), channelNo)
        findViewById<SwipeRefreshWebView>(R.id.web_view).loadUrl(url)
    }

    override fun onDestroy() {
        // The web view is destroyed while the activity is still alive, before super.onDestroy
        // runs.
        findViewById<SwipeRefreshWebView>(R.id.web_view).destroyWebView()
        super.onDestroy()
    }
}
