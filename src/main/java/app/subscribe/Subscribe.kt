package app.subscribe

/**
 * channelName may be null; channelNo identifies the channel.
 */
data class Subscribe(
    val channelNo: Int,
    val channelName: String?,
    val isSubscribed: Boolean, // 구독하고 있으면 true
) {

}
