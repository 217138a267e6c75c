/*
 * Shows a paged list of audiobook chapters and marks the row whose contentsId equals
 * playingContentsId. The AsyncPagedListDiffer diffs each list from submitList in the background,
 * reports changes through AdapterListUpdateCallback2 and serves items to onBindViewHolder.
 * Playback events and row clicks both find the playing row in a snapshot of the loaded items and
 * call notifyItemChanged, so bind redraws that row's colours, progress bar and equalizer. Clicks
 * change playingContentsId, and bind and onPlaybackEvent read it.
 */
package app.episodes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DriveModePlaylistItemBinding
import app.event.PlaybackProgressEvent
import app.playback3.PlaybackManager
import playlist.PlayList
import app.playlist.AdapterListUpdateCallback2
import playlistpanel.PlaybackPlaylistViewModel
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.playback.PlaybackState

class AudiobookChapterAdapter(private val viewModel: PlaybackPlaylistViewModel)
    : RecyclerView.Adapter<AudiobookChapterAdapter.ChapterViewHolder>() {

    companion object {
        private val chapterDiffCallback = object : DiffUtil.ItemCallback<LocalAudiobookChapterVO>() {
            override fun areItemsTheSame(oldItem: LocalAudiobookChapterVO, newItem: LocalAudiobookChapterVO): Boolean {
                // Rows are matched by chapterNo, and full equality then decides whether a matched
                // row needs rebinding.
                return oldItem.chapterNo == newItem.chapterNo
            }

            override fun areContentsTheSame(oldItem: LocalAudiobookChapterVO, newItem: LocalAudiobookChapterVO): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val playbackCallback = AdapterListUpdateCallback2(this)
    private val differ = AsyncPagedListDiffer(playbackCallback, AsyncDifferConfig.Builder(chapterDiffCallback).build())
    /**
     * Read once from PlayList when the adapter is built; after that it changes only when this
     * property is assigned, as onItemClick does.
     */
    var playingContentsId = PlayList.playContentId

    override fun getItemCount(): Int {
        return differ.itemCount
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, which bind skips, and it
        // lets the paged list load pages near position.
        holder.bind(differ.getItem(position))
    }

    fun submitList(list: PagedList<LocalAudiobookChapterVO>) {
        differ.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val binding = DriveModePlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChapterViewHolder(binding)
    }

    private fun indexOfPlayingChapter(chapters: List<LocalAudiobookChapterVO>?): Int {
        // Yields -1 when there is no list or no match; the index is used directly as an adapter
        // position.
        return chapters?.indexOfFirst { chapter ->
            chapter.contentsId == playingContentsId
        } ?: -1
    }

    private fun isPlayingState(event: PlaybackProgressEvent): Boolean {
        // Preparing, loading, skipped and completed count as not playing, so no position is stored
        // for them.
        return when (event.state) {
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.SKIPPED,
            PlaybackState.COMPLETED -> false

            else -> true
        }
    }

    fun onPlaybackEvent(event: PlaybackProgressEvent) {
        val currentChapters = differ.currentList?.snapshot()
        val playingIndex = indexOfPlayingChapter(currentChapters)
        if (!isPlayingState(event)) {
            // Completion rebinds the playing row once to redraw it; the other non-playing states
            // change nothing.
            if (event.state == PlaybackState.COMPLETED && playingIndex >= 0) {
                notifyItemChanged(playingIndex)
            }

            return
        }

        // The snapshot holds the same item objects the differ serves, so the stored position shows
        // up when bind runs: playtimeMs 300000 and position 90000 give a bar 30% full. An index of
        // -1 makes getOrNull return null, and nothing happens.
        currentChapters?.getOrNull(playingIndex)?.let { chapter ->
            chapter.playPosition = event.position
            notifyItemChanged(playingIndex)
        }
    }

    inner class ChapterViewHolder(private val binding: DriveModePlaylistItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(chapter: LocalAudiobookChapterVO, v: View) {
            viewModel.getChapters().postValue(chapter)
            val chapters = differ.currentList?.snapshot()
            // The old index must be found before playingContentsId changes and the new one after
            // it. With row 2 playing and row 5 clicked, rows 2 and 5 redraw; clicking row 2 again
            // redraws only row 2.
            val previousIndex = indexOfPlayingChapter(chapters)
            playingContentsId = chapter.contentsId
            val newIndex = indexOfPlayingChapter(chapters)
            if (previousIndex >= 0 && previousIndex != newIndex) {
                notifyItemChanged(previousIndex)
            }
            if (newIndex >= 0) {
                notifyItemChanged(newIndex)
            }
        }

        private fun updateProgress(localAudiobookChapterVO: LocalAudiobookChapterVO, itemBinding: DriveModePlaylistItemBinding) {
            if (playingContentsId == localAudiobookChapterVO.contentsId) {
                if (PlaybackManager.isPlaying) {
                    itemBinding.equalizerAnimation.visibility = View.VISIBLE

                    if (!itemBinding.equalizerAnimation.isAnimating) {
                        // The start is posted to run later on the view's queue instead of inside
                        // bind, and the isAnimating check avoids restarting a running animation on
                        // each progress rebind.
                        itemBinding.equalizerAnimation.post { refreshProgress(itemBinding) }
                    }
                } else {
                    itemBinding.equalizerAnimation.visibility = View.GONE
                }
            }
        }

        private fun refreshProgress(binding: DriveModePlaylistItemBinding) {
            binding.equalizerAnimation.apply {
                // The row may be detached or recycled before the posted call runs, and in that
                // case the animation is not started.
                if (!isAttachedToWindow) {
                    return
                }

                playAnimation()
            }
        }

        fun bind(localAudiobookChapterVO: LocalAudiobookChapterVO?) {
            if (localAudiobookChapterVO == null) {
                return
            }

            binding.apply {
                titleText.text = localAudiobookChapterVO.chapterVO.chapterTitle
                timeText.text = TimeFormatter.formatDuration(localAudiobookChapterVO.chapterVO.playtimeMs)
                progressPlaying.max = localAudiobookChapterVO.chapterVO.playtimeMs.toInt()
                progressPlaying.progress = localAudiobookChapterVO.playPosition.toInt()

                if (localAudiobookChapterVO.contentsId == playingContentsId) {
                    progressPlaying.visibility = View.VISIBLE
                    titleText.setTextColor(ContextCompat.getColor(root.context, R.color.aWhite))
                    timeText.setTextColor(ContextCompat.getColor(root.context, R.color.aWhite))
                    updateProgress(localAudiobookChapterVO, binding)
                } else {
                    progressPlaying.visibility = View.GONE
                    titleText.setTextColor(ContextCompat.getColor(root.context, R.color.white_80))
                    timeText.setTextColor(ContextCompat.getColor(root.context, R.color.white_80))
                    equalizerAnimation.visibility = View.GONE
                }

                root.setOnClickListener { v ->
                    onItemClick(localAudiobookChapterVO, v)
                }
            }
        }
    }
}
