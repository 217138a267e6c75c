/*
 * Builds a new DalvaRixDataSource with the fixed channel, episode and retry limit each time paging
 * asks for one. It posts each instance to sourceLiveData so observers can follow that source's
 * loadStatus and totalCount.
 */
package dalvarix

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import content.model.ContentItem

class DalvaRixDataSourceFactory(
    private val channelNo: Int, private val episodeNo: Int, private val retryLimit: Int = 0
) : DataSource.Factory<Int, ContentItem>() {

    val sourceLiveData = MutableLiveData<DalvaRixDataSource>()

    override fun create(): DataSource<Int, ContentItem> =
        DalvaRixDataSource(channelNo = channelNo, episodeNo = episodeNo, retryLimit = retryLimit)
            .also { sourceLiveData.postValue(it) }
}
