/*
 * Drives a paged curation screen. initViewModel fetches a CurationInfo, then initPagedList builds
 * a LiveData PagedList from ObmeVoDataSource.Factory. Event-bus handlers, registered in init and
 * removed in onCleared, change items in the loaded list in place and post Effect values to
 * listEvents so the screen can react. Pick and unpick calls go to audioClipApi and are mirrored in
 * PlaylistPickStore and the LiveData flags. viewModelJob ties this scope's coroutines and the
 * factory's work to the ViewModel's lifetime, and refreshList needs initPagedList to have run
 * first because it reads factory.
 */
package curation

import android.app.Application
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState
import app.download3.DownloadState
import app.download4.EpisodeDownloadEvent
import app.event.LoginChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.ChannelEpisode
import app.event3.LikeClipEvent
import app.event3.LikeCountUpdate
import app.event3.PlayCountChangeEvent
import app.network.audioClipApi
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.prefs2.GeneralInfoPrefs
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.PlaylistPickStore
import app.util2.SnackbarActionEvent
import app.util2.ApiErrorConverter
import com.naver.naveraudio.R
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.RecommendationPlayListAdapter
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.vo.ObmeVoChannelVO
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.legacy.vo.ObmeVoVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.CurationInfo
import com.naver.naveraudio.network.api.response.CurationType
import com.naver.playback.PlaybackState
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import io.reactivex.CompletableSource
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import player2.AudioPlayerManager

