package like

/**
 * 좋아요 상태: whether the user likes a content and how many likes it has.
 */
class LikeState(var isLike: Boolean = false, var count: Int = 0) {

    /** The same state, under the like server's name. */
    var isReacted: Boolean
        get() = isLike
        set(value) {
            isLike = value
        }

    override fun toString(): String = "LikeState(isLike=$isLike, count=$count)"
}
