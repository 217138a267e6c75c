/*
 * Starts the agreement activity with and without a channelNo extra. It then checks, through the
 * WebView found in its window, which URL it loads, or that it finishes at once. Before each test
 * the HTTP client factory is initialized with the application, and start sets the app theme on the
 * activity before create runs, under the plain Application configured for this class.
 */
package com.naver.naveraudio.recorder.activity

import android.content.Intent
import android.webkit.WebView
import app.api.ApiUrlResolver
import app.api.HttpClientFactory
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J67: before a first recording, the creator agreement page of the channel is shown; without a
 * channel there is nothing to agree to and the screen closes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgreementActivityTest {

    @Before
    fun setUp() {
        HttpClientFactory.initialize(RuntimeEnvironment.getApplication())
    }

    /**
     * Only create() is called, not setup(), so the checks see what onCreate alone has done; the
     * theme has to be set before that call.
     */
    private fun start(intent: Intent) =
        Robolectric.buildActivity(AgreementActivity::class.java, intent).also {
            it.get().setTheme(R.style.AppTheme)
        }.create().get()

    @Test
    fun agreementPageOfTheChannelIsLoaded() {
        val context = RuntimeEnvironment.getApplication()
        val activity = start(Intent(context, AgreementActivity::class.java).putExtra("channelNo", 4321))

        // lastLoadedUrl is null if nothing was loaded; findWebView returns the first WebView in a
        // depth-first walk of the decor view.
        val url = shadowOf(findWebView(activity.window.decorView)).lastLoadedUrl
        // The expected URL is the phase-specific policy template with 4321 passed as its format
        // argument, so a different channel number or template fails.
        assertEquals(String.format(ApiUrlResolver.getStringByPhase(R.string.url_voice_creator_policy), 4321), url)
        assertTrue(url.endsWith("4321"))
        assertEquals(activity.getString(R.string.agreement_sweep_title),
            activity.findViewById<android.widget.TextView>(R.id.tv_header_title).text.toString())
    }

    @Test
    fun withoutChannelTheScreenCloses() {
        val context = RuntimeEnvironment.getApplication()
        val activity = start(Intent(context, AgreementActivity::class.java))
        // With no channelNo extra, onCreate must already have called finish.
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first search: a child's match is returned at once, so with several WebViews the first
     * in child order wins; null when there is none.
     */
    private fun findWebView(view: android.view.View): WebView? {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        }
        return null
    }
}
