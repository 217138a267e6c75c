package timer

/**
 * The playing-time choices of the home feed's time selector: up to 5, 15, 30, 45 or 60 minutes, or
 * more than an hour.
 */
enum class NidRepository {
    MIN_5,
    MIN_15,
    MIN_30,
    MIN_45,
    MIN_60,
    MIN_OVER_60
}
