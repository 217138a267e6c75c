/*
 * No-op PlaybackSettings.Listener; subclasses override only the repeat-mode or jump-option
 * callbacks they need.
 */
package app.playback3

import playlist3.RepeatMode
import app.timing.SkipInterval

open class EmptyRepeatStateListener : PlaybackSettings.Listener {
    override fun onRepeatModeChanged(repeatState: RepeatMode) {
        // Empty
    }

    override fun onJumpOptionChanged(key: PlaybackSettings.JumpKey, interval: SkipInterval) {
        // Empty
    }
}