class ObmeVoViewModel(
    app: Application
) : DisposableViewModel(app), CoroutineScope {

    /**
     * A SupervisorJob keeps one failing child from cancelling the others. It is also handed to the
     * data source factory, so cancelling it in onCleared reaches both.
     */
    private val viewModelJob: Job = SupervisorJob()

    /**
     * Any uncaught failure in a coroutine launched on this scope is logged and turns the screen
     * into NETWORK_ERROR. requestCurationInfo also calls this handler directly for caught errors.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        Logger2.error(e)
        loadState.postValue(LoadState.NETWORK_ERROR)
    }

    /**
     * Uses the Main dispatcher, so initViewModel's body may assign LiveData values directly with
     * .value.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + viewModelJob + exceptionHandler

    /**
     * Set only by the first initPagedList call; refreshList reads it and needs that call to have
     * happened.
     */
    private lateinit var factory: ObmeVoDataSource.Factory
    lateinit var pagedList: LiveData<PagedList<ObmeVoVO>>
        private set
    val curationInfo = MutableLiveData<CurationInfo>()

    val loading = MutableLiveData(false)

    /** 담기 작업 or 담기 초기화 여부 */
    val picked = MutableLiveData(false)

    /** 담기 완료 여부 */
    val pickDone = MutableLiveData(false)

    /** 담기 툴팁 재생 여부 */
    val playable = MutableLiveData(GeneralInfoPrefs.getInstance().isShowObmeVoPickTooltip)

    /** 새로운 목록을 요청하기 위한 트리거 */
    val refreshTrigger = MutableLiveData<Any>()

    val loadState = MutableLiveData<LoadState>()
    val confirmShown = MutableLiveData<Boolean>()
    private val selectedIndex = MutableLiveData(0)
    val listEvents = SingleLiveEvent<Effect>()
    val clickEvents = SingleLiveEvent<ClickEvent>()

    /**
     * Becomes true once either branch of pickCuration has run.
     */
    var handledOnce = false

    /**
     * The initial value is computed during construction, before pagedList is set, so
     * findPlayingEpisode yields null then. Each assignment posts Effect.Move with the old and new
     * episode positions in the loaded list; a missing episode gives -1, so the first playback with
     * the new item at position 5 posts Move(-1, 5). The effect is posted even when old and new are
     * the same item.
     */
    var playingEpisode by Delegates.observable(if (isPlaying()) findPlayingEpisode() else null) { _, old, new ->
        pagedList.value?.apply {
            val oldEpisode = firstOrNull { it is ObmeVoEpisodeVO && old?.contentsId == it.contentsId }
            val newEpisode = firstOrNull { it is ObmeVoEpisodeVO && new?.contentsId == it.contentsId }
            listEvents.postValue(
                Effect.Move(indexOfFirst { it == oldEpisode }, indexOfFirst { it == newEpisode })
            )
        }
    }

    /**
     * Handlers marked BACKGROUND run off the main thread, which is why every handler uses
     * postValue rather than setValue.
     */
    private val eventSubscriber = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // Only episode curations track playback; channel lists ignore progress events.
            if (curationInfo.value?.contentsType == CurationType.EPISODE) {
                playingEpisode?.let { episode ->
                    pagedList.value?.apply {
                        // Updates playPositionMs on the matching item in place and posts no
                        // effect.
                        val index = indexOf(episode)
                        if (index >= 0) {
                            (get(index) as? ObmeVoEpisodeVO)?.apply {
                                playPositionMs = event.position
                            }
                        }
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            if (curationInfo.value?.contentsType == CurationType.EPISODE) {
                when (event.state) {
                    // Settled states recompute the playing episode, and the observable delegate
                    // then posts the Move effect.
                    PlaybackState.PLAYING, PlaybackState.PAUSED, PlaybackState.STOPPED, PlaybackState.COMPLETED, PlaybackState.ERROR -> playingEpisode = findPlayingEpisode()
                    else -> {
                        // No-op
                    }
                }
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onDownloadedClipRemoveEvent(event: ChannelEpisode) {
            // Iterates over a snapshot of the loaded items, so the index matches the item's list
            // position. Every matching episode loses the download badge, not just the first.
            pagedList.value?.snapshot()?.forEachIndexed { index, vo ->
                if (vo is ObmeVoEpisodeVO) {
                    if(vo.channelNo == event.channelNo && vo.episodeNo == event.episodeNo) {
                        vo.badgeIds.remove(R.drawable.ic_down_38_x_14)
                        listEvents.postValue(Effect.Remove(index))
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEpisodeDownloadEvent(event: EpisodeDownloadEvent) {
            // Only completed downloads with a non-zero max are handled; every other event returns
            // early.
            if (event.max == 0L) {
                return
            }
            if (event.state != DownloadState.COMPLETED) {
                return
            }
            pagedList.value?.snapshot()?.forEachIndexed { index, vo ->
                if (vo is ObmeVoEpisodeVO) {
                    if(vo.channelNo == event.channelNo && vo.episodeNo == event.episodeNo) {
                        // The badge goes to the front and is never added twice, even if a
                        // completion event repeats.
                        if (!vo.badgeIds.contains(R.drawable.ic_down_38_x_14)) {
                            vo.badgeIds.add(0, R.drawable.ic_down_38_x_14)
                        }
                        listEvents.postValue(Effect.Remove(index))
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLikeClipEvent(event: LikeClipEvent) {
            // The return leaves the whole handler after the first match, because forEachIndexed is
            // inline.
            pagedList.value?.snapshot()?.forEachIndexed { index, vo ->
                (vo as? ObmeVoEpisodeVO)?.apply {
                    if (channelNo == event.channelNo && episodeNo == event.episodeNo) {
                        likeCount = event.count.toLong()
                        liked.postValue(event.isLike)
                        listEvents.postValue(Effect.Remove(index))
                        return
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            Logger2.tag("LoginEvent").debug("$event")
            // Nothing happens until curationInfo is set, and only channel curations are reloaded.
            val info = curationInfo.value ?: return
            if (info.contentsType == CurationType.CHANNEL) {
                refreshList()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPlayCountChange(event: PlayCountChangeEvent) {
            pagedList.value?.snapshot()?.forEachIndexed { index, vo ->
                (vo as? ObmeVoEpisodeVO)?.apply {
                    // A null audioId is compared as an empty string. All matching items are
                    // updated, with no early return.
                    if (event.audioId == (audioId ?: "")) {
                        playCount = event.playCount
                        listEvents.postValue(Effect.Remove(index))
                    }
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onSubscribedChannelEvent(event: LikeCountUpdate) {
            pagedList.value?.snapshot()?.forEachIndexed { index, vo ->
                (vo as? ObmeVoChannelVO)?.apply {
                    // The event's count is matched against channelNo. The state only flips when it
                    // differs, so a repeated event cannot count twice: subscribedCount 10 with
                    // isLike true becomes 11 once.
                    if (channelNo == event.count && isSubscribed != event.isLike) {
                        isSubscribed = event.isLike
                        subscribedCount += if (event.isLike) 1 else -1
                        listEvents.postValue(Effect.Remove(index))
                        return
                    }
                }
            }
        }
    }

    init {
        Tracker.enqueue(eventSubscriber)
    }

    /**
     * Builds a new LiveData PagedList each call, reusing the same factory. Prefetch distance and
     * initial load hint both equal pageSize, so pageSize 10 loads 10 items first and asks for more
     * when within 10 items of the end. Placeholders are off, so the list holds only loaded items.
     */
    fun initPagedList(dalvaRix: CurationInfo, pageSize: Int) {
        Logger2.info("[initPagedList] $dalvaRix")
        // The factory is created once and then reused, so later calls keep the first dalvaRix.
        // It shares viewModelJob, which onCleared cancels.
        if (!(::factory.isInitialized)) {
            factory = ObmeVoDataSource.Factory(dalvaRix, viewModelJob)
        }
        val config = PagedList.Config.Builder()
                .setPageSize(pageSize)
                .setPrefetchDistance(pageSize)
                .setInitialLoadSizeHint(pageSize)
                .setEnablePlaceholders(false)
                .build()
        pagedList = LivePagedListBuilder(factory, config).build()
        // Setting null still notifies observers of refreshTrigger.
        refreshTrigger.value = null
    }

    /**
     * wasPicked picks the branch: true asks for confirmation and then deletes the pick, false adds
     * the pick. Failures are mapped to an error code, with UNAUTHORIZED posting Dismiss and any
     * other error posting Reset. Work runs on IO within viewModelScope, so it is cancelled when
     * the ViewModel is cleared.
     */
    private fun pickCuration(
        curationNo: Int,
        wasPicked: Boolean,
        source: String
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            val errorCode = ApiErrorConverter.convert(throwable).toErrorCode()
            if (errorCode == HttpCode.Error.UNAUTHORIZED) {
                listEvents.postValue(Effect.Dismiss())
            } else {
                listEvents.postValue(Effect.Reset())
            }
            Logger2.error(throwable)
        }
        val scope = viewModelScope + exceptionHandler + Dispatchers.IO
        // The tooltip is hidden before the request, whatever its result.
        playable.postValue(false)
        scope.launch {
            if (wasPicked) {
                // 내 보관함에 담기 > 내 보관함에서 삭제
                listEvents.postValue(Effect.Confirm {
                    scope.launch {
                        audioClipApi
                            .deletePlaylistPick(curationNo)
                            .await()
                        picked.postValue(false)
                        // Here !wasPicked is false, so the store records the curation as unpicked.
                        PlaylistPickStore.setPicked(curationNo, !wasPicked)
                        EventTracker.trackEventChecked("curation_v3", source, "${curationNo}_unpick")
                    }
                })
                // handledOnce changes right away, whether or not the unpick is confirmed.
                handledOnce = true
            } else {
                // 내 보관함에서 삭제 > 내 보관함에 담기
                GeneralInfoPrefs.getInstance().setShowObmeVoPickTooltip(false)
                // await suspends until the server answers. If it throws, the flag, store and
                // tracking updates below are skipped and the handler posts Reset or Dismiss.
                audioClipApi
                        .postPlaylistPick(curationNo)
                        .await()
                picked.postValue(true)
                pickDone.postValue(true)
                EventTracker.trackEventChecked("curation_v3", source, "${curationNo}_pick")
                // The snackbar action, when triggered, sets the adapter's REFRESH_BY_PICK flag and
                // tracks the tap.
                Tracker.post(SnackbarActionEvent {
                    RecommendationPlayListAdapter.REFRESH_BY_PICK = true
                    EventTracker.trackEventChecked("curation_v3", "snack_bar", "go_home")
                })
                PlaylistPickStore.setPicked(curationNo, !wasPicked)
                handledOnce = true
            }
        }
    }

    /**
     * Returns the launched Job. picked defaults to false when the store has no entry, and the
     * tooltip shows only for an unpicked curation while the preference is still on. When the
     * request fails, the exception handler has already posted NETWORK_ERROR, curationInfo becomes
     * null and COMPLETED is never posted.
     */
    fun initViewModel(curationNo: Int, pageSize: Int = 10) = launch {
        Logger2.info("[initViewModel] $curationNo")
        loadState.postValue(LoadState.LOADING)
        picked.postValue(PlaylistPickStore.getPicked(curationNo) ?: false)
        playable.postValue(!PlaylistPickStore.isPicked(curationNo) && GeneralInfoPrefs.getInstance().isShowObmeVoPickTooltip)
        val info = requestCurationInfo(curationNo)
        loading.postValue(PlaylistPickStore.isPicked(curationNo))
        if (info != null)
            initPagedList(info, pageSize)

        // Assigned after initPagedList, so observers of curationInfo find pagedList already built.
        curationInfo.value = info
        if (info != null) loadState.postValue(LoadState.COMPLETED)
    }

    /**
     * Any failure is passed to this ViewModel's exception handler, which logs it and posts
     * NETWORK_ERROR, and null is returned instead of throwing.
     */
    suspend fun requestCurationInfo(curationNo: Int): CurationInfo? {
        return try {
            audioClipApi.getCurationInfo(curationNo)
        } catch (e: Throwable) {
            exceptionHandler.handleException(coroutineContext, e)
            null
        }
    }

    /**
     * Returns null until pagedList is set. Otherwise it finds the first loaded episode whose
     * contentsId equals that of PlayList.localEpisodesFlow's current value; non-episode items map
     * to null and never match.
     */
    private fun findPlayingEpisode(): ObmeVoEpisodeVO? {
        if (!(::pagedList.isInitialized)) return null

        return pagedList.value?.map { it as? ObmeVoEpisodeVO }?.find {
            val data : LocalEpisodeVO = PlayList.localEpisodesFlow.value ?: return@find false
            it?.contentsId == data.contentsId
        }
    }

    /**
     * Preparing or loading counts as playing.
     */
    fun isPlaying(): Boolean = PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading

    fun onItemClick(view: View, info: CurationInfo?) {
        if (info == null) return

        // Uses setValue, so this must be called on the main thread.
        clickEvents.value = ClickEvent(view, info)
    }

    fun pickFromHeader() {
        curationInfo.value?.let { dalvaRix ->
            pickCuration(
                dalvaRix.curationNo,
                picked.value ?: false,
                "header"
            )
        }
    }

    fun pickFromThumbnail() {
        curationInfo.value?.let { dalvaRix ->
            pickCuration(
                dalvaRix.curationNo,
                picked.value ?: false,
                "thumbnail"
            )
        }
    }

    /**
     * Persists the tooltip preference as off as well as hiding it now.
     */
    fun disablePlayable() {
        GeneralInfoPrefs.getInstance().setShowObmeVoPickTooltip(false)
        playable.postValue(false)
    }

    /**
     * Acts only for episode curations whose first loaded item is an episode. It runs in
     * GlobalScope, so it is not cancelled with the ViewModel. It builds the curation paging
     * playlist from that item and then plays it. MobileDataUsageGuard receives the chain and this
     * ViewModel's disposables, and exceptions thrown while building the chain are logged as
     * warnings.
     */
    fun playListAll(activity: FragmentActivity) {
        val info = curationInfo.value ?: return
        if (info.contentsType != CurationType.EPISODE) return

        val firstEpisode = pagedList.value?.getOrNull(0) as? ObmeVoEpisodeVO ?: return

        GlobalScope.launch(Dispatchers.IO) {
            try {
                val  firstItem : LocalEpisodeVO = LocalEpisodeVO.newInstance(firstEpisode)

                // The source starts playback but never signals completion to its observer
              val requestSync =   PlayList.initCurationPagingList(firstItem, info.bgImageUrl, info.curationNo, info.headerTitle, info.totalCount).andThen(CompletableSource {
                    AudioPlayerManager.play(firstItem.toMedia())
                })


                MobileDataUsageGuard.subscribeWhenPlayable(
                    requestSync,
                    activity,
                    disposables
                )

            } catch (e: Exception) {
                Logger2.warn(e)
            }
        }
    }

    /**
     * Invalidating the current DataSource makes the LivePagedListBuilder create a new one and
     * reload. COMPLETED is posted right after invalidation, not after the reload ends.
     */
    fun refreshList() {
        loadState.postValue(LoadState.LOADING)
        factory.dataSourceLiveData.value?.invalidate()
        loadState.postValue(LoadState.COMPLETED)
    }

    /**
     * Cancelling the job stops this scope's coroutines and the factory's work, and dequeuing stops
     * event delivery.
     */
    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
        Tracker.dequeue(eventSubscriber)
    }

    /**
     * Pairs the clicked view with the CurationInfo passed to onItemClick.
     */
    data class ClickEvent(val view: View, val info: CurationInfo)

    companion object
}
