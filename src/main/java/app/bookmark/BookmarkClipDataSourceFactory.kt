/*
 * Makes a fresh clip data source for each paging load and publishes it so observers can reach its
 * total-count and status LiveData.
 */
package app.bookmark

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class BookmarkClipDataSourceFactory(private val retryCount: Int = 0) : DataSource.Factory<Int, BookmarkClipModel>() {
    val sourceLiveData = MutableLiveData<BookmarkClipDataSource>()

    override fun create(): DataSource<Int, BookmarkClipModel> {
        val source = BookmarkClipDataSource(retryCount)
        sourceLiveData.postValue(source)
        return source
    }
}
