/*
 * Loads the signed-in user's participated challenge clips page by page from the clip API and
 * publishes them, with a total count and a load state, through LiveData for a list screen. Each
 * page is converted to local episodes, given play counts, synced with play records where possible,
 * and then either replaces or extends the current list. A bus subscriber reloads on login, network
 * and clip events, and an anonymous delegate forwards list-view callbacks to a
 * PlayHistoryPresenter. The class can also delete a clip and build a playlist snapshot of up to
 * 100 participated clips around a selected item. The init block creates the delegates before the
 * presenter, because the presenter is built from the delegate and the delegate calls back into it.
 */
package app.eldelia

import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import app.audio.model.PlayItem
import app.audio.model.PlayItemType
import app.audio.ui.DisposableViewModel
import app.cache.ViewCallback
import app.channel.LoadMoreController
import app.channel.LoadingState
import app.error.ActivityProvider
import app.error.EpisodeListModel
import app.error.EpisodeListener
import app.error.ErrorType
import app.error.PlayHistoryPresenter
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event3.VoiceCreatorClipEvent
import app.live.ModelProviderManager
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.playhistory.list.PlayHistoryView
import app.playcount.PlayCountFactory
import app.playcount.ValueListener
import app.playrecord.PlayRecordController
import app.tab.LoadState
import app.tracking.Tracker as EventBusManager
import app.tracking.EventListener
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.playlist2.PlayType
import app.callback.ResponseCallback
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.scheme.MoveScheme
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import data.model.EpisodeKey
import like.Likable
import like.LikeManager
import livedata.SingleLiveEvent
import playback.log.Logger2
import mypage.EpisodePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playhistory.PlayRecordManagerProvider
import playhistory.SyncListener
import playlist.PlayList

class MyParticipationClipViewModel(application: Application) : DisposableViewModel(application) {
    /**
     * One-shot messages for the view: an episode picked for its menu, or a text resource to show.
     * Background code posts them with postValue, while onItemSelected sets them directly on the
     * main thread.
     */
    private val events = SingleLiveEvent<DownloadListItem>()
    val eventQueue: SingleLiveEvent<DownloadListItem>
        get() = events

    val stateLiveData = MutableLiveData<LoadState>()
    val episodesLiveData = MutableLiveData<List<LocalEpisodeVO>>()
    val totalCountLiveData = MutableLiveData<Int>()
    /**
     * Formats again each time the total count changes, so resetEpisodes posting 0 also updates the
     * title.
     */
    val countTitle: LiveData<String> =
        Transformations.map(totalCountLiveData) { count ->
            ResourceUtils.getFormattedString(
                R.string.cdata_clip,
                count,
            )
        }

    val hasEpisodes: LiveData<Boolean> =
        Transformations.map(episodesLiveData) { !it.isNullOrEmpty() }
    /**
     * Holds the isError flag of the current load state, so it is true only while an error state is
     * posted.
     */
    val isActive: LiveData<Boolean> = Transformations.map(stateLiveData) { it.isError }

    /**
     * Turns API episodes into LocalEpisodeVO when a page arrives; loadParticipatedEpisodes fetches
     * the controller again to save episodes.
     */
    private val localEpisodeRepository: PlayRecordController =
        ModelProviderManager.getModel(PlayRecordController::class.java)

    /**
     * Every handler runs on a bus background thread, so each one only posts LiveData values or
     * starts asynchronous loads.
     */
    private val busSubscriber = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            // A login change brings no connectivity data, so the current network status is read
            // again and the list reloads from offset 0 if the user is signed in.
            checkNetworkStatus(NetworkStatusManager.isNetworkAvailable())
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any network state other than NONE counts as connected.
            checkNetworkStatus(event.state != NetworkState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onVoiceCreatorEvent(event: VoiceCreatorClipEvent) {
            Logger2.d("onVoiceCreatorEvent $event")
            // Any clip event reloads the first page, which replaces the list because syncEpisodes
            // gets append = false for offset 0.
            loadChallengeEpisodes(0, PAGE_SIZE)
            if (event.eventType == VoiceCreatorClipEvent.EventType.DELETE) {
                events.postValue(DownloadListItem.Text(R.string.the_clip_has_been_deleted))
            }
        }
    }

