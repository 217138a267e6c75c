/*
 * Pages PlayItem entries into full-screen background rows for the player. Each row shows the
 * item's image, blurred when isAutoPlay is true, and forwards single and double taps on its
 * doubleTapDetector to the three constructor callbacks. DIFF_CALLBACK keeps rows whose contentsId
 * matches and rebinds them only when a compared field changes.
 */
package player2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audio.model.PlayItem
import app.binding3.setBlurImageSrc
import app.databinding2.DoubleTapPlayerBinding
import app.image.ImageSizeSpec
import app.util.format.getImageUrl
import app.util.format.getImageUrl as resolveThumbnailUrl
import com.naver.naveraudio.R

@Suppress("TooManyFunctions")
class PlayerBackgroundAdapter(
	val onTouchBackground: () -> Unit = {},
	val onDoubleTapRight: () -> Unit = {},
	val onDoubleTapLeft: () -> Unit = {}
) : PagedListAdapter<PlayItem, PlayerBackgroundAdapter.PlayerBackgroundViewHolder>(DIFF_CALLBACK) {

	// Read during bind, so a change affects only rows bound afterwards; rows already on screen
	// keep their image until rebound.
	var isAutoPlay: Boolean = true

	override fun onBindViewHolder(holder: PlayerBackgroundAdapter.PlayerBackgroundViewHolder, position: Int) {
		holder.bind(getItem(position))
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerBackgroundViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_player_background, parent, false)
		return PlayerBackgroundViewHolder(view)
	}

	companion object {
		val PLACEHOLDER = ImageSizeSpec.A_260

		private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PlayItem>() {
			override fun areContentsTheSame(oldItem: PlayItem, newItem: PlayItem): Boolean {
				// Any difference among these six fields rebinds the same row in place.
				return oldItem.contentsId == newItem.contentsId &&
					oldItem.thumbnailUrl == newItem.thumbnailUrl &&
					oldItem.title == newItem.title &&
					oldItem.subTitle == newItem.subTitle &&
					oldItem.groupId == newItem.groupId &&
					oldItem.memberId == newItem.memberId
			}

			override fun areItemsTheSame(oldItem: PlayItem, newItem: PlayItem): Boolean {
				// Identity rests on contentsId alone, so an item with a new contentsId is treated
				// as a different row.
				return oldItem.contentsId == newItem.contentsId
			}
		}
	}

	inner class PlayerBackgroundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val binding = DoubleTapPlayerBinding.bind(itemView)

		fun bind(item: PlayItem?) {
			// A null item, such as a paged-list placeholder, leaves the holder's previous image
			// and listeners untouched.
			if (item == null) return
			if (isAutoPlay) {
				binding.ivBackground.setBlurImageSrc(item.resolveThumbnailUrl(PLACEHOLDER))
			} else {
				binding.ivBackground.setImageURI(item.getImageUrl())
			}

			// Listeners are set again on every bind, so a recycled holder never keeps the taps of
			// its previous item.
			binding.doubleTapDetector.apply {
				onDoubleTapLeft = { this@PlayerBackgroundAdapter.onDoubleTapLeft() }
				onDoubleTapRight = { this@PlayerBackgroundAdapter.onDoubleTapRight() }
				onSingleTap = { onTouchBackground() }
			}
		}
	}
}
