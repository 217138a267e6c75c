/*
 * Shows a playlist of episodes as drive-mode rows. The row whose contentsId equals
 * selectedContentsId is highlighted with a progress bar and white text, plus an equalizer
 * animation while PlaybackManager reports playing. submitList swaps in new data through a DiffUtil
 * pass. Playback progress events write the position into the highlighted episode and redraw that
 * row. A row click posts its episode to the view model and moves the highlight.
 * findSelectedPosition looks up the selected id in the current list each time, so redraws target
 * whichever row holds that id now.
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
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.playback.PlaybackState
import playlistpanel.PlaybackPlaylistViewModel
import playlist.PlayList

/**
 * Rows are matched across updates by contentsId. The highlighted row is picked by contentsId.
 */
class EpisodeListAdapter(
        private val viewModel: PlaybackPlaylistViewModel
) : RecyclerView.Adapter<EpisodeListAdapter.EpisodeViewHolder>() {

    /**
     * The adapter's own copy of the rows. submitList replaces its contents in place rather than
     * the reference.
     */
    private val episodes: MutableList<LocalEpisodeVO> = mutableListOf()
    /**
     * Read from PlayList.playContentId once, when the adapter is built. Row clicks change it
     * later.
     */
    var selectedContentsId: String = PlayList.playContentId

    fun submitList(episodes: List<LocalEpisodeVO>) {
        // The callback holds this.episodes by reference, so the diff must be computed before the
        // list is cleared. If the list were cleared first, the old side would already be empty.
        val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(
                EpisodeDiffCallback(
                        oldList = this.episodes,
                        newList = episodes
                )
        )
        this.episodes.clear()
        this.episodes.addAll(episodes)
        // Dispatched only after the new data is in place, because the resulting bind calls read
        // from episodes.
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
            DriveModePlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                EpisodeViewHolder(binding)
            }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(episodes[position])
    }

    override fun getItemCount(): Int = episodes.size

    /**
     * PREPARING_SOURCE, LOADING_SOURCE and SKIPPED events change nothing. A COMPLETED event with
     * the highlight at row 2 redraws row 2 but keeps its playPosition. Any other state stores the
     * event position and redraws the row. Nothing happens when no row matches, because index -1
     * makes getOrNull return null.
     */
    fun onPlaybackProgressEvent(event: PlaybackProgressEvent) {
        val selectedIndex = findSelectedPosition()
        if (!shouldUpdateOnEvent(event)) {
            if (event.getState() == PlaybackState.COMPLETED && selectedIndex >= 0) {
                notifyItemChanged(selectedIndex)
            }
            return
        }

        // This changes the shared LocalEpisodeVO object in place, not a copy.
        episodes.getOrNull(selectedIndex)?.apply {
            playPosition = event.getPosition()
            notifyItemChanged(selectedIndex)
        }
    }

    inner class EpisodeViewHolder(
            private val binding: DriveModePlaylistItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(episode: LocalEpisodeVO) {
            val context = binding.root.context

            binding.titleText.text = episode.episodeTitle
            binding.timeText.text = TimeFormatter.formatMinSec(episode.playTimeMillisec)
            binding.progressPlaying.apply {
                max = episode.playTimeMillisec.toInt()
                progress = episode.playPosition.toInt()
            }
            // Only the highlighted row shows the progress bar. Other rows also hide the equalizer,
            // because recycled holders may still show it from an earlier bind.
            if (episode.contentsId == selectedContentsId) {
                binding.progressPlaying.visibility = View.VISIBLE
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.aWhite))
                binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.aWhite))
                updateProgressView(binding, episode)
            } else {
                binding.progressPlaying.visibility = View.GONE
                binding.titleText.setTextColor(ContextCompat.getColor(context, R.color.white_80))
                binding.timeText.setTextColor(ContextCompat.getColor(context, R.color.white_80))
                binding.equalizerAnimation.visibility = View.GONE
            }
            // postValue delivers the episode asynchronously. The old and new rows are redrawn at
            // once, so the highlight moves with the click.
            binding.root.setOnClickListener {
                viewModel.getEpisodes().postValue(episode)
                // The old index must be found before selectedContentsId changes. For example, if
                // the highlight is at row 1 and row 4 is clicked, both rows redraw. Clicking the
                // highlighted row itself redraws it only once.
                val oldIndex = findSelectedPosition()
                selectedContentsId = episode.contentsId
                val newIndex = findSelectedPosition()
                if (oldIndex >= 0) {
                    notifyItemChanged(oldIndex)
                }
                if (newIndex >= 0 && newIndex != oldIndex) {
                    notifyItemChanged(newIndex)
                }
            }
        }

        private fun updateProgressView(
                binding: DriveModePlaylistItemBinding,
                episode: LocalEpisodeVO
        ) {
            if (selectedContentsId == episode.contentsId) {
                if (PlaybackManager.isPlaying) {
                    binding.equalizerAnimation.visibility = View.VISIBLE
                    // The start is posted so it runs after the current layout pass. The
                    // isAnimating check avoids restarting an equalizer that is already running.
                    if (!binding.equalizerAnimation.isAnimating()) {
                        binding.equalizerAnimation.post {
                            startProgressAnimation(binding)
                        }
                    }
                } else {
                    binding.equalizerAnimation.visibility = View.GONE
                }
            }
        }

        private fun startProgressAnimation(binding: DriveModePlaylistItemBinding) {
            binding.equalizerAnimation ?: return
            // By the time the posted runnable runs, the view may have been detached, so playback
            // starts only while it is attached to a window.
            if (!binding.equalizerAnimation.isAttachedToWindow) return
            binding.equalizerAnimation.playAnimation()
        }
    }

    /**
     * Returns -1 when no episode carries the selected id, for example after a list that lacks it
     * is submitted.
     */
    private fun findSelectedPosition(): Int = episodes.indexOfFirst { it.contentsId == selectedContentsId }

    private fun shouldUpdateOnEvent(event: PlaybackProgressEvent): Boolean {
        // These four states report no position to store, so onPlaybackProgressEvent skips the
        // position update for them.
        return when (event.getState()) {
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.SKIPPED,
            PlaybackState.COMPLETED -> false
            else -> true
        }
    }
}
