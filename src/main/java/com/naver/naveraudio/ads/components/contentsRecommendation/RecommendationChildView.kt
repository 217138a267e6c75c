/*
 * A ConstraintLayout that fills itself with a fixed grid-child layout as soon as it is
 * constructed.
 */
package com.naver.naveraudio.ads.components.contentsRecommendation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.R

class RecommendationChildView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating with this as root attaches the layout's views as children of this view.
        View.inflate(context, R.layout.item_contents_recommendation_child_grid, this)
    }
}
