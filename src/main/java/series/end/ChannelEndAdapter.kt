/*
 * Shows one header row followed by a paged list of episodes in a RecyclerView, and can also supply
 * the header as a sticky header. An AsyncPagedListDiffer holds the episodes, and its update
 * callback shifts every list change down by one row, so adapter position p shows differ item p -
 * 1. submitList feeds new pages to the differ. updateHeaderModel stores a clip count and redraws
 * row 0. Episode rows bind through data binding and pass clicks back to the constructor callbacks.
 */
package series.end

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemEpisodeChannelEndBinding
import app.databinding2.SeriesEndHeaderBinding
import app.download3.DownloadState
import app.ui.header.StickyHeaderAdapter
import clips.ChannelEndEpisode
import com.naver.naveraudio.R
import ui.diffing.HeaderOffsetUpdateCallback

class ChannelEndAdapter(
  private val lifecycleOwner: LifecycleOwner,
  private val onThumbnailClick: (ChannelEndEpisode, Int) -> Unit,
  private val onEpisodeClick: (ChannelEndEpisode, Int) -> Unit,
  private val onDownloadClick: (ChannelEndEpisode) -> Unit,
  private val onMoreClick: (ChannelEndEpisode, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {

  inner class ClipCountModel(
    var clipCount: Int = 0
  )

  /**
   * Rows match by episodeNo, while contents compare with equals, so an episode whose fields change
   * but whose number stays the same is redrawn in place rather than moved.
   */
  private object EpisodeDiffCallback : DiffUtil.ItemCallback<ChannelEndEpisode>() {
    override fun areContentsTheSame(old: ChannelEndEpisode, new: ChannelEndEpisode): Boolean =
      old == new

    override fun areItemsTheSame(old: ChannelEndEpisode, new: ChannelEndEpisode): Boolean =
      old.episodeNo == new.episodeNo
  }

  private var clipCountModel = ClipCountModel(0)

  private fun notifyHeaderChanged() =
    notifyItemChanged(0)

  /**
   * The default argument reuses the stored count, so calling this with no argument only redraws
   * the header.
   */
  fun updateHeaderModel(
    clipCount: Int = clipCountModel.clipCount
  ) {
    clipCountModel.clipCount = clipCount
    notifyHeaderChanged()
  }

  override fun onHeaderChildClick(parent: View, targetView: View) {}

  override fun getHeaderChildIds(): IntArray = intArrayOf()

  override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as? HeaderViewHolder)?.bind(clipCountModel)
  }

  /**
   * The extra row is the header, so an empty or null list still yields one row.
   */
  override fun getItemCount(): Int = differ.itemCount + 1

  /**
   * Type 11 marks the header and 10 an episode; onCreateViewHolder checks for 11 to choose the
   * layout.
   */
  override fun getItemViewType(position: Int): Int {
    return if (position == 0) {
      11
    } else {
      10
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Episodes are read with the header offset removed, e.g. position 3 shows differ item 2.
    if (position == 0) {
      bindHeaderViewHolder(holder, position)
    } else {
      (holder as? EpisodeViewHolder)?.bindEpisode(differ.getItem(position - 1))
    }
  }

  override fun onCreateStickyHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    val binding = SeriesEndHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return HeaderViewHolder(binding)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return if (viewType == 11) {
      onCreateStickyHeaderViewHolder(parent)
    } else {
      EpisodeViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_episode_channel_end, parent, false)
      )
    }
  }

  // List updates are shifted by one position to make room for the header row
  private val differ = AsyncPagedListDiffer<ChannelEndEpisode>(
    HeaderOffsetUpdateCallback(this) { 1 },
    AsyncDifferConfig.Builder(EpisodeDiffCallback).build()
  )

  fun submitList(episodes: PagedList<ChannelEndEpisode>?) {
    differ.submitList(episodes)
  }

  inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindEpisode(episode: ChannelEndEpisode?) {
      // A null item, such as a paged placeholder, leaves the row's views and listeners as they
      // were.
      if (episode == null) {
        return
      }
      val binding = DataBindingUtil.bind<ItemEpisodeChannelEndBinding>(itemView)
      binding?.lifecycleOwner = lifecycleOwner
      binding?.setItemModel(episode)
      // adapterPosition is read at click time and counts the header, so the first episode reports
      // 1.
      itemView.setOnClickListener {
        onEpisodeClick(episode, adapterPosition)
      }
      binding?.thumbnail?.setOnClickListener {
        onThumbnailClick(episode, adapterPosition)
      }
      binding?.downloadButton?.setOnClickListener {
        onDownloadClick(episode)
      }
      binding?.icon?.setOnClickListener {
        onMoreClick(episode, adapterPosition)
      }

      // The badge list is rebuilt on every bind: the download icon comes first when the download
      // is COMPLETED, then the live badge, and postValue hands the list to observers
      // asynchronously.
      val indexList = mutableListOf<Int>()
      if (episode.downloadState.value == DownloadState.COMPLETED) {
        indexList.add(R.drawable.ic_down_38_x_14)
      }
      if (episode.isFromLive) {
        indexList.add(R.drawable.ic_live_ended_badge)
      }
      episode.selectedIndexes.postValue(indexList)
    }
  }

  inner class HeaderViewHolder(private val binding: SeriesEndHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(model: ClipCountModel) {
      // The clip count is formatted into the total_clip_count string resource.
      binding.titleText.text = binding.root.context.getString(R.string.total_clip_count, model.clipCount)
    }
  }

  companion object
}
