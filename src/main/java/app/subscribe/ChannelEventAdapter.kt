/*
 * Gives listener callbacks default bodies so a subclass overrides only the ones it handles.
 * onLoadMore and onRefresh do nothing. The other callbacks throw NullPointerException through
 * throwUnsupported, so a callback that is not overridden fails as soon as it is called.
 */
package app.subscribe

import com.naver.naveraudio.legacy.vo.ChannelVO

open class ChannelEventAdapter : ChannelEventListener {

    open fun onLoadMore() {
    }

    override fun onRefresh() {
    }

    override fun onScrollToTop() {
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

    override fun onChannelClicked(channelVO: ChannelVO) {
        throwUnsupported()
    }

    override fun onSubscribeResult(channelNo: Int, channelName: String, isSubscribed: Boolean) {
        throwUnsupported()
    }

    /**
     * Its return type is Nothing, so each caller needs no value after this call.
     */
    private fun throwUnsupported(): Nothing {
        throw NullPointerException()
    }

}
