package com.naver.naveraudio.publish

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.PopupAudioPublishUploadProgressBinding
import app.ext.hide
import app.ext.showView
import com.naver.naveraudio.R

class PublishProgressPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    val binding = PopupAudioPublishUploadProgressBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The value goes straight to the progress bar with no clamping. No state change resets it.
     */
    var progress: Int = 0
        set(value) {
            field = value
            binding.uploadProgress.progress = field
        }

    /**
     * The IDLE default is not applied at construction, because the setter runs only on assignment.
     */
    var state: UploadState = UploadState.IDLE
        set(value) {
            field = value

            // Each branch sets both texts and all four visibilities, so the result depends only on
            // the new state, not on the previous one.
            when (value) {
                UploadState.DONE -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_done)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_done)
                    showView(binding.container)
                    hide(binding.ivRefresh)
                    showView(binding.ivClosePopup)
                    hide(binding.uploadProgress)
                }
                UploadState.IN_PROGRESS -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_in_progress_or_error)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_in_progress)
                    showView(binding.container)
                    hide(binding.ivRefresh)
                    hide(binding.ivClosePopup)
                    showView(binding.uploadProgress)
                }
                UploadState.IDLE -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_in_progress_or_error)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_in_progress)
                    hide(binding.container, true)
                    hide(binding.ivRefresh)
                    hide(binding.ivClosePopup)
                    hide(binding.uploadProgress, true)
                }
                // ERROR keeps the progress bar visible, so the last progress value stays on screen
                // beside the retry and close buttons.
                UploadState.ERROR -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_in_progress_or_error)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_error)
                    showView(binding.container)
                    showView(binding.ivRefresh)
                    showView(binding.ivClosePopup)
                    showView(binding.uploadProgress)
                }
            }
        }

    init {
        // Closing sets only this view to GONE. The state setter never touches this view's own
        // visibility, so the caller must make it visible again.
        binding.ivClosePopup.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        visibility = View.GONE
    }

    /**
     * This replaces any earlier listener. The refresh button is shown only in the ERROR state.
     */
    fun setRefreshCallback(callback: () -> Unit) {
        binding.ivRefresh.setOnClickListener { view -> callback() }
    }

    enum class UploadState {
        IDLE,
        IN_PROGRESS,
        ERROR,
        DONE
    }
}
