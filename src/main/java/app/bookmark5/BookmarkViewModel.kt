/*
 * Holds the bookmark shown by the sheet and turns its button clicks into events. eventDelegate is
 * built in init and bound by the layout. Each callback posts a BookmarkEntry, made of an EventType
 * and the current bookmark, to eventLiveData, which the fragment observes. Because postValue is
 * used, callbacks may come from any thread. Delivery happens on the main thread, and several posts
 * before delivery keep only the last.
 */
package app.bookmark5

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.audio.ui.DisposableViewModel
import com.naver.naveraudio.legacy.popup.bookmark.BookmarkModel

class BookmarkViewModel(application: Application) : DisposableViewModel(application) {
    /**
     * Assigned in init, so it is ready before the layout binds it.
     */
    lateinit var eventDelegate: EventDelegate
    val bookmarkLiveData: MutableLiveData<BookmarkModel> = MutableLiveData()

    val eventLiveData: MutableLiveData<BookmarkEntry> = MutableLiveData()

    init {
        setupEventDelegate()
    }

    enum class EventType {
        ON_SEE_CHANNEL,
        ON_MEMO,
        ON_BOOKMARK_SHARE,
        ON_BOOKMARK_DELETE,
        ON_CLOSE,
    }

    private fun setupEventDelegate() {
        // Mapping: onMoveClicked sends ON_SEE_CHANNEL, onEditClicked sends ON_MEMO, and
        // onCancelClicked carries no model.
        eventDelegate = object : EventDelegate {
            override fun onShareClicked() {
                eventLiveData.postValue(
                    BookmarkEntry(
                        BookmarkViewModel.EventType.ON_BOOKMARK_SHARE,
                        bookmarkLiveData.value
                    )
                )
            }

            override fun onCancelClicked() {
                eventLiveData.postValue(BookmarkEntry(BookmarkViewModel.EventType.ON_CLOSE, null))
            }

            override fun onDeleteClicked() {
                eventLiveData.postValue(
                    BookmarkEntry(
                        BookmarkViewModel.EventType.ON_BOOKMARK_DELETE,
                        bookmarkLiveData.value
                    )
                )
            }

            override fun onMoveClicked() {
                eventLiveData.postValue(
                    BookmarkEntry(
                        BookmarkViewModel.EventType.ON_SEE_CHANNEL,
                        bookmarkLiveData.value
                    )
                )
            }

            override fun onEditClicked() {
                bookmarkLiveData ?: return
                eventLiveData.postValue(
                    BookmarkEntry(
                        BookmarkViewModel.EventType.ON_MEMO,
                        bookmarkLiveData.value
                    )
                )
            }
        }
    }

    /**
     * Uses postValue, so the value becomes readable by the delegate only after the main thread
     * delivers it.
     */
    fun setBookmark(bookmarkModel: BookmarkModel) {
        bookmarkLiveData.postValue( bookmarkModel)
    }
}
