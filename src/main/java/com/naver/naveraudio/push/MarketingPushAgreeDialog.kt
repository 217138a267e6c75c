/*
 * Asks the user to accept or refuse marketing push notifications and sends the choice to the audio
 * clip API. The companion launch() sets two flags in RecordSessionManager and starts the activity
 * from the application context. buildDialog then supplies the first prompt, which cannot be
 * cancelled. Either button sends the choice in the background and shows a dated confirmation.
 * After an agreement the activity also checks whether notifications are allowed and may offer the
 * app's notification settings before it finishes.
 */
package com.naver.naveraudio.push

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import com.naver.naveraudio.MainApplication
import com.naver.naveraudio.R
import com.naver.naveraudio.data.session.RecordSessionManager
import app.menudialog.BaseDialogActivity
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import app.network.getAudioClipApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class MarketingPushAgreeDialog : BaseDialogActivity() {

    /**
     * Flags the marketing push prompts as pending and opens this dialog in a new task.
     * */
    companion object Launcher {
        /**
         * Both flags are set to true before the activity starts, and nothing in this class resets
         * them.
         */
        fun launch() {
            RecordSessionManager.get().setIsNeedToShowMarketingPushDisagreeDialog(true)
            RecordSessionManager.get().setIsNeedToUpdateMarketingPushSettingImmediately(true)
            val intent = Intent(MainApplication.getInstance(), MarketingPushAgreeDialog::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MainApplication.getInstance().startActivity(intent)
        }
    }

    /**
     * Because setCancelable(false) is set, the two buttons are the only way to close this prompt,
     * and each one sends the choice before its follow-up dialog.
     */
    override fun buildDialog(builder: AlertDialog.Builder): AlertDialog.Builder {

        builder.setMessage(R.string.message_ask_overall_push_allow)
            .setCancelable(false)
            .setPositiveButton(R.string.marketing_push_dialog_agree) { _, _ ->
                patchMarketingPush(true)
                // The date is the click time, formatted in the device locale. The request is not
                // awaited, so this date appears even if the call fails.
                val currentTime = Date(System.currentTimeMillis())
                val result = SimpleDateFormat(
                    getString(R.string.format_marketing_push_agreed_date),
                    Locale.getDefault()
                ).format(currentTime)
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.format_agreed_marketing_push, result))
                    .setCancelable(false)
                    .setOnDismissListener {
                        // Clicking OK calls showNotificationSettingsDialog and then dismisses this
                        // dialog. While notifications are off, the activity stays open so the
                        // settings prompt can finish it.
                        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) finish()
                    }
                    .setPositiveButton(getString(R.string.ok)) { _, _ ->
                        showNotificationSettingsDialog()
                    }
                    .show()
            }
            .setNegativeButton(R.string.marketing_push_dialog_disagree) { _, _ ->

                patchMarketingPush(false)
                val currentTime = Date(System.currentTimeMillis())
                val result = SimpleDateFormat(
                    getString(R.string.format_marketing_push_agreed_date),
                    Locale.getDefault()
                ).format(currentTime)
                // A refusal never leads to a notification check, so dismissing this dialog always
                // finishes the activity.
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.format_disagreed_marketing_push, result))
                    .setCancelable(false)
                    .setOnDismissListener { finish() }
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        return builder
    }

    /**
     * Shows a prompt only while the app's notifications are disabled. Otherwise it does nothing,
     * and the earlier dismiss listener finishes the activity.
     */
    private fun showNotificationSettingsDialog() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            android.app.AlertDialog.Builder(this)
                .setMessage(R.string.request_notification_setting)
                .setOnDismissListener { finish() }
                .setPositiveButton(R.string.go_to_settings) { _, _ ->
                    val intent = Intent()
                    // Names the package under both the app_package/app_uid keys and the
                    // Settings.EXTRA_APP_PACKAGE key.
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                    intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    startActivity(intent)
                }.show()
        }
    }

    private fun patchMarketingPush(isAgreedMarketingPush: Boolean) {
        // GlobalScope lets the request outlive this activity, which finishes right after its last
        // dialog closes.
        GlobalScope.launch(Dispatchers.IO) {
            // Only the marketing flag follows the user's choice; isChannelSubscribePush is true on
            // both paths.
            val marketingSetting = NotificationSettingBody(isMarketingPush = isAgreedMarketingPush, isChannelSubscribePush = true)
            // await() suspends on the IO dispatcher, and any exception is caught and discarded
            // here.
            runCatching {
                val api = getAudioClipApi()
                api.patchUserMarketingSetting(marketingSetting).await()
            }
        }
    }
}