    /**
     * These three are assigned in initDelegates during init, before anything outside the class can
     * reach them.
     */
    lateinit var eventDelegate: PlayHistoryView
    lateinit var loadingCallback: LoadMoreController
    lateinit var viewStubDelegate: View.OnClickListener

    private lateinit var presenter: PlayHistoryPresenter

    init {
        EventBusManager.enqueue(busSubscriber)
        initDelegates()
        createPresenter()
        checkNetworkStatus(NetworkStatusManager.isNetworkAvailable())
    }

    private fun postCompleted() = postState(LoadState.COMPLETED)

    private fun postEmpty() = postState(LoadState.EMPTY_CONTENT)

    private fun postLoading() = postState(LoadState.LOADING)

    private fun postIdle() = postState(LoadState.IDLE)

    private fun postUnauthorized() = postState(LoadState.UNAUTHORIZED)

    private fun postErrorState(errorType: ErrorType) =
        postState(LoadState.fromErrorType(errorType))

    private fun postState(state: LoadState) {
        stateLiveData.postValue(state)
    }

    private fun initDelegates() {
        // When the list asks to load more, the next page is requested through the delegate's
        // reload.
        loadingCallback = object : LoadingState() {
            override fun startLoading() {
                super.startLoading()
                eventDelegate.reload()
            }
        }

        viewStubDelegate = View.OnClickListener { onViewStubClick(it) }

        eventDelegate = object : EpisodePresenter(), PlayHistoryView {
            override fun setListModel(episodeAdapterModel: EpisodeListModel) {
                presenter.setListModel(episodeAdapterModel)
                presenter.refresh()
            }

            override fun onItemSelected(
                view: View,
                item: LocalEpisodeVO,
                position: Int,
            ) {
                // Uses the value setter, so this callback must run on the main thread.
                eventQueue.value = DownloadListItem.Episode(item, position)
                EventTracker.trackEventChecked( "my_page_v2", "recorded", "clip_more")
            }

            override fun onBindPlaybackItem(token: EpisodeKey, likable: Likable) {
                // The like lookup is tied to the ViewModel's disposables, so it ends when they are
                // cleared.
                LikeManager(disposables).getEpisodeLike(token).bind(likable)
            }

            override fun setListener(episodeAdapterView: EpisodeListener) {
                presenter.setListener(episodeAdapterView)
                presenter.refresh()
            }

            override fun isCurrentlyPlaying(item: LocalEpisodeVO): Boolean = presenter.isCurrentlyPlaying(item)

            override fun playOrDownload(view: View, item: LocalEpisodeVO, position: Int) {
                EventTracker.trackEventChecked("my_page_v2", "recorded", "select_clip")
                presenter.playOrDownload(view, item, position)
            }

            override fun reload() {
                // Requests the next page only while the total is unknown or fewer items are loaded
                // than the total. Example: 50 loaded of 120 requests offset 50 and limit 50; 120
                // of 120 requests nothing.
                val currentSize = episodesLiveData.value?.size ?: 0
                val total = totalCountLiveData.value
                if (total == null || currentSize != total) {
                    loadChallengeEpisodes(currentSize, PAGE_SIZE)
                }
            }

            override fun isPlaying(): Boolean = presenter.isPlaying()

            override fun onDataReceived(
                audioId: String,
                targetView: ValueListener,
            ) {
                PlayCountFactory.createFrom(disposables).load(audioId).into(targetView)
            }

            override fun prepareDownload(item: LocalEpisodeVO?, position: Int): Completable {
                // Fails with an exception if the item is null; the snapshot request is subscribed
                // on the IO scheduler.
                return fetchEpisodeSnapshot(item!!, position)
                    .subscribeOn(Schedulers.io())
            }

            override fun downloadEpisode(view: View, item: LocalEpisodeVO, position: Int) {
                EventTracker.trackEventChecked("my_page_v2", "recorded", "select_clip")
                presenter.downloadEpisode(view, item, position)
            }
        }
    }

