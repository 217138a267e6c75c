/*
 * Sorts playback states by checking them against two fixed EnumSets. PREPARING_SOURCE and
 * LOADING_SOURCE count as both loading and play-started. SKIPPED counts only as loading and
 * PLAYING only as play-started. Any other state is neither.
 */
package app.playback4

import com.naver.playback.PlaybackState
import java.util.EnumSet

internal object PlaybackStateSets {
    private val LOADING_STATES = EnumSet.of(
        PlaybackState.SKIPPED,
        PlaybackState.PREPARING_SOURCE,
        PlaybackState.LOADING_SOURCE
    )

    private val PLAY_STARTED_STATES = EnumSet.of(
        PlaybackState.PREPARING_SOURCE,
        PlaybackState.LOADING_SOURCE,
        PlaybackState.PLAYING
    )

    fun isLoading(playbackState: PlaybackState): Boolean {
        return LOADING_STATES.contains(playbackState)
    }

    fun isPlayStarted(playbackState: PlaybackState): Boolean {
        return PLAY_STARTED_STATES.contains(playbackState)
    }
}
