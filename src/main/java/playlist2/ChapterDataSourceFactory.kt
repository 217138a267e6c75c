/*
 * Builds a new ChapterPageKeyedDataSource on each create() call, passing along the audiobook id,
 * the starting chapter number and the optional load-error callback.
 */
package playlist2

import androidx.paging.DataSource
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO

class ChapterDataSourceFactory (
    private val audiobookId: String,
    private val chapterNo: Int,
    private val onMoreLoadingError: (() -> Unit)? = null
): DataSource.Factory<Int, LocalAudiobookChapterVO>() {

    override fun create() = ChapterPageKeyedDataSource(audiobookId, chapterNo, onMoreLoadingError)
}