    private fun createPresenter() {
        presenter = PlayHistoryPresenter(eventDelegate)
        // The presenter stays registered on the bus until onCleared calls unregisterBus.
        presenter.registerBus()
    }

    private fun onViewStubClick(view: View) {
        LoginManager2.instance.startLoginActivityIfNeeded(view.context)
    }

    /**
     * Requests one page. Results are handled on the main thread, and stopLoading is called on both
     * success and failure so load-more can fire again.
     */
    private fun loadChallengeEpisodes(offset: Int, limit: Int) {
        val params = BaseApiParams.create().apply {
            put("offset", offset)
            put("limit", limit)
        }
        audioClipApi.getMyChallengeEpisodes(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    loadingCallback.stopLoading()
                    val episodes = response.episodes
                    // Only an empty first page counts as empty content. An empty later page goes
                    // to the else branch and simply appends nothing.
                    if (episodes.isEmpty() && offset == 0) {
                        postEmpty()
                        resetEpisodes()
                    } else {
                        // Conversion finishes asynchronously, and syncEpisodes publishes its
                        // result later. The total count and COMPLETED are set right away, so the
                        // state can read completed before the new items are posted.
                        localEpisodeRepository.convertEpisodes(episodes)
                            .enqueue(object : ResponseCallback<List<LocalEpisodeVO>> {
                                override fun onResponse(responseResult: List<LocalEpisodeVO>) {
                                    // Any page after the first is appended to the list; the first
                                    // page replaces it.
                                    syncEpisodes(responseResult, offset != 0)
                                }

                                override fun onError(msg: String) {
                                    // A failed conversion is shown as a general error.
                                    postErrorState(ErrorType.GENERAL)
                                }
                            })


                        totalCountLiveData.value = response.totalCount
                        postCompleted()
                    }
                },
                { throwable ->
                    loadingCallback.stopLoading()
                    handleApiError(ApiErrorUtils.handleError(throwable))
                },
            )
            .also { addDisposableChecked(it) }

