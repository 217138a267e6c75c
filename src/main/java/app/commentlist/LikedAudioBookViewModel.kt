/*
 * Backs a screen listing liked audiobooks: a repository pager supplies a paged list, its load
 * status and a total count, which are mapped into LiveData for the view. The paging status and a
 * separate network-and-login state both feed one MediatorLiveData, so whichever source posted last
 * decides what the screen shows. An event listener is registered with Tracker on creation and
 * removed in onCleared. It reacts to login, refresh, like, network and playback events by
 * reloading the pager or recording the playing chapter. One-shot view effects, such as a snackbar
 * layout or the two list positions to redraw, go out through a SingleLiveEvent.
 */
package app.commentlist

import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.paging.PagedList
import app.audio.model.PlayItemType
import app.audio.model.toPlayListItem
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.error.ErrorType
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackStateEvent
import app.login3.LoginManager2
import app.menudialog.SnackBarFactory
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.playback3.PlaybackCommands
import app.playback3.PlaybackManager
import app.playback3.subscribeWhenPlayableForMedia
import app.playback3.toMedia
import app.playlist2.PlayType
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.util2.ResourceUtils
import audiobook.event.LikeAudioBookEvent
import audiobook.event.RefreshMyPageEvent
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.playback.PlaybackState
import kotlin.properties.Delegates
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import like.LikeManager
import livedata.SingleLiveEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList

class LikedAudioBookViewModel(application: Application) : DisposableViewModel(application) {
    private val likeManager = LikeManager()
    /**
     * The pager's list, loadDataStatus, totalCount and refresh are the only parts used below;
     * refresh is what every reload in this class calls.
     */
    private val audiobookPager = AudioBookRepository().getLikedAudioBook(10)
    val pagedList: LiveData<PagedList<MyLikedAudioBookModel>> = audiobookPager.list
    val pagingState: LiveData<app.audiobook.repository.LoadState> = audiobookPager.loadDataStatus

    /**
     * Written only by updateNetworkState, and it competes with pagingState for combinedState.
     */
    private val networkState = MutableLiveData<app.tab.LoadState>()
    val combinedState: MediatorLiveData<app.tab.LoadState> = MediatorLiveData()

    val actions: SingleLiveEvent<PagingEvent> = SingleLiveEvent()

