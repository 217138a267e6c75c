/*
 * Events for the liked-clips list: row moves to refresh, or snack-bar layouts.
 */
package liked.clip.viewmodel

import app.menudialog.SnackBarFactory.SnackBarLayout

sealed class ListEvent {

    class Moved(val oldIndex: Int, val newIndex: Int) : ListEvent()

    class LayoutChanged(val layout: SnackBarLayout) : ListEvent()
}
