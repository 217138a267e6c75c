/*
 * Sealed set of clip screen states, each carrying a count or an optional clip model; each field
 * can be set only inside its own class.
 */
package app.bookmark

sealed class BookmarkClipState {
    class ItemCountState : BookmarkClipState() {
        var count: Int = 0
            private set
    }

    class BookmarkItemState : BookmarkClipState() {
        var item: BookmarkClipModel? = null
            private set
    }

    class EpisodeItemState : BookmarkClipState() {
        var item: BookmarkClipModel? = null
            private set
    }

    class ClipItemState : BookmarkClipState() {
        var item: BookmarkClipModel? = null
            private set
    }
}
