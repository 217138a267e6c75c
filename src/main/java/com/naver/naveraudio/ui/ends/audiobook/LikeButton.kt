/*
 * Shows a like icon whose selected state follows liked, next to a like count. Each property setter
 * updates its view as soon as the value is assigned.
 */
package com.naver.naveraudio.ui.ends.audiobook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.LayoutAudiobookLikeBinding
import app.util2.CountFormatter

class LikeButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutAudiobookLikeBinding.inflate(LayoutInflater.from(context), this, true)

    var likeCount: Long = 0
        set(value) {
            field = value
            // Counts of 100000 or more show the fixed cap text, while 99999 still goes through
            // CountFormatter.
            if (value >= MAX_LIKE_COUNT) {
                binding.tvLikeCount.text = MAX_LIKE_COUNT_TEXT
            } else {
                binding.tvLikeCount.text = CountFormatter.format(value)
            }
        }

    var liked: Boolean = false
        set(value) {
            field = value
            binding.ivLikeStatus.isSelected = value
        }

    companion object {
        private const val MAX_LIKE_COUNT = 100000
        private const val MAX_LIKE_COUNT_TEXT = "99,999+"
    }
}
