/*
 * Pairs a Bookmark with a PlayItem, and its two getters return each one unchanged.
 */
package app.bookmark7

import app.audio.model.PlayItem
import com.naver.naveraudio.legacy.vo.Bookmark

class BookmarkPlayInfo(
    private val currentItem: PlayItem,
    private val bookmark: Bookmark
) {

    fun getBookmark(): Bookmark {
        return bookmark
    }

    fun getCurrentItem(): PlayItem {
        return currentItem
    }
}
