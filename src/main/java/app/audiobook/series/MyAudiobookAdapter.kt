/*
 * Shows a paged list of purchased audiobooks in a RecyclerView, with an optional load-more footer
 * after the last item. The list count and view types come from the paged items plus the footer
 * flag. That flag depends only on loadState, which setLoadState changes and turns into insert,
 * remove or change notifications. Each bound row reads play state, rental expiry, blocking state
 * and rights from its MyAudiobookVO. Row clicks go to the view model, which opens detail or play
 * screens or resumes playback.
 */
package app.audiobook.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.repository.LoadState
import app.databinding2.ItemAudiobookPurchasedBinding
import playback.log.Logger2 as Logger
import app.ui.base.SimpleViewHolder
import app.util2.DateUtils2 as DateUtils
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import app.util2.setHasBullet
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.legacy.vo.getExpireTimeStamp
import com.naver.naveraudio.legacy.vo.isBlockingAudiobook
import org.joda.time.DateTime

class MyAudiobookAdapter(val viewModel: PurchasedAudiobookViewModel) : PagedListAdapter<MyAudiobookVO, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private const val VIEW_ITEM_NORMAL = 0
        private const val VIEW_ITEM_FOOTER_SPACE = 1
        private const val VIEW_FOOTER = 2

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MyAudiobookVO>() {
            override fun areItemsTheSame(oldItem: MyAudiobookVO, newItem: MyAudiobookVO): Boolean {
                return false
            }

            override fun areContentsTheSame(oldItem: MyAudiobookVO, newItem: MyAudiobookVO): Boolean {
                return false
            }
        }
    }

    private var loadState: LoadState = LoadState.Idle
    /**
     * The footer shows only while loadState equals Loading("more"); every other state hides it.
     */
    private fun hasFooter(): Boolean = loadState == LoadState.Loading("more")

    /**
     * An empty paged list reports 0 even while loading more, so the footer never appears alone; 20
     * items with the footer report 21.
     */
    override fun getItemCount(): Int {
        val count = super.getItemCount()
        return if (count == 0) 0 else count + if (hasFooter()) 1 else 0
    }

    /**
     * With the footer showing, only the final position, one past the last paged item, gets the
     * footer type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasFooter() && position == itemCount - 1) VIEW_FOOTER else VIEW_ITEM_NORMAL
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_FOOTER -> (holder as? IncrementalLoadingViewHolder)?.bind()
            VIEW_ITEM_FOOTER_SPACE -> Unit
            else -> {
                // Paged lists can return null for positions that are not loaded yet, and those
                // rows are left unbound.
                val item = getItem(position) ?: return
                (holder as? AudiobookViewHolder)?.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_ITEM_FOOTER_SPACE -> {
                val view = inflater.inflate(R.layout.item_audiobook_purchased_list_footer, parent, false)
                SimpleViewHolder(view)
            }
            VIEW_FOOTER -> {
                val view = inflater.inflate(R.layout.item_load_more, parent, false)
                IncrementalLoadingViewHolder(view)
            }
            else -> {
                val vb = ItemAudiobookPurchasedBinding.inflate(inflater, parent, false)
                AudiobookViewHolder(vb)
            }
        }
    }

    /**
     * The footer flag must be read before and after loadState is assigned, so the adapter can tell
     * whether the footer row appeared, disappeared or only needs rebinding.
     */
    fun setLoadState(value: LoadState) {
        val previousState: LoadState = loadState
        val hadFooter: Boolean = hasFooter()
        loadState = value
        val hasFooter: Boolean = hasFooter()
        if (hadFooter != hasFooter) {
            // The footer sits right after the paged items, so with 20 items it is inserted at or
            // removed from index 20.
            if (hadFooter) notifyItemRemoved(super.getItemCount())
            else notifyItemInserted(super.getItemCount())
        } else if (hasFooter && previousState != value) {
            // The footer stays visible, but its state changed within footer-showing states, so
            // only the footer row is rebound.
            notifyItemChanged(itemCount - 1) // Re-bind the change.
        }
    }

    /**
     * Inner class, so rows reach the adapter's viewModel directly. bind resets visibility,
     * listeners and alpha in both branches, because recycled holders keep the values from their
     * previous item.
     */
    private inner class AudiobookViewHolder(private val binding: ItemAudiobookPurchasedBinding) : RecyclerView.ViewHolder(binding.root) {
        private val fullAlpha = 1.0F
        private val halfAlpha = 0.5F
        private val dimAlpha = 0.4F
        private val mutedAlpha = 0.6F

        /**
         * The thumbnail alpha is set separately from the shared alpha of the title, creator and
         * remaining-time texts.
         */
        private fun setAlphas(baseAlpha: Float, thumbnailAlpha: Float) {
            binding.thumbnail.alpha = thumbnailAlpha
            binding.bookTitle.alpha = baseAlpha
            binding.creatorNames.alpha = baseAlpha
            binding.lastChapterInfoRemain.alpha = baseAlpha
        }

        /**
         * 매번 해당 View가 로딩되는 시점에서 한번 동작하게 됩니다.
         */
        fun bind(item: MyAudiobookVO) {
            // The row counts as current only while something is playing and the playing chapter
            // belongs to this audiobook; this flag drives the thumbnail's playing and play-icon
            // state.
            val isCurrentAudiobook =
                viewModel.isPlaying() &&
                viewModel.playingChapter?.audiobookId == item.audiobookId
            // Title, Author, Narrator, Playtime, Rent info
            binding.bookTitle.text = item.audiobookTitle
            // Author and narrator are joined into one line, and the narrator part is added only
            // when that field is not empty.
            val names = StringBuilder().append(binding.root.resources.getString(R.string.author_format, formatNames(item.author)))
            if (item.narrator.isNotEmpty()) {
                names.append(binding.root.resources.getString(R.string.narrator_format_with_dot, formatNames(item.narrator)))
            }
            binding.creatorNames.text = names.toString()
            binding.creatorNames.setHasBullet(isEnabled = true, drawableRes = R.drawable.shape_text_black_bullet)

            // The remaining time is the chapter's total play time minus the saved position.
            val playTimeFormatted = TimeFormatter.formatHourMin(item.playHistory.playTime - item.playHistory.position)

            binding.lastChapterInfo.text = item.playHistory.chapterTitle
            binding.lastChapterInfoRemain.text = ResourceUtils.getFormattedString(R.string.my_audiobook_remained_chapter, playTimeFormatted)

            Logger.log(item.playHistory.chapterTitle)

            // The expire timestamp is compared against System.currentTimeMillis, so it is read as
            // epoch milliseconds.
            val rentExpired = System.currentTimeMillis() > item.getExpireTimeStamp()
            val rentDeadline = DateTime(item.getExpireTimeStamp())
            if (rentExpired) {
                // 만료됨
                binding.rentDeadlineDatetime.visibility = View.VISIBLE
                binding.rentDeadlineDatetime.text = DateUtils.formatDate(itemView.resources.getString(R.string.format_plain_datetime), rentDeadline.millis)
                binding.rentDeadline.text = itemView.context.getString(R.string.audiobook_rent_expired_message)

                binding.lastChapterInfo.visibility = View.GONE
                binding.lastChapterInfoRemain.visibility = View.GONE

                // Expired rows are dimmed whether or not they are blocking; this callback ignores
                // the flag.
                updateBlockingState(item, callback = {
                    setAlphas(dimAlpha, halfAlpha)
                })
                // An expired row opens the play screen on tap, and its thumbnail stops taking
                // clicks and hides the play icon.
                itemView.setOnClickListener { v -> onPlayClick(item, v) }
                binding.thumbnail.setOnClickListener(null)
                binding.thumbnail.isClickable = false
                binding.thumbnail.update(item.imageUrl.orEmpty(), -1L, -1L, playing = false, showPlayIcon = false)
            } else {
                // 미만료
                binding.rentDeadlineDatetime.visibility = View.GONE
                // 만료 시각이 가장 늦은 권한
                val maxExpireTimestampRight = item.userRights.maxByOrNull { it.useExpireTimestamp }
                // The checks run in order, so an infinite right wins over a waiting one. If
                // userRights is empty, maxByOrNull gives null and the row falls through to the
                // plain expiry date.
                val expiredAt: String = when {
                    maxExpireTimestampRight?.isInfinite == true -> itemView.context.getString(R.string.unlimited_period_use)
                    maxExpireTimestampRight?.isWaitRight == true -> { // 대기 상태
                        DateUtils.formatDate(itemView.resources.getString(R.string.format_my_audiobook_waiting_play), rentDeadline.millis)
                    }
                    else -> {
                        // 대여 상태
                        DateUtils.formatDate(itemView.context.getString(R.string.format_expire_datetime), rentDeadline.millis)
                    }
                }
                binding.rentDeadline.text = expiredAt
                binding.lastChapterInfo.visibility = View.VISIBLE
                binding.lastChapterInfoRemain.visibility = View.VISIBLE

                // Active rows keep their text opaque; only the thumbnail is muted when the
                // audiobook is blocking.
                updateBlockingState(item, callback = { isBlocking ->
                    if (isBlocking) {
                        setAlphas(fullAlpha, mutedAlpha)
                    } else {
                        setAlphas(fullAlpha, fullAlpha)
                    }
                })
                itemView.setOnClickListener { v -> onDetailClick(item, v) }
                // Thumbnail taps are handled apart from row taps, so the thumbnail can resume
                // playback while the row opens detail.
                binding.thumbnail.setOnClickListener { v ->
                    onThumbnailClick(item, v)
                }
                // Playing and showPlayIcon are always opposite, so the currently playing audiobook
                // shows its playing state instead of a play icon.
                binding.thumbnail.update(
                    item.imageUrl.orEmpty(),
                    -1L,
                    -1L,
                    playing = isCurrentAudiobook,
                    showPlayIcon = !isCurrentAudiobook,
                    showProgress = true
                )
            }
        }

        /**
         * A blocking audiobook opens detail instead of resuming playback.
         */
        private fun onThumbnailClick(item: MyAudiobookVO, view: View) {
            if (item.isBlockingAudiobook) {
                viewModel.openDetail(item)
            } else {
                viewModel.resumePlayback(view, item)
            }
        }

        private fun onDetailClick(item: MyAudiobookVO, v: View) {
            viewModel.openDetail(item)
        }

        private fun onPlayClick(item: MyAudiobookVO, v: View) {
            viewModel.openPlay(item)
        }

        /**
         * Comma-separated names collapse to the first name plus a count of the others; "A,B,C"
         * gives the plural format with "A" and 2. A single name is returned as it is.
         */
        private fun formatNames(name: String): String {
            val split = name.split(",").toTypedArray()
            return if (split.size > 1) {
                itemView.resources.getString(R.string.plural_name_format, split[0], split.size - 1)
            } else {
                name
            }
        }

        /**
         * The status view is shown or hidden before the callback runs, and the callback gets the
         * same blocking flag so alpha follows the badge.
         */
        private fun updateBlockingState(item: MyAudiobookVO, callback: ((isBlocking: Boolean) -> Unit)?) {
            val isBlocking = item.isBlockingAudiobook
            binding.status.visibility = if (isBlocking) View.VISIBLE else View.GONE
            if (callback != null) callback(isBlocking)
        }
    }

}
