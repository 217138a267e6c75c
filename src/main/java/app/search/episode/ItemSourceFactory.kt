/*
 * Builds a new SearchEpisodeDataSource on each create call from the current query, retry count and
 * parent job, and posts it to sourceLiveData; set query before the list is created or invalidated.
 */
package app.search.episode

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import kotlinx.coroutines.Job

class ItemSourceFactory(private val parent: Job? = null, private val retryCount: Int = 3) : DataSource.Factory<Int, SearchEpisodeModel>() {
    val sourceLiveData = MutableLiveData<SearchEpisodeDataSource>()
    var query: String = ""

    override fun create(): DataSource<Int, SearchEpisodeModel> {
        val source = SearchEpisodeDataSource(query, retryCount, parent)
        sourceLiveData.postValue(source)
        return source
    }

}
