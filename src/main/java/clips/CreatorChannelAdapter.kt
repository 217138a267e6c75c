/*
 * Shows a paged list of channel episodes in a RecyclerView, with a sort header fixed at adapter
 * position 0. An AsyncPagedListDiffer holds the episodes. Its change notifications pass through
 * HeaderOffsetUpdateCallback with an offset of 1, so item updates land below the header, and
 * binding reads item position minus one. Header state lives in a mutable SortState that
 * updateHeaderModel changes before rebinding position 0. Clicks on the header and on rows are
 * forwarded to the constructor's lambdas.
 */
package clips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding3.TextViewBindings
import app.databinding2.ChannelEndCreatorHeaderBinding
import app.databinding2.ClipsEpisodeItemBinding
import app.download3.DownloadState
import app.ui.header.StickyHeaderAdapter
import com.naver.naveraudio.R
import ui.diffing.HeaderOffsetUpdateCallback

class CreatorChannelAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val sortType: LiveData<ClipSortOrder>,
    private val onSortClick: (ClipSortOrder) -> Unit,
    private val onThumbnailClick: (ChannelEndEpisode) -> Unit,
    private val onEpisodeClick: (ChannelEndEpisode) -> Unit,
    private val onMoreClick: (ChannelEndEpisode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Header state read by bindHeaderViewHolder. It starts at Time order with both flags false and
     * is not tied to the sortType LiveData; only updateHeaderModel changes it.
     */
    private val sortState = SortState(sortType = ClipSortOrder.Time)

    override fun getHeaderChildIds(): IntArray {
        return intArrayOf(R.id.btn_change_sort)
    }

    override fun onHeaderChildClick(parent: View, targetView: View) {
        when (targetView.id) {
            R.id.btn_change_sort -> {
                // Reports the LiveData's current order, not sortState.sortType. If the LiveData
                // holds no value yet, Time is passed.
                onSortClick(sortType.value ?: ClipSortOrder.Time)
            }
        }
    }

    override fun onCreateStickyHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ChannelEndCreatorHeaderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StickyHeaderViewHolder(binding)
    }

    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is StickyHeaderViewHolder) {
            holder.bindSortState(sortState)
        }
    }

    // One extra row for the sticky header at position 0
    override fun getItemCount(): Int {
        return differ.itemCount + 1
    }

    /**
     * For example, with 3 episodes getItemCount is 4: position 0 is the header and positions 1 to
     * 3 map to differ items 0 to 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> onCreateStickyHeaderViewHolder(parent)
            else -> EpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_creator_channel_end, parent, false)
            )
        }
    }

    /**
     * The header is chosen by position, not by view type. Other positions subtract one for the
     * differ index. getItem can return null for a paging placeholder, which bind ignores.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> bindHeaderViewHolder(holder, position)
            else -> (holder as? EpisodeViewHolder)?.bind(differ.getItem(position - 1))
        }
    }

    fun refreshHeader() {
        notifyItemChanged(0)
    }

    /**
     * Each argument defaults to the current value, so updateHeaderModel(playing = true) keeps the
     * history flag and sort order. Every call rebinds the header row.
     */
    fun updateHeaderModel(
        playing: Boolean = sortState.isPlaying,
        haveHistory: Boolean = sortState.haveHistory,
        sortType: ClipSortOrder = sortState.sortType
    ) {
        sortState.isPlaying = playing
        sortState.haveHistory = haveHistory
        sortState.sortType = sortType
        refreshHeader()
    }

    class SortState(var isPlaying: Boolean = false, var haveHistory: Boolean = false, var sortType: ClipSortOrder = ClipSortOrder.Time)

    /**
     * The lambda returning 1 is the header offset. The differ's inserted, removed and changed
     * positions are shifted by one before they reach this adapter.
     */
    private val differ = AsyncPagedListDiffer(
        HeaderOffsetUpdateCallback(this) { 1 }, AsyncDifferConfig.Builder(ItemDiffCallback).build()
    )

    fun submitList(list: PagedList<ChannelEndEpisode>?) {
        differ.submitList(list)
    }

    companion object {
        /**
         * The header and episode rows use different types, so their view holders are never
         * recycled into each other.
         */
        private const val VIEW_TYPE_HEADER = 11
        private const val VIEW_TYPE_ITEM = 10

        private object ItemDiffCallback : DiffUtil.ItemCallback<ChannelEndEpisode>() {
            /**
             * Rows are matched by episodeNo. Contents use equals, so any changed field in an
             * episode rebinds its row.
             */
            override fun areItemsTheSame(oldItem: ChannelEndEpisode, newItem: ChannelEndEpisode) = oldItem.episodeNo == newItem.episodeNo

            override fun areContentsTheSame(oldItem: ChannelEndEpisode, newItem: ChannelEndEpisode) = oldItem == newItem
        }
    }

    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(episode: ChannelEndEpisode?) {
            if (episode == null) return
            val binding = DataBindingUtil.bind<ClipsEpisodeItemBinding>(itemView)

            binding?.lifecycleOwner = lifecycleOwner
            binding?.item = episode
            binding?.executePendingBindings()

            itemView.setOnClickListener { onEpisodeClick(episode) }
            binding?.progressThumbnail?.setOnClickListener { onThumbnailClick(episode) }
            binding?.moreViewButton?.setOnClickListener { onMoreClick(episode) }

            // This works on a copy of the current badge list. The download and live badges are
            // appended to it when missing and posted back asynchronously.
            val indexes = episode.selectedIndexes.value?.toMutableList() ?: mutableListOf()
            if (episode.downloadState.value == DownloadState.COMPLETED && !indexes.contains(R.drawable.ic_down_38_x_14)) {
                indexes.add(R.drawable.ic_down_38_x_14)
            }
            if (episode.isFromLive && !indexes.contains(R.drawable.ic_live_ended_badge)) {
                indexes.add(R.drawable.ic_live_ended_badge)
            }
            // postValue applies the list later on the main thread. The contains checks keep a
            // repeated bind from adding a badge twice.
            episode.selectedIndexes.postValue(indexes)
        }
    }

    class StickyHeaderViewHolder(private val binding: ChannelEndCreatorHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindSortState(model: SortState) {
            // The header label is the current sort order's string resource, set as HTML text.
            TextViewBindings.setHtmlText(binding.tvSortType, binding.root.context.getString(model.sortType.btnNameRes))
        }
    }
}
