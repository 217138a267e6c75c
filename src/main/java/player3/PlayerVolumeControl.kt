/*
 * Declares setters for volume and speed, plus a mute command.
 */
package player3

interface PlayerVolumeControl {
    fun setVolume(value: Float)
    fun setSpeed(value: Float)
    fun mute()
}
