/*
 * Identifies a live to refresh; channelNo defaults to -1 when omitted.
 */
package liveevent

data class RefreshLiveEvent (
    val channelNo:Int = -1,
    val liveNo:Int
)
