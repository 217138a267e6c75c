/*
 * Groups a channel number with the isCpUser and isLoggedIn flags as one record compared by value.
 */
package app.livebroadcast

data class LiveBroadcastPermission(
        val channelNo: Int,
        val isCpUser: Boolean,
        val isLoggedIn: Boolean,
)
