/*
 * Builds a fresh ChapterDataSource with the configured maxRetries on every create call and posts
 * it to sourceLiveData, so observers can reach the newest source's load status and count.
 */
package audiobook

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO

class ChapterDataSourceFactory @JvmOverloads constructor(private val maxRetries: Int = 0) : DataSource.Factory<Int, LocalAudiobookChapterVO>() {
    val sourceLiveData: MutableLiveData<ChapterDataSource> = MutableLiveData()

    override fun create(): DataSource<Int,LocalAudiobookChapterVO> {
        val source = ChapterDataSource(maxRetries)
        sourceLiveData.postValue(source)
        return source
    }
}
