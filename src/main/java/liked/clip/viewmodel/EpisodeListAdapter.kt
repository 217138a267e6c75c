package liked.clip.viewmodel

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.repository.LoadState
import app.databinding2.EpisodeTypeLikedBinding
import app.playcount.ViewBoundListener
import app.util3.StringUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import data.model.EpisodeKey
import like.LikeCountCallback

/**
 * Pages liked episodes and adds one footer row while a page load is running. View type 1 is the
 * footer and 0 is an episode. The constructor's view model feeds the play-count and like lookups
 * in each row.
 */
class EpisodeListAdapter(
    val viewModel: MyLikedClipViewModel,
) : PagedListAdapter<LocalEpisodeVO, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var loadState: LoadState = LoadState.Idle

    private fun hasLoadingFooter(): Boolean {
        // The data source posts Loading("more") only from loadRange, so the footer shows during
        // page loads but not during the initial load.
        return loadState == LoadState.Loading("more")
    }

    /**
     * Returns the number of items in the adapter, accounting for loading footer if applicable.
     *
     * @return The total count of items in the adapter, including the footer
     */
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        // An empty list never shows a lone footer, even while a page load is in progress.
        return if (itemCount == 0) {
            0
        } else {
            itemCount + if (hasLoadingFooter()) 1 else 0
        }
    }

    /**
     * Determines the view type for the item at the specified position.
     *
     * @param position The position to retrieve the item type for
     * @return 1 if the position should show the loading footer, otherwise the default item type (0)
     */
    override fun getItemViewType(position: Int): Int {
        // The footer is always the last position. For example, with 20 episodes plus the footer,
        // itemCount is 21 and position 20 is type 1.
        return if (hasLoadingFooter() && position == itemCount - 1) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            1 -> if (holder is IncrementalLoadingViewHolder) {
                holder.bind()
            }

            else -> {
                // getItem returns null for a placeholder that is not loaded yet, and such a row is
                // left unbound.
                val item = getItem(position) ?: return
                if (holder is EpisodeViewHolder) {
                    holder.bind(item)
                }
            }
        }
    }

    /**
     * Creates a RecyclerView ViewHolder for the given view type.
     *
     * @return A RecyclerView.ViewHolder instance for the specified view type: an `IncrementalLoadingViewHolder` for the loading footer (viewType == 1) or an `EpisodeViewHolder` for episode items (other view types).
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(
                    R.layout.item_load_more,
                    parent,
                    false
                )
                IncrementalLoadingViewHolder(view)
            }

            else -> EpisodeViewHolder(
                EpisodeTypeLikedBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Updates the adapter's loading state and notifies RecyclerView as appropriate.
     *
     * If the loading state's footer availability changes, triggers a full dataset invalidation;
     * if the footer remains visible and the state changes, notifies the adapter that all
     * non-footer items have changed.
     *
     * @param value The new LoadState value to apply.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setLoadState(value: LoadState) {
        // hasLoadingFooter reads the field, so footer visibility has to be sampled before and
        // after the assignment.
        val prevState = this.loadState
        val prevLoading = hasLoadingFooter()
        this.loadState = value
        val loading = hasLoadingFooter()
        if (prevLoading != loading) {
            // Adding or removing the footer changes itemCount, so the whole set is refreshed
            // instead of one row.
            notifyDataSetChanged()
        } else if (loading && prevState != value) {
            // super.getItemCount() leaves out the footer, so only episode rows are rebound here.
            notifyItemRangeChanged(0, super.getItemCount())
        }
    }

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalEpisodeVO>() {

            /**
             * Determines whether two LocalEpisodeVO items represent the same item based on their contentsId.
             *
             * @return `true` if both items have the same contentsId, `false` otherwise.
             */
            override fun areItemsTheSame(
                oldItem: LocalEpisodeVO,
                newItem: LocalEpisodeVO
            ): Boolean {
                // Rows are matched by contentsId. areContentsTheSame then decides, using
                // LocalEpisodeVO equality, whether a matched row is rebound.
                return oldItem.contentsId == newItem.contentsId
            }

            /**
             * Determines whether two episode items have the same contents.
             *
             * @return `true` if the old and new items have identical content, `false` otherwise.
             */
            override fun areContentsTheSame(
                oldItem: LocalEpisodeVO,
                newItem: LocalEpisodeVO
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * This is an inner class so each holder can reach the adapter's viewModel.
     */
    inner class EpisodeViewHolder(
        private val binding: EpisodeTypeLikedBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds an episode's data to the ViewHolder's UI and initiates playback count and like requests.
         *
         * Sets the episode image, clears play state and progress indicators, binds the play icon state, applies the title, updates optional channel name visibility and text, binds playtime, and requests playback count and like information.
         *
         * @param item The LocalEpisodeVO to display and whose identifiers are used for play count and like requests.
         */
        fun bind(item: LocalEpisodeVO) {
            item.run {
                //1-1. thumbnail
                binding.playIconContainer.thumbnailView.setThumbnailUrl(imageUrl)
                // Holders are recycled, so play state, play icon and progress from a previous
                // episode are reset on every bind.
                binding.playIconContainer.thumbnailView.setPlaying(false)
                binding.playIconContainer.thumbnailView.showPlayIcon = false
                binding.playIconContainer.thumbnailView.progressBarVisibility = View.GONE
                binding.playIconContainer.stateView.updateBadge(this)

                //1-2. title
                binding.titleView.bindEpisode(this, false, false)
                binding.titleView.setTextColor(
                    ContextCompat.getColorStateList(
                        binding.root.context,
                        R.color.episode_item_title_color
                    )
                )

                //1-3. channel name
                if (StringUtils.isEmpty(channelName)) {
                    // Both branches set visibility, because a recycled holder may carry the other
                    // state from its last episode.
                    binding.channelNameText.visibility = View.GONE
                } else {
                    binding.channelNameText.visibility = View.VISIBLE
                    binding.channelNameText.text = channelName
                }

                //1-4. episode playtime
                binding.playtimeView.setPlayTime(playTimeMillisec)

                //1-5. statistics
                val episodeKey = EpisodeKey(channelNo, episodeNo)
                // A play-count request and a like binding are issued on every bind, including
                // rebinds. Each callback writes only to this holder's views.
                viewModel.sendRequest(
                        audioId,
                        object :
                            ViewBoundListener<TextView>(binding.playCountView) {
                            override fun onValueChanged(value: Long) {
                                binding.playCountView.bindPlayCount(value, binding.playtimeDot)
                            }
                        })
                viewModel.bindLikable(episodeKey, object :
                    LikeCountCallback<TextView>(binding.likeCountView) {
                    override fun onLikeCount(isLike: Boolean, likeCount: Int) {
                        binding.likeCountView.updateLikeState(isLike, likeCount, binding.playCountDot)
                    }
                })

            }
        }
    }
}
