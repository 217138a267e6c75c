/*
 * Builds analytics event objects for audiobooks, chapters, channels and episodes, each tagged with
 * an EventType. The audiobook and chapter builders read the ID and ownership flag from an
 * AudiobookVO, while the others take raw values. @JvmStatic lets Java callers use every method as
 * a plain static call.
 */
package app.event4

import app.analytics.event.AudiobookEvent
import app.analytics.event.ChannelEvent
import app.analytics.event.ChapterEvent
import app.analytics.event.EpisodeEvent
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.hasOwnPermission

object EventFactory {

    @JvmStatic
    fun createAudiobookEvent(audiobookVO: AudiobookVO, eventType: EventType): AudiobookEvent {
        // The ownership flag is whatever the hasOwnPermission extension returns at build time.
        return AudiobookEvent(audiobookVO.audiobookId, audiobookVO.hasOwnPermission(), eventType)
    }

    @JvmStatic
    fun createChapterEvent(audiobookVO: AudiobookVO, chapterNo: Int, eventType: EventType): ChapterEvent {
        return ChapterEvent(audiobookVO.audiobookId, chapterNo, audiobookVO.hasOwnPermission(), eventType)
    }

    @JvmStatic
    fun createChapterEventById(audiobookId: String, chapter: Int, isPurchased: Boolean, eventType: EventType): ChapterEvent {
        return ChapterEvent(audiobookId, chapter, isPurchased, eventType)
    }

    @JvmStatic
    fun createChannelEvent(channelNo: Int, eventType: EventType): ChannelEvent {
        return ChannelEvent(channelNo, eventType)
    }

    @JvmStatic
    fun createEpisodeEvent(channelNo: Int, episodeNo: Int, eventType: EventType): EpisodeEvent {
        return EpisodeEvent(channelNo, episodeNo, eventType)
    }
}
