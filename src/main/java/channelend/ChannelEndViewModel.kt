/*
 * Backs a channel page with LiveData. Each value of reloadEvent, including the initial Unit
 * delivered when init subscribes, fetches the channel on a scope that logs uncaught errors, then
 * spreads its fields over MutableLiveData properties that the layout binds to. The tab list is
 * rebuilt from channelLiveDataMutable through switchMap, first with the channel's stored counts
 * and again once a fresh comment count arrives. Subscribing, unsubscribing and turning
 * notifications off go through file-level suspend extensions that call audioClipApi, report the
 * new flags to Tracker and post failures as string resource ids on errorMessageRes. Actions that
 * change server state end by posting reloadEvent so the page refetches.
 */
package channelend

import androidx.lifecycle.LiveDataScope
import channel.ChannelType
import channelend.ChannelEndViewModel.TabInfo
import channelend.ChannelEndViewModel.TabType
import app.event3.CountedFlag
import app.event3.LikeCountUpdate
import playback.log.Logger2
import app.network.audioClipApi
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.response.NotificationResponse
import com.naver.naveraudio.network.api.response.SubscribeResponse
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.download7.DownloadFileManager
import app.logging.logd
import app.logging.loge
import app.network.getAudioClipApi
import app.download3.DownloadState
import clips.ChannelEndEpisode
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveInfo
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.legacy.vo.SortRule
import com.naver.naveraudio.network.api.body.PushParamsBody
import com.naver.naveraudio.ui.dialog.coupon.Event
import app.channel.series.SeriesTabFragment
import app.login3.LoginManager2
import app.telrevia.CommentChannelFragment
import channelinfo.ChannelInfoTabFragment
import clips.ChannelEndClipsFragment
import clips.CreatorsPageFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import live.LiveStat
import livedata.SingleLiveEvent

/**
 * Fetches the live statistics for the given number and posts them on clipEvent. Any failure,
 * including a response with no body (the !! throws inside runCatching), is dropped without a log
 * or an event.
 */
private suspend fun ChannelEndViewModel.requestLiveStat(channelNo: Int) {
    runCatching {
        audioClipApi.getLiveStat(channelNo).await().body()!!
    }.onSuccess { liveStat ->
        clipEvent.postValue(liveStat)
    }
}

/**
 * Creates the marketing push setting with a POST. updatePushSetting calls it only after a PATCH
 * reports NOT_FOUND, and failures here are only logged.
 */
private suspend fun ChannelEndViewModel.savePushSettings(body: NotificationSettingBody) {
    runCatching {
        audioClipApi.postUserMarketingSetting(body).await()
    }.onFailure { t -> Logger2.d(t.toString()) }
}

/**
 * 코루틴 에러발행을 로그로 표현하기 위한 예외핸들러
 */
class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Installed in scope, it receives exceptions that escape coroutines started there with launch,
     * so such a failure is logged instead of reaching the thread's default handler.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger2.e(exception)
    }
}

/**
 * Runs updateSubscription on the IO dispatcher and turns any failure into an error message
 * resource on errorMessageRes.
 */
private suspend fun ChannelEndViewModel.subscribeClick() {
    try {
        withContext(Dispatchers.IO) {
            updateSubscription()
        }
    } catch (e: Throwable) {
        // Cancellation must propagate so the coroutine actually stops; only real errors become a
        // message.
        if (e is CancellationException) throw e
        val error = ApiErrorUtils.handleError(e)
        errorMessageRes.postValue(ApiErrorUtils.resolveErrorMsgResId(error))
    }
}

/**
 * Decides from the cached subscribedFlag rather than asking the server. After a successful
 * subscribe, the response's flags go to Tracker and followEvent tells the page; subscribedFlag
 * itself is not changed here.
 */
private suspend fun ChannelEndViewModel.updateSubscription() {
    // Only an explicit false subscribes; a null or true flag asks to confirm unsubscribing instead.
    if (subscribedFlag.value == false) {
        val result = audioClipApi.postSubscribe(channelNo).await()
        Tracker.track(LikeCountUpdate(result.isSubscribed, result.isNotification, result.channelNo))
        followEvent.postValue(Unit)
    } else {
        selectLiveEvent.postValue(Unit)
    }
}

