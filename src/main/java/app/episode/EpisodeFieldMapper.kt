package app.episode

import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import data.model.Episode
import io.realm.Realm

/**
 * Copies an episode's own fields between its stored form and the VOs, each stored field holding
 * one VO field the same way in both directions: seq = channelNo, title = episodeTitle,
 * subtitle = channelName, imageUrl = imageUrl, thumbnailUrl = audioId, progress = playTime,
 * publishedTimestamp = approvalTimestamp, playable = isAudioDownload, watched = isNew,
 * selected = isFromLive, favorite = isRegistUserId, streamUrl = nickname,
 * shareUrl = channelTypeCode. episodeNo is the record's key and is read, never rewritten. The
 * download fields, the file size and the path are copied by LocalEpisodeMapper itself.
 */
object EpisodeFieldMapper {

    fun mapToLocal(realm: Realm, episode: Episode, vo: LocalEpisodeVO) {
        vo.episodeTitle = episode.getTitle().orEmpty()
        vo.channelName = episode.getSubtitle().orEmpty()
        vo.imageUrl = episode.getImageUrl().orEmpty()
        vo.audioId = episode.getThumbnailUrl().orEmpty()
        vo.playTime = episode.getProgress()
        vo.approvalTimestamp = episode.getPublishedTimestamp()
        vo.isAudioDownload = episode.isPlayable()
        vo.isNew = episode.isWatched()
        vo.isFromLive = episode.isSelected()
        vo.isRegistUserId = episode.isFavorite()
        vo.nickname = episode.getStreamUrl()
        vo.channelTypeCode = episode.getShareUrl()
    }

    fun mapToEpisode(vo: LocalEpisodeVO, episode: Episode) {
        episode.setSeq(vo.channelNo)
        episode.setTitle(vo.episodeTitle)
        episode.setSubtitle(vo.channelName)
        episode.setImageUrl(vo.imageUrl)
        episode.setThumbnailUrl(vo.audioId)
        episode.setProgress(vo.playTime)
        episode.setPublishedTimestamp(vo.approvalTimestamp)
        episode.setPlayable(vo.isAudioDownload)
        episode.setWatched(vo.isNew)
        episode.setSelected(vo.isFromLive)
        episode.setFavorite(vo.isRegistUserId)
        episode.setStreamUrl(vo.nickname)
        episode.setShareUrl(vo.channelTypeCode)
    }

    /** The same fields, from an episode the server sent. */
    @JvmStatic
    fun copyFields(serverEpisode: EpisodeVO, episode: Episode) {
        episode.setSeq(serverEpisode.channelNo)
        episode.setTitle(serverEpisode.episodeTitle)
        episode.setSubtitle(serverEpisode.channelName.orEmpty())
        episode.setImageUrl(serverEpisode.imageUrl)
        episode.setThumbnailUrl(serverEpisode.audioId)
        episode.setProgress(serverEpisode.playTime)
        episode.setPublishedTimestamp(serverEpisode.approvalTimestamp)
        episode.setPlayable(serverEpisode.isAudioDownload)
        episode.setWatched(serverEpisode.isNew)
        episode.setSelected(serverEpisode.isFromLive)
        episode.setFavorite(serverEpisode.isRegistUserId)
        episode.setStreamUrl(serverEpisode.nickname)
        episode.setShareUrl(serverEpisode.channelTypeCode)
    }
}
