/*
 * Creates a new AudiobookSeriesDataSource for each paging request, passing on retryCount, and
 * posts each instance to sourceLiveData so observers can reach the current source.
 */
package app.purchase

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO

class SeriesDataSourceFactory(
    private val retryCount: Int = 0
) : DataSource.Factory<Int, AudiobookSeriesVO>() {

    val sourceLiveData = MutableLiveData<AudiobookSeriesDataSource>()
    override fun create(): DataSource<Int, AudiobookSeriesVO> {
        val audiobookSeriesDataSource = AudiobookSeriesDataSource(retryCount)
        sourceLiveData.postValue(audiobookSeriesDataSource)
        return audiobookSeriesDataSource
    }
}
