/*
 * Defines a closed set of chapter-list events: selection, play, move and delete actions carrying
 * an audiobook id, a chapter or list indices, plus the payload-free EmptyEvent, so a when over
 * them can be exhaustive.
 */
package audiobook

import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO

sealed class ChapterEvent {
    object EmptyEvent : ChapterEvent()
    class AudiobookSelectedEvent(val audiobookId: String) : ChapterEvent()
    class ChapterSelectedEvent(val chapter: LocalAudiobookChapterVO) : ChapterEvent()
    class IndexSelectedEvent(val index: Int) : ChapterEvent()
    class AudiobookPlayEvent(val audiobookId: String) : ChapterEvent()
    class ChapterPlayEvent(val chapter: LocalAudiobookChapterVO) : ChapterEvent()
    class ChapterMoveEvent(val oldIndex: Int, val newIndex: Int) : ChapterEvent()
    class AudiobookDeleteEvent(val audiobookId: String) : ChapterEvent()
    class ChapterDeleteEvent(val chapter: LocalAudiobookChapterVO) : ChapterEvent()
}
