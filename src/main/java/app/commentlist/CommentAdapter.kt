/*
 * Shows a paged list of MyLikedAudioBookModel rows, with an optional loading row after the last
 * item. The PagedListAdapter diff callback decides which rows changed between pages.
 * loadMoreState, which the owner sets through updateLoadMoreState, decides whether that footer
 * exists. The footer changes getItemCount and getItemViewType, so these must change together with
 * notifications to keep RecyclerView's positions consistent.
 */
package app.commentlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.audiobook.repository.LoadState
import app.databinding2.AudiobookTypeLikedBinding
import app.util2.setHasBullet
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder

class CommentAdapter(private val viewModel: LikedAudioBookViewModel)
    : PagedListAdapter<MyLikedAudioBookModel, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MyLikedAudioBookModel>() {

            override fun areItemsTheSame(
                oldItem: MyLikedAudioBookModel,
                newItem: MyLikedAudioBookModel,
            ): Boolean {
                // Rows count as the same item when their audiobookId matches, even if other fields
                // have changed.
                return oldItem.audiobookId == newItem.audiobookId
            }

            override fun areContentsTheSame(
                oldItem: MyLikedAudioBookModel,
                newItem: MyLikedAudioBookModel,
            ): Boolean {
                // Contents are compared with equals, so any difference it detects causes a rebind.
                return oldItem == newItem
            }
        }

        private const val TYPE_ITEM = 0
        private const val TYPE_LOAD_MORE = 1
    }

    private var loadMoreState: LoadState = LoadState.Idle

    /**
     * The footer exists only while the state equals Loading("more"). Idle, or Loading with another
     * argument, shows no footer.
     */
    private val hasLoadMore: Boolean
        get() = loadMoreState == LoadState.Loading("more")

    override fun getItemCount(): Int {
        val count = super.getItemCount()

        // An empty list never shows the footer. For example, 20 loaded items while loading more
        // gives 21, and 0 items gives 0.
        return if (count == 0) 0 else count + if (hasLoadMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // The footer always takes the last position. With 21 positions it sits at index 20.
        if (hasLoadMore && position == itemCount - 1) {
            return TYPE_LOAD_MORE
        }
        return TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_LOAD_MORE -> {
                (holder as? IncrementalLoadingViewHolder)?.showLoading()
            }

            else -> {
                // A paged list can return null for placeholder positions, and such rows are left
                // unbound.
                val item = getItem(position) ?: return
                (holder as? CommentViewHolder)?.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_LOAD_MORE -> {
                val view = inflater.inflate(R.layout.item_load_more, parent, false)
                IncrementalLoadingViewHolder(view)
            }

            else -> {
                val binding = AudiobookTypeLikedBinding.inflate(inflater, parent, false)
                CommentViewHolder(binding)
            }
        }
    }

    /**
     * A change in whether the footer exists changes the item count by one, so the whole list is
     * refreshed. Otherwise, while the footer stays and the state object differs, only the paged
     * rows are rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateLoadMoreState(state: LoadState) {
        val hasLastItemOld = loadMoreState

        val oldHasLoadMore = hasLoadMore
        loadMoreState = state
        val newHasLoadMore = hasLoadMore

        if (oldHasLoadMore != newHasLoadMore) {
            notifyDataSetChanged()
        } else if (newHasLoadMore && hasLastItemOld != loadMoreState) {
            // The range uses super.getItemCount, so it covers the paged items but not the footer.
            notifyItemRangeChanged(0, super.getItemCount())
        }
    }

    inner class CommentViewHolder(private val binding: AudiobookTypeLikedBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * The creator line is the formatted author, followed by the narrator part only when
         * narrator is non-empty. Each name list is shortened by formatNames.
         */
        fun bind(item: MyLikedAudioBookModel) = with(binding) {

            titleText.text = item.audiobookTitle

            val authorText = binding.root.resources.getString(R.string.author_format, formatNames(item.author))
            val displayedAuthorText = if (item.narrator.isNotEmpty()) {
                authorText + binding.root.resources.getString(R.string.narrator_format_with_dot, formatNames(item.narrator))
            } else {
                authorText
            }
            creatorText.text = displayedAuthorText

            creatorText.setHasBullet(true, R.drawable.shape_text_black_bullet)

            // Cover
            coverIcon.update(item.audiobookImageUrl, -1L, -1L, false, false, false, true)

            // Both visibilities are set on every bind, so a reused holder always shows the same
            // layout.
            subContainer.visibility = View.VISIBLE

            rentDeadlineText.visibility = View.GONE

            // Play Time Text
            durationView.setDuration(item.totalPlayTime)

            likeCountView.updateLikeState(true, item.position, playtimeDot)
        }

        private fun formatNames(name: String): String {
            // Names are split on commas without trimming. "A,B,C" gives the first name "A" and a
            // count of 2 others. An empty string splits into one element and is returned
            // unchanged.
            val authors = name.split(",").toTypedArray()

            return if (authors.size > 1) {
                itemView.resources.getString(R.string.plural_name_format, authors[0], authors.size - 1)
            } else {
                name
            }
        }
    }
}
