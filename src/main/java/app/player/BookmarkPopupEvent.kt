/*
 * Defines every event a bookmark popup can produce, from button clicks and back presses to a
 * loaded bookmark model and a message resource id. Because the class is sealed, a when over these
 * events can be exhaustive without an else branch.
 */
package app.player

import app.episode3.EpisodeItem
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel

sealed class BookmarkPopupEvent {
    class BookmarkLoaded(val bookmarkModel: AudiobookBookmarkModel) : BookmarkPopupEvent()
    object ConfirmClick : BookmarkPopupEvent()
    object CancelClick : BookmarkPopupEvent()
    class ResultReceived protected constructor() : BookmarkPopupEvent() {
        var result: EpisodeItem? = null
            private set
    }
    object BackPressed : BookmarkPopupEvent()
    object DismissClick : BookmarkPopupEvent()
    object RetryClick : BookmarkPopupEvent()
    class TextInput protected constructor() : BookmarkPopupEvent() {
        var text: String? = null
            private set
    }
    object SkipClick : BookmarkPopupEvent()
    object OpenSettings : BookmarkPopupEvent()
    class MessageShown(val resId: Int) : BookmarkPopupEvent()
}
