package app.bookmark5

import app.bookmark5.BookmarkViewModel.EventType
import com.naver.naveraudio.legacy.popup.bookmark.BookmarkModel

/**
 * @property type 엔트리의 타입.
 * @property model 북마크 정보.
 */
class BookmarkEntry(
    val type: EventType,
    val model: BookmarkModel?,
)
