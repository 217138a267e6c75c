/*
 * Creates a RecentChannelDataSource each time Paging asks for one, passing every source the same
 * mutable artificial head list, and publishes the newest source through sourceLiveData.
 */
package library.playhistory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class RecentChannelDataSourceFactory(private val retryCount: Int = 0) : DataSource.Factory<Int, PlayHistoryChannel>() {

    val sourceLiveData = MutableLiveData<RecentChannelDataSource>()
    val artificialHeadList = mutableListOf<PlayHistoryChannel>()

    override fun create(): DataSource<Int, PlayHistoryChannel> {
        return RecentChannelDataSource(artificialHeadList, retryCount).also {
            sourceLiveData.postValue(it)
        }
    }
}