    /**
     * Every handler runs on a background thread, so LiveData writes reached from here go through
     * postValue, including the ones made by playingChapter's observer.
     */
    private val eventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateNetworkState()
            audiobookPager.refresh.invoke()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onRefreshMyPageEvent(event: audiobook.event.RefreshMyPageEvent) {
            updateNetworkState()
            audiobookPager.refresh.invoke()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLikeAudioBookEvent(event: LikeAudioBookEvent) {
            // runBlocking with delay(1000) blocks this background event thread for one second
            // before the list reloads after a like change.
            runBlocking {
                delay(1000)
                audiobookPager.refresh.invoke()
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onPlaybackStateChanged(event: PlaybackStateEvent) {
            // Any other playback state leaves playingChapter untouched, so no ItemMoved is posted
            // for it.
            when (event.state) {
                PlaybackState.PLAYING,
                PlaybackState.PAUSED,
                PlaybackState.STOPPED,
                PlaybackState.COMPLETED,
                PlaybackState.ERROR,
                -> playingChapter = PlayList.audiobookChapterFlow.value
                else -> Unit
            }
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Availability comes from the event itself rather than from NetworkStatusManager; NONE
            // yields the network error state, anything else falls through to the login check.
            updateNetworkState(event.state != NetworkState.NONE)
            audiobookPager.refresh.invoke()
        }
    }

    /**
     * If the chapter belongs to the audiobook already loaded as playlist content, playback only
     * toggles this media. Otherwise the playlist is rebuilt as a paging list of all chapters and
     * playback starts from this item.
     */
    private fun playChapters(activity: FragmentActivity, vo: AudiobookChapterVO) {
        val media = vo.toMedia(false)
        if (PlayList.playContentId == vo.audiobookId) {
            PlaybackCommands.togglePlaybackItem(media)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWhenPlayableForMedia(media, activity, disposables)
        } else {
            PlayList.initPagingList(vo.toPlayListItem(false), PlayType.AUDIO_BOOK_CHAPTER_ALL)
                .andThen(PlaybackCommands.startPlaybackPlayListItem(media))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWhenPlayableForMedia(media, activity, disposables)
        }
    }

    /**
     * The whole list becomes a snapshot playlist of samples, with a subtitle formatted from
     * list.size, but only the first chapter is toggled. An empty list does nothing.
     */
    private fun playSamples(activity: FragmentActivity, audioBook: MyLikedAudioBookModel, list: List<AudiobookChapterVO>) {
        list.firstOrNull()?.toMedia(true)?.let { media ->
            PlayList.initSnapshotListCompletable(
                audioBook.audiobookTitle,
                ResourceUtils.getFormattedString(R.string.format_playlist_audiobook_subtitle_count, list.size),
                audioBook.audiobookImageUrl,
                AudiobookScheme(audioBook.audiobookId).toUriString(),
                list.map { it.toPlayListItem(true) },
                PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT,
                PlayItemType.CHAPTER_SAMPLE
            ).andThen(PlaybackCommands.togglePlaybackItem(media))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWhenPlayableForMedia(media, activity, disposables)
        }
    }

    /**
     * The message is posted as a LayoutChanged action for the view to show.
     */
    private fun alertPurchase(context: Context, audioBook: MyLikedAudioBookModel) {
        actions.postValue(PagingEvent.LayoutChanged(
                SnackBarFactory.LinkableSnackBarLayout.LinkableSnackBarBuilder()
                        .setMessage(context.getString(R.string.purchase_info_msg))
                        .build()
        ))
    }

    /**
     * True when the combined state is an error.
     */
    val stateVisible: LiveData<Boolean> = combinedState.map {
        it.isError
    }

    val hasItems: LiveData<Boolean> = pagedList.map {
        !it.isEmpty()
    }

    val countText = audiobookPager.totalCount.map {
        ResourceUtils.getFormattedString(R.string.audiobook_count, it)
    }

    // Posts the list positions of the previously and the newly playing audiobook.
    var playingChapter: LocalAudiobookChapterVO?
            by Delegates.observable(
                    if (isPlaying()) PlayList.audiobookChapterFlow.value else null
            ) { _, oldChapter, newChapter ->
                pagedList.value?.let { list ->
                    actions.postValue(PagingEvent.ItemMoved(
                            indexOfChapter(list, oldChapter),
                            indexOfChapter(list, newChapter)
                    ))
                }
            }

    /**
     * Clicking a view opens the login screen through LoginManager2 when it is needed; the listener
     * can only be replaced from inside the class.
     */
    var clickListener = View.OnClickListener {
        LoginManager2.instance.startLoginActivityIfNeeded(it.context)
    }
        private set


    init {
        Tracker.enqueue(eventListener)

        // A Loading state whose reason is "init" becomes LOADING, and any other reason becomes
        // LOAD_PARTIAL. For a failure, the status code picks the error type. For example,
        // NOT_CONNECTED_NETWORK becomes fromErrorType(NETWORK), and any code other than the two
        // matched ones becomes GENERAL.
        combinedState.addSource(pagingState) {
            val state = when (it) {
                is app.audiobook.repository.LoadState.Loading ->
                    if (it.reason == "init") app.tab.LoadState.LOADING
                    else app.tab.LoadState.LOAD_PARTIAL
                is app.audiobook.repository.LoadState.Idle -> app.tab.LoadState.COMPLETED
                is app.audiobook.repository.LoadState.Failed ->
                    when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                        HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                        HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                        else -> ErrorType.GENERAL
                    }.let { type -> app.tab.LoadState.fromErrorType(type) }
            }

            combinedState.value = state
        }
        // Overwrites whatever the paging source set. For example, a COMPLETED list is replaced by
        // IDLE when a later network or login event posts.
        combinedState.addSource(networkState) {
            combinedState.value = it
        }
        // Seeds networkState so the screen has a state before any event arrives.
        updateNetworkState()
    }

    /**
     * Counts preparing or loading as playing; the initial value of playingChapter depends on this.
     */
    fun isPlaying(): Boolean {
        return PlaybackManager.isPlaying || PlaybackManager.isPreparingOrLoading
    }

    /**
     * The default argument is read on each call. Without a network the result is the network error
     * whatever the login state. With a network it is IDLE when logged in and UNAUTHORIZED
     * otherwise.
     */
    private fun updateNetworkState(hasNetwork: Boolean = NetworkStatusManager.isNetworkAvailable) {
        if (!hasNetwork) {
            networkState.postValue(app.tab.LoadState.fromErrorType(ErrorType.NETWORK))
            return
        }
        networkState.postValue(
                if (LoginManager2.instance.isLoggedIn) app.tab.LoadState.IDLE
                else app.tab.LoadState.UNAUTHORIZED
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Unregisters the listener so its handlers stop touching this cleared ViewModel.
        Tracker.dequeue(eventListener)
    }

    /**
     * Matches by audiobookId, so it returns the row of the book rather than the chapter. With rows
     * [A, B] and a chapter of B the result is 1. A null chapter or an unknown book gives -1.
     */
    private fun indexOfChapter(list: List<MyLikedAudioBookModel>, chapter: LocalAudiobookChapterVO?): Int {
        return chapter?.let { item ->
            list.indexOfFirst { it.audiobookId == item.audiobookId }
        } ?: -1
    }

    companion object
}
