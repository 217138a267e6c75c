/*
 * Drives VoiceCommentHandler against an AdvancedCommentWebView whose host callback records
 * launches instead of starting activities. The handler parses a voice-comment link into an intent
 * for VoiceWriterActivity. Its failure and success calls are then checked as javascript: URLs
 * loaded into the page's WebView, naming the callbacks from the link.
 */
package com.naver.voicewriter.component

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.webview.VoiceCommentHandler
import com.naver.naveraudio.R
import com.naver.naveraudio.webview.AdvancedCommentWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J80: the voice writer library as the app enters and leaves it: a comment page's voice-comment
 * link opens the voice writer for the link's ticket, and its result goes back to the page's
 * callbacks.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceWriterEntryTest {

    @Test
    fun voiceCommentLinkOpensTheVoiceWriterAndItsResultAnswersThePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val page = AdvancedCommentWebView(activity, null)
        val launched = mutableListOf<Pair<Intent, Int>>()
        // The host lambda replaces a real activity launch, so each intent and its request code can
        // be inspected.
        page.setHost { intent, requestCode -> launched += intent to requestCode }
        val handler = VoiceCommentHandler(page)

        // The link's audioId becomes the intent extra. successCallback and failCallback name the
        // page functions used by the later calls.
        handler.startRecording(
            activity,
            "naveraudioapp://voiceComment?ticketId=ticket-9&audioId=audio-1&commentPath=c9" +
                "&successCallback=onVoiceDone&failCallback=onVoiceFail"
        )

        assertEquals(1, launched.size)
        val (intent, requestCode) = launched.single()
        assertEquals(12001, requestCode)
        assertEquals(VoiceWriterActivity::class.java.name, intent.component!!.className)
        assertEquals("audio-1", intent.getStringExtra(VoiceWriterActivity.AUDIO_ID_EXTRA))

        val web = page.findViewById<WebView>(R.id.web_view)
        handler.handleFailure()
        // A failure calls the fail callback with no arguments.
        assertEquals("javascript:onVoiceFail()", shadowOf(web).lastLoadedUrl)

        handler.handleSuccess(
            Intent().putExtra(VoiceWriterActivity.AUDIO_ID_EXTRA, "voice-5")
                .putExtra(VoiceWriterActivity.ORIGINAL_TEXT_EXTRA, "hello there")
        )
        // A success passes the original text first and the audio id second, each in double quotes.
        assertEquals("javascript:onVoiceDone(\"hello there\", \"voice-5\")", shadowOf(web).lastLoadedUrl)
    }
}
