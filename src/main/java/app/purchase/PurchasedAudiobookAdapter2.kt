/*
 * Shows a paged list of purchased audiobooks. While more pages are being fetched it adds a
 * load-more row, and on the expired tab it adds a fixed footer row after everything else. Row
 * count and view types both come from the paged item count, the loadMoreState setter and the
 * expired flag, so these three must agree on where the extra rows sit. ItemViewHolder binds each
 * audiobook row, choosing texts, alphas and click targets by whether the rental has expired and
 * whether the book is blocking, and passes taps to the view model.
 */
package app.purchase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.repository.LoadState
import app.databinding2.ItemAudiobookPurchasedBinding
import app.ui.base.SimpleViewHolder
import app.util2.DateUtils2
import app.util2.ResourceUtils
import app.util2.TimeFormatter
import app.util2.setHasBullet
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.vo.MyAudiobookVO
import com.naver.naveraudio.legacy.vo.getExpireTimeStamp
import com.naver.naveraudio.legacy.vo.isBlockingAudiobook
import playback.log.Logger2
import org.joda.time.DateTime

@Suppress("MemberVisibilityCanBePrivate", "unused")
class PurchasedAudiobookAdapter2(
    val viewModel: PurchasedAudiobookViewModel
) : PagedListAdapter<MyAudiobookVO, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Fixed at construction from the view model's inventory type. When true, a footer row (view
     * type 1) is the last row whenever the list is not empty.
     */
    private val expired = viewModel.inventoryType == PurchasedAudiobookTabViewModel.TabType.EXPIRED

    /**
     * Setting the state compares whether the load-more row was shown before and after. It then
     * sends a single insert, remove or change notification to RecyclerView.
     */
    var loadMoreState: LoadState = LoadState.Idle
        set(value) {
            val previousState = field
            val preLoadMore = hasLoadMore()
            field = value

            val loadMore = hasLoadMore()
            if (preLoadMore != loadMore) {
                // The load-more row sits right after the paged items, so its position equals
                // super.getItemCount(). With 10 items it is inserted or removed at 10, which is
                // before any expired footer.
                if (preLoadMore) {
                    notifyItemRemoved(super.getItemCount())
                } else {
                    notifyItemInserted(super.getItemCount())
                }
            } else {
                // The row is shown both before and after, so only a real change of state refreshes
                // the last position.
                if (loadMore && previousState != value) {
                    notifyItemChanged(itemCount - 1)
                }
            }
        }

    /**
     * Only a Loading state tagged "more" shows the row. Idle or any other state hides it.
     */
    private fun hasLoadMore() = (loadMoreState == LoadState.Loading("more"))

    override fun getItemCount(): Int {
        val count = super.getItemCount()

        // An empty page list shows nothing, not even the footer or the loader. Otherwise, 10 items
        // while loading on the expired tab give 10 + 1 + 1 = 12.
        return if (count == 0)
            0
        else
            count + (if (hasLoadMore()) 1 else 0) + (if (expired) 1 else 0)
    }

    /**
     * Type 0 is an audiobook, 1 is the expired footer and 2 is load-more. With 10 items, loading
     * and expired, positions 0–9 are type 0, 10 is type 2 and 11 is type 1. Without the expired
     * tab the loader is at 10 and is last.
     */
    override fun getItemViewType(position: Int): Int {
        return if (expired) {
            if (position == itemCount - 1) {
                1
            } else if (hasLoadMore() && position == itemCount - 2) {
                2
            } else {
                0
            }
        } else {
            if (hasLoadMore() && position == itemCount - 1) {
                2
            } else {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // getItem can return null for a placeholder that has not loaded yet, and then the row
            // is left unbound.
            0 -> {
                (getItem(position) ?: return).run {
                    (holder as? ItemViewHolder)?.bind(this)
                }
            }
            // The footer uses a static layout, so there is nothing to bind.
            1 -> {
            }
            2 -> {
                (holder as? IncrementalLoadingViewHolder)?.bind()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // Any type other than 1 or 2 gets an audiobook row, matching the default of 0 in
        // getItemViewType.
        return when (viewType) {
            1 -> {
                SimpleViewHolder(
                    layoutInflater.inflate(R.layout.item_audiobook_purchased_list_footer, parent, false)
                )
            }
            2 -> {
                IncrementalLoadingViewHolder(
                    layoutInflater.inflate(R.layout.item_load_more, parent, false)
                )
            }
            else -> {
                ItemViewHolder(
                    ItemAudiobookPurchasedBinding.inflate(layoutInflater, parent, false)
                )
            }
        }
    }

    /**
     * Binds one audiobook row. Views are recycled, so both the expired and the active branch set
     * every visibility, alpha and click listener they touch instead of relying on defaults.
     */
    inner class ItemViewHolder(private val binding: ItemAudiobookPurchasedBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Alpha levels: full for active rows, medium for blocking active rows, half and dim for
         * expired rows.
         */
        private val alphaFull: Float = 1f
        private val alphaMedium: Float = 0.6f
        private val alphaHalf: Float = 0.5f
        private val alphaDim: Float = 0.4f

        /**
         * The title alpha also applies to the creator names and the remaining-time text. The
         * thumbnail gets its own value.
         */
        private fun applyAlphas(titleAlpha: Float, thumbnailAlpha: Float) {
            binding.run {
                thumbnail.alpha = thumbnailAlpha
                bookTitle.alpha = titleAlpha
                creatorNames.alpha = titleAlpha
                lastChapterInfoRemain.alpha = titleAlpha
            }
        }

        private fun onDetailClick(target: PurchasedAudiobookAdapter2, item: MyAudiobookVO, v: View) {
            target.viewModel.showAudiobookDetail(item)
        }

        private fun onPlayClick(target: PurchasedAudiobookAdapter2, item: MyAudiobookVO, v: View) {
            target.viewModel.openAudiobook(item)
        }

        /**
         * A blocking audiobook opens the detail screen instead of resuming playback.
         */
        private fun onThumbnailClick(item: MyAudiobookVO, target: PurchasedAudiobookAdapter2, view: View) {
            if (item.isBlockingAudiobook) {
                target.viewModel.showAudiobookDetail(item)
            } else {
                target.viewModel.resumePlayback(view, item)
            }
        }

        /**
         * Comma-separated names collapse to the first name plus a count of the rest. For "A,B,C",
         * plural_name_format gets "A" and 2. A single name is returned unchanged.
         */
        private fun formatNames(name: String): String {
            val names = name.split(",")

            return if (names.size > 1) {
                itemView.resources.getString(R.string.plural_name_format, names[0], names.size - 1)
            } else {
                name
            }
        }

        /**
         * Shows the status badge only for blocking audiobooks and passes the same flag to
         * onResult, so callers can set alphas from it.
         */
        private fun bindBlockingBadge(
            vo: MyAudiobookVO,
            onResult: ((blocking: Boolean) -> Unit)?
        ) {
            val blocking = vo.isBlockingAudiobook

            binding.status.visibility = if (blocking) View.VISIBLE else View.GONE
            onResult?.run {
                onResult(blocking)
            }
        }

        fun bind(item: MyAudiobookVO) {
            val target = this@PurchasedAudiobookAdapter2
            // True only while something is playing and the playing chapter belongs to this
            // audiobook. It drives the thumbnail's state below.
            val activeAudiobook = target.viewModel.isPlaying() &&
                    target.viewModel.playingChapter?.audiobookId == item.audiobookId

            binding.run {
                // title
                bookTitle.text = item.audiobookTitle

                // creator info
                var info = root.resources.getString(R.string.author_format, formatNames(item.author))
                // The narrator text is appended only when present, so a book without a narrator
                // shows just the author.
                if (item.narrator.isNotEmpty()) {
                    info += root.resources.getString(R.string.narrator_format_with_dot, formatNames(item.narrator))
                }
                creatorNames.text = info

                creatorNames.setHasBullet(true, R.drawable.shape_text_black_bullet)

                // last chapter info
                val lastPlayHistory = item.playHistory
                // Remaining time is playTime minus position from the last play history. For
                // example, 3600 and 600 give 3000, which is formatted as hours and minutes.
                val remainTime =
                    TimeFormatter.formatHourMinDouble((lastPlayHistory.playTime - lastPlayHistory.position).toDouble())

                lastChapterInfo.text = lastPlayHistory.chapterTitle
                lastChapterInfoRemain.text =
                    ResourceUtils.getFormattedString(
                        R.string.my_audiobook_remained_chapter,
                        remainTime
                    )

                Logger2.d(lastPlayHistory.chapterTitle)

                // rent deadline
                val nowTime = System.currentTimeMillis()
                val expireTime = item.getExpireTimeStamp()
                // Only a timestamp strictly in the past counts as expired; one equal to now is
                // still active.
                val audiobookExpired = nowTime > expireTime
                val datetime = DateTime(expireTime)

                // Expired rows show the expiry date and message and hide the last-chapter info.
                // They dim the title to 0.4 and the thumbnail to 0.5 whether or not the book is
                // blocking. Both row and thumbnail taps go to openAudiobook.
                if (audiobookExpired) {
                    rentDeadlineDatetime.visibility = View.VISIBLE

                    val dp = itemView.resources.getString(R.string.format_plain_datetime)
                    rentDeadlineDatetime.text = DateUtils2.formatDate(dp, datetime.millis)
                    rentDeadline.text = itemView.context.getString(R.string.audiobook_rent_expired_message)

                    lastChapterInfo.visibility = View.GONE
                    lastChapterInfoRemain.visibility = View.GONE

                    bindBlockingBadge(item) {
                        applyAlphas(alphaDim, alphaHalf)
                    }

                    itemView.setOnClickListener { onPlayClick(target, item, it) }
                    binding.thumbnail.setOnClickListener { onPlayClick(target, item, it) }

                    binding.thumbnail.update(item.imageUrl.orEmpty(), -1L, -1L, false, false)
                } else {
                    rentDeadlineDatetime.visibility = View.GONE

                    // the right that expires last decides the deadline text
                    val latestRight = item.userRights.maxByOrNull { it.useExpireTimestamp }
                    // With no user rights, latestRight is null, so both flags are false and the
                    // expiry format is used. An infinite right takes precedence over a waiting
                    // right.
                    val infiniteRight = latestRight?.isInfinite ?: false
                    val waitRight = latestRight?.isWaitRight == true

                    if (infiniteRight) {
                        rentDeadline.text = itemView.context.getString(R.string.unlimited_period_use)
                    } else if (waitRight) {
                        // The date shown is the item's expire timestamp, not the timestamp of the
                        // chosen right.
                        val dp = itemView.resources.getString(R.string.format_my_audiobook_waiting_play)
                        rentDeadline.text = DateUtils2.formatDate(dp, datetime.millis)
                    } else {
                        val dp = itemView.context.getString(R.string.format_expire_datetime)
                        rentDeadline.text = DateUtils2.formatDate(dp, datetime.millis)
                    }

                    lastChapterInfo.visibility = View.VISIBLE
                    lastChapterInfoRemain.visibility = View.VISIBLE

                    // Blocking active rows are shown at 0.6 alpha and all other active rows at
                    // full alpha.
                    bindBlockingBadge(item) { blocking ->
                        if (blocking) {
                            applyAlphas(alphaMedium, alphaMedium)
                        } else {
                            applyAlphas(alphaFull, alphaFull)
                        }
                    }

                    // Row taps open the details. Thumbnail taps resume playback unless the book is
                    // blocking.
                    itemView.setOnClickListener {
                        onDetailClick(target, item, it)
                    }

                    binding.thumbnail.setOnClickListener {
                        onThumbnailClick(item, target, it)
                    }

                    // The active flag and its inverse are passed so the thumbnail reflects whether
                    // this book is the one currently playing.
                    binding.thumbnail.update(
                        item.imageUrl.orEmpty(),
                        -1L,
                        -1L,
                        activeAudiobook,
                        !activeAudiobook,
                        showProgress = true
                    )
                }
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MyAudiobookVO>() {
            // Both checks return false, so DiffUtil matches no item across lists. When a new page
            // list is submitted, every row is treated as removed and reinserted.
            override fun areItemsTheSame(oldItem: MyAudiobookVO, newItem: MyAudiobookVO): Boolean = false
            override fun areContentsTheSame(oldItem: MyAudiobookVO, newItem: MyAudiobookVO): Boolean = false
        }
    }
}
