/*
 * Declares a chapter-title text view that adds nothing to ElleleTextView and passes all
 * constructor arguments straight to it.
 */
package com.naver.naveraudio.ui.ends.audiobook.pages.chapters

import android.content.Context
import android.util.AttributeSet
import com.naver.naveraudio.legacy.customview.ElleleTextView

class ChapterTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ElleleTextView(context, attrs, defStyleAttr)
