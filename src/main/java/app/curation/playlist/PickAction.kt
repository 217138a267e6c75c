package app.curation.playlist

import android.view.View
import com.naver.naveraudio.ui.view.RecommendationPlayListThumbnail

/**
 * Callback handed to the view model for a pick. It flips picked, shows the filled heart and plays
 * its animation.
 */
class PickAction(
    private val item: CurationPlaylistItemModel,
    private val thumbnailView: RecommendationPlayListThumbnail
) : () -> Unit {
    override fun invoke() {
        item.picked = item.picked.not()
        thumbnailView.binding.ivPickHeartOn.visibility = View.VISIBLE
        thumbnailView.binding.ivPickHeartOff.visibility = View.GONE
        thumbnailView.binding.pickAnimation.visibility = View.VISIBLE
        thumbnailView.binding.pickAnimation.playAnimation()
    }
}
