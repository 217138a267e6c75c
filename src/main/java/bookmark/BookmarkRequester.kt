/*
 * request launches a coroutine and picks a branch by the item's runtime type; the branch decides
 * how the IDs and the time are converted. The chosen branch sends the add to the repository,
 * copies the response into a fresh Bookmark and wraps it in the matching model. On success the
 * model is tracked first, then onSuccess runs. Any exception inside the coroutine is turned into
 * an ApiError for onError.
 */
package bookmark

import app.audio.model.PlayItem
import app.bookmark3.BookmarkRepository
import app.event.BookmarkEvent
import app.event.BookmarkEventType
import app.tracking.Tracker
import app.util2.ApiErrorConverter
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds a bookmark at a time of a clip episode or an audiobook chapter (with an optional
 * description) and tells the result on the main thread. A successful add goes out as an ADDED
 * BookmarkEvent; a member of another type fails with an empty ApiError.
 */
class BookmarkRequester {

    fun request(
        timeMs: Long,
        member: PlayItem,
        description: String?,
        onSuccess: (Bookmark, PlayItem) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // Each call creates its own scope on the main dispatcher, so both callbacks run on the
        // main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val repository = BookmarkRepository()
                val bookmark = Bookmark()
                val model = when (member) {
                    is LocalAudiobookChapterVO -> {
                        // Audiobook chapters pass groupId unchanged and memberId converted to Int.
                        // The response time is converted with toInt before it is stored.
                        val response = repository.addBookmark(member.groupId, member.memberId.toInt(), timeMs, description)
                        bookmark.bookmarkNo = response.bookmarkNo
                        bookmark.bookmarkTime = response.bookmarkTime.toInt()
                        bookmark.description = response.description
                        bookmark.registTimestamp = response.registTimestamp
                        bookmark.modifyTimestamp = response.modifyTimestamp
                        AudiobookBookmarkModel(bookmark, member)
                    }
                    is LocalEpisodeVO -> {
                        // Episodes convert both IDs with toInt and store the response time as
                        // returned.
                        val response = repository.addBookmark(member.groupId.toInt(), member.memberId.toInt(), timeMs, description)
                        bookmark.bookmarkNo = response.bookmarkNo
                        bookmark.bookmarkTime = response.bookmarkTime
                        bookmark.description = response.description
                        bookmark.registTimestamp = response.registTimestamp
                        bookmark.modifyTimestamp = response.modifyTimestamp
                        TalteNoModel(bookmark, member)
                    }
                    else -> {
                        // Any other item type reports an error and returns, so neither tracking
                        // nor onSuccess runs.
                        onError(ApiError())
                        return@launch
                    }
                }
                // Tracking and onSuccess sit inside the try, so an exception from either one also
                // reaches onError.
                Tracker.track(BookmarkEvent(model, BookmarkEventType.ADDED))
                onSuccess(bookmark, member)
            } catch (e: Exception) {
                onError(ApiErrorConverter.convert(e))
            }
        }
    }
}
