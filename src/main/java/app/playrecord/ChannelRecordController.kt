package app.playrecord

import app.action.Action
import app.live.BaseModel
import app.repository.ChannelRepository

/**
 * Keeps the locally stored channels in step with the user's subscriptions.
 */
class ChannelRecordController : BaseModel() {

    private val channelStore = ChannelRepository()

    /**
     * Sets the stored channel's subscribed flag and moves its subscriber count by one. A channel
     * that was never stored is left alone.
     */
    fun requestChannelUpdate(channelNo: Int, subscribed: Boolean): Action =
        Action { channelStore.updateSubscription(channelNo, subscribed) }
}
