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
 * Clip items use the channel number as mediaId and the episode number as contentId. For example,
 * channelNo 12 and episodeNo 345 give mediaId "12" and contentId "345".
 */
fun EpisodePlayHistory.toPlayListItem(): PlayItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = episodeTitle,
        subtitle = episodeTitle,
        imageUrl = imageUrl,
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

/**
 * An explicit title or subTitle wins over the metadata, and a missing value falls back to "". The
 * item type is derived from the playback source.
 */
fun MediaNode.toPlayListItem(
    title: String? = null,
    subTitle: String? = null
) : PlayItem {
    // The ids come from the node's media: groupId becomes mediaId and memberId becomes contentId.
    // The tracking id is built by toId from the same media.
    val media = getMedia()!!
    val metadata = getMetadata()
    return SimplePlayListItem(
        type = PlayItemType.fromMediaType(MediaType.fromIndex(media.type)),
        title = title ?: metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: "",
        subtitle = subTitle ?: metadata?.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE) ?: "",
        imageUrl = metadata?.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI) ?: "",
        trackingNameId = media.toId(),
        mediaId = media.groupId,
        contentId = media.memberId
    )
}

/**
 * A null title2 or image url becomes "", so subtitle and imageUrl are never null here.
 */
fun ContentsRankingModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = title,
        subtitle = title2 ?: "",
        imageUrl = image.url ?: "",
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

/**
 * The tracking id is taken from contentsId as is, not built from audiobookId and chapterNo like
 * the other chapter items. useSample selects CHAPTER_SAMPLE over CHAPTER.
 */
fun AudiobookChapterVO.toPlayListItem(useSample: Boolean) : SimplePlayListItem =
    SimplePlayListItem(
        type = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER,
        title = chapterTitle ?: "",
        subtitle = audiobookTitle ?: "",
        imageUrl = imageUrl ?: "",
        trackingNameId = contentsId,
        mediaId = audiobookId,
        contentId = chapterNo.toString()
    )

/**
 * A channelName argument overrides the value object's own channelName. When both are null, the
 * subtitle is "".
 */
fun EpisodeVO.toPlayListItem(channelName: String? = null) : SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = episodeTitle,
        subtitle = channelName ?: this.channelName ?: "",
        imageUrl = imageUrl,
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

/**
 * The chapter title and number come from playHistory, not from the audiobook fields. They feed the
 * title, the tracking id and contentId.
 */
fun MyAudiobookVO.toPlayListItem(useSample: Boolean) : SimplePlayListItem =
    SimplePlayListItem(
        type = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER,
        title = playHistory.chapterTitle ?: "",
        subtitle = audiobookTitle ?: "",
        imageUrl = imageUrl ?: "",
        trackingNameId = TrackingIds.buildAudiobookChapterId(audiobookId, playHistory.chapterNo),
        mediaId = audiobookId,
        contentId = playHistory.chapterNo.toString()
    )

// The given title, subtitle and thumbnail are not used; the item is built with empty texts.
fun ClipScheme.toPlayListItem(
    title: String = "",
    subTitle: String = "",
    thumbnailUrl: String = ""
) : SimplePlayListItem {
    return SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = "",
        subtitle = "",
        imageUrl = "",
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )
}

/**
 * Chapter items use audiobookId as mediaId and the chapter number as text as contentId.
 */
fun AudiobookEndChapter.toPlayListItem(useSample: Boolean) : SimplePlayListItem =
    SimplePlayListItem(
        type = if (useSample) PlayItemType.CHAPTER_SAMPLE else PlayItemType.CHAPTER,
        title = chapterTitle ?: "",
        subtitle = audiobookTitle ?: "",
        imageUrl = imageUrl ?: "",
        trackingNameId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo),
        mediaId = audiobookId,
        contentId = chapterNo.toString()
    )

fun ChannelEndEpisode.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = episodeTitle,
        subtitle = channelName,
        imageUrl = imageUrl,
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

/**
 * This item is always CHAPTER, never CHAPTER_SAMPLE, because there is no useSample switch here.
 */
fun PlayHistoryAudioBookModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CHAPTER,
        title = chapterTitle,
        subtitle = audiobookTitle,
        imageUrl = chapterImageUrl,
        trackingNameId = TrackingIds.buildAudiobookChapterId(audiobookId, chapterNo),
        mediaId = audiobookId,
        contentId = chapterNo.toString()
    )

/**
 * The image is the channel image, not an episode image.
 */
fun PlayHistoryChannel.toPlayListItem2(): SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = episodeTitle,
        subtitle = channelName,
        imageUrl = channelImageUrl,
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

fun MyPlayHistoryClipModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = episodeTitle,
        subtitle = channelName,
        imageUrl = imageUrl,
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

fun SearchEpisodeModel.toPlayListItem(): SimplePlayListItem =
    SimplePlayListItem(
        type = PlayItemType.CLIP,
        title = episodeTitle,
        subtitle = channelName,
        imageUrl = imageUrl,
        trackingNameId = TrackingIds.buildEpisodeId(channelNo, episodeNo),
        mediaId = channelNo.toString(),
        contentId = episodeNo.toString()
    )

/**
 * SimplePlayListItem under the names the converters above give its fields: the tracking id is the
 * item's contentsId, mediaId its groupId and contentId its memberId.
 */
private fun SimplePlayListItem(
    type: PlayItemType,
    title: String,
    subtitle: String,
    imageUrl: String,
    trackingNameId: String,
    mediaId: String,
    contentId: String
) = SimplePlayListItem(
    playItemType = type,
    title = title,
    subTitle = subtitle,
    thumbnailUrl = imageUrl,
    contentsId = trackingNameId,
    groupId = mediaId,
    memberId = contentId
)
