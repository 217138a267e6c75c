/*
 * Models a bookmark's selection as selected, deselected or pending, each state holding a nullable
 * bookmark that only that state class can set.
 */
package app.bookmark.audiobook

import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel

sealed class BookmarkSelectionState {
    class SelectedState protected constructor() : BookmarkSelectionState() {
         var bookmark: AudiobookBookmarkModel? = null
             private set
    }
    class DeselectedState protected constructor() : BookmarkSelectionState() {
         var bookmark: AudiobookBookmarkModel? = null
             private set
    }
    class PendingState protected constructor() : BookmarkSelectionState() {
         var bookmark: AudiobookBookmarkModel? = null
             private set
    }
}
