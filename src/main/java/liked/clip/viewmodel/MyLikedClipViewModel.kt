/*
 * Backs a screen listing the user's liked clips, built on one pager from the repository that
 * supplies the paged list, its load status, the total count and refresh. Derived LiveData turn
 * these into a has-clips flag, a count label, a retry flag and one merged screen state. The merged
 * state takes the latest value from either the pager status or the network/login status posted by
 * updateStatus. A bus listener is registered in init and removed in onCleared; it reloads the
 * pager on login, network, my-page and like events, tracks the playing item and patches play
 * positions. Play-all builds a snapshot playlist around the first clip, then starts playback, then
 * posts a snackbar message.
 */
package liked.clip.viewmodel

import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.paging.PagedList
import app.audio.model.PlayItem
import app.audio.model.PlayItemSource
import app.audio.model.PlayItemType
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackProgressEvent
import app.event.PlaybackStateEvent
import app.event3.LikeClipEvent
import playback.log.Logger2
import app.menudialog.SnackBarFactory
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.audioClipApi
import app.playback3.MobileDataUsageGuard
import app.playback3.PlaybackCommands
import app.playback3.PlaybackManager
import app.playback3.toMedia
import app.playcount.PlayCountFactory
import app.playcount.ValueListener
import app.playlist2.PlayType
import app.login3.LoginManager2
import app.tab.LoadState as TabLoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import audiobook.event.RefreshMyPageEvent
import com.facebook.common.util.UriUtil
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.scheme.MoveScheme
import io.reactivex.Completable
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxSingle
import data.model.EpisodeKey
import like.Likable
import like.LikeManager
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import rx.scheduler.MainThreadScheduler
import kotlin.properties.Delegates

class MyLikedClipViewModel(application: Application) : DisposableViewModel(application) {

    private val clipPager = AudioBookRepository().getLikedClip(10)

    val pagedClips: LiveData<PagedList<LocalEpisodeVO>> = clipPager.list

    val pagingState = clipPager.loadDataStatus

    private val stateLiveData = MutableLiveData<TabLoadState>()
    /**
     * Fed by two sources with no precedence, so the value emitted last wins. For example, losing
     * the network replaces COMPLETED with a NETWORK error even though the list is already loaded.
     */
    val mergedState = MediatorLiveData<TabLoadState>()

    /**
     * Single-delivery events for the view: Moved carries an old and new index pair, and
     * LayoutChanged carries a snackbar.
     */
    val messageEvents = SingleLiveEvent<ListEvent>()

    /**
     * 좋아요한 클립 존재 여부
     */
    val hasClips: LiveData<Boolean> = pagedClips.map { !it.isEmpty() }
    /**
     * Follows mergedState, so it reacts both to pager failures and to statuses posted by
     * updateStatus.
     */
    val showRetry: LiveData<Boolean> = mergedState.map { it.isError }

    val clipCountText = clipPager.totalCount.map {
        ResourceUtils.getString(R.string.cdata_clip, it)
    }

    /**
     * 로그인 화면 이동 버튼
     */
    var clickListener: View.OnClickListener = View.OnClickListener { v -> openSettings(v) }
        private set

    /**
     * 현재 재생 중인 아이템
     * 변경 시 [messageEvents]로 이동 정보 전달
     */
    var currentItem: PlayItem? by Delegates.observable(if (isPlaying()) PlayList.currentItem else null) { _, oldValue, newValue ->

        pagedClips.value?.let { actualList ->
            val oldIndex =
                actualList.indexOfFirst { item -> oldValue?.contentsId == item.contentsId }
            // Matching is by contentsId. indexOfFirst gives -1 when the value is null or the item
            // is not in the loaded list.
            val newIndex =
                actualList.indexOfFirst { item -> newValue?.contentsId == item.contentsId }

            // Delegates.observable runs this on every assignment, even when the same item is set
            // again, and not for the initial value. A playing item outside the loaded list gives,
            // for example, Moved(-1, 3). postValue is used because the setter is called from a
            // background bus thread.
            messageEvents.postValue(ListEvent.Moved(oldIndex, newIndex))
        }
    }


