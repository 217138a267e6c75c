/*
 * Handles a clip link inside a coroutine. It loads the clip episode for the given audiobook id and
 * chapter number and appends it to the clip playlist. It then plays, pauses or falls back,
 * depending on autoPlay and whether the requested seek position fits inside the clip, and finally
 * shows the player. Suspending awaits keep these steps in order. A null episode returns silently,
 * and any thrown error is logged rather than rethrown.
 */
package com.naver.naveraudio.ui.main

import com.naver.naveraudio.scheme.ClipScheme
import player2.AudioPlayerManager
import sori.player.SoriPlayerManager
import app.playback3.PlaybackManager
import io.reactivex.Completable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import playback.log.Logger2 as Logger
import app.playback.media.PlaybackTarget as MediaKey
import app.playlist2.PlayType as PlaylistType
import app.playback3.subscribeWhenPlayable
import app.playback3.toMedia
import app.main.ContentKind
import playlist.PlaylistManager
import app.audiobook.repository.EpisodeRepository
import app.audio.model.toPlayListItem

internal suspend fun handleClipSchemeCoroutine(
    audiobookId: Int,
    chapterNo: Int,
    scheme: ClipScheme,
    activity: MainActivity
) {
    try {
        val key = MediaKey.ClipTarget(audiobookId, chapterNo)
        val clip = EpisodeRepository.getEpisode(key)
            .await() ?: return
        val clipSnapshot = scheme.toPlayListItem(
            clip.episodeTitle,
            clip.channelName,
            clip.thumbnailUrl
        )
        PlaylistManager.addItem(
            clipSnapshot,
            PlaylistType.CLIP_ALL
        ).await()
        val playNow = scheme.autoPlay ?: false
        // Example: a 60000 ms clip with seekTo 90000 gives false, so autoplay takes the fallback
        // branch. A missing seekTo compares against 0.
        val existEnoughPlayTime = clip.playTimeMillisec > (scheme.seekTo ?: 0L)
        when {
            playNow && existEnoughPlayTime -> {
                // A missing seekTo passes -1, the same value the fallback branch uses to start
                // from the beginning.
                AudioPlayerManager.play(
                    scheme.toMedia(scheme.seekTo ?: -1L), true
                )
            }

            // Without autoPlay the requested position is applied while paused, without checking it
            // against the clip length.
            !playNow -> {
                SoriPlayerManager.INSTANCE.pause()
                PlaybackManager.seekTo((scheme.seekTo ?: 0L), false)
            }

            else -> {
                // The requested position lies beyond the clip: play from the start and tell the user
                AudioPlayerManager.play(scheme.toMedia(-1L), false)
                // The toast is switched onto the main dispatcher because this coroutine's own
                // dispatcher is not fixed here.
                withContext(Dispatchers.Main) {
                    timelinkErrorToastCoroutine()
                }
            }
        }
        activity.viewModel.showPlayer(ContentKind.CLIP)
        // An already completed stream is handed to subscribeWhenPlayable together with the
        // activity's disposables.
        val stream = Completable.complete()
        stream.subscribeWhenPlayable(activity, activity.disposables)
    } catch (e: Throwable) {
        Logger.error(
            e,
            "Scheme",
            "run Clip Scheme failed"
        )
    }
}
