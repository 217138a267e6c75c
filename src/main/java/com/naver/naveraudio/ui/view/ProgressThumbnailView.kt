/*
 * Shows playback progress and state over an image loaded into the inner thumbnail view, with dim
 * layers and a play group. setPlayTimeMillis sets the bar's max in whole seconds and
 * setPlayPositionMillis sets progress in the same unit, so the duration should be set first.
 * setPlaying, setIsPlayedBefore and setPlayPositionMillis all write the dim and alpha values, so
 * the last call decides the look. playPositionMillis is kept so that setPlaying can tell a
 * finished item from one that never started.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.content.res.AppCompatResources.getDrawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.naver.naveraudio.R
import app.databinding2.ProgressThumbnailBinding
import util.dpToPx

/**
 * 재생 진행률과 재생 상태를 함께 보여주는 썸네일 뷰
 */
open class ProgressThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Hidden uses isGone, so the icon takes no layout space. The initial true does not pass
     * through this setter.
     */
    var showPlayIcon: Boolean = true
        set(value) {
            field = value
            if (value) {
                binding.ivPlay.isVisible = true
            } else {
                binding.ivPlay.isGone = true
            }
        }

    var currentPosition: Int = 0
        set(value) {
            // The bar never shows less than 1. For example, 0 draws as 1, while the field keeps
            // the raw 0.
            binding.progress.progress = value.coerceAtLeast(1)
            field = value
        }

    var maxPosition: Int = 100
        set(value) {
            field = value
            binding.progress.max = value
        }

    var progressBarVisibility: Int = View.GONE
        set(value) {
            binding.progress.visibility = value
            field = value
        }

    /**
     * The default value is not applied until the setter runs. The setter casts the current
     * progressDrawable to LayerDrawable, so any other drawable type fails the cast. It then tints
     * the layer at index 1 with SRC_IN.
     */
    var progressColor: Int = ResourcesCompat.getColor(resources, R.color.aWhite, null)
        set(value) {
            field = value
            with(binding.progress.progressDrawable as LayerDrawable) {
                getDrawable(1).setColorFilter(value, PorterDuff.Mode.SRC_IN)
            }
        }

    private var playTimeMillis: Long = 0L

    private var playPositionMillis : Long = 0L

    private var playing = false

    private val binding = ProgressThumbnailBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    ).also {
        addView(it.root)
    }

    /**
     * Measures the icon with no size limit and fixes its layout size to that plus dpToPx(4). For
     * example, a 24x24 px icon with dpToPx(4) = 8 becomes 32x32.
     */
    protected fun resizePlayIcon() {
        with(binding) {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED).let { spec ->
                val iconWidth = ivPlay.run {
                    measure(spec, spec)
                    measuredWidth
                }
                val iconHeight = ivPlay.measuredHeight

                ivPlay.run {
                    layoutParams = layoutParams.apply {
                        width = iconWidth + dpToPx(4)
                        height = iconHeight + dpToPx(4)
                    }
                }
            }
        }
    }

    fun setThumbnailUrl(
        url: String?,
        typeName: String = "a200",
        parentSize: Pair<Int, Int> = 0 to 0
    ) {
        with (binding.thumbnail) {
            this.parentSize = parentSize
            loadImage(url, typeName)
            // 썸네일 크기가 정해지면 이 뷰의 크기를 맞춘다
            onSizeChangedListener = { width, height ->
                if (width > 0 && height > 0) {
                    // Only a positive size is copied. This view must already have layoutParams,
                    // and reassigning them makes it request a new layout.
                    val lp = this@ProgressThumbnailView.layoutParams
                    lp.width = width
                    lp.height = height
                    this@ProgressThumbnailView.layoutParams = lp
                }
            }
        }
    }

    /**
     * Played items get the _10 dim and 0.5 alpha on both the dim and the image. Unplayed ones get
     * the _40 dim at full opacity.
     */
    fun setIsPlayedBefore(isPlayedBefore: Boolean) {
        if (!isPlayedBefore) {
            binding.defaultDim.background = getDrawable(context, R.drawable.thumbnail_rounded_corner_dim_40)
            binding.defaultDim.alpha = 1f
            binding.thumbnail.alpha = 1f
        } else {
            binding.defaultDim.background = getDrawable(context, R.drawable.thumbnail_rounded_corner_dim_10)
            binding.defaultDim.alpha = 0.5f
            binding.thumbnail.alpha = 0.5f
        }
    }

    fun setPlayPositionMillis(positionMillis: Long) {
        playPositionMillis = positionMillis
        // A position of 0 or -1 hides the bar, and so does a max below 1. For example,
        // setPlayTimeMillis(999) gives max 0. The _10 dim at full opacity is then shown.
        if (positionMillis == 0L || positionMillis == -1L || binding.progress.max < 1) {
            binding.progress.isVisible = false
            binding.defaultDim.background = getDrawable(context, R.drawable.thumbnail_rounded_corner_dim_10)
            binding.defaultDim.alpha = 1f
            binding.thumbnail.alpha = 1f
            return
        }
        binding.progress.isVisible = true
        // Milliseconds are truncated to seconds to match max, so 62_900 gives 62. ProgressBar
        // clamps to max, so a position past the end reads as finished.
        binding.progress.progress = (positionMillis / 1000L).toInt()
        // For example, 125 of 125 for a 125_000 ms duration fades the image to 0.5.
        if (binding.progress.progress == binding.progress.max) {
            binding.defaultDim.background = getDrawable(context, R.drawable.thumbnail_rounded_corner_dim_10)
            binding.defaultDim.alpha = 0.5f
            binding.thumbnail.alpha = 0.5f
        } else {
            binding.defaultDim.background = getDrawable(context, R.drawable.thumbnail_rounded_corner_dim_40)
            binding.defaultDim.alpha = 1f
            binding.thumbnail.alpha = 1f
        }
    }

    fun setPlayTimeMillis(timeMillis: Long) {
        playTimeMillis = timeMillis
        binding.progress.max = (timeMillis / 1000L).toInt()
    }

    fun setPlaying(value: Boolean) {
        playing = value
        if (playing) {
            binding.defaultDim.isVisible = false
            binding.playingDim.isVisible = true
            binding.playingGroup.isVisible = true
            binding.thumbnail.alpha = 1f
            binding.progress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_more_dialog_thumbnail_enabled)
        } else {
            binding.defaultDim.isVisible = true
            binding.playingDim.isVisible = false
            binding.playingGroup.isVisible = false
            // The fade also needs a position above 0, so progress 0 of max 0 does not look
            // finished.
            if (binding.progress.progress == binding.progress.max &&
                playPositionMillis > 0) {
                binding.thumbnail.alpha = 0.5f
            } else {
                binding.thumbnail.alpha = 1f
            }
            binding.progress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.progress_more_dialog_thumbnail)
        }
    }

    fun setThumbnailRadius(radius: Float) {
        with(binding.thumbnail) {
            // If rounding params exist, their radius is changed and they are written back. If
            // there are none, the second also still runs and writes null back.
            hierarchy.roundingParams?.also {
                it.setCornersRadius(radius)
            }.also {
                hierarchy.roundingParams = it
            }
        }
    }

    fun setThumbnailUrl(url: String?) = setThumbnailUrl(url, "a200")

    companion object
}
