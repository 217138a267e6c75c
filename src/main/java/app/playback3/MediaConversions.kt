/*
 * Turns the app's clip, audiobook chapter, live and play-list models into player Media. Each
 * conversion builds a PlaybackTarget from the model's identifiers and calls that target's toMedia.
 * Initial position, loop bounds and clipping duration pass straight through and default to -1 when
 * omitted. Two chapter models choose between a sample target and a full chapter target, and take
 * the sample's clipping length from samplePlayType. PlayItem conversion branches on playItemType
 * and throws for any type it does not list.
 */
package app.playback3

import app.audio.model.PlayItem
import app.audio.model.PlayItemType
import audiobook.chapter.AudiobookEndChapter
import audiobook.download.SampleDuration
import app.audiobook.playhistory.PlayHistoryAudioBookModel
import clips.ChannelEndEpisode
import app.episode3.EpisodeItem
import app.live2.LivePlaybackInfo
import app.playback.media.PlaybackTarget
import app.playhistory.MyPlayHistoryClipModel
import app.search.episode.SearchEpisodeModel
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.network.api.response.EpisodePlayHistory
import com.naver.naveraudio.player.model.Media
import com.naver.naveraudio.scheme.ClipScheme
import library.playhistory.PlayHistoryChannel
import live.LiveContent

/**
 * 각 타입을 Media로 변환하는 확장 함수들
 */
// ══════════════════════════════════════════════════════════════════════════
// Clip 계열 (ChannelNo + EpisodeNo)
// ══════════════════════════════════════════════════════════════════════════
fun ClipScheme.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * The history entry's channelNo becomes the target's channelNo and its episodeNo becomes clipNo,
 * the same mapping as the ClipScheme conversion.
 */
fun EpisodePlayHistory.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * An EpisodeVO plays as a clip: episodeNo is used as clipNo, and all four position arguments are
 * forwarded untouched.
 */
fun EpisodeVO.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Only channelNo and episodeNo are read from the model; everything else comes from the arguments.
 */
fun ObmeVoEpisodeVO.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Callers that want to start partway in pass initialPosition; otherwise -1 is forwarded.
 */
fun ChannelEndEpisode.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Only the arguments here set the position, because this conversion reads nothing from the entry
 * beyond channelNo and episodeNo.
 */
fun PlayHistoryChannel.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Converts the same way, using only channelNo and episodeNo.
 */
fun MyPlayHistoryClipModel.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * clipNo is taken from episodeNo.
 */
fun EpisodeItem.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Search results play as clips built from the result's channelNo and episodeNo.
 */
fun SearchEpisodeModel.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Every model in this group feeds the same channelNo/episodeNo pair into ClipTarget, so a change
 * to ClipTarget's constructor touches each of these functions.
 */
