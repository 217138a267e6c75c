/*
 * Mutes the audio player when Sori is initialized and the current source's media is a chapter or a
 * sample; with no source or no resolvable media it does nothing.
 */
package app.playback3

import com.naver.naveraudio.player.model.Media
import com.naver.playback.PlaybackSource
import app.playback.media.isChapter
import app.playback.media.isSample
import app.playback.media.mediaFromSource
import player2.AudioPlayerManager
import sori.player.Sori
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

/**
 * 플레이어가 초기화되어 있고 현재 소스의 미디어가 챕터 또는 샘플이면
 * AudioPlayerManager.setMuted(true)를 호출한다.
 */
fun applyScreenOnState() {
    if (Sori.isInitialized()) {
        val currentSource: PlaybackSource? = SoriPlayerManager.source
        if (currentSource != null) {
            val media: Media? = currentSource.mediaFromSource()
            if (media != null && (media.isChapter() || media.isSample())) {
                // This only ever mutes; nothing here unmutes clip or live playback.
                AudioPlayerManager.setMuted(true)
            }
        }
    }
}
