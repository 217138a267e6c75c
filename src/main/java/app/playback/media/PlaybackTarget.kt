/*
 * Describes what to play as one of four typed targets and converts each into a Media. The Media's
 * type number is the MediaType ordinal, and its parent and item ids come from the target's numbers
 * or audiobook id. key and shortKey build a Media with default positions only to reuse its id
 * formatting, so a target's key equals toId of any Media made from it.
 */
package app.playback.media

import com.naver.naveraudio.player.model.Media

/**
 * 재생해야할 대상을 나타낸다.
 * - 클립 : 특정 채널의 에피소드
 * - 챕터 : 해당 id의 오디오 북의 특정 챕터
 */
sealed class PlaybackTarget {
    data class ClipTarget(val channelNo: Int, val clipNo: Int) : PlaybackTarget()
    data class ChapterTarget(val audiobookId: String, val chapterNo: Int) : PlaybackTarget()
    data class SampleTarget(val audiobookId: String, val chapterNo: Int) : PlaybackTarget()
    data class LiveTarget(val channelNo: Int, val liveNo: Int, val liveUrl: String = "") : PlaybackTarget()

    fun key(): String {
        return toMedia().toId()
    }

    fun shortKey(): String {
        return toMedia().toShortId()
    }

    fun toMedia(
        initialPosition: Long = -1L,
        loopStartPosition: Long = -1L,
        loopEndPosition: Long = -1L,
        clippingDurationMs : Long = -1L
    ): Media {
        // Every position defaults to -1, which toTimelineOptions reads as unset. Only LiveTarget
        // passes liveUrl, which is empty unless given.
        return when (this) {
            is ClipTarget -> Media(MediaType.CLIP.ordinal, this.channelNo.toString(), this.clipNo.toString(), initialPosition, loopStartPosition, loopEndPosition, clippingDurationMs)
            is ChapterTarget -> Media(MediaType.CHAPTER.ordinal, this.audiobookId, this.chapterNo.toString(), initialPosition, loopStartPosition, loopEndPosition, clippingDurationMs)
            is SampleTarget -> Media(MediaType.SAMPLE.ordinal, this.audiobookId, this.chapterNo.toString(), initialPosition, loopStartPosition, loopEndPosition, clippingDurationMs)
            is LiveTarget -> Media(MediaType.LIVE.ordinal, this.channelNo.toString(), this.liveNo.toString(), initialPosition, loopStartPosition, loopEndPosition, clippingDurationMs, this.liveUrl)
        }
    }
}
