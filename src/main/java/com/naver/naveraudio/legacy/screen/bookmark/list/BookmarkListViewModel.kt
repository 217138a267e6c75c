/*
 * Backs a bookmark list screen for whatever PlayList is currently playing. On creation it resolves
 * the current item to a PlayItem and fetches that item's bookmarks, from the clip endpoint for
 * episodes or the chapter endpoint for audiobook chapters. It publishes the list, a count string
 * and a LoadState through LiveData. An event-bus listener is registered in init and removed in
 * onCleared, and it reloads everything when a bookmark is deleted or edited. Taps come in through
 * eventDelegate and become ViewEvent pairs on eventQueue for the view to act on.
 */
package com.naver.naveraudio.legacy.screen.bookmark.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.bookmark7.BookmarkEventListener
import app.bookmark7.BookmarkPlayInfo
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.params.BaseApiParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.BookmarkListAudiobookChapterResponse
import com.naver.naveraudio.network.api.response.BookmarkListEpisodeResponse
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.ext.addDisposable
import livedata.SingleLiveEvent
import playback.log.Logger2 as Logger
import app.login3.LoginManager2 as LoginManager
import app.audio.model.PlayItem
import app.audio.model.toPlayItemObservable
import app.network.ApiDisposableSingleObserver
import app.network.audioClipApi
import network.subscribeApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playlist.PlayList
import app.bookmark3.BookmarkRepository
import rx.scheduler.MainThreadScheduler
import app.tab.LoadState
import app.tracking.EventListener
import app.tracking.Tracker
import app.audio.ui.DisposableViewModel
import app.util2.EventTracker
import app.util2.ResourceUtils

class BookmarkListViewModel(application: Application) : DisposableViewModel(application) {
    val bookmarks = MutableLiveData<List<Bookmark>>()
    val channelName = MutableLiveData<String>()
    val bookmarkCount = MutableLiveData<String>()
    val selectedItem: MutableLiveData<PlayItem> = MutableLiveData()
    /**
     * Holds the last resolved PlayItem. Action taps and refreshSelectedItem read it, so they have
     * nothing to work with until a load has finished.
     */
    val currentItem = MutableLiveData<PlayItem>()

    /**
     * The payload paired with each event differs: a message string for ON_SHOW_SNACK_BAR, Unit for
     * ON_CLOSE and a BookmarkPlayInfo for ON_BOOKMARK_MORE.
     */
    enum class ViewEvent {
        ON_SHOW_SNACK_BAR,
        ON_CLOSE,
        ON_BOOKMARK_MORE,
    }

    lateinit var eventDelegate: BookmarkEventListener
    val eventQueue = SingleLiveEvent<Pair<ViewEvent, Any?>>()

    val loadState = MutableLiveData<LoadState>()
    val bookmarkManager = BookmarkRepository()

    private val bookmarkChangeListener = object : EventListener {
        // With BACKGROUND mode this may run off the main thread, which is why the snackbar event
        // goes through postValue rather than value. Event types other than DELETED and EDITED are
        // ignored.
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        fun onBookmarkChangedEvent(event: BookmarkEvent) {
            when (event.type) {
                BookmarkEventType.DELETED -> {
                    eventQueue.postValue(ViewEvent.ON_SHOW_SNACK_BAR to ResourceUtils.getString5(R.string.bookmark_removed))
                    loadCurrentEpisode()
                }
                BookmarkEventType.EDITED -> loadCurrentEpisode()

                else -> {}
            }
        }
    }

    /**
     * The listener is enqueued here and dequeued in onCleared, so it stays subscribed for the
     * whole life of the ViewModel. eventDelegate is lateinit and is assigned here, so it is set by
     * the time construction returns.
     */
    init {
        Tracker.enqueue(bookmarkChangeListener)
        loadCurrentEpisode()
        initEventDelegate()
    }

    private fun initEventDelegate() {
        eventDelegate = object : BookmarkEventListener {
            override fun onBookmarkClicked(bookmark: Bookmark) {
                bookmarkManager.select(bookmark)
                // Assigns value directly instead of posting, so observers get the close event
                // synchronously during the click.
                eventQueue.value = ViewEvent.ON_CLOSE to Unit
                EventTracker.trackEvent("player_v3", "bookmark_list", "clip_bookmark_list_tap")
            }

            override fun onBookmarkActionClicked(item: Bookmark, position: Int) {
                // Does nothing if no PlayItem has been resolved yet.
                val playItem = currentItem.value ?: return
                val bookmarkPlayInfo: BookmarkPlayInfo = BookmarkPlayInfo(playItem, item)
                eventQueue.postValue(ViewEvent.ON_BOOKMARK_MORE to bookmarkPlayInfo)
            }
        }
    }

