/*
 * Binds paged play-history rows into a RecyclerView. Each model is either a date header (checked
 * set) or a chapter row, and both use one layout by toggling the section and groupItem views. The
 * diff callback tells the paging list which rows are the same entry so that updates land in place.
 * Each bind reads the view model's playback state to mark the playing chapter. Taps are throttled
 * and passed to the view model as play, dialog or menu requests.
 */
package app.audiobook.playhistory

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import app.databinding2.PlayHistoryAudiobookItemBinding
import app.util2.ClickThrottle

class PlayHistoryAdapter(
    val viewModel: PlayHistoryViewModel
) : PagedListAdapter<PlayHistoryAudioBookModel, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        /**
         * Header and chapter rows never match each other: if one side is checked and the other is
         * not, the first check returns false, so a header is never diffed into a chapter row with
         * the same date.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PlayHistoryAudioBookModel>() {
            override fun areItemsTheSame(
                oldItem: PlayHistoryAudioBookModel,
                newItem: PlayHistoryAudioBookModel
            ): Boolean {
                // Header rows match on their date; chapter rows match on audiobookId and chapterNo.
                if (oldItem.checked || newItem.checked) {
                    return oldItem.checked == newItem.checked &&
                        oldItem.recentlyPlayedDate == newItem.recentlyPlayedDate
                }
                return oldItem.audiobookId == newItem.audiobookId &&
                    oldItem.chapterNo == newItem.chapterNo
            }

            override fun areContentsTheSame(
                oldItem: PlayHistoryAudioBookModel,
                newItem: PlayHistoryAudioBookModel
            ): Boolean {
                // Falls back to the model's equals, so whatever that compares decides whether a
                // matched row is rebound.
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a placeholder position, and that position is left unbound.
        val item = getItem(position) ?: return
        when (holder) {
            is ChapterViewHolder -> holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row gets a ChapterViewHolder, whether it is a header or a
        // chapter, and bind picks which half of the layout is visible.
        return ChapterViewHolder(
            PlayHistoryAudiobookItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    private inner class ChapterViewHolder(private val binding: PlayHistoryAudiobookItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PlayHistoryAudioBookModel) {
            // A row shows as playing only while playback is active and the current chapter has the
            // same audiobookId and chapterNo.
            val isPlayingChapter = if (viewModel.isPlaying()) {
                val currentChapter = viewModel.playingChapter
                currentChapter?.audiobookId == item.audiobookId &&
                    currentChapter?.chapterNo == item.chapterNo
            } else {
                false
            }

            // Date header row
            if (item.checked){
                binding.section.visibility = View.VISIBLE
                binding.groupItem.visibility = View.GONE
                binding.section.setText(item.recentlyPlayedDate)
            } else {
                binding.section.visibility = View.GONE
                binding.groupItem.visibility = View.VISIBLE
                // Both branches set alpha, text colour and thumbnail state because holders are
                // recycled; skipping one would let a row keep the look of the row it last showed.
                if (item.isPurchaseRequired){
                    binding.chapterTitleView.setAlpha(0.5f)
                    binding.audiobookTitleView.setAlpha(0.5f)
                    binding.thumbnail.setAlpha(0.5f)
                    binding.durationView.setText(R.string.my_playhistory_audiobook_disabled)
                    binding.durationView.setTextColor(Color.parseColor("#333333"))
                    // Pass -1 for both times and false for both flags, unlike the playable branch,
                    // which passes the saved position, the duration and the playing state.
                    binding.thumbnail.update(
                        item.chapterImageUrl,
                        -1L,
                        -1L,
                        false,
                        false)
                } else {
                    binding.chapterTitleView.setAlpha(1f)
                    binding.audiobookTitleView.setAlpha(1f)
                    binding.thumbnail.setAlpha(1f)
                    binding.durationView.setPlayTime(item.durationMs)
                    binding.durationView.setTextColor(Color.parseColor("#777777"))
                    binding.thumbnail.update(
                        url = item.chapterImageUrl,
                        playPositionMillis = item.lastPosition,
                        playTimeMillis = item.durationMs,
                        playing = isPlayingChapter,
                        showPlayIcon = !isPlayingChapter,
                        showProgress = true
                    )
                }

                binding.chapterTitleView.bindChapter(item.chapterTitle, false, item.selected, -1L, isPlayingChapter)
                binding.audiobookTitleView.setText(item.audiobookTitle)

                // Listeners are set again on every bind so the lambdas capture this item and not
                // one from an earlier binding of the holder; ClickThrottle drops the clicks it
                // does not allow.
                binding.thumbnail.setOnClickListener { v ->
                    if (ClickThrottle.isClickAllowed(v)) {
                        // A chapter that needs purchase opens the item dialog instead of playing.
                        if (item.isPurchaseRequired){
                            viewModel.showItemDialog(item)
                        } else {
                            viewModel.playItem(item)
                        }
                    }
                }

                // The body always opens the dialog, whether or not purchase is required.
                binding.body.setOnClickListener { v ->
                    if (ClickThrottle.isClickAllowed(v)) {
                        viewModel.showItemDialog(item)
                    }
                }

                binding.delete.setOnClickListener { v ->
                    if (ClickThrottle.isClickAllowed(v)) {
                        viewModel.showItemMenu(item)
                    }
                }
            }
        }

    }
}
