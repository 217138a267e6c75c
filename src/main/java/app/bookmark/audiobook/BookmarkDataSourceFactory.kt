package app.bookmark.audiobook

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel

/**
 * Data source factory for bookmark pagination
 *
 * Factory that produces BookmarkDataSource instances for pagination,
 * maintaining reference to the active data source through LiveData
 *
 * @property retryCount Maximum number of retry attempts for failed operations
 */
class BookmarkDataSourceFactory(
    private val retryCount: Int = 0
) : DataSource.Factory<Int, AudiobookBookmarkModel>() {

    /**
     * LiveData that maintains reference to the currently active data source
     */
    val sourceLiveData = MutableLiveData<BookmarkDataSource>()

    /**
     * Creates a new data source and updates the source LiveData
     *
     * @return A fresh BookmarkDataSource instance
     */
    override fun create(): DataSource<Int, AudiobookBookmarkModel> {
        // A new source is created after each invalidation. sourceLiveData lets observers switch to
        // that source's count and status LiveData.
        val dataSource = BookmarkDataSource(retryCount)
        // postValue lets create run off the main thread.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
}
