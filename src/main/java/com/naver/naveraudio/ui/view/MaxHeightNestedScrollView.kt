/*
 * NestedScrollView whose measured height is capped by a dimension attribute. The cap falls back to
 * 200 pixels when no attributes are given or the attribute is absent.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.naver.naveraudio.R

class MaxHeightNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    companion object {

        private const val DEFAULT_MAX_HEIGHT = 200
    }

    private var maxHeight: Int = DEFAULT_MAX_HEIGHT

    init {
        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.MaxHeightNestedScrollView)
            maxHeight = attributes.getDimensionPixelSize(
                0,
                DEFAULT_MAX_HEIGHT
            )
            attributes.recycle()
        }
    }

    /**
     * The parent's height spec is ignored and the view is measured with AT_MOST maxHeight. It
     * wraps short content and stops growing at the cap, even when the parent offers more room or
     * asks for an exact height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = MeasureSpec.makeMeasureSpec(
            maxHeight,
            MeasureSpec.AT_MOST
        )
        super.onMeasure(
            widthMeasureSpec,
            heightSpec
        )
    }
}
