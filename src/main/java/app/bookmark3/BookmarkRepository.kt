package app.bookmark3

import app.content.type.ShareEvent
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.network.audioClipApi
import app.playback3.PlaybackManager
import app.share2.ShareModelWrapper
import app.share2.Shareable
import app.tracking.Tracker
import app.audio.ui.EdgeToEdgeActivity
import app.urlcopy.UrlCopyDialog
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.BookmarkModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.network.api.params.AudiobookBookmarkParam
import com.naver.naveraudio.network.api.params.BookmarkParam
import com.naver.naveraudio.network.api.response.ChapterBookmarkAddResponse
import com.naver.naveraudio.network.api.response.TalteNoAddResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await

/**
 * The user's bookmarks (a position with an optional memo) in clips and audiobook chapters, kept
 * on the server. Bookmark times are in milliseconds.
 */
class BookmarkRepository {

    private val listParams = mapOf("offset" to "0", "limit" to MAX_BOOKMARKS.toString())

    /**
     * The bookmarks of an audiobook chapter.
     */
    suspend fun getBookmarks(audiobookId: String, chapterNo: Int): List<Bookmark> =
        audioClipApi.getChapterBookmarks(audiobookId, chapterNo, listParams).await().bookmarks.orEmpty()

    /**
     * The bookmarks of a clip.
     */
    suspend fun getBookmarks(channelNo: Int, episodeNo: Int): List<Bookmark> =
        audioClipApi.getClipBookmarks(channelNo, episodeNo, listParams).await().bookmarks.orEmpty()

    suspend fun addBookmark(
        audiobookId: String,
        chapterNo: Int,
        bookmarkTime: Long,
        description: String?
    ): ChapterBookmarkAddResponse {
        val param = AudiobookBookmarkParam().apply {
            this.audiobookId = audiobookId
            this.chapterNo = chapterNo
            this.bookmarkTime = bookmarkTime.toInt()
            this.description = description
        }
        return audioClipApi.addChapterBookmark(param).await()
    }

    suspend fun addBookmark(
        groupId: Int,
        memberId: Int,
        bookmarkTime: Long,
        description: String?
    ): TalteNoAddResponse {
        val param = BookmarkParam().apply {
            channelNo = groupId
            episodeNo = memberId
            setBookmarkTime(bookmarkTime.toInt())
            setDescription(description)
        }
        return audioClipApi.addTalteNo(param).await()
    }

    /**
     * Deletes the bookmark on the server; on success a DELETED BookmarkEvent goes out and
     * onSuccess runs, on the main thread like onError.
     */
    fun removeBookmark(model: BookmarkModel, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        val bookmarkNo = model.bookmark.bookmarkNo
        val request = if (model is AudiobookBookmarkModel) {
            audioClipApi.deleteChapterBookmark(bookmarkNo)
        } else {
            audioClipApi.deleteTalteNo(bookmarkNo)
        }
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Tracker.track(BookmarkEvent(model, BookmarkEventType.DELETED))
                onSuccess()
            }, onError)
    }

    /**
     * Opens the share dialog for the bookmark; a bookmark that cannot be shared opens nothing.
     */
    fun shareBookmark(activity: EdgeToEdgeActivity, model: BookmarkModel, aceScreen: String?) {
        val shareable = model as? Shareable ?: return
        UrlCopyDialog().apply {
            setActionProvider(ShareEvent(ShareModelWrapper(shareable)))
        }.show(activity.supportFragmentManager, aceScreen ?: UrlCopyDialog::class.java.simpleName)
    }

    /**
     * Moves the playing item to the bookmark.
     */
    fun select(bookmark: Bookmark) {
        PlaybackManager.seekTo(bookmark.bookmarkTime.toLong(), true)
    }

    private companion object {
        const val MAX_BOOKMARKS = 100
    }
}
