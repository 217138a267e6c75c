/*
 * Shows a confirmation dialog after a download finishes, with a title, a success message, the save
 * location and a close button. The binding is inflated in onCreateDialog, placed into an
 * AlertDialog, returned again from onCreateView and cleared in onDestroyView, so requireBinding
 * only works between those two callbacks. setSaveLocation can be called before or after the dialog
 * exists: the text is stored and applied in onCreateDialog and onViewCreated, or written at once
 * if the binding is live. onStart then sizes the window.
 */
package app.eldelia

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.naver.naveraudio.R
import app.databinding2.DownloadSuccessDialogBinding

/**
 * 다운로드 완료 다이얼로그
 */
class DownloadCompleteDialog : DialogFragment() {

    /**
     * Null before onCreateDialog and again after onDestroyView; setSaveLocation checks it with a
     * safe call for that reason.
     */
    private var binding: DownloadSuccessDialogBinding? = null
    /**
     * Kept so a location set before the views exist can still be shown once they are inflated.
     */
    private var saveLocation: String? = null
    private var filePath: String? = null

    /**
     * Throws a NullPointerException when called outside the onCreateDialog to onDestroyView
     * window.
     */
    private fun requireBinding(): DownloadSuccessDialogBinding {
        return binding!!
    }

    fun setFilePath(path: String) {
        this.filePath = path
    }

    fun setSaveLocation(location: String) {
        saveLocation = location
        // Updates the label only while views exist; otherwise the stored value is picked up by
        // onCreateDialog or onViewCreated.
        binding?.let { binding ->
            binding.saveLocationText.text = saveLocation
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DownloadSuccessDialogBinding.inflate(LayoutInflater.from(requireContext()))

        // 다운로드 완료 메시지 설정
        requireBinding().titleText.setText(R.string.download_complete)
        requireBinding().messageText.setText(R.string.download_success_message)

        // 저장 위치 정보 설정
        if (saveLocation != null) {
            requireBinding().saveLocationText.text = saveLocation
        } else {
            // With no location set, the label shows the generic string resource instead of staying
            // blank.
            requireBinding().saveLocationText.text = getString(R.string.save_location)
        }

        // 확인 버튼 클릭 이벤트 설정
        requireBinding().closeButton.setOnClickListener { view -> onDismissClicked(view) }

        // The same binding root becomes the AlertDialog's custom view, so the close button and
        // labels set above belong to this dialog.
        return AlertDialog.Builder(
            requireContext(),
            R.style.PointColorAlertDialogTheme,
        ).setView(requireBinding().root).create()
    }

    /**
     * 확인 버튼 클릭 시 다이얼로그를 닫음
     */
    private fun onDismissClicked(view: View?) {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the root created in onCreateDialog, which DialogFragment calls first, instead of
        // inflating a second view.
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // 다이얼로그 너비 설정
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                val width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8).toInt()
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The window background becomes transparent, so only the layout's own drawing is
                // visible.
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    /**
     * Applies the location again, covering a setSaveLocation call made after onCreateDialog ran
     * but before this callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 저장 위치 정보를 업데이트합니다.
        if (saveLocation != null) {
            requireBinding().saveLocationText.text = saveLocation
        }
    }

    companion object FACTORY {
        /**
         * 다운로드 완료 다이얼로그 생성
         */
        fun create(): DownloadCompleteDialog {
            return DownloadCompleteDialog()
        }
    }
}
