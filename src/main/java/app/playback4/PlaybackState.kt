package app.playback4

import com.naver.playback.PlaybackState

/**
 * Shorthands that read the shared state sets in PlaybackStateSets.
 */
fun PlaybackState.isLoading(): Boolean {
    return PlaybackStateSets.isLoading(this)
}

fun PlaybackState.isPlayStarted(): Boolean {
    return PlaybackStateSets.isPlayStarted(this)
}
