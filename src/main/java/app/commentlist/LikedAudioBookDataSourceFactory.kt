/*
 * Creates liked-audiobook data sources with a fixed retry count and publishes each new one.
 */
package app.commentlist

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class LikedAudioBookDataSourceFactory(private val retryCount: Int = 0) : DataSource.Factory<Int, MyLikedAudioBookModel>() {
    val sourceLiveData = MutableLiveData<LikedAudioBookDataSource>()
    override fun create(): DataSource<Int, MyLikedAudioBookModel> {
        val liveData = LikedAudioBookDataSource(retryCount)
        // Observers reach the newest source's loadStatus and totalCount here.
        sourceLiveData.postValue(liveData)
        return liveData
    }
}
