/*
 * Builds paged MyAudiobookVO sources from one shared order type, retry count and series id, and
 * publishes each new source through sourceLiveData.
 */
package app.audiobook.series

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.MyAudiobookVO

class AudiobookPagingFactory(
    private val orderType: LiveData<Int>,
    private val retryCount: Int = 0,
    private val audioBookSeriesId: String = ""
) : DataSource.Factory<Int, MyAudiobookVO>() {

    val sourceLiveData = MutableLiveData<MyAudiobookDataSource>()

    override fun create(): DataSource<Int, MyAudiobookVO> {
        val source = MyAudiobookDataSource(orderType, retryCount, audioBookSeriesId)
        // postValue lets create run off the main thread, and observers receive the source later.
        sourceLiveData.postValue(source)
        return source
    }
}
