/*
 * Edits the memo of a bookmark that arrives in the launching intent, by overriding the data and
 * save hooks of BookmarkMemoPresenter. setupViews reads the bookmark before delegating to
 * super.setupViews, so the overridden getters already see it. While the model is null, the memo
 * counts as locked and submitMemo and storeMemo do nothing. submitMemo sends the description to
 * the server; storeMemo writes it into the local bookmark and tracks an EDITED event.
 */
package talteno

import app.bookmark6.BookmarkMemoPresenter
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.network.ApiDisposableCompletableObserver
import app.network.RxSchedulerUtils
import app.network.audioClipApi
import app.tracking.Tracker
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.network.api.params.BookmarkParam
import com.naver.naveraudio.network.api.response.ApiError

class TalteNoEditActivity : BookmarkMemoPresenter() {
    private var bookmarkModel: TalteNoModel? = null

    override val contentId: Long
        get() = bookmarkModel?.bookmark?.getBookmarkTimeMs()?.toLong() ?: 0

    override fun getMemoText(): String? {
        return bookmarkModel?.bookmark?.description
    }

    override fun isMemoLocked(): Boolean {
        return bookmarkModel == null
    }

    override fun submitMemo(description: String?, onSuccess: () -> Unit, onError: (ApiError) -> Unit) {
        // Without a model, neither callback is called.
        val model = bookmarkModel ?: return
        val bookmarkParam = BookmarkParam()
        bookmarkParam.channelNo = model.channelNo
        bookmarkParam.episodeNo = model.episodeNo
        bookmarkParam.bookmarkTime = model.bookmark.bookmarkTime
        bookmarkParam.description = description

        // The subscription is registered through addDisposable instead of being kept here.
        addDisposable(RxSchedulerUtils.subscribeWithDefaults(
                audioClipApi.editTalteNo(model.bookmark.bookmarkNo, bookmarkParam),
                BookmarkEditCallback(onSuccess, onError)
        ))
    }

    override fun storeMemo(memo: String?) {
        val model = bookmarkModel ?: return
        model.bookmark.description = memo

        val bookmarkEvent = BookmarkEvent(model, BookmarkEventType.EDITED)
        Tracker.track(bookmarkEvent)
    }

    override fun setupViews() {
        // With no host activity, the screen is finished and super.setupViews is skipped.
        val activity = activity ?: run {
            finishActivity()
            return
        }

        val intent = activity.intent
        if (intent != null) {
            // If the extra is absent, the model stays null and the memo stays locked.
            bookmarkModel = intent.getParcelableExtra("com.naver.naveraudio.KEY_BOOKMARK")
        }

        super.setupViews()
    }

    /**
     * Forwards the observer's success and failure to the two lambdas given by submitMemo.
     */
    class BookmarkEditCallback(private val successCallback: () -> Unit, private val errorCallback: (ApiError) -> Unit) : ApiDisposableCompletableObserver() {

        override fun onSuccess() {
            successCallback()
        }

        override fun onFailure(error: ApiError) {
            errorCallback(error)
        }
    }
}
