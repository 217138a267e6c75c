package app.playback.loop

import app.playback3.AbLoopRange
import com.naver.playback.LoopRange
import sori.player.SoriPlayerManager

object LoopStateUpdater {
    @JvmStatic
    fun applyLoopRange(loopState: AbLoopRange, clearIfInvalid: Boolean) {
        val loopRange: LoopRange? = SoriPlayerManager.getLoopRange()
        // -1 for both ends means no loop. If the range is invalid and clearIfInvalid is false,
        // loopState keeps its earlier values.
        if (LoopRange.LoopRangeUtil.isValid(loopRange)) {
            loopState.setStartPos(loopRange?.getStartPos() ?: -1L)
            loopState.setEndPos(loopRange?.getEndPos() ?: -1L)
        } else if (clearIfInvalid) {
            loopState.setStartPos(-1L)
            loopState.setEndPos(-1L)
        }
    }
}
