package app.playback3

import playlist3.RepeatMode

/**
 * No-op base, so subclasses override only the callbacks they need.
 */
open class EmptyRepeatStateListener : PlaybackSettings.Listener {
    override fun onRepeatModeChanged(repeatState: RepeatMode) {
        // Empty
    }
}
