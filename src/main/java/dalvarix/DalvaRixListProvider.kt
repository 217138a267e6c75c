/*
 * Builds a paged list for one channel and episode from DalvaRixDataSourceFactory. It bundles that
 * list with the current source's total count, its load status and a refresh action.
 */
package dalvarix

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.paging.Config
import androidx.paging.PagedList
import app.ext.toLiveData
import content.model.ContentItem

class DalvaRixListProvider {

    companion object

    fun getDalvaRixList(
        channelNo: Int,
        episodeNo: Int,
        pageSize: Int = 1,
        retryCount: Int = 0
    ): Result<ContentItem> {
        val sourceFactory = DalvaRixDataSourceFactory(channelNo, episodeNo, retryCount)
        return Result(
            sourceFactory.toLiveData(
                config = Config(
                    enablePlaceholders = false,
                    pageSize = pageSize,
                    prefetchDistance = pageSize
                ),
                initialLoadKey = 0
            ),
            sourceFactory.sourceLiveData.switchMap { it.totalCount },
            sourceFactory.sourceLiveData.switchMap { it.loadStatus },
        ) { sourceFactory.sourceLiveData.value?.invalidate() }
    }

    data class Result<T>(
        val list: LiveData<PagedList<T>>,
        val totalCount: LiveData<Int>,
        val loadDataStatus: LiveData<LoadState>,
        val refresh: () -> Unit
    )
}
