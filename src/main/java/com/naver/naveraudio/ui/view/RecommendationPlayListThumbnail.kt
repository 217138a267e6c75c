/*
 * A layout that inflates the recommendation playlist view and attaches it directly to itself. The
 * layout does not clip its children, and on a folded screen it allows the playlist title two
 * lines.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.naveraudio.ads.components.AdsMultiScreenHelper
import app.databinding2.RecommendationPlaylistBinding

class RecommendationPlayListThumbnail @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = RecommendationPlaylistBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    init {
        // Lets children draw outside this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false

        if (AdsMultiScreenHelper.isFoldedScreen) {
            binding.tvPlaylistTitle.maxLines = 2
        }
    }
}
