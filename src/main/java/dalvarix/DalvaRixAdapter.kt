/*
 * Turns a paged list of content items into four kinds of rows: a header with material and series
 * panels, chapter rows, text sections and image sections. getItemViewType maps each item's class
 * to a number from 0 to 3, onCreateViewHolder inflates the layout for that number, and
 * onBindViewHolder casts the item and passes it to the matching holder. The adapter keeps one
 * selectedPosition that chapter rows read. A chapter row shows as playing or looping only when it
 * sits at that position and also matches the view model's current or selected chapter. Clicks go
 * out through the view model or the three callbacks passed to the constructor.
 */
package dalvarix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding3.TextViewBindings
import app.binding3.TimeLinkListener
import app.databinding2.ChapterHeaderBinding
import app.databinding2.ChapterImageItemBinding
import app.databinding2.DalvaRixChildBinding
import app.databinding2.ItemContentsChapterTextBinding
import app.image.ImageSizeSpec
import app.image.PhotoInfraUrls
import app.playback3.PlaybackManager
import app.util2.ResourceUtils
import com.naver.naveraudio.R
import content.model.ContentItem
import content.model.ContentsChapterModel
import content.model.DalvaRixModel
import content.model.ImageSectionModel
import content.model.TextSectionModel
import playback.log.Logger2

