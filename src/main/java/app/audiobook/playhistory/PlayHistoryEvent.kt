/*
 * Defines the closed set of play-history events, each carrying what its handler needs: an optional
 * confirm callback, a string resource id, list indexes, or the affected item.
 */
package app.audiobook.playhistory

sealed class PlayHistoryEvent {
    class ConfirmAction(val onConfirmed: (() -> Unit)? = null): PlayHistoryEvent()
    class MessageShown(val resId: Int): PlayHistoryEvent()
    class ItemMoved(val oldIndex: Int, val newIndex: Int): PlayHistoryEvent()
    class ItemSelected(val index: Int): PlayHistoryEvent()
    class ItemRemoved(val item: PlayHistoryAudioBookModel): PlayHistoryEvent()
    class ItemPlayRequest(val item: PlayHistoryAudioBookModel): PlayHistoryEvent()
    class ItemDetailRequest(val item: PlayHistoryAudioBookModel): PlayHistoryEvent()
}
