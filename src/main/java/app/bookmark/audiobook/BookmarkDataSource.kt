package app.bookmark.audiobook

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.network.api.params.BaseApiParams
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import app.audiobook.repository.LoadState
import playback.log.Logger2
import app.login3.LoginManager2
import app.network.getAudioClipApi

/**
 * Custom PagedList data source for audio book bookmarks. Manages loading state,
 * pagination and retry mechanism.
 */
class BookmarkDataSource(private val maxRetries: Int = 0) : PositionalDataSource<AudiobookBookmarkModel>() {
    /**
     * Counter to track current retry attempts
     */
    private var retryAttempt = 0

    /**
     * Reference to holds the currently active data loading operation
     */
    private var loadDisposable: Disposable? = null

    /**
     * LiveData to broadcast the total number of available bookmarks
     */
    val totalCountLiveData = MutableLiveData<Int>()

    /**
     * LiveData to track the current data loading state
     */
    val loadStatusLiveData = MutableLiveData<LoadState>()

    /**
     * Fetches a page of bookmarks from API
     * @param start Starting position for pagination
     * @param count Number of items to retrieve
     */
    private fun fetchBookmarks(start: Int, count: Int): Single<List<AudiobookBookmarkModel>> {
        // Paging is by offset and limit. loadInitial always starts at offset 0.
        val params = BaseApiParams.create().apply {
            put("offset", start)
            put("limit", count)
        }

        return getAudioClipApi().getMyPageChapterBookmarks(params)
            .flatMap { response ->
                if (response.chapters == null) {
                    // A null chapter list goes to the error path. An empty chapter list gives
                    // an empty result.
                    Single.error(NullPointerException())
                } else {
                    // Post the total count to observers
                    postTotalCount(response.totalCount)

                    // Transform the response into a list of AudiobookBookmarkModel
                    val resultList = mutableListOf<AudiobookBookmarkModel>()
                    // Bookmarks are grouped by audiobook and chapter, and each group is sorted by
                    // bookmark time. Each group's items stay contiguous, in order of first
                    // appearance.
                    response.convertToBookmarkModels()
                        .groupBy { "${it.getAudiobookId()}_${it.getChapterNo()}" }
                        .map { entry ->
                            // Sort each group by time and add to result
                            resultList.addAll(entry.value.sortedWith(BookmarkTimeComparator()))
                        }

                    Single.just(resultList)
                }
            }
    }

    /**
     * Retries while attempts remain, otherwise reports the given status
     */
    private fun retryOrReport(status: LoadState, retryAction: () -> Unit) {
        // With maxRetries 2, a request is tried at most three times. With the default of 0, the
        // first failure is reported.
        if (retryAttempt < maxRetries) {
            retryAttempt++
            retryAction()
        } else {
            postLoadStatus(status)
        }
    }

    /**
     * Updates the current load status and notifies observers
     */
    private fun postLoadStatus(status: LoadState) {
        Logger2.tag(LOG_TAG).log("loadDataStatus : $status")
        // postValue can be called from the subscribe callbacks' thread. Only the latest value
        // posted before delivery reaches observers.
        loadStatusLiveData.postValue(status)
    }

    /**
     * Updates the total count and notifies observers
     */
    private fun postTotalCount(count: Int) {
        Logger2.tag(LOG_TAG).log("totalCount : $count")
        totalCountLiveData.postValue(count)
    }

    /**
     * When the user is not logged in, the callback is never called and no status is posted.
     */
    override fun loadInitial(
        initialParams: LoadInitialParams,
        callback: LoadInitialCallback<AudiobookBookmarkModel>
    ) {
        Logger2.tag(LOG_TAG).log("loadInitial : ${initialParams.requestedLoadSize}")

        // Cancel any existing operation
        loadDisposable?.dispose()

        // Load only when the user is logged in
        if (LoginManager2.isLoggedIn) {
            postLoadStatus(LoadState.Loading("init"))

            // Request initial data from API
            loadDisposable = fetchBookmarks(0, initialParams.requestedLoadSize)
                .subscribe({ result ->
                    // Success handler
                    retryAttempt = 0
                    callback.onResult(result, initialParams.requestedStartPosition)
                    postLoadStatus(LoadState.Idle)
                }, { error ->
                    // Error handler
                    retryOrReport(LoadState.Failed(error)) {
                        // Re-entering loadInitial disposes the failed request and starts a new one
                        // with the same params.
                        loadInitial(initialParams, callback)
                    }
                })
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<AudiobookBookmarkModel>
    ) {
        // Only the initial page is loaded
    }

    /**
     * Comparator for bookmarks that sorts by bookmark time value
     */
    class BookmarkTimeComparator : Comparator<AudiobookBookmarkModel> {
        override fun compare(a: AudiobookBookmarkModel, b: AudiobookBookmarkModel): Int {
            // compareValues orders a null time before any non-null time.
            return compareValues(a.bookmark.bookmarkTime, b.bookmark.bookmarkTime)
        }
    }

    companion object {
        /**
         * Logging identifier for this class
         */
        private const val LOG_TAG = "MyBookmarkAudioBook"
    }
}
