/*
 * Defines the closed set of one-shot commands the purchased-audiobook view model sends to its
 * screen, so a `when` over them can be exhaustive.
 */
package app.purchase

import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import app.tab.SortOrder

sealed class PurchasedAudiobookAction {
    class OpenAudiobookAction(val audiobook: MyAudiobookVO) : PurchasedAudiobookAction()
    class ShowAudiobookDetailAction(val audiobook: MyAudiobookVO) : PurchasedAudiobookAction()
    object RetryAction: PurchasedAudiobookAction()
    /**
     * Either index can be -1 when that chapter has no row in the list.
     */
    class ChapterPositionChangedAction(val oldIndex: Int, val newIndex: Int)
        : PurchasedAudiobookAction()

    class ShowSeriesDetailAction(val series: AudiobookSeriesVO): PurchasedAudiobookAction()

    class OrderChangedAction(val order: SortOrder)
        : PurchasedAudiobookAction()
}
