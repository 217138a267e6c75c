package loop

import app.playback3.AbLoopRange

/**
 * The A-B loop handles of one range and which of them a touch selected: 0 none, 1 start, 2 end.
 */
class RepeatItem(private val range: AbLoopRange) {

    private var selected = 0

    fun selectedItem(): Int = selected

    /**
     * Selects the set handle nearest to time and returns its time; with no handle set, selects
     * nothing and returns -1.
     */
    fun selectNearestItem(time: Long): Long {
        val start = range.startPos
        val end = range.endPos
        selected = when {
            start < 0 && end < 0 -> 0
            end < 0 -> 1
            start < 0 -> 2
            Math.abs(time - start) <= Math.abs(time - end) -> 1
            else -> 2
        }
        return when (selected) {
            1 -> start
            2 -> end
            else -> -1
        }
    }

    fun clearSelection() {
        selected = 0
    }
}
