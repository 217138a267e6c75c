package app.playback4

import com.naver.playback.PlaybackState

/**
 * Shorthands that read the shared state sets in PlaybackStateSets.
 */
/**
 * The bindings call this with their state LiveData's value, which is null until a state comes.
 */
fun PlaybackState?.isLoading(): Boolean {
    return this != null && PlaybackStateSets.isLoading(this)
}

fun PlaybackState.isPlayStarted(): Boolean {
    return PlaybackStateSets.isPlayStarted(this)
}
