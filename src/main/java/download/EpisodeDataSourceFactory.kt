/*
 * Builds a fresh EpisodeDataSource each time paging asks, passing the shared orderType and
 * retryCount to it.
 */
package download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import app.tab.ChannelSortOrder
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

class EpisodeDataSourceFactory(
    private val orderType: LiveData<ChannelSortOrder>,
    private val retryCount: Int = 0
) :
    DataSource.Factory<Int, LocalEpisodeVO>() {
    val sourceLiveData = MutableLiveData<EpisodeDataSource>()

    override fun create(): DataSource<Int, LocalEpisodeVO> {
        val source = EpisodeDataSource(orderType, retryCount)
        // Posting each new source lets observers switch to its load state and total count.
        sourceLiveData.postValue(source)
        return source
    }
}
