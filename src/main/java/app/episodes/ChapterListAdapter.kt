/*
 * Shows audiobook chapters from an in-memory list and marks the row whose contentsId equals
 * playingContentsId. submitList diffs the new list against the held one on the calling thread,
 * swaps the contents and dispatches the changes. Playback events store the position on the playing
 * item and rebind it. Clicks move the playing mark and rebind the old and new rows, and bind
 * redraws colours, progress bar and equalizer from that shared id.
 */
package app.episodes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DriveModePlaylistItemBinding
import app.event.PlaybackProgressEvent
import app.playback3.PlaybackManager
import playlist.PlayList
import playlistpanel.PlaybackPlaylistViewModel
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.playback.PlaybackState
import java.util.ArrayList

class ChapterListAdapter(private val viewModel: PlaybackPlaylistViewModel)
    : RecyclerView.Adapter<ChapterListAdapter.ChapterListViewHolder>() {
    /**
     * The adapter owns this list, and its entries are replaced only in submitList.
     */
    private val chapters: MutableList<LocalAudiobookChapterVO> = ArrayList()
    var playingContentsId = PlayList.playContentId

    override fun getItemCount(): Int = chapters.size

    override fun onBindViewHolder(holder: ChapterListViewHolder, position: Int) {
        holder.bind(chapters[position])
    }

    fun submitList(chapters: List<LocalAudiobookChapterVO>) {
        // ChapterDiffCallback holds this same list object, so the diff must finish before clear;
        // clearing first would diff against an empty list.
        val diffResult = DiffUtil.calculateDiff(ChapterDiffCallback(this.chapters, chapters))

        this.chapters.clear()
        this.chapters.addAll(chapters)

        // Dispatch comes after the swap, so the insert, remove and change calls it triggers bind
        // against the new contents.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterListViewHolder {
        val binding = DriveModePlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterListViewHolder(binding)
    }

    private fun indexOfPlayingChapter(): Int {
        // Returns -1 when no chapter matches, as before the first submitList.
        return chapters.indexOfFirst { chapter -> chapter.contentsId == playingContentsId }
    }

    private fun isPlayingState(event: PlaybackProgressEvent): Boolean {
        return when (event.state) {
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.SKIPPED,
            PlaybackState.COMPLETED -> false

            else -> true
        }
    }

    fun onPlaybackEvent(event: PlaybackProgressEvent) {
        val playingIndex = indexOfPlayingChapter()
        if (!isPlayingState(event)) {
            // Only completion rebinds the playing row; the preparing, loading and skipped states
            // are ignored.
            if (event.state == PlaybackState.COMPLETED && playingIndex >= 0) {
                notifyItemChanged(playingIndex)
            }

            return
        }

        // The position is stored on the item itself, and the rebind copies it into the progress
        // bar: with playtimeMs 600000 and position 150000 the bar is a quarter full.
        chapters.getOrNull(playingIndex)?.let { chapter ->
            chapter.playPosition = event.position
            notifyItemChanged(playingIndex)
        }
    }

    inner class ChapterListViewHolder(private val binding: DriveModePlaylistItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(chapter: LocalAudiobookChapterVO, v: View) {
            viewModel.getChapters().postValue(chapter)
            // Indices are looked up before and after the id changes, so the previously playing row
            // loses its mark and the clicked row gains it; if both are the same row, it is
            // notified once.
            val previousIndex = indexOfPlayingChapter()
            playingContentsId = chapter.contentsId
            val newIndex = indexOfPlayingChapter()
            if (previousIndex >= 0 && previousIndex != newIndex) {
                notifyItemChanged(previousIndex)
            }
            if (newIndex >= 0) {
                notifyItemChanged(newIndex)
            }
        }

        private fun updateProgress(chapter: LocalAudiobookChapterVO, binding: DriveModePlaylistItemBinding) {
            if (playingContentsId == chapter.contentsId) {
                if (PlaybackManager.isPlaying) {
                    binding.equalizerAnimation.visibility = View.VISIBLE

                    if (!binding.equalizerAnimation.isAnimating) {
                        // Posting defers the start until after bind, and an animation that is
                        // already running is left alone.
                        binding.equalizerAnimation.post { refreshProgress(binding) }
                    }
                } else {
                    binding.equalizerAnimation.visibility = View.GONE
                }
            }
        }

        private fun refreshProgress(binding: DriveModePlaylistItemBinding) {
            binding.equalizerAnimation.apply {
                // The posted call may run after the row is detached, and in that case nothing
                // starts.
                if (!isAttachedToWindow) {
                    return
                }

                playAnimation()
            }
        }

        fun bind(chapter: LocalAudiobookChapterVO) {
            val context = itemView.context

            binding.apply {
                titleText.text = chapter.chapterVO.chapterTitle
                timeText.text = TimeFormatter.formatSampleTimeRange(chapter.chapterVO.playtimeMs, chapter.chapterVO.samplePlayType, false)
                progressPlaying.max = chapter.chapterVO.playtimeMs.toInt()
                progressPlaying.progress = chapter.playPosition.toInt()

                if (chapter.contentsId == playingContentsId) {
                    progressPlaying.visibility = View.VISIBLE
                    titleText.setTextColor(ContextCompat.getColor(context, R.color.aWhite))
                    timeText.setTextColor(ContextCompat.getColor(context, R.color.aWhite))
                    updateProgress(chapter, binding)
                } else {
                    progressPlaying.visibility = View.GONE
                    titleText.setTextColor(ContextCompat.getColor(context, R.color.white_80))
                    timeText.setTextColor(ContextCompat.getColor(context, R.color.white_80))
                    equalizerAnimation.visibility = View.GONE
                }

                // Set on each bind so the recycled row's listener refers to the chapter it now
                // shows.
                root.setOnClickListener { v -> onItemClick(chapter, v) }
            }
        }
    }
}
