/*
 * Shows a paged list of audiobook series and can add up to two extra rows after the items: a
 * loading row while loadState equals Loading("more"), and a footer on the expired tab.
 * getItemCount, getItemViewType and onCreateViewHolder agree on those extra positions.
 * onBindViewHolder fills only item rows from the paged list, and tapping a row passes its series
 * to the view model.
 */
package app.purchase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.vo.AudiobookSeriesVO
import app.databinding2.ItemAudiobookSeriesListBinding
import app.image.ImageSizeSpec
import app.audiobook.repository.LoadState
import app.util2.setHasBullet
import app.ui.base.SimpleViewHolder

class PurchasedAudiobookAdapter(val viewModel: PurchasedAudiobookViewModel) :
    PagedListAdapter<AudiobookSeriesVO, RecyclerView.ViewHolder>(itemCallback) {

    companion object {
        private const val VIEW_ITEM = 0
        private const val VIEW_FOOTER = 1
        private const val VIEW_LOADING = 2
        private const val TYPE_MORE = "more"

        /**
         * Both checks return false, so DiffUtil treats each pair of compared items as different.
         */
        private val itemCallback = object : DiffUtil.ItemCallback<AudiobookSeriesVO>() {
            override fun areItemsTheSame(
                oldItem: AudiobookSeriesVO,
                newItem: AudiobookSeriesVO
            ): Boolean = false

            override fun areContentsTheSame(
                oldItem: AudiobookSeriesVO,
                newItem: AudiobookSeriesVO
            ): Boolean = false
        }
    }

    private var loadState: LoadState = LoadState.Idle
    /**
     * Compares by equality against a Loading state carrying the "more" tag.
     */
    private fun isLoadMoreShown(): Boolean = loadState == LoadState.Loading(TYPE_MORE)
    // The expired tab shows an extra footer row after the list
    private val isExpiredTab = viewModel.inventoryType == PurchasedAudiobookTabViewModel.TabType.EXPIRED
    override fun getItemCount(): Int {
        val superCount = super.getItemCount()
        // An empty list shows no extra rows. For example, 20 items on the expired tab while
        // loading more gives 20 + 1 + 1 = 22 rows.
        return if (superCount == 0) 0 else superCount + (if (isLoadMoreShown()) 1 else 0) + (if (isExpiredTab) 1 else 0)
    }

    /**
     * On the expired tab the footer takes the last position and the loading row the one before it.
     * On the other tab the loading row is last.
     */
    override fun getItemViewType(position: Int): Int = when {
        !isExpiredTab -> when {
            isLoadMoreShown() && position == itemCount - 1 -> VIEW_LOADING
            else -> VIEW_ITEM
        }
        position == itemCount - 1 -> VIEW_FOOTER
        // With 22 rows, position 21 is the footer, 20 is the loading row, and 0 to 19 are items.
        isLoadMoreShown() && position == itemCount - 2 -> VIEW_LOADING
        else -> VIEW_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The footer layout is static, so nothing is bound.
            holder.itemViewType == VIEW_FOOTER -> return
            holder.itemViewType == VIEW_LOADING -> (holder as? IncrementalLoadingViewHolder)?.showLoading()
            else -> getItem(position)?.let { series ->
                (holder as? BookViewHolder)?.bind(series)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType == VIEW_FOOTER -> SimpleViewHolder(
                inflater.inflate(
                    R.layout.item_audiobook_purchased_list_footer,
                    parent,
                    false
                )
            )
            viewType == VIEW_LOADING -> IncrementalLoadingViewHolder(
                inflater.inflate(
                    R.layout.item_load_more,
                    parent,
                    false
                )
            )
            else -> {
                // Any type other than footer or loading falls through to a series row.
                val binding = ItemAudiobookSeriesListBinding.inflate(inflater, parent, false)
                BookViewHolder(binding)
            }
        }
    }

    private inner class BookViewHolder(private val binding: ItemAudiobookSeriesListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // Shortens a comma-separated name list to "first name and N others"
        private fun formatAuthorNames(name: String): String {
            val nameArr = name.split(",").toTypedArray()
            // For "A,B,C" the split gives three parts, so the format gets "A" and 2. A single name
            // is returned unchanged.
            return if (nameArr.size > 1) itemView.resources.getString(R.string.plural_name_format, nameArr[0], nameArr.size - 1) else name
        }

        fun bind(item: AudiobookSeriesVO) {
            binding.seriesTitle.text = item.title
            // The narrator part is appended only when the narrator string is non-empty, and both
            // names are shortened the same way.
            binding.author.text = binding.root.resources.getString(R.string.author_format, formatAuthorNames(item.author))
                .plus(if (item.narrator.isNotEmpty()) binding.root.resources.getString(R.string.narrator_format_with_dot, formatAuthorNames(item.narrator)) else "")
            binding.author.setHasBullet(true, R.drawable.shape_text_black_bullet)
            binding.ivThumbnail.loadImage(item.imageUrl, ImageSizeSpec.O_240_348_FULL_FILL.queryValue)
            // Each bind replaces the listener, so a recycled holder opens the series it was last
            // bound to.
            itemView.setOnClickListener {
                viewModel.showSeriesDetail(item)
            }
        }
    }
}
