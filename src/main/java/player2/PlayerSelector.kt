package player2

import app.playback.media.isChapter
import app.playback.media.isClip
import app.playback.media.isLive
import app.playback.media.isSample
import com.naver.naveraudio.player.model.Media
import playback.log.Logger2
import player5.Player

/**
 * Checks run in this order and the first match wins. Reading a player throws if initialize has not
 * run. Unmatched media gets Player.empty instead of an exception.
 */
internal fun Media.selectPlayer(): Player {
    return when {
        isClip() -> AudioPlayerManager.clipPlayer
        isChapter() -> AudioPlayerManager.chapterPlayer
        isSample() -> AudioPlayerManager.samplePlayer
        isLive() -> AudioPlayerManager.livePlayer
        else -> {
            Logger2.tag("AudioClipPlayer").d("unknown player!! : $this")
            Player.empty
        }
    }
}
