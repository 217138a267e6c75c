package app.curation.playlist

import android.view.View
import com.naver.naveraudio.ui.view.RecommendationPlayListThumbnail

/**
 * Callback for an unpick. It flips picked, shows the empty heart and hides the animation view.
 */
class UnpickAction(
    private val item: CurationPlaylistItemModel,
    private val thumbnailView: RecommendationPlayListThumbnail
) : () -> Unit {
    override fun invoke() {
        item.picked = item.picked.not()
        thumbnailView.binding.ivPickHeartOn.visibility = View.GONE
        thumbnailView.binding.ivPickHeartOff.visibility = View.VISIBLE
        thumbnailView.binding.pickAnimation.visibility = View.GONE
    }
}
