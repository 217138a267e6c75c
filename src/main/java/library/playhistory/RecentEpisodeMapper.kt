/*
 * Copies a play-history channel with a local episode's number, title, duration and flags, then
 * sets its play position and marks it selected only when that episode's download is COMPLETED.
 */
package library.playhistory

import app.download3.DownloadState
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

internal fun PlayHistoryChannel.applyLocalEpisode(src: LocalEpisodeVO): PlayHistoryChannel {
    return copy(
        episodeNo = src.episodeNo,
        episodeTitle = src.episodeTitle,
        durationMs = src.playTimeMillisec,
        isComplete = src.isComplete,
        isFromLive = src.isFromLive
    ).apply {
        playPosition = src.playPosition
        isSelected = (src.downloadState == DownloadState.COMPLETED)
    }
}
