/*
 * Builds a new SearchChannelDataSource, using the current keyword, each time paging asks for one,
 * and publishes it so callers can observe or invalidate it.
 */
package search.channel

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import kotlinx.coroutines.Job

class SearchChannelDataSourceFactory(private val parent: Job? = null, private val maxRetryCount: Int = 3)
    : DataSource.Factory<Int, SearchChannelModel>() {
    val dataSourceLiveData =  MutableLiveData<SearchChannelDataSource>()

    /**
     * A change applies only to sources created after the next invalidation.
     */
    var keyword = ""
    override fun create(): DataSource<Int, SearchChannelModel> {
        val source = SearchChannelDataSource(keyword,maxRetryCount, parent)
        dataSourceLiveData.postValue(source)
        return source
    }
}
