/*
 * Loads pages of the user's audiobook inventory for the Paging library's positional list by
 * calling the audio clip API with an offset and limit and blocking on the reply. Both loadInitial
 * and loadRange go through requestAudiobooks. On an error or an empty reply they go to
 * retryOrReport, which either runs the same load again or posts a final state. Progress and the
 * server's total count reach observers through the loadState and totalCount LiveData. A single
 * retryAttempts counter is shared by both load paths.
 */
package app.purchase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.MyAudiobookResponse
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.purchase.PurchasedAudiobookTabViewModel.TabType
import app.network.getAudioClipApi
import app.audiobook.repository.LoadState
import app.tab.SortOrder

/**
 * A new instance is made for each load cycle by MyAudiobookDataSourceFactory, so the retry counter
 * starts at zero for every source.
 */
class MyAudiobookDataSource constructor(
    private val inventoryType: TabType,
    private val orderType: LiveData<SortOrder>,
    private val retryCount: Int = 0
) :
    PositionalDataSource<MyAudiobookVO>() {

    companion object {
        /**
         * Applied to every request. When it expires, blockingGet throws, runCatching catches the
         * error, and the load counts as a failure that may be retried.
         */
        private const val TIMEOUT_MILLIS = 10000L
    }

    /**
     * Set with postValue so the loading thread can update it. The adapter checks for
     * Loading("more") to show its loading row.
     */
    val loadState = MutableLiveData<LoadState>()

    val totalCount = MutableLiveData<Int>()

    /**
     * Only a non-empty reply resets this to 0. With the default retryCount of 0, the first failure
     * is reported and never retried.
     */
    private var retryAttempts = 0

    /**
     * The offset and limit come straight from the paging request, for example offset 20 and limit
     * 20 for the second page of 20.
     */
    private fun requestAudiobooks(offset: Int, pageSize: Int): Single<MyAudiobookResponse> {
        val params = BaseApiParams.create()
        params.put("offset", offset)
        params.put("limit", pageSize)
        when (inventoryType) {
            TabType.AVAILABLE -> {
                params.put("inventoryStatus", "NORMAL")
                // The sort order is read when the request is built, so a change to orderType only
                // takes effect on the next load. A null value or any other order sends no sort
                // keys.
                when (orderType.value) {
                    SortOrder.RECENT_ORDER -> {
                        params.put("sortKey", "purchaseYmdt")
                        params.put("sortType", "DESC")
                    }
                    SortOrder.PERIOD_TIME_ORDER -> {
                        params.put("sortKey", "expireYmdt")
                        params.put("sortType", "ASC")
                    }
                    else -> {}
                }
            }
            // The expired tab always sorts by expiry, newest first, and ignores orderType.
            TabType.EXPIRED -> {
                params.put("inventoryStatus", "EXPIRE")
                params.put("sortKey", "expireYmdt")
                params.put("sortType", "DESC")
            }
        }
        return getAudioClipApi().getMyAudiobooks(params).timeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
    }

    /**
     * The retry runs at once, on the same thread, by calling the load again. For example, with
     * retryCount 2 the first two failures re-run the load and the third posts loadFailedState.
     */
    private fun retryOrReport(loadFailedState: LoadState, retry: () -> Unit) {
        if (retryAttempts < retryCount) {
            retryAttempts += 1
            retry()
        } else {
            postLoadState(loadFailedState)
        }
    }

    private fun postLoadState(state: LoadState) {
        Logger.tag("MyPurchasedAudioBook").debug("loadDataStatus : $state")
        loadState.postValue(state)
    }

    private fun postTotalCount(totalCount: Int) {
        Logger.tag("MyPurchasedAudioBook").debug("totalCount : $totalCount")
        this.totalCount.postValue(totalCount)
    }

    override fun loadInitial(
        initialParams: LoadInitialParams,
        callback: LoadInitialCallback<MyAudiobookVO>
    ) {
        // When logged out, an empty first page is returned without any request and without posting
        // a load state.
        if (!LoginManager.isLoggedIn) {
            callback.onResult(emptyList(), 0)
            return
        }

        Logger.tag("MyPurchasedAudioBook").debug("loadInitial : ${initialParams.requestedLoadSize}")
        postLoadState(LoadState.Loading("init"))
        // blockingGet holds the paging thread until there is a reply, an error or the 10 s
        // timeout.
        val result = runCatching { requestAudiobooks(0, initialParams.requestedLoadSize).blockingGet() }
        // On an error, getOrNull is null, so only this branch runs.
        result.exceptionOrNull()?.let {
            retryOrReport(LoadState.Failed(it)) {
                loadInitial(initialParams, callback)
            }
        }
        result.getOrNull()?.let {
            // A null or empty list on the first page counts as a failure and goes through the same
            // retry path as a network error.
            if (it.audiobooks.isNullOrEmpty()) {
                retryOrReport(LoadState.Failed(IllegalStateException("empty body"))) {
                    loadInitial(initialParams, callback)
                }
                return
            }
            Logger.tag("MyPurchasedAudioBook").debug("loadInitial data size : ${it.audiobooks.size}")
            retryAttempts = 0
            // The two-argument form passes position 0 with no total, so the list is not padded
            // with placeholders. The total is published separately through totalCount.
            callback.onResult(it.audiobooks, 0)
            postLoadState(LoadState.Idle)
            postTotalCount(it.totalCount)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<MyAudiobookVO>) {
        Logger.tag("MyPurchasedAudioBook").debug("loadRange : ${params.startPosition} ${params.loadSize}")
        // The "more" tag must match the adapter's TYPE_MORE for its loading row to appear.
        postLoadState(LoadState.Loading("more"))
        val result =
            runCatching {
                requestAudiobooks(
                    params.startPosition,
                    params.loadSize
                ).blockingGet()
            }
        result.exceptionOrNull()?.let {
            // Once retries run out, a range error posts only Idle and does not call the callback.
            retryOrReport(LoadState.Idle) {
                loadRange(params, callback)
            }
        }
        result.getOrNull()?.let {
            // An empty page ends the range load: Idle is posted and no items are delivered.
            if (it.audiobooks.isNullOrEmpty()) {
                Logger.tag("MyPurchasedAudioBook").info("loadAfter empty data")
                postLoadState(LoadState.Idle)
                return
            }
            Logger.tag("MyPurchasedAudioBook").debug("loadAfter data size : ${it.audiobooks.size}")
            retryAttempts = 0
            callback.onResult(it.audiobooks)
            postLoadState(LoadState.Idle)
        }
    }
}
