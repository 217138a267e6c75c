/*
 * Declares playback commands, from play and pause through release.
 */
package player3

interface PlayerControl {
    fun play()
    fun pause()
    fun skipNext()
    fun skipPrevious()
    fun stop()
    fun release()
}
