/*
 * Converts clip, audiobook, search, ranking, play-history and media-tree models into play list
 * items through independent `toPlayListItem` extension functions that share no state. Clip sources
 * get type CLIP, with the channel number as groupId, the episode number as memberId and a
 * contentsId from `TrackingIds.buildEpisodeId`. Most audiobook sources get CHAPTER, or
 * CHAPTER_SAMPLE when `useSample` is true, with audiobookId as groupId and the chapter number as
 * memberId. Most nullable text fields fall back to empty text. The MediaNode converter instead
 * derives its type and ids from the node's media and reads its text from `MediaMetadata`.
 */
package app.audio.model

import android.media.MediaMetadata
import app.analytics.TrackingIds
import app.audiobook.playhistory.PlayHistoryAudioBookModel
import app.playback.media.MediaType
import app.playback.media.toId
import app.playhistory.MyPlayHistoryClipModel
import app.search.episode.SearchEpisodeModel
import audiobook.chapter.AudiobookEndChapter
import clips.ChannelEndEpisode
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.network.api.response.EpisodePlayHistory
import com.naver.naveraudio.scheme.ClipScheme
import library.playhistory.PlayHistoryChannel
import media.tree.MediaNode

/**
 * Clip items use the channel number as groupId and the episode number as memberId. For example,
 * channelNo 12 and episodeNo 345 give groupId "12" and memberId "345".
 */
fun EpisodePlayHistory.toPlayListItem(): PlayItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = episodeTitle,
        subTitle = episodeTitle,
        thumbnailUrl = imageUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

/**
 * Explicit title and subTitle arguments take precedence over metadata. The item type comes from
 * mapping the media's type index through `MediaType.fromIndex`, then `PlayItemType.fromMediaType`.
 * A node without media throws a NullPointerException at the `!!`.
 */
fun MediaNode.toPlayListItem(
    title: String? = null,
    subTitle: String? = null
) : PlayItem {
    // groupId and memberId come from the node's media; contentsId is built by toId from the same
    // media.
    val media = getMedia()!!
    // Metadata may be null, and every read below uses a safe call, so missing metadata or a
    // missing key gives empty text.
    val metadata = getMetadata()
    // Example: with title null and a metadata title of "Intro", the item title is "Intro". With
    // title "X", the metadata title is ignored.
    return SimplePlayListItem(
        playItemType = PlayItemType.fromMediaType(MediaType.fromIndex(media.type)),
        title = title ?: metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: "",
        subTitle = subTitle ?: metadata?.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE) ?: "",
        thumbnailUrl = metadata?.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI) ?: "",
        contentsId = media.toId(),
        groupId = media.groupId,
        memberId = media.memberId
    )
}

/**
 * The ranking entry becomes a clip. Its subtitle comes from title2 and its thumbnail from
 * image.url, each empty when null.
 */
fun ContentsRankingModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = title,
        subTitle = title2 ?: "",
        thumbnailUrl = image.url ?: "",
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

/**
 * Unlike the other chapter converters, contentsId is taken from the VO as it is rather than built
 * through TrackingIds.
 */
fun AudiobookChapterVO.toPlayListItem(useSample: Boolean) : SimplePlayListItem =
    SimplePlayListItem(
        playItemType = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER,
        title = chapterTitle ?: "",
        subTitle = audiobookTitle ?: "",
        thumbnailUrl = imageUrl ?: "",
        contentsId = contentsId,
        groupId = audiobookId,
        memberId = chapterNo.toString()
    )

/**
 * A non-null channelName argument overrides the episode's own channelName, and if both are null
 * the result is empty. Example: an argument of null with this.channelName "News" gives "News".
 */
fun EpisodeVO.toPlayListItem(channelName: String? = null) : SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = episodeTitle,
        subTitle = channelName ?: this.channelName ?: "",
        thumbnailUrl = imageUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

/**
 * The chapter title and number come from playHistory, not from the audiobook fields. They feed the
 * title, contentsId and memberId.
 */
fun MyAudiobookVO.toPlayListItem(useSample: Boolean) : SimplePlayListItem =
    SimplePlayListItem(
        playItemType = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER,
        title = playHistory.chapterTitle ?: "",
        subTitle = audiobookTitle ?: "",
        thumbnailUrl = imageUrl ?: "",
        contentsId = TrackingIds.buildAudiobookChapterId(audiobookId, playHistory.chapterNo),
        groupId = audiobookId,
        memberId = playHistory.chapterNo.toString()
    )

// The given title, subtitle and thumbnail are used; each defaults to an empty text.
fun ClipScheme.toPlayListItem(
    title: String = "",
    subTitle: String = "",
    thumbnailUrl: String = ""
) : SimplePlayListItem {
    // Only the ids come from the scheme, and the type is always CLIP.
    return SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = title,
        subTitle = subTitle,
        thumbnailUrl = thumbnailUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )
}

/**
 * Chapter items use audiobookId as groupId and the chapter number as text as memberId.
 */
fun AudiobookEndChapter.toPlayListItem(useSample: Boolean) : SimplePlayListItem =
    SimplePlayListItem(
        playItemType = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER,
        title = chapterTitle ?: "",
        subTitle = audiobookTitle ?: "",
        thumbnailUrl = imageUrl ?: "",
        contentsId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo),
        groupId = audiobookId,
        memberId = chapterNo.toString()
    )

/**
 * The channel name becomes the subtitle, and the fields are passed without empty-text fallbacks.
 */
fun ChannelEndEpisode.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = episodeTitle,
        subTitle = channelName,
        thumbnailUrl = imageUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

/**
 * The type is always CHAPTER, never the sample type, and the thumbnail is the chapter image rather
 * than an audiobook image.
 */
fun PlayHistoryAudioBookModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CHAPTER,
        title = chapterTitle,
        subTitle = audiobookTitle,
        thumbnailUrl = chapterImageUrl,
        contentsId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo),
        groupId = audiobookId,
        memberId = chapterNo.toString()
    )

/**
 * The thumbnail is the channel image rather than an episode image.
 */
fun PlayHistoryChannel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = episodeTitle,
        subTitle = channelName,
        thumbnailUrl = channelImageUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

/**
 * The channel name becomes the subtitle, and the episode image becomes the thumbnail.
 */
fun MyPlayHistoryClipModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = episodeTitle,
        subTitle = channelName,
        thumbnailUrl = imageUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

/**
 * Search results map the same way as clip play history, with the episode title as title and the
 * channel name as subtitle.
 */
fun SearchEpisodeModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        playItemType = PlayItemType.CLIP,
        title = episodeTitle,
        subTitle = channelName,
        thumbnailUrl = imageUrl,
        contentsId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        groupId = channelNo.toString(),
        memberId = episodeNo.toString()
    )

