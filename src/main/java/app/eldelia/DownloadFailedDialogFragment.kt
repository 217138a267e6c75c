/*
 * Shows an alert-style dialog that reports why a download failed, mapping a DownloadError to a
 * message string. The caller sets the error with setError before showing; if it does not, the
 * error stays UNKNOWN. onCreateDialog inflates the binding and hands its root to an AlertDialog,
 * and onCreateView returns that same root. onStart then widens the window, and onViewCreated fills
 * in the title, the message and the close button.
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
import app.eldelia.EldeLiaHelper.DownloadError
import app.databinding2.DownloadErrorDialogBinding
import com.naver.naveraudio.R

/**
 * Download Failed Dialog Fragment
 * Shows error message when download fails
 */
class DownloadFailedDialogFragment : DialogFragment() {
    private var _binding: DownloadErrorDialogBinding? = null
    private val binding get() = _binding!!
    /**
     * Defaults to UNKNOWN, which falls to the else branch below and shows the write-error text.
     */
    private var error: DownloadError = DownloadError.UNKNOWN

    fun setError(error: DownloadError) {
        this.error = error
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is created here rather than in onCreateView; the framework calls
        // onCreateDialog first, so onCreateView can return the same root.
        _binding = DownloadErrorDialogBinding.inflate(LayoutInflater.from(requireContext()))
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
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val width = (Resources.getSystem().displayMetrics.widthPixels * 0.8).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Set title
        binding.titleText.setText(R.string.clip_dialog_download_failed)

        // Set message based on error type
        val messageResId =
            when (error) {
                // Five error kinds have their own text; every other value, including UNKNOWN,
                // reuses the write-error message.
                DownloadError.INSUFFICIENT_STORAGE ->
                    R.string.clip_dialog_download_failed_insufficient_storage
                DownloadError.WRITE_FAILED ->
                    R.string.clip_dialog_download_failed_write_error
                DownloadError.COMPRESSION_FAILED ->
                    R.string.clip_dialog_download_failed_compression_error
                DownloadError.DIRECTORY_ACCESS_FAILED ->
                    R.string.clip_dialog_download_failed_directory_access
                DownloadError.SERVER_CONNECTION_FAILED ->
                    R.string.clip_dialog_download_failed_server_connection
                else -> R.string.clip_dialog_download_failed_write_error
            }

        binding.messageText.setText(messageResId)

        // Setup close button
        binding.okButton.setOnClickListener { onCloseClick(it) }
    }

    /**
     * Close only dismisses; no result is reported back to the caller.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    companion object {
        fun create() = DownloadFailedDialogFragment()
    }
}
