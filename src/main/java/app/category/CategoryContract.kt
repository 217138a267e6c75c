/*
 * Calls the category view makes into its controller: item taps, list refresh, paging, the header
 * button, sort tracking, and wiring up the sort LiveData.
 */
package app.category

import androidx.lifecycle.MutableLiveData
import app.home.sort.SortOrder
import app.ui.base.CategoryEventDelegate
import com.naver.naveraudio.legacy.vo.AudiobookVO

interface CategoryContract : CategoryEventDelegate {

    fun onAudiobookClicked(item: AudiobookVO)

    fun refreshList()
    fun stopPlayback()
    fun loadMore()
    fun onSuggestedAudiobookClicked(item: AudiobookVO)
    fun onSortChanged(type: SortOrder)
    fun observeSortType(sortType: MutableLiveData<SortOrder>)
}