    private fun showLoading() {
        setLoadState(LoadState.LOADING)
    }

    private fun loadCurrentEpisode() {
        // LOADING is posted before the null check. If PlayList has no current item, the state is
        // left at LOADING.
        showLoading()
        val item = PlayList.currentItem ?: return
        disposables.addDisposable(
            item.toPlayItemObservable()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ handleItemChanged(it) }, { Logger.e(it) })
        )
    }

    private fun handleItemChanged(playItem: PlayItem?) {
        playItem ?: return

        currentItem.value = playItem

        // A logged-out user gets the empty state without any request. A PlayItem that is neither
        // LocalEpisodeVO nor LocalAudiobookChapterVO triggers no request and leaves the state as
        // it was.
        if (!LoginManager.isLoggedIn) {
            showEmpty()
        } else if (playItem is LocalEpisodeVO) {
            channelName.value = playItem.channelName

            val clipParams = BaseApiParams.create()
            clipParams.put("sortKey", "bookmarkTime")
            clipParams.put("sortType", "ASC")
            loadClipBookmarks(playItem.channelNo, playItem.episodeNo, clipParams)
        } else if (playItem is LocalAudiobookChapterVO) {
            channelName.value = playItem.chapterVO.audiobookTitle

            val chapterParams = BaseApiParams.create()
            chapterParams.put("sortKey", "bookmarkTime")
            chapterParams.put("sortType", "ASC")
            // Only the chapter query sets a cap of 30 results; the episode query sends no limit.
            chapterParams.put("limit", 30)

            loadChapterBookmarks(playItem.audiobookId, playItem.chapterNo, chapterParams)
        }
    }

    private fun loadClipBookmarks(channelNo: Int, episodeNo: Int, params: BaseApiParams) {
        addDisposableChecked(
            audioClipApi.getClipBookmarks(channelNo, episodeNo, params)
                .subscribeApi(object : ApiDisposableSingleObserver<BookmarkListEpisodeResponse>() {
                    override fun onFailure(error: ApiError) {
                        // Clearing the list on failure makes the view drop any bookmarks from an
                        // earlier load.
                        bookmarks.value = null
                        showEmpty()
                    }

                    override fun onResponse(response: BookmarkListEpisodeResponse?) {
                        bookmarks.postValue(response?.bookmarks)
                        // If response or its list is null, size is null and toString gives the
                        // text "null". The branch below then posts "0", and since the later post
                        // wins, the view sees "0".
                        bookmarkCount.postValue(response?.bookmarks?.size.toString())

                        if (response?.bookmarks.isNullOrEmpty()) {
                            bookmarkCount.postValue("0")
                            showEmpty()
                        } else {
                            showContent()
                        }
                    }
                })
        )
    }

    private fun loadChapterBookmarks(audiobookId: String, chapterNo: Int, params: BaseApiParams) {
        addDisposableChecked(
            audioClipApi.getChapterBookmarks(audiobookId, chapterNo, params)
                .subscribeApi(object : ApiDisposableSingleObserver<BookmarkListAudiobookChapterResponse>() {
                    override fun onFailure(error: ApiError) {
                        bookmarks.value = null
                        showEmpty()
                    }

                    // Follows the same flow as the episode handler, including replacing the "null"
                    // count with "0".
                    override fun onResponse(response: BookmarkListAudiobookChapterResponse?) {
                        bookmarks.postValue(response?.bookmarks)
                        bookmarkCount.postValue(response?.bookmarks?.size.toString())

                        if (response?.bookmarks.isNullOrEmpty()) {
                            bookmarkCount.postValue("0")
                            showEmpty()
                        } else {
                            showContent()
                        }
                    }
                })
        )
    }

    private fun setLoadState(loadState: LoadState) {
        // Uses postValue so it can be called from the bus thread and from the API callbacks alike.
        this.loadState.postValue(loadState)
    }

    private fun showContent() {
        setLoadState(LoadState.COMPLETED)
    }

    private fun showEmpty() {
        setLoadState(LoadState.EMPTY_CONTENT)
    }

    fun refreshSelectedItem() {
        // Posts null if no item has been loaded yet.
        selectedItem.postValue(currentItem.value)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the listener so the bus no longer calls back into a cleared ViewModel.
        Tracker.dequeue(bookmarkChangeListener)
    }
}
