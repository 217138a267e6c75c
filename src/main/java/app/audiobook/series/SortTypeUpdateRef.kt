/*
 * Callback for the sort view that passes each chosen SortType to the view model's changeSortType.
 */
package app.audiobook.series

import com.naver.naveraudio.ui.library.purchased.series.SortType

class SortTypeUpdateRef(private val receiver: PurchasedAudiobookViewModel) : (SortType) -> Unit {
    fun onSortTypeChanged(sortType: SortType) {
        receiver.changeSortType(sortType)
    }

    override fun invoke(sortType: SortType) {
        onSortTypeChanged(sortType)
    }
}
