/*
 * Draws a rounded play button whose label comes from the current AudiobookEndButtonType and which,
 * in the RESUME state, shades part of its width from the left to show listening progress. Setting
 * the state rewrites the label and background, and it resets progress to zero for any state other
 * than RESUME. Progress is kept only in RESUME, so the state has to be set before the progress.
 * onDraw paints the shaded rectangle from the stored fraction after the background, and ViewGroup
 * draws the child views over it.
 */
package com.naver.naveraudio.ui.ends.audiobook

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.audiobook.end.AudiobookEndButtonType
import app.binding3.setBackgroundDrawableRes
import app.databinding2.AudiobookPlayBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.RoundConstraintLayout

class PlayBookButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundConstraintLayout(context, attrs, defStyleAttr) {
    private val paint = Paint()
    private val bounds = Rect()

    private val binding = AudiobookPlayBinding.inflate(LayoutInflater.from(context), this)

    val ivPlay: ImageView
        get() = binding.ivPlay

    var playBookButtonState = AudiobookEndButtonType.NONE
        set(value) {
            field = value
            // Each button type carries its own string resource for the label.
            binding.playText.text = context.getString(field.resId)
            setBackgroundDrawableRes(R.color.aPoint)
            if (value != AudiobookEndButtonType.RESUME) {
                progress = 0f
            }
        }

    var progress: Float = 0f
        set(value) {
            // Outside RESUME every value is stored as 0, so progress set before switching to
            // RESUME is lost.
            field = if (playBookButtonState == AudiobookEndButtonType.RESUME) {
                value
            } else {
                0f
            }
            invalidate()
        }

    var chapterTitle: String? = ""
        set(value) {
            field = value
            // A null or blank title leaves the previous text in place, while the field still
            // stores the new value.
            if (!value.isNullOrBlank()) {
                binding.titleText.text = chapterTitle
            }
        }

    var showSubtitle: Boolean = false
        set(value) {
            field = value
            // The divider and the chapter title are always shown or hidden together.
            if (field) {
                binding.playEndDivider.visibility = VISIBLE
                binding.titleText.visibility = VISIBLE
            } else {
                binding.playEndDivider.visibility = GONE
                binding.titleText.visibility = GONE
            }
        }

    init {
        paint.style = Paint.Style.FILL
        paint.color = ContextCompat.getColor(context, R.color.black_op7)
        setBackgroundDrawableRes(R.color.aPoint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // progress is a fraction of the width, so 0.25 on a 200-pixel button shades 0 to 50. left
        // and top stay 0 from the Rect constructor.
        bounds.right = (width * progress).toInt()
        bounds.bottom = height
        canvas.drawRect(bounds, paint)
    }
}
