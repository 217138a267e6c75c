package app.model

/**
 * The voice writer's server texts (its cpMessage), in the order the server's keys are read: the
 * title, the two dialogs and their button labels, then the status and guide lines of each state.
 */
class RecordResult(
    @JvmField val title: String,
    @JvmField val secondMessage: String,
    @JvmField val firstMessage: String,
    @JvmField val positiveLabel: String,
    @JvmField val negativeLabel: String,
    @JvmField val readyMessage: String,
    @JvmField val recordingMessage: String,
    @JvmField val stoppingMessage: String,
    @JvmField val processingMessage: String,
    @JvmField val doubleTextHint: String,
    @JvmField val audioControlMessage: String,
    @JvmField val doubleTextFooter: String
) {
    /** Every text must be non-blank for the screen to use the server's wording. */
    fun isValid(): Boolean = listOf(
        title, secondMessage, firstMessage, positiveLabel, negativeLabel, readyMessage,
        recordingMessage, stoppingMessage, processingMessage, doubleTextHint, audioControlMessage,
        doubleTextFooter
    ).none { it.isBlank() }
}
