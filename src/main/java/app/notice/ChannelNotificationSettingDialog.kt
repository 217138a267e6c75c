/*
 * Decides whether to prompt the user about channel notifications and then shows a fixed-width
 * dialog whose title and confirm action depend on the chosen mode. The public companion factory
 * checks a stored "asked" flag and blocks on a request for the user's notification settings. It
 * returns a plain dialog wired to onSubscribe when the channel subscription push setting is off,
 * or a request-mode dialog wired to onEnable when system notifications are disabled, and otherwise
 * returns null. The private factory sets onConfirm and isRequestMode before the fragment is shown,
 * and onViewCreated reads isRequestMode to pick the title.
 */
package app.notice

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import com.naver.naveraudio.network.api.response.MyNotificationSettingResponse
import app.databinding2.NotificationSettingDialogBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import playback.log.Logger2 as Logger
import app.network.getAudioClipApi
import app.prefs2.GeneralInfoPrefs
import app.prefs2.PushInfoPrefs
import app.push.PushHelper
import app.util2.DensityUtils

class ChannelNotificationSettingDialog : DialogFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; _binding throws if it is
     * read outside that window.
     */
    private var binding: NotificationSettingDialogBinding? = null
    private val _binding get() = binding!!
    /**
     * Set only by the private factory; when null, confirming just dismisses.
     */
    private var onConfirm: (() -> Unit)? = null
    private var title: String = ""
    private var isRequestMode: Boolean = false

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // The callback runs before dismiss, so it still sees the dialog attached.
        onConfirm?.invoke()
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NotificationSettingDialogBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The window is sized only while the host activity is alive. A null dialog or window also
        // reaches the dismiss, because the inner let's null result falls through to the elvis.
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            dialog?.window?.let { window ->
                window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        } ?: dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Request mode (system notifications off) and subscribe mode (server setting off) get
        // different titles.
        title = if (isRequestMode) {
            resources.getString(R.string.request_notification_setting)
        } else {
            resources.getString(R.string.channel_notification_setting_dialog_title)
        }

        _binding.apply {
            titleHead.text = title
            negativeText.setOnClickListener(::onCancelClick)
            positiveText.setOnClickListener(::onConfirmClick)
        }
    }

    companion object {

        /**
         * Passing force = true skips the stored "asked" check so the prompt can be re-evaluated.
         * The caller's thread is blocked until the settings request completes or fails.
         */
        fun newInstance(notificationCompat: NotificationManagerCompat, onSubscribe: (() -> Unit)? = null, onEnable: (() -> Unit)? = null, force: Boolean = false): ChannelNotificationSettingDialog? {
            val isChannelPushAsked = PushInfoPrefs.instance.isChannelPushAsked
            // Returns early without any network call once the channel push prompt has been
            // recorded and force is false.
            if (isChannelPushAsked && !force) return null

            // Declared as a var outside the coroutine so the runBlocking block can assign it.
            var response: MyNotificationSettingResponse? = null

            runBlocking(Dispatchers.IO) {
                response = runCatching {
                    // Copies only four keys from the push parameters, and any missing key is sent
                    // as an empty string.
                    val body = PushHelper.buildParams().let {
                        hashMapOf(
                            "deviceType" to (it["deviceType"] ?: ""),
                            "deviceId" to (it["deviceId"] ?: ""),
                            "duId" to (it["duId"] ?: ""),
                            "appKey" to (it["appKey"] ?: "")
                        )
                    }

                    getAudioClipApi().getUserMarketingSetting(body)
                }.getOrElse {
                    // The fallback has isChannelSubscribePush = false, so a failed request always
                    // leads to the subscribe branch below.
                    Logger.e(it)
                    // Falls back to default settings when the request fails
                    MyNotificationSettingResponse(
                        isMarketingPush = false,
                        isChannelSubscribePush = false,
                        isRecommendationPush = false,
                        isEtiquetteTimeConfig = false,
                        etiquetteStartTime = 82800000L,
                        etiquetteEndTime = 28800000L
                    )
                }
            }

            // Order matters: when the server setting is off and system notifications are also
            // disabled, only the subscribe dialog is returned.
            return when {
                response?.isChannelSubscribePush == false -> {
                    // Records that the user was asked to modify settings, in a different
                    // preference from the one checked at the top.
                    GeneralInfoPrefs.getInstance().setAskedModifyNotificationSetting(true)
                    newInstance(false, onSubscribe)
                }
                !notificationCompat.areNotificationsEnabled() -> {
                    // Sets the flag checked at the start of the public factory, so later calls
                    // without force return null early.
                    PushInfoPrefs.instance.isChannelPushAsked = true
                    newInstance(true, onEnable)
                }
                else -> null
            }
        }

        private fun newInstance(isRequestMode: Boolean, onConfirm: (() -> Unit)? = null): ChannelNotificationSettingDialog =
            ChannelNotificationSettingDialog().apply {
                this.onConfirm = onConfirm
                this.isRequestMode = isRequestMode
            }
    }
}
