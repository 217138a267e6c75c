package like

import android.view.View

/**
 * A Likable tied to the view that shows the count. Subclasses override onLikeCount, or
 * onLikeCountLoaded, which receives the same values.
 */
abstract class LikeCountCallback<V : View>(protected val view: V) : Likable {
    override fun onLikeCount(isLike: Boolean, likeCount: Int) = onLikeCountLoaded(isLike, likeCount)

    open fun onLikeCountLoaded(cachedValue: Boolean, likeCount: Int) {}
}
