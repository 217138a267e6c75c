package app.push

/**
 * What a push message points at, read from its "targetType" value. The ordinal is part of the
 * notification id, so the order of the entries stays.
 */
enum class TargetType {
    URL,
    LIVE,
    EPISODE,
    CHANNEL,
    SUBSCRIBED_CHANNELS,
    UNKNOWN;

    companion object {
        /**
         * Matches the entry's name exactly; a missing or unknown value gives UNKNOWN.
         */
        @JvmStatic
        fun forValue(value: String?): TargetType = values().firstOrNull { it != UNKNOWN && it.name == value } ?: UNKNOWN
    }
}
