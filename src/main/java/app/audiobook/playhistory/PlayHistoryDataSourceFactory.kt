/*
 * Creates a new PlayHistoryDataSource each time paging asks for one and publishes it in
 * sourceLiveData so observers can reach its status; every source gets this same items list as its
 * head list.
 */
package app.audiobook.playhistory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class PlayHistoryDataSourceFactory(
    private val retryCount: Int = 0,
) : DataSource.Factory<Int, PlayHistoryAudioBookModel>() {

    val sourceLiveData = MutableLiveData<PlayHistoryDataSource>()
    val items: MutableList<PlayHistoryAudioBookModel> = mutableListOf()

    override fun create(): DataSource<Int, PlayHistoryAudioBookModel> {
        val source = PlayHistoryDataSource(items, retryCount)
        sourceLiveData.postValue(source)
        return source
    }
}
