package com.naver.naveraudio.ui.live.broadcast

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.live.LivePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LiveBroadcastFinishDialogActivityTest {

    @Test
    fun returningToTheBroadcastOpensItsScreenForTheStoredLiveAndCloses() {
        LivePreferences.instance.liveBroadcastNo = 42
        val activity = Robolectric.buildActivity(LiveBroadcastFinishDialogActivity::class.java).setup().get()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, started.component?.className)
        assertEquals(42, started.getIntExtra("KEY_LIVE_NO", -1))
        assertTrue(activity.isFinishing)
    }
}
