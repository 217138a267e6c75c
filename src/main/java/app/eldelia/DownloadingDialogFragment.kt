/*
 * Shows a progress dialog with the downloading message while a download runs, and the user cannot
 * close it. onCreateDialog builds the binding and the AlertDialog, and onCreateView returns that
 * same root. onStart sizes the window to 80% of the screen width, and onViewCreated sets the text
 * and blocks cancellation. Because the user cannot cancel it, the caller must dismiss it when the
 * download ends.
 */
package app.eldelia

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.databinding2.DialogDownloadingBinding
import com.naver.naveraudio.R

/**
 * Downloading Dialog Fragment
 * Shows the downloading message while download is in progress
 * This dialog cannot be dismissed by user touch
 */
class DownloadingDialogFragment : DialogFragment() {
    private var _binding: DialogDownloadingBinding? = null
    private val binding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogDownloadingBinding.inflate(LayoutInflater.from(requireContext()))
        val dialog =
            AlertDialog.Builder(requireContext(), R.style.PointColorAlertDialogTheme)
                .setView(binding.root)
                .create()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any read of binding throws until onCreateDialog inflates a new one.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // When the fragment has no dialog, dialog is null and the sizing is skipped.
        dialog?.window?.let { window ->
            val width = (Resources.getSystem().displayMetrics.widthPixels * 0.8).toInt()
            // The width is 80% of the system display width; a 1440-pixel screen gives 1152 pixels.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Set message
        binding.messageText.setText(R.string.downloading)

        // Prevent dismissal by back button or outside touch
        dialog?.setCancelable(false)
        // setCancelable(false) above blocks the back button, and this line blocks taps outside the
        // window.
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        fun create() = DownloadingDialogFragment()
    }
}
