/*
 * Lets the user edit the memo on an existing audiobook bookmark. setupViews must run first: it
 * reads the bookmark model from the launching intent and then runs the base setup. After that,
 * submitMemo sends the edited memo to the server, and storeMemo writes it into the local model and
 * passes an EDITED BookmarkEvent to Tracker. While no model was found, isMemoLocked returns true
 * and every other operation quietly does nothing.
 */
package audiobook.bookmark

import app.bookmark6.BookmarkMemoPresenter
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.network.ApiDisposableCompletableObserver
import app.network.RxSchedulerUtils
import app.network.getAudioClipApi
import app.tracking.Tracker
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.network.api.params.AudiobookBookmarkParam
import com.naver.naveraudio.network.api.response.ApiError

// BookmarkMemoPresenter override
class BookmarkEditPresenter : BookmarkMemoPresenter() {

    /**
     * Set only in setupViews, from the intent extra; it stays null when the extra is absent.
     */
    private var bookmarkModel: AudiobookBookmarkModel? = null

    /**
     * The bookmark time converted to Long, or 0 when there is no model or bookmark.
     */
    override val contentId: Long
        get() = bookmarkModel?.bookmark?.bookmarkTime?.toLong() ?: 0

    override fun getMemoText(): String? {
        // The inner return exits getMemoText itself, so the result is the bookmark description, or
        // null when the model or bookmark is missing.
        return bookmarkModel?.bookmark?.let {
            return it.description
        }
    }

    override fun isMemoLocked(): Boolean {
        return bookmarkModel == null
    }

    override fun submitMemo(memo: String?, successCallback: () -> Unit, errorCallback: (ApiError) -> Unit) {
        // With no model, neither callback is invoked, so the caller gets no success or error
        // signal.
        bookmarkModel ?: return

        // The request reuses the stored audiobook, chapter and bookmark time; only the description
        // comes from the new memo.
        val bookmarkParam = AudiobookBookmarkParam().apply {
            audiobookId = bookmarkModel!!.getAudiobookId()
            chapterNo = bookmarkModel!!.getChapterNo()
            bookmarkTime = bookmarkModel!!.bookmark.bookmarkTime
            description = memo
        }

        val observable = getAudioClipApi().editChapterBookmark(
                bookmarkModel!!.bookmark.bookmarkNo, bookmarkParam)

        // BookmarkEditCallback forwards completion or an ApiError to the given lambdas, and the
        // subscription is registered through addDisposable.
        addDisposable(RxSchedulerUtils.subscribeWithDefaults(observable, BookmarkEditCallback(successCallback, errorCallback)))
    }

    override fun storeMemo(memo: String?) {
        bookmarkModel ?: return

        // Updates the in-memory bookmark before the event is built, so the event carries the new
        // description.
        bookmarkModel!!.bookmark.description = memo

        val bookmarkEvent = BookmarkEvent(bookmarkModel, BookmarkEventType.EDITED)
        Tracker.track(bookmarkEvent)
    }

    public override fun setupViews() {
        val activity = activity

        // Without an activity, the screen is closed and the base setup is skipped.
        if (activity == null) {
            finishActivity()
            return
        }

        activity.intent?.apply {
            bookmarkModel = getParcelableExtra("com.naver.naveraudio.KEY_BOOKMARK")
        }

        // Runs after the model is read, so the base setup sees the loaded model.
        super.setupViews()
    }

    /**
     * Turns the completable observer's two outcomes into calls to the presenter's callback
     * lambdas.
     */
    private class BookmarkEditCallback(private val successCallback: () -> Unit, private val errorCallback: (ApiError) -> Unit) : ApiDisposableCompletableObserver() {

        override fun onSuccess() {
            successCallback()
        }

        override fun onFailure(error: ApiError) {
            errorCallback(error)
        }
    }
}
