/*
 * Messages the play history screen reacts to: opening an item's menu, refreshing rows, leaving the
 * screen, and a mobile data warning with an optional confirm callback.
 */
package app.playhistory

sealed class PlayHistoryEvent {

    class ItemInserted(val item: MyPlayHistoryClipModel, val position: Int) : PlayHistoryEvent()

    class ItemSwapped(val oldIndex: Int, val newIndex: Int) : PlayHistoryEvent()

    class ItemChanged(val index: Int) : PlayHistoryEvent()

    object ClearAll : PlayHistoryEvent()

    class DataUsageWarning(val onConfirmed: (() -> Unit)? = null) : PlayHistoryEvent()
}
