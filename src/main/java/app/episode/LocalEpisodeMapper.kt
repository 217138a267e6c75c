/*
 * Converts episodes both ways between the Realm Episode model and LocalEpisodeVO. toLocalEpisodeVO
 * finds the stored episode, lets EpisodeFieldMapper copy the shared fields, and then adds download
 * details, audio file info and the file path. updateEpisode writes the same values back in the
 * other direction. Both methods carry the file path in the VO's description and use the same
 * pairing for the download fields, so a value that goes out comes back to the same Episode field.
 */
package app.episode

import app.download3.DownloadState
import com.naver.naveraudio.legacy.vo.AudioInfo
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.defaultFileSize
import data.model.Episode
import io.realm.Realm

/**
 * <pre>
 * Episode(Realm) <-> LocalEpisodeVO 매퍼.
 * </pre>
 */
object LocalEpisodeMapper {

    @JvmStatic
    fun toLocalEpisodeVO(realm: Realm, episodeRO: Episode): LocalEpisodeVO? {
        return toLocalEpisodeVO(realm, episodeRO, null)
    }

    @JvmStatic
    fun toLocalEpisodeVO(realm: Realm, episodeRO: Episode, liveLikeCount: Int? = null): LocalEpisodeVO? {
        // A deleted episode gives null instead of a VO, so every caller must handle null.
        if (EpisodeQuery.isDeleted(realm, episodeRO)) {
            return null
        }

        // Fields are read from the episode found in this realm. The fallback file size below comes
        // from the episodeRO argument instead.
        val episode = EpisodeQuery.findEpisode(realm, episodeRO)

        val vo = LocalEpisodeVO.newInstance(episode.getSeq(), episode.getEpisodeNo())

        EpisodeFieldMapper.mapToLocal(realm, episode, vo)

        val state = episode.getDownloadState()
        // Download state, progress, timestamp and the like count are copied only when the state is
        // not NONE. Otherwise the VO keeps its defaults.
        if (state != DownloadState.NONE) {
            vo.downloadState = state
            vo.downloadFileProgress = episode.getUpdatedTimestamp()
            vo.downloadTimestamp = episode.getPlayPosition()
            vo.liveLikeCount = liveLikeCount
        }

        var audioInfoList = vo.audioFiles
        if (audioInfoList == null) {
            // 오디오 파일 정보가 없으면 파일 크기만 담은 기본 항목을 만든다.
            audioInfoList = listOf(AudioInfo().apply {
                fileSize = episodeRO.getFileSize()
            })
        }
        vo.audioFiles = audioInfoList

        vo.description = episode.getFilePath()
        return vo
    }

    /** toLocalEpisodeVO with the like count, for Java callers. */
    @JvmStatic
    fun toLocalEpisodeVOWithLikes(realm: Realm, episodeRO: Episode, liveLikeCount: Int?): LocalEpisodeVO? =
        toLocalEpisodeVO(realm, episodeRO, liveLikeCount)

    fun updateEpisode(episodeVO: LocalEpisodeVO, episodeRO: Episode) {
        EpisodeFieldMapper.mapToEpisode(episodeVO, episodeRO)

        val state = episodeVO.downloadState
        // If the VO's state is NONE, the Episode's existing download state, timestamp and play
        // position are left as they are.
        if (state != DownloadState.NONE) {
            episodeRO.setDownloadState(state)
            episodeRO.setUpdatedTimestamp(episodeVO.downloadFileProgress)
            episodeRO.setPlayPosition(episodeVO.downloadTimestamp)
        }

        episodeRO.setFileSize(episodeVO.defaultFileSize)
        episodeRO.setFilePath(episodeVO.description)
    }
}
