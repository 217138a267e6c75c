/*
 * Robolectric test of the in-app browser's link handling. It opens the browser from the main
 * screen, then passes one app-scheme link and one web link to the web view client. The app link
 * goes to the scheme activity, whose forwarded intent is handed back to the running main screen
 * until the channel tab shows. The web link starts another browser activity that carries the URL
 * as an extra.
 */
package com.naver.naveraudio.webview

import android.webkit.WebView
import channelend.ChannelEndFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen

@RunWith(RobolectricTestRunner::class)
class AudiWebViewTest {

    /** J64, J3: an app link followed in the in-app browser opens its channel in the app; a web link opens a new page. */
    @Test
    fun anAppLinkInThePageOpensItsChannelAndAWebLinkANewPage() {
        val screen = MainScreen.launch()
        AudiWebView.open(screen.activity, "https://localhost/event/spring?id=7")
        // open only records a start request on the calling activity, so the browser is built by
        // hand from that recorded intent.
        val browser = Robolectric.buildActivity(AudiWebView::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        val webView = browser.findViewById<WebView>(R.id.web_view)
        assertEquals("https://localhost/event/spring?id=7", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient

        // Returning true means the client takes over the link rather than letting the web view
        // load it; channel 4411 is checked later on the shown tab.
        assertTrue(client.shouldOverrideUrlLoading(webView, "naveraudio://channel?channelNo=4411&version=1"))
        val link = shadowOf(browser).nextStartedActivity
        assertEquals(NaverAudioSchemeActivity::class.java.name, link.component!!.className)
        val scheme = Robolectric.buildActivity(NaverAudioSchemeActivity::class.java, link).create().get()
        // The intent that the scheme activity starts is handed to the running main screen, and the
        // check waits for a channel tab whose arguments hold the same number.
        screen.deliver(shadowOf(scheme).nextStartedActivity)
        assertTrue(screen.waitUntil { (screen.shownTab() as? ChannelEndFragment)?.arguments?.getInt("channelNo") == 4411 })

        // The web link is also taken over rather than loaded in place, and it reappears as the url
        // extra of a fresh browser activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://localhost/event/summer"))
        val page = shadowOf(browser).nextStartedActivity
        assertEquals(AudiWebView::class.java.name, page.component!!.className)
        assertEquals("https://localhost/event/summer", page.getStringExtra("url"))
    }
}