    /**
     * 좋아요/재생 상태에 따라 UI 정보를 갱신하는 이벤트 리스너
     */

    private val eventListener = object : EventListener {

        // The event itself is not read; status is re-derived from current network availability
        // before reloading the list.
        @Suppress("UNUSED_PARAMETER")
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateStatus(NetworkStatusManager.isNetworkAvailable)
            clipPager.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any network state other than NONE counts as connected.
            updateStatus(event.state != NetworkState.NONE)
            clipPager.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: RefreshMyPageEvent) {
            updateStatus(NetworkStatusManager.isNetworkAvailable)
            clipPager.refresh()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPlaybackPositionChanged(event: PlaybackProgressEvent) {
            // The local copy lets the nullable property be smart-cast; non-clip items are ignored.
            val currentItem = currentItem ?: return
            if (currentItem.playItemType != PlayItemType.CLIP) {
                return
            }
            pagedClips.value?.firstOrNull {
                // Matches on channel and episode numbers parsed from groupId and memberId. The
                // matching item is mutated in place and no new list is posted.
                it.channelNo == currentItem.groupId.toInt() && it.episodeNo == currentItem.memberId.toInt()
            }?.apply {
                playPosition = event.position
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Reassigning triggers the observable above, so every playback state change posts a
            // Moved event.
            this@MyLikedClipViewModel.currentItem = PlayList.currentItem
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLikeClipEvent(event: LikeClipEvent) {
            Logger2.log("onLikeClipEvent $event")
            updateStatus(NetworkStatusManager.isNetworkAvailable)
            // Blocks this background bus thread for one second before reloading the pager.
            runBlocking {
                delay(1_000)
                clipPager.refresh()
            }
        }
    }

    init {
        // 이벤트 리스너 추가
        Tracker.enqueue(eventListener)

        // Only a Loading state whose reason is "init" shows full LOADING; loads with any other
        // reason show LOAD_PARTIAL.
        mergedState.addSource(pagingState) { state ->
            mergedState.value = when (state) {
                is LoadState.Loading -> {
                    if (state.reason == "init") TabLoadState.LOADING
                    else TabLoadState.LOAD_PARTIAL
                }
                is LoadState.Idle -> TabLoadState.COMPLETED
                is LoadState.Failed -> {
                    // Failures map to an error type by HTTP status: unauthorized and no-network
                    // get their own types, and every other status becomes GENERAL.
                    val type = when (ApiErrorUtils.handleError(state.e).toStatusCode()) {
                        HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                        else -> ErrorType.GENERAL
                    }

                    TabLoadState.fromErrorType(type)
                }
            }
        }

        mergedState.addSource(stateLiveData) {
            mergedState.value = it
        }

        // Posts an initial status at construction, so the network and login state shows before the
        // pager reports anything.
        updateStatus(NetworkStatusManager.isNetworkAvailable)
    }

    /**
     * [clip] 위치를 기준으로 좋아요한 클립 100개를 불러와 스냅샷 플레이리스트를 구성한다.
     */

    private fun prefetchAroundClip(clip: LocalEpisodeVO): Completable {
        // With no list or total count loaded yet, this completes without building a playlist, and
        // playAll still goes on to start playback.
        val actualList = pagedClips.value ?: return Completable.complete()
        val actualTotalCount = clipPager.totalCount.value ?: return Completable.complete()
        val currentIndex = actualList.indexOf(clip)

        // The offset and the limit of 100 are stored in params and passed along with the snapshot
        // playlist below.
        val offset = PlayList.calculateSafeOffset(currentIndex, actualTotalCount, 100)
        val params = BaseApiParams.create()
        params.put("offset", offset.toString())
        params.put("limit", 100.toString())

        // Wraps the suspending snapshot load in a Single. It loads up to 100 liked episodes around
        // currentIndex through getLikeEpisodes.
        val observe = rxSingle {
            PlayList.loadLimitedSnapshotPlayList(currentIndex, 100, actualTotalCount, audioClipApi::getLikeEpisodes)
        }

        return observe
            .flatMapCompletable {
                Logger2.tag("MyLikedClip").log("initLikePlayList list size=${it.size}")

                val title = ResourceUtils.getString5(R.string.playlist_name_like)
                val subtitle = ResourceUtils.getString5(R.string.playlist_like_subtitle)
                val thumbnailUrl = UriUtil.getUriForResourceId(R.drawable.img_thumbnail_playlist_like).toString()
                val infoScheme = MoveScheme(MoveScheme.Destination.LIKE).toUriString()

                // selectedItem marks the clip that playback starts from within the snapshot.
                PlayList.initSnapshotListCompletable(
                    title = title,
                    subTitle = subtitle,
                    thumbnailUrl = thumbnailUrl,
                    schemeUrl = infoScheme,
                    list = it,
                    listType = PlayType.CLIP_SNAPSHOT,
                    itemType = PlayItemType.CLIP,
                    selectedItem = clip,
                    playlistSourceType = PlayItemSource.LIKED_CLIP,
                    baseApiParams = params
                )
            }
    }

    private fun showPlayAllMessage() {
        val message = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
            .setTitleRes(R.string.my_liked_clip_play_all_message)
            .build()

        messageEvents.postValue(ListEvent.LayoutChanged(message))
    }

    private fun openSettings(view: View) {
        LoginManager2.startLoginActivityIfNeeded(view.context)
    }

    /**
     * Uses postValue so it can run on bus background threads. Network is checked first, so when
     * offline the NETWORK error is posted regardless of login state.
     */
    private fun updateStatus(networkConnected: Boolean) {
        Logger2.log("checkStatus networkConnected=$networkConnected")
        if (!networkConnected) {
            stateLiveData.postValue(TabLoadState.fromErrorType(ErrorType.NETWORK))
            return
        }
        if (LoginManager2.isLoggedIn()) {
            stateLiveData.postValue(TabLoadState.IDLE)
        } else {
            stateLiveData.postValue(TabLoadState.UNAUTHORIZED)
        }
    }

    /**
     * 전체재생은 좋아요한 클립의 첫 번째 클립을 기준으로 플레이리스트를 구성해 재생한다.
     */

    fun playAll(view: View) {
        // Returns silently when the view is not hosted in a FragmentActivity.
        val context = view.context as? FragmentActivity ?: return

        EventTracker.trackEvent("my_page_v2", "liked_clip", "play_all")

        // Returns when no list is loaded yet, or when PagedList yields null for an unloaded first
        // position.
        val firstClip = pagedClips.value?.get(0) ?: return
        val media = firstClip.toMedia()

        // The playlist is built before playback starts, and the message appears only after both
        // complete. MainThreadScheduler.io() is the main thread, so work and results both run there.
        val playAllCompletable = prefetchAroundClip(firstClip)
            .andThen(PlaybackCommands.startPlaybackPlayListItem(media))
            .doOnComplete {
                showPlayAllMessage()
            }
            .subscribeOn(MainThreadScheduler.io())
            .observeOn(MainThreadScheduler.get())

        // The chain is only assembled here; it is handed to the guard together with disposables
        // rather than subscribed directly.
        MobileDataUsageGuard.subscribeWhenPlayableForMedia(playAllCompletable, media, context, disposables)
    }

    fun bindLikable(token: EpisodeKey, likable: Likable) {
        // Binds the like state for this episode key to the given Likable.
        LikeManager().getEpisodeLike(token).bind(likable)
    }

    /**
     * Preparing or loading also counts as playing, which decides whether currentItem starts with
     * PlayList.currentItem.
     */
    fun isPlaying() = PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading

    fun sendRequest(key: String?, listener: ValueListener?) {
        // Each play-count request is tied to this ViewModel's disposables.
        PlayCountFactory.createFrom(disposables).forKey(key).observe(listener)
    }

    @CallSuper
    override fun onCleared() {
        // Undoes the registration from init, so the bus stops calling into a cleared ViewModel.
        super.onCleared()

        // 이벤트 리스너 삭제
        Tracker.dequeue(eventListener)
    }

    companion object
}
