/*
 * Backs a bookmark list screen by loading bookmark clips in pages of 200 from the repository and
 * merging three inputs into one status stream: the repository's load state, the current page list,
 * and a network and login check. Item presence, status visibility and a count label are mapped
 * from those streams. Bookmark, login and network change events arrive on a background thread, and
 * each one rechecks network and login before refreshing the clip. The subscriber is enqueued in
 * init and dequeued in onCleared.
 */
package app.bookmark

import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.paging.PagedList
import app.audio.ui.DisposableViewModel
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as LoadDataStatus
import app.audiobook.repository.LoadState.Failed
import app.audiobook.repository.LoadState.Idle
import app.audiobook.repository.LoadState.Loading
import app.error.ErrorType
import livedata.SingleLiveEvent
import playback.log.Logger2
import app.login3.LoginManager2
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.event.BookmarkEvent
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookmarkViewModel(application: Application) : DisposableViewModel(application) {

    companion object {
        private const val PAGING_SIZE = 200
    }

    /**
     * One repository clip supplies both the paged list and its load state, so calling refresh() on
     * it drives every stream below.
     */
    private val bookmarkClip = AudioBookRepository().getBookmarkClip(PAGING_SIZE)

    val pagedBookmarks = bookmarkClip.list

    val loadDataStatus: LiveData<LoadDataStatus> = bookmarkClip.loadDataStatus

    private val statusSource = MutableLiveData<LoadState>()
    /**
     * Whichever of the three sources emitted last decides the status. For example, a failed load
     * with an unauthorized code shows the unauthorized error until a later refresh or network
     * check posts a new value.
     */
    val status = MediatorLiveData<LoadState>().apply {
        addSource(bookmarkClip.loadDataStatus, FunctionObserver {
            // Loading with reason "init" shows the full loading state, and any other reason counts
            // as a partial load. Idle with a null or empty list gives the empty-content state.
            value = when (it) {
                is Loading -> if (it.reason == "init") LoadState.LOADING else LoadState.LOAD_PARTIAL
                is Idle -> if (pagedBookmarks.value.isNullOrEmpty()) LoadState.EMPTY_CONTENT else LoadState.COMPLETED
                is Failed -> when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                    // The failure is first turned into an HTTP status code. Only unauthorized and
                    // not-connected codes get their own error types; every other code becomes a
                    // general error.
                    HttpCode.Status.UNAUTHORIZED -> LoadState.fromErrorType(ErrorType.UNAUTHORIZED)
                    HttpCode.Status.NOT_CONNECTED_NETWORK -> LoadState.fromErrorType(ErrorType.NETWORK)
                    else -> LoadState.fromErrorType(ErrorType.GENERAL)
                }
            }
        })
        // Page updates change the status only once the load has settled to Idle, so a list
        // arriving mid-load cannot overwrite LOADING or an error.
        addSource(pagedBookmarks, FunctionObserver {
            if (bookmarkClip.loadDataStatus.value is Idle) {
                value = when {
                    it.isNullOrEmpty() -> LoadState.EMPTY_CONTENT
                    else -> LoadState.COMPLETED
                }
            }
        })
        // Values posted by updateNetworkStatus pass straight through and replace whatever status
        // loading produced.
        addSource(statusSource, FunctionObserver {
            value = it
        })
    }

    val events = SingleLiveEvent<BookmarkClipState>()

    val hasItems: LiveData<Boolean> = pagedBookmarks.map(NonEmptyMapper)

    /**
     * True only for error states, so loading, empty and completed states keep the status view
     * hidden.
     */
    val statusVisible: LiveData<Boolean> = status.map(StatusVisibilityMapper)

    /**
     * Puts the number of items in the current paged list into the count string; a list of 3 fills
     * the format with 3.
     */
    val countText: LiveData<String> = pagedBookmarks.map(BookmarkCountMapper)

    val onClickListener: View.OnClickListener = View.OnClickListener { onLoginClick(it) }

    private val eventSubscriber = object : EventListener {

        // Each handler posts a fresh network/login status and then refreshes the clip, which
        // replaces that status as load states come in.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onBookmarkChangedEvent(event: BookmarkEvent) {
            updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
            bookmarkClip.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
            bookmarkClip.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Here the event's own state is used instead of querying the manager, and any state
            // other than NONE counts as connected.
            updateNetworkStatus(event.state != NetworkState.NONE)
            bookmarkClip.refresh()
        }
    }

    /**
     * Registers the event handlers and posts an initial network/login status for the screen.
     */
    init {
        Tracker.enqueue(eventSubscriber)
        updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
    }

    /**
     * Uses postValue because it runs both from init and from background-thread event handlers.
     * Being offline wins over login: with no network the result is the network error even when
     * logged out, and otherwise login decides between IDLE and UNAUTHORIZED.
     */
    private fun updateNetworkStatus(networkConnected: Boolean) {
        Logger2.info("checkStatus networkConnected=$networkConnected")
        if (!networkConnected) {
            statusSource.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
            return
        }

        if (LoginManager2.isLoggedIn()) {
            statusSource.postValue(LoadState.IDLE)
        } else {
            statusSource.postValue(LoadState.UNAUTHORIZED)
        }
    }

    private fun onLoginClick(view: View) {
        LoginManager2.startLoginActivityIfNeeded(view.context)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Dequeuing stops event handlers from refreshing the clip after this ViewModel is cleared.
        Tracker.dequeue(eventSubscriber)
    }

    private object NonEmptyMapper : (PagedList<BookmarkClipModel>) -> Boolean {
        override fun invoke(pagedList: PagedList<BookmarkClipModel>): Boolean {
            return pagedList.isNotEmpty()
        }
    }

    private object StatusVisibilityMapper : (LoadState) -> Boolean {
        override fun invoke(status: LoadState): Boolean {
            return status.isError
        }
    }

    private object BookmarkCountMapper : (PagedList<BookmarkClipModel>) -> String {
        override fun invoke(pagedList: PagedList<BookmarkClipModel>): String {
            return ResourceUtils.getFormattedString(R.string.bookmark_count, pagedList.size)
        }
    }
}
