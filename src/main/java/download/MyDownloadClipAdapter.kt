/*
 * Shows downloaded episodes in a paged list split into sections, by channel or by relative
 * download date, depending on the view model's current sort order. The headers are not part of the
 * paged data. buildSections stores them in a SparseArray keyed by the adapter position they
 * occupy, and every other position maps back to a list index by subtracting the headers before it.
 * onCurrentListChanged rebuilds that map for each new list, so getItemCount, getItemViewType and
 * onBindViewHolder all read the same header layout. Row clicks and header delete buttons are
 * forwarded to the view model.
 */
package download

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.CategoryHeaderBinding
import app.databinding2.ClipCategoryHeaderBinding
import app.databinding2.EpisodeDownloadItemBinding
import app.tab.ChannelSortOrder
import app.util2.ClickThrottle
import app.util2.DateUtils2
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.defaultFileSize
import app.util3.StringUtils
import timber.log.Timber
import java.util.Locale

class MyDownloadClipAdapter(
    val viewModel: DownloadClipViewModel
) : PagedListAdapter<LocalEpisodeVO, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Maps an adapter position to the header shown there; positions missing from the map are
     * episode rows. SparseArray keeps keys sorted, and countSectionsBefore relies on that order.
     */
    private val sectionHeaders = SparseArray<ClipSection>()

    // Number of section headers placed at or before the given adapter position.
    private fun countSectionsBefore(adapterPosition: Int): Int {
        if (sectionHeaders.size() == 0) return 0
        if (adapterPosition == 0) return 1
        // Starts at 1 because buildSections always puts the first header at 0, so the loop skips
        // index 0 and stops at the first key past the position. With headers at 0 and 4, position
        // 3 counts 1 and position 4 counts 2.
        var count = 1
        for (i in 1 until sectionHeaders.size()) {
            val position = sectionHeaders.keyAt(i)
            if (position <= adapterPosition) {
                count++
            } else {
                break
            }
        }
        return count
    }

    /**
     * Groups the current list by a key in first-seen order and places one header before each
     * group. For groups of 3 and 2 items, headers land at 0 and 4, with items at 1 to 3 and 5 to
     * 6. The positions follow the paged order only when items sharing a key are next to each
     * other.
     */
    private fun buildSections(order: ChannelSortOrder) {
        // Cleared first, so an early return on a null list leaves no headers from the previous
        // list.
        sectionHeaders.clear()

        when (order) {
            ChannelSortOrder.CHANNEL_ORDER -> {
                val list = currentList ?: return

                val groups = LinkedHashMap<Int, MutableList<LocalEpisodeVO>>()
                list.forEach { vo ->
                    groups.getOrPut(vo.channelNo) { mutableListOf() }.add(vo)
                }

                var accumulated = 0
                groups.forEach { (channelNo, items) ->
                    sectionHeaders.put(
                        accumulated,
                        ChannelSection(
                            channelNo = channelNo,
                            channelName = items[0].channelName,
                            channelCount = items.size
                        )
                    )
                    // The extra one is the header row itself.
                    accumulated += items.size + 1
                }
            }

            ChannelSortOrder.RECENT_ORDER -> {
                val list = currentList ?: return

                val groups = LinkedHashMap<String?, MutableList<LocalEpisodeVO>>()
                list.forEach { vo ->
                    val dateString = DateUtils2.relativeDateText(vo.downloadTimestamp)
                    groups.getOrPut(dateString) { mutableListOf() }.add(vo)
                }

                var accumulated = 0
                groups.forEach { (dateString, items) ->
                    sectionHeaders.put(
                        accumulated,
                        RecentSection(dateString ?: "")
                    )
                    accumulated += items.size + 1
                }
            }
        }
    }

    override fun getItemCount(): Int {
        val listSize = super.getItemCount()
        // Headers count only when the list has items, so an empty list shows no rows at all.
        return if (listSize == 0) 0 else listSize + sectionHeaders.size()
    }

    /**
     * A position with no header, including one past the end, reports an episode row; bindItem
     * relies on this when it checks the next row.
     */
    override fun getItemViewType(position: Int): Int = when {
        sectionHeaders[position] != null -> when (sectionHeaders[position]) {
            is ChannelSection -> VIEW_TYPE_CHANNEL
            is RecentSection -> VIEW_TYPE_DATE
            else -> throw IllegalStateException("Invalid viewType")
        }
        else -> VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_CHANNEL -> {
                if (holder is ChannelSectionViewHolder) {
                    holder.bindChannel(sectionHeaders[position] as ChannelSection)
                }
            }

            VIEW_TYPE_DATE -> {
                if (holder is DateSectionViewHolder) {
                    holder.bindDate(sectionHeaders[position] as RecentSection)
                }
            }

            VIEW_TYPE_ITEM -> {
                // Subtracts the headers at or before this position to get the paged list index;
                // with headers at 0 and 4, position 5 reads list index 3.
                val item = getItem(position - countSectionsBefore(position))
                if (item != null && holder is EpisodeViewHolder) {
                    holder.bindItem(item)
                }
            }
            else -> Timber.tag(TAG).d("Unknown ViewType - ${holder.itemViewType}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_CHANNEL -> ChannelSectionViewHolder(
                CategoryHeaderBinding.inflate(inflater, parent, false)
            )
            VIEW_TYPE_DATE -> DateSectionViewHolder(
                ClipCategoryHeaderBinding.inflate(inflater, parent, false)
            )
            else -> EpisodeViewHolder(
                EpisodeDownloadItemBinding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onCurrentListChanged(
        previousList: PagedList<LocalEpisodeVO>?,
        currentList: PagedList<LocalEpisodeVO>?
    ) {
        // Header positions depend on the whole list, so the map is rebuilt with the current order
        // and every row is rebound.
        buildSections(viewModel.getCurrentOrder())
        notifyDataSetChanged()
    }

    // Converts a list position into an adapter position by adding the headers up to the item's section.
    fun toAdapterPosition(position: Int): Int {
        // A null list or an out-of-range position is returned unchanged.
        val item = currentList?.getOrNull(position) ?: return position
        var sectionsBefore = 0

        for (i in 0 until sectionHeaders.size()) {
            val section = sectionHeaders.valueAt(i)

            // Channel sections match on channel name, and date sections match by recomputing the
            // item's relative date text.
            val matches = when (section) {
                is ChannelSection -> StringUtils.equals(section.channelName, item.channelName)
                is RecentSection -> {
                    StringUtils.equals(
                        section.dateString,
                        DateUtils2.relativeDateText(item.downloadTimestamp)
                    )
                }
                else -> false
            }

            if (matches) {
                // The i-th header in key order sits after i earlier headers, so i + 1 includes its
                // own. For groups of 3 and 2, list position 3 matches the second section and
                // becomes adapter position 5.
                sectionsBefore = i + 1
                break
            }
        }

        return position + sectionsBefore
    }

    private inner class EpisodeViewHolder(
        private val binding: EpisodeDownloadItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindItem(item: LocalEpisodeVO) {
            val isPlaying = viewModel.isPlaying()
            // A row shows as playing only while playback is active and only if its clip equals the
            // view model's playing clip.
            val isThisPlaying = isPlaying && viewModel.playingClip == item

            binding.layoutEpisodePlayIconContainer.episodePlayIcon.bindEpisode(
                item,
                isThisPlaying,
                isPlaying
            )

            binding.layoutEpisodePlayIconContainer.episodeNewBadgeIcon.updateBadge(item)

            binding.episodeTitleTextView.bindTitle(item.episodeTitle, true, item.isFromLive, item.playPosition, isThisPlaying)

            val context = binding.root.context
            binding.episodeTitleTextView.setTextColor(
                ContextCompat.getColorStateList(context, R.color.episode_item_title_color)
            )

            binding.episodePlaytimeTextView.setEpisode(item)

            // A channel header below hides both dividers. Otherwise recent order gets the
            // full-width divider and channel order the short one.
            val nextItemViewType = getItemViewType(adapterPosition + 1)
            if (nextItemViewType == VIEW_TYPE_CHANNEL) {
                binding.dividerFull.visibility = View.GONE
                binding.dividerShort.visibility = View.GONE
            } else if (viewModel.getCurrentOrder() == ChannelSortOrder.RECENT_ORDER) {
                binding.dividerFull.visibility = View.VISIBLE
                binding.dividerShort.visibility = View.GONE
            } else {
                binding.dividerFull.visibility = View.GONE
                binding.dividerShort.visibility = View.VISIBLE
            }

            if (StringUtils.isEmpty(item.channelName)) {
                binding.channelNameTextView.visibility = View.GONE
            } else {
                binding.channelNameTextView.visibility = View.VISIBLE
                binding.channelNameTextView.text = item.channelName
            }

            // A zero file size hides both the size text and the dot before it.
            if (item.defaultFileSize == 0L) {
                binding.rightDotOfEpisodePlaytime.visibility = View.GONE
                binding.downloadSizeTextView.visibility = View.GONE
            } else {
                binding.rightDotOfEpisodePlaytime.visibility = View.VISIBLE
                binding.downloadSizeTextView.visibility = View.VISIBLE
                binding.downloadSizeTextView.text =
                    TimeFormatter.formatFileSize(item.defaultFileSize)
            }

            binding.layoutEpisodePlayIconContainer.episodePlayIcon.setOnClickListener { view ->
                if (ClickThrottle.isClickAllowed(view)) {
                    viewModel.addClipToPlaylist(item)
                }
            }

            // isThisPlaying is captured at bind time, so tapping the row of the clip that was
            // playing when it was bound does nothing. ClickThrottle gates repeated taps on each
            // listener.
            binding.episodeContentsContainer.setOnClickListener { view ->
                if (ClickThrottle.isClickAllowed(view) && !isThisPlaying) {
                    viewModel.playClip(item)
                }
            }

            binding.deleteButton.setOnClickListener { view ->
                if (ClickThrottle.isClickAllowed(view)) {
                    viewModel.postItemEvent(item)
                }
            }
        }
    }

    private inner class ChannelSectionViewHolder(
        private val binding: CategoryHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindChannel(item: ChannelSection) {
            binding.tvTitle.text = item.channelName
            // Uses the default locale's grouping separator, so 1234 shows as 1,234 in an English
            // locale.
            binding.tvCount.text = String.format(Locale.getDefault(), "%,d", item.channelCount)

            binding.tvDeleteAll.setOnClickListener {
                viewModel.postIndexEvent(item.channelNo)
            }
        }
    }

    private inner class DateSectionViewHolder(
        private val binding: ClipCategoryHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindDate(item: RecentSection) {
            binding.tvDate.text = item.dateString
        }
    }

    companion object {
        private const val VIEW_TYPE_CHANNEL = 0
        private const val VIEW_TYPE_DATE = 1
        private const val VIEW_TYPE_ITEM = 2
        private const val TAG = "MyDownloadClip"

        /**
         * Rows are the same episode when episodeNo matches and unchanged when equals holds. These
         * callbacks compare only paged list entries, never headers.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalEpisodeVO>() {
            override fun areContentsTheSame(oldItem: LocalEpisodeVO, newItem: LocalEpisodeVO): Boolean =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: LocalEpisodeVO, newItem: LocalEpisodeVO): Boolean =
                oldItem.episodeNo == newItem.episodeNo
        }
    }
}
