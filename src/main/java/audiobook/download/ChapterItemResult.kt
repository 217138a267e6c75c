/*
 * Groups one fetch of an audiobook's chapters with the user's rights, its sale type and its total
 * chapter count.
 */
package audiobook.download

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserRightVO

data class ChapterItemResult(
        val chapters: List<LocalAudiobookChapterVO>,
        val userRights: List<UserRightVO>,
        val saleType: String?,
        val totalChapterCount: Int
)
