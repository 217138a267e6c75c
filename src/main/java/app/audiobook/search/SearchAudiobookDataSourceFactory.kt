/*
 * Creates a new SearchAudiobookDataSource on each create call using the current keyword. It posts
 * each source to dataSourceLiveData so observers can reach that source's loadDataStatus.
 */
package app.audiobook.search

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.AudiobookVO
import kotlinx.coroutines.Job

class SearchAudiobookDataSourceFactory(
    private val parent: Job? = null,
    private val retryCount: Int = 3
) : DataSource.Factory<Int, AudiobookVO>() {

    /**
     * Read only in create, so a changed keyword takes effect only in the next data source created.
     */
    var keyword: String = ""
    val dataSourceLiveData = MutableLiveData<SearchAudiobookDataSource>()

    override fun create(): DataSource<Int, AudiobookVO> {
        val searchAudiobookDataSource = SearchAudiobookDataSource(keyword, retryCount, parent)
        dataSourceLiveData.postValue(searchAudiobookDataSource)
        return searchAudiobookDataSource
    }
}
