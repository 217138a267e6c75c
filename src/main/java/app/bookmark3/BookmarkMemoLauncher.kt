/*
 * Opens the memo screen that matches a bookmark's kind. One function branches on an existing
 * model's subtype; the other first wraps a Bookmark with the item it belongs to into the matching
 * model. An unsupported type opens no screen and only writes a log line.
 */
package app.bookmark3

import android.content.Context
import app.audio.model.PlayItem
import playback.log.Logger2 as Logger
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.BookmarkModel
import com.naver.naveraudio.legacy.popup.bookmark.TalteNoModel
import com.naver.naveraudio.legacy.screen.bookmark.audiobook.AudiobookBookmarkMemoActivity
import com.naver.naveraudio.legacy.screen.bookmark.clip.BookmarkMemoActivity
import com.naver.naveraudio.legacy.vo.Bookmark
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

/*
 * BookmarkMemoActivity 나 AudiobookBookmarkMemoActivity를 시작하기 위한
 * 확장함수 모음.
 */

fun BookmarkModel.startBookmarkMemo(context: Context) {
    // Only these two model subtypes have a memo screen, so any other BookmarkModel falls through
    // to the logging branch.
    when (this) {
        is TalteNoModel -> {
            BookmarkMemoActivity.start(context, this)
        }
        is AudiobookBookmarkModel -> {
            AudiobookBookmarkMemoActivity.start(context, this)
        }
        else -> {
            Logger.log("[startBookmarkMemoActivity] This PlayListMember is not a BookmarkModel.")
        }
    }
}

/**
 * 북마크 생성을위한 멤버 조건 (클립 또는 챕터)
 */
fun PlayItem.startBookmarkMemoForMember(
    context: Context,
    bookmark: Bookmark
) {
    // The item's concrete type picks both the model and the screen: LocalEpisodeVO goes to
    // TalteNoModel and BookmarkMemoActivity, and LocalAudiobookChapterVO goes to
    // AudiobookBookmarkModel and AudiobookBookmarkMemoActivity.
    if (this is LocalEpisodeVO) {
        val bookmarkModel = TalteNoModel(bookmark, this)
        BookmarkMemoActivity.start(context, bookmarkModel)
    } else if (this is LocalAudiobookChapterVO) {
        val bookmarkModel = AudiobookBookmarkModel(bookmark, this)
        AudiobookBookmarkMemoActivity.start(context, bookmarkModel)
    } else {
        Logger.log("[startBookmarkMemoActivity] 지원되지 않는 PlayListmember 입니다. (LocalEpisodeVO, LocalAudiobookChapterVO 만 가능")
    }
}
