/*
 * Shows downloaded chapters in a RecyclerView with a header row before each audiobook's chapters.
 * Headers sit in a SparseArray keyed by adapter position and are rebuilt whenever the paged list
 * changes, after which the whole adapter is redrawn. Adapter and list positions differ by the
 * headers before a row: headerCountBefore turns adapter positions into list indices for binding,
 * and toAdapterPosition goes the other way. Row clicks are forwarded to the AudiobookViewModel.
 */
package audiobook

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.accessibility.AccessibilityUtils
import app.audiobook.chapter.isCompleted
import app.audiobook.chapter.isPlayable
import app.databinding2.AudiobookChapterDownloadItemBinding
import app.databinding2.SectionHeaderBinding
import app.util2.ClickThrottle
import app.util2.DensityUtils
import app.util2.TimeFormatter
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import playback.log.Logger2
import app.util3.StringUtils
import audiobook.MyDownloadAudioBookSection as AudioBookSection
import java.util.Locale

class ChapterListAdapter(val viewModel: AudiobookViewModel) :
    PagedListAdapter<LocalAudiobookChapterVO, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Keys are adapter positions of header rows; view type, item count and both position
     * conversions read it, so it is rebuilt on every list change.
     */
    private val headers = SparseArray<AudioBookSection>()

    private inner class HeaderViewHolder(private val binding: SectionHeaderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AudioBookSection) {
            binding.titleText.text = item.title
            // %,d uses the locale's digit grouping, e.g. 1234 shows as 1,234 in an English locale.
            binding.countText.text = String.format(Locale.getDefault(), "%,d", item.chapterCount)
            binding.deleteAllText.setOnClickListener { viewModel.emitAudiobookId(item.id) }
        }
    }

    private inner class ChapterViewHolder(private val binding: AudiobookChapterDownloadItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocalAudiobookChapterVO) {
            // A row counts as playing only when the player is active and this chapter equals the
            // view model's playing chapter.
            val isPlaying = viewModel.isPlaying() && viewModel.playingChapter == item
            binding.playIcon.update(item.imageUrl.orEmpty(), item.playPosition, item.chapterVO.playtimeMs, isPlaying, false, true)
            binding.playIcon.setThumbnailRadius(DensityUtils.dpToPx(4f))
            binding.titleText.bindChapter(item.chapterVO.chapterTitle, item.useSample, item.isCompleted(), 0, isPlaying)
            binding.playtimeText.bind(item)
            // A chapter followed by a header is the last of its section and loses the short
            // divider; past the end there is no header, so the final row keeps it.
            if (getItemViewType(adapterPosition + 1) == TYPE_HEADER) {
                binding.dividerShort.visibility = View.GONE
            } else {
                binding.dividerShort.visibility = View.VISIBLE
            }
            // chapters of content type 1 are shown as expired when playable or without play right
            if (item.downloadContentType != 1 || (!item.isPlayable() && item.ready)) {
                // Every alpha, visibility and listener is set in both branches because recycled
                // holders keep whatever the previous bind left.
                binding.expiredText.visibility = View.GONE
                binding.playIcon.alpha = 1.0f
                binding.titleText.alpha = 1.0f
                binding.playtimeText.alpha = 1.0f
                binding.chapterContentsSubContainer.alpha = 1.0f
                binding.root.setOnClickListener(null)
                binding.deleteButton.setOnClickListener { v -> if (ClickThrottle.isClickAllowed(v)) viewModel.emitChapterClick(item) }
                binding.playIcon.setOnClickListener { viewModel.downloadChapterAndPlay(item) }
                binding.chapterContentsContainer.setOnClickListener { v -> if (ClickThrottle.isClickAllowed(v) && !isPlaying) viewModel.downloadChapter(item) }
            } else {
                binding.expiredText.visibility = View.VISIBLE
                binding.playIcon.alpha = 0.5f
                binding.titleText.alpha = 0.5f
                binding.playtimeText.alpha = 0.5f
                binding.chapterContentsSubContainer.alpha = 0.5f
                binding.deleteButton.setOnClickListener(null)
                // Clearing a listener leaves a view clickable, so clickable is turned off
                // explicitly; the other branch makes them clickable again by setting listeners.
                binding.deleteButton.isClickable = false
                binding.playIcon.setOnClickListener(null)
                binding.playIcon.isClickable = false
                binding.chapterContentsContainer.setOnClickListener(null)
                binding.chapterContentsContainer.isClickable = false
                binding.root.setOnClickListener { v -> if (ClickThrottle.isClickAllowed(v)) viewModel.playChapter(item) }
            }
            if (StringUtils.isEmpty(item.chapterVO.audiobookTitle)) {
                binding.audiobookNameText.visibility = View.GONE
            } else {
                binding.audiobookNameText.visibility = View.VISIBLE
                binding.audiobookNameText.text = item.chapterVO.audiobookTitle
            }
            if (item.downloadedFileSize == 0L) {
                binding.rightDotOfPlaytime.visibility = View.GONE
                binding.downloadSizeText.visibility = View.GONE
            } else {
                binding.rightDotOfPlaytime.visibility = View.VISIBLE
                binding.downloadSizeText.visibility = View.VISIBLE
                binding.downloadSizeText.text = TimeFormatter.formatFileSize(item.downloadedFileSize)
            }
            AccessibilityUtils.setButtonRole(binding.downloadSizeText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                val binding = SectionHeaderBinding.inflate(layoutInflater, parent, false)
                HeaderViewHolder(binding)
            }
            else -> {
                val binding = AudiobookChapterDownloadItemBinding.inflate(layoutInflater, parent, false)
                ChapterViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            headers.get(position) != null -> {
                TYPE_HEADER
            }
            else -> {
                TYPE_CHAPTER
            }
        }
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        if (count == 0) {
            return 0
        }
        // Example: audiobook A with 3 chapters and B with 2 give 5 chapters plus 2 headers, 7
        // rows.
        return count + headers.size()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_HEADER -> {
                if (holder is HeaderViewHolder) {
                    holder.bind(headers.get(position))
                }
            }
            TYPE_CHAPTER -> {
                // Subtracting the headers at or before this position gives the list index; getItem
                // may return null for an unloaded placeholder, which is left unbound.
                val chapter = getItem(position - headerCountBefore(position))
                if (chapter != null) {
                    if (holder is ChapterViewHolder) {
                        holder.bind(chapter)
                    }
                }
            }
            else -> {
                Logger2.tag("MyDownloadAudioBook").d("Unknown ViewType - " + holder.itemViewType)
            }
        }
    }

    override fun onCurrentListChanged(previousList: PagedList<LocalAudiobookChapterVO>?, currentList: PagedList<LocalAudiobookChapterVO>?) {
        rebuildHeaders()
        // With headers inserted, list positions no longer match adapter positions, so headers are
        // rebuilt first and the whole adapter is redrawn rather than updated by position.
        notifyDataSetChanged()
    }

    // one header is placed before the chapters of each audiobook
    private fun rebuildHeaders() {
        headers.clear()
        val currentList = currentList ?: return
        // mutableMapOf keeps insertion order, so sections follow the order in which each
        // audiobook's first chapter appears in the list.
        val chapterByAudiobookId = mutableMapOf<String, MutableList<LocalAudiobookChapterVO>>()
        currentList.forEach { chapter ->
             chapterByAudiobookId
                 .getOrPut(chapter.chapterVO.audiobookId, { mutableListOf() })
                 .add(chapter)
        }
        var index = 0
        chapterByAudiobookId.entries.forEach { entry ->
            headers.put(index, AudioBookSection(
                id = entry.key,
                title = entry.value[0].chapterVO.audiobookTitle,
                chapterCount = entry.value.size
            ))
            // The next header follows this header and its chapters: with A of 3 and B of 2,
            // headers land at 0 and 4, A's chapters at 1 to 3 and B's at 5 and 6.
            index += entry.value.size + 1
        }
    }

    private fun headerCountBefore(adapterPosition: Int): Int {
        if (headers.size() == 0) {
            return 0
        }
        if (adapterPosition == 0) {
            return 1
        }
        // The header at 0 always precedes; the loop adds each later header, in ascending key
        // order, whose position is at most adapterPosition. With headers at 0 and 4, position 5
        // gives 2 and list index 3, while position 3 gives 1 and index 2.
        var count = 1
        for (i in 1 until headers.size()) {
            val key = headers.keyAt(i)
            if (key > adapterPosition) {
                break
            }
            count++
        }
        return count
    }

    /**
     * Adds one per header up to and including the chapter's own section, found by matching
     * audiobook id in key order: list index 3, B's first chapter under the second header (i = 1),
     * maps to 5. Without a loaded item or matching header the index is returned unchanged.
     */
    fun toAdapterPosition(position: Int): Int {
        currentList?.getOrNull(position)?.let {
            for (i in 0 until headers.size()) {
                if (StringUtils.equals(headers.valueAt(i).id, it.chapterVO.audiobookId)) {
                    return position + i + 1
                }
            }
        }
        return position
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CHAPTER = 1
        private val diffCallback = object : DiffUtil.ItemCallback<LocalAudiobookChapterVO>() {
            // Rows are the same chapter when audiobook id and chapter number match; content
            // sameness uses the item's equals.
            override fun areItemsTheSame(oldItem: LocalAudiobookChapterVO, newItem: LocalAudiobookChapterVO): Boolean = oldItem.audiobookId == newItem.audiobookId && oldItem.chapterNo == newItem.chapterNo
            override fun areContentsTheSame(oldItem: LocalAudiobookChapterVO, newItem: LocalAudiobookChapterVO): Boolean = oldItem == newItem
        }
    }
}
