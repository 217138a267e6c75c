/*
 * Shows a download control whose icon, progress view and status text follow one of four integer
 * states. Setting currentState sets up every child view for that state. Setting progress sends the
 * value to the progress view only while the state is downloading. Progress set in any other state
 * is still stored, and it is applied when the state later becomes downloading, because that branch
 * calls updateProgressViews.
 */
package com.naver.naveraudio.ui.ends

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.EndsDownloadProgressButtonBinding
import com.naver.naveraudio.R

class DownloadProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        EndsDownloadProgressButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Values other than the four constants are stored but change no view. Only the downloading
     * branch shows the progress view and status text. The restricted branch leaves the icon alpha
     * as it was and sets the hidden text to half alpha.
     */
    var currentState = STATE_NONE
        set(value) {
            field = value
            when (field) {
                STATE_NONE -> {
                    binding.ivDownloadState.setImageResource(R.drawable.ic_list_icon_down)
                    binding.ivDownloadState.alpha = 1f

                    binding.progressDownload.visibility = GONE
                    binding.tvState.visibility = GONE
                    binding.tvState.alpha = 1f
                }
                STATE_RESTRICTED -> {
                    binding.ivDownloadState.setImageResource(R.drawable.list_icon_down_limit)

                    binding.progressDownload.visibility = GONE
                    binding.tvState.visibility = GONE
                    binding.tvState.alpha = 0.5f
                }
                STATE_DOWNLOADED -> {
                    binding.ivDownloadState.setImageResource(R.drawable.ic_list_icon_down_done)
                    binding.ivDownloadState.alpha = 1f

                    binding.progressDownload.visibility = GONE
                    binding.tvState.visibility = GONE
                    binding.tvState.alpha = 1f
                }
                STATE_DOWNLOADING -> {
                    binding.ivDownloadState.setImageResource(R.drawable.ic_download_stop)
                    binding.ivDownloadState.alpha = 1f

                    binding.progressDownload.visibility = VISIBLE
                    binding.tvState.visibility = VISIBLE
                    binding.tvState.alpha = 1f
                    updateProgressViews()
                }
            }
        }

    /**
     * Sent to the progress view's setPercent as a float, so 40 becomes 40f, and only in the
     * downloading state.
     */
    var progress: Int = 0
        set(value) {
            field = value
            updateProgressViews()
        }

    private fun updateProgressViews() {
        when (currentState) {
            STATE_NONE -> {

            }
            STATE_RESTRICTED -> {

            }
            STATE_DOWNLOADED -> {

            }
            STATE_DOWNLOADING -> {
                binding.progressDownload.setPercent(progress.toFloat())
                // The status text is written only when progress is zero, and it gets the cancel
                // string; other values leave whatever text was already there.
                if (progress == 0) {
                    binding.tvState.text = resources.getString(R.string.cancel)
                }
            }
        }
    }

    /**
     * Writes straight to the progress view, skipping the state check and leaving the progress
     * field unchanged, so a later state or progress assignment overwrites it.
     */
    fun setPercent(percent: Float) {
        binding.progressDownload.setPercent(percent)
    }

    /**
     * Only true changes the icon, and currentState stays as it was, so the next state assignment
     * replaces the icon again; false does nothing.
     */
    fun setRestricted(restricted: Boolean) {
        if (restricted) {
            binding.ivDownloadState.setImageResource(R.drawable.list_icon_down_limit)
        }
    }

    companion object {
        const val STATE_NONE = 0
        const val STATE_RESTRICTED = 1
        const val STATE_DOWNLOADED = 2
        const val STATE_DOWNLOADING = 3
    }

}
