package app.subscribe

import com.naver.naveraudio.legacy.vo.ChannelVO

/**
 * Load-more and refresh do nothing by default. The other handlers throw unless a subclass
 * overrides them.
 */
open class ChannelEventAdapter : ChannelEventListener {

    override fun onLoadMore() {
    }

    override fun onRefresh() {
    }

    open fun onScrollToTop() {
        throwUnsupported()
    }

    override fun onHeaderClick() {
        throwUnsupported()
    }

    open fun onMoreClick() {
        throwUnsupported()
    }

    override fun onChannelClick(channel: ChannelVO) {
        throwUnsupported()
    }

    private fun throwUnsupported(): Nothing {
        throw NullPointerException()
    }

}
