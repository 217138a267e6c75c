/*
 * Plays a clip episode from a link. The episode is appended to the clip playlist, blocking until
 * that is done, then playback starts at the link's seek position.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.scheme.PlayClipScheme
import player2.AudioPlayerManager
import app.playlist2.PlayType as PlaylistType
import app.playback3.toMedia
import playlist.PlaylistManager

internal class PlayClipFunction(private val scheme: PlayClipScheme) :
    (LocalEpisodeVO) -> Unit {
    override fun invoke(item: LocalEpisodeVO) {
        playClip(item)
    }

    fun playClip(item: LocalEpisodeVO) {
        PlaylistManager.addItem(
            item,
            PlaylistType.CLIP_ALL
        ).blockingAwait()
        // A seekTo of zero or less becomes -1, so 0 and -5 both pass -1 while 3000 passes 3000.
        AudioPlayerManager.play(
            item.toMedia(
                if (scheme.seekTo > 0L) scheme.seekTo else -1L
            ), true
        )
    }
}
