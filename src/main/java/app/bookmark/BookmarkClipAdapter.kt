/*
 * Shows bookmarked clips as a paged list with one header row per channel-and-episode group, where
 * tapping a header expands or collapses the clips below it. When a new list arrives,
 * rebuildHeaders maps each header to an adapter position between the clip rows. getItemCount,
 * getItemViewType and onBindViewHolder use that map to turn adapter positions into clip indexes.
 * The set of expanded headers is shared by both view holders: headers update it, and clip rows
 * read it to decide their height. Every list change redraws everything, while a toggle redraws
 * only the affected group.
 */
package app.bookmark

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.BookmarkTimeBinding
import app.databinding2.ChannelItemBinding11
import app.util2.DateUtils2 as DateUtils
import app.util2.EventTracker
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger

class BookmarkClipAdapter(private val viewModel: BookmarkViewModel) : PagedListAdapter<BookmarkClipModel, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = ClipItemDiffCallback()
    }

    /**
     * Header models keyed by their adapter position, kept in ascending key order by SparseArray,
     * and rebuilt from the current list on every list change.
     */
    private val headers = SparseArray<BookmarkClipParentModel>()
    /**
     * Expanded headers; a clip row is visible only when a header with its channel and episode
     * number is in this set.
     */
    private val selectedItems = mutableSetOf<BookmarkClipParentModel>()

    // Number of headers placed at or before the given adapter position
    private fun countHeadersBefore(position: Int): Int {
        if (headers.size() == 0) return 0
        var count = 0
        for (i in 0 until headers.size()) {
            // Keys are ascending, so the scan stops at the first header past the position, and a
            // header at the position itself still counts.
            if (headers.keyAt(i) > position) break
            count++
        }
        return count
    }

    private fun rebuildHeaders() {
        headers.clear()
        var index = 0
        val list = currentList ?: emptyList()
        // groupBy keeps groups in first-appearance order, so headers follow the order of the list.
        val map = list.groupBy { "${it.channelNo}_${it.episodeNo}" }
        for (group in map) {
            val item = group.value[0]
            headers.put(index, BookmarkClipParentModel(
                channelNo = item.channelNo,
                channelName = item.channelName,
                episodeTitle = item.episodeTitle,
                episodeNo = item.episodeNo,
                bookmarkCount = group.value.size,
                imageUrl = item.imageUrl)
            )
            // The last clip of each episode group shows the divider
            group.value.last().selected = true
            // The next header comes after this header and its clips: with group sizes 2 and 3,
            // headers land at 0 and 3.
            index += group.value.size + 1
        }
        // Drop selections whose header no longer exists
        for (selected in selectedItems.toList()) {
            // Headers are compared with ==, so a selection survives a rebuild only when the new
            // header equals the old one.
            if ((0 until headers.size()).none { headers.valueAt(it) == selected }) selectedItems.remove(selected)
        }
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        if (count == 0) return 0
        // Each header adds one row on top of the paged clips, and an empty list shows no headers
        // either.
        return headers.size() + count
    }

    override fun getItemViewType(position: Int): Int = if (headers.get(position) != null) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> (holder as? HeaderViewHolder)?.bind(headers.get(position))
            1 -> {
                // Turns an adapter position into a list index by subtracting the headers before
                // it: with headers at 0 and 3, position 4 reads clip 2.
                val item = getItem(position - countHeadersBefore(position)) ?: return
                (holder as? ClipItemViewHolder)?.bind(item)
            }
            else -> Logger.tag("MyBookmarkClipAdapter").d("Unknown ViewType - ${holder.itemViewType}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) HeaderViewHolder(parent) else ClipItemViewHolder(BookmarkTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onCurrentListChanged(previousList: PagedList<BookmarkClipModel>?, currentList: PagedList<BookmarkClipModel>?) {
        rebuildHeaders()

        // Only the first non-empty load expands the first episode, so later list updates keep the
        // user's choices.
        if (previousList == null || previousList.isEmpty()) {
            if (headers.size() != 0) selectedItems.add(headers[0])
        }
        // Header positions can all shift, so the whole list is redrawn instead of diffed.
        notifyDataSetChanged()
    }

    private inner class ClipItemViewHolder(private val binding: BookmarkTimeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BookmarkClipModel) {
            val isExpanded = selectedItems.any { it.channelNo == item.channelNo && it.episodeNo == item.episodeNo }
            // Collapsed clips stay bound but take zero height.
            val height = if (isExpanded) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            if (binding.root.layoutParams.height != height) {
                binding.root.layoutParams.height = height
            }
            binding.titleText.text = TimeFormatter.formatClockPadded(item.bookmark.getBookmarkTimeMs().toLong())
            binding.durationText.text = binding.root.resources.getString(R.string.bookmark_date_my, DateUtils.relativeDateText(item.bookmark.registTimestamp))

            // timeText holds the description and durationText the relative registration date; a
            // null or empty description hides the row.
            binding.timeText.visibility = if (item.bookmark.description.isNullOrEmpty()) View.GONE else {
                binding.timeText.text = item.bookmark.description
                View.VISIBLE
            }

            binding.dividerView.visibility = if (item.selected) View.VISIBLE else View.GONE
        }
    }

    private inner class HeaderViewHolder(parent: ViewGroup, private val binding: ChannelItemBinding11 = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_my_bookmark_clip, parent, false)) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BookmarkClipParentModel) {
            binding.item = item
            // The listener is replaced on every bind, so it always toggles the header most
            // recently bound to this holder.
            binding.root.setOnClickListener {
                EventTracker.trackEventChecked("my_page_v2", "bookmarked_clip", "clip_tab")

                toggleSelection(item)
            }

            binding.titleText.isSelected = selectedItems.contains(item)
        }

        private fun toggleSelection(item: BookmarkClipParentModel) {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item)
            } else {
                selectedItems.add(item)
            }
            // Redraws the header and its clips so the title state and the clip heights both
            // change: with headers at 0 and 3 and itemCount 7, toggling the first redraws 3 rows
            // from 0, and toggling the last redraws 4 rows from 3 up to itemCount.
            val index = headers.indexOfValue(item)
            val start = headers.keyAt(index)
            val end = if (index == headers.size() - 1) itemCount else headers.keyAt(index + 1)
            notifyItemRangeChanged(start, end - start)
        }
    }

    private class ClipItemDiffCallback : DiffUtil.ItemCallback<BookmarkClipModel>() {
        override fun areItemsTheSame(oldItem: BookmarkClipModel, newItem: BookmarkClipModel): Boolean {
            // Clips of the same channel and episode count as the same item, and their contents are
            // then compared with ==.
            return oldItem.channelNo == newItem.channelNo && oldItem.episodeNo == newItem.episodeNo
        }

        override fun areContentsTheSame(oldItem: BookmarkClipModel, newItem: BookmarkClipModel) = oldItem == newItem
    }

}
