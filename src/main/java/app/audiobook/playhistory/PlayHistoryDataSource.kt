/*
 * Loads the play-history list in one positional paging load. It fetches a page of recently played
 * audiobooks, merges the user's chapter records, moves the head-list items to the front, then
 * inserts a date header before each date group. Status and the server total go out through
 * LiveData using postValue, so they can be set from any thread. Failures rerun loadInitial until
 * retryCount attempts are used up, and each new call disposes the previous subscription.
 */
package app.audiobook.playhistory

import app.analytics.TrackingIds
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.login3.LoginManager2
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.RecentlyPlayedAudioBookResponse
import app.ext.applyChapterRecords
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import playback.log.Logger2
import app.network.audioClipApi
import app.audiobook.repository.LoadState

class PlayHistoryDataSource(
    private val artificialHeadList: List<PlayHistoryAudioBookModel>,
    private val retryCount: Int = 0
) : PositionalDataSource<PlayHistoryAudioBookModel>() {

    /**
     * Counts retries since the last success; it is reset to 0 when a load delivers its result.
     */
    private var retryAttempts = 0

    private var disposable: Disposable? = null
    val statusLiveData = MutableLiveData<LoadState>()
    val totalCountLiveData = MutableLiveData<Int>()

    private fun setStatusOrRetry(status: LoadState, retry: () -> Unit) {
        // With retryCount 2, the first two failures rerun the load and the third posts Failed; the
        // default of 0 posts the first failure.
        if (retryAttempts < retryCount) {
            retryAttempts++
            retry.invoke()
        } else {
            postStatus(status)
        }
    }

    private fun postStatus(status: LoadState) {
        Logger2
            .forTag("MyPlayHistoryAudioBook")
            .log("setStatus : $status")
        statusLiveData.postValue(status)
    }

    private fun postTotalCount(totalCount: Int) {
        Logger2
            .forTag("MyPlayHistoryAudioBook")
            .log("totalCount : $totalCount")
        totalCountLiveData.postValue(totalCount)
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<PlayHistoryAudioBookModel>
    ) {
    }

    companion object

    private fun fetchPage(
        offset: Int,
        limit: Int
    ): Single<List<PlayHistoryAudioBookModel>> {
        val params = BaseApiParams.create()
        params.put("offset", offset)
        params.put("limit", limit)

        // The whole chain, including the blocking record merge, must finish within the 10 s
        // timeout at its end or it fails with a TimeoutException, which then goes through the
        // retry path.
        return audioClipApi.getRecentlyPlayedAudioBook(params)
            .flatMap { response: RecentlyPlayedAudioBookResponse ->
                val audiobooks = response.audiobooks
                // A null or empty list becomes an error, so it is retried or posted as Failed, and
                // no total count is posted.
                if (!(audiobooks.isNullOrEmpty())) {
                    postTotalCount(response.totalCount)
                    Single.just(
                        audiobooks.map {
                            MyPlayHistoryAudioBookModel.fromApiModel(it)
                        }
                    )
                } else {
                    Single.error<List<PlayHistoryAudioBookModel>>(
                        NullPointerException()
                    )
                }
            }
            .map { models ->
                try {
                    val params = models
                        .asSequence()
                        .filter { !it.isPurchaseRequired }
                        .joinToString(",") { model ->
                            TrackingIds.buildAudiobookChapterId(
                                model.audiobookId,
                                model.chapterNo
                            )
                        }

                    // blockingGet waits on the thread the page arrived on; any failure, or a null
                    // record list, keeps the models as fetched, so the page still loads.
                    audioClipApi
                        .getUserChaptersInfo(params)
                        .blockingGet().userChapterRecords?.let { records ->
                            models.applyChapterRecords(records)
                        } ?: models
                } catch (e: Throwable) {
                    models
                }
            }
            .timeout(10000L, TimeUnit.MILLISECONDS)
    }

    override fun loadInitial(
        initialParams: LoadInitialParams,
        callback: LoadInitialCallback<PlayHistoryAudioBookModel>
    ) {
        Logger2
            .forTag("MyPlayHistoryAudioBook")
            .log("loadInitial : ${initialParams.requestedLoadSize}")
        // Cancels any subscription still running from an earlier call, so only one load posts
        // results.
        disposable?.dispose()

        // When logged out, no status is posted and the callback is never called.
        if (LoginManager2.isLoggedIn) {
            postStatus(LoadState.Loading("init"))
            disposable = fetchPage(0, initialParams.requestedLoadSize).map { list ->
                //일원화를 위해 temp dummy 데이터에 위치 재조정
                val newList = list.toMutableList()

                if (artificialHeadList.isNotEmpty()){

                    // Moves each head-list item to its own index, comparing with equals. Example:
                    // with head [B] and fetched [A, B, C], index 0 holds A; B is found at 1,
                    // removed, given the head's timestamp and inserted at 0, giving [B, A, C]. An
                    // item missing from the page is skipped, but a head list longer than the page
                    // throws on newList[i], which fails the load.
                    for ((i, item) in artificialHeadList.withIndex()) {
                        if (newList[i] != item) {
                            val existingItem = newList.indexOf(item)
                            if (existingItem >= 0) {
                                val removed = newList.removeAt(existingItem)
                                removed.recentlyPlayedTimestamp = item.recentlyPlayedTimestamp
                                newList.add(i, removed)
                            }
                        }
                    }
                }
                newList
            }.map { listData ->
                //index 위치에 model (날짜 헤더) 넣기
                val groupedItems = listData.withIndex().groupBy { indexedModel ->
                    indexedModel.value.recentlyPlayedDate
                }

                //Header index 재조정 하기
                var offset = 0
                // Assumes rows of one date are adjacent, because groupBy keeps first-appearance
                // order and offset advances by whole groups. Example: dates [D1, D1, D2] give
                // groups of 2 and 1; a header goes in at 0, offset becomes 3, and the next header
                // goes in at 3, giving [H, D1, D1, H, D2].
                for (indexedModel in groupedItems){
                    listData.add(offset,
                        PlayHistoryAudioBookModel().apply {
                            checked = true
                            recentlyPlayedTimestamp = indexedModel.value[0].value.recentlyPlayedTimestamp
                        }
                    )
                    offset += (indexedModel.value.size + 1)
                }
                listData
            }.subscribe(
                {
                    retryAttempts = 0
                    // The whole list, headers included, is delivered as starting at position 0.
                    callback.onResult(it, 0)
                    postStatus(LoadState.Idle)
                },
                {
                    // A retry calls loadInitial with the same params and callback, which disposes
                    // and restarts the chain.
                    setStatusOrRetry(LoadState.Failed(it)) {
                        loadInitial(initialParams, callback)
                    }
                }
            )
        }
    }
}
