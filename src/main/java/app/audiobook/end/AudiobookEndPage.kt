/*
 * Defines the end screen's tabs. Each one pairs a title string resource, the fragment class that
 * the factory builds, and an action code string.
 */
package app.audiobook.end

import androidx.annotation.StringRes
import app.comment.AudiobookCommentFragment
import audiobook.chapter.AudiobookEndFragment
import audiobook.info.AudiobookInfoTabFragment
import com.naver.naveraudio.R

enum class AudiobookEndPage(
    @StringRes val nameRes: Int,
    val fragmentClass: Class<*>,
    val actionCode: String
) {
    /**
     * The adapter formats the CHAPTER and COMMENT titles with a count argument. INFO's title takes
     * none.
     */
    CHAPTER(
        R.string.format_audiobook_end_chapter_tab,
        AudiobookEndFragment::class.java,
        "chapter_tab"
    ),
    COMMENT(
        R.string.format_audiobook_end_comment_tab,
        AudiobookCommentFragment::class.java,
        "comment"
    ),
    INFO(
        R.string.format_audiobook_end_info_tab,
        AudiobookInfoTabFragment::class.java,
        "info"
    )
}