/**
 * Emits the tab list, twice when a channel is present: once from its stored counts and once after
 * requestCommentCount returns. For example, a regular channel with seriesCount 3 gives CLIP,
 * SERIES(3), COMMENT, CHANNEL_INFO(-1), and a voice creator channel with seriesCount 0 gives
 * VOICE_CREATOR, COMMENT.
 */
private suspend fun LiveDataScope<List<TabInfo>>.loadTabs(viewModel: ChannelEndViewModel, channel: ChannelVO?) {
    // A null channel clears the tabs rather than keeping the previous set.
    if (channel == null) {
        emit(emptyList())
        return
    }

    val tabInfoList = ArrayList<TabInfo>()

    val isVoiceCreator = ChannelType.fromCode(channel.channelTypeCode) == ChannelType.TYPE_VOICE_CREATOR
    if (isVoiceCreator) {
        tabInfoList.add(TabInfo(TabType.VOICE_CREATOR, channel.episodeCount))
    } else {
        tabInfoList.add(TabInfo(TabType.CLIP, channel.episodeCount))
    }

    // Only a positive count adds the series tab, so zero or a negative count hides it.
    if (channel.seriesCount > 0) {
        tabInfoList.add(TabInfo(TabType.SERIES, channel.seriesCount))
    }

    tabInfoList.add(TabInfo(TabType.COMMENT, channel.commentCount))

    // 채널 소개 탭은 보이스 크리에이터 채널에서는 안보임
    if (!isVoiceCreator) {
        tabInfoList.add(TabInfo(TabType.CHANNEL_INFO))
    }

    // This first emit shows the tabs at once, before the comment count request completes.
    emit(tabInfoList)

    // 최신 댓글 수를 조회해 댓글 탭 갱신
    val subscriberCount = viewModel.requestCommentCount(channel.channelNo)
    // The fresh count is written back onto the ChannelVO itself, so other holders of this object
    // see it too.
    channel.commentCount = subscriberCount
    val commentTabIndex = tabInfoList.indexOfFirst { it.type == TabType.COMMENT }
    if (commentTabIndex == -1) {
        return
    }
    // Only the comment entry is replaced, at the same index, and the same list is emitted again.
    tabInfoList[commentTabIndex] = TabInfo(TabType.COMMENT, channel.commentCount)
    emit(tabInfoList)
}

/**
 * Turns notifications off on the IO dispatcher and reports the new flag to Tracker.
 */
private suspend fun ChannelEndViewModel.unNoification() {
    try {
        val response = withContext(Dispatchers.IO) {
            unNotificationApi()
        }
        Tracker.track(CountedFlag(response.isNotification, response.channelNo))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 구독 알림 해제에 실패하였음
        val error = ApiErrorUtils.handleError(e)
        // Only the CONFLICT status code is matched; every other error shows a message.
        if (error.errorCode == HttpCode.Status.CONFLICT.code) {
            // 실제 해제상태로 상태동기화
            Tracker.track(CountedFlag(false, channelNo))
        } else { // 동기화 할 필요없는 토스트만 띄워야 할 때
            errorMessageRes.postValue(ApiErrorUtils.resolveErrorMsgResId(error))
        }
    }
}

/**
 * Both wrappers await the Rx call for channelNo; the caller chooses the dispatcher and handles
 * errors.
 */
private suspend fun ChannelEndViewModel.unNotificationApi(): NotificationResponse = audioClipApi.postUnsubscribeNotification(channelNo).await()

private suspend fun ChannelEndViewModel.unSubscriptionApi(): SubscribeResponse = audioClipApi.postUnsubscribe(channelNo).await()

/**
 * State of the channel page (ChannelEndFragment) and of its tabs, which share it through
 * parentFragment. The channel is loaded on creation and again on each reloadEvent.
 */
class ChannelEndViewModel(val channelNo: Int) : ViewModel() {

    /**
     * A LiveData that the layout calls as an action or a click listener, and that the fragment
     * observes.
     */
    open class ActionEvent : SingleLiveEvent<Unit>(), () -> Unit, View.OnClickListener {
        /**
         * postValue lets the action fire from any thread, and onClick takes the same path, so a
         * click and a direct call reach observers alike.
         */
        override fun invoke() = postValue(Unit)
        override fun onClick(v: View?) = invoke()
    }

