/*
 * Renders the paged play-history list, where each row is either a date header or an episode. Both
 * kinds share one view holder and layout, and the isSelected flag picks which part of the layout
 * is shown. The diff callback compares headers by date text and episodes by channel and episode
 * number, so a header and an episode never match. Binding reads the current playback state from
 * the view model and sends every click back to it with the row's current adapter position.
 */
package app.playhistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.PlayHistoryClipBinding
import app.util2.ClickThrottle
import com.naver.naveraudio.R

class PlayHistoryAdapter(
    val viewModel: RecentlyPlayedViewModel
) : PagedListAdapter<MyPlayHistoryClipModel, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<MyPlayHistoryClipModel>() {
        override fun areItemsTheSame(
            oldItem: MyPlayHistoryClipModel,
            newItem: MyPlayHistoryClipModel
        ): Boolean {
            return if (oldItem.isSelected == newItem.isSelected) {
                if (oldItem.isSelected) {
                    // Header rows, which SectionHeaderInserter builds with only a timestamp set,
                    // are told apart by their date text.
                    oldItem.recentlyPlayedDateText == newItem.recentlyPlayedDateText
                } else {
                    oldItem.channelNo == newItem.channelNo && oldItem.episodeNo == newItem.episodeNo
                }
            } else {
                false
            }
        }

        override fun areContentsTheSame(
            oldItem: MyPlayHistoryClipModel,
            newItem: MyPlayHistoryClipModel
        ): Boolean {
            // Two headers already judged the same item count as unchanged, so a matching header is
            // never redrawn. Episode rows fall back to equals on the whole model.
            return if (oldItem.isSelected) {
                true
            } else {
                oldItem == newItem
            }
        }
    }
) {

    private inner class EpisodeViewHolder(private val binding: PlayHistoryClipBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MyPlayHistoryClipModel) {

            val isPlaying = viewModel.isPlaying()
            // True only while something is playing and the playing clip has this row's channel and
            // episode numbers. A null playingClip gives false.
            val isCurrentPlayingItem = isPlaying
                    && viewModel.playingClip?.channelNo == item.channelNo
                    && viewModel.playingClip?.episodeNo == item.episodeNo

            // Both branches set the visibility of section and groupItem, because a recycled holder
            // may last have shown the other kind of row.
            if (item.isSelected) {
                binding.section.visibility = View.VISIBLE
                binding.groupItem.visibility = View.GONE
                binding.section.text = item.recentlyPlayedDateText
            } else {
                binding.section.visibility = View.GONE
                binding.groupItem.visibility = View.VISIBLE

                // The last argument is true only for an episode with no saved position (0 or
                // below) that is not the one now playing. For example, playedPositionMs 0 while
                // another clip plays gives true.
                binding.thumbnail.update(
                    item.imageUrl,
                    item.playedPositionMs,
                    item.durationMs,
                    isCurrentPlayingItem,
                    item.playedPositionMs <= 0 && !isCurrentPlayingItem
                )

                binding.clipTitleView.bindTitle(
                    item.episodeTitle,
                    item.isDownloadComplete,
                    item.isFromLive,
                    item.playedPositionMs,
                    isCurrentPlayingItem
                )

                binding.clipTitleView.setTextColor(
                    ContextCompat.getColorStateList(itemView.context, R.color.episode_item_title_color)
                )
                binding.durationView.setPlayTime(item.durationMs)

                with(binding.channelTitleView) {
                    visibility =
                        if (item.channelName.isEmpty()) View.GONE else View.VISIBLE
                    text = item.channelName
                }

                // Play and like counts are redrawn only when the mapper found a cached entry for
                // this episode.
                item.listener?.let {
                    binding.playCountTextView.bindPlayCount(it.count, binding.rightDotOfEpisodePlaytime)
                }

                item.audioSource?.let {
                    binding.likeCountTextView.updateLikeState(
                        it.isLike,
                        it.count,
                        binding.rightDotOfPlayCount
                    )
                }

                val downloadState = item.downloadState
                val waitingVisibility =
                    if (downloadState.isWaitingState()) View.VISIBLE
                    else View.GONE

                // A waiting download shows the waiting label, its dot and the cancel button, and
                // hides the more button. An active one shows cancel and hides more, but leaves the
                // waiting label hidden. Any other state shows only more.
                val isStartDownload =
                    downloadState.isWaitingState() || downloadState.isActiveState()
                val cancelVisibility =
                    if (isStartDownload) View.VISIBLE else View.GONE
                val moreVisibility =
                    if (isStartDownload) View.GONE else View.VISIBLE

                with(binding) {
                    rightDotOfLikeCount.visibility = waitingVisibility
                    downloadWaitingTextView.visibility = waitingVisibility
                    downloadCancelButton.visibility = cancelVisibility
                    moreViewButton.visibility = moreVisibility
                }

                // Listeners are set on every bind so they capture this item. adapterPosition is
                // read when the click happens, so it reflects any moves since binding.
                binding.thumbnail.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.togglePlayback(item, adapterPosition)
                    }
                }

                binding.body.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it.rootView)) {
                        // Tapping the row of the clip already playing does nothing.
                        // isCurrentPlayingItem already implies isPlaying, and both values are
                        // captured at bind time.
                        if (isPlaying && isCurrentPlayingItem) return@setOnClickListener
                        viewModel.playClip(item, adapterPosition)
                    }
                }

                binding.downloadCancelButton.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.openClipDetail(item)
                    }
                }

                binding.moreViewButton.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.showClipMenu(item, adapterPosition)
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for a position not yet loaded, and such a holder is left as it
        // was.
        getItem(position)?.let { item ->
            (holder as? EpisodeViewHolder)?.bind(item)
        }
    }

    // viewType is ignored because one holder renders headers and episodes alike.
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {

        val binding = PlayHistoryClipBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return EpisodeViewHolder(binding)
    }

}
