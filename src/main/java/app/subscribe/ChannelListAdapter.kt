/*
 * Supplies a paging list of channels. setItem swaps in the channel list and its MyPageInfo
 * together, and bindItemViewHolder fills ChannelViewHolder rows from that list. A separate
 * load-more row is built and bound with IncrementalLoadingViewHolder. The total row count comes
 * from the page info's subscribed total plus the unsubscribed channels in the list. The flag set
 * through setShowPlayIcon takes effect only when item holders are created.
 */
package app.subscribe

import android.view.LayoutInflater
import android.view.ViewGroup
import app.channel.ChannelViewHolder
import app.channel.DataHoldable
import app.channel.PagingAdapter
import app.mypage.MyPageInfo
import app.ui.base.BaseViewHolder
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.adapter.IncrementalLoadingViewHolder
import com.naver.naveraudio.legacy.vo.ChannelVO
import playback.log.Logger2

/**
 * 채널 구독에 사용하는 Adapter 정의입니다.
 */
class ChannelListAdapter(
    private val event: ChannelEventListener,
) : PagingAdapter<ChannelVO, ChannelEventListener>(event), DataHoldable<ChannelVO> {

    /**
     * Replaced as a whole by setItem; the caller's list object is stored by reference.
     */
    private var items: MutableList<ChannelVO> = mutableListOf()

    /**
     * 페이지 정보로부터 계산된 전체 아이템을 카운트 얻기
     */
    private var pageInfo: MyPageInfo = MyPageInfo.Builder().build()
    private val pageInfoCount: Int
        get() {
            return pageInfo.subscribedChannelTotalCount
        }

    /**
     * Passed to setMyPageMode on each newly created ChannelViewHolder; defaults to true.
     */
    private var loadMoreVisible: Boolean = true

    fun setShowPlayIcon(loadMoreVisible: Boolean) {
        this.loadMoreVisible = loadMoreVisible
    }


    fun setItem(
        list: MutableList<ChannelVO>? = null,
        pageInfo: MyPageInfo? = null
    ) {


        // Both arguments must be non-null, or the call changes nothing. This keeps the list and
        // the page info in step with each other.
        if (list != null && pageInfo != null) {

            items = list
            this.pageInfo = pageInfo
            Logger2.log("setItem [$list] [$pageInfo]")


        }

    }

    override fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int) {
        if (holder is ChannelViewHolder) {
            // position is used directly as an index into items, so it must be below items.size.
            holder.bindView(items[position], position)
        }
    }

    override fun createLoadMoreViewHolder(parent: ViewGroup?): BaseViewHolder<*>? {

        // Yields null when parent or its context is null.
        return parent?.context?.let { context ->

            var view = LayoutInflater.from(context).inflate(

                R.layout.item_load_more,
                parent,
                false
            )

            IncrementalLoadingViewHolder(
                view
            )

        }

    }


    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {

        // getItemType returns itemViewType for every position, so this branch covers all item
        // rows; any other view type gets no holder.
        if (viewType == itemViewType) {

            return parent?.context?.let { context ->


                val view = LayoutInflater.from(context).inflate(

                    R.layout.item_my_page_channel_list,
                    parent,
                    false
                )

                ChannelViewHolder(
                    view,
                    event
                ).apply {
                    // Read only when a holder is created, so later setShowPlayIcon calls affect
                    // new holders only.
                    setMyPageMode(loadMoreVisible)

                }

            }

        } else {
            return null
        }

    }

    private var itemViewType: Int = 0

    override fun getItemType(position: Int): Int {
        return itemViewType
    }

    /**
     * countUnsubscribed is never negative, so this always equals getMaxCount. For example, a
     * subscribed total of 20 and 3 unsubscribed items give max(20, 23) = 23.
     */
    override fun getTotalCount(): Int = pageInfoCount.coerceAtLeast(getMaxCount())
    override fun getChannelCount(): Int = items.size
    override fun getMaxCount(): Int = countUnsubscribed + pageInfoCount
    /**
     * Recomputed by scanning items on every read.
     */
    private val countUnsubscribed get() = items.count { !it.isSubscribed }
    override fun hasMore() = true
    override fun bindLoadMoreViewHolder(holder: BaseViewHolder<*>) {
        // The safe cast skips holders of any other type without error.
        val loadMoreHolder = holder as? IncrementalLoadingViewHolder
        loadMoreHolder?.bindView(this, 0)
    }

    /**
     * Left empty; data enters this adapter only through setItem.
     */
    override fun appendData(vo: ChannelVO) {

    }

    override fun initData(vo: ChannelVO, position: Int) {

    }


}
