/*
 * Shows chapters in a RecyclerView list adapter that diffs updates by chapter number and start
 * time. Each row shows the title, a description that falls back to the title, an optional
 * thumbnail, and an equalizer indicator. The indicator is visible only while PlaybackManager
 * reports playback and the row equals the view model's current chapter. selectChapter redraws the
 * previously and newly selected rows so that check runs again, then reports the new position.
 */
package app.chapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.playback3.PlaybackManager
import dalvarix.DalvaRixViewModel
import app.databinding2.DalvaRixPreviewBinding2 as DalvaRixPreviewBinding
import app.image.ImageSizeSpec
import app.image.setScaledImage
import content.model.ContentsChapterModel as ChapterModel

class ChapterListAdapter(val viewModel: DalvaRixViewModel) :
    ListAdapter<ChapterModel, ChapterListAdapter.ChapterViewHolder>(ChapterDiffCallback) {

    /**
     * Index of the row last passed to selectChapter; bind never reads it, so it only decides which
     * row gets redrawn.
     */
    private var selectedPosition = 0

    /**
     * Matches by equality, not by DiffUtil identity, so a chapter whose fields changed is not
     * found.
     */
    private fun findPosition(itemModel: ChapterModel): Int {
        currentList.forEachIndexed { index, item ->
            if (item == itemModel) return index
        }
        // An unmatched or empty list yields 0, so the first row is redrawn and reported as
        // selected.
        return 0
    }


    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        (getItem(position)).let { itemModel ->
            holder.bind(itemModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        return ChapterViewHolder(
            DalvaRixPreviewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }


    /**
     * For example, with 2 selected and the chapter at index 5, rows 2 and 5 are redrawn and
     * updated(5) is called. Picking index 2 again redraws row 2 only once.
     */
    fun selectChapter(chapterModel: ChapterModel, updated: (Int) -> Unit) {
        val forcedSelectedPosition = selectedPosition
        findPosition(chapterModel).let { position ->
            if (forcedSelectedPosition != position) notifyItemChanged(forcedSelectedPosition)
            notifyItemChanged(position)
            selectedPosition = position
            updated(position)
        }
    }

    inner class ChapterViewHolder(private val binding: DalvaRixPreviewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Both checks are needed: the current chapter alone does not show the indicator while
         * playback is stopped.
         */
        private fun isCurrentChapter(model: ChapterModel): Boolean =
            viewModel.currentChapter.value.let {
                PlaybackManager.isPlaying && model == it
            }

        fun bind(model: ChapterModel) {
            binding.apply {
                bodyBinding.messageText.text = model.chapterTitle

                titleBinding.tvDescription.text =
                    model.getText()?.description ?: model.chapterTitle

                // The thumbnail is hidden with GONE when there is no image, so recycled rows do
                // not keep a previous image visible.
                model.getImage()?.let { image ->
                    titleBinding.ivThumbnail.visibility = View.VISIBLE
                    titleBinding.ivThumbnail.setScaledImage(
                        image.imageUrl,
                        ImageSizeSpec.F_180_180
                    )
                } ?: run {
                    titleBinding.ivThumbnail.visibility = View.GONE
                }

                // The indicator keeps its space when hidden so the row layout does not shift
                bodyBinding.lottieEqWhite.visibility =
                    if (isCurrentChapter(model)) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    private object ChapterDiffCallback : DiffUtil.ItemCallback<ChapterModel>() {

        /**
         * Identity uses both chapter number and start time, so two chapters with the same number
         * but different starts are treated as distinct rows.
         */
        override fun areItemsTheSame(oldItem: ChapterModel, newItem: ChapterModel): Boolean {
            return oldItem.chapterNo == newItem.chapterNo &&
                oldItem.startTimeMillis == newItem.startTimeMillis
        }

        override fun areContentsTheSame(oldItem: ChapterModel, newItem: ChapterModel): Boolean {
            return oldItem == newItem
        }
    }
}
