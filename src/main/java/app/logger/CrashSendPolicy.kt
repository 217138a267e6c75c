package app.logger

/**
 * Whether crash data is sent, and whether it is also saved.
 */
enum class CrashSendPolicy {
    NONE,
    SEND_WITH_SAVE,
    SEND_WITHOUT_SAVE;

}

/** Whether session logs are sent, and whether they are also saved: the same choice as for crashes. */
typealias SessionMode = CrashSendPolicy
