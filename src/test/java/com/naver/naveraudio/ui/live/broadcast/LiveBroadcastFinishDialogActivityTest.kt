/*
 * Builds the finish dialog activity with a live number stored in LivePreferences and presses one
 * of the dialog's buttons. Positive starts LiveBroadcastActivity for that live and finishes.
 * Negative finishes and sends the end transition to a local API. The second test swaps RxJava's IO
 * scheduler for a TestScheduler so the request is held until the activity has been destroyed. It
 * resets the plugins afterwards so other tests get real schedulers.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.live.LivePreferences
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import network.client.AudioClipApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.LocalApi

@RunWith(RobolectricTestRunner::class)
class LiveBroadcastFinishDialogActivityTest {

    @Test
    fun returningToTheBroadcastOpensItsScreenForTheStoredLiveAndCloses() {
        // The activity reads the live number from these shared preferences, not from an intent,
        // and the value stays stored after the test.
        LivePreferences.instance.liveBroadcastNo = 42
        val activity = Robolectric.buildActivity(LiveBroadcastFinishDialogActivity::class.java).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the click's posted work, so the start and the finish have happened before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, started.component?.className)
        assertEquals(42, started.getIntExtra("KEY_LIVE_NO", -1))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun endingTheBroadcastSendsTheFinishRequestAfterTheDialogHasClosed() = LocalApi { _, _ -> "{}" }.use { api ->
        api.serve(AudioClipApiClient, "audioclip/")
        LivePreferences.instance.liveBroadcastNo = 42
        // The request waits on the IO scheduler until the dialog activity is gone.
        val io = TestScheduler()
        // Every Schedulers.io() call now returns this scheduler, whose tasks run only when
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val controller = Robolectric.buildActivity(LiveBroadcastFinishDialogActivity::class.java).setup()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(controller.get().isFinishing)
            // The lifecycle is driven to destroy before triggering, so the request is shown to go
            // out after the activity is gone.
            controller.pause().stop().destroy()
            io.triggerActions()

            // The request reaches the local server asynchronously, so the loop waits up to 10
            // seconds for it.
            val deadline = System.currentTimeMillis() + 10_000L
            while (api.requests.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20L)
            // Exactly one request is expected; its query is stripped for the path comparison and
            // checked separately for status=ENDED.
            assertEquals(listOf("/audioclip/lives/42/transition"), api.requests.map { it.substringBefore('?') })
            assertTrue(api.requests.single().contains("status=ENDED"))
        } finally {
            RxJavaPlugins.reset()
        }
    }
}
