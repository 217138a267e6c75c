/*
 * Builds a paged, live stream of curation playlist groups together with a live total count, a live
 * load status and a refresh callback. A data source factory tied to the caller's job feeds the
 * paged list. The count and the status both follow whichever source the factory currently exposes.
 */
package app.curation.playlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import app.ext.toLiveData
import kotlinx.coroutines.Job

class CurationPlaylistPager {
    data class Result<T>(val list: LiveData<PagedList<T>>,
                         val totalCount : LiveData<Int?>,
                         val loadDataStatus: LiveData<Any>,
                         val refresh: () -> Unit)

    fun getCurationPlaylist(parentJob: Job, pageSize: Int = 5, retryCount: Int = 0) :Result<CurationPlaylistGroupModel> {
        val sourceFactory  = CurationPlaylistDataSourceFactory(parentJob, retryCount)
        val livePager = sourceFactory.toLiveData(
            PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(pageSize)
                .setPrefetchDistance(pageSize)
                .build(),
            initialLoadKey = 0)

        /**
         * switchMap moves to the new source's count each time sourceLiveData emits a new source,
         * so the count never follows an older source.
         */
        val totalCount = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.count
        }

        val loadDataStatus = Transformations.switchMap(sourceFactory.sourceLiveData) {
            it.status
        }

        return Result<CurationPlaylistGroupModel>(livePager, totalCount, loadDataStatus,
            {
                // Does nothing if no source has been published yet, because of the safe call.
                sourceFactory.sourceLiveData.value?.invalidate()
            })
    }

    companion object
}
