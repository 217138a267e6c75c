/*
 * Builds a new PlayHistoryDataSource on each create() call, passing it the same items list and
 * retryCount, and posts that instance to sourceLiveData.
 */
package app.playhistory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class PlayHistoryDataSourceFactory(
    private val retryCount: Int = 0
) : DataSource.Factory<Int, MyPlayHistoryClipModel>() {

    val sourceLiveData = MutableLiveData<PlayHistoryDataSource>()
    val items: MutableList<MyPlayHistoryClipModel> = ArrayList()

    override fun create(): DataSource<Int, MyPlayHistoryClipModel> {
        PlayHistoryDataSource(items, retryCount).apply {
            sourceLiveData.postValue(this)
            return this
        }
    }
}
