package playback

import app.playback3.PlaybackManager

/**
 * The player's current item and state, as the audiobook screens ask for them.
 */
object PlayerState {
    /** True when the player holds the content [memberId] of the group [groupId]. */
    fun isCurrent(groupId: String, memberId: String): Boolean =
        PlaybackManager.isPlayingContent(groupId, memberId)

    fun isPlaying(): Boolean = PlaybackManager.isPlaying
}
