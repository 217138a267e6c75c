/*
 * Stacks an icon, a horizontal progress bar and a size text, all built in code. setCurrentState
 * chooses the icon, dims it when restricted and shows the bar only while downloading. setMax and
 * setProgress drive the bar directly.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.ends.DownloadProgressButton as EndsDownloadButton

/**
 * The download action of the more dialog: an icon for the state, a bar for the progress while
 * downloading and the file size. States are those of the ends' download button.
 */
class DownloadProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context)
    /**
     * The horizontal style gives a determinate bar that shows progress against max, rather than a
     * spinner.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val sizeText = TextView(context)
    /**
     * Kept for getCurrentState, since the chosen icon can't be read back as a state.
     */
    private var state = EndsDownloadButton.STATE_NONE

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(sizeText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Starts in STATE_NONE: plain download icon, bar hidden.
        setCurrentState(EndsDownloadButton.STATE_NONE)
    }

    fun setMax(max: Int) {
        progressBar.max = max
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
    }

    /** A size of 0 or less hides the size text. */
    fun setFileSize(bytes: Long) {
        // Positive sizes get Android's short, locale-formatted file size; 0 or less clears the
        // text before it is hidden below.
        sizeText.text = if (bytes > 0) Formatter.formatShortFileSize(context, bytes) else ""
        sizeText.visibility = if (bytes > 0) VISIBLE else GONE
    }

    fun getCurrentState(): Int = state

    fun setCurrentState(value: Int) {
        state = value
        // Restricted, downloaded and downloading each have their own icon; any other value,
        // STATE_NONE included, gets the plain download icon.
        icon.setImageResource(
            when (value) {
                EndsDownloadButton.STATE_RESTRICTED -> R.drawable.list_icon_down_limit
                EndsDownloadButton.STATE_DOWNLOADED -> R.drawable.ic_list_icon_down_done
                EndsDownloadButton.STATE_DOWNLOADING -> R.drawable.ic_download_stop
                else -> R.drawable.ic_list_icon_down
            }
        )
        // Only the restricted state is dimmed to half opacity; every other state is fully opaque.
        icon.alpha = if (value == EndsDownloadButton.STATE_RESTRICTED) 0.5f else 1f
        // The bar is shown only while downloading, so progress set in other states stays
        // invisible.
        progressBar.visibility = if (value == EndsDownloadButton.STATE_DOWNLOADING) VISIBLE else GONE
    }
}