fun ContentsRankingModel.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ClipTarget(
    channelNo = channelNo,
    clipNo = episodeNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

// ══════════════════════════════════════════════════════════════════════════
// Chapter 계열 (AudiobookId + ChapterNo)
// ══════════════════════════════════════════════════════════════════════════

// 샘플 재생 타입 문자열을 샘플 재생 길이로 변환한다. 값이 없으면 FIVE_MINUTE로 본다.
private fun resolveSampleDuration(samplePlayType: String?): Long =
    when (samplePlayType ?: "FIVE_MINUTE") {
        "ONE_MINUTE" -> SampleDuration.ONE_MINUTE.durationMs
        "FIVE_MINUTE" -> SampleDuration.FIVE_MINUTE.durationMs
        else -> SampleDuration.ALL.durationMs
    }

/**
 * Builds a sample target only when the chapter is a sample and the caller asked for a sample;
 * otherwise the full chapter plays. There is no clippingDurationMs argument. The sample length
 * comes from samplePlayType: "ONE_MINUTE" gives SampleDuration.ONE_MINUTE.durationMs, null counts
 * as "FIVE_MINUTE", and any other string gives SampleDuration.ALL.durationMs.
 */
fun AudiobookEndChapter.toMedia(
    useSample: Boolean,
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
): Media {
    // Computed before the branch, but only the sample target below uses it.
    val sampleDurationMs = resolveSampleDuration(samplePlayType)
    // Both flags are needed: a sample chapter with useSample false, or useSample true on a
    // non-sample chapter, falls through to the full ChapterTarget.
    return if (isSample && useSample) {
        PlaybackTarget.SampleTarget(
            audiobookId = audiobookId,
            chapterNo = chapterNo
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition,
            clippingDurationMs = sampleDurationMs
        )
    } else {
        // No clipping duration is passed, so ChapterTarget.toMedia uses its own default for that
        // parameter.
        PlaybackTarget.ChapterTarget(
            audiobookId = audiobookId,
            chapterNo = chapterNo
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition
        )
    }
}

/**
 * Same decision as AudiobookEndChapter.toMedia, using the VO's isSample, samplePlayType,
 * audiobookId and chapterNo; keep the two in step when the sample rules change.
 */
fun AudiobookChapterVO.toMedia(
    useSample: Boolean,
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
): Media {
    val sampleDurationMs = resolveSampleDuration(samplePlayType)
    return if (isSample && useSample) {
        PlaybackTarget.SampleTarget(
            audiobookId = audiobookId,
            chapterNo = chapterNo
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition,
            clippingDurationMs = sampleDurationMs
        )
    } else {
        PlaybackTarget.ChapterTarget(
            audiobookId = audiobookId,
            chapterNo = chapterNo
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition
        )
    }
}

/**
 * Bookmarks always open a ChapterTarget, never a sample; the ids are read through getAudiobookId()
 * and getChapterNo().
 */
fun AudiobookBookmarkModel.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ChapterTarget(
    audiobookId = getAudiobookId(),
    chapterNo = getChapterNo()
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * Also always a ChapterTarget, but unlike the two sample-aware chapter conversions, this one
 * forwards a clippingDurationMs supplied by the caller.
 */
fun PlayHistoryAudioBookModel.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = PlaybackTarget.ChapterTarget(
    audiobookId = audiobookId,
    chapterNo = chapterNo
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

// ══════════════════════════════════════════════════════════════════════════
// Live 계열 (ChannelNo + LiveNo + LiveUrl)
// ══════════════════════════════════════════════════════════════════════════
fun LivePlaybackInfo.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
    liveUrl: String = "",
): Media = PlaybackTarget.LiveTarget(
    channelNo = channelNo,
    liveNo = liveNo,
    liveUrl = liveUrl
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

/**
 * liveUrl is not read from LiveContent; the caller's argument goes to LiveTarget as given, next to
 * the model's channelNo and liveNo, as in the LivePlaybackInfo conversion.
 */
fun LiveContent.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
    liveUrl: String = "",
): Media = PlaybackTarget.LiveTarget(
    channelNo = channelNo,
    liveNo = liveNo,
    liveUrl = liveUrl
).toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition,
    clippingDurationMs = clippingDurationMs
)

// ══════════════════════════════════════════════════════════════════════════
// PlayListItem (재생 타입별 분기)
// ══════════════════════════════════════════════════════════════════════════
fun PlayItem.fromPlayListItemDefault(): Media = toMedia()

/**
 * groupId holds the channel number for CLIP and LIVE and the audiobook id for the two chapter
 * types; memberId holds the clip, chapter or live number. Any type not listed reaches else and
 * throws IllegalArgumentException naming the type.
 */
fun PlayItem.toMedia(
    initialPosition: Long = -1,
    loopStartPosition: Long = -1,
    loopEndPosition: Long = -1,
    clippingDurationMs: Long = -1,
): Media = when (playItemType) {
    PlayItemType.CLIP -> {
        // Both ids go through toInt() before being passed as channelNo and clipNo.
        PlaybackTarget.ClipTarget(
            channelNo = groupId.toInt(),
            clipNo = memberId.toInt()
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition,
            clippingDurationMs = clippingDurationMs
        )
    }

    PlayItemType.CHAPTER -> {
        // groupId is passed as audiobookId without conversion, while memberId becomes an Int
        // chapterNo.
        PlaybackTarget.ChapterTarget(
            audiobookId = groupId,
            chapterNo = memberId.toInt()
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition,
            clippingDurationMs = clippingDurationMs
        )
    }

    PlayItemType.CHAPTER_SAMPLE -> {
        // No length is derived from a sample play type here: clippingDurationMs is whatever the
        // caller passed, -1 by default.
        PlaybackTarget.SampleTarget(
            audiobookId = groupId,
            chapterNo = memberId.toInt()
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition,
            clippingDurationMs = clippingDurationMs
        )
    }

    PlayItemType.LIVE -> {
        // No liveUrl argument is given, so LiveTarget's default for it applies.
        PlaybackTarget.LiveTarget(
            channelNo = groupId.toInt(),
            liveNo = memberId.toInt()
        ).toMedia(
            initialPosition = initialPosition,
            loopStartPosition = loopStartPosition,
            loopEndPosition = loopEndPosition,
            clippingDurationMs = clippingDurationMs
        )
    }

    else -> throw IllegalArgumentException("Undefined PlayListItem type [$playItemType]")
}

/**
 * Sets positions only: clippingDurationMs stays at toMedia's -1 default, even for a CHAPTER_SAMPLE
 * item.
 */
fun PlayItem.fromPlayListItemAt(
    initialPosition: Long,
    loopStartPosition: Long,
    loopEndPosition: Long,
): Media = toMedia(
    initialPosition = initialPosition,
    loopStartPosition = loopStartPosition,
    loopEndPosition = loopEndPosition
)
