/*
 * Shows a 300dp-wide dialog telling the user they subscribed to a channel, with the channel name
 * inserted into the title. newInstance stores the name and a confirm callback on the fragment
 * before it is shown, and onViewCreated formats the title from that name. Confirm runs the
 * callback and then dismisses, while close only dismisses.
 */
package app.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import app.databinding2.DialogLiveSubscribeBinding
import app.util2.DensityUtils

class LivePlayerSubscribedDialog : DialogFragment() {
    /**
     * Stays empty unless set by newInstance, in which case the title is formatted with an empty
     * name.
     */
    private var channelName: String = ""
    private var onConfirm: (() -> Unit)? = null
    private var binding: DialogLiveSubscribeBinding? = null
    private val _binding get() = binding!!

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // The callback runs before dismiss.
        onConfirm?.invoke()
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogLiveSubscribeBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(DensityUtils.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(R.drawable.bg_device_restrict_dialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding.apply {
            // The string resource takes channelName as its format argument, so the name appears
            // wherever the resource places it.
            val title = getString(R.string.live_player_subscribed_dialog_title, channelName)
            titleText.text = title
            closeText.setOnClickListener(::onCloseClick)
            confirmText.setOnClickListener(::onConfirmClick)
        }
    }

    companion object {
        /**
         * The callback parameter is non-null, so a dialog built here always has a confirm action.
         */
        fun newInstance(channelName: String, onConfirm: (() -> Unit)): LivePlayerSubscribedDialog =
            LivePlayerSubscribedDialog().apply {
                this.channelName = channelName
                this.onConfirm = onConfirm
            }
    }
}
