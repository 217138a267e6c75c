package callback

/**
 * What a comment page's voice-comment link asks to record: the recording ticket, the audio it
 * comments on and the comment's path on the page.
 */
data class CallbackUrlsVo(
    val ticketId: String,
    val audioId: String?,
    val commentPath: String?
)
