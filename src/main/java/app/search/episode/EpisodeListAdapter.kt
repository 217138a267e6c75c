/*
 * Shows paged episode search results in a RecyclerView, one data-bound row per SearchEpisodeModel.
 * Each ViewHolder.bind fills its row from the model's fields and current LiveData values, sets
 * which views are visible from the download state, and sends throttled clicks to the
 * SearchEpisodeViewModel. A DiffUtil callback keyed on channel and episode numbers lets paging
 * update rows in place.
 */
package app.search.episode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityUtils
import app.databinding2.SearchEpisodeListItemBinding
import app.util2.ClickThrottle
import app.util2.DateUtils2
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.R

class EpisodeListAdapter(
    private val viewModel: SearchEpisodeViewModel,
    private val lifecycleOwner: LifecycleOwner
) : PagedListAdapter<SearchEpisodeModel, EpisodeListAdapter.ViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A paged list returns null for a placeholder position, and such a holder is not bound and
        // keeps its previous content.
        getItem(position)?.let { model ->
            holder.bind(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SearchEpisodeListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(private val binding: SearchEpisodeListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SearchEpisodeModel) {
            binding.lifecycleOwner = lifecycleOwner
            binding.item = item
            // Pending bindings are flushed here, so the layout's values are already applied when
            // the views below are set by hand.
            binding.executePendingBindings()

            // Older episodes show the full date, recent ones only month and day
            if (DateUtils2.isOnOrBeforeYear(item.approvalTimestamp, DateUtils2.previousYear())) {
                binding.titleView.text = TimeFormatter.formatDateWithPattern(item.approvalTimestamp, R.string.date_format_yyyy_mm_dd)
            } else {
                binding.titleView.text = TimeFormatter.formatDateWithPattern(item.approvalTimestamp, R.string.date_format_m_d)
            }

            // Plain values are read once, not the LiveData itself: a null liked becomes false and
            // a null count becomes 0.
            binding.likeCountView.updateLikeState(item.liked.value ?: false, item.likeCount.value?.toInt() ?: 0, binding.dividerBottom)
            binding.playCountInfoView.bindPlayCount(item.playCount, binding.dividerTop)

            val isWaitingDownload = item.downloadState.value?.isWaitingState() ?: false
            val isDownloading = item.downloadState.value?.isActiveState() ?: false
            // A waiting download shows the middle divider and play count and hides the like icon.
            // Any other state does the reverse, which also resets a holder reused from a waiting
            // row.
            if ( isWaitingDownload ) {
                binding.dividerMiddle.visibility = View.VISIBLE
                binding.playCountView.visibility= View.VISIBLE
                binding.likeIcon.visibility = View.GONE

            } else {
                binding.dividerMiddle.visibility = View.GONE
                binding.playCountView.visibility= View.GONE
                binding.likeIcon.visibility = View.VISIBLE
            }
            // The author view is shown for both waiting and active downloads, unlike the views
            // above, which depend only on waiting.
            binding.authorView.visibility = when {
                isWaitingDownload || isDownloading -> View.VISIBLE
                else -> View.GONE
            }

            // The like icon's spoken description joins the episode title with the view-more
            // string, and the like count view is announced as a button.
            AccessibilityUtils.setJoinedDescription(binding.likeIcon,
                item.episodeTitle, ResourceUtils.getString5(R.string.view_more)).also{
                AccessibilityUtils.setButtonRole(binding.likeCountView)
            }

            // Each click first goes through ClickThrottle for its own view, and a rejected click
            // never reaches the view model.
            binding.contentLayout.setOnClickListener { v ->
                if (ClickThrottle.isClickAllowed(v)) viewModel.onEpisodeItemClicked(item)
            }

            binding.thumbnailView.setOnClickListener { v ->
                if (ClickThrottle.isClickAllowed(v)) viewModel.onEpisodeThumbnailClicked(item)
            }

            binding.likeIcon.setOnClickListener { v ->
                if (ClickThrottle.isClickAllowed(v)) viewModel.emitItemClick(item)
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<SearchEpisodeModel>() {
            override fun areItemsTheSame(oldItem: SearchEpisodeModel, newItem: SearchEpisodeModel): Boolean {
                return oldItem.channelNo == newItem.channelNo && oldItem.episodeNo == newItem.episodeNo
            }

            override fun areContentsTheSame(oldItem: SearchEpisodeModel, newItem: SearchEpisodeModel): Boolean {
                // Data class equality compares only constructor properties, so a change held only
                // in the LiveData or var fields in the class body never counts as changed
                // contents.
                return oldItem == newItem
            }
        }
    }
}
