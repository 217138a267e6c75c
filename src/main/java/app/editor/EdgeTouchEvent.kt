/*
 * Edge-touch event with a direction, a factor limited to 0..1 and an optional point.
 */
package app.editor

import androidx.annotation.FloatRange

data class EdgeTouchEvent(
    private val direction: Int,
    @FloatRange(from = 0.0, to = 1.0) val factor: Float,
    val point: Pair<Float, Float>?
){

    fun isForward(): Boolean = direction == 1
    /**
     * Equality covers all three constructor fields, so any event equal to 0, 0f and null counts as
     * none.
     */
    fun isNone(): Boolean = this == none

    companion object {
        val none = EdgeTouchEvent(
            direction = 0,
            factor = 0f,
            point = null
        )
    }
}
