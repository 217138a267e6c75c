/*
 * Builds a new SoundListDataSource on every create() call, keeps the newest one in latestSource
 * and posts it to sourceLiveData.
 */
package app.tortalia

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

class SoundListDataSourceFactory(
    private val parentCategoryNo: Int,
    private val noProvider: () -> Int
) :
    DataSource.Factory<Int, LibrarySound>() {
    private val sourceLiveData = MutableLiveData<SoundListDataSource>()

    /**
     * This is unset until create() first runs, and reading it before then throws.
     */
    lateinit var latestSource: SoundListDataSource
    override fun create(): DataSource<Int, LibrarySound> {
        latestSource = SoundListDataSource(parentCategoryNo, noProvider)
        sourceLiveData.postValue(latestSource)
        return latestSource
    }
}
