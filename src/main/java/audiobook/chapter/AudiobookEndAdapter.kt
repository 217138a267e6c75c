/*
 * Lists an audiobook's chapters from a paged list below one header row at position 0 that shows
 * the chapter count, total play time and a download-all control. The same header is offered to a
 * sticky-header mechanism through StickyHeaderAdapter. Paged data flows through an
 * AsyncPagedListDiffer, and adapter position p shows list item p - 1. Header content sits in a
 * mutable HeaderModel that updateHeader rewrites before redrawing row 0. Clicks on rows and the
 * header go out through the constructor's lambdas.
 */
package audiobook.chapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.naver.naveraudio.R

import app.databinding2.AudiobookEndHeaderBinding
import app.databinding2.ChapterItemBinding

import ui.diffing.HeaderOffsetUpdateCallback

import app.ui.header.StickyHeaderAdapter

import app.util2.TimeFormatter

class AudiobookEndAdapter(private val lifecycleOwner: LifecycleOwner,
                           private val onChapterClick: (AudiobookEndChapter) -> Unit,
                           private val onThumbnailClick: (AudiobookEndChapter) -> Unit,
                           private val onDownloadClick: (AudiobookEndChapter) -> Unit,
                           private val onDownloadAllClick: () -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * Only tv_download_all is handled; clicks on any other child id are ignored.
     */
    override fun onHeaderChildClick(parent: View, targetView: View) {
        when (targetView.id) {
            R.id.tv_download_all -> {
                onDownloadAllClick()
            }
        }
    }

    /**
     * Must list the ids that onHeaderChildClick handles.
     */
    override fun getHeaderChildIds(): IntArray = intArrayOf(R.id.tv_download_all)

    /**
     * The update callback gets this adapter and a supplier of 1, the one header row ahead of the
     * paged items; chapters are compared with ChapterDiffCallback.
     */
    private val differ = AsyncPagedListDiffer<AudiobookEndChapter>(HeaderOffsetUpdateCallback(this, ConstantOneSupplier),
            AsyncDifferConfig.Builder<AudiobookEndChapter>(ChapterDiffCallback).build())
    /**
     * Shared by updateHeader, which writes it, and HeaderViewHolder.bind, which reads it.
     */
    private var headerModel = HeaderModel()

    /**
     * Defaults are the current values, so updateHeader(chapterCount = 12) changes only the count,
     * keeps the rest and redraws row 0.
     */
    fun updateHeader(totalPlayTime: Double = headerModel.totalPlayTime,
                     chapterCount: Int = headerModel.chapterCount,
                     showDownloadAll: Boolean = headerModel.showDownloadAll,
                     @StringRes downloadStateRes: Int = headerModel.downloadStateRes) {
        headerModel.totalPlayTime = totalPlayTime
        headerModel.chapterCount = chapterCount
        headerModel.showDownloadAll = showDownloadAll
        headerModel.downloadStateRes = downloadStateRes
        notifyItemChanged(0)
    }

    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? HeaderViewHolder)?.bind(headerModel)
    }

    /**
     * E.g. 30 chapters give 31 rows, and an empty list still gives the one header row.
     */
    override fun getItemCount(): Int = differ.itemCount + 1  //header offset

    override fun getItemViewType(position: Int): Int = if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_CHAPTER

    /**
     * A row whose item is still null, such as a placeholder not yet loaded, returns before binding
     * and keeps its old contents.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> bindHeaderViewHolder(holder, position)
            else -> (holder as? ChapterViewHolder)?.apply { bind(differ.getItem(position - 1) ?: return) }
        }
    }

    /**
     * Row 0 and the sticky header use the same holder type and layout.
     */
    override fun onCreateStickyHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = HeaderViewHolder(
            AudiobookEndHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_HEADER -> onCreateStickyHeaderViewHolder(parent)
        else -> {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_audiobook_end_chapter, parent, false)
            ChapterViewHolder(itemView)
        }
    }

    fun submitList(list: PagedList<AudiobookEndChapter>) {
        differ.submitList(list)
    }

    companion object {
        /**
         * The two type values only need to differ.
         */
        private const val VIEW_TYPE_HEADER = 11
        private const val VIEW_TYPE_CHAPTER = 10
    }

    private object ConstantOneSupplier : () -> Int {
        override fun invoke() = 1
    }

    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable, so each bind goes through binding?.
         */
        private val binding: ChapterItemBinding? = DataBindingUtil.bind(itemView)
        fun bind(chapter: AudiobookEndChapter) {
            binding?.apply {
                // Gives the binding the adapter's lifecycle owner, so lifecycle-aware values in
                // the layout can update.
                lifecycleOwner = this@AudiobookEndAdapter.lifecycleOwner
                setViewModel(chapter)
                setOnItemClickListener {
                    onChapterClick(chapter)
                }
                // The more button reports through onThumbnailClick and the delete button through
                // onDownloadClick.
                setOnMoreClickListener {
                    onThumbnailClick(chapter)
                }
                setOnDeleteClickListener {
                    onDownloadClick(chapter)
                }
            }
        }
    }

    //PagedList에 들어갈 Value에 header부분은 없기 때문에 header부분 +1해줌
    inner class HeaderViewHolder(private val binding: AudiobookEndHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(headerModel: HeaderModel) {
            TimeFormatter.formatHourMinDouble(headerModel.totalPlayTime).let {
                // Passes the count first, then the formatted play time.
                binding.firstText.text = binding.root.context.getString(R.string.format_audiobook_end_time_and_count, headerModel.chapterCount, it)
            }
            binding.secondText.apply {
                setText(binding.root.context.getString(headerModel.downloadStateRes))
                isVisible = headerModel.showDownloadAll
                // Calls the same callback as the sticky header's tv_download_all click.
                setOnClickListener { this@AudiobookEndAdapter.onDownloadAllClick() }
            }
            // INVISIBLE rather than GONE keeps the row's space while it is hidden.
            itemView.visibility = View.INVISIBLE
        }
    }

    private object ChapterDiffCallback : DiffUtil.ItemCallback<AudiobookEndChapter>() {
        /**
         * Chapters count as the same item when chapterNo matches, and as unchanged when == holds.
         */
        override fun areItemsTheSame(oldItem: AudiobookEndChapter, newItem: AudiobookEndChapter): Boolean = oldItem.chapterNo == newItem.chapterNo

        override fun areContentsTheSame(oldItem: AudiobookEndChapter, newItem: AudiobookEndChapter): Boolean = oldItem == newItem
    }

    /**
     * Starts with zero time and count, download-all hidden, and the download_all_audiobook_chapter
     * string.
     */
    class HeaderModel(var totalPlayTime: Double = 0.0,
                      var chapterCount: Int = 0,
                      var showDownloadAll: Boolean = false,
                      @StringRes var downloadStateRes: Int = R.string.download_all_audiobook_chapter
    )
}
