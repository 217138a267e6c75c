/*
 * Copies the player's current A-B loop range into an AbLoopRange. When the range is absent or
 * invalid and clearing was requested, both ends are set to -1.
 */
package app.playback.loop

import app.playback3.AbLoopRange
import com.naver.playback.LoopRange
import sori.player.SoriPlayerManager.INSTANCE as SoriPlayerManager

object LoopStateUpdater {
    @JvmStatic
    fun applyLoopRange(loopState: AbLoopRange, clearIfInvalid: Boolean) {
        val loopRange: LoopRange? = SoriPlayerManager.getLoopRange()
        // If the range is invalid and clearIfInvalid is false, the previous start and end are left
        // unchanged.
        if (LoopRange.LoopRangeUtil.isValid(loopRange)) {
            loopState.startPos = loopRange?.getStartPos() ?: -1L
            loopState.endPos = loopRange?.getEndPos() ?: -1L
        } else if (clearIfInvalid) {
            loopState.startPos = -1L
            loopState.endPos = -1L
        }
    }
}
