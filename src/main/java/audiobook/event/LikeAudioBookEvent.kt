/*
 * Carries an audiobook's new like state and like count, compared by value.
 */
package audiobook.event

data class LikeAudioBookEvent(
    val audiobookId: String,
    val isLike: Boolean,
    val likeCount: Int
)
