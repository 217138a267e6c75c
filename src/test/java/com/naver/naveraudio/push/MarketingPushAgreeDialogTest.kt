/*
 * Walks the marketing-push consent activity through its dialogs by clicking AlertDialog buttons
 * and reading the latest dialog after each main-looper idle. A refusal must replace the question
 * with a confirmation carrying today's date, and its positive button closes the activity. An
 * agreement while notifications are disabled must end on a platform AlertDialog asking for
 * notification settings, with the activity still open.
 */
package com.naver.naveraudio.push

import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MarketingPushAgreeDialogTest {

    /**
     * Reads the message of whichever dialog was shown last; the cast fits the appcompat dialogs,
     * not the platform settings prompt.
     */
    private fun shownMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun theConsentQuestionOpensOnItsOwnAndARefusalIsConfirmedWithItsDate() {
        val app = RuntimeEnvironment.getApplication()
        MarketingPushAgreeDialog.launch()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MarketingPushAgreeDialog::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(MarketingPushAgreeDialog::class.java, started).setup().get()
        assertEquals(app.getString(R.string.message_ask_overall_push_allow), shownMessage())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected date uses the same pattern resource and the default locale, so it matches
        // the confirmation shown on the same day.
        val today = SimpleDateFormat(app.getString(R.string.format_marketing_push_agreed_date), Locale.getDefault()).format(Date())
        assertEquals(app.getString(R.string.format_disagreed_marketing_push, today), shownMessage())

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAgreementWithNotificationsOffLeavesTheSettingsPromptOpen() {
        val app = RuntimeEnvironment.getApplication()
        // With notifications reported disabled, an agreement cannot simply finish and has to lead
        // to the settings prompt.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        MarketingPushAgreeDialog.launch()
        val activity = Robolectric.buildActivity(MarketingPushAgreeDialog::class.java, shadowOf(app).nextStartedActivity).setup().get()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The first positive click answers the consent question; the second clicks the positive
        // button of the dialog that follows it.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The prompt is a platform android.app.AlertDialog, so its message is read through its
        // shadow and not through shownMessage.
        val prompt = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals(app.getString(R.string.request_notification_setting), shadowOf(prompt).message.toString())
        assertFalse(activity.isFinishing)
    }
}
