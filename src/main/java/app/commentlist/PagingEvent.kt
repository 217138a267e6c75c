/*
 * Defines the closed set of paging events: an item move between two indices, a data change, or a
 * layout change.
 */
package app.commentlist

import app.main.BaseTabFragment
import app.menudialog.SnackBarFactory

sealed class PagingEvent {
    class ItemMoved(val oldIndex: Int, val newIndex: Int) : PagingEvent()
    class DataChanged protected constructor() : PagingEvent() {
        var payload: BaseTabFragment? = null
            private set
    }
    class LayoutChanged(val layout: SnackBarFactory.SnackBarLayout) : PagingEvent()
}
