package like

/**
 * Receives the like state of one content: whether the user likes it and its like count.
 */
fun interface Likable {
    fun onLikeCount(isLike: Boolean, likeCount: Int)
}
