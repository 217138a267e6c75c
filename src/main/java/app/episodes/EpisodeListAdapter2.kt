/*
 * Shows a paged list of episodes and marks the row whose contentsId equals playingContentsId. The
 * AsyncPagedListDiffer diffs each submitted list in the background, reports changes through
 * AdapterListUpdateCallback2 and supplies items to bind, some of which may be null placeholders.
 * Playback events write the position into the playing episode and rebind that row, while clicks
 * post the episode to the view model and move the playing mark. Each of these paths finds rows by
 * searching a snapshot of the loaded episodes for the shared id.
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
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.playback.PlaybackState

class EpisodeListAdapter2(private val viewModel: PlaybackPlaylistViewModel)
    : RecyclerView.Adapter<EpisodeListAdapter2.EpisodeViewHolder>() {
    companion object {
        private val episodeDiffCallback = object : DiffUtil.ItemCallback<LocalEpisodeVO>() {
            override fun areItemsTheSame(oldItem: LocalEpisodeVO, newItem: LocalEpisodeVO): Boolean {
                // Rows are matched by contentsId. Full equality decides whether a matched row needs
                // rebinding.
                return oldItem.contentsId == newItem.contentsId
            }

            override fun areContentsTheSame(oldItem: LocalEpisodeVO, newItem: LocalEpisodeVO): Boolean {
                return oldItem == newItem
            }
        }
    }

    private val playbackCallback = AdapterListUpdateCallback2(this)
    /**
     * The differ holds the list, and the item count and items are read through it.
     */
    private val differ = AsyncPagedListDiffer(playbackCallback, AsyncDifferConfig.Builder(episodeDiffCallback).build())
    /**
     * Read from PlayList once when the adapter is built; later changes come from assignments to
     * this property.
     */
    var playingContentsId = PlayList.playContentId

    override fun getItemCount(): Int {
        return differ.itemCount
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(differ.getItem(position))
    }

    fun submitList(episodes: PagedList<LocalEpisodeVO>) {
        differ.submitList(episodes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val binding = DriveModePlaylistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EpisodeViewHolder(binding)
    }

    private fun indexOfPlayingEpisode(episodes: List<LocalEpisodeVO>?): Int {
        // A missing list or no match gives -1, which callers treat as no row.
        return episodes?.indexOfFirst { chapter -> chapter.contentsId == playingContentsId } ?: -1
    }

    private fun isPlayingState(event: PlaybackProgressEvent): Boolean {
        // These four states record no position, and COMPLETED alone still triggers a rebind in
        // onPlaybackEvent.
        return when (event.state) {
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.SKIPPED,
            PlaybackState.COMPLETED -> false

            else -> true
        }
    }

    fun onPlaybackEvent(event: PlaybackProgressEvent) {
        // snapshot copies the loaded list but keeps the same episode objects, so the playPosition
        // set below is what bind reads back.
        val currentEpisodes = differ.currentList?.snapshot()
        val playingIndex = indexOfPlayingEpisode(currentEpisodes)
        if (!isPlayingState(event)) {
            if (event.state == PlaybackState.COMPLETED && playingIndex >= 0) {
                notifyItemChanged(playingIndex)
            }

            return
        }

        // With playTimeMillisec 1200000 and position 300000, the rebound bar is a quarter full; -1
        // makes getOrNull return null and skips the update.
        currentEpisodes?.getOrNull(playingIndex)?.let { episode ->
            episode.playPosition = event.position
            notifyItemChanged(playingIndex)
        }
    }

    inner class EpisodeViewHolder(private val binding: DriveModePlaylistItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun onItemClick(episodeVO: LocalEpisodeVO, v: View) {
            viewModel.getEpisodes().postValue(episodeVO)
            val loadedEpisodes = differ.currentList?.snapshot()
            // The old index is read before the id changes and the new one after it. The old row is
            // notified whenever it is found and the new row only if it differs, so clicking the
            // playing row again rebinds it once.
            val oldIndex = indexOfPlayingEpisode(loadedEpisodes)
            playingContentsId = episodeVO.contentsId
            val newIndex = indexOfPlayingEpisode(loadedEpisodes)
            if (oldIndex >= 0) {
                notifyItemChanged(oldIndex)
            }
            if (newIndex >= 0 && newIndex != oldIndex) {
                notifyItemChanged(newIndex)
            }
        }

        private fun updateProgress(localEpisodeVO: LocalEpisodeVO, itemBinding: DriveModePlaylistItemBinding) {
            if (playingContentsId == localEpisodeVO.contentsId) {
                // The equalizer shows only while PlaybackManager reports playing; otherwise it is
                // hidden, even on the playing row.
                if (PlaybackManager.isPlaying) {
                    itemBinding.equalizerAnimation.visibility = View.VISIBLE

                    if (!itemBinding.equalizerAnimation.isAnimating) {
                        // The start is deferred to the view's queue instead of running inside
                        // bind, and it is skipped when the animation is already running.
                        itemBinding.equalizerAnimation.post { refreshProgress(itemBinding) }
                    }
                } else {
                    itemBinding.equalizerAnimation.visibility = View.GONE
                }
            }
        }

        private fun refreshProgress(binding: DriveModePlaylistItemBinding) {
            binding.equalizerAnimation.apply {
                // The posted call can run after the row is detached or recycled, and then nothing
                // starts.
                if (!isAttachedToWindow) {
                    return
                }

                playAnimation()
            }
        }

        fun bind(localEpisodeVO: LocalEpisodeVO?) {
            // Null marks a placeholder for an episode that is not loaded yet, and the views keep
            // whatever they showed before.
            if (localEpisodeVO == null) {
                return
            }

            binding.apply {
                titleText.text = localEpisodeVO.episodeTitle
                timeText.text = TimeFormatter.formatMinSec(localEpisodeVO.playTimeMillisec)
                progressPlaying.max = localEpisodeVO.playTimeMillisec.toInt()
                progressPlaying.progress = localEpisodeVO.playPosition.toInt()

                if (localEpisodeVO.contentsId == playingContentsId) {
                    progressPlaying.visibility = View.VISIBLE
                    titleText.setTextColor(ContextCompat.getColor(root.context, R.color.aWhite))
                    timeText.setTextColor(ContextCompat.getColor(root.context, R.color.aWhite))
                    updateProgress(localEpisodeVO, binding)
                } else {
                    progressPlaying.visibility = View.GONE
                    titleText.setTextColor(ContextCompat.getColor(root.context, R.color.white_80))
                    timeText.setTextColor(ContextCompat.getColor(root.context, R.color.white_80))
                    equalizerAnimation.visibility = View.GONE
                }

                // Set on every bind so a click on the recycled row acts on the episode it now
                // shows.
                root.setOnClickListener { v ->
                    onItemClick(localEpisodeVO, v)
                }
            }
        }
    }
}
