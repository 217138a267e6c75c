/*
 * Search events for a channel: either a bare channel number, or a named item with its subscription
 * state.
 */
package app.search2

sealed class ChannelResult : SearchEvent {
    class ChannelNoResult(val channelNo: Int) : ChannelResult()
    class ChannelItemResult(
        val channelNo: Int,
        val channelName: String,
        val isSubscribed: Boolean
    ) : ChannelResult()

}