class DalvaRixAdapter(
    val viewModel: DalvaRixViewModel,
    val onClickImage: (String) -> Unit,
    val onClickTimeLink: (Long) -> Unit,
    val onClickUrlLink: (String) -> Unit
) : PagedListAdapter<ContentItem, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Index of the highlighted chapter row, starting at 0; updateSelectedChapterItem changes it
     * and ContentsChapterViewHolder.bind compares against it.
     */
    private var selectedPosition: Int = 0

    // Falls back to the first position when the chapter is not in the list
    private fun findChapterPosition(itemModel: ContentsChapterModel): Int {
        // Matching uses equality, so the first entry equal to the given chapter wins.
        currentList?.forEachIndexed { index, item ->
            if (item is ContentsChapterModel && item == itemModel) return index
        }
        return 0
    }

    /**
     * A null chapter only redraws the row already selected and reports its index. For example,
     * with 2 selected and the chapter found at 5, rows 2 and 5 are redrawn, selectedPosition
     * becomes 5 and updated receives 5. A chapter that is not in the list moves the selection to
     * 0.
     */
    fun updateSelectedChapterItem(chapter: ContentsChapterModel?, updated: (index: Int) -> Unit = {}) {
        if (chapter == null) {
            notifyItemChanged(selectedPosition)
            updated(selectedPosition)
            return
        }

        val oldSelectedPosition = selectedPosition
        val versionPosition = findChapterPosition(chapter)
        // When the index is unchanged, the row is redrawn only once, by the call below.
        if (oldSelectedPosition != versionPosition) {
            notifyItemChanged(oldSelectedPosition)
        }
        // Set before the redraw request so the rebound rows compare against the new index.
        selectedPosition = versionPosition
        notifyItemChanged(selectedPosition)
        updated(selectedPosition)
    }

    /**
     * These numbers must stay in step with the branches of onCreateViewHolder and
     * onBindViewHolder. Any other item class gets -1.
     */
    override fun getItemViewType(position: Int): Int {
        // A null list is treated as empty.
        val item = (currentList ?: emptyList())[position]
        return when {
            item is DalvaRixModel -> 0
            item is ContentsChapterModel -> 1
            item is TextSectionModel -> 2
            item is ImageSectionModel -> 3
            else -> -1
        }
    }

    /**
     * The model casts are strict and the holder casts are safe, so a holder of an unexpected class
     * is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                val item = getItem(position) as DalvaRixModel
                (holder as? DalvaRixViewHolder)?.bind(item)
            }
            1 -> {
                val item = getItem(position) as ContentsChapterModel
                (holder as? ContentsChapterViewHolder)?.bind(item)
            }
            2 -> {
                val item = getItem(position) as TextSectionModel
                (holder as? TextSectionViewHolder)?.bind(item)
            }
            3 -> {
                val item = getItem(position) as ImageSectionModel
                (holder as? ImageSectionViewHolder)?.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> DalvaRixViewHolder(DalvaRixChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            1 -> ContentsChapterViewHolder(ChapterHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> TextSectionViewHolder(ItemContentsChapterTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            // The image holder also receives the parent so it can size its image from the parent's
            // width.
            3 -> ImageSectionViewHolder(parent, ChapterImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> DalvaRixViewHolder(DalvaRixChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class DalvaRixViewHolder(private val binding: DalvaRixChildBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: DalvaRixModel) {
            // Only the first material is shown, and the panel is hidden when there are none.
            model.materials.takeIf {
                it.isNotEmpty()
            }?.let {
                with(binding.childHeader) {
                    root.isVisible = true
                    val material = model.materials[0]
                    materialTitle.text = material.title
                    PhotoInfraUrls.setScaledImage(
                        sdvMaterialImage,
                        material.thumbnailUrl,
                        ImageSizeSpec.A_260
                    )
                    // Each property fills one of three fixed slots in order; a fourth or later
                    // property is not shown.
                    val count = material.properties.size
                    if (count > 0) {
                        propertyTitle1.text = material.properties[0].propertyTitle
                        propertyDescription1.text = material.properties[0].description
                    }

                    if (count > 1) {
                        propertyTitle2.text = material.properties[1].propertyTitle
                        propertyDescription2.text = material.properties[1].description
                    }

                    if (count > 2) {
                        propertyTitle3.text = material.properties[2].propertyTitle
                        propertyDescription3.text = material.properties[2].description
                    }

                    // A click reports the first material, the same one shown in the panel.
                    root.setOnClickListener { this@DalvaRixAdapter.viewModel.onMaterialClick(material) }
                }
            } ?: run {
                binding.childHeader.root.isVisible = false
            }

            // The series panel appears only when the model has a series; a click passes the whole
            // model, not the series.
            model.series?.let { series ->
                with(binding.childPanel) {
                    root.isVisible = true
                    PhotoInfraUrls.setScaledImage(sdvSeries, series.imageUrl, ImageSizeSpec.A_225)
                    seriesTitle.text = series.seriesName
                    seriesCount.text = ResourceUtils.getFormattedString(R.string.clip_cdata_unit, series.episodeCount)
                    root.setOnClickListener { this@DalvaRixAdapter.viewModel.onChapterRowClick(model) }
                }
            } ?: run {
                binding.childPanel.root.isVisible = false
            }
        }
    }

    inner class ContentsChapterViewHolder(private val binding: ChapterHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ContentsChapterModel) {
            binding.chapterTitle.text = item.chapterTitle
            // For example, if this row is at index 3, selectedPosition is 3, the row equals the
            // current chapter and playback is running, the row shows as playing. If
            // selectedPosition is 4, the row shows as neither playing nor looping, whatever the
            // view model holds.
            var isActive = adapterPosition == selectedPosition
            val isPlaying = isPlayingItem(item) && isActive
            // This is reassigned only after isPlaying is computed, because isPlaying needs the
            // purely positional value.
            isActive = isSelectedItem(item) && isActive
            // The animation is cancelled in the other branch so that a recycled row does not keep
            // animating.
            if (isPlaying) {
                binding.ivPlay.visibility = View.INVISIBLE
                binding.lottiePlay.visibility = View.VISIBLE
                binding.lottiePlay.playAnimation()
            } else {
                binding.ivPlay.visibility = View.VISIBLE
                binding.lottiePlay.visibility = View.GONE
                binding.lottiePlay.cancelAnimation()
            }
            binding.layoutContainer.isSelected = isPlaying
            binding.ivPlay.isSelected = isPlaying
            binding.ivLoop.isSelected = isActive
            // The listeners capture the flags at bind time, so a click reports the state from the
            // last bind until the row is redrawn.
            binding.ivPlay.setOnClickListener { viewModel.onChapterSelected(item, isPlaying) }
            binding.lottiePlay.setOnClickListener { viewModel.onChapterSelected(item, isPlaying) }
            binding.chapterTitle.setOnClickListener { viewModel.onChapterSelected(item, isPlaying) }
            binding.ivLoop.setOnClickListener { viewModel.onChapterClick(item, isActive) }
        }

        /**
         * True when the row equals the view model's selected chapter; a null value selects
         * nothing.
         */
        private fun isSelectedItem(model: ContentsChapterModel): Boolean {
            val chapter = viewModel.selectedChapter.value
            return chapter != null && model == chapter
        }

        /**
         * Both the global playback flag and equality with the view model's current chapter are
         * required.
         */
        private fun isPlayingItem(model: ContentsChapterModel): Boolean {
            val chapter = viewModel.currentChapter.value
            return PlaybackManager.isPlaying && model == chapter
        }
    }

    inner class ImageSectionViewHolder(private val parent: ViewGroup, private val binding: ChapterImageItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ImageSectionModel) {
            updateImageHeight(item)
            // With no URL, the image is hidden and the click listener is cleared, so a recycled
            // row cannot open an earlier image.
            binding.chapterSectionImage.isVisible = item.imageUrl != null
            item.imageUrl?.let { imageUrl ->
                PhotoInfraUrls.setScaledImage(binding.chapterSectionImage, imageUrl, ImageSizeSpec.A_720)
                itemView.setOnClickListener { onClickImage(imageUrl) }
            } ?: itemView.setOnClickListener(null)
        }

        /**
         * Keeps the image's aspect ratio at the parent's width, with integer math that multiplies
         * before it divides. For example, a parent 1080 wide and an image of 800 by 600 give 1080
         * × 600 / 800 = 810.
         */
        private fun updateImageHeight(item: ImageSectionModel) {
            val params = binding.chapterSectionImage.layoutParams
            params.height = parent.width * item.imageHeight / item.imageWidth
            binding.chapterSectionImage.layoutParams = params
        }
    }

    inner class TextSectionViewHolder(private val binding: ItemContentsChapterTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TextSectionModel) {
            Logger2.forTag("DEV").log("description: ${item.description}")
            // The listener forwards time taps and link taps to the adapter's onClickTimeLink and
            // onClickUrlLink callbacks.
            TextViewBindings.setTimeStampText(
                binding.sectionText,
                item.description,
                object : TimeLinkListener {
                    override fun onSeek(time: Long) {
                        onClickTimeLink(time)
                    }

                    override fun onLink(url: String) {
                        onClickUrlLink(url)
                    }
                }
            )
        }
    }

    /**
     * Calls onFound with the chapter's position in the current list; a chapter not in the list
     * calls nothing.
     */
    fun locateChapter(chapter: ContentsChapterModel, onFound: (Int) -> Unit) {
        // Uses equality; a null list yields -1, so onFound is not called.
        val index = currentList?.indexOf(chapter) ?: -1
        if (index >= 0) onFound(index)
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ContentItem>() {
            // Entries count as the same item when their hash codes match; their contents count as
            // unchanged when they are equal.
            override fun areItemsTheSame(oldItem: ContentItem, newItem: ContentItem): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }

            override fun areContentsTheSame(oldItem: ContentItem, newItem: ContentItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
