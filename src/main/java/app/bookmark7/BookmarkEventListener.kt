/*
 * Receives bookmark row taps, and action-button taps with the row's adapter position.
 */
package app.bookmark7

import app.ui.base.CategoryEventDelegate
import com.naver.naveraudio.legacy.vo.Bookmark

interface BookmarkEventListener : CategoryEventDelegate {

    fun onBookmarkClicked(bookmark: Bookmark)

    fun onBookmarkActionClicked(
        bookmark: Bookmark,
        adapterPosition: Int
    )

}
