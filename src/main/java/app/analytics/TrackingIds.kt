/*
 * Builds analytics IDs by wrapping chapter, clip or live numbers in a PlaybackTarget variant and
 * returning its key(), so these IDs follow the same format as the playback targets.
 */
package app.analytics

import com.naver.naveraudio.legacy.vo.EpisodeNumberProvider
import com.naver.naveraudio.legacy.vo.RecordableVO
import app.playback.media.PlaybackTarget

object TrackingIds {
    @JvmStatic
    fun buildAudiobookChapterId(audiobookId: String, chapterNo: Int): String {
        return PlaybackTarget.ChapterTarget(audiobookId, chapterNo).key()
    }

    @JvmStatic
    fun buildEpisodeId(channelNo: Int, episodeNo: Int): String {
        return PlaybackTarget.ClipTarget(channelNo, episodeNo).key()
    }

    @JvmStatic
    fun buildLiveId(channelNo: Int, liveNo: Int): String {
        return PlaybackTarget.LiveTarget(channelNo, liveNo).key()
    }

    @JvmStatic
    fun buildEpisodeIdFromProvider(numberProvider: EpisodeNumberProvider): String {
        // Goes through buildEpisodeId, so it returns the same ID as passing the provider's channel
        // and episode numbers directly.
        return buildEpisodeId(
            numberProvider.channelNo,
            numberProvider.episodeNo
        )
    }

    @JvmStatic
    fun joinContentsIds(recordableVOS: List<RecordableVO>): String {
        // The contents IDs keep the list's order, so IDs a and b give "a,b".
        return recordableVOS.map { it.contentsId }.joinToString(",")
    }
}
