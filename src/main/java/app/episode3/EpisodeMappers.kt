/*
 * Converts three episode models into EpisodeItem through extension properties, building a new item
 * on every read. Nullable inputs get defaults: absent audio files become an empty list, absent
 * like counts 0 and an unset position -1. Download state falls back to NONE. Only the
 * LocalEpisodeVO mapping also copies downloadTimestamp, so the other two leave it at 0.
 */
package app.episode3

import app.download3.DownloadState
import app.search.episode.SearchEpisodeModel
import clips.ChannelEndEpisode
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

val LocalEpisodeVO.episodeItem
    get() = EpisodeItem(
        channelNo,
        episodeNo,
        episodeTitle,
        channelName,
        thumbnailUrl,
        playTimeMillisec,
        isFromLive,
        approvalTimestamp,
        audioFiles ?: listOf(),
        liveLikeCount?.toLong() ?: 0,
        description ?: "",
        playPosition,
        audioId,
        isAudioDownload,
        nickname,
        isRegistUserId
    ).also { item ->
        item.downloadState = downloadState
        item.downloadTimestamp = downloadTimestamp
    }

/**
 * Takes the play time from getPlayTimeMillis() and the position from lastPosition, where an unset
 * value gives -1.
 */
val ChannelEndEpisode.episodeItem
    get() = EpisodeItem(
        channelNo,
        episodeNo,
        episodeTitle,
        channelName,
        imageUrl,
        getPlayTimeMillis(),
        isFromLive,
        approvalTimestamp,
        audioFiles ?: listOf(),
        liveLikeCount ?: 0,
        description,
        (lastPosition.value ?: -1),
        audioId,
        isAudioDownload,
        nickname,
        isRegistUserId
    ).also { item ->
        item.downloadState = downloadState.value ?: DownloadState.NONE
    }

/**
 * Reads the position from the model's position holder, giving -1 when it is unset.
 */
val SearchEpisodeModel.episodeItem
    get() = EpisodeItem(
        channelNo,
        episodeNo,
        episodeTitle,
        channelName,
        imageUrl,
        playTimeMillis,
        isFromLive,
        approvalTimestamp,
        audioFiles ?: listOf(),
        liveLikeCount?.toLong() ?: 0,
        description ?: "",
        (position.value ?: -1),
        audioId,
        isAudioDownload,
        nickname,
        isRegistUserId
    ).also { item ->
        item.downloadState = downloadState.value ?: DownloadState.NONE
    }
