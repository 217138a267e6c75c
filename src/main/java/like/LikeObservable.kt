package like

/**
 * Like state returned by LikeManager. It may be filled later, when the server answers; each
 * bound Likable gets the state when bound and again on every notifyObservers.
 */
class LikeObservable(var isLike: Boolean = false, var likeCount: Int = 0) {
    private val likables = ArrayList<Likable>()

    fun bind(likable: Likable) {
        likables.add(likable)
        likable.onLikeCount(isLike, likeCount)
    }

    fun subscribe(callback: LikeCallback) = bind(callback)

    fun notifyObservers() {
        for (likable in likables.toList()) {
            likable.onLikeCount(isLike, likeCount)
        }
    }
}
