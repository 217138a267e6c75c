/*
 * Action row for a more-options dialog with download, like, comment and share controls, inflated
 * from MoreDialogActionsBinding. Each property pushes its assigned value into the matching child
 * view, and taps are passed to the on…Click callbacks. The download button is the only control
 * that changes its own state, moving from state 0 to 3 before its callback runs.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.MoreDialogActionsBinding
import app.timeformat.toSummarizedString
import com.naver.naveraudio.R
import java.util.Locale

class MoreDialogActionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = MoreDialogActionsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read only once, in init; later assignments do not reach the button.
     */
    var downloadMax = 100

    var downloadState = 0
        set(value) {
            field = value
            binding.btnDownloadProgress.setCurrentState(value)
        }

    var downloadPercent = 0
        set(value) {
            field = value
            binding.btnDownloadProgress.setProgress(value)
        }

    var downloadProgress = 0
        set(value) {
            field = value
            binding.btnDownloadProgress.setProgress(value)
        }

    var fileSize = 0L
        set(value) {
            field = value
            binding.btnDownloadProgress.setFileSize(value)
        }

    var liked = false
        set(value) {
            field = value
            binding.ivSubscribed.isSelected = value
        }

    /**
     * Zero or negative counts show the plain like label instead of a number; any other count is
     * summarized for the default locale.
     */
    var likeCount = 0L
        set(value) {
            field = value
            if (value <= 0) {
                binding.tvLikeCount.text = resources.getString(R.string.like)
            } else {
                binding.tvLikeCount.text = value.toSummarizedString(Locale.getDefault())
            }
        }

    /**
     * Only exactly zero switches to the comment label; negative values are shown as summarized
     * numbers.
     */
    var commentCount = 0L
        set(value) {
            field = value
            if (value == 0L) {
                binding.tvCommentCount.text = resources.getString(R.string.comment)
            } else {
                binding.tvCommentCount.text = value.toSummarizedString(Locale.getDefault())
            }
        }

    var onCommentClick: (() -> Unit)? = null
    var onDownloadClick: (() -> Unit)? = null
    var onLikeClick: (() -> Unit)? = null
    var onShareClick: (() -> Unit)? = null

    /**
     * Property initializers set the backing fields without running the setters, so the defaults
     * are pushed to the views here. binding is declared above, so it is already inflated. The
     * first like and comment texts are therefore formatted in this block rather than by the
     * setters' label rules.
     */
    init {

        binding.btnDownloadProgress.setMax(downloadMax)
        binding.btnDownloadProgress.setCurrentState(downloadState)
        binding.btnDownloadProgress.setProgress(downloadProgress)
        binding.ivSubscribed.isSelected = liked
        binding.tvLikeCount.text = likeCount.toSummarizedString(Locale.getDefault())
        binding.tvCommentCount.text = commentCount.toString()

        binding.btnDownloadProgress.setOnClickListener(::onDownloadButtonClick)
        binding.areaLike.setOnClickListener(::onLikeButtonClick)
        binding.areaComment.setOnClickListener(::onCommentButtonClick)
        binding.areaShare.setOnClickListener(::onShareButtonClick)
    }

    /**
     * The state changes before the callback runs, so onDownloadClick already sees 3 when the state
     * was 0. Any other state is left for the callback to handle.
     */
    private fun onDownloadButtonClick(v: View) {
        if (downloadState == 0) {
            downloadState = 3
        }
        onDownloadClick?.invoke()
    }

    private fun onLikeButtonClick(v: View) {
        onLikeClick?.invoke()
    }

    private fun onCommentButtonClick(v: View) {
        onCommentClick?.invoke()
    }

    private fun onShareButtonClick(v: View) {
        onShareClick?.invoke()
    }
}
