/*
 * Loads pages of episodes from getUpdatedSubscribeEpisodes, converts them to local episode objects
 * and publishes them, with a total count and a load state, through LiveData for a list screen. A
 * load starts on refresh, on a login or network event, or when the loading controller calls
 * startLoading for the next page. Each page then passes through play-record sync, a bulk
 * play-count load and a bulk like load, and their callbacks re-post the list. Adapter actions go
 * to a PlayHistoryPresenter and are also emitted as MyPageEvent pairs on eventBus. The listener
 * and presenter bus registered in init are released in onCleared.
 */
package mypage

import android.app.Application
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import app.audio.ui.DisposableViewModel
import app.audio.ui.LoadState as State

import app.tracking.EventListener
import app.tracking.Tracker

import app.cache.ViewCallback

import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.UserEpisodesResponse
import com.naver.naveraudio.scheme.MoveScheme

import ui.weekly.LocalEpisodeItem

import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent

import app.error.ActivityProvider
import app.error.EpisodeListModel
import app.error.EpisodeListener
import app.error.ErrorType
import app.error.PlayHistoryPresenter

import app.playhistory.list.PlayHistoryView

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable

import data.model.EpisodeKey
import like.Likable
import like.LikeManager

import livedata.SingleLiveEvent

import app.channel.LoadMoreController
import app.channel.LoadingState

import playback.log.Logger2

import app.login3.LoginManager2

import app.network.ApiDisposableSingleObserver
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.network.RxSchedulerUtils
import app.network.audioClipApi

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.playcount.PlayCountFactory
import app.playcount.ValueListener

import app.audio.model.PlayItem
import app.audio.model.PlayItemType

import playlist.PlayList

import app.playrecord.PlayRecordController

import app.playlist2.PlayType

import app.live.ModelProviderManager

import app.tab.LoadState

import playhistory.PlayRecordManagerProvider
import playhistory.SyncListener

import app.util2.ResourceUtils

class SubscribedUpdateClipViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * These three are assigned by initAdapter during init, so they are set before any caller
     * outside the class can read them.
     */
    lateinit var viewStubDelegate: View.OnClickListener
    lateinit var eventDelegate: PlayHistoryView
    lateinit var loadingCallback: LoadMoreController

    /**
     * Stays null until initPresenter runs, which is after initAdapter. The ?. calls inside
     * eventDelegate do nothing until then.
     */
    private var presenter: PlayHistoryPresenter? = null

    /**
     * Holds every page loaded so far. It is replaced for the first page and appended to for later
     * pages; see updateEpisodeList.
     */
    val episodes: MutableLiveData<List<LocalEpisodeVO>> = MutableLiveData()
    val totalCount: MutableLiveData<Int> = MutableLiveData()
    val statusText: LiveData<String> = Transformations.map(totalCount) {
        ResourceUtils.getString(R.string.subscribed_update_clips_status, it)
    }
    val loadingState: MutableLiveData<LoadState> = MutableLiveData()
    val isLoading: LiveData<Boolean> = Transformations.map(loadingState) {
        it.isError
    }

    /**
     * Requests ask for half of this, 50 items. loadEpisodeItem passes the full 100 as the snapshot
     * size.
     */
    val pageSize = 100
    val eventBus = SingleLiveEvent<Pair<MyPageEvent, *>>()
    /**
     * Logs any exception handed to it through Logger2.e. It is combined with the IO dispatcher in
     * scope.
     */
    private val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.e(exception)
        }
    }
    private val scope: CoroutineContext = Dispatchers.IO + exceptionHandler

    // region EventListener

    private val eventListener: EventListener = object : EventListener {

        // Delivered in EventBus BACKGROUND mode, so it can run off the main thread. State is
        // changed only through postValue.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginEvent(event: LoginChangeEvent) {
            if (event.isLoggedIn) {
                postNoneState()
                loadUpdatedEpisodes()
                return
            }
            // On logout the list is emptied and the UNAUTHORIZED state is posted, so no earlier
            // user's episodes remain visible.
            clearEpisodes()
            postLoadingState(ErrorType.UNAUTHORIZED)
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Any network state other than NONE counts as connected.
            checkNetworkAndLoad(event.state != NetworkState.NONE)
        }
    }

    // endregion EventListener

    var fetchService: PlayRecordController
        private set

    // region Initializer

    init {
        // Order matters: initAdapter must run first, because initPresenter passes eventDelegate to
        // the presenter's constructor.
        Tracker.enqueue(eventListener)
        initAdapter()
        initPresenter()
        fetchService = ModelProviderManager.INSTANCE.get(PlayRecordController::class.java)
    }

    private fun initAdapter() {
        // Adapter-facing delegate. List model and listener changes are forwarded to the presenter,
        // followed by a refresh.
        eventDelegate = object : EpisodePresenter() {
            override fun setListModel(episodeAdapterModel: EpisodeListModel) {
                presenter?.setListModel(episodeAdapterModel)
                presenter?.refresh()
            }

            override fun onItemSelected(view: View, item: LocalEpisodeVO, position: Int) {
                val localItem = LocalEpisodeItem(item, position)
                eventBus.value = Pair(MyPageEvent.ON_MORE_MENU_BUTTON_CLICK, localItem)
            }

            override fun onBindPlaybackItem(token: EpisodeKey, likable: Likable) {
                // The LikeManager is given the view model's disposables, so its subscription is
                // disposed with the view model.
                LikeManager(disposables).getEpisodeLike(token).bind(likable)
            }

            override fun setListener(episodeAdapterView: EpisodeListener) {
                presenter?.setListener(episodeAdapterView)
                presenter?.refresh()
            }

            override fun isCurrentlyPlaying(item: LocalEpisodeVO): Boolean {
                return presenter?.isCurrentlyPlaying(item) ?: false
            }

            override fun playOrDownload(view: View, item: LocalEpisodeVO, position: Int) {
                val localItem = LocalEpisodeItem(item, position)
                // The click event is emitted before the presenter starts playback or download.
                eventBus.value = Pair(MyPageEvent.ON_EPISODE_ITEM_CLICK, localItem)
                presenter?.playOrDownload(view, item, position)
            }

            override fun reload() {
                // Requests the page after what is already loaded. With 50 items loaded this asks
                // for offset 50, limit 50, and the result is appended.
                loadUpdatedEpisodes(episodes.value?.size ?: 0, pageSize / 2)
            }

            override fun isPlaying(): Boolean {
                return presenter?.isPlaying ?: false
            }

            override fun onDataReceived(audioId: String, targetView: ValueListener) {
                PlayCountFactory.createFrom(disposables).forAudioId(audioId).addListener(targetView)
            }

            // Builds the snapshot playlist through loadEpisodeItem on the RxJava io scheduler. The
            // returned Completable does nothing until it is subscribed.
            override fun prepareDownload(item: LocalEpisodeVO?, position: Int): Completable {
                return loadEpisodeItem(item, position)
                    .subscribeOn(Schedulers.io())
            }

            override fun onDetailClicked(view: View, item: LocalEpisodeVO, position: Int) {
                presenter?.onDetailClicked(view, item, position)
            }

            override fun downloadEpisode(view: View, item: LocalEpisodeVO, position: Int) {
                // This event's payload is a Boolean, whether the item is currently playing, not a
                // LocalEpisodeItem.
                eventBus.value = Pair(MyPageEvent.ON_THUMBNAIL_ICON_CLICK, isCurrentlyPlaying(item))
                presenter?.downloadEpisode(view, item, position)
            }
        }
        // Paging hook: when the controller starts loading, reload fetches the next page. The load
        // observer stops it again.
        loadingCallback = object : LoadingState() {
            override fun startLoading() {
                super.startLoading()
                Logger2.debug("onRequestLoading")
                eventDelegate.reload()
            }
        }
        viewStubDelegate = View.OnClickListener { onLoginButtonClick() }
    }

    private fun initPresenter() {
        presenter = PlayHistoryPresenter(eventDelegate)
        presenter?.registerBus()
    }

    /**
     * Posted only for the first page; see loadUpdatedEpisodes.
     */
    private fun showLoading() {
        loadingState.postValue(LoadState.fromPageState(State.LOADING))
    }

    /**
     * Last step of the per-page chain. Both callbacks re-post the same list with append false,
     * because the list passed in is already the full merged list.
     */
    private fun applyLikeStatus(episodes: List<LocalEpisodeVO>, offset: Int, total: Int) {
        val likeManager = LikeManager()
        val tokens = episodes.map { EpisodeKey(it.channelNo, it.episodeNo) }
        likeManager.loadBulk(tokens, object : ViewCallback {
            override fun pause() {
                updateEpisodeList(episodes, false)
            }

            override fun resume() {
                updateEpisodeList(episodes, false)
            }
        })
    }

    /**
     * Loads play counts for the list's audio ids. pause continues to the like load; resume only
     * re-posts the list.
     */
    private fun fetchLikeStatus(episodes: List<LocalEpisodeVO>, offset: Int, total: Int) {
        val service = PlayCountFactory.createFrom(disposables)
        service.loadAll(EpisodeVO.Utils.parseAudioIds(episodes), object : ViewCallback {
            override fun pause() {
                applyLikeStatus(episodes, offset, total)
            }

            override fun resume() {
                updateEpisodeList(episodes, false)
            }
        })
    }

    /**
     * Default arguments load the first page. Any offset other than 0 appends the result to the
     * current list.
     */
    private fun loadUpdatedEpisodes(offset: Int = 0, limit: Int = pageSize / 2) {
        val params = BaseApiParams.create()
        params.put("offset", offset)
        params.put("limit", limit)
        // The subscription is added to the view model's disposables, so it is disposed with them.
        addDisposableSilently(
                RxSchedulerUtils.subscribeWithDefaults(audioClipApi.getUpdatedSubscribeEpisodes(params),
                    object: ApiDisposableSingleObserver<UserEpisodesResponse>() {
                        override fun onFinally() {
                            loadingCallback.stopLoading()
                        }

                        override fun onFailure(error: ApiError) {
                            loadingCallback.stopLoading()
                            handleError(error)
                        }

                        override fun onResponse(response: UserEpisodesResponse) {
                            // A zero total is routed through onFailure with list-empty codes, so
                            // an empty result ends in an error state rather than an empty list.
                            if (response.totalCount == 0) {
                                onFailure(ApiError(
                                        HttpCode.Status.LIST_EMPTY.code,
                                        HttpCode.Error.LIST_SUBSCRIBED_CHANNELS_EMPTY.code
                                ))
                                return
                            }
                            // Blocks the callback thread until conversion finishes. A null result
                            // returns early, leaving the list and the load state unchanged.
                            val localEpisodes = fetchService.convertEpisodes(response.episodes).blockingGet()
                                ?: return
                            val updatedList = updateEpisodeList(localEpisodes, offset != 0)
                            totalCount.postValue(response.totalCount)
                            // The response's own offset and total are passed on. Later steps
                            // receive the merged list, not just this page.
                            syncUserEpisodes(updatedList, response.offset, response.totalCount)
                            postCompleted()
                        }
                    })
        )
        // Runs after the request is subscribed. Only the first page posts LOADING; later pages
        // show progress through loadingCallback, which onFinally and onFailure stop.
        if (offset == 0) {
            showLoading()
        }
    }

    /**
     * On sync failure the unsynced list is passed on instead, so the play-count and like steps
     * still run.
     */
    private fun syncUserEpisodes(episodes: List<LocalEpisodeVO>, offset: Int, total: Int) {
        val manager = PlayRecordManagerProvider.create(disposables)
        manager.syncEpisodes(episodes, object : SyncListener<LocalEpisodeVO> {
            override fun onSyncResult(userSyncableVOs: List<LocalEpisodeVO>) {
                fetchLikeStatus(userSyncableVOs, offset, total)
            }

            override fun onSyncFailed() {
                fetchLikeStatus(episodes, offset, total)
            }
        })
    }

    /**
     * Only UNAUTHORIZED and NOT_CONNECTED_NETWORK have their own error types; every other status,
     * including the list-empty case from onResponse, becomes GENERAL.
     */
    private fun handleError(error: ApiError) {
        val status = error.toStatusCode()
        val errorType = when (status) {
            HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
            HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
            else -> ErrorType.GENERAL
        }
        postLoadingState(errorType)
    }

    private fun postLoadingState(errorType: ErrorType) {
        loadingState.postValue(LoadState.fromErrorType(errorType))
    }

    /**
     * Appends only when asked and the current value is non-empty. For example, 50 current items
     * plus 50 new ones post a new list of 100, which is also returned for the sync step.
     */
    private fun updateEpisodeList(srcLocalEpisodes: List<LocalEpisodeVO>, append: Boolean): List<LocalEpisodeVO> {
        var localEpisodes = srcLocalEpisodes
        if (append && !episodes.value.isNullOrEmpty()) {
            localEpisodes = ArrayList<LocalEpisodeVO>().apply {
                addAll(episodes.value ?: emptyList())
                addAll(localEpisodes)
            }
        }
        episodes.postValue(localEpisodes)
        return localEpisodes
    }

    /**
     * The default argument is evaluated on each call, so refresh reads the live network status.
     * Network is checked before login.
     */
    private fun checkNetworkAndLoad(connected: Boolean = NetworkStatusManager.isNetworkAvailable()) {
        Logger2.debug("checkSubscribeChannelStatus networkConnected=$connected")
        if (!connected) {
            postLoadingState(ErrorType.NETWORK)
            return
        }
        if (LoginManager2.isLoggedIn) {
            loadUpdatedEpisodes()
        } else {
            postLoadingState(ErrorType.UNAUTHORIZED)
        }
    }

    private fun postNoneState() {
        postLoadingState(ErrorType.NONE)
    }

    private fun clearEpisodes() {
        // Posts a new empty list rather than null, so observers still receive a list.
        this.episodes.postValue(ArrayList())
    }

    private fun postCompleted() {
        loadingState.postValue(LoadState.fromPageState(State.COMPLETED))
    }

    // endregion Initializer

    // region Public functions

    fun loadEpisodeItem(selectedItem: PlayItem?, position: Int): Completable = rxCompletable {
        // Builds a playlist limited to pageSize items around position, using the known total (0 if
        // none yet) and the same API used for paging. await suspends until the snapshot playlist
        // is set up.
        val list = PlayList.loadLimitedSnapshotPlayList(position, pageSize, totalCount.value ?: 0, audioClipApi::getUpdatedSubscribeEpisodes)
        val completable = PlayList.initSnapshotListCompletable(
            ResourceUtils.getString(R.string.new_subscription_clip),
            ResourceUtils.getString(R.string.cdata_clip, totalCount.value),
            "",
            MoveScheme(MoveScheme.Destination.SUBSCRIBE_UPDATED_LIST).toUriString(),
            list,
            PlayType.CLIP_SNAPSHOT,
            PlayItemType.CLIP,
            selectedItem
        )
        completable.await()
    }

    fun onBackPressed() {
        // The payload is Unit; only the event type matters to observers.
        eventBus.value = Pair(MyPageEvent.ON_BACK_PRESSED, Unit)
    }

    fun onLoginButtonClick() {
        eventBus.value = Pair(MyPageEvent.ON_LOGIN_BUTTON_CLICK, Unit)
    }

    fun onSubscribedChannelEvent() {
        eventBus.value = Pair(MyPageEvent.ON_SUBSCRIBED_CHANNEL, Unit)
    }

    /**
     * Gives the presenter its activity provider, then refreshes it so it uses the provider.
     */
    fun bindView(view: ActivityProvider) {
        presenter?.setProvider(view)
        presenter?.refresh()
    }

    fun refresh() {
        // Reloads from the first page if the network is up and the user is logged in. Otherwise it
        // posts the matching error state.
        checkNetworkAndLoad()
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes both registrations made in init, the presenter's bus and the Tracker listener, so
        // neither outlives the view model.
        presenter?.unregisterBus()
        Tracker.dequeue(eventListener)
    }

    // endregion Public functions

    companion object {

    }
}
