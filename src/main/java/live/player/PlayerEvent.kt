/*
 * Closed set of player events: a confirmation with an optional callback, a dismissal, a selected
 * live number, an expand toggle and a playback state change.
 */
package live.player

import com.naver.playback.PlaybackState

sealed class PlayerEvent() {
    class ConfirmEvent(val onConfirmed: (() -> Unit)? = null):PlayerEvent()
    object DismissEvent:PlayerEvent()
    class LiveSelected(val liveNo:Int):PlayerEvent()
    class ExpandToggled(val isExpanded:Boolean):PlayerEvent()
    class StateChanged(val state:PlaybackState):PlayerEvent()
}
