/*
 * Exposes a paged list of audiobook bookmarks, derived display values and one merged screen status
 * for a bookmark screen. A repository source supplies the list and its load state. A
 * MediatorLiveData folds that load state, list changes and a network/login status input into a
 * single LoadState, and whichever source emits last sets the value. Listener methods handed to
 * Tracker at construction recheck status and refresh the source, and the listener is dequeued
 * again in onCleared.
 */
package app.bookmark.audiobook

import android.app.Application
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import org.greenrobot.eventbus.Subscribe
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.HttpCode
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.network.api.utils.ApiErrorUtils
import app.error.ErrorType
import app.event.BookmarkEvent
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import livedata.SingleLiveEvent
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import org.greenrobot.eventbus.ThreadMode
import app.audiobook.repository.AudioBookRepository
import app.audiobook.repository.LoadState as AudioLoadState
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.audio.ui.DisposableViewModel
import app.util2.ResourceUtils

class AudiobookBookmarkViewModel(application: Application) : DisposableViewModel(application) {
    private val bookmarkSource = AudioBookRepository().getBookmarkAudioBook(PAGE_SIZE)

    val pagedBookmarks = bookmarkSource.list
    val loadState = bookmarkSource.loadDataStatus
    /**
     * Carries the network/login status, which is posted from background subscriber threads, into
     * mergedStatus.
     */
    private val statusInput = MutableLiveData<LoadState>()

    val mergedStatus = MediatorLiveData<LoadState>()
    val events: SingleLiveEvent<BookmarkSelectionState> get() = _events
    private val _events = SingleLiveEvent<BookmarkSelectionState>()

    val hasBookmarks = pagedBookmarks.map { it.isNotEmpty() }
    /**
     * True only while the merged status is an error state.
     */
    val statusVisible = mergedStatus.map { it.isError }
    val bookmarkCountText = pagedBookmarks.map {
        ResourceUtils.getFormattedString(R.string.bookmark_count, it.size)
    }

    var clickListener = View.OnClickListener {
        openSettings(it)
    }
        private set

    private val eventListener = object : EventListener {
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onBookmarkChangedEvent(event: BookmarkEvent) {
            // Status is rechecked before refreshing, so an offline or logged-out state shows even
            // while the refresh runs.
            updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
            bookmarkSource.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onLoginChangeEvent(event: LoginChangeEvent) {
            updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
            bookmarkSource.refresh()
        }

        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onNetworkChangedEvent(event: NetworkChangeEvent) {
            // Uses the state carried by the event rather than querying the network manager again.
            updateNetworkStatus(event.state != NetworkState.NONE)
            bookmarkSource.refresh()
        }
    }

    init {
        Tracker.enqueue(eventListener)
        mergedStatus.addSource(loadState) {
            // Maps the repository's load state onto the screen's LoadState; a Loading with reason
            // "init" is a full LOADING, while any other Loading is LOAD_PARTIAL.
            mergedStatus.value = when (it) {
                is AudioLoadState.Loading -> {
                    if (it.reason == "init") {
                        LoadState.LOADING
                    } else {
                        LoadState.LOAD_PARTIAL
                    }
                }
                is AudioLoadState.Idle -> {
                    // A null list counts as empty here, so Idle before any page arrives gives
                    // EMPTY_CONTENT.
                    if (pagedBookmarks.value.isNullOrEmpty().not()) {
                        LoadState.COMPLETED
                    } else {
                        LoadState.EMPTY_CONTENT
                    }
                }
                is AudioLoadState.Failed -> {
                    LoadState.fromErrorType(
                        when (ApiErrorUtils.handleError(it.e).toStatusCode()) {
                            HttpCode.Status.UNAUTHORIZED -> ErrorType.UNAUTHORIZED
                            HttpCode.Status.NOT_CONNECTED_NETWORK -> ErrorType.NETWORK
                            else -> ErrorType.GENERAL
                        }
                    )
                }
            }
        }
        mergedStatus.addSource(pagedBookmarks) {
            // List updates change the status only while loading is Idle, so a page that arrives
            // during Loading or after Failed does not overwrite that state.
            if (loadState.value is AudioLoadState.Idle) {
                mergedStatus.value = if (it?.isEmpty() == false) {
                    LoadState.COMPLETED
                } else {
                    LoadState.EMPTY_CONTENT
                }
            }
        }
        mergedStatus.addSource(statusInput) {
            mergedStatus.value = it
        }
        // Seeds the status once at construction, before any event arrives.
        updateNetworkStatus(NetworkStatusManager.isNetworkAvailable())
    }

    private fun updateNetworkStatus(networkConnected: Boolean) {
        Logger.log("checkStatus networkConnected=$networkConnected")
        when {
            // The order matters: a missing network is reported before login is checked, so a
            // logged-out user with no network sees the network error.
            networkConnected.not() -> statusInput.postValue(LoadState.fromErrorType(ErrorType.NETWORK))
            LoginManager.instance.isLoggedIn() -> statusInput.postValue(LoadState.IDLE)
            else -> statusInput.postValue(LoadState.UNAUTHORIZED)
        }
    }

    private fun openSettings(view: View) {
        LoginManager.instance.startLoginActivityIfNeeded(view.context)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Removes the listener so events stop touching this cleared ViewModel.
        Tracker.dequeue(eventListener)
    }

    companion object Companion {
        const val PAGE_SIZE = 200
    }
}
