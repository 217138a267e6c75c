/*
 * Shows a paged list of audiobook bookmarks as collapsible groups, each under a header row for its
 * audiobook and chapter. Header rows sit between the paged items, so adapter positions differ from
 * list indices. rebuildGroups records where each header sits, and countHeadersBefore maps an item
 * row back to its list index. A group's items are drawn at zero height until its header is in
 * selectedItems, and clicking a header toggles that and rebinds its rows. Each new list and each
 * page change rebuilds the headers and redraws everything.
 */
package app.bookmark.audiobook

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.bookmark.AudiobookBookmarkModel
import app.databinding2.BookmarkTimeBinding
import app.databinding2.ChannelItemBinding10
import playback.log.Logger2
import app.util2.DateUtils2
import app.util2.EventTracker
import app.util2.TimeFormatter

/**
 * PagedListAdapter implementation for audio book bookmark items
 */
class AudiobookBookmarkAdapter(
    private val viewModel: AudiobookBookmarkViewModel
) : PagedListAdapter<AudiobookBookmarkModel, RecyclerView.ViewHolder>(itemCallback) {

    /**
     * Maps the adapter position of each header row to its header. SparseArray keeps keys sorted,
     * which countHeadersBefore and toggleSelection rely on.
     */
    private val groupHeaders = SparseArray<MyBookmarkAudioBookParentModel>()
    /**
     * Headers whose groups are expanded. Item rows match them by audiobookId and chapterNo, and
     * rebuildGroups prunes them with ==.
     */
    private val selectedItems = mutableSetOf<MyBookmarkAudioBookParentModel>()

    /**
     * Held here because PagedList keeps only a weak reference to it. Pages loaded into the
     * current list change its items without a new list being submitted.
     */
    private val pagedListCallback = object : PagedList.Callback() {
        // Every change recomputes all header positions, because one inserted or removed item
        // shifts every later header.
        override fun onChanged(position: Int, count: Int) = refreshGroups()
        override fun onInserted(position: Int, count: Int) = refreshGroups()
        override fun onRemoved(position: Int, count: Int) = refreshGroups()
    }

    private fun refreshGroups() {
        rebuildGroups()
        notifyDataSetChanged()
    }

    /**
     * Counts how many headers are positioned before the given position
     */
    private fun countHeadersBefore(position: Int): Int {
        if (groupHeaders.size() == 0) return 0

        var count = 0
        for (i in 0 until groupHeaders.size()) {
            // Keys are ascending, so the loop stops at the first header past position. Example:
            // with headers at 0 and 3, position 4 gives 2, which maps to list index 2.
            if (groupHeaders.keyAt(i) <= position) {
                count++
            } else {
                break
            }
        }
        return count
    }

    /**
     * Rebuilds the group headers based on current list items
     */
    private fun rebuildGroups() {
        groupHeaders.clear()

        var position = 0
        val items = currentList ?: emptyList()

        // Group bookmarks by audiobook ID and chapter number combination
        val groupedItems = items.groupBy { "${it.getAudiobookId()}_${it.getChapterNo()}" }

        // Header positions assume each key's items lie together in the list, as BookmarkDataSource
        // returns them, and groupBy keeps first-appearance order. Example: group sizes 2 and 3 put
        // headers at 0 and 3, with items at 1–2 and 4–6.
        groupedItems.forEach { (_, group) ->
            val firstItem = group[0]
            val header = MyBookmarkAudioBookParentModel(
                firstItem.getAudiobookId(),
                firstItem.audiobookTitle.orEmpty(),
                firstItem.chapterTitle.orEmpty(),
                firstItem.getChapterNo(),
                firstItem.imageUrl.orEmpty(),
                firstItem.isValid,
                group.size
            )

            groupHeaders.put(position, header)

            // Mark the last bookmark of each group
            group.last().isSelected = true
            // Steps past this header and its items to where the next header goes.
            position += group.size + 1
        }

        // Remove selections whose header no longer exists
        val selectionsToRemove = selectedItems.filter { selected ->
            for (i in 0 until groupHeaders.size()) {
                // Matching uses ==, so a selection survives a rebuild only if a newly built header
                // equals it.
                if (groupHeaders.valueAt(i) == selected) {
                    return@filter false
                }
            }
            true
        }

        selectionsToRemove.forEach { selectedItems.remove(it) }
    }

    override fun getItemCount(): Int {
        val baseCount = super.getItemCount()
        // Headers are counted only when the list has items, so an empty list shows no rows at all.
        return if (baseCount == 0) 0 else baseCount + groupHeaders.size()
    }

    override fun getItemViewType(position: Int): Int =
        if (groupHeaders.get(position) != null) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_HEADER -> {
                if (holder is GroupHeaderViewHolder) {
                    holder.bind(groupHeaders.get(position))
                }
            }

            VIEW_TYPE_ITEM -> {
                // Adjust position by subtracting number of headers that precede it
                val adjustedPosition = position - countHeadersBefore(position)
                val item = getItem(adjustedPosition)
                if (item != null && holder is BookmarkItemViewHolder) {
                    holder.bind(item)
                }
            } else -> {
                Logger2.log("Unknown ViewType - ${holder.itemViewType}")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_HEADER) {
            GroupHeaderViewHolder(parent)
        } else {
            BookmarkItemViewHolder(
                BookmarkTimeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    override fun onCurrentListChanged(
        previousList: PagedList<AudiobookBookmarkModel>?,
        currentList: PagedList<AudiobookBookmarkModel>?
    ) {
        // Moves the change callback to the new list so that pages loaded into it later also
        // rebuild the groups.
        previousList?.removeWeakCallback(pagedListCallback)
        currentList?.addWeakCallback(null, pagedListCallback)
        rebuildGroups()
        // When the list goes from null or empty to grouped items, the first group is expanded by
        // selecting the header at position 0.
        if ((previousList.isNullOrEmpty()) && groupHeaders.size() != 0) {
            selectedItems.add(groupHeaders.get(0))
        }
        notifyDataSetChanged()
    }

    /**
     * ViewHolder for bookmark items
     */
    private inner class BookmarkItemViewHolder(
        private val binding: BookmarkTimeBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AudiobookBookmarkModel) {
            // Collapse the item unless its group is selected
            val hasSelection =
                selectedItems.any { it.audiobookId == item.getAudiobookId() && it.chapterNo == item.getChapterNo() }

            // Items of collapsed groups are still bound but take no height. The height is written
            // only when it differs.
            val targetHeight = if (hasSelection) ViewGroup.LayoutParams.WRAP_CONTENT else 0
            if (binding.root.layoutParams.height != targetHeight) {
                binding.root.layoutParams.height = targetHeight
            }

            // Format and display bookmark details
            binding.titleText.text = TimeFormatter.formatClockPadded(item.bookmark.getBookmarkTimeMs().toLong())
            binding.durationText.text =
                binding.root.resources.getString(
                    R.string.bookmark_date_my,
                    DateUtils2.relativeDateText(item.bookmark.registTimestamp)
                )

            // The text is set only when there is a description. Otherwise the view is hidden and
            // keeps its old text.
            binding.timeText.visibility = if (item.bookmark.description.isNullOrEmpty()) {
                View.GONE
            } else {
                binding.timeText.text = item.bookmark.description
                View.VISIBLE
            }

            // rebuildGroups sets isSelected on the last item of each group, so only that row shows
            // the divider.
            binding.dividerView.visibility =
                if (item.isSelected) View.VISIBLE else View.GONE

            // Items with isValid false are drawn at half opacity.
            val opacity = if (item.isValid) 1.0f else 0.5f
            binding.iconView.alpha = opacity
            binding.titleText.alpha = opacity
            binding.durationText.alpha = opacity
            binding.timeText.alpha = opacity
        }
    }

    /**
     * ViewHolder for group headers
     */
    private inner class GroupHeaderViewHolder(
        parent: ViewGroup,
        private val binding: ChannelItemBinding10 = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_my_bookmark_audiobook,
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MyBookmarkAudioBookParentModel) {
            binding.setItem(item)
            binding.root.setOnClickListener {
                EventTracker.trackEventChecked(LOG_PAGE, LOG_TYPE, LOG_CHANNEL)
                toggleSelection(item)
            }

            // Highlight selected header
            binding.titleText.isSelected = selectedItems.contains(item)
        }

        private fun toggleSelection(headerItem: MyBookmarkAudioBookParentModel) {
            if (selectedItems.contains(headerItem)) {
                selectedItems.remove(headerItem)
            } else {
                selectedItems.add(headerItem)
            }

            // The header's key is where its group starts. Range updates rebind the header's
            // highlight and its items' heights.
            val headerIndex = groupHeaders.indexOfValue(headerItem)
            val startPos = groupHeaders.keyAt(headerIndex)

            // The range ends at the next header or, for the last group, at itemCount. Example:
            // with headers at 0 and 3, toggling the first rebinds positions 0–2.
            val endPos = if (headerIndex == groupHeaders.size() - 1) {
                itemCount
            } else {
                groupHeaders.keyAt(headerIndex + 1)
            }

            notifyItemRangeChanged(startPos, endPos - startPos)
        }
    }

    companion object {
        /**
         * Event labels sent to EventTracker on every header click.
         */
        private const val LOG_PAGE = "my_page_v2"
        private const val LOG_TYPE = "bookmarked_book"
        private const val LOG_CHANNEL = "book_tab"

        /**
         * Returned by getItemViewType and checked in onCreateViewHolder and onBindViewHolder.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_ITEM = 1

        /**
         * Items match by bookmarkNo, and contents are also compared by bookmarkNo alone, so other
         * changes to a bookmark with the same number are not treated as changes.
         */
        private val itemCallback = object : DiffUtil.ItemCallback<AudiobookBookmarkModel>() {
            override fun areItemsTheSame(
                oldItem: AudiobookBookmarkModel,
                newItem: AudiobookBookmarkModel
            ) = oldItem.bookmark.bookmarkNo == newItem.bookmark.bookmarkNo
            override fun areContentsTheSame(
                oldItem: AudiobookBookmarkModel,
                newItem: AudiobookBookmarkModel
            ) = oldItem.bookmark.bookmarkNo == newItem.bookmark.bookmarkNo
        }
    }
}
