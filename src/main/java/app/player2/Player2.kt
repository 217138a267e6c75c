/*
 * Declares a closeable, observable player that exposes position, duration and state, takes play,
 * pause and seek commands, and reports changes to listeners.
 */
package app.player2

import androidx.annotation.IntRange

import com.naver.sorieditor.player.SoriPlayerConfig

import java.io.Closeable

import observable.Observable

interface Player2: Closeable, Observable<Player2.PlayerListener> {
    interface PlayerListener {
        /**
         * Every callback has an empty default, so listeners override only the ones they need.
         */
        fun onStateChanged(oldState: PlaybackState2, newState: PlaybackState2) = Unit
        fun onSeek(positionMillis: Long) = Unit
        fun onConfigChanged(oldConfig: SoriPlayerConfig?, newConfig: SoriPlayerConfig) = Unit
        fun onFocusChanged(focusChange: Int) = Unit
        fun onError(t: Throwable) = Unit
    }

    enum class PlaybackState2 {
        NONE, LOADING, STOPPED, PLAYING, PAUSED, COMPLETED
    }

    val currentPosition: Long

    val duration: Long

    val state: PlaybackState2

    fun play()
    fun pause()
    fun seekTo(@IntRange(from = 0) positionMillis: Long)
}
