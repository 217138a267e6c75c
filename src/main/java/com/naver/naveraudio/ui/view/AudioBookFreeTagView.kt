/*
 * A white 10dp text tag that stays hidden until setFreeTag is called. It shows either a
 * drawable-only badge or padded text on the free-tag background, depending on the LabelSource
 * subtype. It hides for null or any other subtype.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.naver.naveraudio.R
import app.util2.DensityUtils

/**
 * 오디오북 무료 태그 뷰.
 */
class AudioBookFreeTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        setTextColor(Color.WHITE)
        // The dp value is converted to pixels and set in PX, so the text size does not follow the
        // user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.intDpToPixel(10).toFloat())
        includeFontPadding = false
        isVisible = false
    }

    fun setFreeTag(labelSource: LabelSource?) {
        labelSource ?: run {
            isVisible = false
            return
        }

        when (labelSource) {
            is LabelSource.ResourceLabel -> {
                isVisible = true
                // With no padding and no text, the resource drawable alone fills the view.
                setPadding(0, 0, 0, 0)
                setBackgroundResource(labelSource.resId)
                text = null
            }

            is LabelSource.TextLabel -> {
                isVisible = true
                // Asymmetric padding (1dp top, 2dp bottom) frames the text inside the shape
                // background.
                setPadding(
                    DensityUtils.intDpToPixel(6),
                    DensityUtils.intDpToPixel(1),
                    DensityUtils.intDpToPixel(6),
                    DensityUtils.intDpToPixel(2)
                )
                setBackgroundResource(R.drawable.shape_free_tag_bg)
                text = labelSource.label
            }

            else -> {
                // Any other LabelSource subtype hides the tag.
                isVisible = false
            }
        }
    }
}
