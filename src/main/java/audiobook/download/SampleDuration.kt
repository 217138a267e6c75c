package audiobook.download

/**
 * How much of a chapter a sample plays: its first minute, its first five minutes, or all of it
 * (-1, no clipping).
 */
enum class SampleDuration(val durationMs: Long) {
    ONE_MINUTE(60_000L),
    FIVE_MINUTE(300_000L),
    ALL(-1L)
}
