/*
 * Shows a channel's paged episode list in a RecyclerView below a sticky sort and play-all header
 * and an optional top banner. Position 0 is always the header, position 1 is the banner while one
 * is shown, and episodes follow, shifted by headerItemCount. Paged updates reach the adapter
 * through an AsyncPagedListDiffer, whose callback is given a lambda returning headerItemCount.
 * Header state sits in one mutable HeaderModel that is rebound via notifyItemChanged(0). Banner
 * rows are added and removed by showBanner and reset, and the played highlight is toggled by
 * selectItem and clearSelection.
 */
package clips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding3.TextViewBindings
import app.download3.DownloadState
import app.databinding2.ChannelEndClipsHeaderBinding
import app.databinding2.ItemEpisodeChannelEndBinding
import app.databinding2.ItemEpisodePageTopBannerBinding
import app.ui.header.StickyHeaderAdapter
import com.naver.naveraudio.R
import ui.diffing.HeaderOffsetUpdateCallback

class ChannelEpisodeAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    private val sortType: LiveData<ChannelEndSort>,
    private val onPlayAllClick: () -> Unit,
    private val onSortClick: (ChannelEndSort) -> Unit,
    private val onTopBannerClick: (String) -> Unit,
    private val onThumbnailClick: (ChannelEndEpisode) -> Unit,
    private val onEpisodeClick: (ChannelEndEpisode) -> Unit,
    private val onDownloadClick: (ChannelEndEpisode) -> Unit,
    private val onMoreClick: (ChannelEndEpisode) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Both headerItemCount and getItemViewType read this flag, so it must change only together
     * with the matching notify call in showBanner or reset.
     */
    private var showBanner = false
    // The sticky header, plus the top banner when shown, come before the episodes.
    private val headerItemCount: Int get() = if (showBanner) 2 else 1
    /**
     * The offset is passed as a lambda, so each paged update reads the banner state current at
     * that moment and not the state at construction.
     */
    private val differ: AsyncPagedListDiffer<ChannelEndEpisode> =
        AsyncPagedListDiffer(HeaderOffsetUpdateCallback(this) { headerItemCount }, AsyncDifferConfig.Builder(
            DiffCallback
        ).build())
    /**
     * One instance is mutated in place by updateHeaderModel and read by every header bind.
     */
    private var headerModel: HeaderModel = HeaderModel(sortType = ChannelEndSort.DESC)
    private var bannerTitle: String = ""
    private var bannerLink: String = ""

    companion object {
        private const val VIEW_TYPE_EPISODE = 10
        private const val VIEW_TYPE_HEADER = 11
        private const val VIEW_TYPE_BANNER = 12
    }

    /**
     * Rows keep their identity by episodeNo, so a changed episode with the same number is rebound
     * in place and not removed and reinserted.
     */
    private object DiffCallback : DiffUtil.ItemCallback<ChannelEndEpisode>() {
        override fun areItemsTheSame(oldItem: ChannelEndEpisode, newItem: ChannelEndEpisode): Boolean {
            return oldItem.episodeNo == newItem.episodeNo
        }

        override fun areContentsTheSame(oldItem: ChannelEndEpisode, newItem: ChannelEndEpisode): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * For example, 20 loaded episodes with the banner shown give 22 rows, and 21 without it.
     */
    override fun getItemCount(): Int = differ.itemCount + headerItemCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> bindHeaderViewHolder(holder, position)
            VIEW_TYPE_BANNER -> (holder as? BannerViewHolder)?.bind()
            // With the banner shown, position 2 maps to differ item 0. A null item makes bind
            // return early.
            VIEW_TYPE_EPISODE -> (holder as? EpisodeViewHolder)?.bind(differ.getItem(position - headerItemCount))
        }
    }

    /**
     * Position 1 is the banner only while one is shown; otherwise it is the first episode.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            1 -> when (showBanner) {
                true -> VIEW_TYPE_BANNER
                false -> VIEW_TYPE_EPISODE
            }
            else -> VIEW_TYPE_EPISODE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Any view type other than header or banner builds an episode row.
            VIEW_TYPE_HEADER -> onCreateStickyHeaderViewHolder(parent)
            VIEW_TYPE_BANNER -> BannerViewHolder(ItemEpisodePageTopBannerBinding.inflate(inflater, parent, false))
            else -> EpisodeViewHolder(ItemEpisodeChannelEndBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Each default is the current value, so updateHeaderModel(isPlaying = true) keeps haveHistory
     * and sortType as they are.
     */
    fun updateHeaderModel(
        isPlaying: Boolean = headerModel.isPlaying,
        haveHistory: Boolean = headerModel.haveHistory,
        sortType: ChannelEndSort = headerModel.sortType
    ) {
        headerModel.apply {
            this.isPlaying = isPlaying
            this.haveHistory = haveHistory
            this.sortType = sortType
        }
        notifyHeaderChanged()
    }

    fun submitList(list: PagedList<ChannelEndEpisode>?) {
        differ.submitList(list)
    }

    /**
     * Clears the banner state; a shown banner's row at position 1 is removed.
     */
    fun reset() {
        // The old flag is captured first so that a removal is reported only when a banner row
        // existed; otherwise the item count and the notifications would disagree.
        val wasShown = showBanner
        showBanner = false
        bannerTitle = ""
        bannerLink = ""
        if (wasShown) notifyItemRemoved(1)
    }

    fun showBanner(title: String, link: String) {
        val wasShown = showBanner
        showBanner = true
        bannerTitle = title
        bannerLink = link
        // The banner always sits at position 1: a hidden one is inserted there, a shown one rebound.
        if (wasShown) notifyBannerChanged() else notifyItemInserted(1)
    }

    /**
     * The position is ignored; the holder always shows the current headerModel.
     */
    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SortHeaderViewHolder)?.bindModel(headerModel)
    }

    /**
     * Only clicks on these two child views of the header reach onHeaderChildClick.
     */
    override fun getHeaderChildIds(): IntArray {
        return intArrayOf(R.id.btn_change_sort, R.id.btn_play_all)
    }

    override fun onHeaderChildClick(parent: View, targetView: View) {
        when (targetView.id) {
            R.id.btn_change_sort -> {
                // The sort reported comes from the sortType LiveData, not from headerModel, and
                // falls back to DESC while the LiveData holds no value.
                onSortClick(sortType.value ?: ChannelEndSort.DESC)
            }
            R.id.btn_play_all -> {
                onPlayAllClick()
            }
        }
    }

    override fun onCreateStickyHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SortHeaderViewHolder(
            ChannelEndClipsHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Every episode marked played is unmarked, and its row is rebound at its list index plus the
     * header offset.
     */
    fun clearSelection() {
        differ.currentList?.filter { it.played }?.forEach {
            it.played = false
            differ.currentList?.indexOf(it)?.also { index ->
                notifyItemChanged(index + headerItemCount)
            }
        }
    }

    /**
     * An episodeNo of -1 means no selection and is ignored. No earlier highlight is cleared here.
     * If no episode matches, indexOfFirst gives -1, so the index becomes 0 or 1 and the header or
     * banner row is rebound while nothing is marked.
     */
    fun selectItem(episodeNo: Int) {
        if (episodeNo == -1) return
        val item = differ.currentList?.find { it.episodeNo == episodeNo }
        val index = differ.currentList?.indexOfFirst { it.episodeNo == episodeNo }?.plus(headerItemCount) ?: 0
        item?.played = true
        notifyItemChanged(index)
    }

    class SortHeaderViewHolder(private val binding: ChannelEndClipsHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * ASC shows the up icon and every other sort shows the down icon. The sort label is set as
         * HTML from the sort's btnNameRes string.
         */
        fun bindModel(model: HeaderModel) {
            val context = binding.root.context
            when (model.sortType) {
                ChannelEndSort.ASC -> binding.ivSort.setImageResource(R.drawable.ic_align_up)
                else -> binding.ivSort.setImageResource(R.drawable.ic_align_down)
            }
            TextViewBindings.setHtmlText(binding.tvSortType, context.getString(model.sortType.btnNameRes))
            // Playing takes priority over history, so a model with both flags set shows the
            // playing text and the pause icon.
            when {
                model.isPlaying -> {
                    binding.tvListenAll.setText(R.string.channel_end_playing)
                    binding.ivPlayState.setImageResource(R.drawable.ic_channel_end_pause)
                }
                model.haveHistory -> {
                    binding.tvListenAll.setText(R.string.channel_end_listen_resume)
                    binding.ivPlayState.setImageResource(R.drawable.ic_channel_end_play_all)
                }
                else -> {
                    binding.tvListenAll.setText(R.string.channel_end_play_all)
                    binding.ivPlayState.setImageResource(R.drawable.ic_channel_end_play_all)
                }
            }
        }
    }

    /**
     * The fields are vars, so the adapter's single shared instance is updated in place rather than
     * replaced.
     */
    class HeaderModel(
        var isPlaying: Boolean = false,
        var haveHistory: Boolean = false,
        var sortType: ChannelEndSort = ChannelEndSort.DESC
    )

    private fun notifyBannerChanged() {
        notifyItemChanged(1)
    }

    private fun notifyHeaderChanged() {
        notifyItemChanged(0)
    }

    /**
     * An inner class, so bind reads the adapter's current bannerTitle and bannerLink; rebinding
     * after showBanner picks up the new values.
     */
    inner class BannerViewHolder(private val binding: ItemEpisodePageTopBannerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.bannerText.text = bannerTitle
            binding.background.setOnClickListener { onTopBannerClick(bannerLink) }
        }
    }

    inner class EpisodeViewHolder(private val binding: ItemEpisodeChannelEndBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(episode: ChannelEndEpisode?) {
            episode ?: return
            // The data binding is attached to itemView, and the lifecycle owner is set so LiveData
            // fields in the item model update the row.
            val dataBinding: ItemEpisodeChannelEndBinding? = DataBindingUtil.bind(itemView)
            dataBinding?.lifecycleOwner = viewLifecycleOwner
            dataBinding?.setItemModel(episode)
            dataBinding?.executePendingBindings()

            // A row click reports the episode and then clears every played highlight, including
            // this row's.
            binding.root.setOnClickListener {
                onEpisodeClick(episode)
                clearSelection()
            }
            // The played flag chooses between the tinted and the transparent background, so a
            // recycled row never keeps the previous episode's highlight.
            if (episode.played) {
                binding.root.setBackgroundColor(
                    ResourcesCompat.getColor(
                        binding.root.resources,
                        R.color.aTint17,
                        null
                    )
                )
            } else {
                binding.root.setBackgroundColor(
                    ResourcesCompat.getColor(
                        binding.root.resources,
                        R.color.transparent,
                        null
                    )
                )
            }
            binding.thumbnail.setOnClickListener {
                onThumbnailClick(episode)
            }
            binding.downloadButton.setOnClickListener {
                onDownloadClick(episode)
            }
            binding.icon.setOnClickListener {
                onMoreClick(episode)
            }
            // The badges are built in a fixed order, download then live. For example, a completed
            // download of a live episode yields both drawables.
            val iconList = mutableListOf<Int>()
            if (episode.downloadState.value == DownloadState.COMPLETED) {
                iconList.add(R.drawable.ic_down_38_x_14)
            }
            if (episode.isFromLive) {
                iconList.add(R.drawable.ic_live_ended_badge)
            }
            // postValue hands the list to the LiveData asynchronously on the main thread, so
            // observers see it after this bind returns.
            episode.selectedIndexes.postValue(iconList)
        }
    }
}
