/*
 * Exercises the voice writer screen at two levels. One test starts VoiceWriterActivity from the
 * intent its factory builds, points the config's API host at a LocalApi server, and checks that a
 * policy allowing zero recording seconds ends in the server-call error dialog and a cancelled
 * result. The other builds UiVoiceWriter and RecordingComponent by hand with a stub SpeechEngine
 * that keeps its result listener, so the test can report a failed write itself and watch the
 * events that follow. Both idle the main looper before reading dialogs or events, so that work
 * queued on the main thread has run.
 */
package com.naver.voicewriter.component

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import app.event2.EventDispatcher
import app.voicewriter.VoiceWriterConfig
import com.naver.naveraudio.R
import com.naver.voicewriter.ui.specific.UiRecordingText
import com.naver.voicewriter.ui.specific.UiVoiceWriter
import language.MessageLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import speech.Language
import speech.RecognitionTimerListener
import speech.SpeechEngine
import speech.SpeechResultListener
import testsupport.LocalApi
import java.util.Locale

/**
 * J72: the voice writer screen, started with the intent the comment page builds
 * (VoiceWriterActivity.createIntentWithTicket). A local server stands for its server (policy and
 * messages).
 */
@RunWith(RobolectricTestRunner::class)
class VoiceWriterActivityTest {

    /**
     * The LocalApi handler answers only paths ending in "/policy". For any other path takeIf
     * yields null. The apiHost field is overwritten by reflection on the config singleton before
     * any activity starts, so the screen's requests reach this server under the "voicewriter/"
     * prefix.
     */
    @Test
    fun voiceWriterPreparesThenReportsTheServersRefusalAndCancels() = LocalApi { path, _ ->
        // the policy allows no recording time
        """{"result":{"voiceWriterPolicy":{"maxLengthSecond":0}}}""".takeIf { path.endsWith("/policy") }
    }.use { server ->
        VoiceWriterConfig::class.java.getDeclaredField("apiHost").apply { isAccessible = true }
            .set(VoiceWriterConfig.getInstance(), server.url + "voicewriter/")
        // A plain FragmentActivity serves only as the context the intent factory needs.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val intent = VoiceWriterActivity.createIntentWithTicket(
            page, "client", "secret", "ticket-9", null, "comments/9",
            Language.ENGLISH, MessageLanguage.ENGLISH, null
        )
        // setup() drives the activity through create, start and resume before any view is looked
        // up.
        val writer = Robolectric.buildActivity(VoiceWriterActivity::class.java, intent).setup().get()

        // the panel is the screen, preparing: the close button and the microphone show
        val panel = writer.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) }
        // The panel is the first child of the content root, which is the view the activity set as
        // its content.
        assertTrue(panel is UiVoiceWriter)
        assertEquals(View.VISIBLE, writer.findViewById<View>(R.id.mic).visibility)

        // a policy without recording time is refused, as a failed server call
        var dialog: AlertDialog? = null
        // The policy answer may arrive off the test thread. The loop sleeps 20 ms, drains the main
        // looper and checks for a dialog again, giving up after 30 seconds. A timeout then fails
        // as a missing dialog in the assertNotNull below.
        val deadline = System.currentTimeMillis() + 30_000
        while (dialog == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowAlertDialog.getLatestAlertDialog()
        }
        assertNotNull("error dialog shown", dialog)
        assertEquals(writer.getString(R.string.ERROR_SERVERCALL), shadowOf(dialog).message.toString())
        // single() also fails if zero or several requests were recorded, so this checks that
        // exactly one call was made, under the prefix set on apiHost.
        assertTrue(server.requests.single().startsWith("/voicewriter/"))

        // confirming it closes the voice writer without a result
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(writer.isFinishing)
        // Finishing with RESULT_CANCELED means no result intent goes back to the page.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(writer).resultCode)
    }

    @Test
    fun aFailedWriteRetreatsOnceWhenItsErrorIsConfirmed() {
        // The theme is set on the instance before setup(), so the panel's views inflate with the
        // app theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        DialogHelper.getInstance().attach(activity, Locale.ENGLISH)
        val panel = UiVoiceWriter(activity, null)
        activity.setContentView(panel)
        var results: SpeechResultListener? = null
        // Only start() does anything in this stub. It keeps the result listener, so the test can
        // call onWriteFailed as an engine would.
        val engine = object : SpeechEngine {
            override fun cancel() = Unit
            override fun start(saveDirectory: String?, resultListener: SpeechResultListener?, timeoutListener: RecognitionTimerListener?) {
                results = resultListener
            }
            override fun getLanguage() = Language.ENGLISH
            override fun setLanguage(language: Language?) = Unit
            override fun setTimeoutSeconds(seconds: Int) = Unit
            override fun init() = Unit
            override fun release() = Unit
            override fun stop() = Unit
        }
        val events = mutableListOf<Int>()
        // The dispatcher only appends each event number to events, which makes the order and count
        // of events checkable.
        val recording = RecordingComponent(EventDispatcher { event, _ -> events += event }, engine, panel,
            panel.findViewById<UiRecordingText>(R.id.recording_text), activity.cacheDir.path)
        // entering the recording state, as the screen does
        recording.onStop()
        recording.onPause()

        // the take's file can't be written: the error shows, and the state stays until it is confirmed
        results!!.onWriteFailed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.ERROR_WRITE), shadowOf(dialog).message.toString())
        // No event is sent while the error dialog is still open.
        assertEquals(emptyList<Int>(), events)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one EVENT_RETREAT after the confirmation; a second dispatch would lengthen the
        // list and fail here.
        assertEquals(listOf(VoiceWriterActivity.EVENT_RETREAT), events)
    }
}
