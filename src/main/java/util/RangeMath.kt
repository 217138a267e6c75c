package util

object RangeMath {

    /** [value] held within [min, max]. */
    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)
}
