/*
 * Delegates a nullable playing-chapter property so that every assignment looks up where the old
 * and new chapters sit in the view model's current audiobook list. Once the new value is stored,
 * it posts both positions as a ChapterPositionChangedAction.
 */
package app.purchase

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Tells the list which rows lost and gained the playing chapter.
class PlayingChapterDelegate(
        initialValue: LocalAudiobookChapterVO?,
        private val viewModel: PurchasedAudiobookViewModel
        ) : ObservableProperty<LocalAudiobookChapterVO?>(initialValue) {
    override fun afterChange(property: KProperty<*>,
                             oldValue: LocalAudiobookChapterVO?,
                             newValue: LocalAudiobookChapterVO?) {
        // Nothing is posted while the list has not loaded yet.
        val currentList = viewModel.audiobookList.value
        if (currentList != null) {
            // Either index is -1 when its chapter is null or its audiobook has no row. The action
            // is posted even when both indexes are equal.
            val oldPosition = viewModel.indexOfPlayingAudiobook(currentList, oldValue)
            val newPosition = viewModel.indexOfPlayingAudiobook(currentList, newValue)
            viewModel.actions.postValue(
                    PurchasedAudiobookAction.ChapterPositionChangedAction(
                            oldPosition,
                            newPosition
                    ))
        }
    }
}
