/*
 * Shows a paged list of episodes in a RecyclerView and marks the one treated as current. Lists
 * handed to submitList go to an AsyncPagedListDiffer, which compares items by episodeNo and
 * equality off the main thread and reports the changes back to this adapter through
 * AdapterListUpdateCallback2. currentContentsId is the shared state that picks the current row: it
 * starts from PlayList.playContentId and changes when a row is tapped. Playback progress events
 * write the position into that row's item and rebind it. Row taps and more-button taps are posted
 * to the two LiveData objects passed in.
 */
package app.playlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.TrackItemBinding
import app.event.PlaybackProgressEvent
import app.playback.media.toId
import app.util2.DateUtils2
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.playback.PlaybackState
import player2.AudioPlayerManager
import playlist.PlayList

class PlaylistAdapter2(
    private val itemClickLiveData: MutableLiveData<LocalEpisodeVO>,
    private val itemMoreClickLiveData: MutableLiveData<LocalEpisodeVO>,
    private val showGroupName: Boolean,
) : RecyclerView.Adapter<PlaylistAdapter2.EpisodeViewHolder>() {

    /**
     * Must be created before the differ, which needs it to turn inserts, removes, moves and
     * changes into notify calls on this adapter.
     */
    private val listCallback = AdapterListUpdateCallback2(this)
    /**
     * The differ owns the current PagedList, and getItemCount and getItem read from it rather than
     * from any list kept here.
     */
    private val differ = AsyncPagedListDiffer<LocalEpisodeVO>(
        listCallback, AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
    )

    /**
     * Changing this does not notify the adapter by itself; rows only show the new current episode
     * when they are next rebound.
     */
    var currentContentsId: String = PlayList.playContentId

    /**
     * Read from PlayList on every access, so each bind compares against the curation name as it is
     * at that moment.
     */
    private val savedContentsId: String?
        get() = PlayList.curationName

    /**
     * Returns -1 when the snapshot is null or no item matches; for ids [a, b, c] with
     * currentContentsId "b" the result is 1.
     */
    private fun indexOfCurrent(snapshot: List<LocalEpisodeVO>?): Int {
        var index = -1
        snapshot?.let {
            index = snapshot.indexOfFirst { it.contentsId == currentContentsId }
        }
        return index
    }

    // Playback positions are only taken over while the source is actually playing
    private fun isPositionUpdatable(event: PlaybackProgressEvent): Boolean {
        // Every state not listed here, including states added later to PlaybackState, counts as
        // updatable.
        return when (event.state) {
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.SKIPPED,
            PlaybackState.COMPLETED -> false
            else -> true
        }
    }

    override fun getItemCount(): Int {
        return differ.itemCount
    }

    /**
     * Null until a list has been submitted to the differ.
     */
    val currentSnapshot: List<LocalEpisodeVO>?
        get() = differ.currentList?.snapshot()

    /**
     * Diffing runs asynchronously, so the item count and notify calls change only once the differ
     * dispatches through listCallback.
     */
    fun submitList(episodes: PagedList<LocalEpisodeVO>) {
        differ.submitList(episodes)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet, and the row then keeps
        // whatever it was last bound to.
        differ.getItem(position)?.let { holder.bind(it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        return EpisodeViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_episode_playlist, parent, false),
            itemClickLiveData,
            itemMoreClickLiveData
        )
    }

    /**
     * COMPLETED rebinds the current row without touching its position; the other non-updatable
     * states do nothing. Otherwise the event position is stored on the matching item and bind
     * redraws the progress bar from it. For example, position 30000 with playTimeMillisec 120000
     * gives a bar at a quarter.
     */
    fun onPlaybackEvent(event: PlaybackProgressEvent) {
        val snapshot = differ.currentList?.snapshot()
        val index = indexOfCurrent(snapshot)

        if (!isPositionUpdatable(event)) {
            if (event.state == PlaybackState.COMPLETED) {
                notifyItemChanged(index)
            }
            return
        }
        snapshot?.getOrNull(index)?.let { it.playPosition = event.position }
        notifyItemChanged(index)
    }

    inner class EpisodeViewHolder(
        itemView: View,
        private val itemClickLiveData: MutableLiveData<LocalEpisodeVO>,
        private val itemMoreClickLiveData: MutableLiveData<LocalEpisodeVO>
    ) : RecyclerView.ViewHolder(itemView) {
        private val binding = TrackItemBinding.bind(itemView)

        /**
         * Only the current row can show an indicator: the equalizer when the player is ready, else
         * the play icon when the player's current media id matches. All other rows hide both.
         */
        private fun updatePlayingIndicator(binding: TrackItemBinding, vo: LocalEpisodeVO) {
            if (currentContentsId == vo.contentsId) {
                if (AudioPlayerManager.isReady) {
                    binding.ivEq.visibility = View.VISIBLE
                    binding.ivPlay.visibility = View.GONE
                    if (!binding.ivEq.isAnimating) {
                        // The post defers the animation to the next message loop turn; the
                        // attached check skips views that were detached before it runs.
                        binding.ivEq.post {
                            if (binding.ivEq == null) return@post
                            if (!binding.ivEq.isAttachedToWindow) return@post
                            binding.ivEq.playAnimation()
                        }
                    }
                } else {
                    binding.ivEq.visibility = View.GONE
                    if (AudioPlayerManager.currentMedia?.toId() == currentContentsId) {
                        binding.ivPlay.visibility = View.VISIBLE
                    } else {
                        binding.ivPlay.visibility = View.GONE
                    }
                }
            } else {
                binding.ivEq.visibility = View.GONE
                binding.ivPlay.visibility = View.GONE
            }
        }

        fun bind(episode: LocalEpisodeVO) {
            val context = itemView.context
            binding.tvTitle.text = episode.episodeTitle
            binding.tvTitle.setEnabledEllipsize(true)
            binding.tvSubtitle.text = episode.channelName
            // The channel name appears when a curation is active or the adapter was built with
            // showGroupName.
            binding.tvSubtitle.visibility =
                if (PlayList.isCurationActive || showGroupName) View.VISIBLE else View.GONE

            // When isOnOrBeforeYear holds against DateUtils2.previousYear(), the yyyy_mm_dd
            // pattern is used; otherwise the m_d pattern is used.
            binding.tvApprovedDate.text =
                if (DateUtils2.isOnOrBeforeYear(episode.approvalTimestamp, DateUtils2.previousYear())) {
                    TimeFormatter.formatDateWithPattern(
                        episode.approvalTimestamp, R.string.date_format_yyyy_mm_dd
                    )
                } else {
                    TimeFormatter.formatDateWithPattern(
                        episode.approvalTimestamp, R.string.date_format_m_d
                    )
                }
            // The current row shows a progress bar instead of the played percentage, and all four
            // texts use the aL8 color.
            if (episode.contentsId == currentContentsId) {
                binding.progressPlaying.visibility = View.VISIBLE
                binding.progressPlaying.max = episode.playTimeMillisec.toInt()
                binding.progressPlaying.progress = episode.playPosition.toInt()
                binding.ivDot.visibility = View.GONE
                binding.tvPlayedPercent.visibility = View.GONE
                binding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL8
                    )
                )
                binding.tvSubtitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL8
                    )
                )
                binding.tvTime.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL8
                    )
                )
                binding.tvApprovedDate.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL8
                    )
                )
            } else {
                binding.progressPlaying.visibility = View.GONE
                binding.tvTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL
                    )
                )
                binding.tvSubtitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL3
                    )
                )
                binding.tvTime.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL3
                    )
                )
                binding.tvApprovedDate.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.aL3
                    )
                )
                binding.ivEq.visibility = View.GONE
                // The result is truncated to whole percent. Example: 45000 of 180000 gives 25 and
                // the played-percent text; 179000 of 180000 gives 99 and the full-played text; 0
                // hides both the dot and the text.
                val percent =
                    (episode.playPosition * 100.0 / episode.playTimeMillisec).toInt()
                if (percent > 0) {
                    binding.ivDot.visibility = View.VISIBLE
                    binding.tvPlayedPercent.visibility = View.VISIBLE
                    binding.tvPlayedPercent.text =
                        if (episode.isComplete || percent >= 99) {
                            context.getString(R.string.format_playlist_played_100_percent)
                        } else {
                            context
                                .getString(
                                    R.string.format_playlist_played_percent,
                                    percent
                                )
                        }
                } else {
                    binding.ivDot.visibility = View.GONE
                    binding.tvPlayedPercent.visibility = View.GONE
                }
            }

            // This runs after the color branch so that it makes the final visibility decision for
            // ivEq and ivPlay.
            updatePlayingIndicator(binding, episode)

            binding.tvTime.text = TimeFormatter.formatMinSec(episode.playTimeMillisec)
            if (episode.isFromLive) {
                binding.tvTitle.setHeadDrawableIds(listOf(R.drawable.ic_live_ended_badge))
            } else {
                binding.tvTitle.setHeadDrawableIds(emptyList())
            }

            binding.ivViewMore.setOnClickListener { itemMoreClickLiveData.postValue(episode) }

            binding.ivDownloadStatus.visibility = View.GONE

            // The badge marks the item whose contentsId equals PlayList.curationName, and only
            // while no curation is active.
            binding.tvFirstBadge.visibility =
                if (episode.contentsId == savedContentsId && !PlayList.isCurationActive) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            binding.ivViewMore.setOnClickListener { itemMoreClickLiveData.postValue(episode) }
            // currentContentsId is set before posting, so any row bound from then on treats the
            // tapped episode as current.
            itemView.setOnClickListener {
                currentContentsId = episode.contentsId
                itemClickLiveData.postValue(episode)
            }
        }
    }

    companion object {
        /**
         * Rows are matched across lists by episodeNo, and a matched row is rebound only when
         * LocalEpisodeVO's equals reports a difference.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<LocalEpisodeVO> =
            object : DiffUtil.ItemCallback<LocalEpisodeVO>() {
                override fun areItemsTheSame(
                    oldItem: LocalEpisodeVO,
                    newItem: LocalEpisodeVO
                ): Boolean = oldItem.episodeNo == newItem.episodeNo

                override fun areContentsTheSame(
                    oldItem: LocalEpisodeVO,
                    newItem: LocalEpisodeVO
                ): Boolean = oldItem == newItem
            }
    }
}
