/*
 * Backs a subscribed-channels screen. It loads the user's subscribed channels from the audio clip
 * API in pages of up to 50 and exposes them, together with a load or error state, as LiveData.
 * Initialization registers a bus listener, builds the adapter callbacks, then checks network and
 * login to choose between an error state and the first fetch. Adapter callbacks turn clicks into
 * ChannelAction pairs on viewEvents and turn load-more requests into offset fetches that append to
 * the list. Continue-listening finds the episode to resume, from server history when logged in and
 * online or from local play records otherwise, and starts playback; subscription and push changes
 * go to the API.
 */
package app.subscribe

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import activity.error.PlaybackErrorHandler
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState as LoadStatus
import app.channel.LoadMoreController
import app.channel.LoadingState
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event3.CountedFlag
import app.event3.LikeCountUpdate
import app.live.ModelProviderManager
import livedata.SingleLiveEvent
import playback.log.Logger2
import app.network.ApiDisposableSingleObserver
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.RxSchedulerUtils
import app.network.audioClipApi
import app.playback.media.PlaybackTarget
import app.playback3.EpisodeRepository
import app.playback3.PendingError
import app.playback3.startPlaybackPlayListItem
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.playlist2.PlayType
import app.playrecord.ChannelRecordController
import app.playrecord.PlayRecordController
import app.prefs2.MemberInfoPrefs
import app.chapter3.EpisodeChannelMapper
import app.chapter3.EpisodeMapper
import app.chapter3.EpisodeSyncMapper
import app.login3.LoginManager2
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.CollectionUtils
import app.util2.ResourceUtils
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.legacy.enums.HttpCode.Status
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.body.PushParamsBody
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.GroupsItem
import com.naver.naveraudio.network.api.response.LastPlayedGroupsResponse
import com.naver.naveraudio.network.api.response.SubscribeResponse
import com.naver.naveraudio.network.api.response.SubscribedChannelResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.network.api.utils.ChannelSubscriptionApiUtils
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList

class SubscribedChannelViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * Assigned in setupListeners during init; turns list adapter callbacks into viewEvents or
     * channel fetches.
     */
    lateinit var eventDelegate: ChannelEventAdapter
    /**
     * Assigned in setupListeners; every channel fetch calls its stopLoading when finished, so it
     * must exist before the first fetch started in init.
     */
    lateinit var loadingCallback: LoadMoreController
    lateinit var viewStubDelegate: View.OnClickListener

    /**
     * Holds only the continue-listening lookup from playLatestEpisode; it is replaced on each tap
     * and disposed in onCleared.
     */
    private var disposable: Disposable? = null
    /**
     * Resolved once in init; after a successful subscribe call it is asked for a channel update.
     */
    private var channelSubscriber: ChannelRecordController? = null
    val channelList = MutableLiveData<List<ChannelVO>>()
    val uiState = MutableLiveData<LoadState>()
    val isLoading = uiState.map { it.isError }
    val actionEvents = SingleLiveEvent<PendingError>()
    val pushSettingEvent = MutableLiveData<CountedFlag>()
    val refreshing = MutableLiveData(false)
    var query = MutableLiveData("")
        private set
    /**
     * Only ever set to true in this class, through markPendingUpdate.
     */
    val pendingUpdate = MutableLiveData(false)

    /**
     * Logs any exception that escapes a coroutine in coroutineScope; the API calls below already
     * catch their own with runCatching.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e -> Logger2.e(e) }

    private val coroutineScope: CoroutineScope = viewModelScope + exceptionHandler

    /**
     * Registered with Tracker in init and removed in onCleared. Handlers run on a background
     * thread, so every LiveData write here uses postValue.
     */
    private val eventListener: EventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onCheckChannelPushSettingEvent(event: CountedFlag) {
            // Only active flags are forwarded; inactive ones are dropped.
            if (event.isActive) {
                pushSettingEvent.postValue(event)
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginEvent(event: LoginChangeEvent) {
            // Login restarts from a clean state and fetches the first page; logout empties the
            // list and shows the unauthorized state.
            if (event.isLoggedIn) {
                clearUiState()
                fetchSubscribedChannels()
            } else {
                clearChannelList()
                postUiState(ErrorType.UNAUTHORIZED)
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any state other than NONE counts as connected, which re-runs the network and login
            // checks and may refetch the first page.
            checkSubscribeStatus(networkConnected = event.state != NetworkState.NONE)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            fetchSubscribedChannels()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSubscribeNotificationEvent(event: CountedFlag) {
            // event.count is matched against channelNo. The matching item is changed in place and
            // the same list is posted again so observers redraw; if the list is null or lacks that
            // channel, the first page is fetched instead.
            channelList.value?.find { it.channelNo == event.count }?.let {
                it.isNotification = event.isActive
                channelList.postValue(channelList.value)
            } ?: fetchSubscribedChannels()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onSubscribedChannelEvent(event: LikeCountUpdate) {
            // Same pattern as the notification handler, but updates both the subscription and the
            // notification flag.
            channelList.value?.find { it.channelNo == event.count }?.let {
                it.isSubscribed = event.isLike
                it.isNotification = event.isSelected
                channelList.postValue(channelList.value)
            } ?: fetchSubscribedChannels()
        }
    }

    /**
     * Order matters: setupListeners assigns the lateinit callbacks that a fetch started by
     * checkSubscribeStatus uses in onFinally, so it has to run first.
     */
    init {
        Tracker.enqueue(eventListener)
        initChannelRepository()
        setupListeners()
        checkSubscribeStatus(networkConnected = NetworkStatusManager.isNetworkAvailable)
    }

    /**
     * Declared after the init block, so it is not yet initialized while init runs; it is only
     * written from callbacks fired later.
     */
    val viewEvents = SingleLiveEvent<Pair<ChannelAction, *>>()

    private fun playLatestEpisode(it: ChannelVO) {
        // Cancels an earlier lookup still in flight, so two quick taps start playback at most
        // once.
        disposable?.dispose()
        disposable = loadLastPlayedEpisodes(it.channelNo, it.channelName)
                .flatMap { if (it.isEmpty()) Single.never() else Single.just(it[0]) }
                .subscribeOn(Schedulers.computation())
                .subscribe({
                    // First initializes the paging playlist for the found episode without waiting,
                    // then starts it as a non-streaming play.
                    PlayList.initPagingList(it, PlayType.CLIP_ALL).subscribe()
                    playEpisode(localEpisodeVO = it, isStreaming = false)
                }, {
                    Logger2.e(it)
                })
    }

    /**
     * Fetches the channel's latest episodes, then maps and syncs them. filter turns an empty list
     * into an empty Maybe, and toSingle then fails with NoSuchElementException, which reaches the
     * error lambda in playLatestEpisode.
     */
    private fun loadEpisodesByChannel(channelNo: Int): Single<List<LocalEpisodeVO>> = EpisodeRepository()
            .getLatestEpisodes(channelNo)
            .subscribeOn(Schedulers.io())
            .map(EpisodeMapper())
            .flatMap(EpisodeSyncMapper())
            .filter { CollectionUtils.isNotEmpty(it) }
            .toSingle()

    private fun loadLastPlayedEpisodes(channelNo: Int, channelName: String?): Single<List<LocalEpisodeVO>> {
        // Without both login and network, the last played episodes come from local play records.
        return if (!(LoginManager2.isLoggedIn && NetworkStatusManager.isNetworkAvailable)) {
            ModelProviderManager.getModel(PlayRecordController::class.java)
                    .loadChannelEpisodes(channelNo).single
        } else {
            audioClipApi.getChannelUserEpisodeInfo(PlaybackTarget.ClipTarget(channelNo, -1).shortKey())
                    .onErrorReturnItem(LastPlayedGroupsResponse())
                    .flatMap { response ->
                        CollectionUtils.getOrNull(response.groups, 0)
                                ?.contentsId
                                .takeUnless { it.isNullOrEmpty() }
                                ?.let {
                                    EpisodeRepository().getEpisodesAfter(
                                            channelNo = GroupsItem.GroupItemParser.parseChannelNo(it),
                                            episodeNo = GroupsItem.GroupItemParser.parseEpisodeNo(it)
                                    )
                                            .map(EpisodeChannelMapper(channelName))
                                            .flatMap(EpisodeSyncMapper())
                                            .onErrorReturn { listOf() }
                                } ?: loadEpisodesByChannel(channelNo)
                    }
        }
    }

    private fun setupListeners() {
        eventDelegate = object : ChannelEventAdapter() {
            override fun onChannelClicked(vo: ChannelVO) {
                viewEvents.value = Pair(ChannelAction.ON_CHANNEL_ITEM_CLICK, vo)
            }

            override fun onHeaderClick() {
                viewEvents.value = Pair(ChannelAction.ON_LOGIN_BUTTON_CLICK, Unit)
            }

            // Load-more uses the current list size as the offset. With 50 channels shown, the next
            // request asks for offset 50 and limit 50, and its result is appended.
            override fun onRefresh() {
                fetchSubscribedChannels(channelList.value?.size ?: 0, MAX_CHANNEL_FETCH_COUNT)
            }

            override fun onMoreClick() {
                viewEvents.value = Pair(ChannelAction.ON_VIEW_MY_UPDATED_CLIPS_BUTTON_CLICK, Unit)
            }

            // Reports the click first, then looks up and plays the episode to resume.
            override fun onChannelClick(channelVO: ChannelVO) {
                Logger2.info("onContinueListenButtonClick channelNo=${channelVO.channelNo}, channelName=${channelVO.channelName}")
                viewEvents.value = Pair(ChannelAction.ON_CONTINUE_LISTEN_BUTTON_CLICK, channelVO)
                playLatestEpisode(channelVO)
            }

            override fun onSubscribeResult(channelNo: Int, channelName: String, isSubscribed: Boolean) {
                Logger2.info("onSubscribeBtnClick channelNo=$channelNo, channelName=$channelName, isSubscribed=$isSubscribed")
                viewEvents.value = Pair(ChannelAction.ON_SUBSCRIBE_BTN_CLICK, Subscribe(channelNo, channelName, isSubscribed))
            }
        }

        // startLoading is how the list asks for more; it goes straight to onRefresh, and the
        // fetch's onFinally later calls stopLoading.
        loadingCallback = object : LoadingState() {
            override fun startLoading() {
                super.startLoading()
                Logger2.info("onRequestLoading")
                eventDelegate.onRefresh()
            }
        }

        viewStubDelegate = View.OnClickListener { eventDelegate.onHeaderClick() }
    }

    private fun initChannelRepository() {
        channelSubscriber = ModelProviderManager.getModel(ChannelRecordController::class.java)
    }

    private fun showLoading() {
        uiState.postValue(LoadState.fromPageState(LoadStatus.LOADING))
    }

    /**
     * The defaults fetch the first page. Offset 0 replaces the list and shows the loading state,
     * while any other offset appends.
     */
    private fun fetchSubscribedChannels(
        offset: Int = 0,
        limit: Int = MAX_CHANNEL_FETCH_COUNT,
    ) {
        val params = BaseApiParams.create().apply {
            put(OFFSET, offset)
            put(LIMIT, limit)
        }
        RxSchedulerUtils.subscribeWithDefaults(
            audioClipApi.getSubscribedChannels(params),
            object : ApiDisposableSingleObserver<SubscribedChannelResponse>() {
                override fun onFinally() {
                    loadingCallback.stopLoading()
                }

                override fun onFailure(response: ApiError) {
                    postErrorState(response)
                }

                override fun onResponse(response: SubscribedChannelResponse) {
                    with(response) {
                        // A total of zero empties the current list and shows the empty state
                        // (GENERAL maps to EMPTY_CONTENT).
                        if (totalCount == 0) {
                            clearChannelList()
                            MemberInfoPrefs.getInstance().setSubscribedChannelCount(totalCount)
                            postUiState(ErrorType.GENERAL)
                            return
                        }
                        clearUiState()
                        // The first page replaces the list; later pages keep what is already
                        // shown.
                        if (offset == 0) {
                            clearChannelList()
                        }
                        updateChannelList(channels, append = offset != 0)
                        MemberInfoPrefs.getInstance().setSubscribedChannelCount(totalCount)
                        showCompleted()
                    }
                }
            }
        ).run { addDisposableSilently(this) }
        // The loading state is posted only for first-page loads, so paging requests leave uiState
        // unchanged until their response.
        if (offset == 0) showLoading()
    }

    private fun playEpisode(localEpisodeVO: LocalEpisodeVO?, isStreaming: Boolean) {
        // Null means no episode was found, so there is nothing to play.
        if (localEpisodeVO == null) return
        val media = localEpisodeVO.toMedia()
        // true toggles the item; false starts it as a play-list item.
        if (isStreaming) {
            togglePlaybackItem(media)
        } else {
            startPlaybackPlayListItem(media)
        }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        PlaybackErrorHandler(actionEvents) {
                            playEpisode(localEpisodeVO, isStreaming)
                        }
                )
    }

    /**
     * Sends the setting with a POST call and only logs failures; updatePushSetting uses it as its
     * fallback.
     */
    internal fun savePushSettings(body: NotificationSettingBody) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    audioClipApi.postUserMarketingSetting(body).await()
                }.onFailure { Logger2.warn(it.toString()) }
            }
        }
    }

    private fun postErrorState(error: ApiError) {
        // Only unauthorized and no-network statuses get their own states; every other status maps
        // to GENERAL.
        val errorType = when (error.toStatusCode()) {
            Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
            Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
            else -> ErrorType.GENERAL
        }
        postUiState(errorType)
    }

    private fun postUiState(type: ErrorType) {
        uiState.postValue(LoadState.fromErrorType(type))
    }

    private fun showSnackBar(msg: String) {
        viewEvents.value = Pair(ChannelAction.ON_SHOW_SNACK_BAR, msg)
    }

    private fun updateChannelList(list: List<ChannelVO>, append: Boolean) {
        val newList = when {
            // Replaces the list when not appending or when nothing is shown yet; otherwise it
            // concatenates, so 50 shown plus 20 fetched posts a new list of 70.
            !append || channelList.value.isNullOrEmpty() -> list
            else -> {
                mutableListOf<ChannelVO>().apply {
                    addAll(channelList.value ?: emptyList())
                    addAll(list)
                }
            }
        }
        channelList.postValue(newList)
    }

    private fun checkSubscribeStatus(networkConnected: Boolean = NetworkStatusManager.isNetworkAvailable) {
        Logger2.info("checkSubscribeChannelStatus networkConnected=$networkConnected")
        // Network is checked before login, so being offline shows NETWORK even for logged-out
        // users.
        if (!networkConnected) {
            postUiState(ErrorType.NETWORK)
            return
        }
        if (!LoginManager2.isLoggedIn) {
            postUiState(ErrorType.UNAUTHORIZED)
        } else {
            fetchSubscribedChannels()
        }
    }

    private fun clearUiState() {
        postUiState(ErrorType.NONE)
    }

    private fun clearChannelList() {
        // Posts a new empty list rather than null, so observers receive an empty list.
        channelList.postValue(ArrayList())
    }

    private fun showCompleted() {
        uiState.postValue(LoadState.fromPageState(LoadStatus.COMPLETED))
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener so bus events no longer reach a cleared model; the lookup
        // disposable is disposed here because it is not added through addDisposableSilently.
        Tracker.dequeue(eventListener)
        disposable?.dispose()
    }

    fun markPendingUpdate() {
        pendingUpdate.postValue(true)
    }

    fun updateSubscriptionClips() {
        Logger2.info("onUpdateSubscriptionClip")
        // Goes through eventDelegate, so it emits the same view event as the more button.
        eventDelegate.onMoreClick()
    }

    /**
     * Subscribes or unsubscribes. Loading is posted right after the request starts, and onFinally
     * posts COMPLETED whether the request succeeded or failed.
     */
    fun subscribeChannel(channelNo: Int, isSubscribed: Boolean) {
        ChannelSubscriptionApiUtils.subscribeChannel(channelNo, isSubscribed)
                .let { RxSchedulerUtils.subscribeWithDefaults(it, object : ApiDisposableSingleObserver<SubscribeResponse>() {
                    override fun onFinally() {
                        Logger2.info("requestSubscribeChannel::onResultCompleted")
                        showCompleted()
                    }

                    public override fun onFailure(response: ApiError) {
                        // A failure shows a snack bar whose text is resolved from the API error.
                        showSnackBar(ResourceUtils.getString(ApiErrorUtils.resolveErrorMsgResId(response)))
                    }

                    override fun onResponse(response: SubscribeResponse) {
                        // Broadcasts the server's resulting subscription and notification state
                        // for the channel.
                        Tracker.track(LikeCountUpdate(
                                response.isSubscribed,
                                response.isNotification,
                                response.channelNo))
                        // Also hands the new state to the channel record controller and runs the
                        // update it returns, if any.
                        channelSubscriber?.requestChannelUpdate(response.channelNo, response.isSubscribed)?.run()
                    }
                }) }
                .run { addDisposableSilently(this) }
        showLoading()
    }

    fun updatePushSetting(isSubscribed: Boolean) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                runCatching {
                    audioClipApi.patchUserMarketingSetting(
                            NotificationSettingBody(
                                    isChannelSubscribePush = isSubscribed,
                                    pushParams = PushParamsBody.makePushBody()
                            )
                    ).await()
                }.onFailure {
                    Logger2.warn(it.toString())

                    // When the patch fails with NOT_FOUND, the same setting is sent again through
                    // savePushSettings, which starts its own coroutine; other failures are only
                    // logged.
                    if (ApiErrorUtils.handleError(it).statusCode == Status.NOT_FOUND.code) {
                        savePushSettings(
                                NotificationSettingBody(
                                        isChannelSubscribePush = isSubscribed,
                                        pushParams = PushParamsBody.makePushBody()
                                )
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Page size for the first fetch and the limit used by load-more.
         */
        private const val MAX_CHANNEL_FETCH_COUNT = 50
        private const val OFFSET = "offset"
        private const val LIMIT = "limit"
    }
}
