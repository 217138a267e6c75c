/*
 * Robolectric test of the crash report screen. It starts the dialog activity with a crash info
 * extra and checks that the alert shows the info's message as its title and its description in its
 * body. It then presses the negative button and checks that the activity finishes and that the
 * logger's preferences hold a crash time inside the window the test measured.
 */
package com.naver.nelo.sdk.android.crash

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.logger.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CrashReportDialogTest {

    /**
     * Collects the text of every TextView in the subtree depth-first, so the description is found
     * wherever the dialog's layout places it.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theReportShowsTheCrashAndClosingItRecordsTheCrashTime() {
        val info = BrokenInfo()
        info.setMessage("The app stopped")
        info.setDescription("Send the report?")
        val intent = Intent(RuntimeEnvironment.getApplication(), CrashReportDialog::class.java)
            .putExtra("BROKEN_INFO", info)
        val activity = Robolectric.buildActivity(CrashReportDialog::class.java, intent).setup().get()
        // The log SDK keeps the context it was first initialized with, across tests too.
        val crashTime = { AppLogger.instance.context.getSharedPreferences("nelo_crash", 0).getLong("lastCrashTime", 0L) }

        // The latest alert dialog is the one the activity built during setup, since nothing else
        // in this test shows one.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("The app stopped", shadowOf(dialog).title.toString())
        assertTrue(texts(shadowOf(dialog).view).contains("Send the report?"))

        // Reading the clock just before the click brackets the stored millisecond time between
        // this value and the one read after, and the default 0 of an unset preference falls
        // outside that range.
        val before = Date().time
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs whatever the click posted before the finish and the stored
        // time are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertTrue(crashTime() in before..Date().time)
    }
}
