/*
 * Receives a scheme URI as intent data, passes it on to MainActivity and then finishes, so the
 * activity only relays the URI. onCreate reads the URI, logs a push click if the intent carries a
 * PushClickLog, then calls handleScheme. Any exception on that path finishes the activity and logs
 * the stack trace. handleScheme drops the URI while a live broadcast is running and sends http
 * URLs on as raw URIs. Other URIs are parsed with findParser: a parsed scheme goes on as an
 * object, an unparsed one as the raw URI, and a web view scheme that fails isAllowed is dropped.
 */
package com.naver.naveraudio.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.annotation.LayoutRes
import app.ui.base.ActivityPresenter
import app.ui.base.BaseActivity
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.AnimationDirection
import com.naver.naveraudio.push.PushClickLog
import com.naver.naveraudio.ui.live.broadcast.LiveBroadcastManager
import com.naver.naveraudio.ui.main.MainActivity
import app.ext.isHttpUrl
import playback.log.Logger2
import app.scheme.NoOpSchemeHandler
import app.scheme.findParser
import app.util2.EventTracker

class NaverAudioSchemeActivity : BaseActivity<NoOpSchemeHandler, ActivityPresenter>() {

    companion object {
        @JvmStatic
        fun start(context: Context, schemeUri: Uri) {
            val intent = Intent(context, NaverAudioSchemeActivity::class.java).apply {
                action = "com.naver.naveraudio.PROCESS_SCHEME_URI"
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
                data = schemeUri
            }
            context.startActivity(intent)
        }
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.layout_translunt_stub
    }

    override fun createController(): NoOpSchemeHandler = NoOpSchemeHandler()

    override fun createViews(): ActivityPresenter = ActivityPresenter()

    override fun getAnimationDirection(): AnimationDirection = AnimationDirection.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // With no URI there is nothing to relay, so the activity closes at once.
            val schemeUri: Uri = intent.data ?: run {
                finish()
                return
            }

            (intent.getParcelableExtra<Parcelable>("clickLog") as? PushClickLog)?.let {
                EventTracker.trackEvent(it.source, it.area, it.action)
            }

            handleScheme(schemeUri)
        } catch (e: Exception) {
            finish()
            Logger2.d(Log.getStackTraceString(e))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Replaces the stored intent so later reads of intent, such as the targetType check in
        // handleScheme, see the newest extras. The URI itself is not handled here.
        this.intent = intent
    }

    override fun handleScheme(schemeUri: Uri) {
        if (LiveBroadcastManager.isRunning) {
            finish()
            return
        }

        // Only the presence of the extra is checked; its value is ignored.
        if (intent.hasExtra("targetType")) {
            EventTracker.trackEvent("notification", "update noti", "touch")
        }

        if (schemeUri.isHttpUrl) {
            MainActivity.startWithSchemeUri(this, schemeUri)
            finish()
        } else {
            val scheme: AudioClipScheme? = findParser(schemeUri)?.parse(schemeUri)
            // Runs before the generic dispatch, so a disallowed web URL is never handed to
            // MainActivity, not even as a raw URI.
            if (scheme is OpenWebViewScheme && !scheme.isAllowed) {
                finish()
                return
            }

            if (scheme != null) {
                MainActivity.startWithAppScheme(this, scheme)
                finish()
            } else {
                MainActivity.startWithSchemeUri(this, schemeUri)
                finish()
            }
        }
    }
}