        // Only a first-page load posts LOADING, so paging does not replace the list with a loading
        // state.
        if (offset == 0) {
            postLoading()
        }
    }

    /**
     * Loads play counts for every audio id in the list. The callback's pause path runs a
     * play-record sync before merging, while its resume path merges the list unchanged.
     */
    internal fun syncEpisodes(list: List<LocalEpisodeVO>, append: Boolean) {
        PlayCountFactory.createFrom(disposables).loadAll(
            EpisodeVO.Utils.parseAudioIds(list),
            object : ViewCallback {
                override fun pause() = syncUserEpisodes(list, append)

                override fun resume() {
                    mergeEpisodes(list, append)
                }
            },
        )
    }

    private fun syncUserEpisodes(list: List<LocalEpisodeVO>, append: Boolean) {
        PlayRecordManagerProvider.create(disposables)
            .syncEpisodes(list, object : SyncListener<LocalEpisodeVO> {
                override fun onSyncResult(userSyncableVOs: List<LocalEpisodeVO>) {
                    mergeEpisodes(userSyncableVOs, append)
                }

                override fun onSyncFailed() {
                    // If the sync fails, the unsynced list is merged anyway, so the page still
                    // appears.
                    mergeEpisodes(list, append)
                }
            })
    }

    @UiThread
    private fun postEpisodes(list: List<LocalEpisodeVO>) {
        episodesLiveData.postValue(list)
    }

    @UiThread
    private fun resetEpisodes() {
        // Clears both the list and the count, so hasEpisodes becomes false and the title shows
        // zero.
        postEpisodes(emptyList())
        totalCountLiveData.postValue(0)
    }

    private fun handleApiError(apiError: ApiError) {
        // Only unauthorized and not-connected statuses get their own error types; every other
        // failure maps to GENERAL.
        val errorType = when (apiError.toStatusCode()) {
            HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
            HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
            else -> ErrorType.GENERAL
        }
        postErrorState(errorType)
    }

    @UiThread
    private fun mergeEpisodes(list: List<LocalEpisodeVO>?, append: Boolean): List<LocalEpisodeVO> {
        // A null list is treated as empty. Without append, the new items replace the list. With
        // append, they follow the current items, so 50 loaded plus 50 new gives 100.
        val newItems = list.orEmpty()
        if (!append) {
            postEpisodes(newItems)
            return newItems
        }

        val currentItems = episodesLiveData.value.orEmpty()
        val mergedItems = ArrayList<LocalEpisodeVO>().apply {
            addAll(currentItems)
            addAll(newItems)
        }
        postEpisodes(mergedItems)
        return mergedItems
    }

    private fun checkNetworkStatus(networkConnected: Boolean) {
        Logger2.d("checkStatus networkConnected=$networkConnected")

        // Offline gives a NETWORK error and no request. Online and signed in, the state goes to
        // IDLE and the first page loads. Online but signed out gives UNAUTHORIZED and no request.
        if (!networkConnected) {
            postErrorState(ErrorType.NETWORK)
            return
        }

        if (LoginManager2.instance.isLoggedIn) {
            postIdle()
            loadChallengeEpisodes(0, PAGE_SIZE)
        } else {
            postUnauthorized()
        }
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Unregisters the subscriber and the presenter so the bus no longer delivers events to a
        // cleared ViewModel.
        EventBusManager.dequeue(busSubscriber)
        presenter.unregisterBus()
    }

    /**
     * 삭제된 채널클립을 서버에 요청
     */
    fun deleteClip(channelNo: Int, episodeNo: Int) {
        // On success the deletion is announced as a DELETE VoiceCreatorClipEvent; the bus
        // subscriber then reloads the first page and shows the deleted message. Any exception
        // posts a network_error text instead.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                audioClipApi.deleteVoiceCreatorClip(channelNo, episodeNo).await()

                EventBusManager.track(
                    VoiceCreatorClipEvent(
                        channelNo,
                        episodeNo,
                        VoiceCreatorClipEvent.EventType.DELETE,
                    ),
                )
            } catch (e: Exception) {
                events.postValue(DownloadListItem.Text(R.string.network_error))
                Logger2.e(e, "MyParticipationClipViewModel: Failed to delete clip, channelNo=$channelNo, episodeNo=$episodeNo")
            }
        }
    }

    fun bindView(view: ActivityProvider) {
        // The presenter is refreshed once it has a provider, as it is after each new list model or
        // listener.
        presenter.setProvider(view)
        presenter.refresh()
    }

    /**
     * 선택된 아이템 기준으로 참여 목록 스냅샷 생성
     */
    fun fetchEpisodeSnapshot(
        item: PlayItem,
        position: Int,
    ): Completable {
        // The first request only provides totalCount. Its offset is max(0, position - 100) and its
        // limit is position + 1, so position 5 requests offset 0, limit 6.
        val baseParams = BaseApiParams.create().apply {
            put("offset", maxOf(0, position - 100))
            put("limit", position + 1)
        }

        // Errors are logged and then passed on, so the returned Completable fails and no snapshot
        // is created. On success, the snapshot is built from the loaded episodes, with the
        // selected item marked.
        return audioClipApi.getMyChallengeEpisodes(baseParams)
            .map { it.totalCount }
            .flatMap { totalCount ->
                rxSingle { loadParticipatedEpisodes(position, totalCount) }
            }
            .doOnError { e -> Logger2.e(e) }
            .flatMapCompletable { episodes ->
                PlayList.initSnapshotListCompletable(
                    title = ResourceUtils.getString5(R.string.tab_name_participation),
                    subTitle =
                        ResourceUtils.getFormattedString(
                            R.string.cdata_clip,
                            episodes.size,
                        ),
                    thumbnailUrl = null,
                    schemeUrl = MoveScheme(MoveScheme.Destination.PATICIPATED).toUriString(),
                    list = episodes,
                    listType = PlayType.CLIP_SNAPSHOT,
                    itemType = PlayItemType.CLIP,
                    selectedItem = item,
                )
            }
    }

    private suspend fun loadParticipatedEpisodes(
        position: Int,
        totalCount: Int,
    ): List<LocalEpisodeVO> {
        // This offset is logged and is also where the top-up loop below starts reading after the
        // initial episodes.
        val offset = PlayList.calculateSafeOffset(position, totalCount ,100)
        val initialEpisodes =
            PlayList.loadLimitedSnapshotPlayList(
                position = position,
                requestLimit = 100,
                totalCount = totalCount,
                api = audioClipApi::getMyChallengeEpisodes
            )

        Logger2.tag("MyParticipationClip").d(
            """
                        startParticipatedPlaylist:
                        - position: $position
                        - totalCount: $totalCount
                        - expectedOffset: $offset
                        - expectedLimit: ${100}
                        - initialEpisodes size: ${initialEpisodes.size}
                    """.trimIndent(),
        )

        val allEpisodes = ArrayList<LocalEpisodeVO>()
        allEpisodes.addAll(initialEpisodes)

        // A top-up runs only when the first load returned fewer than 100 items and fewer than the
        // total. It fills the window from offset up to min(offset + 100, totalCount) in batches of
        // at most 50.
        if (initialEpisodes.size < 100 && initialEpisodes.size < totalCount) {
            var currentOffset = offset + initialEpisodes.size
            val endOffset = minOf(offset + 100, totalCount)

            while (currentOffset < endOffset && allEpisodes.size < 100) {
                val remainingSlots = 100 - allEpisodes.size
                val stillToLoad = endOffset - currentOffset
                // Example: offset 0, totalCount 180, 30 initial items. The window ends at 100. The
                // first batch is min(70, 70, 50) = 50, giving 80 items; the second is min(20, 20,
                // 50) = 20, giving 100, and the loop stops.
                val batchLimit = minOf(remainingSlots, stillToLoad, 50)

                if (batchLimit <= 0) break

                Logger2.tag("MyParticipationClip").d("Loading remaining data: offset=$currentOffset, limit=$batchLimit")

                val apiParams = mapOf(
                    "offset" to currentOffset.toString(),
                    "limit" to batchLimit.toString()
                )

                val response = withContext(Dispatchers.IO) {
                    audioClipApi.getMyChallengeEpisodes(apiParams).await()
                }

                val newEpisodes = response.episodes
                if (newEpisodes.isEmpty()) {
                    Logger2.tag("MyParticipationClip").i("No more episodes returned from API")
                    break
                }

                val localEpisodes = newEpisodes.map {
                    LocalEpisodeVO.Companion.newInstance(it, it.channelNo, it.channelName ?: "")
                }
                // Each fetched batch is saved through the play-record controller before it is
                // added to the result.
                ModelProviderManager.getModel(PlayRecordController::class.java).let {
                    it as PlayRecordController
                }.saveEpisodes(localEpisodes).execute()

                allEpisodes.addAll(localEpisodes)
                // Advances by the number of episodes actually returned, not by the requested batch
                // size.
                currentOffset += newEpisodes.size

                Logger2.tag("MyParticipationClip").d("Loaded ${localEpisodes.size} additional episodes, total: ${allEpisodes.size}")

                // A batch shorter than requested means the server has no more items in range, so
                // loading stops.
                if (newEpisodes.size < batchLimit) break
            }
        }

        Logger2.tag("MyParticipationClip").d("Final episodes count: ${allEpisodes.size}, expected: ${100}")
        return allEpisodes
    }

    companion object {
        /**
         * Page size for list loads, including the first-page reloads after login, network and clip
         * events.
         */
        private const val PAGE_SIZE = 50
    }
}
