/*
 * Each time paging asks for a source, this builds a new CurationPlaylistDataSource with the shared
 * parent job and retry count. It then posts the instance to sourceLiveData, so observers can reach
 * the current source's count and status.
 */
package app.curation.playlist

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import kotlinx.coroutines.Job

class CurationPlaylistDataSourceFactory(
        private val parent: Job? = null,
        private val retryCount: Int = 0
) : DataSource.Factory<Int, CurationPlaylistGroupModel>() {
    val sourceLiveData = MutableLiveData<CurationPlaylistDataSource>()

    override fun create(): DataSource<Int, CurationPlaylistGroupModel> {
        val dataSource = CurationPlaylistDataSource(parent, retryCount)
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
}
