package app.logger

/**
 * Whether crash data is sent, and whether it is also saved.
 */
enum class CrashSendPolicy {
    NONE,
    SEND_WITH_SAVE,
    SEND_WITHOUT_SAVE;

}
