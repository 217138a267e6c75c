/*
 * Inflates the tail-page layout into this ConstraintLayout, fills its title, subtitle and button
 * text from XML attributes, and forwards button taps to onClickMore.
 */
package com.naver.naveraudio.ads.components.contentsrecommendationplaylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.PlaylistTailPageBinding
import com.naver.naveraudio.R

class ContentsRecommendationPlayListTailPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Null means taps on the button do nothing.
     */
    var onClickMore: (() -> Unit)? = null

    init {
        // Passing true adds the inflated views directly to this layout.
        val binding = PlaylistTailPageBinding.inflate(LayoutInflater.from(context), this, true)
        // Zero is passed for both default style arguments, so the constructor's defStyleAttr plays
        // no part in these values.
        with(
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.tailPageStyleable,
                0,
                0
            )
        ) {
            // getString reads by position in tailPageStyleable. recycle in finally frees the
            // TypedArray even if a read throws.
            try {
                // indices into R.styleable.tailPageStyleable
                binding.moreTitle.text = getString(R.styleable.tailPageStyleable_tailPageTitle)
                // When an attribute is absent, getString returns null and the text stays empty.
                binding.moreSubtitle.text = getString(R.styleable.tailPageStyleable_tailPageSubtitle)
                binding.moreButton.text = getString(R.styleable.tailPageStyleable_tailPageButtonText)
            } finally {
                recycle()
            }
        }

        binding.moreButton.setOnClickListener {
            // The callback is read at tap time, so one assigned after construction still takes
            // effect.
            onClickMore?.invoke()
        }
    }
}
