package liked.clip.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

/**
 * Passes the same settings to every source it creates.
 */
class LikedClipDataSourceFactory(
    private val maxRetries: Int = 0,
    private val maxSize: Int = Int.MAX_VALUE,
    private val requestStartPosition: Int = 0
) : DataSource.Factory<Int, LocalEpisodeVO>() {

    val sourceLiveData = MutableLiveData<LikedClipDataSource>()

    /**
     * Creates a new LikedClipDataSource using the configured constructor parameters, publishes it to sourceLiveData, and returns it.
     *
     * @return The created LikedClipDataSource instance for paging LocalEpisodeVO items.
     */
    override fun create(): DataSource<Int, LocalEpisodeVO> {
        val source = LikedClipDataSource(maxRetries, maxSize, requestStartPosition)
        // postValue is used because paging may call create off the main thread. Observers see each
        // replacement source.
        sourceLiveData.postValue(source)
        return source
    }
}
