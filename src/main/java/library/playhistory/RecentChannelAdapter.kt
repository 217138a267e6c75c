/*
 * Adapter for the paged "recently played" channel list, in which date header items and channel
 * items share one row layout. Header items show only their relative date text. Other items show
 * titles, thumbnail state and duration, and send clicks back to the RecentPlayViewModel. Playing
 * state is read from the view model at bind time, so a row reflects a playback change only when it
 * is rebound.
 */
package library.playhistory

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.PlayHistoryChannelBinding
import app.util2.ClickThrottle
import com.naver.naveraudio.R

class RecentChannelAdapter(val viewModel: RecentPlayViewModel) : PagedListAdapter<PlayHistoryChannel, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<PlayHistoryChannel>() {
            override fun areContentsTheSame(oldItem: PlayHistoryChannel, newItem: PlayHistoryChannel): Boolean {
                // Header items always count as unchanged. For other items the contents are equal
                // when channel and episode numbers match, so a change in play position alone does
                // not make the diff rebind the row.
                return oldItem.isSelectionMode || (oldItem.channelNo == newItem.channelNo && oldItem.episodeNo == newItem.episodeNo)
            }

            override fun areItemsTheSame(oldItem: PlayHistoryChannel, newItem: PlayHistoryChannel): Boolean {
                // A header never matches a channel item. Headers match each other by date text,
                // and channel items match by channel number only, so a channel whose episode
                // changed keeps its row identity.
                return if (oldItem.isSelectionMode == newItem.isSelectionMode) {
                    if (oldItem.isSelectionMode) oldItem.getRelativeDateText() == newItem.getRelativeDateText()
                    else oldItem.channelNo == newItem.channelNo
                } else false
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for placeholders, and such positions are left unbound.
        val item = getItem(position) ?: return
        if (holder is RecentChannelViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PlayHistoryChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecentChannelViewHolder(binding)
    }

    private inner class RecentChannelViewHolder(private val binding: PlayHistoryChannelBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PlayHistoryChannel) {
            // A row shows as playing only when playback is active and the playing clip is from the
            // same channel, whatever the episode.
            val isPlaying = viewModel.isPlaying() && (viewModel.playingClip?.channelNo == item.channelNo)

            // Header items reuse the channel row layout: the item group is hidden and the section
            // text shows the date.
            if (item.isSelectionMode) {
                binding.section.visibility = View.VISIBLE
                binding.groupItem.visibility = View.GONE
                binding.section.text = item.getRelativeDateText()
            } else {
                binding.section.visibility = View.GONE
                binding.groupItem.visibility = View.VISIBLE

                // An item with no audio id is dimmed to half opacity and shows a deleted-clip
                // label instead of its duration. Its thumbnail gets -1 for both position and
                // duration.
                if (item.isAudioIdEmpty()) {
                    binding.clipTitleView.alpha = 0.5f
                    binding.channelTitleView.alpha = 0.5f
                    binding.thumbnail.alpha = 0.5f
                    binding.thumbnail.update(item.channelImageUrl, -1L, -1L, false, false)
                    binding.durationView.setText(R.string.my_playhistory_channel_deleted_clip)
                    binding.durationView.setTextColor(Color.parseColor("#333333"))
                } else {
                    binding.clipTitleView.alpha = 1.0f
                    binding.channelTitleView.alpha = 1.0f
                    binding.thumbnail.alpha = 1.0f
                    binding.thumbnail.updateState(item.channelImageUrl, item.playPosition, item.durationMs, isPlaying, !isPlaying, true)
                    binding.durationView.setPlayTime(item.durationMs)
                    binding.durationView.setTextColor(Color.parseColor("#777777"))
                }

                binding.clipTitleView.bindTitle(
                    item.episodeTitle,
                    item.isSelected,
                    item.isFromLive,
                    item.playPosition,
                    isPlaying
                )
                binding.clipTitleView.setTextColor(
                    ContextCompat.getColorStateList(binding.clipTitleView.context, R.color.episode_item_title_color)
                )

                if (item.channelName.isEmpty()) {
                    binding.channelTitleView.visibility = View.GONE
                } else {
                    binding.channelTitleView.visibility = View.VISIBLE
                    binding.channelTitleView.text = item.channelName
                }

                // Listeners are set again on every bind, replacing those of the previously bound
                // item. A thumbnail tap plays the item, or opens its menu when there is no audio
                // id to play. ClickThrottle drops rapid repeat taps.
                binding.thumbnail.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        if (item.isAudioIdEmpty()) {
                            viewModel.requestItemMenu(item)
                        } else {
                            viewModel.playItem(item)
                        }
                    }
                }

                binding.body.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.requestItemMenu(item)
                    }
                }

                binding.delete.setOnClickListener {
                    if (ClickThrottle.isClickAllowed(it)) {
                        viewModel.showItemDetail(item)
                    }
                }
            }
        }
    }
}
