/*
 * Lays out a channel's series tab in a RecyclerView on top of HeaderFooterAdapter: one sticky
 * header row, one row per loaded series, and one footer row. The owning screen fills seriesList
 * and sets the total, then notifies. The footer is a loading row until the loaded count equals the
 * total, and then it becomes a scroll-to-top row. Clicks on the header sort control, on a series
 * row and on the scroll-to-top button are all passed to the view model. A LoadMoreScrollListener
 * is tied to the attached RecyclerView and reports to whichever LoadMoreController was set.
 */
package app.channel.series

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channel.ListCounts
import app.channel.LoadMoreController
import app.databinding2.ChannelEndSeriesHeaderBinding
import app.databinding2.ItemChannelSeriesBinding
import app.ui.header.HeaderFooterAdapter
import app.ui.header.StickyHeaderAdapter
import app.ui.loadmore.LoadMoreScrollListener
import app.util2.CollectionUtils
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.adapter.ScrollToTopViewHolder
import com.naver.naveraudio.legacy.vo.SeriesVO

class ChannelSeriesTabAdapter(private val viewModel: ChannelSeriesTabViewModel) :
    HeaderFooterAdapter(), StickyHeaderAdapter<RecyclerView.ViewHolder?>, ListCounts {
    /**
     * Total count reported by the server, changed only through setTotalCount. The footer type is
     * chosen by comparing it with seriesList.size.
     */
    private var total = 0
    /**
     * Uses this adapter as its ListCounts source. It only gets scroll events between
     * onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private val scrollListener = LoadMoreScrollListener(this)
    /**
     * The fragment fills and clears this list directly and the adapter never changes it, so every
     * edit must be followed by a notify call.
     */
    val seriesList: MutableList<SeriesVO> = ArrayList()
    /**
     * The observer receives the listener's load-more calls. A null observer is passed on to the
     * listener as it is.
     */
    fun setScrollObserver(observer: LoadMoreController?) {
        scrollListener.setObserver(observer)
    }

    fun setTotalCount(total: Int) {
        this.total = total
    }

    override fun onCreateStickyHeaderViewHolder(parent: ViewGroup): SeriesHeaderHolder {
        val root = ChannelEndSeriesHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SeriesHeaderHolder(root)
    }

    /**
     * A click on any header child id (only the sort text view is listed) flips the sort order.
     */
    override fun onHeaderChildClick(parent: View, targetView: View) {
        viewModel.toggleOrder()
    }

    override fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as SeriesHeaderHolder).bindHeader()
    }

    override fun getHeaderChildIds(): IntArray = intArrayOf(R.id.tv_sort)

    override fun getTotalCount(): Int = total

    /**
     * Number of series loaded so far. The fragment also uses it as the offset of the next page
     * request.
     */
    override fun getChannelCount(): Int = if (!CollectionUtils.isNullOrEmpty(seriesList)) seriesList.size else 0

    /**
     * Always true, whatever has been loaded. Whether the list has ended shows in the footer type
     * instead.
     */
    override fun hasMore(): Boolean = true

    override fun getMaxCount(): Int = getTotalCount()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    // 헤더 + 시리즈 목록 + 하단 아이템
    override fun getContentCount(): Int = if (CollectionUtils.isNullOrEmpty(seriesList)) 0 else seriesList.size + 2

    /**
     * Positions count from the start of the content: 0 is the header, the last is the footer and
     * the rest are series. For example, 3 series with a total of 10 give a count of 5, items at
     * positions 1 to 3 and TYPE_LOAD_MORE at 4. With a total of 3, position 4 becomes
     * TYPE_SCROLL_TO_TOP. An empty list yields no rows at all, not even the header.
     */
    override fun getContentItemViewType(realPos: Int): Int {
        if (realPos == 0) {
            return TYPE_STICKY_HEADER
        }
        if (realPos == getContentCount() - 1) {
            val offset: Int = getChannelCount()
            return if (offset == getTotalCount()) TYPE_SCROLL_TO_TOP else TYPE_LOAD_MORE
        }
        return TYPE_ITEM
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.getItemViewType()) {
            TYPE_STICKY_HEADER -> bindHeaderViewHolder(holder, position)
            // Series rows start at position 1, so the list index is one less than the position.
            TYPE_ITEM -> (holder as SeriesItemHolder).bindItem(
                seriesList[position - 1],
                position
            )

            TYPE_LOAD_MORE -> (holder as IncrementalLoadingViewHolder).bindView(
                this,
                position
            )

            // The scroll-to-top button calls refresh on the view model and displays the total.
            TYPE_SCROLL_TO_TOP -> (holder as ScrollToTopViewHolder).bindView(
                { view -> this.onStickyHeaderClick(view) },
                total
            )
        }
    }

    private fun onStickyHeaderClick(view: View?) {
        viewModel.refresh()
    }

    /**
     * An unknown view type falls back to a loading row instead of throwing.
     */
    override fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater: LayoutInflater =
            LayoutInflater.from(parent.getContext())
        when (viewType) {
            TYPE_STICKY_HEADER -> return onCreateStickyHeaderViewHolder(parent)
            TYPE_ITEM -> {
                val root: ItemChannelSeriesBinding =
                    ItemChannelSeriesBinding.inflate(inflater, parent, false)
                return SeriesItemHolder(root)
            }

            TYPE_LOAD_MORE -> return IncrementalLoadingViewHolder(
                inflater.inflate(
                    R.layout.item_load_more,
                    parent,
                    false
                )
            )

            TYPE_SCROLL_TO_TOP -> return ScrollToTopViewHolder(
                inflater.inflate(
                    R.layout.item_scroll_to_top_button,
                    parent,
                    false
                )
            )

            else -> return IncrementalLoadingViewHolder(
                inflater.inflate(
                    R.layout.item_load_more, parent, false
                )
            )
        }
    }

    /**
     * Binds the whole view model to the header layout. executePendingBindings applies the values
     * at once rather than on the next frame.
     */
    inner class SeriesHeaderHolder(private val binding: ChannelEndSeriesHeaderBinding) :
        RecyclerView.ViewHolder(
            binding.getRoot()
        ) {

        fun bindHeader() {
            binding.setSeriesHeader(viewModel)
            binding.executePendingBindings()
        }
    }

    private inner class SeriesItemHolder(private val binding: ItemChannelSeriesBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        /**
         * A null series is ignored. The position passed on is the adapter position, which is one
         * more than the series index.
         */
        private fun handleItemClick(vo: SeriesVO?, adapter: ChannelSeriesTabAdapter, position: Int, view: View) {
            if (vo != null) {
                adapter.viewModel.onSeriesClick(vo, position)
            }
        }

        fun bindItem(vo: SeriesVO?, listPos: Int) {
            binding.setChannel(viewModel)
            binding.setSeries(vo)
            // A new listener is set on every bind, so a recycled row reports its current series
            // and position.
            itemView.setOnClickListener { view ->
                handleItemClick(
                    vo,
                    this@ChannelSeriesTabAdapter,
                    listPos,
                    view
                )
            }
            binding.executePendingBindings()
        }
    }

    /**
     * View type ids shared by getContentItemViewType, onCreateContentViewHolder and
     * bindContentViewHolder, so each must stay distinct.
     */
    companion object {
        const val TYPE_STICKY_HEADER: Int = 0
        const val TYPE_ITEM: Int = 1
        const val TYPE_LOAD_MORE: Int = 2
        const val TYPE_SCROLL_TO_TOP: Int = 3
    }
}
