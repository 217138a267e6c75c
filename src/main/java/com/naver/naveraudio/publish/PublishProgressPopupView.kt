/*
 * Upload-progress popup driven by two properties. Progress feeds the progress bar, and state
 * chooses the texts and which of the container, left icon, right icon and bar are shown. The right
 * icon closes the whole popup, and the left icon runs whatever callback setRefreshCallback
 * installed last.
 */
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
     * Passed to the bar without clamping, so the bar's own max defines the valid range.
     */
    var progress: Int = 0
        set(value) {
            field = value
            binding.progressBar.progress = field
        }

    /**
     * The initializer stores IDLE without running this setter, so the layout stays as inflated
     * until state is first assigned.
     */
    var state: UploadState = UploadState.IDLE
        set(value) {
            field = value

            when (value) {
                UploadState.DONE -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_done)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_done)
                    showView(binding.container)
                    binding.iconLeft.hide()
                    showView(binding.iconRight)
                    binding.progressBar.hide()
                }
                UploadState.IN_PROGRESS -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_in_progress_or_error)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_in_progress)
                    showView(binding.container)
                    binding.iconLeft.hide()
                    binding.iconRight.hide()
                    showView(binding.progressBar)
                }
                UploadState.IDLE -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_in_progress_or_error)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_in_progress)
                    binding.container.hide(true)
                    binding.iconLeft.hide()
                    binding.iconRight.hide()
                    binding.progressBar.hide(true)
                }
                // Error shows both icons and keeps the bar visible, so the bar still holds the
                // last progress value set.
                UploadState.ERROR -> {
                    binding.percentText.text = context.getString(R.string.file_upload_popup_title_in_progress_or_error)
                    binding.titleText.text = context.getString(R.string.file_upload_popup_sub_error)
                    showView(binding.container)
                    showView(binding.iconLeft)
                    showView(binding.iconRight)
                    showView(binding.progressBar)
                }
            }
        }

    init {
        binding.iconRight.setOnClickListener(::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        // Hides this whole view rather than just its container. Later state changes only touch the
        // children, so the popup stays GONE until a caller makes it visible again.
        visibility = View.GONE
    }

    fun setRefreshCallback(callback: () -> Unit) {
        // Each call replaces the previous click listener on the left icon.
        binding.iconLeft.setOnClickListener { view -> callback() }
    }

    enum class UploadState {
        IDLE,
        IN_PROGRESS,
        ERROR,
        DONE
    }
}
