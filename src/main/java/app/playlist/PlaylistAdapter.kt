/*
 * Drives a RecyclerView of audiobook chapters from a PagedList. An AsyncPagedListDiffer compares
 * submitted lists and reports changes through AdapterListUpdateCallback2. Each row is either a
 * sample row (view type 1) or a chapter row (view type 2), and both inflate the same layout.
 * selectedContentsId marks the row treated as playing: clicks set it and post the item to
 * itemClickLiveData. onPlaybackEvent writes the reported position into the matching item and
 * rebinds that row to move its progress bar.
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
import app.databinding2.DriveModeItemBinding
import app.event.PlaybackProgressEvent
import app.playback.media.toId
import app.util2.TimeFormatter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.playback.PlaybackState
import player2.AudioPlayerManager
import playlist.PlayList

class PlaylistAdapter(
    private val itemClickLiveData: MutableLiveData<LocalAudiobookChapterVO>,
    private val showGroupName: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Forwards the differ's insert, remove, move and change results to this adapter.
     */
    private val updateCallback = AdapterListUpdateCallback2(this)
    private val differ = AsyncPagedListDiffer<LocalAudiobookChapterVO>(
        updateCallback,
        AsyncDifferConfig.Builder(DIFF_CALLBACK).build()
    )
    /**
     * Starts from PlayList.playContentId when the adapter is constructed. After that, only row
     * clicks change it.
     */
    var selectedContentsId: String = PlayList.playContentId

    companion object {
        /**
         * Treats two rows as the same item when their chapterNo matches. A row is rebound only
         * when the items are no longer equal.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LocalAudiobookChapterVO>() {
            override fun areItemsTheSame(
                oldItem: LocalAudiobookChapterVO,
                newItem: LocalAudiobookChapterVO
            ): Boolean {
                return oldItem.chapterNo == newItem.chapterNo
            }

            override fun areContentsTheSame(
                oldItem: LocalAudiobookChapterVO,
                newItem: LocalAudiobookChapterVO
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun getItemCount(): Int {
        return differ.itemCount
    }

    override fun getItemViewType(position: Int): Int {
        // Builds a fresh snapshot on every call. A row whose item is null (not yet loaded) or has
        // useSample false gets type 2.
        return if (getCurrentChapters()?.get(position)?.useSample == true) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            (holder as? SampleViewHolder)?.bind(differ.getItem(position))
        } else {
            (holder as? ChapterViewHolder)?.bind(differ.getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chapter_playlist, parent, false)

        // Both holder types wrap the same layout. Only the view type decides which bind logic
        // runs.
        return if (viewType == 1) SampleViewHolder(view, itemClickLiveData) else ChapterViewHolder(view, itemClickLiveData)
    }

    fun submitList(list: PagedList<LocalAudiobookChapterVO>) {
        differ.submitList(list)
    }

    /**
     * Returns null until a list has been submitted.
     */
    fun getCurrentChapters(): List<LocalAudiobookChapterVO>? = differ.currentList?.snapshot()

    private fun getCurrentContentsId(): String {
        // Used only to decide the first-chapter badge. A row gets the badge when its contentsId
        // equals PlayList.curationName.
        return PlayList.curationName
    }

    /**
     * Scans for the first row whose contentsId equals selectedContentsId. Returns -1 when there is
     * no list or no match.
     */
    private fun findPosition(snapshot: List<LocalAudiobookChapterVO>?): Int {
        if (snapshot == null) return -1

        for ((index, vo) in snapshot.withIndex()) {
            if (vo.contentsId == selectedContentsId) {
                return index
            }
        }
        return -1
    }

    fun onPlaybackEvent(event: PlaybackProgressEvent) {
        val snapshot = differ.currentList?.snapshot()
        val position = findPosition(snapshot)
        // Preparing, loading, skipped and completed events do not update the stored position. Of
        // these, only COMPLETED rebinds the row so it shows its final state.
        if (!isPlaybackActive(event)) {
            if (event.state == PlaybackState.COMPLETED) {
                notifyItemChanged(position)
            }
            return
        }

        // The snapshot holds the same item objects the differ returns from getItem. The
        // playPosition set here is therefore what bind reads when notifyItemChanged rebinds the
        // row.
        val item = snapshot?.getOrNull(position)
        item?.playPosition = event.position
        notifyItemChanged(position)
    }

    /**
     * Only the selected row can show an indicator; every other row hides both icons.
     */
    private fun updatePlayingIndicator(itemBinding: DriveModeItemBinding, vo: LocalAudiobookChapterVO) {

        if (this.selectedContentsId != vo.contentsId) {
            itemBinding.ivEq.visibility = View.GONE
            itemBinding.ivPlay.visibility = View.GONE
            return
        }

        // While the player is ready, the animated equalizer replaces the play icon. When it is not
        // ready, the static play icon shows only if the player's current media id matches the
        // selected row.
        if (AudioPlayerManager.isReady) {
            itemBinding.ivEq.visibility = View.VISIBLE
            itemBinding.ivPlay.visibility = View.GONE
            if (!itemBinding.ivEq.isAnimating()) {
                // Posting defers the start to the view's message queue, so it runs after the
                // current bind returns.
                itemBinding.ivEq.post { invalidatePlayView(itemBinding) }
            }
        } else {
            itemBinding.ivEq.visibility = View.GONE
            itemBinding.ivPlay.visibility =
                if (AudioPlayerManager.currentMedia?.toId() == this.selectedContentsId) View.VISIBLE else View.GONE
        }
    }

    private fun invalidatePlayView(thisApply: DriveModeItemBinding) {
        // starts the animation only while the view is still attached
        thisApply.ivEq ?: return
        // By the time the posted action runs, the row may have been recycled off screen. The
        // animation starts only while the view is still attached.
        if (!thisApply.ivEq.isAttachedToWindow) return
        thisApply.ivEq.playAnimation()
    }

    /**
     * Returns false for exactly four states and true for every other state.
     */
    private fun isPlaybackActive(event: PlaybackProgressEvent): Boolean {
        return when (event.state) {
            PlaybackState.PREPARING_SOURCE,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.SKIPPED,
            PlaybackState.COMPLETED -> false

            else -> true
        }
    }

    inner class ChapterViewHolder(
        itemView: View,
        private val itemClickLiveData: MutableLiveData<LocalAudiobookChapterVO>
    ) : RecyclerView.ViewHolder(itemView) {
        private val binding: DriveModeItemBinding = DriveModeItemBinding.bind(itemView)

        private fun onItemClick(
            adapter: PlaylistAdapter, vo: LocalAudiobookChapterVO, holder: ChapterViewHolder,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // Requests no redraw itself, so the highlight moves as rows are next bound. postValue
            // delivers the item to observers on the main thread.
            adapter.selectedContentsId = vo.contentsId
            holder.itemClickLiveData.postValue(vo)
        }

        fun bind(vo: LocalAudiobookChapterVO?) {
            binding.apply {
                // A null item (an unloaded placeholder) leaves every view as it was last bound.
                vo?.let { vo ->
                    val context = itemView.context

                    tvTitle.text = vo.chapterVO.chapterTitle
                    tvTime.text = TimeFormatter.formatDuration(vo.chapterVO.playtimeMs)

                    tvSubtitle.text = vo.chapterVO.audiobookTitle
                    tvSubtitle.visibility = if (showGroupName) View.VISIBLE else View.GONE

                    // The progress bar's max is the chapter length and its progress is the stored
                    // position, both in milliseconds.
                    progressPlaying.max = vo.chapterVO.playtimeMs.toInt()
                    progressPlaying.progress = vo.playPosition.toInt()

                    // The selected row shows its progress bar in the aL8 color and hides the
                    // percentage text. Other rows hide the bar and show a played percentage
                    // instead.
                    if (vo.contentsId == selectedContentsId) {
                        progressPlaying.visibility = View.VISIBLE
                        tvPlayedPercent.visibility = View.GONE
                        ivDot.visibility = View.GONE
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.aL8))
                        tvTime.setTextColor(ContextCompat.getColor(context, R.color.aL8))
                    } else {
                        progressPlaying.visibility = View.GONE
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.aL))
                        tvTime.setTextColor(ContextCompat.getColor(context, R.color.aL3))
                        ivEq.visibility = View.GONE

                        // Example: a position of 30000 in a 120000 ms chapter gives 25. A zero
                        // position on a zero-length chapter gives NaN, which converts to 0 and
                        // hides the text.
                        val percent = (vo.playPosition * 100.0 / vo.chapterVO.playtimeMs).toInt()

                        if (percent > 0) {
                            ivDot.visibility = View.VISIBLE
                            tvPlayedPercent.visibility = View.VISIBLE
                            // Values of 99 or more, or a chapter flagged isComplete, show the 100
                            // percent string. Anything lower is formatted with the integer
                            // percent.
                            tvPlayedPercent.text =
                                if (vo.isComplete || percent >= 99) context.getString(R.string.format_playlist_played_100_percent)
                                else {
                                    context.getString(R.string.format_playlist_played_percent, percent)
                                }
                        } else {
                            ivDot.visibility = View.GONE
                            tvPlayedPercent.visibility = View.GONE
                        }
                    }

                    updatePlayingIndicator(this, vo)

                    // The first-chapter badge is hidden whenever a curation is active.
                    val isFirstChapter = vo.contentsId == getCurrentContentsId()
                    tvFirstBadge.visibility =
                        if (isFirstChapter && !PlayList.isCurationActive) View.VISIBLE else View.GONE
                    ivDownloadStatus.visibility = View.GONE

                    // The listener is replaced on every bind, so each click reports the item bound
                    // most recently.
                    itemView.setOnClickListener { onItemClick(this@PlaylistAdapter, vo, this@ChapterViewHolder, it) }
                }
            }
        }
    }

    /**
     * Mirrors ChapterViewHolder, except that the time shows a sample range and the badge always
     * reads as a sample.
     */
    inner class SampleViewHolder(itemView: View, private val itemClickLiveData: MutableLiveData<LocalAudiobookChapterVO>) :
        RecyclerView.ViewHolder(itemView) {
        private val binding: DriveModeItemBinding = DriveModeItemBinding.bind(itemView)

        private fun onItemClick(
            adapter: PlaylistAdapter, vo: LocalAudiobookChapterVO, holder: SampleViewHolder,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            adapter.selectedContentsId = vo.contentsId
            holder.itemClickLiveData.postValue(vo)
        }

        fun bind(vo: LocalAudiobookChapterVO?) {
            binding.apply {
                vo?.let { vo ->
                    val context = itemView.context

                    tvTitle.text = vo.chapterVO.chapterTitle
                    // The time text comes from the sample play type rather than a plain duration,
                    // with false as the third argument.
                    tvTime.text = TimeFormatter.formatSampleTimeRange(
                        vo.chapterVO.playtimeMs,
                        vo.chapterVO.samplePlayType,
                        false
                    )

                    progressPlaying.max = vo.chapterVO.playtimeMs.toInt()
                    progressPlaying.progress = vo.playPosition.toInt()

                    if (vo.contentsId == selectedContentsId) {
                        progressPlaying.visibility = View.VISIBLE
                        tvPlayedPercent.visibility = View.GONE
                        ivDot.visibility = View.GONE
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.aL8))
                        tvTime.setTextColor(ContextCompat.getColor(context, R.color.aL8))
                    } else {
                        progressPlaying.visibility = View.GONE
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.aL))
                        tvTime.setTextColor(ContextCompat.getColor(context, R.color.aL3))
                        ivEq.visibility = View.GONE

                        // Same percentage rule as chapter rows. For example, a position of 60000
                        // in a 60000 ms chapter gives 100, which shows the 100 percent string.
                        val percent = (vo.playPosition * 100.0 / vo.chapterVO.playtimeMs).toInt()

                        if (percent > 0) {
                            ivDot.visibility = View.VISIBLE
                            tvPlayedPercent.visibility = View.VISIBLE
                            tvPlayedPercent.text =
                                if (vo.isComplete || percent >= 99) context.getString(R.string.format_playlist_played_100_percent)
                                else {
                                    context.getString(R.string.format_playlist_played_percent, percent)
                                }
                        } else {
                            ivDot.visibility = View.GONE
                            tvPlayedPercent.visibility = View.GONE
                        }
                    }

                    updatePlayingIndicator(this, vo)

                    // Chapter and sample rows use different view types, so RecyclerView pools them
                    // separately. A chapter holder therefore never gets this badge text.
                    tvFirstBadge.text = context.resources.getString(R.string.sample)
                    tvFirstBadge.visibility = View.VISIBLE
                    ivDownloadStatus.visibility = View.GONE

                    itemView.setOnClickListener { onItemClick(this@PlaylistAdapter, vo, this@SampleViewHolder, it) }
                }
            }
        }
    }
}
