/*
 * Backs the bookmark memo screen. setupViews closes the screen if there is no view or the memo is
 * locked. Otherwise it pauses playback if it is running, remembers that pause, and fills in the
 * memo text and header. showMessage cleans the entered text, submits it, and stores it locally
 * only after the submit succeeds. flushPendingSync resumes playback only when setupViews paused
 * it. Subclasses supply the content id and the memo storage.
 */
package app.bookmark6

import app.playback3.PlaybackManager
import app.ui.base.BasePresenter
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.bookmark.BookmarkMemoViews
import com.naver.naveraudio.network.api.response.ApiError
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

abstract class BookmarkMemoPresenter : BasePresenter<BookmarkMemoViews>(), StatusView {
    /**
     * Set to true only by setupViews when it paused a running player. flushPendingSync checks it
     * so playback the user had already stopped is never started.
     */
    private var syncStarted = false

    private fun updateHeader() {
        if (view == null) return
        val title = getFormattedString(R.string.bookmark_memo_title, TimeFormatter.formatClockPadded(contentId))
        view?.setHeader(title, TimeFormatter.formatClockWithResource(contentId, R.string.bookmark_memo_description))
    }

    abstract val contentId: Long
    abstract fun getMemoText(): String?
    abstract fun isMemoLocked(): Boolean
    abstract fun storeMemo(memo: String?)
    abstract fun submitMemo(curText: String?, onSuccess: () -> Unit, onError: (ApiError) -> Unit)

    fun flushPendingSync() {
        if (syncStarted) {
            SoriPlayerManager.play()
        }
    }

    override fun showMessage(message: String?) {
        if (message == null) {
            return
        }

        // trim drops leading and trailing characters at or below a space, control characters
        // included, and replace then removes inner newlines. For example "  a\nb \n" becomes "ab".
        val finalMessage: String = message.trim { it <= ' ' }.replace(Regex("\n"), "")

        submitMemo(finalMessage, {
            // Stores the memo locally and closes the screen only after the server accepts it. On
            // failure the screen stays open and shows the error.
            storeMemo(finalMessage)
            finishActivity()
        }, { error ->
            val snackBarView = view
            if (snackBarView != null) {
                snackBarView.showSnackbar(error.message)
            }
        })
    }

    override fun setupViews() {
        // A missing view or a locked memo closes the screen before playback is touched.
        if (view == null || isMemoLocked()) {
            finishActivity()
        } else {
            if (PlaybackManager.isPlaying) {
                SoriPlayerManager.pause()
                syncStarted = true
            }
            view?.setMemoText(getMemoText())
            updateHeader()
            view?.requestMemoFocus()
        }
    }
}
