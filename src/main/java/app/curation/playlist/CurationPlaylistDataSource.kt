/*
 * Pages curation groups from the audio clip API into a PositionalDataSource. Both load callbacks
 * block on the same fetch helper, which sends offset and limit as string query values and maps
 * each returned group through CurationPlaylistGroupModel.create. A failed fetch is logged and
 * posted to status as the Throwable, then turned into an empty page so the paging callback still
 * gets a result.
 */
package app.curation.playlist

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import playback.log.Logger2 as Logger
import app.network.audioClipApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

/**
 * Also a CoroutineScope that runs on the main dispatcher under a supervisor job tied to the
 * optional parent, so cancelling the parent cancels its coroutines while one failing child leaves
 * its siblings running.
 */
class CurationPlaylistDataSource(parent: Job? = null, private val retryCount: Int = 0) : PositionalDataSource<CurationPlaylistGroupModel>(), CoroutineScope {
    private val scope = SupervisorJob(parent)
    private val exceptionHandler = CurationExceptionHandler()
    val count = MutableLiveData<Int>()
    val status = MutableLiveData<Any>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope + exceptionHandler

    private suspend fun fetchCurationGroups(offset: Int, loadSize: Int): List<CurationPlaylistGroupModel> {
        val group = audioClipApi.getCurationGroups(mapOf(
            "offset" to offset.toString(),
            "limit" to loadSize.toString(),
            "pagingType" to "curationGroups",
            "groupBy" to "curationGroup"
        )).curationGroups

        return group.map { CurationPlaylistGroupModel.create(it) }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<CurationPlaylistGroupModel>) {
        val list = runBlocking {
            try {
                // The first page starts at the requested position: with requestedStartPosition 0
                // and requestedLoadSize 30, the request carries offset "0" and limit "30".
                fetchCurationGroups(params.requestedStartPosition, params.requestedLoadSize)
            } catch (t: Throwable) {
                Logger.e(t)
                status.postValue(t)
                listOf()
            }
        }
        // The two-argument onResult passes no total count, so paging runs without a known list
        // size.
        callback.onResult(list, params.requestedStartPosition)
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<CurationPlaylistGroupModel>) {
        val list = runBlocking {
            try {
                fetchCurationGroups(params.startPosition, params.loadSize)
            } catch (t: Throwable) {
                Logger.e(t)
                status.postValue(t)
                listOf()
            }
        }
        callback.onResult(list)
    }

    /**
     * Part of coroutineContext, so uncaught exceptions from coroutines launched in this scope are
     * only logged.
     */
    class CurationExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.e(exception)
        }
    }
}
