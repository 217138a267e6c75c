package com.naver.naveraudio.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.children
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar

/**
 * Holds a progress bar and sets the bookmark markers it draws: their drawable, their offset below
 * the bar and the bookmarks themselves.
 */
class BookmarkProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val progressBar: AudioPlayerProgressBar?
        get() = children.filterIsInstance<AudioPlayerProgressBar>().firstOrNull()

    fun setBookmarkDrawable(drawable: Drawable?) {
        progressBar?.bookmarkDrawable = drawable
    }

    fun setBookmarkDrawableTopOffset(offsetPx: Int) {
        progressBar?.bookmarkDrawableTopOffset = offsetPx.toFloat()
    }

    fun setBookmarkList(list: List<Bookmark>?) {
        progressBar?.let {
            it.bookmarkList = list
            it.invalidate()
        }
    }
}