    // Each tab's title and the fragment class shown for it. VOICE_CREATOR reuses the clip title
    // but shows its own fragment.
    enum class TabType(val titleRes: Int, val fragmentClass: Class<*>) {
        CLIP(R.string.clip, ChannelEndClipsFragment::class.java),
        VOICE_CREATOR(R.string.clip, CreatorsPageFragment::class.java),
        SERIES(R.string.series, SeriesTabFragment::class.java),
        COMMENT(R.string.comment, CommentChannelFragment::class.java),
        CHANNEL_INFO(R.string.channel_info, ChannelInfoTabFragment::class.java),
    }

    /**
     * A count of -1 shows the title alone. tab is the same TabType object for the same tab, so
     * ChannelTabAdapter tells a new tab set from a count change.
     */
    data class TabInfo(val type: TabType, val count: Int = -1) {
        val tab: TabType get() = type
    }

    // Returns a ChannelEndViewModel whatever modelClass is asked for; the unchecked cast does not
    // check it.
    class Factory(private val channelNo: Int) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ChannelEndViewModel(channelNo) as T
    }

    // Shares viewModelScope's job and dispatcher, so its coroutines are cancelled when the
    // ViewModel is cleared. The added handler logs failures that launch would otherwise rethrow.
    private val scope = CoroutineScope(viewModelScope.coroutineContext + LoggingExceptionHandler(CoroutineExceptionHandler))

    /** Set from the channel's defaultEpisodeSortRule; the clip tabs read it when they are made. */
    var sortRule: SortRule? = null

    // Source of tabs: each new value rebuilds the tab list. shareAction and the live buttons read
    // its current value.
    val channelLiveDataMutable = MutableLiveData<ChannelVO>()
    /** True shows the network error view. */
    val loadingFlag = MutableLiveData(false)
    val channelName = MutableLiveData<String?>()
    val noticeTextLiveData = MutableLiveData<String?>()
    val noticeUrlLiveData = MutableLiveData<String?>()
    val bgColor = MutableLiveData<String?>()
    /** The channel's main category name. */
    val noticeTextFlag = MutableLiveData<String?>()
    val subscribedCount = MutableLiveData(0)
    val episodeCount = MutableLiveData(0)
    val description = MutableLiveData<String?>()
    val descriptionFlag = MutableLiveData(false)
    /** Never null: the notice binding adapter takes both as plain strings. */
    val noticeText = MutableLiveData("")
    val noticeUrl = MutableLiveData("")
    /** Never null: the live info view takes a plain status and title. */
    val liveStatus = MutableLiveData(LiveStatus.NOT_FOUND)
    val liveTitle = MutableLiveData("")
    val liveSubscriberCount = MutableLiveData(0L)
    val liveFlag = MutableLiveData(false)
    val liveChannelFlag = MutableLiveData(false)
    val cpUserFlag = MutableLiveData(false)
    // Null until the first load; updateSubscription treats null the same as true.
    val subscribedFlag = MutableLiveData<Boolean?>()
    /** The channel's notification flag. */
    val subscribeFlag = MutableLiveData<Boolean?>()
    val voiceCreatorFlagLive = MutableLiveData(false)
    val voiceCreatorWithinPeriod = MutableLiveData(false)
    /** The selected tab. */
    val initialCount = MutableLiveData<Int>()

    // switchMap drops the previous builder's LiveData, so emissions for an older channel no longer
    // reach observers once a new one is set.
    val tabs: LiveData<List<TabInfo>> = channelLiveDataMutable.switchMap { channel ->
        liveData { loadTabs(this@ChannelEndViewModel, channel) }
    }

    // Starts with a value, so observing it in init triggers the first load at once; every later
    // set or post loads again.
    val reloadEvent = MutableLiveData(Unit)
    val requestRefreshEvent = SingleLiveEvent<Unit>()
    val refreshEvent = SingleLiveEvent<Unit>()
    val noticeEvent = SingleLiveEvent<String>()
    val channelLiveData = SingleLiveEvent<ChannelVO?>()
    val subscribeEvent = SingleLiveEvent<Unit>()
    val followEvent = SingleLiveEvent<Unit>()
    val selectLiveEvent = SingleLiveEvent<Unit>()
    val coolingEvent = SingleLiveEvent<Unit>()
    val uploadClipEvent = SingleLiveEvent<Unit>()
    val createEvent = SingleLiveEvent<Unit>()
    val scrollEvent = SingleLiveEvent<Unit>()
    val liveInfoEvent = SingleLiveEvent<Pair<LiveInfo, Boolean>>()
    val liveInfoAltEvent = SingleLiveEvent<Pair<LiveInfo, Boolean>>()
    val errorMessageRes = SingleLiveEvent<Int>()
    val clipEvent = SingleLiveEvent<LiveStat>()
    val eventList = MutableLiveData<List<Event>>()

    val backAction = ActionEvent()
    // Posts the current channel, which is null before the first load.
    val shareAction: () -> Unit = { channelLiveData.postValue(channelLiveDataMutable.value) }
    val subscribeClickListener = View.OnClickListener { checkSubscribeAvailable() }
    // A click both notifies this event's observers and starts notificationClickSubscribe on scope.
    val notificationClickListener = object : ActionEvent() {
        override fun onClick(v: View?) {
            invoke()
            scope.launch { notificationClickSubscribe() }
        }
    }
    // Posts any non-null URL. Because applyChannelState turns a missing URL into an empty string,
    // an empty string is posted as well.
    val noticeClickListener = View.OnClickListener { noticeUrl.value?.let { noticeEvent.postValue(it) } }

    /** Tracking site of the page. */
    val channelType: String
        get() = if (voiceCreatorFlagLive.value == true) "voice_creator_channel" else "channel"

    // Kept in a field so onCleared can remove the same instance; observeForever has no lifecycle
    // to detach it.
    private val reloadObserver = Observer<Unit> { loadChannel() }

    init {
        reloadEvent.observeForever(reloadObserver)
        // Loads the event list once. A failure leaves eventList unset and goes to the logging
        // handler.
        scope.launch { eventList.postValue(fetchChannelEvents().events) }
    }

    override fun onCleared() {
        reloadEvent.removeObserver(reloadObserver)
        super.onCleared()
    }

    // On failure, loadingFlag set to true shows the error view and nothing else is updated. On
    // success the channel is applied, then the owner check runs.
    private fun loadChannel() {
        scope.launch {
            val channel = try {
                getAudioClipApi().getChannel(
                    channelNo,
                    mapOf("extraFields" to "categories,defaultEpisodeSortRule")
                ).await()
            } catch (e: Throwable) {
                Logger2.e(e)
                loadingFlag.postValue(true)
                return@launch
            }
            applyChannel(channel)
            applyChannelState(channel)
            // && short-circuits, so getCpChannelAuth is called only for a logged-in user; the flag
            // is true when that call does not throw.
            cpUserFlag.postValue(LoginManager2.isLoggedIn && runCatching { audioClipApi.getCpChannelAuth(channelNo) }.isSuccess)
        }
    }

    // Posts each field, replacing nulls with the defaults the bindings need: a null notification
    // flag becomes false, and a missing live gives NOT_FOUND and an empty title.
    private fun applyChannelState(channel: ChannelVO) {
        val live = channel.liveInfo
        episodeCount.postValue(channel.episodeCount)
        description.postValue(channel.description)
        descriptionFlag.postValue(!channel.description.isNullOrBlank())
        noticeText.postValue(channel.noticeText ?: "")
        noticeUrl.postValue(channel.noticeUrl ?: "")
        subscribedFlag.postValue(channel.isSubscribed)
        subscribeFlag.postValue(channel.isNotification == true)
        voiceCreatorFlagLive.postValue(ChannelType.fromCode(channel.channelTypeCode) == ChannelType.TYPE_VOICE_CREATOR)
        liveChannelFlag.postValue(channel.isLiveChannel == true)
        liveFlag.postValue(live != null)
        liveStatus.postValue(live?.status ?: LiveStatus.NOT_FOUND)
        liveTitle.postValue(live?.title ?: "")
    }

    /** Retries loading after the network error view. */
    fun emitReload() {
        // setValue requires the main thread. The flag is cleared first so the error view hides
        // while the request runs.
        loadingFlag.value = false
        reloadEvent.value = Unit
    }

    fun requestRefresh() {
        // Observers of requestRefreshEvent are told before the reload starts.
        requestRefreshEvent.value = Unit
        reloadEvent.value = Unit
    }

    /** The follow button: a logged-out user is asked to log in first. */
    fun checkSubscribeAvailable() {
        if (!LoginManager2.isLoggedIn) {
            subscribeEvent.value = Unit
            return
        }
        scope.launch { subscribeClick() }
    }

    // On success, Tracker gets the new flags and the page reloads. A failure only shows a message
    // and leaves the state as it was.
    fun unsubscribe() {
        scope.launch {
            try {
                val result = unSubscriptionApi()
                Tracker.track(LikeCountUpdate(result.isSubscribed, result.isNotification, result.channelNo))
                reloadEvent.postValue(Unit)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                errorMessageRes.postValue(ApiErrorUtils.resolveErrorMsgResId(ApiErrorUtils.handleError(e)))
            }
        }
    }

    /** Turns the channel's notifications off. */
    fun jobLauncher() {
        // The reload is posted whether or not turning notifications off succeeded, so the page
        // shows the server's state either way.
        scope.launch {
            unNoification()
            reloadEvent.postValue(Unit)
        }
    }

    fun uploadClip() {
        // Only signals observers; no upload starts here.
        createEvent.value = Unit
    }

    /** The live button: a live of this channel is shown, or broadcasting is offered. */
    fun selectLive() {
        val live = channelLiveDataMutable.value?.liveInfo
        // && binds before ||. With no live, or for the owner when the live is INIT, the page
        // scrolls. A non-owner viewing an INIT live instead gets liveInfoEvent with false.
        if (live == null || cpUserFlag.value == true && live.status == LiveStatus.INIT) {
            scrollEvent.value = Unit
        } else {
            liveInfoEvent.value = live to (cpUserFlag.value == true)
        }
    }

    /** The live's "more" button: its menu, with broadcasting choices for the channel's owner. */
    fun emitLiveChannelInfo() {
        // Does nothing when the channel or its live is absent.
        val live = channelLiveDataMutable.value?.liveInfo ?: return
        liveInfoAltEvent.value = live to (cpUserFlag.value == true)
    }

    fun loadChannelEvents(liveNo: Int) {
        // liveNo is passed as requestLiveStat's channelNo parameter.
        scope.launch { requestLiveStat(liveNo) }
    }

    fun deleteDownload(clip: ChannelEndEpisode) {
        // The callback resets the episode's state to NONE; posting makes that valid from any
        // thread.
        DownloadFileManager.removeEpisodeWithCallback(clip.getEpisodeLabel(), clip.channelNo, clip.episodeNo, clip.imageUrl) {
            clip.downloadState.postValue(DownloadState.NONE)
        }
    }

    // Throws on failure, so a caller on scope leaves the error to the logging handler.
    suspend fun fetchChannelEvents() = getAudioClipApi().getChannelEvents(channelNo).await()

    // Tries a PATCH first; a NOT_FOUND failure creates the same setting with savePushSettings.
    // onSuccess runs only when the PATCH succeeds, not after the fallback, and any other failure
    // is only logged.
    suspend fun updatePushSetting(
        isChecked: Boolean,
        onSuccess: (() -> Unit)?,
    ) {
        runCatching {
            val body =
                NotificationSettingBody(
                    isMarketingPush = isChecked,
                    pushParams = PushParamsBody.makePushBody(),
                )

            return@runCatching getAudioClipApi().patchUserMarketingSetting(body).await()
        }
            .onFailure {
                loge(it.toString())
                // The fallback builds a new body, with a new push params body, rather than reusing
                // the first one.
                val errorResult = ApiErrorUtils.handleError(it)
                // No setting exists yet on the server: create it instead
                if (errorResult.statusCode == HttpCode.Status.NOT_FOUND.code) {
                    savePushSettings(
                        NotificationSettingBody(
                            isMarketingPush = isChecked,
                            pushParams = PushParamsBody.makePushBody(),
                        ),
                    )
                }
            }
            .onSuccess {
                logd(it.toString())
                onSuccess?.invoke()
            }
    }
}
